package me.tommy.libBase.app.anim.listener;

import com.g.a.q;

public abstract class IntUpdateListener implements q.b_2 {

	@Override
	public void onAnimationUpdate(q animation)
	{
		// Requires an int-valued animation; a float animation fails this cast.
		onUpdate((Integer) animation.u());
	}

	public abstract void onUpdate(int value);

}
