/*
 * Colours the day numbers of every Saturday and Sunday in a MaterialCalendarView, with the colour
 * resolved once from resources when the decorator is built.
 */
package com.galveria.talkart.exhibition.utils;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * 展会日历: 周六、周日变色显示
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    private final int color;

    public HighlightWeekendsDecorator(Context context) {
        this.color = ContextCompat.getColor(context, R.color.shuohua_gray_15);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // DAY_OF_WEEK uses fixed constants, so the check does not depend on which day the locale
        // puts first in the week.
        int weekDay = day.getCalendar().get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(color));
    }
}
