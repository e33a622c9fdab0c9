/*
 * Fragment that shows one layout, injects views with ButterKnife and plays an entrance once after
 * its first layout. Lifecycle methods are final, so subclasses work only through the layout id,
 * the Animatable methods and the exit Callback.
 */
package me.tommy.libBase.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

public abstract class Widget extends Fragment implements Animatable {
    /**
     * Exit callback stored for subclasses; nothing in Widget invokes it.
     */
    protected Callback onExit = null;

    public abstract int getContentViewResourceId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewResourceId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        // prepareEnterAnimation runs before the layout listener is registered, the reverse of
        // ChildLayer's order; both end before the first layout.
        prepareEnterAnimation();
        setEnterAnimation();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    protected void setEnterAnimation(){
        getView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getView() != null) {
                            // Removed on the first layout pass, so the entrance plays once per
                            // created view.
                            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            playEnterAnimation();
                        }
                    }
                });
    }

    public void setOnExitCallback(Callback onExit) {
        this.onExit = onExit;
    }
    public Callback getOnExitCallback(){
        return onExit;
    }
}
