/*
 * Shows a dialog where the order's price and freight can be edited and sent to the server, then
 * asks the pay screen to reload. The constructor inflates and wires every view at once, so
 * setAuctionPrice can adjust the widgets before the dialog is shown. setAuctionPrice locks the
 * price field to a fixed value, leaving only freight editable. Tapping the confirm text runs
 * amendPrice, which checks the price and posts both values through VolleyBaseHttp. Either server
 * outcome dismisses the dialog and makes ll_alter_dialog_price visible again for the next showing.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog bound to one order id; its views live in rootView, which is built before onCreate runs.
 */
public class OrderPayAmendPriceDialog extends Dialog {

    private TextView tv_alter_dialog_price_title;
    private RelativeLayout rl_alter_dialog_size;
    private RelativeLayout rl_alter_dialog_price;
    private EditText et_alter_dialog_price;
    private EditText et_alter_dialog_freight_price;
    private TextView tv_alter_price_remark;
    private TextView tv_alter_dialog_price_comment;
    private LinearLayout ll_alter_dialog_price;
    private View rootView;
    /**
     * Each dialog instance has its own request helper, used only by amendPrice.
     */
    private VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
    private OrderPayAmendPriceListener orderPayAmendPriceListener;
    /**
     * orderId is fixed at construction and sent as "orderid"; auctionPrice is stored by
     * setAuctionPrice and cleared on every submit attempt.
     */
    private String orderId, auctionPrice;

    /**
     * initView runs here rather than in onCreate, so the widget fields are non-null as soon as the
     * object exists.
     */
    public OrderPayAmendPriceDialog(Activity context, String newOrderId) {
        super(context, R.style.dialog_style3);
        orderId = newOrderId;
        initView();
    }

    /**
     * A null or empty price leaves the dialog unchanged. Otherwise the formatted amount goes into
     * the price field, the field stops taking focus, ll_alter_dialog_price is hidden and the title
     * switches to the freight-only wording. Because setText fires the text watcher, the confirm
     * text also becomes fully opaque.
     */
    public void setAuctionPrice(String price) {
        auctionPrice = price;
        if (!TextUtils.isEmpty(price)) {
            ll_alter_dialog_price.setVisibility(View.GONE);
            et_alter_dialog_price.setText(TalkartMoneyUtil.formatMoney(price));
            et_alter_dialog_price.setFocusable(false);
            tv_alter_dialog_price_title.setText("修改运费");
        }
    }

    /**
     * The window gets the bottom animation style, and outside taps are ignored, so the dialog
     * stays open until a request finishes or it is cancelled another way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom2);
        window.setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        // Inflated without a parent, because the same rootView becomes the window content in
        // onCreate.
        rootView = View.inflate(getContext(), R.layout.layout_object_alter, null);
        DensityUtils.applyFont(getContext(), rootView);
        tv_alter_dialog_price_title = (TextView) rootView.findViewById(R.id.tv_alter_dialog_price_title);
        tv_alter_dialog_price_title.setText("修改订单");
        rl_alter_dialog_size = (RelativeLayout) rootView.findViewById(R.id.rl_alter_dialog_size);
        // The size row of this layout is not used by this dialog.
        rl_alter_dialog_size.setVisibility(View.GONE);
        rl_alter_dialog_price = (RelativeLayout) rootView.findViewById(R.id.rl_alter_dialog_price);
        et_alter_dialog_price = (EditText) rootView.findViewById(R.id.et_alter_dialog_price);
        // The watcher only changes the confirm text's opacity; it does not block taps, so
        // amendPrice does its own empty check.
        et_alter_dialog_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_alter_dialog_price.getText())) {
                    tv_alter_dialog_price_comment.setAlpha(1.0f);
                } else {
                    tv_alter_dialog_price_comment.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });

        et_alter_dialog_freight_price = (EditText) rootView.findViewById(R.id.et_alter_dialog_freight_price);
        tv_alter_price_remark = (TextView) rootView.findViewById(R.id.tv_alter_price_remark);
        tv_alter_dialog_price_comment = (TextView) rootView.findViewById(R.id.tv_alter_dialog_price_comment);
        // The price field starts empty, so the confirm text starts dimmed to match what the
        // watcher would set.
        tv_alter_dialog_price_comment.setAlpha(0.3f);
        tv_alter_dialog_price_comment.setText("确认订单价格");
        tv_alter_dialog_price_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amendPrice();
            }
        });
        tv_alter_price_remark.setVisibility(View.GONE);

        tv_alter_dialog_price_comment.setVisibility(View.VISIBLE);
        rl_alter_dialog_price.setVisibility(View.VISIBLE);
        // Looked up last; setAuctionPrice hides this view and both request callbacks show it
        // again.
        ll_alter_dialog_price = (LinearLayout) rootView.findViewById(R.id.ll_alter_dialog_price);

    }

    /**
     * Reads both fields and stops with a toast if the price is empty. Freight is not checked, so
     * an empty freight is sent as an empty string. Otherwise it posts the request.
     */
    private void amendPrice() {
        auctionPrice = "";
        String price = et_alter_dialog_price.getText().toString();
        String freightPrice = et_alter_dialog_freight_price.getText().toString();
        // Focusability is restored before the empty check, so it is restored even when validation
        // fails.
        et_alter_dialog_price.setFocusable(true);

        if (TextUtils.isEmpty(price)) {
            ToastUtil.makeText(getContext(), "请填写价格");
            return;
        }

        // The "r" entry selects the server route; uid and token are read from the stored user info
        // on each call, and price and freight are sent exactly as typed.
        HashMap<String, String> httpParam = new HashMap<>();
        httpParam.put("r", "order/order/setOrderPrice");
        httpParam.put("uid", UserInfoBean.getUserInfo(getContext()).getUid());
        httpParam.put("token", UserInfoBean.getUserInfo(getContext()).getToken());
        httpParam.put("orderid", orderId);
        httpParam.put("price", price);
        httpParam.put("freight", freightPrice);

        volleyBaseHttp.sendPostString(httpParam, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                // The dialog is dismissed before the body is parsed, so it closes even when
                // parsing throws.
                dismiss();
                ll_alter_dialog_price.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsobj = new JSONObject(response);
                    // A missing state defaults to 0 and is handled like any other failure, by
                    // showing the server's message.
                    int state = jsobj.optInt("state", 0);
                    if (state == 1) {
                        // Reloads through the activity's static instance, so that activity must
                        // have set it before this point.
                        OrderFormPayActivity.instance.loadData();
                    } else {
                        ToastUtil.makeText(getContext(), jsobj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                ToastUtil.makeTextError(getContext(), "服务器异常");
                dismiss();
                ll_alter_dialog_price.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Stores the callback declared below; nothing in this class calls it.
     */
    public void setOrderPayAmendPriceListener(OrderPayAmendPriceListener listener) {
        orderPayAmendPriceListener = listener;
    }

    public interface OrderPayAmendPriceListener {
        /**
         * @param amenedPrice   修改后的价格
         * @param amenedFreight 修改后的运费
         */
        void orderPayAmendPriceListener(String amenedPrice, String amenedFreight);
    }
}
