/*
 * Shows a loaded bitmap in the ImageView given at construction once the asynchronous load
 * completes; a failed load leaves the view unchanged.
 */
package me.tommy.libBase.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;

public class ImageLoadCallback implements FutureCallback {

	private ImageView imageView = null;

	public ImageLoadCallback(ImageView imageView) {
		if (imageView == null)
			throw new NullPointerException("ImageView can't be null");
		this.imageView = imageView;
	}

	public void displayBitmap(Exception exception, Bitmap result) {
		if (exception == null) {
			imageView.setImageBitmap(result);
		}
	}

	@Override
	public void onCompleted(Exception exception, Object result) {
		// The result must be a Bitmap, since any other type throws ClassCastException here.
		displayBitmap(exception, (Bitmap) result);
	}
}
