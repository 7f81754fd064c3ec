/*
 * Renders a sale listing: a sold overlay and labels for price, size, freight and fidelity, all
 * filled from the string map given to setData. initView must run first, because setData writes to
 * the views it looks up. When the map has an item id, setData also builds a price/size edit dialog
 * for that id. The price and size labels open it on tap, but only for the publisher, and the
 * dialog's callback rewrites those same labels. On the publisher's first visit, a delayed
 * MyHandler message pops up a two-step tip above the price row, and a stored flag keeps it to
 * once.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ObjectAlterPriceOrsizeDialog;
import com.galveria.talkart.utils.DensityUtils;

import java.util.Map;

/**
 * @description 发布出售
 */
public class ObjectShowSell extends ObjectShowItemBase {
    private TextView tv_publish_object_sell_price, tv_publish_object_sell_price_yuan, tv_publish_object_sell_size;
    private LinearLayout ll_publish_object_sell_price;
    private ImageView iv_object_sold;
    /**
     * Set from the map in setData and empty until then, so the click handlers ignore taps made
     * before any data is bound.
     */
    String publishUid = "", publishId = "";
    /**
     * Rebuilt on each setData and null while the item id is empty; in that case taps open nothing.
     */
    private ObjectAlterPriceOrsizeDialog dialog;
    /**
     * The two panels of the tip popup, assigned when MyHandler is constructed.
     */
    private LinearLayout ll_explain_price, ll_explain_size;

    public ObjectShowSell(Activity context) {
        super(context);
    }

