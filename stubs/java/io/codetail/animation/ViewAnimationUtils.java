/*
 * Stand-in: a small replacement for the CircularReveal library (io.codetail, no registry serves
 * it), written from this app's calls. The reveal grows a clip around (centerX, centerY) from the
 * start radius to the end radius, then lifts the clip.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static SupportAnimator createCircularReveal(final View view, final int centerX, final int centerY,
                                                       float startRadius, float endRadius) {
        final ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        final List<SupportAnimator.AnimatorListener> listeners = new ArrayList<>();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int r = (int) (float) (Float) animation.getAnimatedValue();
                view.setClipBounds(new Rect(centerX - r, centerY - r, centerX + r, centerY + r));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (SupportAnimator.AnimatorListener listener : listeners)
                    listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClipBounds(null);
                for (SupportAnimator.AnimatorListener listener : listeners)
                    listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (SupportAnimator.AnimatorListener listener : listeners)
                    listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (SupportAnimator.AnimatorListener listener : listeners)
                    listener.onAnimationRepeat();
            }
        });
        return new SupportAnimator() {
            @Override
            public void setInterpolator(Interpolator interpolator) {
                animator.setInterpolator(interpolator);
            }

            @Override
            public void setDuration(int duration) {
                animator.setDuration(duration);
            }

            @Override
            public void addListener(AnimatorListener listener) {
                listeners.add(listener);
            }

            @Override
            public void start() {
                animator.start();
            }
        };
    }
}
