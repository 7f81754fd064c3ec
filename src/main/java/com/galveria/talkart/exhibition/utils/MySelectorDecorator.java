/*
 * Gives every day of a MaterialCalendarView the same selection background, a yellow oval while
 * checked and nothing otherwise; because shouldDecorate accepts every day, the drawable applies to
 * all of them.
 */
package com.galveria.talkart.exhibition.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 展会日历: 选中日期的圆形背景
 */
public class MySelectorDecorator implements DayViewDecorator {

    private final Context context;

    public MySelectorDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.OVAL);
        selected.setColor(ContextCompat.getColor(context, R.color.talkary_yellow));
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first state set that matches, and the empty
        // set matches every state, so it has to come after the checked entry.
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[]{}, new ColorDrawable(0));
        view.setSelectionDrawable(drawable);
    }
}