    private RelativeLayout relativeLayout;
    private TextView tv_publish_object_sell_freight;
    private TextView tv_publish_object_sell_fidelity;
    private ImageView iv_publish_object_sell_freight, iv_publish_object_sell_fidelity;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.publish_object_sell, null);
        view.setTag("2");
        iv_object_sold = (ImageView) view.findViewById(R.id.iv_object_sold);

        tv_publish_object_sell_price = view.findViewById(R.id.tv_publish_object_sell_price);
        tv_publish_object_sell_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the publisher may edit: publishUid must match the uid of the logged-in user
                // from UserInfoBean. This label passes mode 0 and the size label passes mode 1.
                if (!TextUtils.isEmpty(publishUid) && publishUid != null && publishUid.equals(UserInfoBean.getUserInfo(context).getUid())) {
                    //修改价格
                    if (dialog != null)
                        dialog.show(0);
                }
            }
        });
        tv_publish_object_sell_size = view.findViewById(R.id.tv_publish_object_sell_size);
        tv_publish_object_sell_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(publishUid) && publishUid != null && publishUid.equals(UserInfoBean.getUserInfo(context).getUid())) {
                    //修改售卖物品的尺寸
                    if (dialog != null)
                        dialog.show(1);
                }
            }
        });
        tv_publish_object_sell_price_yuan = view.findViewById(R.id.tv_publish_object_sell_price_yuan);
        ll_publish_object_sell_price = view.findViewById(R.id.ll_publish_object_sell_price);
        tv_publish_object_sell_freight = view.findViewById(R.id.tv_publish_object_sell_freight);
        iv_publish_object_sell_freight = view.findViewById(R.id.iv_publish_object_sell_freight);
        tv_publish_object_sell_fidelity = view.findViewById(R.id.tv_publish_object_sell_fidelity);
        iv_publish_object_sell_fidelity = view.findViewById(R.id.iv_publish_object_sell_fidelity);

        return view;
    }

    @Override
    public void setData(Map<String, Object> map) {

        publishUid = (String) map.get("user_id");
        publishId = (String) map.get("id");

        //sale =1 卖出状态  遮罩
        String saleString = "";
        try {
            // A missing "sale" key makes toString throw; the catch leaves saleString empty, so the
            // overlay is hidden.
            saleString = map.get("sale").toString();
        } catch (Exception e) {
        }
        if (saleString.equals("1")) {
            iv_object_sold.setVisibility(View.VISIBLE);//如果sale位1，则显示已卖出
        } else {
            iv_object_sold.setVisibility(View.GONE);
        }

        //第一次进入时，显示价格可修改提示
        UserInfoBean userInfoBean = UserInfoBean.getUserInfo(context);
        // The tip shows only to the publisher and only while the stored flag is false. The flag is
        // set right after scheduling, so later items skip the tip, and MyHandler resets it if
        // showing fails.
        if (publishUid != null && publishUid.equals(userInfoBean.getUid()) && !spUtil.getBoolean("sell_price_explain")) {
            // Runs handleMessage after 1000 ms; handleMessage reads the price row's Y position.
            new MyHandler().sendMessageDelayed(new Message(), 1000);
            spUtil.put("sell_price_explain", true);
        }

        // The dialog is rebuilt on each setData, bound to the current publishId. An empty id
        // leaves no dialog.
        dialog = null;
        if (!TextUtils.isEmpty(publishId)) {
            dialog = new ObjectAlterPriceOrsizeDialog(context, publishId);
            dialog.setObjectAlterPriceOrsizeListen(new ObjectAlterPriceOrsizeDialog.ObjectAlterPriceOrsizeListen() {
                @Override
                public void objectAlterPriceOrsizeListen(String shouldprice, String freight, String size) {
                    //修改了金额，刷新界面
                    if (!TextUtils.isEmpty(shouldprice)) {
                        String price = "￥" + shouldprice;
                        tv_publish_object_sell_price.setText(price);
                        tv_publish_object_sell_price.setTextSize(23);
                        tv_publish_object_sell_price_yuan.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(freight)) {
                        //修改了运费，刷新界面
                        if (freight.equals("0")) {
                            tv_publish_object_sell_freight.setText("包邮");
                        } else {
                            tv_publish_object_sell_freight.setText("运费" + freight + "元");
                        }
                    }

                    if (!TextUtils.isEmpty(size)) {
                        //修改了尺寸，刷新界面
                        tv_publish_object_sell_size.setText(size);
                    }

                }
            });
        }

        //销售时用的价格
        String price = (String) map.get("price");
        // Example: price "1200" shows "￥1200" at 23sp with the yuan view. A null, empty or "0"
        // price shows the negotiable label at 18sp and hides the yuan view.
        if (!TextUtils.isEmpty(price) && !price.equals("0")) {
            String p = "￥" + price;
            tv_publish_object_sell_price.setText(p);
            tv_publish_object_sell_price.setTextSize(23);
            tv_publish_object_sell_price_yuan.setVisibility(View.VISIBLE);
        } else {
            tv_publish_object_sell_price_yuan.setVisibility(View.GONE);
            tv_publish_object_sell_price.setText("价格协商");
            tv_publish_object_sell_price.setTextSize(18);
        }
        String size1 = (String) map.get("size1");//长
        String size2 = (String) map.get("size2");//宽
        String size3 = (String) map.get("size3");//高
        // Length and width are both required. With "30", "40" and an empty height the text is "30
        // x 40cm"; with height "5" it is "30 x 40 x 5cm". A height given alone still hides the
        // label.
        if (TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)) {
            tv_publish_object_sell_size.setText("");
            tv_publish_object_sell_size.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(size3)) {
                tv_publish_object_sell_size.setText(size1 + " x " + size2 + " x " + size3 + "cm");
            } else {
                tv_publish_object_sell_size.setText(size1 + " x " + size2 + "cm");
            }
            tv_publish_object_sell_size.setVisibility(View.VISIBLE);
        }
        String freight = (String) map.get("freight");//运费
        // Freight "0" shows the free-shipping label and "15" shows "运费15元". A missing freight
        // hides both the text and the icon.
        if (freight != null && !TextUtils.isEmpty(freight)) {
            if (freight.equals("0")) {
                tv_publish_object_sell_freight.setText("包邮");
                tv_publish_object_sell_freight.setVisibility(View.VISIBLE);
                iv_publish_object_sell_freight.setVisibility(View.VISIBLE);
            } else {
                tv_publish_object_sell_freight.setVisibility(View.VISIBLE);
                iv_publish_object_sell_freight.setVisibility(View.VISIBLE);
                tv_publish_object_sell_freight.setText("运费" + freight + "元");
            }
        } else {
            tv_publish_object_sell_freight.setVisibility(View.GONE);
            iv_publish_object_sell_freight.setVisibility(View.GONE);
        }

        String fidelity = (String) map.get("fidelity");//保真选项
        // Codes 0 to 3 map to the four labels. Any other non-empty code makes both views visible
        // without setting text, so the text from an earlier binding remains.
        if (fidelity != null && !TextUtils.isEmpty(fidelity)) {
            tv_publish_object_sell_fidelity.setVisibility(View.VISIBLE);
            iv_publish_object_sell_fidelity.setVisibility(View.VISIBLE);
            if (fidelity.equals("0")) {
                tv_publish_object_sell_fidelity.setText("不保真");
            } else if (fidelity.equals("1")) {
                tv_publish_object_sell_fidelity.setText("保真" + context.getResources().getString(R.string.fidelity2));
            } else if (fidelity.equals("2")) {
                tv_publish_object_sell_fidelity.setText("保真" + context.getResources().getString(R.string.fidelity3));
            } else if (fidelity.equals("3")) {
                tv_publish_object_sell_fidelity.setText(context.getResources().getString(R.string.fidelity4) + "保真");
            }
        } else {
            tv_publish_object_sell_fidelity.setText("不保真");
            tv_publish_object_sell_fidelity.setVisibility(View.GONE);
            iv_publish_object_sell_fidelity.setVisibility(View.GONE);
        }
        // Types "10" and "11" hide the fidelity views whatever the code above set. A missing type
        // throws on equals, and the catch skips this step.
        try {
            String type = (String) map.get("type");
            if (type.equals("10") || type.equals("11")) {
                tv_publish_object_sell_fidelity.setVisibility(View.GONE);
                iv_publish_object_sell_fidelity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * @description 第一次进入显示提示气泡
     */
    class MyHandler extends Handler {
        /**
         * Built in the constructor, so each scheduled tip gets its own popup.
         */
        PopupWindow popupWindow;
        View popview;

        public MyHandler() {
            // The tip has two steps: tapping the price panel swaps to the size panel, and tapping
            // that dismisses the popup. The price panel's listener uses ll_explain_size, which is
            // looked up below; the field is read only when the panel is clicked, after that
            // lookup.
            popview = inflater.inflate(R.layout.layout_object_sell_price_explain, null);
            ll_explain_price = popview.findViewById(R.id.ll_explain_price);
            ll_explain_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_explain_price.setVisibility(View.GONE);
                    ll_explain_size.setVisibility(View.VISIBLE);
                }
            });
            ll_explain_size = popview.findViewById(R.id.ll_explain_size);
            ll_explain_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(popview);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Positions the popup above the price row by subtracting
                // DensityUtils.dip2px(context, 80) from the row's Y.
                int top = (int) ll_publish_object_sell_price.getY() - DensityUtils.dip2px(context, 80);
                popupWindow.showAtLocation(ll_publish_object_sell_price, Gravity.TOP, 0, top);
            } catch (Exception e) {
                // Any failure to show clears the flag, so the tip is tried again on a later
                // setData.
                spUtil.put("sell_price_explain", false);
            }
        }
    }

}
