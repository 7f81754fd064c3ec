/*
 * Shows the user's bound bank cards in a full-screen popup that slides from the bottom and lets
 * one be picked or a new card be requested. The constructor builds the views and immediately
 * starts the server fetch, whose result fills the adapter. The adapter lists one row per card plus
 * a trailing "bind card" row; picking a card sets selectBankId, redraws the check marks and passes
 * the card's fields to the listener, while the trailing row passes null. The type passed in
 * changes only the remark text shown on each card row.
 */
package com.galveria.talkart.wallet;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartBankCardSelect implements View.OnClickListener {
    private Activity context;
    public PopupWindow popupWindow;
    BankCardSelectAdapter adapter;
    private BankCardSelectLinsten bankCardSelectLinsten;
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Compared with each card's id during binding to decide which row shows the checked icon; the
     * empty default matches no card unless a card id is itself empty.
     */
    String selectBankId = "";
    RelativeLayout rl_title_left;
    RecyclerView rv_bankcard_select_list;
    /**
     * Must be non-null because onBindViewHolder calls equals on it; the two-argument constructor
     * passes "" for this reason.
     */
    private String type;


    public TalkartBankCardSelect(Activity context, VolleyBaseHttp volleyBaseHttp) {
        this(context, volleyBaseHttp,"");
    }

    public TalkartBankCardSelect(Activity context, VolleyBaseHttp volleyBaseHttp, String type) {

        this.type = type;
        this.context = context;
        this.volleyBaseHttp = volleyBaseHttp;
        // initBankCardSelect has to run first because the fetch's success callback calls setData
        // on the adapter created there.
        initBankCardSelect();
        getBankList();
    }

    /**
     * 获取已绑定银行卡
     */
    public void getBankList() {
        // Posts the route, uid and token for the current user; the reply is expected to be JSON
        // with the cards in a "list" array.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("r", "talkartpay/wallet/bank");
        hm.put("uid", UserInfoBean.getUserInfo(context).getUid());
        hm.put("token", UserInfoBean.getUserInfo(context).getToken());

        volleyBaseHttp.sendPostString(hm, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optJSONArray gives null when "list" is missing or not an array, and the
                    // adapter then shows only the "bind card" row.
                    JSONArray array = object.optJSONArray("list");
                    adapter.setData(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the list keeps whatever it showed before.
            @Override
            public void requestFailure() {
            }
        });
    }

    private void initBankCardSelect() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bankcard_select, null);
        DensityUtils.applyFont(context, view);
        rl_title_left = (RelativeLayout) view.findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rv_bankcard_select_list = (RecyclerView) view.findViewById(R.id.rv_bankcard_select_list);
        rv_bankcard_select_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankCardSelectAdapter();
        rv_bankcard_select_list.setAdapter(adapter);
        // The popup covers the whole screen; the visible sheet sits at the bottom and the touch
        // listener below treats the area above it as outside.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // Focus plus the background drawable set below lets the popup react to back presses and
        // outside touches.
        popupWindow.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch above the top of the title bar closes the popup; for example, with the
                // title at y 600, a touch at y 300 dismisses it. Returning true consumes every
                // touch so it never reaches the views underneath.
                int top = view.findViewById(R.id.rl_title).getTop();
                int y = (int) event.getY();
                if (y < top) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * 显示银行卡选择界面，传入已选银行卡，
     *
     * @param selectBankId
     */
    public void showBancCardSelect(String selectBankId) {
        // Stored before showing so the next binding marks the card whose id matches.
        this.selectBankId = selectBankId;
        // Anchored to the activity's decor view so the popup appears at the bottom of the window.
        popupWindow.showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title_left) {
            popupWindow.dismiss();
        }
    }

    public void setBankCardSelectLinsten(BankCardSelectLinsten bankCardSelectLinsten) {
        this.bankCardSelectLinsten = bankCardSelectLinsten;
    }

    public interface BankCardSelectLinsten {
        void bankCardSelect(HashMap<String, String> bankInfo);
    }

    class BankCardSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_bankcard_select_item_add, tv_bankcard_select_item_name, tv_bankcard_select_item_remark;
        public SimpleDraweeView iv_bankcard_select_item_logo;
        public ImageView iv_bankcard_select_item_icon;

        public BankCardSelectViewHolder(View view) {
            super(view);
            DensityUtils.applyFont(context, view);
            tv_bankcard_select_item_add = (TextView) view.findViewById(R.id.tv_bankcard_select_item_add);
            iv_bankcard_select_item_logo = (SimpleDraweeView) view.findViewById(R.id.iv_bankcard_select_item_logo);
            tv_bankcard_select_item_name = (TextView) view.findViewById(R.id.tv_bankcard_select_item_name);
            tv_bankcard_select_item_remark = (TextView) view.findViewById(R.id.tv_bankcard_select_item_remark);
            iv_bankcard_select_item_icon = (ImageView) view.findViewById(R.id.iv_bankcard_select_item_icon);
        }
    }

    class BankCardSelectAdapter extends RecyclerView.Adapter<BankCardSelectViewHolder> {
        private JSONArray data;

        public void setData(JSONArray data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public BankCardSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bankcard_select_item, null);
            return new BankCardSelectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BankCardSelectViewHolder holder, int i) {
            // Position data.length() is the trailing "bind card" row; with three cards, positions
            // 0 to 2 are cards and position 3 is that row.
            if (data != null && i != data.length()) {
                final JSONObject jsonObject = data.optJSONObject(i);
                final String id = jsonObject.optString("id");
                String bankname = jsonObject.optString("bankname");
                String banklogo = jsonObject.optString("banklogo");
                String bankno = jsonObject.optString("bankno");
                String account_type = jsonObject.optString("account_type");
                holder.iv_bankcard_select_item_logo.setVisibility(View.VISIBLE);
                holder.tv_bankcard_select_item_add.setVisibility(View.GONE);
                holder.iv_bankcard_select_item_logo.setImageURI(Uri.parse(banklogo));
                // Builds a label such as bank name plus account type plus "(尾号1234)" for a card
                // whose bankno is "1234".
                holder.tv_bankcard_select_item_name.setText(bankname+account_type + "(尾号" + bankno + ")");
                String singleLimit= jsonObject.optString("single_limit");
                String dailyLimit =jsonObject.optString("daily_limit");
                // Only the "deposit" type shows the fixed arrival-time text; every other type
                // shows the card's per-transaction and daily limits.
                if (type.equals("deposit")){
                    holder.tv_bankcard_select_item_remark.setText("最快2小时，最慢3个工作日");
                }else {
                    holder.tv_bankcard_select_item_remark.setText("单笔交易"+singleLimit+",单日交易"+dailyLimit);
                }
                holder.iv_bankcard_select_item_icon.setVisibility(View.VISIBLE);
                if (selectBankId.equals(id)) {
                    holder.iv_bankcard_select_item_icon.setImageResource(R.drawable.register_checkbox_1);
                } else {
                    holder.iv_bankcard_select_item_icon.setImageResource(R.drawable.register_checkbox_2);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the selection and redraws all rows so the check mark moves, then
                        // reports the card; the popup itself stays open.
                        selectBankId = id;
                        notifyDataSetChanged();
                        if (bankCardSelectLinsten != null) {
                            bankCardSelectLinsten.bankCardSelect(jsonToMap(jsonObject));
                        }
                    }
                });
            } else {
                holder.iv_bankcard_select_item_logo.setVisibility(View.GONE);
                holder.tv_bankcard_select_item_add.setVisibility(View.VISIBLE);
                holder.tv_bankcard_select_item_name.setText("绑定银行卡");
                holder.tv_bankcard_select_item_remark.setText("支持所有银联储蓄卡，信用卡支付");
                holder.iv_bankcard_select_item_icon.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trailing row reports null, which tells the listener that a new card
                        // should be bound rather than an existing one chosen.
                        notifyDataSetChanged();
                        if (bankCardSelectLinsten != null) {
                            bankCardSelectLinsten.bankCardSelect(null);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row is always counted for the "bind card" entry, so even an empty or
            // missing list shows one row.
            if (data == null) {
                return 1;
            }
            return data.length() + 1;
        }
    }

    /**
     * Copies the five card fields into a map for the listener; fields missing from the JSON become
     * empty strings through optString.
     */
    private HashMap<String, String> jsonToMap(JSONObject jsonObject) {

        String id = jsonObject.optString("id");
        String bankname = jsonObject.optString("bankname");
        String banklogo = jsonObject.optString("banklogo");
        String bankno = jsonObject.optString("bankno");
        String account_type = jsonObject.optString("account_type");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("bankname", bankname);
        hashMap.put("banklogo", banklogo);
        hashMap.put("bankno", bankno);
        hashMap.put("account_type", account_type);
        return hashMap;
    }
}
