/*
 * Runs an Alipay payment and turns the raw result string into a PayCallback outcome. pay starts
 * the SDK on a new thread and posts the parsed result back to the main thread; valueOf pulls
 * single fields out of the result.
 */
package me.tommy.libBase.app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import me.tommy.libBase.app.pay.PayCallback;

/**
 * 支付宝支付: 在后台线程调起支付宝 SDK, 按返回的 resultStatus 在主线程回调
 * (9000 成功, 6001 用户取消, 其余为失败, 原因取 memo)
 */
public final class AlipayHelper {
	/**
	 * The shared instance holds no state; each pay call keeps its own handler and thread.
	 */
	private static final AlipayHelper instance = new AlipayHelper();

	private AlipayHelper() {
	}

	public static AlipayHelper getInstance() {
		return instance;
	}

	/**
	 * orderInfo is the signed order string the server gives (NativePayInfo.paymentMsg).
	 */
	public void pay(final String orderInfo, final Activity activity, final PayCallback callback) {
		// Bound to the main looper, so callbacks run on the UI thread whichever thread calls pay.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks until the Alipay flow returns, which is why it runs on its own thread.
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String status = valueOf(result, "resultStatus");
						if ("9000".equals(status)) {
							callback.onSuccess(valueOf(result, "result"));
						} else if ("6001".equals(status)) {
							callback.onCancel();
						} else {
							String memo = valueOf(result, "memo");
							// Example: resultStatus={1234};memo={} has an empty memo, so the
							// message ends with (1234).
							callback.onFailure(memo.length() > 0 ? memo : "支付失败(" + status + ")");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 支付宝的结果形如 resultStatus={9000};memo={};result={...}
	 */
	private static String valueOf(String result, String key) {
		String prefix = key + "={";
		// A null result or a missing key gives the empty string, which sends pay into its failure
		// branch.
		int start = result == null ? -1 : result.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = result.indexOf("}", start);
		// Example: key resultStatus in resultStatus={6001};memo={} returns 6001. With no closing
		// brace, the rest of the string is returned.
		return end < 0 ? result.substring(start) : result.substring(start, end);
	}
}
