/*
 * Unboxes the animated value as an Integer for onUpdate; it fits animators built with ofInt, such
 * as animateInt.
 */
package me.tommy.libBase.app.anim.listener;

import com.nineoldandroids.animation.ValueAnimator;

public abstract class IntUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		onUpdate((Integer) animation.getAnimatedValue());
	}

	public abstract void onUpdate(int value);

}
