/*
 * Shows a full-screen bottom popup that lists payment methods and reports the user's choice to a
 * listener. The constructor builds the views and immediately requests the method list from the
 * server. The response is turned into BackModel rows in a fixed order: wallet, WeChat, Alipay,
 * each bank card, then remittance. The first row is reported as the default, and the rows are
 * handed to the adapter. Each row's click handler decides whether a tap reaches the listener or
 * only shows a toast, based on the row type, the card's account type or the wallet balance checked
 * against the amount set with setMoney.
 */
package com.galveria.talkart.redenvelope;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartRemindWebDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartRechargeSelectPop;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener so that the back area in the title bar can dismiss the popup
 * through onClick.
 */
public class TalkartPaySelectPop extends PopupWindow implements View.OnClickListener {
    private Activity context;
    RelativeLayout rl_title_left;
    private TextView tv_title_text;
    RecyclerView rv_bankcard_select_list;

    BankCardSelectAdapter adapter;
    /**
     * Amount the wallet row checks against the balance; it stays -1 until setMoney is called, so
     * an unset amount passes the balance check for any balance of zero or more.
     */
    private int moeny=-1;

    /**
     * Receives both the default selection after loading and each accepted tap; it can be null, and
     * every call site checks for that.
     */
    PayPopSelectLinsten payPopSelectLinsten;

    /**
     * Set each time showBancCardSelect opens the popup; it starts empty.
     */
    String selectBankId="";

    public void setMoney(int moeny){
        this.moeny = moeny;
    }

    public TalkartPaySelectPop(Activity context){
        this.context = context;
        initView();
    }

    /**
     * Builds the content view, configures the window and starts the network load, so the list
     * fills in asynchronously after construction.
     */
    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        final View convertView = inflater.inflate(R.layout.layout_bankcard_select, null);
        DensityUtils.applyFont(context, convertView);

        rl_title_left = convertView.findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        tv_title_text = convertView.findViewById(R.id.tv_title_text);
        tv_title_text.setText("选择支付方式");

