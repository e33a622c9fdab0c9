/*
 * RxJava Scheduler that runs actions on the looper thread of the Handler it wraps; getInstance
 * builds one on first call, bound to the main looper. Each Worker posts every action as a Message,
 * and each schedule call returns a Subscription that removes just that runnable. Unsubscribing the
 * worker removes all of its pending messages at once.
 */
package me.tommy.libBase.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * 在主线程中执行
 */
public class MainThreadScheduler extends Scheduler {

	private static MainThreadScheduler instance;
	private Handler handler;

	public static MainThreadScheduler getInstance()
	{
		if(instance == null)
		{
			instance = new MainThreadScheduler(new Handler(Looper.getMainLooper()));
		}
		return instance;
	}

	public MainThreadScheduler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public Scheduler.Worker createWorker()
	{
		return new Worker();
	}

	public class Worker extends Scheduler.Worker {

		final CompositeSubscription subscriptions = new CompositeSubscription();

		@Override
		public Subscription schedule(final Action0 action)
		{
			// An immediate schedule is a zero-delay post, so the action runs on a later pass of
			// the looper, never inline.
			return schedule(action, 0, TimeUnit.MILLISECONDS);
		}

		@Override
		public Subscription schedule(final Action0 action, long delayTime,
				TimeUnit unit)
		{
			final Runnable runnable = new Runnable() {

				@Override
				public void run()
				{
					action.call();
				}
			};
			// The worker is the message's token, so unsubscribing the worker takes off its actions.
			Message message = Message.obtain(handler, runnable);
			message.obj = this;
			// The delay is converted to milliseconds, so 2 SECONDS posts 2000 ms ahead.
			handler.sendMessageDelayed(message, unit.toMillis(delayTime));
			// If the worker was already unsubscribed, the message is pulled back at once and the
			// action never runs.
			if (isUnsubscribed())
				handler.removeCallbacks(runnable);

			return Subscriptions.create(new Action0() {

				@Override
				public void call()
				{
					handler.removeCallbacks(runnable);
				}
			});
		}

		@Override
		public void unsubscribe()
		{
			subscriptions.unsubscribe();
			// Removes every pending message whose token is this worker.
			handler.removeCallbacksAndMessages(this);
		}

		@Override
		public boolean isUnsubscribed()
		{
			return subscriptions.isUnsubscribed();
		}

	}

}
