/*
 * Flags are kept by index into the unfiltered list, and choiseIndex maps a shown position back to
 * that index once the filter has taken its snapshot in mUnfilteredData. Each tap flips a flag,
 * sends HANDLER_WHAT_CHOISE_FRIEND with the new count in arg1 to the constructor's Handler, and
 * redraws. setSelectedIds pre-marks friends by uid. getChoiseFriend reads the flags back over the
 * unfiltered list.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ChoosePaintFriendsActivity;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ListView variant where choice is a boolean per friend and the chosen count is reported
 * through a Handler.
 */
public class ChoosePaintFriendsAdapter extends BaseAdapter implements SectionIndexer,Filterable {
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Holds the rows shown; it is replaced by setData and by each filter result.
	 */
	private ArrayList<FriendBean> mList;
	
	/**
	 * Must be non-null before any tap, since both click listeners call obtainMessage on it.
	 */
	private Handler mHandler;
	
	/**
	 * One flag per friend of the unfiltered list (per position until a filter runs); setData grows
	 * it only when given a longer list, and filtering does not resize it.
	 */
	private boolean [] choiseArray;
	/**
	 * Defaults to false and is set only through setSingleChoise.
	 */
	protected boolean singleChoice;
	private List<String> selectedList;
	/**
	 * Stays null until the first filtering, which snapshots mList at that moment; later setData
	 * calls do not update it.
	 */
	ArrayList<FriendBean> mUnfilteredData;
	private myFilter mFilter;
	

	
	/**
	 * A null list becomes an empty one, and the flags start sized to the list, all false.
	 */
	public ChoosePaintFriendsAdapter(ArrayList<FriendBean> list,Context mContext,Handler handler) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list!=null)
		{
			mList=list;
		}
		else
		{
			mList=new ArrayList<FriendBean>();
		}
		this.mHandler=handler;
		choiseArray=new boolean[mList.size()];
	}
		
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return mList.hashCode();
	}
	/**
	 * Existing flags are kept, and list must be non-null. For example, 3 flags and a 5-item list
	 * grow the array to 5, with the two new flags false. A shorter list leaves the length as it
	 * was.
	 */
	public void setData(ArrayList<FriendBean> list)
	{
		mList=list;
		if(list.size()>choiseArray.length)
			choiseArray=Arrays.copyOf(choiseArray,list.size());
	}
	/**
	 * For example, with mUnfilteredData [a, b, c] and a filtered mList [c], position 0 maps to
	 * index 2. indexOf relies on equals, and an item not found falls back to its own position.
	 */
	private int choiseIndex(int position)
	{
		if(mUnfilteredData==null)
			return position;
		int index=mUnfilteredData.indexOf(mList.get(position));
		return index>=0?index:position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.choose_paint_friends_item, null);
			DensityUtils.applyFont(mContext, convertView);			
			mViewHolder.group=(TextView) convertView.findViewById(R.id.tv_group);
			mViewHolder.name=(TextView) convertView.findViewById(R.id.tv_name);
			mViewHolder.headPic=(SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			mViewHolder.cb=(CheckBox) convertView.findViewById(R.id.cb_choise);
			mViewHolder.ivDivider=(ImageView) convertView.findViewById(R.id.iv_divider);
			mViewHolder.ll_item=(LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		FriendBean item=mList.get(position);
		// Headers show once per run of equal header characters, and their text is set only when
		// visible.
		if(position==0)
		{
			mViewHolder.group.setVisibility(View.VISIBLE);
			mViewHolder.group.setText(item.getHeaderChar());
		}
		else
		{

			String group=item.getHeaderChar();
			if(group.equals(mList.get(position-1).getHeaderChar()))
			{
				mViewHolder.group.setVisibility(View.GONE);
			}
			else
			{
				mViewHolder.group.setVisibility(View.VISIBLE);
				mViewHolder.group.setText(item.getHeaderChar());
			}
		}
		// The divider is hidden under the last row only.
		if(position==mList.size()-1){
			mViewHolder.ivDivider.setVisibility(View.GONE);
		}else{
			mViewHolder.ivDivider.setVisibility(View.VISIBLE);
		}
		mViewHolder.name.setText(item.getNickname());
		mViewHolder.headPic.setImageURI(Uri.parse(item.getPic()));
		// The index is computed once per bind and captured by both listeners below.
		final int index=choiseIndex(position);
		mViewHolder.cb.setChecked(choiseArray[index]);
		mViewHolder.cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When a flag is about to turn on in single mode, every flag is cleared first and
				// then this one is flipped; turning a flag off never clears others.
				if(!choiseArray[index])
				{
					if(singleChoice)
					{
						for (int i = 0; i < choiseArray.length; i++) {
							choiseArray[i]=false;
						}
					}
					
				}
				choiseArray[index]=!choiseArray[index];
				Message msg=mHandler.obtainMessage();
				msg.what=ChoosePaintFriendsActivity.HANDLER_WHAT_CHOISE_FRIEND;
				// The count is read after the flip, so it reflects this tap.
				msg.arg1=getChoiseNumer();
				mHandler.sendMessage(msg);
				notifyDataSetChanged();
			}
		});
		mViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!choiseArray[index])
				{
					if(singleChoice)
					{
						for (int i = 0; i < choiseArray.length; i++) {
							choiseArray[i]=false;
						}
					}
					
				}
				choiseArray[index]=!choiseArray[index];
				Message msg=mHandler.obtainMessage();
				msg.what=ChoosePaintFriendsActivity.HANDLER_WHAT_CHOISE_FRIEND;
				msg.arg1=getChoiseNumer();
				mHandler.sendMessage(msg);
				notifyDataSetChanged();
			}
		});
		if(choiseArray[index])
			mViewHolder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_selected_bg));
		else
			mViewHolder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		return convertView;
	}
	public void setSingleChoise(boolean singleChoise)
	{
		this.singleChoice=singleChoise;
	}

	/**
	 * Counts every true flag, including friends hidden by the current filter.
	 */
	public int getChoiseNumer()
	{
		int count=0;
		for (int i = 0; i < choiseArray.length; i++) {
			if(choiseArray[i])
				count++;
		}
		return count;
	}
	public ArrayList<FriendBean> getChoiseFriend()
	{
		ArrayList<FriendBean> list=new ArrayList<>();
		ArrayList<FriendBean> all=mUnfilteredData!=null?mUnfilteredData:mList;
		// Both bounds are checked because the flag array can be longer than the list after
		// setData.
		for (int j = 0; j < choiseArray.length && j < all.size(); j++) {
			if(choiseArray[j])
			{
				list.add(all.get(j));
			}
		}
		return list;
	}

	// marks the friends whose uids appear in the comma-separated list
	public void setSelectedIds(String selectedId)
	{
		// Null or empty input is ignored. Each uid marks only its first match in the shown mList,
		// existing flags are not cleared, singleChoice is not applied, and nothing is redrawn.
		if (!TextUtils.isEmpty(selectedId)) {
			selectedList= Arrays.asList(selectedId.split(","));
			for (int i = 0; i <selectedList.size() ; i++) {
				for (int j = 0; j < mList.size(); j++) {
					if ((selectedList.get(i)).equals(mList.get(j).getUid())) {
						choiseArray[choiseIndex(j)]=true;
						break;
					}
				}
			}
		}
	}
	class ViewHolder {
		TextView name;
		TextView group;
		SimpleDraweeView headPic;
		CheckBox cb;
		ImageView ivDivider;
		LinearLayout ll_item;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Scans the shown mList and returns the first row whose upper-cased header character
		// equals sectionIndex as a char code, or -1. An empty or null header throws, which is
		// logged and skipped.
		for (int i=0;i<mList.size();i++)
        {
            try {
                if (mList.get(i).getHeaderChar().toUpperCase().charAt(0) ==sectionIndex)
                {
                    return  i;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	@Override
	public Filter getFilter() {
		if(mFilter==null)
		{
			mFilter=new myFilter();
		}
		return mFilter;
	}
	class myFilter extends Filter
	{

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Case-insensitive substring match on nickname; null friends and null nicknames never
			// match. An empty prefix returns the snapshot object itself, so mList and
			// mUnfilteredData then share one list.
			FilterResults results=new FilterResults();
			if(mUnfilteredData==null)
			{
				mUnfilteredData=new ArrayList<FriendBean>(mList);
			}
			if(prefix==null||prefix.length()==0)
			{
				ArrayList<FriendBean> list=mUnfilteredData;
				results.values=list;
				results.count=list.size();
			}
			else
			{
				String prefixString=prefix.toString().toLowerCase();
				ArrayList<FriendBean> unfilteredValues=mUnfilteredData;
				int count=unfilteredValues.size();
				ArrayList<FriendBean> newValues=new ArrayList<FriendBean>(count);
				for (int i = 0; i < count; i++) {
					FriendBean friend=unfilteredValues.get(i);
					if(friend!=null)
					{
						if(friend.getNickname()!=null&&friend.getNickname().toLowerCase().contains(prefixString))
						{
							newValues.add(friend);
						}
					}
				}
				results.values=newValues;
				results.count=newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			mList=(ArrayList<FriendBean>)results.values;
			// An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged.
			if(results.count>0)
			{
				notifyDataSetChanged();
			}
			else
			{
				notifyDataSetInvalidated();
			}
		}
		
	}
}
