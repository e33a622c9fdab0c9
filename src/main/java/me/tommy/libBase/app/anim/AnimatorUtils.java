package me.tommy.libBase.app.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.g.a.q;

/**
 * 数字变化动画显示工具类
 *
 */
public final class AnimatorUtils {

	/**
	 * Uses an AccelerateDecelerateInterpolator and no extra animation listener.
	 */
	public static final q animateInt(int srcValue, int targetValue, int duration,
									 final q.b_2 listener) {

		return animateInt(srcValue, targetValue, duration, new AccelerateDecelerateInterpolator(),
				listener, null);
	}
	/**
	 * int变化
	 * @param srcValue 原始值
	 * @param targetValue 目标值
	 * @param duration 动画时间
	 */
	public static final q animateInt(int srcValue, int targetValue, int duration,
									 android.view.animation.Interpolator interpolator, final q.b_2 listener,
									 com.g.a.a_2.a_3 animListener) {

		q va = q.b(new int[]{srcValue, targetValue});
		return startAnimator(va, duration, interpolator, listener, animListener);
	}

	/**
	 * Float counterpart of animateInt with the same default interpolator.
	 */
	public static final q animateFloat(float srcValue, float targetValue,
									   int duration, final q.b_2 listener) {

		return animateFloat(srcValue, targetValue, duration, new AccelerateDecelerateInterpolator(),
				listener, null);
	}

	public static final q animateFloat(float srcValue, float targetValue,
									   int duration, android.view.animation.Interpolator interpolator, final q.b_2 listener,
									   com.g.a.a_2.a_3 animListener) {

		q va = q.b(new float[]{srcValue, targetValue});
		return startAnimator(va, duration, interpolator, listener, animListener);
	}

	private static q startAnimator(q va, int duration,
								   android.view.animation.Interpolator interpolator, final q.b_2 listener,
								   com.g.a.a_2.a_3 animListener) {

		// A duration of 0 is replaced by 200; any other value, negatives included, passes through
		// unchanged.
		va.d(duration == 0 ? 200L : duration);
		va.a(interpolator);
		va.a(listener);

		// The extra listener is optional; null is skipped.
		if(animListener != null) {
			va.a(animListener);
		}

		// All settings are applied before this last call; the same object is returned to the
		// caller.
		va.a();

		return va;
	}
}
