/*
 * Application base that installs MultiDex when the base context is attached, then in onCreate
 * publishes itself as the static instance, creates the activity registry and runs the subclass's
 * init through onAppStart before marking itself initialized. Activities add themselves with
 * registerActivity. exitApp finishes them, reports the kill to Umeng analytics, runs the
 * subclass's releaseResources, brings up the home screen and kills the process. The extras Bundle,
 * the Config preferences, the display size and the SoundPool are created on first request and then
 * reused for the life of the process.
 */
package me.tommy.libBase.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.R;

/**
 * <pre>
 * App框架启动点
 * <b>@使用:</b>
 * 需要在自定义Application中继承此类才能正常使用框架
 * </pre>
 */

public abstract class Framework extends MultiDexApplication
{

	public static final boolean DEBUG = true;
	public static final boolean SUPPORTS_RUNTIME_PERMISSIONS = Build.VERSION.SDK_INT >= 23;

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static Framework instance = null;
	private List<Activity> activities = null;
	private Bundle extras = null;
	private SharedPreferences defaultPrefs = null;
	private boolean initialized = false;
	private SoundPool soundPool = null;

	protected Point displaySize = null;
	private static final String CONFIG_NAME = "Config";

	public static Framework getInstance() {

		return instance;
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		// The superclass attach comes first so the base context exists when MultiDex reads the
		// app's secondary dex files.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The instance and the activity list are set before onAppStart, so init can already reach
		// getInstance and registerActivity.
		instance = this;
		activities = new ArrayList<>();
		onAppStart();
		// Becomes true only after the subclass's init has returned.
		initialized = true;
	}

	protected abstract void init();

	protected abstract void releaseResources();

	/**
	 * Reads the application's display metrics and returns {width, height} in pixels, for example
	 * {1080, 1920} on a portrait 1080x1920 screen.
	 */
	public int[] getScreenPixels(ContextThemeWrapper contextWrapper) {

		int pixel[] =new int[2];
		DisplayMetrics dm = getResources().getDisplayMetrics();
		pixel[0] = dm.widthPixels;
		pixel[1] = dm.heightPixels;

		return pixel;
	}

	public void onAppStart() {
		System.out.println("======APP-START=======");
		init();
	}

	/**
	 * Activities close and analytics is told before releaseResources runs, and the home screen is
	 * launched before the process is killed, so the user lands on the launcher.
	 */
	public void exitApp() {
		System.out.println("======APP-EXIT=======");
		finishActivities();
		MobclickAgent.onKillProcess(this);
		releaseResources();
		this.goHome();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/*** 注册激活了的Activity */
	public void registerActivity(Activity activity) {
		// Null activities and ones already in the list (compared by equals) are skipped, so each
		// activity is finished at most once on exit.
		if (activity != null && activities.contains(activity) == false)
			activities.add(activity);
	}

	private void goHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required because the start comes from the application context, not from an
		// activity.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}

	private void finishActivities() {
		for (Activity activity : activities) {
			if (activity == null || activities.contains(activity) == false)
				return;
			activity.finish();
		}
		// The list is dropped after finishing, so the finished activities are no longer
		// referenced.
		activities = null;
		System.gc();
	}

	/**
	 * One Bundle shared by the whole process, created on the first call.
	 */
	public Bundle getExtras() {
		if (extras == null)
			extras = new Bundle();
		return extras;
	}

	public SharedPreferences getDefaultPreferences()
	{
		if (defaultPrefs == null)
			defaultPrefs = getSharedPreferences(CONFIG_NAME,
					Context.MODE_PRIVATE);

		return defaultPrefs;
	}

	/**
	 * Not cached, unlike getDefaultPreferences; each call asks the context for the named file.
	 */
	public SharedPreferences getNamedPreferences(String name)
	{
		return getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private Point getDisplaySize()
	{
		// Measured once from the default display and then reused, so a later rotation does not
		// change the cached value.
		if (displaySize == null)
		{
			displaySize = new Point();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getSize(displaySize);
		}
		return displaySize;
	}

	public SoundPool getSoundPool()
	{
		if (soundPool == null)
		{
			// API 21 and up use the builder with media usage, while older releases use the legacy
			// constructor on the music stream; both allow two sounds to play at once.
			if (Build.VERSION.SDK_INT >= 21)
			{
				soundPool = new SoundPool.Builder().setMaxStreams(2)
						.setAudioAttributes(
								(new AudioAttributes.Builder().setUsage(
										AudioAttributes.USAGE_MEDIA)).build())
						.build();
			} else
			{
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			}
		}
		return soundPool;
	}

	public boolean hasPermission(String permission)
	{
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**根据id获取Drawable实例*/
	public Drawable getDrawableById(int drawableId) {
		// Context.getDrawable exists only from Lollipop on, so older releases go through
		// Resources.getDrawable.
		return Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT ? getResources().getDrawable(drawableId) :
				getDrawable(drawableId);
	}

	public LayoutAnimationController createListAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.list);
		LayoutAnimationController controller = new LayoutAnimationController(animation);
		// Children animate in list order, each starting 0.3 of the animation's duration after the
		// previous one.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		controller.setDelay(0.3f);

		return controller;
	}
}
