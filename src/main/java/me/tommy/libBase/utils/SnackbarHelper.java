/*
 * Shows snackbars for an activity through a single static instance. The first call to getInstance
 * or createInstance builds it, and later calls return it unchanged, ignoring their arguments.
 * setActivity repoints it at another activity. Passing a String selects the showStyled overloads;
 * any other object goes through toString to showWithDuration, which uses backgroundColor.
 */
package me.tommy.libBase.utils;

import android.app.Activity;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import me.tommy.libBase.R;

public final class SnackbarHelper {
	private Activity activity = null;
	private int actionColor;
	private int backgroundColor;
	/**
	 * Null when built by getInstance, so no margins are applied. When set, showSnackbar reads four
	 * entries, so createInstance must receive at least four margin values.
	 */
	private int[] margins;
	private int textColor;
	private static SnackbarHelper instance = null;
	/**
	 * Fixed default colours are used; margins stay null.
	 */
	private SnackbarHelper(Activity activity) {
		this.activity = activity;
		backgroundColor = 0xFF03A9F4;
		actionColor = 0xFFFF2F1B;
		textColor = 0xFFFFD8F0;
	}

	private SnackbarHelper(Activity activity, int[] margin, int backgroundColor, int actionColor,
			int textColor) {
		this.activity = activity;
		margins = margin;
		this.backgroundColor = backgroundColor;
		this.actionColor = actionColor;
		this.textColor = textColor;
	}

	public static SnackbarHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new SnackbarHelper(activity);
		}
		return instance;
	}

	public static SnackbarHelper createInstance(Activity activity, int backgroundColor,
			int actionColor, int textColor, int... margin) {
		if (instance == null) {
			instance = new SnackbarHelper(activity, margin, backgroundColor, actionColor, textColor);
		}
		return instance;
	}

	public static SnackbarHelper currentInstance() {
		return instance;
	}

	/**
	 * Needed once the activity that first built the singleton is finished, because every show call
	 * attaches to the stored activity.
	 */
	public SnackbarHelper setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void showShort(Object obj) {
		this.showWithDuration(obj.toString(), null, null, Snackbar.SnackbarDuration.LENGTH_SHORT);
	}

	public void showLong(Object obj, String actionName,
			ActionClickListener listener) {
		showWithDuration(obj.toString(), actionName, listener, Snackbar.SnackbarDuration.LENGTH_LONG);
	}

	public void showIndefinite(Object obj, String actionName,
			ActionClickListener listener) {
		showWithDuration(obj.toString(), actionName, listener, Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
	}

	public void showWithDuration(String text, String actionName,
			ActionClickListener listener, Snackbar.SnackbarDuration duration) {
		Snackbar snackbar = Snackbar.with(activity);
		showSnackbar(snackbar.duration(duration).color(backgroundColor).text(text).textColor(textColor)
				.actionLabel(actionName).actionListener(listener));
	}

	public void showShort(String obj) {
		showStyled(obj, null, null, Snackbar.SnackbarDuration.LENGTH_LONG);
	}

	public void showLong(String text, String actionName,
			ActionClickListener listener) {
		showStyled(text, actionName, listener, Snackbar.SnackbarDuration.LENGTH_LONG);
	}

	public void showIndefinite(String text, String actionName,
			ActionClickListener listener) {
		showStyled(text, actionName, listener, Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
	}

	public void showStyled(String text, String actionName,
			ActionClickListener listener, Snackbar.SnackbarDuration duration) {
		Snackbar snackbar = Snackbar.with(activity);
		// Sets both the action colour and a colour resource as the background; the Snackbar
		// library decides which of the two takes effect.
		showSnackbar(snackbar.duration(duration).color(actionColor).colorResource(R.color.global_main_color).text(text)
				.textColor(textColor).actionLabel(actionName).actionListener(listener));
	}

	/**
	 * The margins are passed in stored order, as the four arguments of margin().
	 */
	private void showSnackbar(Snackbar snackbar) {
		if (margins != null) {
			snackbar.margin(margins[0], margins[1], margins[2], margins[3]);
		}
		SnackbarManager.show(snackbar, activity);
	}

	public void dismiss() {
		SnackbarManager.dismiss();
	}
}
