/*
 * Shows a long-duration toast whose view is inflated from the toast layout, with the message
 * placed in its toast_notice TextView. A null context shows nothing.
 */
package me.tommy.libBase.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.tommy.libBase.R;

public class ToastUtils {

	public static void showToast(String msg, Context context) {
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast, null);
			Toast toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			TextView text_info = (TextView) layout.findViewById(R.id.toast_notice);
			text_info.setText(msg);
			toast.show();
		}
	}
}
