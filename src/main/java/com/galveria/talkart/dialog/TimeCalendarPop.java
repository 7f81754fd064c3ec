/*
 * A bottom PopupWindow with three DatePickerView wheels (date, hour and minute) for picking a time
 * between startTime and endTime, all in epoch milliseconds. Construction builds the date list
 * once, with at most 61 days from the start. It preselects selectTime when that falls inside the
 * range, then derives the hour and minute lists. selectedCalender holds the day and hour on the
 * wheels. Choosing a day rebuilds hours and minutes, and choosing an hour rebuilds minutes,
 * because the first and last day and hour are trimmed to the range. Confirm dismisses and hands
 * TimeChangeListen a Calendar built from the wheels' current entries.
 */
package com.galveria.talkart.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.DatePickerView;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TimeCalendarPop extends PopupWindow{
    View rootView;
    TextView tvTitle;
    DatePickerView pv_data,hour_pv,minute_pv;
    Button bConfirm;

    Activity activity;
    /**
     * Epoch milliseconds. A selectTime of 0 or -1 means nothing is preselected.
     */
    long startTime,endTime,selectTime;
    /**
     * calendarStart, calendarEnd and calendarSelect mirror the three times. selectedCalender
     * tracks the day and hour on the wheels, and hourChange and minuteChange read it to set their
     * bounds.
     */
    Calendar calendarStart,calendarEnd,calendarSelect,selectedCalender;

    /**
     * True when selectTime is usable and lies inside the date list. It decides whether initData
     * positions the wheels on that time or on the start.
     */
    boolean isSelectData=false;

    private static final int MIN_HOUR = 0;
    private static final int MAX_HOUR = 23;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    /**
     * Wheel contents as strings: date labels, plus two-digit hours and minutes from
     * formatTimeUnit, which setTimeChange parses back with parseInt.
     */
    private ArrayList<String> date;
    private ArrayList<String> hour;
    private ArrayList<String> minute;
    /**
     * Maps each date label to a Calendar for that day, so text from the date wheel can be turned
     * back into a date.
     */
    private Map<String,Calendar>  dateMap;
    /**
     * Start and end split into fields. Months are stored 1-based, and hourChange and minuteChange
     * add 1 to their month as well so the comparisons line up.
     */
    private int startYear, startMonth, startDay, startHour, startMinute;
    private int endYear, endMonth, endDay, endHour, endMinute;

    public TimeCalendarPop(Activity context, long selectTime, long startTime,long endTime, TimeChangeListen timeChangeListen) {
        this.activity = context;
        this.selectTime=selectTime;
        this.startTime=startTime;
        this.endTime=endTime;
        this.timeChangeListen=timeChangeListen;
        initView();
    }
    private void initView(){
        rootView  = LayoutInflater.from(activity).inflate(R.layout.layout_data_time_picker, null);
        ButterKnife.bind(this,rootView);
        DensityUtils.applyFont(activity,rootView);

        setContentView(rootView);
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new BitmapDrawable());

        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        bConfirm = (Button) rootView.findViewById(R.id.b_confirm);
        // Closes the popup, then reports the wheels' current entries to the listener.
        bConfirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                            setTimeChange();
                                        }
                                    });

        pv_data = (DatePickerView) rootView.findViewById(R.id.pv_data);
        hour_pv = (DatePickerView) rootView.findViewById(R.id.hour_pv);
        minute_pv = (DatePickerView) rootView.findViewById(R.id.minute_pv);

        pv_data.setOnSelectListener(new DatePickerView.onSelectListener() {
                                        @Override
                                        public void onSelect(String text) {
                                            // The label passed in is a dateMap key. The looked-up
                                            // Calendar is copied into a new instance, so the
                                            // mapped entry is left unchanged.
                                            Calendar calendar=Calendar.getInstance();
                                            calendar.setTimeInMillis(dateMap.get(text).getTimeInMillis());

                                            // Only year, month and day are copied. The hour and
                                            // minute lists are then rebuilt because their bounds
                                            // depend on the day, and the hour follows the hour
                                            // picker's current entry.
                                            selectedCalender.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                            selectedCalender.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                                            selectedCalender.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                                            hourChange();
                                            selectedCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.get(hour_pv.getCurrentSelected())));
                                            minuteChange();
                                        }
                                    });

        hour_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
                                        @Override
                                        public void onSelect(String text) {
                                            // The hour text is two-digit, e.g. "08" gives 8.
                                            // Minutes are rebuilt because the start and end hours
                                            // bound them.
                                            selectedCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(text));
                                            minuteChange();
                                        }
                                    });

        // Nothing to store here: setTimeChange reads the minute from this wheel when confirm is
        // pressed.
        minute_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
                                          @Override
                                          public void onSelect(String text) {


                                          }
                                      });

        initSelectDate();
        initData();
    }


    public void setTitle(String title){
        tvTitle.setText(title);
    }

    /**
     * The range check is inclusive at both ends: with start 1000 and end 5000, a selectTime of
     * 5000 is accepted and 5001 is not.
     */
    private void initSelectDate() {
        if (selectTime == 0L||selectTime == -1L) {
            isSelectData=false;
        }else {
            if (selectTime>=startTime&&selectTime<=endTime){
                isSelectData=true;
            }else {
                isSelectData=false;
            }
        }
    }

    private void initData() {
        date = new ArrayList<>();
        hour = new ArrayList<>();
        minute = new ArrayList<>();
        dateMap = new HashMap<>();
        selectedCalender=Calendar.getInstance();

        calendarStart=Calendar.getInstance();
        calendarStart.setTimeInMillis(startTime);
        startYear = calendarStart.get(Calendar.YEAR);
        startMonth = calendarStart.get(Calendar.MONTH)+1;
        startDay = calendarStart.get(Calendar.DATE);
        startHour = calendarStart.get(Calendar.HOUR_OF_DAY);
        startMinute = calendarStart.get(Calendar.MINUTE);

        calendarEnd=Calendar.getInstance();
        calendarEnd.setTimeInMillis(endTime);
        endYear = calendarEnd.get(Calendar.YEAR);
        endMonth = calendarEnd.get(Calendar.MONTH)+1;
        endDay = calendarEnd.get(Calendar.DATE);
        endHour = calendarEnd.get(Calendar.HOUR_OF_DAY);
        endMinute = calendarEnd.get(Calendar.MINUTE);

        calendarSelect=Calendar.getInstance();
        calendarSelect.setTimeInMillis(selectTime);

        dayChange();

        // The date list holds at most 61 days, so a selection further out is dropped: a 75-day
        // offset is not below 61 entries, and the wheels fall back to the start.
        if (isSelectData && TalkartTimeUtil.timeDifferenceForDay(calendarStart,calendarSelect)>=date.size()) {
            isSelectData=false;
        }

        if (isSelectData) {
            long day=TalkartTimeUtil.timeDifferenceForDay(calendarStart,calendarSelect);
            // The date list starts on the start day with one entry per day, so the day offset is
            // the wheel index.
            pv_data.setSelected((int) day);
            selectedCalender.setTimeInMillis(selectTime);
        }else {
            pv_data.setSelected(0);
            selectedCalender.setTimeInMillis(calendarStart.getTimeInMillis());
        }


        hourChange();
        //------处理点选的
        if (isSelectData) {
            int selectHour = calendarSelect.get(Calendar.HOUR_OF_DAY);
            // The index in the trimmed list, not the hour itself: on the start day with start hour
            // 14, hour 16 sits at index 2 of "14".."23".
            hour_pv.setSelected(hour.indexOf(formatTimeUnit(selectHour)));
        }else {
            hour_pv.setSelected(0);
        }

        minuteChange();
        //------处理点选的

        if (isSelectData) {
            int selectMinute = calendarSelect.get(Calendar.MINUTE);
            // Same lookup as for the hour: with start 14:50 and a preselected 14:55 on the start
            // day, "55" is index 5 of "50".."59".
            minute_pv.setSelected(minute.indexOf(formatTimeUnit(selectMinute)));
        }else {
            minute_pv.setSelected(0);
        }

    }

    /**
     * Walks day by day from startTime for the day difference plus one entries, capped at 61. A
     * difference of 3 gives four entries.
     */
    private void dayChange() {

        long viewCount;
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(startTime);

        long day=TalkartTimeUtil.timeDifferenceForDay(calendarStart,calendarEnd);
        viewCount=day;
        if (viewCount>=60){
            viewCount=60;
        }

        for (int i = 0; i <= viewCount; i++) {
            // The entry on today's day of the year gets a "today" prefix and the weekday; every
            // other entry gets month, day and weekday. The label text is also the dateMap key.
            if (calendar.get(Calendar.DAY_OF_YEAR)==Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                String str="今天  "+DateFormat.format("EEEE",calendar);
                date.add(str);
                // A fresh Calendar per entry is needed because calendar keeps advancing; storing
                // calendar itself would leave every key pointing at the last day. Each entry keeps
                // startTime's time of day.
                Calendar calendarDate=Calendar.getInstance();
                calendarDate.setTimeInMillis(calendar.getTimeInMillis());
                dateMap.put(str,calendarDate);
            }else {
                String str= (String) DateFormat.format("MM月dd日 EEEE",calendar);
                date.add(str);
                Calendar calendarDate=Calendar.getInstance();
                calendarDate.setTimeInMillis(calendar.getTimeInMillis());
                dateMap.put(str,calendarDate);
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        pv_data.setData(date);
    }
    /**
     * Rebuilds the hours for the day in selectedCalender: the start day begins at startHour, the
     * end day stops at endHour, and other days get 0 to 23. The start-day branch is tested first,
     * so when start and end share a day the list runs from startHour to 23.
     */
    private void hourChange() {
        hour.clear();
        int year = selectedCalender.get(Calendar.YEAR);
        int month = selectedCalender.get(Calendar.MONTH)+1;
        int day = selectedCalender.get(Calendar.DATE);

        if (year == startYear && month == startMonth && day == startDay) {
            // 开始当天：从开始小时显示
            for (int i = startHour; i <= MAX_HOUR; i++) {
                hour.add(formatTimeUnit(i));
            }
        } else if (year == endYear && month == endMonth && day == endDay) {
            // 结束当天：显示到结束小时
            for (int i = MIN_HOUR; i <= endHour; i++) {
                hour.add(formatTimeUnit(i));
            }
        } else {
            // 其他日期：显示全部小时
            for (int i = MIN_HOUR; i <= MAX_HOUR; i++) {
                hour.add(formatTimeUnit(i));
            }
        }

        hour_pv.setData(hour);
        executeAnimator(hour_pv);
    }
    /**
     * Same trimming one level down, applied only when both the day and the hour match the start or
     * the end. For example, start 14:50 with hour 14 on the start day gives "50".."59". Ends by
     * refreshing which wheels may scroll.
     */
    private void minuteChange() {
        minute.clear();
        int year = selectedCalender.get(Calendar.YEAR);
        int month = selectedCalender.get(Calendar.MONTH)+1;
        int day = selectedCalender.get(Calendar.DATE);
        int hour = selectedCalender.get(Calendar.HOUR_OF_DAY);

        if (year == startYear && month == startMonth && day == startDay && hour == startHour) {
            // 开始的那一小时：从开始分钟显示
            for (int i = startMinute; i <= MAX_MINUTE; i++) {
                minute.add(formatTimeUnit(i));
            }
        } else if (year == endYear && month == endMonth && day == endDay && hour == endHour) {
            for (int i = MIN_MINUTE; i <= endMinute; i++) {
                minute.add(formatTimeUnit(i));
            }
        } else {
            for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
                minute.add(formatTimeUnit(i));
            }
        }

        minute_pv.setData(minute);
        executeAnimator(minute_pv);
        executeScroll();
    }
    /**
     * A 200 ms pulse that fades out and back while growing to 1.3x, to show that a wheel's list
     * was rebuilt.
     */
    private void executeAnimator(View v) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0, 1);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 1.3f, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.3f, 1);
        ObjectAnimator.ofPropertyValuesHolder(v, alpha, scaleX, scaleY).setDuration(200).start();
    }
    private void executeScroll() {
        // A wheel with one entry or none is locked against scrolling.
        pv_data.setCanScroll(date.size() > 1);
        hour_pv.setCanScroll(hour.size() > 1);
        minute_pv.setCanScroll(minute.size() > 1);
    }

    public interface TimeChangeListen{
        void onTimeChange(Calendar changeTime);
    }
    private TimeChangeListen timeChangeListen;
    /**
     * Seconds and milliseconds come from the dateMap entry, which carries startTime's. Only the
     * hour and minute are replaced, parsed from the wheels' two-digit strings.
     */
    private void setTimeChange(){
        if (timeChangeListen!=null) {
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(dateMap.get(date.get(pv_data.getCurrentSelected())).getTimeInMillis());
            calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hour.get(hour_pv.getCurrentSelected())));
            calendar.set(Calendar.MINUTE,Integer.parseInt(minute.get(minute_pv.getCurrentSelected())));

            timeChangeListen.onTimeChange(calendar);
        }
    }

    private String formatTimeUnit(int unit) {
        // Zero-pads to two digits, so 7 becomes "07". The hour and minute lists and the indexOf
        // lookups in initData all rely on this one format.
        if (unit < 10) {
            return "0" + String.valueOf(unit);
        } else {
            return String.valueOf(unit);
        }
    }

    public void showTimeCalendar(){
        // Anchored at the bottom of the activity's decor view, full width with wrapped height as
        // set in initView.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