        rv_bankcard_select_list = convertView.findViewById(R.id.rv_bankcard_select_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_bankcard_select_list.setLayoutManager(linearLayoutManager);

        adapter = new BankCardSelectAdapter();
        rv_bankcard_select_list.setAdapter(adapter);

        // Width and height both match the parent, so the popup covers the screen and the layout
        // places the visible sheet near the bottom, with the title bar at its top edge.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // With these input modes the popup is resized rather than covered when the soft keyboard
        // appears.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(convertView);
        setOutsideTouchable(true);
        setFocusable(true);
        // Touches above the title bar dismiss the popup
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = convertView.findViewById(R.id.rl_title);
                int top = view.getTop();
                int topHeight = (int) event.getY();
                if (topHeight < top) {
                    dismiss();
                }
                return true;
            }
        });
        // Gives the window a non-null background; together with outside-touchable and focusable,
        // this lets outside touches and the back key dismiss the popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);
        // Runs last so the adapter already exists when the response calls adapter.setData.
        getBankList();
    }

    /**
     * Reports the row at index model as the default, without a tap. This needs a loaded list and a
     * valid index: before the response arrives adapter.data is null, and an out-of-range index
     * throws.
     */
    public void setPalyModel(int model)
    {
        if(null != payPopSelectLinsten)
        {
            payPopSelectLinsten.defaultSelectLinsten(adapter.data.get(model));
        }

    }
    /**
     * Gives 0 while the list is unloaded, because the NullPointerException from the null data list
     * is caught here.
     */
    public int getBankSize()
    {
        try {
            return adapter.data.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    //取到支付方式
    public  void getBankList()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "reward/reward/paymentMethod");
        map.put("uid", UserInfoBean.getUserInfo(context).getUid());
        map.put("token", UserInfoBean.getUserInfo(context).getToken());
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    // optString returns an empty string for a missing key, so each "show" check
                    // below is false, not a crash, when the field is absent.
                    if (json.optInt("state") == 1) {
                        String notice= json.optString("notice");
                        if (!TextUtils.isEmpty(notice)){
                            TalkartRemindWebDialog dialog=new TalkartRemindWebDialog(context,notice);
                        }
                        List<TalkartRechargeSelectPop.BackModel> data = new ArrayList<>();
                        JSONObject talkartpay = json.optJSONObject("talkartpay");
                        // The wallet row gets only a type, name and icon; its remark is the live
                        // balance read at bind time.
                        if (talkartpay!=null&&talkartpay.optString("show").equals("1")){
                            TalkartRechargeSelectPop.BackModel backModel = new TalkartRechargeSelectPop.BackModel();
                            backModel.setType(1);
                            backModel.setBankname("说画钱包");
                            backModel.setIcon(R.drawable.icon_me_talkart_wallet);
                            data.add(backModel);
                        }

                        JSONObject wechat = json.optJSONObject("wechat");
                        if (wechat!=null&&wechat.optString("show").equals("1")){
                            TalkartRechargeSelectPop.BackModel backModel = new TalkartRechargeSelectPop.BackModel();
                            backModel.setType(2);
                            // optInt gives 0 when a limit is missing, so the row would read
                            // "单笔交易￥0".
                            backModel.setSingle_limit(wechat.optInt("single_limit"));
                            backModel.setDaily_limit(wechat.optInt("daily_limit"));
                            backModel.setBankname("微信支付");
                            backModel.setIcon(R.drawable.icon_pay_weixin);
                            data.add(backModel);
                        }

                        JSONObject alipay = json.optJSONObject("alipay");
                        if (alipay!=null&&alipay.optString("show").equals("1")){
                            TalkartRechargeSelectPop.BackModel backModel = new TalkartRechargeSelectPop.BackModel();
                            backModel.setType(3);
                            backModel.setBankname("支付宝支付");
                            backModel.setSingle_limit(alipay.optInt("single_limit"));
                            backModel.setDaily_limit(alipay.optInt("daily_limit"));
                            backModel.setIcon(R.drawable.icon_pay_ali);
                            data.add(backModel);
                        }

                        // Cards come from the top-level "banklist" array, not from inside
                        // "unionpay"; they are added only when "unionpay" exists and its show flag
                        // is "1", with one type-4 row per array entry, in array order.
                        JSONObject unionpay = json.optJSONObject("unionpay");
                        if (unionpay!=null){
                            JSONArray banklist = json.optJSONArray("banklist");
                            if(unionpay.optString("show").equals("1")){
                                if (banklist!=null&&banklist.length()!=0){
                                    for (int i=0;i<banklist.length();i++){
                                        JSONObject jsonObject=banklist.optJSONObject(i);
                                        TalkartRechargeSelectPop.BackModel backModel = new TalkartRechargeSelectPop.BackModel();
                                        backModel.setType(4);
                                        // Only card rows get an id, and onBindViewHolder uses that
                                        // id to tell card rows from fixed-method rows.
                                        backModel.setBackId(jsonObject.optString("id"));
                                        backModel.setBankname(jsonObject.optString("bankname"));
                                        backModel.setBanklogo(jsonObject.optString("banklogo"));
                                        backModel.setBankno(jsonObject.optString("bankno"));
                                        backModel.setSingle_limit(jsonObject.optInt("single_limit"));
                                        backModel.setDaily_limit(jsonObject.optInt("daily_limit"));
                                        backModel.setAccount_type(jsonObject.optString("account_type"));
                                        data.add(backModel);
                                    }
                                }
                            }
                        }

                        JSONObject remittance = json.optJSONObject("remittance");
                        if (remittance!=null&&remittance.optString("show").equals("1")){
                            TalkartRechargeSelectPop.BackModel backModel = new TalkartRechargeSelectPop.BackModel();
                            backModel.setType(1);
                            backModel.setBankname("转账汇款");
                            backModel.setIcon(R.drawable.icon_pay_bigpayment);
                            data.add(backModel);
                        }

                        // Reports the first row as the default before the adapter is filled. A
                        // listener set after this response arrives misses the default, so it
                        // should be set right after construction.
                        if (payPopSelectLinsten!=null&&!data.isEmpty()){
                            payPopSelectLinsten.defaultSelectLinsten(data.get(0));
                        }
                        adapter.setData(data);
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
     * Keeps the given id and shows the popup at the bottom of the activity's decor view; the list
     * may still be loading at this point.
     */
    public void showBancCardSelect(String id){
        selectBankId=id;
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_title_left:
                dismiss();
                break;
        }
    }

    public void setPayPopSelectLinsten(PayPopSelectLinsten payPopSelectLinsten) {
        this.payPopSelectLinsten = payPopSelectLinsten;
    }

    /**
     * payPopSelectLinsten fires when a tapped row passes its checks, and defaultSelectLinsten
     * fires after loading and from setPalyModel.
     */
    public interface PayPopSelectLinsten {
        void payPopSelectLinsten(TalkartRechargeSelectPop.BackModel item);

        void defaultSelectLinsten(TalkartRechargeSelectPop.BackModel item);
    }

    /**
     * Copies a card entry's five string fields into a map under the same keys, with missing keys
     * mapped to empty strings by optString.
     */
    private HashMap<String, String> jsonToMap(JSONObject json) {
        String backId = json.optString("id");
        String bankName = json.optString("bankname");
        String bankLogo = json.optString("banklogo");
        String bankNo = json.optString("bankno");
        String account_type = json.optString("account_type");

        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("id", backId);
        itemMap.put("bankname", bankName);
        itemMap.put("banklogo", bankLogo);
        itemMap.put("bankno", bankNo);
        itemMap.put("account_type",account_type);
        return itemMap;
    }

    /**
     * data is null until the first successful response, and getItemCount reports 0 for that state.
     */
    class BankCardSelectAdapter extends RecyclerView.Adapter<BankCardSelectViewHolder> {
        public List<TalkartRechargeSelectPop.BackModel> data;

        /**
         * Replaces the whole list reference and redraws every row; no diffing is done.
         */
        public void setData(List<TalkartRechargeSelectPop.BackModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public BankCardSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.layout_bankcard_select_item, null);
            BankCardSelectViewHolder viewHolder = new BankCardSelectViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BankCardSelectViewHolder holder, @SuppressLint("RecyclerView") int position) {
            TalkartRechargeSelectPop.BackModel bankMap = data.get(position);
            String bankCardId = bankMap.getBackId();
            String bankCardNo = bankMap.getBankno();
            String bankAccountType=bankMap.getAccount_type();
            // The limits are widened to long and turned into plain digit strings, so 5000 shows as
            // "5000" with no money formatting.
            long single_limit = bankMap.getSingle_limit();
            String singlelimit=single_limit+"";
            long daily_limit = bankMap.getDaily_limit();
            String dailylimit=daily_limit+"";
            String bankCardType = bankMap.getBankname();

            // Rows without an id are the fixed methods with a drawable icon. Rows with an id are
            // cards, whose logo is a URL loaded into the SimpleDraweeView.
            if (TextUtils.isEmpty(bankCardId)) {
                holder.tv_bankcard_select_item_name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
                holder.tv_bankcard_select_item_remark.setTextColor(context.getResources().getColor(R.color.shuohua_gray_15));

                int resId = bankMap.getIcon();
                holder.iv_bankcard_select_item_logo.setImageResource(resId);
                holder.tv_bankcard_select_item_name.setText(bankCardType);
                // Type 1 shows the wallet balance and guards the tap with certification and
                // balance checks. Other id-less types show only the single-transaction limit.
                if (bankMap.getType()==1){
                    // The balance is read from the shared wallet bean at bind time, so it reflects
                    // the value held there when the row was last bound.
                    TalkartWalletBean talkartWalletBean = TalkartWalletBean.instance();
                    String balance= TalkartMoneyUtil.formatMoney(talkartWalletBean.getMoney()+"");
                    holder.tv_bankcard_select_item_remark.setText("当前余额："+balance+"元");
                    //设置钱包的监听
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap goes through only for a certified wallet whose balance covers
                            // moeny. For example, moeny 500 with a balance of 300 shows the
                            // insufficient-balance toast, and moeny 300 with the same balance
                            // passes.
                            if (talkartWalletBean.isCertified()){
                                if (moeny<=talkartWalletBean.getMoney()){
                                    if (payPopSelectLinsten != null) {
                                        payPopSelectLinsten.payPopSelectLinsten(bankMap);
                                    }
                                }else {
                                    ToastUtil.makeText(context,"钱包余额不足");
                                }
                            }else {
                                ToastUtil.makeTextError(context,"您还没有进行实名认证");
                            }
                        }
                    });
                }else {
                    holder.tv_bankcard_select_item_remark.setText("单笔交易￥"+singlelimit);
                    //设置其他选项支付监听
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (payPopSelectLinsten != null) {
                                payPopSelectLinsten.payPopSelectLinsten(bankMap);
                            }
                        }
                    });
                }
            } else {
                String bankCardImgLink = bankMap.getBanklogo();
                holder.iv_bankcard_select_item_logo.setImageURI(Uri.parse(bankCardImgLink));
                // Account types containing "信用" (credit) are greyed out and their taps only show a
                // toast, so such cards never reach the listener.
                if(bankAccountType.contains("信用")){
                    holder.tv_bankcard_select_item_name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_14));
                    holder.tv_bankcard_select_item_remark.setTextColor(context.getResources().getColor(R.color.shuohua_gray_14));

                    // The label joins the bank name, account type and card number shown as the
                    // tail, for example name + type + "(尾号1234)".
                    String itemName = bankCardType+bankAccountType+"(尾号" + bankCardNo + ")";
                    holder.tv_bankcard_select_item_name.setText(itemName);
                    holder.tv_bankcard_select_item_remark.setText("本交易不支持信用卡");
                    //设置不支持监听
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.makeText(context,"本交易不支持信用卡");
                        }
                    });
                }else {
                    holder.tv_bankcard_select_item_name.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
                    holder.tv_bankcard_select_item_remark.setTextColor(context.getResources().getColor(R.color.shuohua_gray_15));

                    String itemName = bankCardType+bankAccountType+"(尾号" + bankCardNo + ")";
                    holder.tv_bankcard_select_item_name.setText(itemName);
                    // Debit-style cards show both the single-transaction and daily limits, and
                    // their taps go straight to the listener with no amount check.
                    holder.tv_bankcard_select_item_remark.setText("单笔交易￥" + singlelimit+",单日交易￥" + dailylimit );
                    //设置其他选项支付监听
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (payPopSelectLinsten != null) {
                                payPopSelectLinsten.payPopSelectLinsten(bankMap);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Looks up the row views once per holder and applies the app font to the inflated item.
     */
    class BankCardSelectViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iv_bankcard_select_item_logo;
        public TextView tv_bankcard_select_item_add;
        public TextView tv_bankcard_select_item_name;
        public TextView tv_bankcard_select_item_remark;
        public ImageView iv_bankcard_select_item_icon;

        public BankCardSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);

            tv_bankcard_select_item_add = itemView.findViewById(R.id.tv_bankcard_select_item_add);
            iv_bankcard_select_item_logo = itemView.findViewById(R.id.iv_bankcard_select_item_logo);
            tv_bankcard_select_item_name = itemView.findViewById(R.id.tv_bankcard_select_item_name);
            tv_bankcard_select_item_remark = itemView.findViewById(R.id.tv_bankcard_select_item_remark);
            iv_bankcard_select_item_icon = itemView.findViewById(R.id.iv_bankcard_select_item_icon);
        }
    }
}
