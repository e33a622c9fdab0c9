/*
 * Binds the video fragment's layout to its fields. inject looks up each id through the finder,
 * casts the view to the field's type, and gives the preview image and the play control debouncing
 * click listeners that call the fragment's handlers. reset clears the same five fields.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norlavio.menya.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProductVideoFragment$$ViewInjector {
    /**
     * A missing id fails the lookup, and the description string names the field or method being
     * bound.
     */
    public static void inject(final ButterKnife.Finder finder, final ProductVideoFragment target, Object source) {
        target.tvVideo = (TextureView) finder.findRequiredView(source, R.id.frg_product_ttv_video, "field 'tvVideo'");

        View view;
        view = finder.findRequiredView(source, R.id.frg_product_iv_preview, "field 'ivPreView' and method 'onPreviewClick'");
        target.ivPreView = (ImageView) view;
        // The debouncing listener delivers a tap as doClick and drops rapid repeats, so one burst
        // of taps triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviewClick();
            }
        });

        target.vCapture = finder.findRequiredView(source, R.id.frg_product_v_capture, "field 'vCapture'");

        target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.frg_product_progressbar, "field 'progressBar'");

        view = finder.findRequiredView(source, R.id.frg_product_iv_play, "field 'ivPlay' and method 'onPlayClick'");
        target.ivPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayClick();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    public static void reset(ProductVideoFragment target) {
        target.tvVideo = null;
        target.ivPreView = null;
        target.vCapture = null;
        target.progressBar = null;
        target.ivPlay = null;
    }
}
