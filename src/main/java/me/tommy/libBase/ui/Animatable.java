/*
 * Defines the three-step animation contract for Widget and ChildLayer: hide the view, play an
 * entrance once laid out, and play an exit on leaving.
 */
package me.tommy.libBase.ui;

public interface Animatable {
    /**
     * 在onViewCreated时调用, 可将最外层View设置为GONE
     */
    public void prepareEnterAnimation();

    /**
     * 在OnGlobalLayout时计画入场动画, 动画最后需OnAnimationStart时及时VISIBLE
     */
    public void playEnterAnimation();

    /**
     * 统一在退场的时机调用, 播放退场动画
     */
    void playExitAnimation();
}
