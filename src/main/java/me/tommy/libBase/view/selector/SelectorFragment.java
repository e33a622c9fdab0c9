/*
 * A widget showing a title, a content view and OK/Cancel buttons over a background, with staged
 * enter and slide-out exit animations. prepareEnterAnimation binds the views, puts customView into
 * the container and hides everything. playEnterAnimation then reveals the background in a circle
 * and fades in the title, content and buttons in turn. By default Cancel plays the exit animation,
 * which slides the main view down by its height, detaches the content and calls onExit if set. The
 * content, title and listeners are read during these calls, so they must be set before them.
 */
package me.tommy.libBase.view.selector;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import me.tommy.libBase.R;
import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.IntUpdateListener;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.Widget;

public class SelectorFragment extends Widget {
    protected TextView titleView;
    protected View okButton;
    protected View cancelButton;
    protected View mainView;

    protected ViewGroup container;
    private Callback onOkListener = null;
    private Callback onCancelListener = null;
    protected View customView = null;
    /**
     * Shared by the reposting enter runnable and reset to STEP_TITLE on every playEnterAnimation.
     */
    private int animationStep = STEP_TITLE;
    protected boolean hideButtons;
    protected View backgroundView;
    private String title = "Title";

    private Animator.AnimatorListener exitListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Detaching the content lets the same view be added to a container again on a later
            // show.
            container.removeView(customView);
            if(onExit!=null)onExit.invoke();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_selector;
    }

    public SelectorFragment(){
        // This default makes Cancel close the selector. Replacing it drops that exit, and passing
        // null makes a cancel tap throw.
        onCancelListener = new Callback() {
            @Override
            public void invoke() {
                playExitAnimation();
            }
        };
    }

    @Override
    public void prepareEnterAnimation() {
        bindViews();

        container.removeAllViews();
        container.addView(customView);

        hideViewsForEnter();
    }

    @Override
    public void playEnterAnimation() {

        titleView.setText(title);

        // The reveal centre sits horizontally in the middle and 200 px below the bottom. For a
        // 1080x600 background at left 0 with 400 px of content, the centre is (540, 800) and the
        // radius 600 + 400 = 1000.
        int cx = (backgroundView.getLeft() + backgroundView.getRight())/2;
        int cy = backgroundView.getHeight()+200;
        int finalRadius = Math.min(backgroundView.getWidth(),backgroundView.getHeight())+customView.getMeasuredHeight();

        SupportAnimator anim =
                ViewAnimationUtils.createCircularReveal(backgroundView, cx, cy, 0, finalRadius);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(350);
        mainView.setAlpha(1f);
        anim.start();

        // Reveal title, content and buttons one after another
        animationStep = STEP_TITLE;
        // After 150 ms this runnable reposts itself, 120 ms apart, stepping title, then content,
        // then buttons, and stops after the buttons step.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (animationStep){

                    case STEP_TITLE:
                        YoYo.with(Techniques.FadeInUp).duration(350L).playOn(titleView);
                        animationStep = STEP_CONTENT;
                        getView().postDelayed(this,120);
                        break;
                    case STEP_CONTENT:
                        YoYo.with(Techniques.FadeInUp).duration(350L).playOn(container);
                        animationStep = STEP_BUTTONS;
                        getView().postDelayed(this,120);
                        break;

                    case STEP_BUTTONS:
                        YoYo.with(Techniques.SlideInUp).duration(350L).playOn(cancelButton);
                        // With no OK listener the OK button is removed rather than shown.
                        if(onOkListener == null)okButton.setVisibility(View.GONE);
                        else YoYo.with(Techniques.SlideInUp).duration(450L).playOn(okButton);
                        break;
                }
            }
        },150);
    }

    @Override
    public void playExitAnimation() {
        AnimatorUtils.animateInt(0, mainView.getMeasuredHeight(), 350, new AccelerateDecelerateInterpolator(), new IntUpdateListener() {
            @Override
            public void onUpdate(int valueToUpdate) {
                ViewHelper.setTranslationY(mainView, valueToUpdate);
                // Translation is applied through ViewHelper, and requestLayout is called after
                // each step.
                mainView.requestLayout();
            }
        }, exitListener);
    }

    private void bindViews(){
        cancelButton = getView().findViewById(R.id.frg_selector_tv_cancel);
        okButton = getView().findViewById(R.id.frg_selector_tv_ok);
        mainView = getView().findViewById(R.id.frg_selector_main);
        backgroundView = getView().findViewById(R.id.frg_selector_background);
        // Both buttons share one listener that tells them apart by view id. Anything that is not
        // OK counts as cancel.
        cancelButton.setOnClickListener(createClickListener());
        okButton.setOnClickListener(createClickListener());
        container = (ViewGroup) getView().findViewById(R.id.frg_selector_container);
        titleView = (TextView) getView().findViewById(R.id.frg_selector_tv_title);

        Bundle args = getArguments();
        if(args!=null){
            // A true "hide" argument makes hideViewsForEnter remove both buttons. A missing
            // argument reads as false.
            hideButtons = args.getBoolean("hide");
        }
    }
    public SelectorFragment setCustomView(View customContentView) {
        this.customView = customContentView;
        return this;
    }

    public SelectorFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectorFragment setOnOkListener(Callback onOkListener) {
        this.onOkListener = onOkListener;
        return this;
    }

    public SelectorFragment setOnCancelListener(Callback onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    private void hideViewsForEnter(){
        cancelButton.setAlpha(0);
        okButton.setAlpha(0);
        titleView.setAlpha(0);
        mainView.setAlpha(0);
        container.setAlpha(0);
        if(hideButtons) {
            // The buttons step still plays on the now-gone buttons, so they stay hidden.
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.frg_selector_tv_ok){
                    if(onOkListener != null)onOkListener.invoke();
                }
                else {
                    onCancelListener.invoke();
                }
            }
        };
    }
    private static final int STEP_TITLE = 0;
    private static final int STEP_CONTENT = 1;
    private static final int STEP_BUTTONS = 2;


}
