/*
 * No-op cancel, repeat and start callbacks, so a subclass only has to implement onAnimationEnd.
 */
package me.tommy.libBase.app.anim.listener;

import com.nineoldandroids.animation.Animator;

public abstract class EmptyAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationCancel(Animator animation)
	{}

	@Override
	public void onAnimationRepeat(Animator animation)
	{}

	@Override
	public void onAnimationStart(Animator animation)
	{}

}
