/*
 * Unboxes the animated value as a Float for onUpdate; it fits animators built with ofFloat, such
 * as animateFloat.
 */
package me.tommy.libBase.app.anim.listener;

import com.nineoldandroids.animation.ValueAnimator;

public abstract class FloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		onUpdate((Float) animator.getAnimatedValue());
	}

	public abstract void onUpdate(float value);
}
