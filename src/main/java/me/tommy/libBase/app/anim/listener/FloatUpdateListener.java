package me.tommy.libBase.app.anim.listener;

import com.g.a.q;

public abstract class FloatUpdateListener implements q.b_2 {

	@Override
	public void onAnimationUpdate(q animator)
	{
		// Requires a float-valued animation; other value types fail this cast.
		onUpdate((Float) animator.u());
	}

	public abstract void onUpdate(float value);
}
