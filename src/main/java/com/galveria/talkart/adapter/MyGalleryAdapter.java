/*
 * Binds a list of gallery records, each a string map, into rows showing a picture, a name and a
 * location line. Callers pass a new list through setData, which triggers a redraw. getView then
 * reads the keys "name", "area", "city" and "logo" for each row and reuses inflated rows through a
 * holder stored in the row's tag.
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
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的关注-画廊适配器
 */
public class MyGalleryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and replaceable through setData; a null list counts as empty in getCount.
     */
    public ArrayList<HashMap<String, String>> data;
    private boolean isMyGallery;

    public MyGalleryAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setMyGallery(boolean isMyGallery){
        this.isMyGallery = isMyGallery;
    }

    public boolean isMyGallery(){
        return isMyGallery;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Read before the recycle check, so a position past the list's end throws here.
        HashMap<String, String> itemData = data.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_gallery, null);
            DensityUtils.applyFont(context, convertView);
            holder = new ViewHolder();
            holder.ivPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_gallery_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_gallery_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_gallery_address);
            holder.ivDivider = convertView.findViewById(R.id.iv_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(itemData.get("name"));
        // The address line is the area followed directly by the city, with no separator.
        holder.tvAddress.setText(itemData.get("area") + itemData.get("city"));
        holder.ivPic.setImageURI(Uri.parse(itemData.get("logo")));
        // Only the final row hides its divider. The else branch matters because a recycled row may
        // still be INVISIBLE from an earlier last position.
        if(position == data.size() -1) {
            holder.ivDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.ivDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views in its tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        SimpleDraweeView ivPic;
        TextView tvName;
        TextView tvAddress;
        View ivDivider;
    }

}
