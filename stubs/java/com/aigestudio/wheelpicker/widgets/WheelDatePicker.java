/*
 * Stand-in: a small replacement for WheelDatePicker of the WheelPicker library (aigestudio, no
 * registry serves it), written from this app's calls: three wheels (year, month, day) that start
 * at today, the day wheel following the month's length.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Each wheel is a plain NumberPicker, so there is nothing to bend. setCurved has no effect,
 * whereas the library's wheels are drawn with a curved 3D look when it is set.
 */
public class WheelDatePicker extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public WheelDatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        year = addWheel(1900, today.get(Calendar.YEAR) + 100, today.get(Calendar.YEAR));
        month = addWheel(1, 12, today.get(Calendar.MONTH) + 1);
        day = addWheel(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
    }

    private NumberPicker addWheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Whether each wheel runs on from its last value to its first. */
    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    /** The wheels are drawn flat here. */
    public void setCurved(boolean curved) {
    }

    public int getCurrentYear() {
        return year.getValue();
    }

    public int getCurrentMonth() {
        return month.getValue();
    }

    public int getCurrentDay() {
        return day.getValue();
    }
}
