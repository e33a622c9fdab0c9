/*
 * Stand-in: a small replacement for GifDrawable of android-gif-drawable (pl.droidsonroids.gif).
 * The served library decodes GIFs in native code, which does not run on this host; this one shows
 * the GIF's first frame as a still image, decoded by the platform.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super(decode(bytes));
    }

    private static Bitmap decode(byte[] bytes) throws IOException {
        // Decodes PNG or JPEG as well, whereas the library throws for data that is not a GIF.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }
}
