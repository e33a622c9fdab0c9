/*
 * Base for selector panels that bounce up into view and slide down to leave. It inflates
 * R.layout.wid_selector, places the subclass's getContentView in the content area, and offers a
 * title, a close icon and an optional submit button. prepareEnterAnimation must run before
 * playEnterAnimation, because subclasses position views built there. isLocked lets only the first
 * close or submit tap act until someone clears it.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.Environment;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.app.anim.listener.FloatUpdateListener;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.Widget;

public abstract class SelectorWidget extends Widget {
    @InjectView(R.id.wid_selector_iv_close) protected View ivClose;
    @InjectView(R.id.wid_selector_layout_content) protected ViewGroup layoutContent;
    @InjectView(R.id.wid_selector_tv_title) protected TextView tvTitle;
    @InjectView(R.id.wid_selector_tv_submit) protected TextView tvSubmit;

    /**
     * Holds the title until tvTitle exists, and is copied into it by prepareEnterAnimation.
     */
    protected String title;

    protected Callback onCancel;
    protected Callback onSubmit;

    /**
     * Set by the first close or submit tap. It is cleared only through setLocked or by subclasses,
     * such as after a failed cart add or a failed download.
     */
    protected boolean isLocked;

    public abstract View getContentView();

    @Override
    public final int getContentViewResourceId() {
        return R.layout.wid_selector;
    }

    @Override
    public void playEnterAnimation() {
        // Raises the bottom margin by the navigation bar height so the panel sits above the bar.
        if (Environment.getInstance().hasNavigationBar()) {
            ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).bottomMargin =
                    Environment.getInstance().getNavigationBarHeight();
        }
        getView().requestLayout();
        YoYo.with(Techniques.BounceInUp).duration(500L).playOn(getView());
    }

    @Override
    public void prepareEnterAnimation() {
        tvTitle.setText(title);
        // getContentView is called once per entry. Subclasses may set onSubmit inside it, and the
        // check below sees that value.
        layoutContent.addView(getContentView());
        // Without a submit callback, the submit button is hidden.
        if (onSubmit == null) {
            tvSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void playExitAnimation() {
        if (this == null || getView() == null) {
            return;
        }
        // Slides from the current translation down to 1.2 times the height over 300ms, speeding
        // up: a 400px panel ends at 480px. onExit is invoked when it finishes.
        AnimatorUtils.animateFloat(getView().getTranslationY(), getView().getHeight() * 1.2f, 300, new
                AccelerateInterpolator(), new FloatUpdateListener() {
            @Override
            public void onUpdate(float value) {
                getView().setTranslationY(value);
            }
        }, new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onExit != null) {
                    onExit.invoke();
                }
            }
        });
    }

    @OnClick(R.id.wid_selector_iv_close)
    protected void onCloseClick() {
        // The lock is taken before the callbacks run, so repeated close taps, and any later
        // submit, do nothing.
        if (!isLocked) {
            isLocked = true;
            if (onCancel != null) {
                onCancel.invoke();
            }
            playExitAnimation();
        }
    }

    @OnClick(R.id.wid_selector_tv_submit)
    protected void onSubmit() {
        // Submit only locks and calls back; it never exits. The callback must exit or unlock.
        if (!isLocked) {
            isLocked = true;
            if (onSubmit != null) {
                onSubmit.invoke();
            }
        }
    }

    public void setTitle(String title) {
        // Before injection tvTitle is null, so the title is kept for prepareEnterAnimation.
        if (tvTitle == null) {
            this.title = title;
        } else {
            tvTitle.setText(title);
        }
    }

    public void setLocked(boolean lock) {
        this.isLocked = lock;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setOnCancel(Callback onCancel) {
        this.onCancel = onCancel;
    }

    public void setOnSubmitEvent(Callback onSubmit) {
        this.onSubmit = onSubmit;
    }
}
