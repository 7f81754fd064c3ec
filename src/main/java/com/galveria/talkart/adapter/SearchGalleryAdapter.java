/*
 * Lists galleries from a list of string maps, showing logo, name and address per row, or a single
 * hint row when no list was given.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 画廊item适配器
 */
public class SearchGalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String,String>> data;
	private LayoutInflater inflater;

	public SearchGalleryAdapter(Context context,
								ArrayList<HashMap<String,String>> data) {
		this.context = context;
		this.data = data;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list still reports one row so the empty-state hint in getView has a slot.
		if (data == null) {
			return 1;
		} else {
			return data.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The hint is built fresh on each call and ignores convertView, since it is a plain
		// TextView rather than the inflated row with a holder tag.
		if (data == null) {
			TextView textView = new TextView(context);
			DensityUtils.applyFont(context,textView);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setGravity(Gravity.CENTER);
			textView.setText(context.getResources().getString(R.string.no_gallery_and_please_add));
			textView.setLayoutParams(layoutParams);
			return textView;
		}
		ViewHolder holder=null;
		HashMap<String,String> map = data.get(position);
		// Rows are inflated once and their child views cached in the tag, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.item_search_gallery, null);
			DensityUtils.applyFont(context,convertView);
			holder=new ViewHolder();
			holder.ivPic=(SimpleDraweeView)convertView.findViewById(R.id.iv_gallery_pic);
			holder.tvName=(TextView)convertView.findViewById(R.id.tv_gallery_name);
			holder.tvAddress=(TextView)convertView.findViewById(R.id.tv_gallery_address);
			holder.ivDivider=(ImageView)convertView.findViewById(R.id.iv_divider);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		holder.tvName.setText(map.get("name"));
		holder.tvAddress.setText(context.getResources().getString(R.string.address) + ": "+map.get("address"));
		holder.ivPic.setImageURI(Uri.parse(PathUtil.getUrlPath11(map.get("logo"))));
		// The last row hides its divider and every other row shows it again, because a recycled
		// row may still carry the hidden state.
		if (position == data.size()-1) {
			holder.ivDivider.setVisibility(View.INVISIBLE);
		}else {
			holder.ivDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		SimpleDraweeView ivPic;  //画廊图标
		TextView tvName;         //画廊名称
		TextView tvAddress;		 //地址
		ImageView ivDivider;     //分割线
	}
	
	/**
	 * Replaces the last slash in sortValue with sortBy, e.g. "price/asc" with "_" gives
	 * "price_asc"; null or empty gives "", and text without a slash comes back unchanged.
	 */
	public String getResultString(String sortValue,String sortBy){
		if (sortValue==null||sortValue.equals("")) {
			return "";
		}
		int index=sortValue.lastIndexOf("/");
		if (index<0) {
			return sortValue;
		}
		String result=sortValue.substring(0,index)+sortBy+sortValue.substring(index+1,sortValue.length());
		return result;
	}
}
