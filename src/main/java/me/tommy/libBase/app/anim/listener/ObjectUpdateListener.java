package me.tommy.libBase.app.anim.listener;

import com.g.a.q;

/**
 * 动画更新数据监听
 */
public abstract class ObjectUpdateListener<T> implements q.b_2 {

	@Override
	public void onAnimationUpdate(q animator)
	{
		// Unchecked cast: T must match the animated value's actual type.
		onValueUpdate((T) animator.u());
	}

	public abstract void onValueUpdate(T value);
}
