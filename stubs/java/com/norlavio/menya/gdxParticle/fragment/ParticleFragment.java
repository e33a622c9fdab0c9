/*
 * Stand-in for the app's libGDX particle screen (a renderer: see AndroidFragmentApplication's
 * stand-in). It shows each particle as the given asset image rising from the bottom of the view
 * and fading out over the given time.
 */
package com.norlavio.menya.gdxParticle.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ParticleFragment extends AndroidFragmentApplication {
    private final Random random = new Random();
    private FrameLayout stage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stage = new FrameLayout(inflater.getContext());
        return stage;
    }

    /**
     * Emits count particles of the image at the asset path from the emitter (this stand-in has
     * one, at the bottom centre); each lives for duration ms.
     */
    public void addParticles(int emitter, String imagePath, int count, int duration) {
        if (stage == null)
            return;
        Bitmap image;
        try {
            InputStream in = getActivity().getAssets().open(imagePath);
            image = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return;
        }
        for (int i = 0; i < count; i++) {
            final ImageView particle = new ImageView(stage.getContext());
            particle.setImageBitmap(image);
            stage.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            particle.animate()
                    .translationX((random.nextFloat() - 0.5f) * stage.getWidth())
                    .translationY(-stage.getHeight() * (0.4f + 0.6f * random.nextFloat()))
                    .alpha(0)
                    .setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            stage.removeView(particle);
                        }
                    });
        }
    }
}
