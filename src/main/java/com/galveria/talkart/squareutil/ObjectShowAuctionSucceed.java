/*
 * Shows the details of a finished auction: `initView` inflates the layout and keeps its views,
 * `setData` fills them from a map of the item's fields, and `onClick` routes taps to other
 * screens. `initView` must run before `setData` or `onClick`, since both use the views it finds.
 * `setData` stores `publishUid`, `publishId` and `orderid`, and `onClick` later reads them to open
 * the bid record or the order screen. The bidder list is also passed on to the video wall, which
 * shares the same click handling.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BidRecordActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.videowall.AuctionVideoWallView;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener of the video wall and two text views, so one `onClick`
 * tells them apart by view id.
 */
public class ObjectShowAuctionSucceed extends ObjectShowItemBase implements View.OnClickListener {
    private View typeView;
    private TextView tv_publish_object_auctionsuc_price;
    private TextView tv_publish_object_auctionsuc_size;
    private TextView tv_publish_object_auctionsuc_endtime;
    private TextView tv_publish_object_auction_suc_tips, tv_publish_object_auction_suc;
    private TextView tv_publish_object_auction_suc_price_record;
    private AuctionVideoWallView ll_auction_videowall;
    private String AUCTION_DEAL_FID;
    private boolean AUCTION_DEAL_ISME;// 是否是自己的竞拍交易
    /**
     * Holds the order id from the last `setData`, or null when the current user may not open the
     * order; `onClick` reads it.
     */
    private String orderid;
    private boolean isAuctionByme = false;

    private TextView tv_price_desc_start_price;
    private TextView tv_price_desc_fidelity;
    private TextView tv_price_desc_plus_range;
    private TextView tv_price_desc_delay;
    private TextView tv_price_logistics;

    public ObjectShowAuctionSucceed(Activity context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the caller attaches the returned root view.
        typeView = inflater
                .inflate(R.layout.publish_object_auctionsuc, null);
        ll_auction_videowall = (AuctionVideoWallView) typeView.findViewById(R.id.ll_auction_videowall);
        ll_auction_videowall.setOnClickListener(this);
        tv_publish_object_auctionsuc_price = (TextView) typeView
                .findViewById(R.id.tv_publish_object_auctionsuc_price);
        tv_publish_object_auctionsuc_size = (TextView) typeView
                .findViewById(R.id.tv_publish_object_auctionsuc_size);
        tv_publish_object_auctionsuc_endtime = (TextView) typeView
                .findViewById(R.id.tv_publish_object_auctionsuc_endtime);
        tv_publish_object_auction_suc_tips = (TextView) typeView
                .findViewById(R.id.tv_publish_object_auction_suc_tips);
        tv_publish_object_auction_suc = (TextView) typeView.findViewById(R.id.tv_publish_object_auction_suc);
        tv_publish_object_auction_suc.setOnClickListener(this);
        tv_publish_object_auction_suc_price_record = (TextView) typeView.findViewById(R.id.tv_publish_object_auction_suc_price_record);
        tv_publish_object_auction_suc_price_record.setOnClickListener(this);

        tv_price_desc_start_price = (TextView) typeView.findViewById(R.id.tv_price_desc_start_price);
        tv_price_desc_plus_range = (TextView) typeView.findViewById(R.id.tv_price_desc_plus_range);
        tv_price_desc_fidelity = (TextView) typeView.findViewById(R.id.tv_price_desc_fidelity);
        tv_price_desc_delay = (TextView) typeView.findViewById(R.id.tv_price_desc_delay);
        tv_price_logistics = (TextView) typeView.findViewById(R.id.tv_price_logistics);
        return typeView;
    }

