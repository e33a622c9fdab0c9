/*
 * Each addHeart call adds a new image child and starts its own 2-second animation on it. The child
 * removes itself when that animation ends, so any number of hearts can float at once.
 */
package com.norlavio.menya.view.piaoxin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlavio.menya.R;

import java.util.Random;

/**
 * 点赞时的飘心: 每颗心从底部中间升起, 左右飘动并淡出, 到顶后移除
 */
public class HeartLayout extends FrameLayout {

    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.video_ugc_ico_dz_on);
        // Bottom-center gravity gives every heart the same starting point.
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Width and height are read at call time, so a heart added before layout travels nowhere.
        // Example: width 400 and nextFloat 0.8 give (0.8 - 0.5) × 400 = 120 px to the right; the
        // drift is at most half the width either way.
        heart.animate()
                .translationY(-getHeight())
                .translationX((random.nextFloat() - 0.5f) * getWidth())
                .alpha(0f)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the finished heart keeps spent images from piling up as
                        // children.
                        removeView(heart);
                    }
                });
    }
}
