/*
 * Stand-in: a small replacement for GifImageView of android-gif-drawable (pl.droidsonroids.gif),
 * whose GIF decoding is native code that does not run on this host. It is an ImageView that shows
 * whatever drawable it is given, such as this stand-in's GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's view, it does not turn src or setImageResource into GifDrawables.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
