/*
 * Lists cities grouped by province for a ListView. Each row is a string map holding a province
 * name, a city name and a "number". A row shows its province header only when its province differs
 * from the previous row's "province_name". It shows a divider only when the next row has the same
 * "province_name". So the grouping only looks right when rows arrive sorted by province.
 * getPositionForSection finds the first row whose "city" starts with a given character code.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.EverywhereGalleryActivity;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 天下画廊的城市列表Adapter
 */
public class EverywhereGalleryAdapter extends BaseAdapter implements SectionIndexer {
    private final LayoutInflater inflater;
    private final ArrayList<Map<String, String>> data;
    private final Context context;

    public EverywhereGalleryAdapter(Context context, ArrayList<Map<String, String>> data) {
        this.data = data;
        this.context = context;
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
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Map<String, String> item = data.get(position);
        // Inflation, font adjustment and view lookup happen only for new views. Recycled views
        // reuse the ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_everywhere_gallery, null);
            DensityUtils.applyFont(this.context, convertView);
            holder = new ViewHolder();
            holder.tvProvinceName = (TextView) convertView.findViewById(R.id.tv_province_name);
            holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.tv_city_number = (TextView) convertView.findViewById(R.id.tv_city_number);
            holder.ivDivider = (ImageView) convertView.findViewById(R.id.iv_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String proName;
        String cityName;
        String number;
        proName = item.get(EverywhereGalleryActivity.PROVINCE_NAME);
        cityName = item.get(EverywhereGalleryActivity.CITY_NAME);
        number = item.get("number");
        // Example with provinces A, A, B: the header is visible at rows 0 and 2 and gone at row 1.
        if (position == 0) {
            holder.tvProvinceName.setVisibility(View.VISIBLE);
        } else {
            String preProName = data.get(position - 1).get("province_name");
            if (!proName.equals(preProName)) {
                holder.tvProvinceName.setVisibility(View.VISIBLE);
            } else {
                holder.tvProvinceName.setVisibility(View.GONE);
            }
        }
        holder.tvProvinceName.setText(proName);
        holder.tvCityName.setText(cityName);
        // number must be non-null here, because its length is read before the text is set.
        Log.i("number的长度", number.length() + "");
        holder.tv_city_number.setText(number);
        // With A, A, B: row 0 shows the divider because row 1 is also A. Row 1 hides it because
        // row 2 is B. Row 2 hides it as the last row. Checking the last row first keeps position +
        // 1 in range.
        if (data.size() > 0 && position == data.size() - 1) {
            holder.ivDivider.setVisibility(View.GONE);
        } else if (data.size() > 0 && proName.equals(data.get(position + 1).get("province_name"))) {
            holder.ivDivider.setVisibility(View.VISIBLE);
        } else {
            holder.ivDivider.setVisibility(View.GONE);
        }
        return convertView;
    }// end-getView()

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan that compares the first char of "city" with sectionIndex as a char code.
        // It returns -1 when nothing matches and throws if a row has no or an empty "city".
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).get("city").charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    class ViewHolder {
        TextView tvProvinceName;
        TextView tvCityName;
        ImageView ivDivider;
        TextView tv_city_number;
    }
}
