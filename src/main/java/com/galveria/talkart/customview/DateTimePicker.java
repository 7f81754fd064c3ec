package com.galveria.talkart.customview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.galveria.talkart.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DateTimePicker extends FrameLayout implements NumberPicker.OnValueChangeListener {

	private Calendar mDate;
	private Calendar mTempDate;
	private Calendar mMinDate;
	private Calendar mMaxDate;

	private Calendar[] calendarValues = new Calendar[5];

	private NumberPicker mDateSpinner;

	ArrayList<String> mDateDisplayValues = new ArrayList<String>();

	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public DateTimePicker(Context context) {
		super(context);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The constructors inflate nothing, so this must run before the view is used.
	 */
	public void initTimePicker(Calendar calendar, Calendar minDate,
			Calendar maxDate) {
		this.mDate = calendar;
		this.mMinDate = minDate;
		this.mMaxDate = maxDate;

		// The minimum and maximum always become two days before and after now, replacing the
		// arguments.
		mTempDate = Calendar.getInstance();
		mMinDate = Calendar.getInstance();
		mMinDate.add(Calendar.DAY_OF_YEAR, -2);
		mMaxDate = Calendar.getInstance();
		mMaxDate.add(Calendar.DAY_OF_YEAR, 2);

		init();
	}

	/**
	 * Initialise all member variables, find the Views and link events to them
	 */
	private void init() {
		// inflate the layout for the control
		inflate(this.getContext(), R.layout.datedialog, this);
		// The list is always built from the current time, replacing the calendar given to
		// initTimePicker.
		this.mDate = Calendar.getInstance();

		// Init date spinner
		mDateSpinner = (NumberPicker) findViewById(R.id.np_date);
		mDateSpinner.setOnValueChangedListener(this);

		// update controls to initial state
		updateDateControl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.NumberPicker.OnValueChangeListener#onValueChange(android
	 * .widget.NumberPicker, int, int)
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (mOnDateTimeChangedListener != null) {
			// Fires on every spinner change and passes mTempDate, set to the selected date
			// (index 0 is mDate plus one day).
			mTempDate.setTimeInMillis(mDate.getTimeInMillis());
			mTempDate.add(Calendar.DAY_OF_YEAR, newVal + 1);
			mOnDateTimeChangedListener.onDateTimeChanged(this, mTempDate);
		}
	}

	/**
	 * Set the callback that is notified when the selected date changes.
	 * 
	 * @param callback
	 *            the callback, if null will do nothing
	 */
	public void setOnDateTimeChangedListener(
			OnDateTimeChangedListener callback) {
		this.mOnDateTimeChangedListener = callback;
	}

	/**
	 * Update the date picker control
	 */
	private void updateDateControl() {
		this.mDateDisplayValues.clear();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(this.mDate.getTimeInMillis());
		// Clears the old labels first so the spinner never holds labels that don't match its range
		// while the list is rebuilt.
		this.mDateSpinner.setDisplayedValues(null);
		// Builds 10 * 365 = 3650 entries, so the maximum index is 3649.
		for (int i = 0; i < 10 * 365; i++) {

			// Rolling by i days, beginning tomorrow
			c.add(Calendar.DAY_OF_YEAR, 1);
			Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.setTime(c.getTime());
			// Only day-of-year is compared, not the year, so an entry in a later year that lands
			// on today's day-of-year is also labelled as today.
			if (tempCalendar.get(Calendar.DAY_OF_YEAR) == Calendar
					.getInstance().get(Calendar.DAY_OF_YEAR))
				this.mDateDisplayValues.add("今天" + "  "
						+ (String) DateFormat.format("EEEE", c));
			else
				this.mDateDisplayValues.add((String) DateFormat.format(
						"MM月dd日" + "  " + "EEEE", c));
		}
		this.mDateSpinner.setDisplayedValues(this.mDateDisplayValues
				.toArray(new String[mDateDisplayValues.size()]));

		mDateSpinner.setMinValue(0);
		mDateSpinner.setMaxValue((this.mDateDisplayValues.size() - 1));
		// Index 0 is mDate plus one day, so value 2 selects three days after the current time.
		mDateSpinner.setValue(2);
		mDateSpinner.setWrapSelectorWheel(false);
		mDateSpinner.invalidate();
	}

	/**
	 * The callback used to indicate the user changed the date.
	 */
	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, Calendar calendar);
	}
}
