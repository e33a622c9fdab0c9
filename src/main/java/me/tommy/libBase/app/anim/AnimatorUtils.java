/*
 * Helpers that build a NineOldAndroids ValueAnimator between two int or float values, attach an
 * interpolator, an update listener and an optional lifecycle listener, start it and return it so
 * the caller can cancel or inspect it. The short overloads use a new
 * AccelerateDecelerateInterpolator and no lifecycle listener. Both value types share
 * startAnimator, so duration handling is the same for both.
 */
package me.tommy.libBase.app.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 数字变化动画显示工具类
 *
 */
public final class AnimatorUtils {

	public static final ValueAnimator animateInt(int srcValue, int targetValue, int duration,
									 final ValueAnimator.AnimatorUpdateListener listener) {

		return animateInt(srcValue, targetValue, duration, new AccelerateDecelerateInterpolator(),
				listener, null);
	}
	/**
	 * int变化
	 * @param srcValue 原始值
	 * @param targetValue 目标值
	 * @param duration 动画时间
	 */
	public static final ValueAnimator animateInt(int srcValue, int targetValue, int duration,
									 android.view.animation.Interpolator interpolator, final ValueAnimator.AnimatorUpdateListener listener,
									 Animator.AnimatorListener animListener) {

		// Two keyframes, so the animator runs straight from srcValue to targetValue.
		ValueAnimator va = ValueAnimator.ofInt(new int[]{srcValue, targetValue});
		return startAnimator(va, duration, interpolator, listener, animListener);
	}

	public static final ValueAnimator animateFloat(float srcValue, float targetValue,
									   int duration, final ValueAnimator.AnimatorUpdateListener listener) {

		return animateFloat(srcValue, targetValue, duration, new AccelerateDecelerateInterpolator(),
				listener, null);
	}

	public static final ValueAnimator animateFloat(float srcValue, float targetValue,
									   int duration, android.view.animation.Interpolator interpolator, final ValueAnimator.AnimatorUpdateListener listener,
									   Animator.AnimatorListener animListener) {

		ValueAnimator va = ValueAnimator.ofFloat(new float[]{srcValue, targetValue});
		return startAnimator(va, duration, interpolator, listener, animListener);
	}

	private static ValueAnimator startAnimator(ValueAnimator va, int duration,
								   android.view.animation.Interpolator interpolator, final ValueAnimator.AnimatorUpdateListener listener,
								   Animator.AnimatorListener animListener) {

		// A duration of 0 means the 200 ms default; animateInt(0, 100, 0, l) runs for 200 ms,
		// while any other value is used as given in milliseconds.
		va.setDuration(duration == 0 ? 200L : duration);
		va.setInterpolator(interpolator);
		va.addUpdateListener(listener);

		// The lifecycle listener is optional; the update listener is always added.
		if(animListener != null) {
			va.addListener(animListener);
		}

		va.start();

		return va;
	}
}
