/*
 * Feeds a looping picture strip. getCount reports Integer.MAX_VALUE for any non-empty list, and
 * getView maps each position back into recommendedData by modulo, so scrolling cycles through the
 * same items. Each row shows the map's "pic" URI with its title hidden. A tap passes the row's
 * "type", parsed as an int, and its "id" to TalkartStartUtil.startActivity.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

public class MeinfoNewsAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so changes to it show on the next getView.
     */
    List<Map<String, Object>> recommendedData;
    Context context;
    public MeinfoNewsAdapter(Context context, List<Map<String, Object>> recommendedData) {
       this.recommendedData=recommendedData;
       this.context=context;
    }

    @Override
    public int getCount() {
        if (recommendedData == null || recommendedData.size() == 0) {
            return 0;
        } else {
            // A huge count lets the list scroll without reaching an end. A null or empty list
            // reports 0 instead, which avoids a modulo by zero in getView.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = View.inflate(context, R.layout.square_stick_vlayout, null);
            holder.v_pimage = (SimpleDraweeView) convertView.findViewById(R.id.v_pimage);
            convertView.setTag(holder);
            // The tag was set just before this view was found, but it is the same holder object,
            // so the recycle branch still sees tv_pimage_title.
            holder.tv_pimage_title = (TextView) convertView.findViewById(R.id.tv_pimage_title);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        DensityUtils.applyFont(context, convertView);

        // Wraps the virtual position into the real list: with 3 items, position 7 maps to index 1.
        Map<String, Object> map = recommendedData.get(position % recommendedData.size());
        holder.tv_pimage_title.setVisibility(View.GONE);
        holder.v_pimage.setImageURI(Uri.parse(map.get("pic").toString()));

        final String id = (String) map.get("id");
        final String type = (String) map.get("type");
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // A type that is null or not numeric throws, and the exception is only logged, so
                // such a tap opens nothing.
                try {
                    TalkartStartUtil.startActivity(context, Integer.valueOf(type).intValue(), id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    class viewHolder {
        SimpleDraweeView v_pimage;
        TextView tv_pimage_title;
    }

}
