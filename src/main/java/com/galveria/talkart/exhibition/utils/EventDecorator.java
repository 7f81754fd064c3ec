/*
 * Marks the days of a MaterialCalendarView that fall in a fixed set of dates with a small dot
 * beneath the number; the dot's colour and radius are worked out once when the decorator is built.
 */
package com.galveria.talkart.exhibition.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * 展会日历: 有看展计划的日期下方画一个圆点
 */
public class EventDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final int color;
    private final float radius;

    public EventDecorator(Context context, Collection<CalendarDay> dates) {
        // Copying into a HashSet makes each shouldDecorate check a hash lookup and keeps later
        // changes to the caller's collection from changing which days get a dot.
        this.dates = new HashSet<>(dates);
        this.color = ContextCompat.getColor(context, R.color.shuohua_ex_huang);
        this.radius = DensityUtils.dip2px(context, 2.5f);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(radius, color));
    }
}
