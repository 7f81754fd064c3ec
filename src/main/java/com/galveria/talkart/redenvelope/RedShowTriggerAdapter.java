/*
 * Shows a JSON array of trigger entries as selectable labels and tracks one selected id in
 * triggerId. Binding highlights the label whose id matches triggerId. A tap calls
 * setTriggerSelected unless isEventFreeze is set. setTriggerSelected stores the id, sends the
 * matching entry's id, name and desc to the listener, and rebinds every row so the highlight
 * moves.
 */
package com.galveria.talkart.redenvelope;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedShowTriggerAdapter extends RecyclerView.Adapter<RedShowTriggerAdapter.TriggerHolder>{

	private Activity activity;
	private JSONArray jsonArray;
	RedShowTriggerListener redShowTriggerListener;

	/**
	 * Replaces the array reference and rebinds everything; triggerId is kept, so a selection
	 * carries over when the new array has an entry with the same id.
	 */
	public void setData(JSONArray jsonArray){
		this.jsonArray=jsonArray;
		notifyDataSetChanged();
	}

	RedShowTriggerAdapter(Activity activity){
		this.activity=activity;
	}

	@Override
	public int getItemCount() {
		if (jsonArray ==null) {
			return 0;
		}
		return jsonArray.length();
	}

	@Override
	public TriggerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_red_show_trigger_item, null);
		TriggerHolder holder=new TriggerHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(TriggerHolder holder, int position) {
		JSONObject object = jsonArray.optJSONObject(position);
		// Entries that are not JSON objects are shown blank and unselected.
		if (object == null) {
			holder.tv_red_show_trigger_text.setText("");
			holder.tv_red_show_trigger_text.setOnClickListener(null);
			setImageSelected(holder,false);
			return;
		}
		final String id = object.optString("id");
		String name = object.optString("name");
		String remark = object.optString("remark");
		// The highlight comes only from comparing with triggerId, which keeps recycled holders
		// correct.
		setImageSelected(holder,id.equals(triggerId));
		holder.tv_red_show_trigger_text.setText(name);
		holder.tv_red_show_trigger_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the flag is set, taps do nothing, but direct calls to setTriggerSelected
				// still change the selection.
				if (!isEventFreeze){
					setTriggerSelected(id);
				}
			}
		});
	}

	public class TriggerHolder extends RecyclerView.ViewHolder{
		ImageView iv_red_show_trigger_img;
		TextView tv_red_show_trigger_text;

		public TriggerHolder(View itemView) {
			super(itemView);
			DensityUtils.applyFont(activity,itemView);
			tv_red_show_trigger_text=(TextView) itemView.findViewById(R.id.tv_red_show_trigger_text);
			iv_red_show_trigger_img=itemView.findViewById(R.id.iv_red_show_trigger_img);
		}
	}

	/**
	 * Switches the label background, the text colour and the tick image together, so selected and
	 * unselected rows never mix styles.
	 */
	private void setImageSelected(TriggerHolder holder,boolean isSelect){
		if (isSelect) {
			holder.tv_red_show_trigger_text.setBackgroundResource(R.drawable.back_red_show_label_bg);
			holder.tv_red_show_trigger_text.setTextColor(activity.getResources().getColor(R.color.chat_date_color));
			holder.iv_red_show_trigger_img.setVisibility(View.VISIBLE);
		}else {
			holder.tv_red_show_trigger_text.setBackgroundResource(R.drawable.back_publish_label_bg_no);
			holder.tv_red_show_trigger_text.setTextColor(activity.getResources().getColor(R.color.shuohua_gray_1));
			holder.iv_red_show_trigger_img.setVisibility(View.GONE);
		}
	}

	private String triggerId="";
	/**
	 * An id that matches no entry is still stored: no callback fires and, after the rebind, no row
	 * is highlighted.
	 */
	public void setTriggerSelected(String triggerId){
		this.triggerId=triggerId;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			if (object == null) {
				continue;
			}
			String id = object.optString("id");
			// The break sits inside the listener check, so with no listener the loop scans to the
			// end without any effect.
			if (triggerId.equals(id)) {
				if (redShowTriggerListener!=null) {
					String name = object.optString("name");
					// The callback takes desc, while onBindViewHolder reads remark and never shows
					// it.
					String desc = object.optString("desc");
					redShowTriggerListener.redShowTrigger(id,name,desc);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setRedShowTriggerListener(RedShowTriggerListener redShowTriggerListener){
		this.redShowTriggerListener=redShowTriggerListener;
	}

	public interface RedShowTriggerListener{
		void redShowTrigger(String id,String name,String desc);
	}

	/**
	 * Public flag that gates user taps only; it starts as false.
	 */
	public boolean isEventFreeze=false;
}
