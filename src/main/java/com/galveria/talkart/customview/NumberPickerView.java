package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Picker wheel over a list of names (provinces, cities): refreshByNewDisplayedValues replaces the
 * names and goes back to the first, getContentByCurrValue gives the chosen name.
 */
public class NumberPickerView extends NumberPicker {

    private String[] displayedValues;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values == null ? new String[0] : values;
        // The old names must go first, or a shorter list than the current range throws.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, displayedValues.length - 1));
        setDisplayedValues(displayedValues.length == 0 ? null : displayedValues);
        setValue(0);
    }

    public String getContentByCurrValue() {
        if (displayedValues == null || displayedValues.length == 0) {
            return "";
        }
        return displayedValues[getValue()];
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
