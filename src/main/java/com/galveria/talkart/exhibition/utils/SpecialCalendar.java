/*
 * Calendar arithmetic for laying out a month: a leap-year test, the day count of a month and the
 * weekday of its 1st, with the last two results also kept in fields.
 */
package com.galveria.talkart.exhibition.utils;

import java.util.Calendar;

/**
 * 日期特指类
 */
public class SpecialCalendar {
	// 闰年判断
	public boolean isLeapYear(int year) {
		// Century years must divide by 400, so 2000 is leap, while 1900 falls through to false.
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * @Description: 获取一个月的天数
     * @param isLeapyear
     * 是否闰年
     */
	private int daysOfMonth = 0; // 某月的总天数

	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysOfMonth = 31;
				break;

			case 2:
				if (isLeapyear) {
					daysOfMonth = 29;
				} else {
					daysOfMonth = 28;
				}
				break;

			case 4:
			case 6:
			case 9:
			case 11:
				daysOfMonth = 30;
				break;

		}
		// For a month outside 1–12 no case matches, so the value left by the previous call (0 at
		// first) is returned.
		return daysOfMonth;
	}

    /**
     * @Description: 得到某月第一天是星期几，年月均从1开始
     * @param  year  yyyy
     * @param  month MM
     */
	private int dayOfWeek = 0; // 具体某一天是星期几

	public  int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year,month-1,1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 yields 0 for Sunday through 6
		// for Saturday.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}
}
