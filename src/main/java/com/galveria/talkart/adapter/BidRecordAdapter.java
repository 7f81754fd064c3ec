/*
 * Fills a ListView with bid records, each a map holding anonyme, name, user_id, bidder and
 * add_time. Each row shows the reformatted time, the price grouped with a yuan sign and the bidder
 * name, with the first row in red and the rest in gray. An anonymous bid is labelled as the
 * viewer's own when its user_id matches the signed-in user. Tapping a non-anonymous row opens that
 * bidder's profile.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BidRecordAdapter extends BaseAdapter {

    private ArrayList<Map<String, Object>> list;
    private LayoutInflater mInflater;
    private Context context;
    private Map<Integer, View> mapView = new HashMap<Integer, View>();
    SimpleDateFormat sdformat;
    SimpleDateFormat df;

    public BidRecordAdapter(ArrayList<Map<String, Object>> listInfo, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (listInfo == null) {
            this.list = new ArrayList<Map<String, Object>>();
        } else {
            this.list = listInfo;
        }
        this.context = context;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Times arrive as yyyy-MM-dd HH:mm:ss and are shown as month and day with Chinese markers
        // plus the time, dropping the year.
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df = new SimpleDateFormat("MM月dd日 HH:mm:ss");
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
        // Every row gets the same id, the hash code of the whole list.
        return list.hashCode();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        viewHolder holder;
        // Rows are cached per position in mapView and the convertView passed in is ignored, so
        // each position is inflated once and its view is rebound with current data on every later
        // call.
        if (mapView.get(position) == null) {
            holder = new viewHolder();
            contentView = mInflater.inflate(R.layout.bid_record_item_layout, null);
            holder.bidTime = (TextView) contentView.findViewById(R.id.tv_bid_time);
            holder.name = (TextView) contentView.findViewById(R.id.tv_name);
            holder.price = (TextView) contentView.findViewById(R.id.tv_price);
            holder.tv_divider = contentView.findViewById(R.id.tv_divider);
            contentView.setTag(holder);
            mapView.put(position, contentView);

        } else {
            contentView = mapView.get(position);
            holder = (viewHolder) contentView.getTag();
        }
        if (position == list.size()) {
            holder.tv_divider.setVisibility(View.GONE);
        }

        Map data = list.get(position);
        // The cast unboxes, so anonyme must be stored as an Integer.
        int anonyme = (int) data.get("anonyme");
        String name = (String) data.get("name");
        final String uid = (String) data.get("user_id");
        String bidder = data.get("bidder").toString();
        NumberFormat nf = NumberFormat.getInstance();
        // bidder must be integer text; the default-locale NumberFormat adds grouping, e.g. "12000"
        // becomes "12,000" where the comma is the separator.
        String price = nf.format(Integer.parseInt(bidder));
        String addTime = data.get("add_time").toString();
        Date date;
        try {
            date = sdformat.parse(addTime);
            addTime = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.bidTime.setText(addTime);
        holder.price.setText("￥" + price);
        if (anonyme == 0) {
            holder.name.setText(name);
        } else {
            // Only the signed-in user sees their own anonymous bid marked as theirs; other viewers
            // still see the stored name.
            String uidCurrent = UserInfoBean.getUserInfo(context).getUid();
            if (uidCurrent.equals(uid)){
                holder.name.setText("我(匿名)");
            }else {
                holder.name.setText(name);
            }
        }
        if (position == 0) {
            // Opaque red in ARGB, marking the top row.
            holder.name.setTextColor(0xffff0000);
            holder.price.setTextColor(0xffff0000);
            holder.bidTime.setTextColor(0xffff0000);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
            holder.price.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
            holder.bidTime.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
        }
        // A fresh listener per bind captures this row's anonyme and uid.
        contentView.setOnClickListener(new myOnclick(anonyme, uid));
        DensityUtils.applyFont(context, contentView);
        return contentView;
    }

    class myOnclick implements View.OnClickListener {

        int anonyme;
        String uid;

        public myOnclick(int anonyme, String uid) {
            this.anonyme = anonyme;
            this.uid = uid;
        }

        public void onClick(View v) {
            // Anonymous bidders don't open a profile
            if (anonyme != 0) {
                return;
            }
            Intent intent = new Intent(context, PersonalDetailsActivity.class);
            intent.putExtra("fid", uid);
            context.startActivity(intent);
        }

    }


    class viewHolder {
        TextView name;
        TextView bidTime;
        TextView price;
        View tv_divider;
    }
}
