/*
 * Fills grid cells for items ending soon from maps holding "author", "pic" and "end_time". Each
 * cell shows the first picture, the author followed by a works label, and a countdown text.
 * getView parses end_time with a shared formatter and passes the date to getSquareTime, which
 * compares it with the current time to pick the label.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SquareStickGridViewAdapter extends ArrayAdapter<Map<String,Object>> {

	private Context ctx;
	/**
	 * Reads end_time in year-month-day hour:minute:second form; one instance serves every cell of
	 * this adapter.
	 */
	SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

	public SquareStickGridViewAdapter(Context context, int resource, List<Map<String, Object>> data) {
		super(context, resource, data);
		ctx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflation and font setup run only for a new cell; a recycled cell keeps its font and has
		// every field overwritten below.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_square_stick_gv, null);
			DensityUtils.applyFont(ctx,convertView);
		}


		TextView tv_stick_name = (TextView) convertView.findViewById(R.id.gv_stick_name);
		TextView tv_stick_time = (TextView) convertView.findViewById(R.id.gv_stick_time);
		SimpleDraweeView iv_stick_pic = (SimpleDraweeView) convertView.findViewById(R.id.gv_stick_pic);


		Map<String,Object> map = getItem(position);
		String artist_name = map.get("author").toString();
		ArrayList<String> pic_list = (ArrayList<String>) map.get("pic");

		// With no pictures the image is cleared, so a recycled cell does not keep the previous
		// item's picture.
		if (pic_list != null && pic_list.size() != 0) {
			iv_stick_pic.setImageURI(Uri.parse(PathUtil.getUrlPath175(pic_list.get(0))));
		} else {
			iv_stick_pic.setImageURI((Uri) null);
		}


		//倒计时
		String endTime = map.get("end_time").toString();
		Date end_time = null;
		// If end_time cannot be parsed it stays null, and the countdown shows empty text.
		try {
			end_time = sdf.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_stick_time.setText(getSquareTime(end_time));
		tv_stick_name.setText(artist_name + ctx.getResources().getString(R.string.works));
		return convertView;

	}

	//计算距离拍卖结束的时间
	private String getSquareTime(Date endTime) {
		// A null date, from a failed parse, gives an empty string.
		if(endTime == null) {
			return "";
		}

		String contentText = "";
		Resources res = ctx.getResources();
		//当前的年月日
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		long currentLong = System.currentTimeMillis();

		// Whole seconds left, negative once the end has passed.
		long endTimeSecond = (endTime.getTime() - currentLong) / 1000;
		//endTime.getTime() 方法获取的是毫秒数，除以1000 就是秒数了

		Calendar c2 = Calendar.getInstance();
		c2.setTime(endTime);
		int year = c2.get(Calendar.YEAR);
		int month = c2.get(Calendar.MONTH);
		int day = c2.get(Calendar.DAY_OF_MONTH);

		//如果是同年同月
		if (currentYear == year && currentMonth == month) {
			//如果日期不同
			if (currentDay != day) {
				// Within the same month the gap is counted in calendar days, so an end on day 14
				// seen on day 10 reads 4 days whatever the hour.
				contentText = res.getString(R.string.distance_to_end) + (day - currentDay) + res.getString(R.string.days);
			} else {
				//同一天的情况下
				//同一天并且距离结束时间大于30分钟
				if (endTimeSecond > 1800) {
					// On the end day, more than 1800 seconds left shows the end-today text, fewer
					// but still positive shows about-to-end, and anything else shows the ended
					// text.
					contentText = res.getString(R.string.end_today);
				} else if (endTimeSecond < 1800 && endTimeSecond > 0) {
					//如果小于30分钟
					contentText = res.getString(R.string.about_to_end);
				} else {
					contentText = res.getString(R.string.auction_end);
				}
			}
		} else {
			//如果不是同年，或者不是同月，那么就按照距离结束的天数去算，使用秒时间戳计算
			int endTime_int = (int) (endTimeSecond / 86400);
			// Across months or years, whole days are taken from the seconds left and truncated: 2
			// days and 5 hours is 190800 seconds, and 190800 / 86400 gives 2.
			contentText = res.getString(R.string.distance_to_end) + endTime_int + res.getString(R.string.days);
		}

		return contentText;
	}

}
