package com.galveria.talkart.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for an amount of money: digits with at most one point and two decimals, and (once
 * setMaxMoney was called) never more than the maximum. Text set by code passes unchanged.
 */
public class MoneyEditText extends EditText {

    private float maxMoney = -1;

    public MoneyEditText(Context context) {
        super(context);
        init();
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new MoneyFilter()});
    }

    public void setMaxMoney(float maxMoney) {
        this.maxMoney = maxMoney;
    }

    private class MoneyFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only typed input is checked; text set by code (no focus) is taken as given.
            if (!isFocused()) {
                return null;
            }
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length()).toString();
            if (result.length() == 0) {
                return null;
            }
            if (!result.matches("\\d*(\\.\\d{0,2})?")) {
                return "";
            }
            if (result.startsWith(".")) {
                return "";
            }
            if (maxMoney >= 0) {
                try {
                    if (Double.parseDouble(result) > maxMoney) {
                        return "";
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
            }
            return null;
        }
    }
}
