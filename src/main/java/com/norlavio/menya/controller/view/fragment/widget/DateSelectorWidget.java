package com.norlavio.menya.controller.view.fragment.widget;

import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.widgets.e_2;

import me.tommy.libBase.app.utils.DensityUtil;

public class DateSelectorWidget extends SelectorWidget {
    e_2 datePicker;

    @Override
    public View getContentView() {
        datePicker = new e_2(getContext());
        datePicker.setCyclic(true);
        datePicker.setCurved(true);
        return datePicker;
    }

    /**
     * Null until getContentView has run.
     */
    public e_2 getDataPicker() {
        return datePicker;
    }

    /**
     * Offsets the picker below the close icon plus 10 dp; a view reports height 0 until it is laid
     * out, so this is read at enter time.
     */
    @Override
    public void playEnterAnimation() {
        ((ViewGroup.MarginLayoutParams) datePicker.getLayoutParams()).topMargin = ivClose.getHeight() + DensityUtil.dipToPx
                (getActivity(), 10.0F);
        datePicker.requestLayout();
        super.playEnterAnimation();
    }
}
