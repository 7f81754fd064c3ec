/*
 * A ListView adapter whose rows each come from a map with the keys "logo", "nickname", "contents",
 * "add_time" and "num". Each row shows the logo image, the nickname, the first entry of "contents"
 * after a forbidden-reason label, a formatted add time and the number. resetData replaces the rows
 * and addData appends to them, and both trigger a redraw. Inflated rows keep a view holder in
 * their tag so recycled rows skip the view lookups.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class LogCabinAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list and copies the caller's entries into it, so later changes to the
     * caller's list show only after resetData or addData runs again.
     */
    private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater mInflater;

    public LogCabinAdapter(Context ctx) {
        this.context = ctx;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HashMap<String, Object> getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mList.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        View view;
        HashMap<String, Object> item = mList.get(position);
        // A fresh row is inflated and its views are looked up once, then the holder is stored in
        // the tag so a recycled convertView can reuse it.
        if (convertView == null) {
            holder = new viewHolder();
            view = mInflater.inflate(R.layout.log_cabin_item_layout, null);
            holder.rl_logo = view.findViewById(R.id.rl_logo);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_add_time = view.findViewById(R.id.tv_add_time);
            holder.tv_num = view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
            view = convertView;
        }
        String logo = (String) item.get("logo");
        holder.rl_logo.setImageURI(Uri.parse(logo));
        String nickname = String.valueOf(item.get("nickname"));
        holder.tv_name.setText(nickname);
        String content = "";
        // If "contents" is missing or empty, get(0) throws, the catch swallows it and content
        // stays "", so the row shows only the reason label.
        ArrayList<String> ct = (ArrayList<String>) item.get("contents");
        try {
            content = ct.get(0);
        } catch (Exception e) {
        }
        holder.tv_content.setText(context.getResources().getString(R.string.forbidden_reason) + content);
        String time = String.valueOf(item.get("add_time"));
        holder.tv_add_time.setText(TimeUtils.showTimeBylogCabin(time));
        // Going through String.valueOf lets "num" be stored either as a number or as a numeric
        // string; a non-numeric value throws NumberFormatException here.
        int num = Integer.parseInt(String.valueOf(item.get("num")));
        holder.tv_num.setText(String.valueOf(num));
        // The font is applied on every bind, recycled rows included.
        DensityUtils.applyFont(context, view);
        return view;
    }

    /**
     * The list is cleared before the null check, so passing null leaves the list empty and still
     * refreshes it.
     */
    public void resetData(ArrayList<HashMap<String, Object>> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows; with null data it only refreshes.
     */
    public void addData(ArrayList<HashMap<String, Object>> data) {
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views so getView can fill a recycled row without calling findViewById.
     */
    class viewHolder {
        private SimpleDraweeView rl_logo;
        private TextView tv_name,tv_content,tv_add_time,tv_num;
    }
}
