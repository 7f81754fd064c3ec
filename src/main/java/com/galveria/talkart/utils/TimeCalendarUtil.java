/*
 * Shows a bottom-anchored popup holding a date picker and a 24-hour time picker, and reports every
 * change as six zero-padded strings for year, month, day, hour, minute and second. The
 * constructors inflate the popup once and set the allowed date range. showTimeCalendar clears the
 * stored parts and shows the popup. The pickers call onDateChanged and onTimeChanged on this
 * object; each fills its own parts, borrows any missing parts from the other picker, then passes
 * all six to the registered listener through setDate. The confirm button only closes the popup, so
 * callers keep the last values they received.
 */
package com.galveria.talkart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.galveria.talkart.R;

import java.util.Calendar;

/**
 * 日期和时间选择的弹框控件
 */
public class TimeCalendarUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{
	/**
	 * Receives the picked moment, with a 1-based month; every part except the year is padded to
	 * two digits.
	 */
	public interface TimeCalenderChangeListen{
		public void onTimeCalendChange(String y,String m,String d,String hours,String minutes,String seconds);
	}
	private DatePicker datePicker;
	private TimePicker timePicker;
	private PopupWindow timePopup;
	private Activity context;
	private Button b_confirm;
	View view;
	/**
	 * An empty string marks a part not picked yet. The change handlers fill any missing half from
	 * the other picker, so the listener always gets all six parts.
	 */
	String y="",m="",d="",hours="",minutes="",seconds="";
	private TimeCalenderChangeListen timeCalenderChangeListen;
	public void setOnTimeCalenderChangeListen(TimeCalenderChangeListen timeCalenderChangeListen){
		this.timeCalenderChangeListen = timeCalenderChangeListen;
	}
	private long minTime = 0;
	private long maxTime = 0;
	private long time = 0;
	/**
	 * 30 days in milliseconds: 30*24*3600 = 2,592,000 still fits in an int, and the final 1000L
	 * makes the product the long 2,592,000,000.
	 */
	public static long PUBLISH_MAX_DAY = 30 * 24 * 3600 * 1000L;//日期选择的最大时间差
	/**
	 * Allows dates from ten seconds before now up to 30 days ahead. The context must be an
	 * Activity, since it is cast and its window anchors the popup.
	 */
	public TimeCalendarUtil(Context context){
		this.context = (Activity) context;
		time = System.currentTimeMillis();
		minTime = time - 10 * 1000;
		maxTime = time + PUBLISH_MAX_DAY;
		init();
	}
	/**
	 * Passing -1 for either bound leaves that side of the date picker unrestricted, because init
	 * skips it.
	 */
	public TimeCalendarUtil(Context context , long minTime, long maxTime){
		this.context = (Activity) context;
		time = System.currentTimeMillis();
		this.minTime = minTime;
		this.maxTime = maxTime;
		init();
	}
	private void setDate(){
		if(timeCalenderChangeListen!=null){
			timeCalenderChangeListen.onTimeCalendChange(y,m,d,hours,minutes,seconds);
		}
	}
	/**
	 * Clears all six parts first, so the first change after opening refills the untouched half
	 * from the pickers instead of reusing values from an earlier session.
	 */
	public void showTimeCalendar(){
		y="";m="";d="";hours="";minutes="";seconds="";
		timePopup.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	private void init() {
		// The view is kept, so this body runs once per instance; the constructors are its only
		// callers.
		if(view == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(
					R.layout.activity_datatimepicker, null);
			datePicker = (DatePicker) view.findViewById(R.id.dpPicker);
			timePicker = (TimePicker) view.findViewById(R.id.tpPicker);
			b_confirm = (Button) view.findViewById(R.id.b_confirm);
			b_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					timePopup.dismiss();
				}
			});
			timePopup = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			timePopup.setOutsideTouchable(true); // 设置PopupWindow可触摸
			timePopup.setFocusable(true); // 获取焦点
			timePopup.setBackgroundDrawable(new BitmapDrawable());
			timePopup.setAnimationStyle(R.style.AnimBottom);
			if(minTime != -1){
				datePicker.setMinDate(minTime);
			}
			if(maxTime != -1){
				datePicker.setMaxDate(maxTime);
			}
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// Starts the date picker on today and registers this object as its change listener.
			datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
			hidYearDay(datePicker);
			
			timePicker.setIs24HourView(true);
			timePicker.setOnTimeChangedListener(this);
			timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		}
	}
	
	/**
	 * Hides one nested child of the date picker by walking its view tree. Below HONEYCOMB it goes
	 * one level deep, above ICE_CREAM_SANDWICH two levels deep, and on the levels in between it
	 * hides nothing. A NumberFormatException from reading the SDK level is ignored.
	 */
	private void hidYearDay(DatePicker mDatePicker){
		try{
			int ver = Integer.valueOf(android.os.Build.VERSION.SDK);
			if(mDatePicker != null){
				if(ver<Build.VERSION_CODES.HONEYCOMB){
					((ViewGroup)mDatePicker.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
				}else if(ver>Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					((ViewGroup)((ViewGroup)mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
				}
			}
		}catch(NumberFormatException e){}
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		y = year+"";
		// The picker's month is zero-based, so index 2 becomes 3 and is padded to "03".
		monthOfYear = monthOfYear+1;
		if(monthOfYear<10){
			m = "0"+monthOfYear;
		}else{
			m = monthOfYear+"";
		}
		if(dayOfMonth<10){
			d= "0"+dayOfMonth;
		}else{
			d= dayOfMonth+"";
		}
		// If no time was picked yet, hour and minute come from the time picker and seconds from
		// the current clock.
		if(hours.equals("")||minutes.equals("")||seconds.equals("")){
			Calendar c = Calendar.getInstance();
			if(timePicker.getCurrentHour()<10){
				hours = "0"+timePicker.getCurrentHour();
			}else{
				hours = timePicker.getCurrentHour()+"";
			}
			if(timePicker.getCurrentMinute()<10){
				minutes = "0"+timePicker.getCurrentMinute();
			}else{
				minutes = timePicker.getCurrentMinute()+"";
			}
			if(c.get(Calendar.SECOND)<10){
				seconds = "0"+c.get(Calendar.SECOND);
			}else{
				seconds = c.get(Calendar.SECOND)+"";
			}
		}
		setDate();
	}
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The time picker has no seconds, so seconds come from the current clock in the GMT+8
		// zone.
		Time ti = new Time("GMT+8");
		ti.setToNow();
		if(hourOfDay<10){
			hours = "0"+hourOfDay;
		}else{
			hours = hourOfDay+"";
		}
		if(minute<10){
			minutes = "0"+minute;
		}else{
			minutes = minute+"";
		}
		if(ti.second<10){
			seconds = "0"+ti.second;
		}else{
			seconds = ti.second+"";
		}
		// Date parts that are still empty are read from the date picker, with the same +1 month
		// shift as in onDateChanged.
		if(y.equals("")||m.equals("")||d.equals("")){
			y = datePicker.getYear()+"";
			if(datePicker.getMonth()+1<10){
				m = "0"+(datePicker.getMonth()+1);
			}else{
				m = (datePicker.getMonth()+1)+"";
			}
			if(datePicker.getDayOfMonth()<10){
				d = "0"+datePicker.getDayOfMonth();
			}else{
				d = datePicker.getDayOfMonth()+"";
			}
		}
		setDate();
	}
}
