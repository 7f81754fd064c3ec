/*
 * Lists interest names, each with a cancel button, in a list widget. Each button tap reports the
 * row's name and the adapter's state value through a callback that must be set beforehand. Rows
 * are recycled through a holder stored in the tag, and the last row hides its divider.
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

/**
 * 我的关注-兴趣适配器
 */
public class MyInterestingAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> data;
    private LayoutInflater inflater;
    private UnInterestCallback callback;
    /**
     * Starts at 0 and becomes 1 once the last row has been bound; nothing here sets it back.
     */
    private int state;

    public MyInterestingAdapter(Context context, ArrayList<String> data) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged. A null list makes getCount throw.
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        String name = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_interesting, null);
            DensityUtils.applyFont(context, convertView);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_my_interest_painter_name);
            holder.btnUnInterest = (TextView) convertView.findViewById(R.id.btn_myinterest_uninterest);
            holder.ivDivider = (ImageView) convertView.findViewById(R.id.iv_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(name);
        holder.btnUnInterest.setText(context.getResources().getString(R.string.cancel_interest));

        // A new listener is attached on every bind, so a recycled button reports the name of the
        // row it now shows.
        holder.btnUnInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The second argument is the state field's value at tap time, not the row
                    // position.
                    callback.callback(name, state);
                } else {
                    // Tapping with no callback set throws instead of being ignored.
                    throw new RuntimeException("please set callback listener");
                }
            }
        });

        if (position == data.size() - 1) {
            holder.ivDivider.setVisibility(View.INVISIBLE);
            state = 1;
        } else {
            holder.ivDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivDivider;
        TextView btnUnInterest;//操作管理
    }

    public void setCallback(UnInterestCallback callback) {
        this.callback = callback;
    }

    public interface UnInterestCallback {
        public void callback(String name, int position);
    }
}
