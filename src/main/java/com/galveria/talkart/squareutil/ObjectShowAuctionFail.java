/*
 * Fills an auction detail layout from a map of item values. initView inflates the layout and
 * caches its text views, so it must run before setData. setData copies the map's price, range,
 * fidelity, freight, size and end time entries into those views. Values are cast to String, so
 * these keys must hold strings or be absent.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galveria.talkart.R;

import java.util.Map;

public class ObjectShowAuctionFail extends ObjectShowItemBase {

    private View typeView;
    private TextView tv_publish_object_auctionfail_price;
    private TextView tv_publish_object_auctionfail_size;
    private TextView tv_publish_object_auctionfail_endtime;
    private TextView tv_publish_object_auction_fail;


    private TextView tv_price_desc_start_price;
    private TextView tv_price_desc_plus_range;
    private TextView tv_price_desc_fidelity;
    private TextView tv_price_desc_delay;
    private TextView tv_price_logistics;

    public ObjectShowAuctionFail(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        typeView = inflater.inflate(R.layout.publish_object_auctionfail, null);
        tv_publish_object_auctionfail_price = typeView.findViewById(R.id.tv_publish_object_auctionfail_price);
        tv_publish_object_auctionfail_size = typeView.findViewById(R.id.tv_publish_object_auctionfail_size);
        tv_publish_object_auctionfail_endtime = typeView.findViewById(R.id.tv_publish_object_auctionfail_endtime);
        tv_publish_object_auction_fail = typeView.findViewById(R.id.tv_publish_object_auction_fail);

        tv_price_desc_start_price = typeView.findViewById(R.id.tv_price_desc_start_price);
        tv_price_desc_plus_range = typeView.findViewById(R.id.tv_price_desc_plus_range);
        tv_price_desc_fidelity = typeView.findViewById(R.id.tv_price_desc_fidelity);
        tv_price_desc_delay = typeView.findViewById(R.id.tv_price_desc_delay);
        tv_price_logistics = typeView.findViewById(R.id.tv_price_logistics);
        return typeView;
    }

    @Override
    public void setData(Map<String, Object> map) {
        String start_price = (String) map.get("starting_price");
        tv_price_desc_start_price.setText(start_price);

        String range = (String) map.get("range");
        // Range is written only when non-empty, so an empty value keeps whatever text the view
        // already had.
        if (!TextUtils.isEmpty(range)) {
            tv_price_desc_plus_range.setText(range);
        }

        String fidelity = (String) map.get("fidelity");
        // Codes 0 to 3 pick the first to fourth fidelity string, and a missing or empty value
        // falls back to the first. Any other code leaves the text unchanged.
        if (!TextUtils.isEmpty(fidelity)) {
            if (fidelity.equals("0")) {
                tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity1));
            } else if (fidelity.equals("1")) {
                tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity2));
            } else if (fidelity.equals("2")) {
                tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity3));
            } else if (fidelity.equals("3")) {
                tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity4));
            }
        } else {
            tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity1));
        }

        // Types 10 and 11 replace the fidelity text with "--". A missing type throws inside the
        // try and leaves the fidelity text as set above.
        try {
            String type = (String) map.get("type");
            if (type.equals("10") || type.equals("11")) {
                tv_price_desc_fidelity.setText("--");
            }
        } catch (Exception e) {

        }

        tv_price_desc_delay.setText(context.getResources().getString(R.string.price_wave));

        String freight = (String) map.get("freight");
        // Freight "0" shows a fixed label, any other non-empty value is shown as is, and a missing
        // or empty value shows "--".
        if (freight != null && !TextUtils.isEmpty(freight)) {
            if (freight.equals("0")) {
                tv_price_logistics.setText("\u5305\u90ae");
            } else {
                tv_price_logistics.setText(freight);
            }
        } else {
            tv_price_logistics.setText("--");
        }

        String size1 = (String) map.get("size1");
        String size2 = (String) map.get("size2");
        String size3 = (String) map.get("size3");
        // Size needs at least the first two dimensions. size1 60 and size2 40 give "60 x 40cm",
        // and size3 5 makes it "60 x 40 x 5cm"; without both, the view is cleared and hidden.
        if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)) {
            if (!TextUtils.isEmpty(size3)) {
                tv_publish_object_auctionfail_size.setText(size1 + " x " + size2 + " x " + size3 + "cm");
            } else {
                tv_publish_object_auctionfail_size.setText(size1 + " x " + size2 + "cm");
            }
            tv_publish_object_auctionfail_size.setVisibility(View.VISIBLE);
        } else {
            tv_publish_object_auctionfail_size.setText("");
            tv_publish_object_auctionfail_size.setVisibility(View.GONE);
        }
        try {
            // A missing end_time throws here, which clears both the end time and the price, so the
            // price is shown only when an end time is present.
            String end_time = map.get("end_time").toString();
            tv_publish_object_auctionfail_endtime.setText(end_time);
            tv_publish_object_auctionfail_price.setText(start_price);
        } catch (Exception e) {
            e.printStackTrace();
            tv_publish_object_auctionfail_price.setText("");
            tv_publish_object_auctionfail_endtime.setText("");
        }
    }
}
