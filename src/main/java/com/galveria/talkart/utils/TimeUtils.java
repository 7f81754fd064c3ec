/*
 * Collects static helpers that turn millisecond timestamps and formatted strings into display
 * text, plus one countdown that renders the remaining time into a TextView. showTime picks a label
 * by comparing the year and the day distance to today. It uses newchajitian, which builds midnight
 * calendars from getYear, getyue and getDay and hands them to getAbsDayDiff; for the past week it
 * also uses dayForWeek and xingqiji. The currentTimeDiff methods parse two strings with the shared
 * dateFormat and choose a label from the absolute gap and the calendar fields. startCountDown
 * keeps the running timer and its finish listener in static fields, so only one countdown exists
 * at a time.
 */
package com.galveria.talkart.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.galveria.talkart.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public interface CountDownTimerCallback {
        void onTick(long time);

        void onFinish();
    }

    /**
     * The one live countdown. startCountDown cancels it before creating the next, and a tick from
     * a finishing activity clears it.
     */
    private static CountDownTimer timer;
    
    /**
     * 一天的毫秒数
     */
    public static final long DAY_MILLSECONDS = 24 * 60 * 60 * 1000L;


    public static interface OnTimeFinishLsitener {
        void onFinish();
    }

    /**
     * Belongs to the current countdown only; replacing it on each start means a cancelled timer
     * never notifies the earlier caller.
     */
    private static OnTimeFinishLsitener timeFinishListener;

    /**
     * Shared "yyyy-MM-dd HH:mm:ss" parser and formatter for all three currentTimeDiff methods. A
     * SimpleDateFormat keeps state while parsing, so these methods need to run on one thread at a
     * time.
     */
    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Re-renders a "yyyy-MM-dd HH:mm:ss" string with Chinese unit characters and keeps the year
     * only when it differs from the current year; an unparsable string yields an empty string.
     */
    public static String showTimeBylogCabin(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            calendar.setTime(date);
            int lastYear = calendar.get(Calendar.YEAR);
            SimpleDateFormat simple;
            if (nowYear != lastYear) {
                simple = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
            } else {
                simple = new SimpleDateFormat("MM月dd日HH时mm分");
            }
            time = simple.format(date);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses with the given pattern and delegates to showTime(long). A parse failure falls back to
     * timestamp 0, whose year is earlier, so it comes out in the full getDateEN form.
     */
    public static String showTime(String time, String pattern) {

        SimpleDateFormat ss = new SimpleDateFormat(pattern);
        try {
            Date d = ss.parse(time);
            time = showTime(d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            time = showTime(0);
        }
        return time;
    }

    public static String showTime(long time) {
        String timeString = "";
        // A timestamp from an earlier year always shows the full date and time. A timestamp from a
        // later year, or from a future day this year, gets a negative day count below and matches
        // no branch, so the result stays empty.
        if (Integer.parseInt(getYear(System.currentTimeMillis())) > Integer.parseInt(getYear(time))) {
            timeString = getDateEN(time);
        } else {
            // Counts calendar days, not 24-hour spans: 23:50 yesterday and 00:10 today are one day
            // apart.
            long intervals = newchajitian(time);// 与今天相差的天数
            if (intervals == 0) {
                timeString = getShiFen(time);
            } else if (intervals == 1) {
                timeString = "昨天" + getShiFen(time);
            } else if (intervals == 2) {
                timeString = "前天" + getShiFen(time);
            } else if (2 < intervals && intervals < 7 || intervals == 7) {
                try {
                    timeString = "星期" + xingqiji(dayForWeek(getNianyueri(time))) + getShiFen(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intervals > 7) {
                timeString = getDate(time);

            }
        }

        return timeString;
    }

    /**
     * Converts Calendar's numbering (Sunday=1 to Saturday=7) to Monday=1 to Sunday=7, the order
     * xingqiji expects. Throws if the string is not "yyyy-MM-dd".
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            return 7;
        }
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String getDate(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        return sdr.format(date);
    }

    /**
     * 传入时间戳 返回String类型 例如:2014
     */
    public static String getYear(Long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy");
        Date date = new Date(time);
        return sdr.format(date);
    }

    public static String getDateEN(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return sdr.format(date);
    }

    /**
     * Calendar month as 1 to 12, parsed from the two-digit formatted text.
     */
    public static int getyue(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM");
        Date date = new Date(time);
        String times = sdr.format(date);
        return Integer.parseInt(times);
    }

    /**
     * 两个时间相差几天
     */
    public static int getAbsDayDiff(Calendar c1, Calendar c2) {
        // Works on clones so the callers' calendars keep their time of day. Both copies move to
        // midnight of their own date, so the result is whole days from c1 to c2. The result is
        // signed: it is negative when c2 is the earlier date.
        Calendar calendar1 = (Calendar) c1.clone();
        Calendar calendar2 = (Calendar) c2.clone();
        calendar1.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH),
                calendar1.get(Calendar.DATE), 0, 0, 0);
        calendar2.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH),
                calendar2.get(Calendar.DATE), 0, 0, 0);
        return (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / DAY_MILLSECONDS);
    }

    /**
     * Returns the calendar-day distance from lastTime's date to today: 0 for today, 1 for
     * yesterday, negative for a future date. getyue is 1-based, hence the -1 for Calendar's
     * zero-based month.
     */
    public static long newchajitian(Long lastTime) {
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE),
                0, 0);

        Calendar lastDay = Calendar.getInstance();
        lastDay.set(Integer.parseInt(getYear(lastTime)), getyue(lastTime) - 1, getDay(lastTime), 0, 0);

        return getAbsDayDiff(lastDay, today);
    }

    /**
     * Returns 0 when the string does not match the pattern, so a result of 0 cannot be told apart
     * from a failed parse.
     */
    public static long getLongType(String time, String type) {
        SimpleDateFormat sdr = new SimpleDateFormat(type);
        long times = 0;
        try {
            Date date = sdr.parse(time);
            times = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    public static int getDay(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("dd");
        Date date = new Date(time);
        String times = sdr.format(date);
        return Integer.parseInt(times);
    }

    public static String getShiFen(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return sdr.format(date);
    }

    public static int getShi(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("HH");
        Date date = new Date(time);
        String times = sdr.format(date);
        return Integer.parseInt(times);
    }

    public static String getNianyueri(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return sdr.format(date);
    }

    /**
     * Counts down from seconds*1000 ms with a one-second tick. Any earlier countdown is cancelled
     * and its listener dropped before this one is stored, so only the newest caller is notified on
     * finish.
     */
    public static void startCountDown(final Activity activity, long seconds, final TextView classnumer,
                                      OnTimeFinishLsitener listener) {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeFinishListener != null) {
            timeFinishListener = null;
        }
        timeFinishListener = listener;
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops ticking once the activity is closing. The statics are cleared only if they
                // still belong to this timer, so a newer countdown started meanwhile keeps its
                // state.
                if (activity.isFinishing()) {
                    cancel();
                    if (timer == this) {
                        timer = null;
                        timeFinishListener = null;
                    }
                    return;
                }
                // For each unit label found in the text, only its first occurrence and only that
                // occurrence's first character get a white background, the zise colour and 65%
                // size.
                String text = StringUtil.millisToString(millisUntilFinished).trim();
                SpannableString ss = new SpannableString(text);
                if (text.contains(activity.getString(R.string.month))) {
                    int index = text.indexOf(activity.getString(R.string.month));
                    ss.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.white)), index,
                            index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.zise)), index,
                            index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.65f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (text.contains(activity.getString(R.string.days))) {
                    int index = text.indexOf(activity.getString(R.string.days));
                    ss.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.white)), index,
                            index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.zise)), index,
                            index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.65f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (text.contains(activity.getString(R.string.hour))) {
                    int index = text.indexOf(activity.getString(R.string.hour));
                    ss.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.white)), index,
                            index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.zise)), index,
                            index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.65f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (text.contains(activity.getString(R.string.minute))) {
                    int index = text.indexOf(activity.getString(R.string.minute));
                    ss.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.white)), index,
                            index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.zise)), index,
                            index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.65f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (text.contains(activity.getString(R.string.seconds))) {
                    int index = text.indexOf(activity.getString(R.string.seconds));
                    ss.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.white)), index,
                            index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.zise)), index,
                            index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.65f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                classnumer.setText(ss);
                classnumer.setBackgroundColor(activity.getResources().getColor(R.color.o_black));
            }

            @Override
            public void onFinish() {
                if (timeFinishListener != null) {
                    timeFinishListener.onFinish();
                }
            }
        };
        timer.start();

    }

    public static String getTime(long timeMills, String mode) {
        SimpleDateFormat sdr = new SimpleDateFormat(mode);
        Date date = new Date(timeMills);
        return sdr.format(date);
    }

    /**
     * Empty or null input gives an empty string, and so does a parse failure. The gap is absolute,
     * so an input later than currentTime is labelled by its distance just like an earlier one.
     */
    public static String currentTimeDiff(String currentTime, String inputTime) {
        String difference = "";
        Calendar calendar = Calendar.getInstance();
        if (currentTime == null || currentTime.equals("")) {
            return difference;
        }
        if (inputTime == null || inputTime.equals("")) {
            return difference;
        }
        try {
            Date current = dateFormat.parse(currentTime);
            Date input = dateFormat.parse(inputTime);
            long diff = Math.abs(current.getTime() - input.getTime());
            calendar.setTime(current);
            int formYear = calendar.get(Calendar.YEAR);
            int formDay = calendar.get(Calendar.DATE);
            int formMonth = calendar.get(Calendar.MONTH);

            calendar.setTime(input);
            int toYear = calendar.get(Calendar.YEAR);
            int toDay = calendar.get(Calendar.DATE);
            int toMonth = calendar.get(Calendar.MONTH);

            // Under five minutes, each label names the upper bound of its one-minute band: a gap
            // of 150,000 ms (2.5 minutes) falls in the third band and gets "3分钟以内".
            if (diff < 1 * 60 * 1000) {
                difference = "刚刚";
            } else if (diff >= 1 * 60 * 1000 && diff < 2 * 60 * 1000) {
                difference = "2分钟以内";
            } else if (diff >= 2 * 60 * 1000 && diff < 3 * 60 * 1000) {
                difference = "3分钟以内";
            } else if (diff >= 3 * 60 * 1000 && diff < 4 * 60 * 1000) {
                difference = "4分钟以内";
            } else if (diff >= 4 * 60 * 1000 && diff < 5 * 60 * 1000) {
                difference = "5分钟以内";
            } else if (diff >= 5 * 60 * 1000) {
                // From five minutes on, labels come from the calendar fields of the two dates. The
                // previous-day branch needs the same month and year, so the last day of the
                // previous month falls through to the month-and-day form. A date in another year
                // shows no time here.
                if (toDay == formDay && toMonth == formMonth && formYear == toYear) {
                    difference = "今天 " + new SimpleDateFormat("HH:mm").format(input);
                } else if (formDay - toDay == 1 && toMonth == formMonth && formYear == toYear) {
                    difference = "昨天 " + new SimpleDateFormat("HH:mm").format(input);
                } else if (formYear == toYear) {
                    difference = new SimpleDateFormat("MM月dd日 HH:mm").format(input);
                } else if (formYear != toYear) {
                    difference = new SimpleDateFormat("yyyy年MM月dd日").format(input);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return difference;
    }

    /**
     * 以当前时间为基准计算时间显示
     */
    public static String currentTimeDiff2(String time) {
        // Formats now with dateFormat so the two-argument version can parse it back; milliseconds
        // are dropped on the way.
        return currentTimeDiff2(dateFormat.format(new Date(System.currentTimeMillis())), time);
    }

    /**
     * Same rules as currentTimeDiff, except that a date in another year also shows hours and
     * minutes.
     */
    public static String currentTimeDiff2(String currentTime, String inputTime) {
        String difference = "";
        Calendar calendar = Calendar.getInstance();
        if (currentTime == null || currentTime.equals("")) {
            return difference;
        }
        if (inputTime == null || inputTime.equals("")) {
            return difference;
        }
        try {
            Date current = dateFormat.parse(currentTime);
            Date input = dateFormat.parse(inputTime);
            long diff = Math.abs(current.getTime() - input.getTime());
            calendar.setTime(current);
            int formYear = calendar.get(Calendar.YEAR);
            int formDay = calendar.get(Calendar.DATE);
            int formMonth = calendar.get(Calendar.MONTH);

            calendar.setTime(input);
            int toYear = calendar.get(Calendar.YEAR);
            int toDay = calendar.get(Calendar.DATE);
            int toMonth = calendar.get(Calendar.MONTH);

            if (diff < 1L * 60 * 1000) {
                difference = "刚刚";
            } else if (diff >= 1L * 60 * 1000 && diff < 2L * 60 * 1000) {
                difference = "2分钟以内";
            } else if (diff >= 2L * 60 * 1000 && diff < 3L * 60 * 1000) {
                difference = "3分钟以内";
            } else if (diff >= 3L * 60 * 1000 && diff < 4L * 60 * 1000) {
                difference = "4分钟以内";
            } else if (diff >= 4L * 60 * 1000 && diff < 5L * 60 * 1000) {
                difference = "5分钟以内";
            } else if (diff >= 5L * 60 * 1000) {
                if (toDay == formDay && toMonth == formMonth && formYear == toYear) {
                    difference = "今天 " + new SimpleDateFormat("HH:mm").format(input);
                } else if (formDay - toDay == 1 && toMonth == formMonth && formYear == toYear) {
                    difference = "昨天 " + new SimpleDateFormat("HH:mm").format(input);
                } else if (formYear == toYear) {
                    difference = new SimpleDateFormat("MM月dd日 HH:mm").format(input);
                } else if (formYear != toYear) {
                    difference = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(input);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return difference;
    }

    /**
     * Maps dayForWeek's 1 to 7 numbering to the weekday character used after "星期", with 7 giving
     * "天". Any value outside 1 to 7 falls back to the Monday character.
     */
    public static String xingqiji(int dayOfWeek) {
        String dayName = "一";
        switch (dayOfWeek) {
            case 1:
                dayName = "一";
                break;
            case 2:
                dayName = "二";
                break;
            case 3:
                dayName = "三";
                break;
            case 4:
                dayName = "四";
                break;
            case 5:
                dayName = "五";
                break;
            case 6:
                dayName = "六";
                break;
            case 7:
                dayName = "天";
                break;

        }
        return dayName;
    }

}
