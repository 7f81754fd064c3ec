/*
 * Binds one address row in a list whose adapter is OrderFormSiteListActivity's adapter. The
 * constructor keeps that adapter, applies the font and wires the click targets. setData fills in
 * the receiver, the phone and a joined address string, then marks the row by comparing its
 * addressId with the adapter's defaultId and selectId. Clicks on edit, delete, default and the row
 * itself are forwarded with the holder's position to the adapter's onItemClickListener.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormSiteListActivity;
import com.galveria.talkart.utils.DensityUtils;

import java.util.Map;

public class OrderFormSiteListViewHolder extends BaseRecyclerViewHolder {


    private TextView tv_order_from_site_item_name,tv_order_from_site_item_phone,tv_order_from_site_item_address;
    private LinearLayout ll_order_from_site_item_default,ll_order_from_site_item_edit,ll_order_from_site_item_del;
    private ImageView iv_order_from_site_item_default,iv_order_from_site_item_select_top,iv_order_from_site_item_select_bottom;
    /**
     * Set once in the constructor from the adapter argument; its listener, defaultId and selectId
     * are read at click time and bind time, not copied.
     */
    OrderFormSiteListActivity.OrderFormSiteListAdapter orderFormSiteListAdapter;
    public OrderFormSiteListViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter)
    {
        super(itemView,context,adapter);
        // Throws ClassCastException if the holder is created by any other adapter type.
        orderFormSiteListAdapter = (OrderFormSiteListActivity.OrderFormSiteListAdapter)adapter;
        DensityUtils.applyFont(context,itemView);
        // initView runs here once per holder, so each view gets a single listener that stays in
        // place across rebinding.
        initView();
    }

    @Override
    public void initView() {
        tv_order_from_site_item_name=(TextView)itemView.findViewById(R.id.tv_order_from_site_item_name);
        tv_order_from_site_item_phone=(TextView)itemView.findViewById(R.id.tv_order_from_site_item_phone);
        tv_order_from_site_item_address=(TextView)itemView.findViewById(R.id.tv_order_from_site_item_address);
        ll_order_from_site_item_default=(LinearLayout)itemView.findViewById(R.id.ll_order_from_site_item_default);
        iv_order_from_site_item_default=(ImageView)itemView.findViewById(R.id.iv_order_from_site_item_default);
        ll_order_from_site_item_edit=(LinearLayout)itemView.findViewById(R.id.ll_order_from_site_item_edit);
        ll_order_from_site_item_del=(LinearLayout)itemView.findViewById(R.id.ll_order_from_site_item_del);
        iv_order_from_site_item_select_top=(ImageView)itemView.findViewById(R.id.iv_order_from_site_item_select_top);
        iv_order_from_site_item_select_bottom=(ImageView)itemView.findViewById(R.id.iv_order_from_site_item_select_bottom);

        ll_order_from_site_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so a listener set after
                // binding still receives it; with none set, the click does nothing.
                if (orderFormSiteListAdapter.onItemClickListener != null) {
                    orderFormSiteListAdapter.onItemClickListener.onItemEditClickListener(getPosition());
                }
            }
        });
        ll_order_from_site_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFormSiteListAdapter.onItemClickListener != null) {
                    orderFormSiteListAdapter.onItemClickListener.onItemDelClickListener(getPosition());
                }
            }
        });
        ll_order_from_site_item_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFormSiteListAdapter.onItemClickListener != null) {
                    orderFormSiteListAdapter.onItemClickListener.onItemDefaultlickListener(getPosition());
                }
            }
        });
        // Taps on the row outside the three clickable layouts report a selection.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFormSiteListAdapter.onItemClickListener != null) {
                    orderFormSiteListAdapter.onItemClickListener.onItemSelectClickListener(getPosition());
                }
            }
        });

    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {

        // The holder argument is unused; this holder's own views are filled.
        String selectId=orderFormSiteListAdapter.selectId;

        // Each of these keys must be present and non-null, or toString throws
        // NullPointerException.
        String addressId=map.get("addressId").toString();
        String receiver=map.get("receiver").toString();
        String tel=map.get("tel").toString();
        String regionName=map.get("regionName").toString();
        String cityName=map.get("cityName").toString();
        String countyName=map.get("countyName").toString();
        String townName=map.get("townName").toString();
        String street=map.get("street").toString();

        tv_order_from_site_item_name.setText(receiver);
        tv_order_from_site_item_phone.setText(tel);

        StringBuffer sb=new StringBuffer();
        sb.append(regionName);
        // The city is skipped when it equals the region; for example region "X", city "X", county
        // "Y", town "Z" and street "W" give "XYZ W".
        if(!regionName.equals(cityName))
            sb.append(cityName);
        sb.append(countyName);
        sb.append(townName);
        sb.append(" "+street);

        tv_order_from_site_item_address.setText(sb.toString());

        // Both branches set a drawable, because otherwise a recycled row would keep the previous
        // row's image; a null defaultId throws NullPointerException.
        if(orderFormSiteListAdapter.defaultId.equals(addressId))
            iv_order_from_site_item_default.setImageDrawable(context.getResources().getDrawable(R.drawable.register_checkbox_1));
        else
            iv_order_from_site_item_default.setImageDrawable(context.getResources().getDrawable(R.drawable.register_checkbox_2));

        if(selectId.equals(addressId))
        {
            iv_order_from_site_item_select_top.setVisibility(View.VISIBLE);
            iv_order_from_site_item_select_bottom.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE hides the markers but keeps their space, so the row height does not change
            // with selection.
            iv_order_from_site_item_select_top.setVisibility(View.INVISIBLE);
            iv_order_from_site_item_select_bottom.setVisibility(View.INVISIBLE);
        }

    }
}
