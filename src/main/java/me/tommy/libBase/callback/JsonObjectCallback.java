/*
 * Parses the raw response string as a fastjson object, hides the progress display, then calls
 * onSuccess with the object or onFailure with the shared failure message.
 */
package me.tommy.libBase.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import me.tommy.libBase.util.DensityUtil;

public abstract class JsonObjectCallback extends ResponseCallback<JSONObject> {
	
	@Override
	public void handleResponse(String rawData) {
		JSONObject response = null;
		try {
			response = JSON.parseObject(rawData);
		} catch (JSONException e) {
			Log.e("ERROR_DESERIALIZE:", e.getMessage());
			DensityUtil.printLog("ERROR_DESERIALIZE:" + e.getMessage());
			progressBar.hideProgressBar(false);
			onFailure(EXCEPTION_MESSAGE);
			return;
		}
		// A null parse result counts as failure, and the progress display is hidden before either
		// outcome callback runs.
		if (response != null) {
			progressBar.hideProgressBar(true);
			onSuccess(response);
		}else{
			progressBar.hideProgressBar(false);
			onFailure(EXCEPTION_MESSAGE);
		}
	}
}
