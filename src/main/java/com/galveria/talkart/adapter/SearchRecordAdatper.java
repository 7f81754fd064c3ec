/*
 * Adapter for search record rows that inflates item_search_record and caches the row's header,
 * name, content and divider views in a holder kept in the view's tag.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索界面视图适配器
 */
public class SearchRecordAdatper extends BaseAdapter {
	private ArrayList<Map<String,String>> data;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Uses the caller's inflater; data must be non-null because getCount reads its size directly.
	 */
	public SearchRecordAdatper(Context context,
			ArrayList<Map<String,String>> data,LayoutInflater inflater) {
		this.context = context;
		this.data = data;
		this.inflater=inflater;
	}
	
	@Override
	public int getCount() {
		return data.size();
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
		ViewHolder holder = null;
		// Only a new row is inflated, font-styled and given a holder; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_record, null);
			DensityUtils.applyFont(context,convertView);
			holder.ivDivider=(ImageView)convertView.findViewById(R.id.iv_divider);
			holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tvContent=(TextView)convertView.findViewById(R.id.tv_content);
			holder.ivHeader=(ImageView)convertView.findViewById(R.id.iv_header);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView ivHeader;         //头像
		TextView tvName;
		TextView tvContent;
		ImageView ivDivider;        //分隔线
	}

}
