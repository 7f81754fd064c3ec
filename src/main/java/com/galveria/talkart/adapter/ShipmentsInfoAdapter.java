/*
 * RecyclerView adapter for a shipment tracking screen. Position 0 is a header built from one map:
 * carrier logo, status, carrier name, tracking number and a call button. Every later position
 * shows one tracking entry from a list of maps. getItemViewType and onCreateViewHolder choose the
 * header holder or the entry holder, and onBindViewHolder shifts positions by one to index the
 * entry list.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShipmentsInfoAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * Used to inflate rows, to build the call dialog and to place the phone call.
     */
    private Activity activity;

    private ArrayList<HashMap<String, Object>> data;
    /**
     * Header data. While it is null the adapter reports no rows at all.
     */
    private HashMap<String, Object> map;

    public ShipmentsInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both values are replaced together, and every row is rebound through notifyDataSetChanged
     * rather than a ranged notify.
     */
    public void setData(HashMap<String, Object> map, ArrayList<HashMap<String, Object>> data) {
        this.map = map;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 is returned only for position 0, so only the header uses the top layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_shipments_info_top, null);
            return new ShipmentsInfoTopHolder(view, activity, this);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_shipments_info_item, null);
            return new ShipmentsInfoHolder(view, activity, this);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Position 0 gets the header map, and any other position n gets entry n - 1. With three
        // entries, positions 1, 2 and 3 read indices 0, 1 and 2.
        if (position == 0) {
            holder.setData(holder, map);
        } else {
            holder.setData(holder, data.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {

        // No header means 0 rows. A null or empty entry list gives just the header, 1 row.
        // Otherwise the count is the entries plus the header, for example 4 entries give 5.
        if (map == null) {
            return 0;
        } else if (data == null || data.size() == 0) {
            return 1;
        } else {
            return data.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public class ShipmentsInfoTopHolder extends BaseRecyclerViewHolder {

        private SimpleDraweeView iv_order_shipments_info_logo;
        private TextView tv_order_shipments_info_typetext;
        private TextView tv_order_shipments_info_company_name;
        private TextView tv_order_shipments_info_number;
        private ImageView iv_aorder_shipments_info_phone;

        /**
         * super runs first, then initView looks up the children inside itemView.
         */
        public ShipmentsInfoTopHolder(View view, Activity activity, RecyclerView.Adapter adapter) {
            super(view, activity, adapter);
            initView();
        }

        @Override
        public void initView() {
            iv_order_shipments_info_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_order_shipments_info_logo);
            tv_order_shipments_info_typetext = (TextView) itemView.findViewById(R.id.tv_order_shipments_info_typetext);
            tv_order_shipments_info_company_name = (TextView) itemView.findViewById(R.id.tv_order_shipments_info_company_name);
            tv_order_shipments_info_number = (TextView) itemView.findViewById(R.id.tv_order_shipments_info_number);
            iv_aorder_shipments_info_phone = (ImageView) itemView.findViewById(R.id.iv_aorder_shipments_info_phone);
        }

        @Override
        public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
            // Returns without touching any view when the header map is null.
            if (map == null) {
                return;
            }
            // Each header value is cast to String, so the map must hold strings under picture,
            // status, com, codenumber and tel.
            String logo = (String) map.get("picture");
            iv_order_shipments_info_logo.setImageURI(Uri.parse(logo));


            String status = (String) map.get("status");
            tv_order_shipments_info_typetext.setText(status);

            String company_name = (String) map.get("com");
            tv_order_shipments_info_company_name.setText(company_name);


            String order_number = (String) map.get("codenumber");
            tv_order_shipments_info_number.setText(order_number);


            // Declared final so the click listener can read the number when the icon is tapped.
            final String telephone = (String) map.get("tel");
            iv_aorder_shipments_info_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TalkartAlertDialog dialog = new TalkartAlertDialog(ShipmentsInfoAdapter.this.activity);
                    dialog.setContent("是否呼叫快递官方电话？");
                    TalkartAlertButton button_ok = new TalkartAlertButton();
                    button_ok.setText("确定");
                    TalkartAlertButton button_cancel = new TalkartAlertButton();
                    button_cancel.setText("取消");
                    dialog.setIcon(R.drawable.tel_icon);
                    button_cancel.setTextColor(R.color.shuohua_gray_1);
                    dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int index) {
                            // index 0 is the first button passed to setButtons, the confirm
                            // button, and only it places the call. Either button closes the
                            // dialog.
                            if (index == 0) {
                                ActivityCompatUtil.getInstance().callPhone(ShipmentsInfoAdapter.this.activity, telephone);
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.setButtons(button_ok, button_cancel);
                    dialog.show();
                }
            });


        }
    }


    public class ShipmentsInfoHolder extends BaseRecyclerViewHolder {

        View v_shipments_info_index_1;
        View v_shipments_info_index_2;
        View v_shipments_info_index_3;
        TextView tv_shipments_info_text;
        TextView tv_shipments_info_time;

        public ShipmentsInfoHolder(View view, Activity activity, RecyclerView.Adapter adapter) {
            super(view, activity, adapter);
            initView();
        }

        @Override
        public void initView() {
            v_shipments_info_index_1 = itemView.findViewById(R.id.v_shipments_info_index_1);
            v_shipments_info_index_2 = itemView.findViewById(R.id.v_shipments_info_index_2);
            v_shipments_info_index_3 = itemView.findViewById(R.id.v_shipments_info_index_3);
            tv_shipments_info_text = (TextView) itemView.findViewById(R.id.tv_shipments_info_text);
            tv_shipments_info_time = (TextView) itemView.findViewById(R.id.tv_shipments_info_time);
        }

        /**
         * getPosition() returns 1 for the first entry below the header. That entry hides its upper
         * line, gets a 15dp dot with the phone-style background and a yellow lower line. Every
         * later entry shows grey lines and a 10dp dot. Both branches set all three views, so a
         * recycled holder carries nothing over.
         */
        @Override
        public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
            if (getPosition() == 1) {//第一个位置
                v_shipments_info_index_1.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 15));
                v_shipments_info_index_2.setLayoutParams(layoutParams);
                v_shipments_info_index_2.setBackgroundResource(R.drawable.back_action_deal_phone);
                v_shipments_info_index_3.setBackgroundColor(context.getResources().getColor(R.color.talkary_yellow));
            } else {
                v_shipments_info_index_1.setVisibility(View.VISIBLE);
                v_shipments_info_index_1.setBackgroundColor(context.getResources().getColor(R.color.shuohua_gray_12));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
                v_shipments_info_index_2.setLayoutParams(layoutParams);
                v_shipments_info_index_2.setBackgroundResource(R.drawable.back_order_shipments_index_2);
                v_shipments_info_index_3.setBackgroundColor(context.getResources().getColor(R.color.shuohua_gray_12));
            }
            // The entry text is read from the key context and the time from time, and both are
            // cast to String.
            String text = (String) map.get("context");
            tv_shipments_info_text.setText(text);

            String time = (String) map.get("time");
            tv_shipments_info_time.setText(time);

        }
    }
}
