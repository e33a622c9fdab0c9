/*
 * Stand-in: part of a small replacement for the CircularReveal library (io.codetail, no registry
 * serves it), written from this app's calls. A reveal animation that can be started once.
 */
package io.codetail.animation;

import android.view.animation.Interpolator;

public abstract class SupportAnimator {

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void setDuration(int duration);

    public abstract void addListener(AnimatorListener listener);

    public abstract void start();

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
