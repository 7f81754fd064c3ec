/*
 * Backs the group list with two lists: data keeps every group from the last setData, and list
 * holds the rows shown. ArrayFilter rebuilds list from data by a case-insensitive match on group
 * name. getCount, getItem and getView all read list, so positions refer to what is on screen. Rows
 * reuse views through a holder and show each group's name and logo.
 */
package com.galveria.talkart.hx.chatx;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组列表适配器
 */
public class GroupAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Rows currently shown; publishResults replaces it with the filter's result list.
	 */
	private List<GroupBean> list = new ArrayList<>();
    /**
     * Full copy of the groups from setData; the filter reads it and never changes it.
     */
    private List<GroupBean> data = new ArrayList<>();
	private Map<Integer, Boolean> map = new HashMap<>();
	ArrayFilter filter;

	public GroupAdapter(Context context) {
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<GroupBean> list) {
		this.list.clear();
		// Both lists get the full set, so a new load shows every group until the next filter call.
		this.list.addAll(list);
		this.data.clear();
		this.data.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder holder = null;
		if (convertView == null) {
			holder = new viewholder();
			convertView = mInflater.inflate(R.layout.item_crowd_layout, null);
			holder.iv_crowdIcon = convertView.findViewById(R.id.iv_crowdIcon);
			holder.tv_crowdName = convertView.findViewById(R.id.tv_crowdName);
			convertView.setTag(holder);
		} else {
			holder = (viewholder) convertView.getTag();
		}
		//自动字体处理
		DensityUtils.applyFont(context, convertView);
		GroupBean bean = list.get(position);
		holder.tv_crowdName.setText(bean.getGroupName());
		// The logo string is parsed to a Uri for the SimpleDraweeView to load.
		holder.iv_crowdIcon.setImageURI(Uri.parse(bean.getGroupLogo()));
		return convertView;
	}

	class viewholder {
		SimpleDraweeView iv_crowdIcon;
		TextView tv_crowdName;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, so every call returns the same filter.
		if(filter == null){
			filter = new ArrayFilter();
		}
		return filter;
	}

	private class ArrayFilter extends Filter{
		/**
		 * 搜索过滤
		 * @param charSequence 搜索文本
		 * @return	过滤结果
		 */
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults results = new FilterResults();
			if(charSequence != null && charSequence.length() != 0){
				String value = charSequence.toString().toLowerCase();
				// Works on a copy of data, because performFiltering runs on a worker thread while
				// setData may change data on the main thread.
				ArrayList<GroupBean> list = new ArrayList<>(data);
				ArrayList<GroupBean> newValues = new ArrayList<>();
				// Substring match with both sides lowercased: typing Art matches a group named
				// Talkart Fans.
				for (GroupBean group : list){
					//按群名搜索
					if (group.getGroupName().toLowerCase().contains(value)) {
						newValues.add(group);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}else{
				// A null or empty query restores every group.
				ArrayList<GroupBean> list = new ArrayList<>(data);
				results.values = list;
				results.count = list.size();
			}
			return results;
		}

		/**
		 * 更新群列表
		 * @param charSequence 搜索文本
		 * @param filterResults 搜索结果
		 */
		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			list = (ArrayList<GroupBean>) filterResults.values;
			// With no matches the list is invalidated rather than just notified of a change.
			if(filterResults.count >0){
				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}
		}
	}
}
