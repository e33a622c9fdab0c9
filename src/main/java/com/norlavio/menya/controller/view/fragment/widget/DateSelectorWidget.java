/*
 * Supplies a cyclic, curved wheel date picker as the selector's content. On entry it pushes the
 * picker below the close icon with a 10dp gap, then runs the shared bounce-in animation.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import me.tommy.libBase.util.DensityUtil;

public class DateSelectorWidget extends SelectorWidget {
    WheelDatePicker datePicker;

    @Override
    public View getContentView() {
        // A new picker is built on each call, and datePicker keeps only the latest one, which
        // getDataPicker and playEnterAnimation use.
        datePicker = new WheelDatePicker(getContext());
        datePicker.setCyclic(true);
        datePicker.setCurved(true);
        return datePicker;
    }

    public WheelDatePicker getDataPicker() {
        return datePicker;
    }

    /**
     * Needs getContentView (run from prepareEnterAnimation) to have placed the picker first. The
     * top margin is the close icon height plus 10dp: for example, a 48px icon at density 2 gives
     * 68px.
     */
    @Override
    public void playEnterAnimation() {
        ((ViewGroup.MarginLayoutParams) datePicker.getLayoutParams()).topMargin = ivClose.getHeight() + DensityUtil.dpToPx
                (getActivity(), 10.0F);
        // requestLayout makes the new margin apply before the bounce-in starts.
        datePicker.requestLayout();
        super.playEnterAnimation();
    }
}
