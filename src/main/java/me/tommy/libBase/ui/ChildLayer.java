/*
 * Fragment layer hosted by a BaseContainerActivity that fades itself in on its first layout and
 * fades out on back. The exit then hands control back through a Callback set by the host. The
 * constructor builds the back event and the left and right Commands once, through overridable
 * factory methods. The Commands are exposed to the host through CommandProvider.
 */
package me.tommy.libBase.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;

public abstract class ChildLayer<T extends BaseContainerActivity>
        extends BaseFragment<T> implements Animatable, CommandProvider {
    /**
     * Run when the exit fade ends; set by the host and may be null.
     */
    private Callback regainPreviousLayerEvent = null;
    /**
     * Default title until setTitle is called.
     */
    private String title = "Title";
    /**
     * True while the fade-out runs; it blocks a second exit animation.
     */
    protected boolean isExitAnimating = false;

    private Callback backEvent = null;

    private Command rightCmd;
    private Command leftCmd;

    public ChildLayer() {
        super();
        // These factories run inside the constructor, before subclass fields are initialized, so
        // they must not rely on subclass instance state.
        backEvent = makeBackEvent();
        leftCmd = makeLeftCommand();
        rightCmd = makeRightCommand();
    }

    protected abstract int getChildLayerContainerRID();
    protected abstract Command makeLeftCommand();
    protected abstract Command makeRightCommand();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before prepareEnterAnimation, so a view hidden there is still
        // animated in on its first layout.
        setEnterAnimation();
        prepareEnterAnimation();
    }
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void playEnterAnimation() {
        // The fade lasts 300 ms and runs on the root view, which must not be null when this is
        // called.
        YoYo.with(Techniques.FadeIn).duration(300).playOn(getView());
    }

    @Override
    public void prepareEnterAnimation() {

    }

    @Override
    public void playExitAnimation() {
        // Skips the call if an exit is already running or if the view is gone, so repeated back
        // presses start only one fade.
        if (!isExitAnimating() && getView() != null){
            YoYo.with(Techniques.FadeOut).duration(300)
                    .withListener(new EmptyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cleared before the callback so the layer can exit again if it is
                            // reused.
                            isExitAnimating = false;
                            if (getRegainPreviousLayerEvent() != null)
                                getRegainPreviousLayerEvent().invoke();
                        }
                    })
                    .playOn(getView());
            // Set after playOn, so the flag is true while the fade runs and is cleared again in
            // onAnimationEnd.
            isExitAnimating = true;
        }
    }

    @Override
    public Command getRightCommand() {
        return rightCmd;
    }

    @Override
    public Command getLeftCommand() {
        return leftCmd;
    }

    public Callback getBackEvent(){
        return backEvent;
    }

    /**
     * The default back action only plays the exit animation; leaving the layer happens when the
     * regain callback runs at its end.
     */
    protected Callback makeBackEvent(){
        return new Callback() {
            @Override
            public void invoke() {
                playExitAnimation();
            }
        };
    }

    protected void setEnterAnimation(){
        // Requires a view; this is called from onViewCreated.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // If the view was destroyed before layout, the listener is left in place
                        // and no animation plays.
                        if (getView() != null) {
                            // The listener removes itself, so the enter animation plays only on
                            // the first layout pass.
                            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            playEnterAnimation();
                        }
                    }
                });
    }

    public boolean isExitAnimating() {
        return isExitAnimating;
    }

    public Callback getRegainPreviousLayerEvent() {
        return regainPreviousLayerEvent;
    }

    public void setRegainPreviousLayerEvent(Callback regainPreviousLayerEvent) {
        this.regainPreviousLayerEvent = regainPreviousLayerEvent;
    }

    /**
     * Returns this so calls can be chained, for example with setChildLayer(layer.setTitle(name)).
     */
    public ChildLayer setTitle(String title){
        this.title = title;
        return this;
    }

    public String getTitle(){
        return title;
    }
}
