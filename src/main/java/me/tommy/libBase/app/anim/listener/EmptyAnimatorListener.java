package me.tommy.libBase.app.anim.listener;

import com.g.a.a_2;

/**
 * No-op bodies, so subclasses override only the callbacks left abstract.
 */
public abstract class EmptyAnimatorListener implements com.g.a.a_2.a_3 {

	@Override
	public void onAnimationCancel(a_2 animation)
	{}

	@Override
	public void onAnimationRepeat(a_2 animation)
	{}

	@Override
	public void onAnimationStart(a_2 animation)
	{}

}
