/*
 * Casts the animated value to T without a check, so a wrong T only fails where the subclass uses
 * the value.
 */
package me.tommy.libBase.app.anim.listener;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 动画更新数据监听
 */
public abstract class ObjectUpdateListener<T> implements ValueAnimator.AnimatorUpdateListener {

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		onValueUpdate((T) animator.getAnimatedValue());
	}

	public abstract void onValueUpdate(T value);
}
