/*
 * Converts between timestamps, strings and Date values, and builds the display labels the app
 * shows for elapsed time, remaining auction time, date ranges and weekdays. Day differences are
 * counted by calendar day (DAY_OF_YEAR) when both dates fall in one year, and by truncated 24-hour
 * spans otherwise. The parsing helpers fall back to the epoch, Date(0), on bad input, while some
 * label helpers return an empty string on failure. The two static formats are shared by every call
 * to exDateFormat.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.content.res.Resources;

import com.galveria.talkart.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TalkartTimeUtil {

    /**
     * Full year.month.day pattern, used for range starts and for range ends in a different year.
     * The next pattern is month.day only, used for ends in the same year.
     */
    static DateFormat exDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    static DateFormat exMonthDayFormat = new SimpleDateFormat("MM.dd");


    /**
     * 秒转日期
     * @param timeMills
     * @return
     */
    public static Date timeToDate(String timeMills){
        long mills = 0;
        try {
            // Strings longer than 11 characters are read as milliseconds, and shorter ones as
            // seconds with three zeros appended. So "1500000000" (10 digits) becomes 1500000000000
            // ms. A null or non-numeric string throws, and the catch returns Date(0).
            if(timeMills.length()>11) {
                mills = Long.valueOf(timeMills);
            }else{
                mills = Long.valueOf(timeMills+"000");
            }

            Date date = new Date(mills);//时间戳的时间读取
            return date;
        }catch (Exception e){
            return new Date(0);
        }
    }

    /**
     * string to date
     * @param time
     * @param exp
     * @return
     */
    public static Date timeToDate(String time, String exp){
        // exp is a SimpleDateFormat pattern. An invalid pattern throws here, before the try, and
        // reaches the caller. An unparseable time returns Date(0).
        SimpleDateFormat  format = new SimpleDateFormat(exp);
        try {

            return format.parse(time);
        }catch (Exception e){
            return new Date(0);

        }
    }

    public static String dateToString(Date date,String dateFormat){
        // A new formatter is built on each call, so every call can use its own pattern.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }

    /**
     * 计算date在一周中的位置
     * @param date
     * @return
     */
    public static String dayForWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayForWeek = 0;
        // Calendar numbers Sunday as 1 and Saturday as 7. This shifts to Monday = 1 through Sunday
        // = 7, so Monday (2) becomes 1 and Sunday (1) becomes 7, the range xingqiji expects.
        if(cal.get(Calendar.DAY_OF_WEEK) == 1){
            dayForWeek = 7;
        }else{
            dayForWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
        }
        return xingqiji(dayForWeek);
    }

    /**
     * Measures from now to startDate: a positive result means startDate lies that many days ahead.
     */
    public static long exTimeDiff(Date startDate) {
        return exTimeDiff(new Date(System.currentTimeMillis()), startDate);

    }

    public static long exTimeDiff(Date date1, Date date2) {
        try {

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        int year1 = calendar1.get(Calendar.YEAR);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        int year2 = calendar2.get(Calendar.YEAR);
        // Within one year the result counts calendar-day boundaries and ignores the clock, so
        // 23:00 on day 10 to 01:00 on day 11 gives 1.
        if(year1 == year2) {
            int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
            int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
            return day2-day1;
        }

            // Across years this falls back to whole 24-hour spans truncated toward zero, so 23:00
            // on a year's last day to 01:00 the next morning gives 0. A null date throws inside
            // the try, and the method then returns -1.
            long timeInMillis1 = calendar1.getTimeInMillis();
            long timeInMillis2 = calendar2.getTimeInMillis();

            return (timeInMillis2-timeInMillis1)/(24*60*60*1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Returns the calendar-day distance from calendar1 to calendar2 when they are in the same or
     * adjacent years. Any other gap, including calendar2 being in an earlier year, uses truncated
     * 24-hour spans.
     */
    public static long timeDifferenceForDay(Calendar calendar1, Calendar calendar2) {
        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        Calendar cc = Calendar.getInstance();
        switch (year2 - year1) {
            // Adjacent years: days left in year1 after day1, plus days into year2, plus one for
            // the year boundary. Day 364 of a 365-day year to day 2 of the next gives
            // (365-364)+(2-1)+1 = 3. Month 11 is December because Calendar months start at 0, and
            // taking December 31's DAY_OF_YEAR yields 366 in leap years.
            case 1: {
                cc.set(year1, 11, 31);
                int lastDayOfYear1 = cc.get(Calendar.DAY_OF_YEAR);
                int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
                cc.set(year2, 0, 1);
                int firstDayOfYear2 = cc.get(Calendar.DAY_OF_YEAR);
                int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
                return (lastDayOfYear1 - day1) + (day2 - firstDayOfYear2) + 1;
            }
            case 0: {
                int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
                int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
                return day2-day1;
            }
            default:
                return (calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 3600 * 24);
        }
    }

    /**
     * A same-year range leaves out the end year and gives a yyyy.MM.dd-MM.dd string, while a range
     * crossing years prints both full dates. The years are read before the try, so a null date
     * throws to the caller.
     */
    public static String exDateFormat(Date starTime, Date endTime){


        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(starTime);
        int startYear = calendar1.get(Calendar.YEAR);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(endTime);
        int endYear = calendar2.get(Calendar.YEAR);

        try {
            if (startYear == endYear){

                return exDateFormat.format(starTime)+"-"+exMonthDayFormat.format(endTime);
            }else{
                return exDateFormat.format(starTime)+"-"+exDateFormat.format(endTime);
            }
        }catch (Exception e){
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Builds a countdown label for date from string resources. Today's year, month and day are
     * read before the same Calendar is moved to date, so both sets of fields come from one object.
     */
    public static String getSquareTime(Context context, Date date) {
        if(date==null){
            return "";
        }
        Resources resources = context.getResources();
        String timeTxt = "";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        long secondsLeft = (date.getTime() - System.currentTimeMillis())/1000;
        calendar.setTime(date);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        // Same month but a different day: the count is the plain day-of-month difference, so a
        // date already past in this month gives a negative number.
        if (year == year2 & month == month2) {
            if (day != day2) {
                timeTxt = resources.getString(R.string.distance_to_end)+ (day2 - day) + resources.getString(R.string.days);
            } else {
                // On the same day, more than 1800 seconds left shows the ends-today text and
                // between 0 and 1800 the about-to-end text. Anything else, including a time
                // already passed, shows the ended text.
                if(secondsLeft > 0.5*60*60){
                    timeTxt = resources.getString(R.string.end_today);
                }else if(secondsLeft < 0.5*60*60 && secondsLeft>0){
                    timeTxt = resources.getString(R.string.about_to_end);
                }else{
                    timeTxt = resources.getString(R.string.auction_end);
                }
            }
        }else{
            // Other months or years use whole days truncated from secondsLeft, so 36 hours left
            // shows 1, and 12 hours already past shows 0.
            timeTxt = resources.getString(R.string.distance_to_end)+((int) (secondsLeft/(60*60*24)))+resources.getString(R.string.days);
        }
        return timeTxt;
    }

    /**
     * 计算与当前时间的差值
     * @param date
     * @param date2
     * @return
     */
    public static String currentTimeDiff(Date date,Date date2){
        String timeTxt = "";
        Calendar calendar = Calendar.getInstance();
        try{
            long a = date2.getTime();
            long b = date.getTime();
            // The gap is absolute, so the minute labels are the same whether date2 lies before or
            // after date.
            long decrease = Math.abs(a - b);
            calendar.setTime(date2);
            int year1 = calendar.get(Calendar.YEAR);
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            int month1 = calendar.get(Calendar.MONTH);
            calendar.setTime(date);
            int year2 = calendar.get(Calendar.YEAR);
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            int month2 = calendar.get(Calendar.MONTH);
            // A gap under one minute gives the just-now label. Each following band is one minute
            // wide, so a 150000 ms gap (2.5 minutes) falls in the 2-3 minute band and shows the
            // within-3-minutes label.
            if(decrease<1*60*1000){
                timeTxt = "刚刚";
            }else if(decrease>=1*60*1000&&decrease<2*60*1000){
                timeTxt = "2分钟以内";
            }else if(decrease>=2*60*1000&&decrease<3*60*1000){
                timeTxt = "3分钟以内";
            }else if(decrease>=3*60*1000&&decrease<4*60*1000){
                timeTxt = "4分钟以内";
            }else if(decrease>=4*60*1000&&decrease<5*60*1000){
                timeTxt = "5分钟以内";
            }else if(decrease>=5*60*1000&&day2 == day1 && month2 == month1 && year1 == year2){
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String dateString = formatter.format(date2);
                timeTxt = "今天 "+ dateString;
            }else if((day2 - day1 == 1) && month2 == month1 && year1 == year2){
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String dateString = formatter.format(date2);
                timeTxt = "昨天 "+ dateString;
            }else if(year1==year2){
                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
                String dateString = formatter.format(date2);
                timeTxt = dateString;
            }else if(year1!=year2){
                // Different years show the full year-month-day date without a time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                String dateString = formatter.format(date2);
                timeTxt = dateString;
            }

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return timeTxt;
    }

    /**
     * Labels endDate relative to now by day of year. The same day and the next day get a today or
     * tomorrow prefix plus HH:mm, and everything else gets the month/day form. An end in a
     * different year is never called tomorrow, even one day away.
     */
    public static String auctionEndTime(Date endDate){
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(nowDate);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        String dateString;
        int endSubNow = day1 - day2;
        if(year1==year2){
            if(day1 == day2){
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                dateString = "今天  " + formatter.format(endDate);
            }else if(endSubNow == 1){
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                dateString = "明天  " + formatter.format(endDate);
            }else{
                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
                dateString = formatter.format(endDate);
            }
        }else{
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
            dateString = formatter.format(endDate);
        }
        return dateString;
    }



    /**
     * Maps 1 to 7 (Monday first) to a weekday character. Any other value returns the initial
     * default, which is the same character as 1.
     */
    public static String xingqiji(int dayOfWeek){
        String dayName = "一";
        switch (dayOfWeek){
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