    @Override
    public void setData(Map<String, Object> dataElement) {

        // Read before the early return below, so the bid record can still open when price or end
        // time is missing.
        publishUid = (String) dataElement.get("user_id");
        publishId = (String) dataElement.get("id");

        String new_price = null;
        String endTime = null;
        // A missing key makes `toString` throw a NullPointerException, which is swallowed and
        // leaves the value null, so the check below returns and every view after it keeps its old
        // content.
        try {
            new_price = dataElement.get("new_price").toString();
            endTime = dataElement.get("end_time").toString();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(new_price) || TextUtils.isEmpty(endTime))
            return;

        String size1 = (String) dataElement.get("size1");
        String size2 = (String) dataElement.get("size2");
        String size3 = (String) dataElement.get("size3");
        // Width and height are both required. For example, "40", "60" and "" give "40 x 60cm", and
        // adding size3 "5" gives "40 x 60 x 5cm"; otherwise the row is hidden.
        if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)) {
            // 显示作品尺寸
            if (!TextUtils.isEmpty(size3)) {
                tv_publish_object_auctionsuc_size.setText(size1 + " x " + size2
                        + " x " + size3 + "cm");
            } else {
                tv_publish_object_auctionsuc_size.setText(size1 + " x " + size2
                        + "cm");
            }
            tv_publish_object_auctionsuc_size.setVisibility(View.VISIBLE);
        } else {
            tv_publish_object_auctionsuc_size.setText("");
            tv_publish_object_auctionsuc_size.setVisibility(View.GONE);
        }

        String start_price = (String) dataElement.get("starting_price");
        tv_price_desc_start_price.setText(start_price);
        String range = (String) dataElement.get("range");
        // When range is empty, the earlier text of this view stays as it was.
        if (!TextUtils.isEmpty(range)) {
            tv_price_desc_plus_range.setText(range);

        }
        String fidelity = (String) dataElement.get("fidelity");
        // Codes "0" to "3" pick one of four strings, and a missing or empty code falls back to the
        // first. Any other code leaves the text unchanged.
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

        // Types "10" and "11" replace the fidelity text with "--". A missing type throws inside
        // the try and the fidelity text stays.
        try {
            String type = (String) dataElement.get("type");
            if (type.equals("10") || type.equals("11")) {
                tv_price_desc_fidelity.setText("--");
            }
        } catch (Exception e) {
        }
        String delay = context.getResources().getString(R.string.price_wave);
        tv_price_desc_delay.setText(delay);

        String freight = (String) dataElement.get("freight");
        // "0" is shown as "包邮", any other non-empty value as given, and null or empty as "--".
        if (freight != null && !TextUtils.isEmpty(freight)) {
            if (freight.equals("0")) {
                freight = "包邮";
                tv_price_logistics.setText(freight);
            } else {
                tv_price_logistics.setText(freight);
            }
        } else {
            freight = "--";
            tv_price_logistics.setText(freight);
        }


        // For example, a new_price of "1200" displays as "￥1200".
        tv_publish_object_auctionsuc_price.setText("￥" + new_price);
        tv_publish_object_auctionsuc_endtime.setText(endTime);

        ArrayList data_list = (ArrayList) dataElement.get("bidder_list");
        // `get(0)` needs `bidder_list` to hold at least one entry; its first entry's user id
        // decides below whether the current user may see the order.
        Map data_map = (Map) data_list.get(0);
        String bider_uid = (String) data_map.get("user_id");
        String price_id = (String) dataElement.get("user_id");
        String uid = UserInfoBean.getUserInfo(context).getUid();
        // Read from the same "user_id" key as `publishUid`, so it is the publisher's id that is
        // compared with the logged-in uid.
        String object_id = (String) dataElement.get("user_id");
        orderid = (String) dataElement.get("orderid");
        // With no order id the button reads "成交". With an order, it reads "查看订单" for the publisher
        // or the first bidder. For anyone else the button reads "成交" and no order is kept.
        if (TextUtils.isEmpty(orderid)) {
            tv_publish_object_auction_suc.setText("成交");
        } else if (!object_id.equals(uid) && bider_uid.equals(uid)) {
            tv_publish_object_auction_suc.setText("查看订单");
        } else if (object_id.equals(uid)) {
            tv_publish_object_auction_suc.setText("查看订单");
        } else {
            tv_publish_object_auction_suc.setText("成交");
            orderid = null;
        }

        String name = (String) dataElement.get("name");
        int round = 0;
        try {
            // The value must be stored as an Integer. Any other type, or no value, throws here,
            // leaves `round` at 0 and picks the shorter tip below.
            round = (Integer) dataElement.get("rounds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // More than 10 rounds picks the template that also shows the round count. For example, 15
        // rounds formats "15" into the text and colours it as well as the name.
        if (round > 10) {
            String roundStr = round + "";
            String tipContent = String.format(getStringById(R.string.success_tips_more), name, roundStr);
            SpannableString tipSpan = new SpannableString(
                    tipContent);


            // `indexOf` finds the first place the name occurs in the formatted text, and the
            // colour span covers exactly name.length() characters from there.
            tipSpan.setSpan(new ForegroundColorSpan(
                            getColoById(R.color.title_bg)), tipContent.indexOf(name),
                    tipContent.indexOf(name) + name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With round 15, roundStr is "15" and the span runs from its first index for two
            // characters; any earlier "15" in the text would take the colour instead.
            tipSpan.setSpan(new ForegroundColorSpan(
                            getColoById(R.color.title_bg)), tipContent.indexOf(roundStr),
                    tipContent.indexOf(roundStr) + roundStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_publish_object_auction_suc_tips.setText(tipSpan);

        } else {
            // Ten rounds or fewer use the shorter template, which only has the name filled in and
            // coloured.
            String tipContent = String.format(getStringById(R.string.success_tips), name);
            SpannableString tipSpan = new SpannableString(
                    tipContent);
            tipSpan.setSpan(new ForegroundColorSpan(
                            getColoById(R.color.title_bg)), tipContent.indexOf(name),
                    tipContent.indexOf(name) + name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_publish_object_auction_suc_tips.setText(tipSpan);
        }

        List bidList = (List) dataElement.get("bidder_list");
        // The wall receives the whole bidder list, the mode tag "auctionSucceed" and the
        // publisher's ids.
        ll_auction_videowall.setData(bidList, "auctionSucceed", publishUid, publishId);

    }

    /**
     * Set at the start of `setData` and read later inside the verification callback in `onClick`.
     */
    String publishUid;
    String publishId;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_auction_videowall:
            case R.id.tv_publish_object_auction_suc_price_record:
                // Tapping the wall or the price record both lead here. The bid record opens only
                // from within the verification callback, and only when a publish id was loaded.
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (!TextUtils.isEmpty(publishId)) {
                            Intent intent = new Intent(context, BidRecordActivity.class);
                            intent.putExtra("id", publishId);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.tv_publish_object_auction_suc:
                // The order payment screen opens only when `setData` kept an order id. Otherwise
                // the tap does nothing, which matches the "成交" label.
                if (!TextUtils.isEmpty(orderid)) {
                    Intent intent = new Intent(context, OrderFormPayActivity.class);
                    intent.putExtra("order_form_id", orderid);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
