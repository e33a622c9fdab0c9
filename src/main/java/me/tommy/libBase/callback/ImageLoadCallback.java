package me.tommy.libBase.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.f.a.c.g_2;

public class ImageLoadCallback implements g_2 {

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
		displayBitmap(exception, (Bitmap) result);
	}
}
