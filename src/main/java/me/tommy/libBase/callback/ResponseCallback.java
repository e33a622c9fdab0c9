/*
 * Base for callbacks that receive an HTTP response as a string. The progress display is chosen
 * once in the constructor and onBefore shows it. The final onCompleted screens out cancellation,
 * errors and empty bodies before passing the text to handleResponse, where subclasses parse it and
 * call onSuccess or onFailure.
 */
package me.tommy.libBase.callback;

import android.text.TextUtils;

import com.koushikdutta.async.future.FutureCallback;

import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.util.DensityUtil;

public abstract class ResponseCallback<R> implements FutureCallback<String> {
	public static final String EXCEPTION_MESSAGE = " _(:3 」∠)_系统繁忙，请稍后再试..";
	protected boolean isCancel = false;
	protected ProgressDisplay progressBar=null;

	public ResponseCallback() {
		// handleProgressBar is overridable and runs during construction, so an override sees
		// subclass fields before their initializers have run.
		progressBar = handleProgressBar();
	}
	
	public abstract void onSuccess(R response);
	public abstract void onFailure(String message);
	public abstract void handleResponse(String rawData);

	public void onBefore() {
		progressBar.showProgressBar();
	}

	public void cancel() {
		isCancel = true;
	}
	
	public void reset(){
		isCancel=false;
	}
	
	@Override
	public final void onCompleted(Exception exception, String rawData) {
		long time = System.currentTimeMillis();
		// On a rejected result the display is hidden with false after checkResult has already
		// called onFailure, except after cancel, where no outcome callback runs at all.
		if (!checkResult(exception, rawData)) {
			progressBar.hideProgressBar(false);
		}else{
			handleResponse(rawData);
			DensityUtil.printLog("Time: " + (System.currentTimeMillis() - time));
		}
	}

	public boolean checkResult(Exception exception, String rawData) {
		if (isCancel) {
			DensityUtil.printLog("EXCEPTION_HTTP_REQUEST: the Request was cancel!!");
			return false;
		}

		if (exception != null) {
			DensityUtil.printLog("EXCEPTION_HTTP_REQUEST:" + exception.getMessage());
			exception.printStackTrace();
			onFailure(EXCEPTION_MESSAGE);
			return false;
		}

		if (TextUtils.isEmpty(rawData)) {
			DensityUtil.printLog("EXCEPTION_HTTP_REQUEST: It got an empty response!");
			onFailure(EXCEPTION_MESSAGE);
			return false;
		}
		return true;
	}

	public ProgressDisplay handleProgressBar() {
		return new ProgressDisplay() {
			@Override
			public void showProgressBar() {
			}

			@Override
			public void hideProgressBar(boolean hasMessage) {
			}
		};
	}
}
