/*
 * Shows a full-screen bottom popup where the user picks a payment method for a recharge. The
 * constructor inflates the layout, sets up the window and at once asks the server for the
 * available methods. The JSON reply becomes a list of BackModel rows: WeChat, Alipay, one row per
 * bank card, then remittance. That list goes to the inner adapter. A registered
 * PayPopSelectLinsten gets the first row after each successful load and every enabled row the user
 * taps; showBancCardSelect slides the window up from the bottom of the activity.
 */
package com.galveria.talkart.wallet;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.dialog.TalkartRemindWebDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartRechargeSelectPop extends PopupWindow implements View.OnClickListener {

    /**
     * This activity inflates the views, supplies the user's uid and token, resolves colours, and
     * its decor view anchors the popup.
     */
    private Activity context;
    private TextView tv_title_text;
    RecyclerView rv_bankcard_select_list;
    BankCardSelectAdapter adapter;
    /**
     * Holds -1 until setMoney is called.
     */
    private int moeny = -1;
    /**
     * Replaced on every showBancCardSelect call; it starts empty.
     */
    String selectBankId = "";
    RelativeLayout rl_title_left;

    public void setMoney(int money) {
        moeny = money;
    }

    public TalkartRechargeSelectPop(Activity context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bankcard_select, null);
        DensityUtils.applyFont(context, view);

        rl_title_left = view.findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        tv_title_text = view.findViewById(R.id.tv_title_text);
        tv_title_text.setText("选择支付方式");

        rv_bankcard_select_list = view.findViewById(R.id.rv_bankcard_select_list);
        rv_bankcard_select_list.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new BankCardSelectAdapter();
        rv_bankcard_select_list.setAdapter(adapter);

        //填充功能组件
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(view);
        // Outside-touchable plus focusable lets the window take key events and react to touches
        // outside its bounds, not only on its rows.
        setOutsideTouchable(true);
        setFocusable(true);

        //点击旁边弹框消失触发的点击事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The top edge of the rl_title header marks where the visible sheet begins. With
                // the header's top at 400 px, a touch at y=120 closes the popup and a touch at
                // y=600 does not. Returning true consumes every touch that reaches the root view.
                int headerViewHeight = view.findViewById(com.galveria.talkart.R.id.rl_title).getTop();
                if ((int) event.getY() < headerViewHeight) {
                    dismiss();
                }
                return true;
            }
        });
        //设置动画
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(com.galveria.talkart.R.style.AnimBottom);
        // Loading starts from the constructor, so each new popup sends one request. The listener
        // must be set before the reply arrives for the default-selection callback to reach it.
        getBankList();
    }

    /**
     * Posts the route together with the current user's uid and token. On a reply whose state is 1,
     * it builds the rows in a fixed order: WeChat, Alipay, bank cards, remittance. Any other
     * state, a failed request or unparseable JSON leaves the adapter as it was.
     */
    public void getBankList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("r", "talkartpay/recharge/paymentMethod");
        param.put("uid", UserInfoBean.getUserInfo(context).getUid());
        param.put("token", UserInfoBean.getUserInfo(context).getToken());
        VolleyBaseHttp.getInstance().sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when "state" is missing, so a reply without it is handled
                    // like any non-1 state.
                    int state = object.optInt("state");
                    if (state == 1) {
                        JSONObject obj = null;
                        // A non-empty "notice" string is passed to a TalkartRemindWebDialog before
                        // any rows are built.
                        String content = object.optString("notice");
                        if (!TextUtils.isEmpty(content)) {
                            new TalkartRemindWebDialog(context, content);
                        }

                        List<BackModel> bankList = new ArrayList<>();

                        //微信
                        obj = object.optJSONObject("wechat");
                        // The option appears only when "show" is the string "1". optString gives
                        // "" for a missing key, so an absent flag hides the option.
                        if (obj != null && obj.optString("show").equals("1")) {
                            BackModel model = new BackModel();
                            // Row types are 1 remittance, 2 WeChat, 3 Alipay and 4 bank card. Only
                            // type 1 changes how a fixed row is drawn.
                            model.setType(2);
                            model.setSingle_limit(obj.optInt("single_limit"));
                            model.setDaily_limit(obj.optInt("daily_limit"));
                            model.setBankname("微信支付");
                            model.setIcon(R.drawable.icon_pay_weixin);
                            bankList.add(model);
                        }
                        //支付宝
                        obj = object.optJSONObject("alipay");
                        if (obj != null && obj.optString("show").equals("1")) {
                            BackModel model = new BackModel();
                            model.setType(3);
                            model.setBankname("支付宝支付");
                            model.setSingle_limit(obj.optInt("single_limit"));
                            model.setDaily_limit(obj.optInt("daily_limit"));
                            model.setIcon(R.drawable.icon_pay_ali);
                            bankList.add(model);
                        }
                        //银联
                        obj = object.optJSONObject("unionpay");
                        if (obj != null) {
                            // The card array comes from the top-level "banklist" key, and the
                            // "unionpay" object only supplies the show flag. A missing or empty
                            // array adds no card rows.
                            JSONArray array = object.optJSONArray("banklist");
                            if (obj.optString("show").equals("1") && array != null && array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject itemObj = array.optJSONObject(i);
                                    BackModel model = new BackModel();
                                    model.setType(4);
                                    // Only card rows get a backId. The adapter draws a row as a
                                    // card only when this id is non-empty, so a card whose server
                                    // id is "" is drawn like a fixed option.
                                    model.setBackId(itemObj.optString("id"));
                                    model.setBankname(itemObj.optString("bankname"));
                                    model.setBanklogo(itemObj.optString("banklogo"));
                                    model.setBankno(itemObj.optString("bankno"));
                                    model.setSingle_limit(itemObj.optInt("single_limit"));
                                    model.setDaily_limit(itemObj.optInt("daily_limit"));
                                    model.setAccount_type(itemObj.optString("account_type"));
                                    bankList.add(model);
                                }
                            }
                        }
                        //大额转账
                        obj = object.optJSONObject("remittance");
                        if (obj != null && obj.optString("show").equals("1")) {
                            BackModel model = new BackModel();
                            model.setType(1);
                            model.setBankname("转账汇款");
                            model.setIcon(R.drawable.icon_pay_bigpayment);
                            bankList.add(model);
                        }

                        // The first row in the fixed order becomes the default. For example, if
                        // WeChat is hidden and Alipay is shown, the Alipay row is passed. Nothing
                        // is sent when every option is hidden.
                        if (payPopSelectLinsten != null && !bankList.isEmpty()) {
                            payPopSelectLinsten.defaultSelectLinsten(bankList.get(0));
                        }

                        // Replaces the whole list even when it is empty, which clears any rows
                        // from an earlier load.
                        adapter.setData(bankList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * The decor view is only the anchor; Gravity.BOTTOM with zero offsets places the sheet at the
     * screen's bottom edge, animated by the AnimBottom style set in initView.
     */
    public void showBancCardSelect(String bankId) {
        selectBankId = bankId;
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left area is handled here; row taps are handled by listeners set in the
        // adapter.
        switch (v.getId()) {
            case R.id.rl_title_left://关闭popwindow
                dismiss();
                break;
        }
    }

    /**
     * Binds each BackModel to one of three looks: a fixed option, a greyed credit card that can't
     * be chosen, or a selectable debit card.
     */
    class BankCardSelectAdapter extends RecyclerView.Adapter<BankCardSelectViewHolder> {
        private List<BackModel> data;

        public void setData(List<BackModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public BankCardSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bankcard_select_item, parent, false);
            BankCardSelectViewHolder holder = new BankCardSelectViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BankCardSelectViewHolder holder, int position) {
            // data is non-null here because getItemCount reports 0 until setData has run.
            final BackModel backModel = data.get(position);
            String backId = backModel.getBackId();
            String bankno = backModel.getBankno();
            String account_type = backModel.getAccount_type();
            // Limits are joined as plain digits, so a limit of 5000 prints as "5000" with no
            // grouping.
            String single_limit = backModel.getSingle_limit() + "";
            String daily_limit = backModel.getDaily_limit() + "";
            String bankname = backModel.getBankname();
            String text = "";

            // Text colours are set again on every bind because holders are recycled, and a holder
            // last used for a credit-card row would still be grey.
            if (TextUtils.isEmpty(backId)) {//固定选项
                //默认未选择状态
                holder.tv_bankcard_select_item_name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
                holder.tv_bankcard_select_item_remark.setTextColor(context.getResources().getColor(R.color.shuohua_gray_15));
                holder.iv_bankcard_select_item_logo.setImageResource(backModel.getIcon());

                holder.tv_bankcard_select_item_name.setText(bankname);
                // Remittance lists transfer channels instead of a limit. WeChat and Alipay show
                // only the single limit, e.g. single_limit 5000 gives "单笔交易￥5000".
                if (backModel.getType()==1){
                    text = "ATM机转账，柜台转账，网银转账";
                }else {
                    text = "单笔交易￥" + single_limit;
                }
                holder.tv_bankcard_select_item_remark.setText(text);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payPopSelectLinsten != null) {
                            payPopSelectLinsten.payPopSelectLinsten(backModel);
                        }
                    }
                });

            } else {//后台填写的银行卡信息
                String banklogo = backModel.getBanklogo();
                // banklogo is loaded as a URI by Fresco's SimpleDraweeView.
                holder.iv_bankcard_select_item_logo.setImageURI(Uri.parse(banklogo));
                // Any account_type containing "信用" (credit) gets grey text and a toast on tap, and
                // the selection listener is never called for such rows.
                if (account_type.contains("信用")) {
                    holder.tv_bankcard_select_item_name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_14));
                    holder.tv_bankcard_select_item_remark.setTextColor(context.getResources().getColor(R.color.shuohua_gray_14));
                    // Name, account type and card tail are joined. For bankname "A银行",
                    // account_type "储蓄卡" and bankno "1234", the result is "A银行储蓄卡(尾号1234)".
                    holder.tv_bankcard_select_item_name.setText(bankname + account_type + "(尾号" + bankno + ")");
                    text = "本交易不支持信用卡";
                    holder.tv_bankcard_select_item_remark.setText(text);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.makeText(context, "本交易不支持信用卡");
                        }
                    });
                } else {
                    //默认未选择状态
                    holder.tv_bankcard_select_item_name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
                    holder.tv_bankcard_select_item_remark.setTextColor(context.getResources().getColor(R.color.shuohua_gray_15));
                    holder.tv_bankcard_select_item_name.setText(bankname + account_type + "(尾号" + bankno + ")");

                    // Card rows show both limits; single 5000 and daily 20000 give
                    // "单笔交易￥5000,单日交易￥20000".
                    text = "单笔交易￥" + single_limit + ",单日交易￥" + daily_limit;
                    holder.tv_bankcard_select_item_remark.setText(text);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (payPopSelectLinsten != null) {
                                payPopSelectLinsten.payPopSelectLinsten(backModel);
                            }
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first setData call, so no bind runs on a null list.
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Holds the views of one row; the "add" label and trailing icon are hidden for every row this
     * popup creates.
     */
    class BankCardSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_bankcard_select_item_add,
                tv_bankcard_select_item_name,
                tv_bankcard_select_item_remark;
        public SimpleDraweeView iv_bankcard_select_item_logo;
        public ImageView iv_bankcard_select_item_icon;

        public BankCardSelectViewHolder(View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);
            tv_bankcard_select_item_add = itemView.findViewById(R.id.tv_bankcard_select_item_add);
            iv_bankcard_select_item_logo = itemView.findViewById(R.id.iv_bankcard_select_item_logo);
            tv_bankcard_select_item_name = itemView.findViewById(R.id.tv_bankcard_select_item_name);
            tv_bankcard_select_item_remark = itemView.findViewById(R.id.tv_bankcard_select_item_remark);
            iv_bankcard_select_item_icon = itemView.findViewById(R.id.iv_bankcard_select_item_icon);
            iv_bankcard_select_item_icon.setVisibility(View.GONE);
            tv_bankcard_select_item_add.setVisibility(View.GONE);
        }
    }

    /**
     * May be null. Every call site checks it, so callbacks are simply skipped until a listener is
     * set.
     */
    PayPopSelectLinsten payPopSelectLinsten;

    public void setPayPopSelectLinsten(PayPopSelectLinsten payPopSelectLinsten) {
        this.payPopSelectLinsten = payPopSelectLinsten;
    }

    /**
     * payPopSelectLinsten fires when the user taps a selectable row. defaultSelectLinsten fires
     * once per successful load that yields at least one row, with the first row.
     */
    public interface PayPopSelectLinsten {
        void payPopSelectLinsten(BackModel backModel);

        void defaultSelectLinsten(BackModel backModel);
    }

    /**
     * Describes one row. Fixed options carry type, name, drawable icon and, for WeChat and Alipay,
     * limits. Card rows carry id, logo URL, card tail, account type and limits. The limits are
     * long fields but are filled from optInt.
     */
    public static class BackModel {
        int type;
        String backId;//银行卡id
        String bankname;//银行名
        String banklogo;//银行logo
        String bankno;//银行尾号
        String account_type;//信用卡借记卡
        long single_limit;//单笔额度
        long daily_limit;//单日额度
        int icon;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBackId() {
            return backId;
        }

        public void setBackId(String backId) {
            this.backId = backId;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBanklogo() {
            return banklogo;
        }

        public void setBanklogo(String banklogo) {
            this.banklogo = banklogo;
        }

        public String getBankno() {
            return bankno;
        }

        public void setBankno(String bankno) {
            this.bankno = bankno;
        }

        public String getAccount_type() {
            return account_type;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public long getSingle_limit() {
            return single_limit;
        }

        public void setSingle_limit(long single_limit) {
            this.single_limit = single_limit;
        }

        public long getDaily_limit() {
            return daily_limit;
        }

        public void setDaily_limit(long daily_limit) {
            this.daily_limit = daily_limit;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
