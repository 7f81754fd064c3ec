/*
 * Lists wallet money records and opens a detail screen when a row's description area is tapped.
 * Each record is a string map with keys such as id, desc, addtime, total_fee, status and color.
 * Callers use setData to replace all rows, addData to append more, and getLastId to get the id of
 * the last row. The monetListType chosen in the constructor decides which screen a tap opens, and
 * the record id goes along as an intent extra.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.wallet.TalkartMoneyDetailsActivity;
import com.galveria.talkart.wallet.TalkartRemittanceActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletMonetListAdapter extends RecyclerView.Adapter<WalletMonetListAdapter.WalletMoneyListViewHolder> {
    private Activity activity;
    /**
     * Created empty in both constructors and never reassigned. setData and addData copy entries
     * into it rather than keeping the caller's list.
     */
    private ArrayList<HashMap<String, String>> data;

    public WalletMonetListAdapter(Activity activity) {
        this.activity = activity;
        data = new ArrayList<>();
    }

    int monetListType = 1;

    //默认monetListType = 1：点击打开金额详情
    //monetListType == 2 ：点击打开汇款详情
    public WalletMonetListAdapter(Activity activity, int monetListType) {
        this.activity = activity;
        this.monetListType = monetListType;
        data = new ArrayList<>();
    }

    public void setData(ArrayList<HashMap<String, String>> data) {
        // Clearing comes first, so a null argument leaves the list empty; notifyDataSetChanged
        // then rebinds every row.
        this.data.clear();
        if (data != null)
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<HashMap<String, String>> data) {
        // The count is read before appending, so it is the first inserted position. For example,
        // 20 rows plus 10 new ones notify a range starting at 20 with a count of 10. A null
        // argument changes nothing and sends no notification.
        int itemCount = getItemCount();
        if (data != null) {
            this.data.addAll(data);
            notifyItemRangeInserted(itemCount, data.size());
        }
    }

    public String getLastId() {
        // Returns an empty string when there are no rows or the last entry is null. The returned
        // id can still be null if the map has no "id" key.
        if (data != null && data.size() != 0 && data.get(data.size() - 1) != null) {
            HashMap<String, String> map = data.get(data.size() - 1);
            String id = map.get("id");
            return id;
        }
        return "";
    }

    @Override
    public WalletMoneyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_wallet_money_list, null);
        return new WalletMoneyListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletMoneyListViewHolder holder, int position) {
        HashMap<String, String> stringObjectHashMap = data.get(position);
        final String id = stringObjectHashMap.get("id");
        String channel = stringObjectHashMap.get("channel");
        String desc = stringObjectHashMap.get("desc");
        String currency = stringObjectHashMap.get("currency");
        String total_fee = stringObjectHashMap.get("total_fee");
        String status = stringObjectHashMap.get("status");
        String addtime = stringObjectHashMap.get("addtime");
        String type = stringObjectHashMap.get("type");
        holder.tv_wallet_money_list_desc.setText(desc);
        // A 10-digit value is taken as seconds and gets three zeros appended, turning it into
        // milliseconds for TimeUtils.getTime. Values of any other length are passed on unchanged.
        if(addtime.length() == 10){
            addtime = addtime+"000";
        }
        //时间戳的长度应该是13
        String time = "";
        // A non-numeric addtime lands in the catch, and the time text stays empty.
        try{
            time = TimeUtils.getTime(Long.valueOf(addtime),  "yyyy-MM-dd HH:mm:ss");
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        holder.tv_wallet_money_list_time.setText(time);

        String colorTxt = stringObjectHashMap.get("color");
        holder.tv_wallet_money_list_total.setText(total_fee);
        try{
            // color is read as three comma-separated integers, such as "255,0,0", and fed to
            // Color.rgb. A missing value, fewer than three parts or a non-integer part ends in the
            // catch, which uses the title_bg colour resource instead.
            String[] split = colorTxt.split(",");
            int a = Integer.valueOf(split[0]);
            int b = Integer.valueOf(split[1]);
            int c = Integer.valueOf(split[2]);
            int color = Color.rgb(a, b, c);
            holder.tv_wallet_money_list_total.setTextColor(color);
        }catch(Exception e){
            holder.tv_wallet_money_list_total.setTextColor(activity.getResources().getColor(R.color.title_bg));
            e.printStackTrace();
        }


        holder.tv_wallet_money_list_status.setText(status);
        // A new listener is set on every bind, replacing the one from whatever row this holder
        // showed before. It captures this row's id.
        holder.rl_wallet_money_list_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the remittance screen with the id under "orderid"; any other type
                // opens money details with the id under "id".
                if (monetListType == 2) {
                    Intent intent = new Intent(WalletMonetListAdapter.this.activity, TalkartRemittanceActivity.class);
                    intent.putExtra("orderid",id);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(WalletMonetListAdapter.this.activity, TalkartMoneyDetailsActivity.class);
                    intent.putExtra("id", id);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class WalletMoneyListViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_wallet_money_list_desc;
        private TextView tv_wallet_money_list_desc, tv_wallet_money_list_time, tv_wallet_money_list_total, tv_wallet_money_list_status;

        public WalletMoneyListViewHolder(View itemView) {
            super(itemView);
            DensityUtils.applyFont(itemView.getContext(), itemView);
            rl_wallet_money_list_desc = (RelativeLayout) itemView.findViewById(R.id.rl_wallet_money_list_desc);
            tv_wallet_money_list_desc = (TextView) itemView.findViewById(R.id.tv_wallet_money_list_desc);
            tv_wallet_money_list_time = (TextView) itemView.findViewById(R.id.tv_wallet_money_list_time);
            tv_wallet_money_list_total = (TextView) itemView.findViewById(R.id.tv_wallet_money_list_total);
            tv_wallet_money_list_status = (TextView) itemView.findViewById(R.id.tv_wallet_money_list_status);
        }

    }
}
