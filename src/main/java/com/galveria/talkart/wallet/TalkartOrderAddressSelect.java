/*
 * Provides a full-screen bottom popup for picking a shipping address. The constructor builds the
 * popup and its list first, then requests the user's addresses; the response replaces the
 * adapter's JSONArray. showAddressSelect records which address id to mark as checked and shows the
 * popup. Tapping a row stores that row's id, dismisses the popup and reports the id through the
 * AddressSelectLinsten, if one is set. The right title action starts the address editor for a
 * result delivered to the host activity.
 */
package com.galveria.talkart.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFromSiteCompile;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartOrderAddressSelect implements View.OnClickListener {

    private Activity context;
    private PopupWindow popupWindow;

    RecyclerView rv_bankcard_select_list;
    /**
     * Despite its name, this adapter lists addresses from the order/order/allAddress request.
     */
    BankCardSelectAdapter adapter;
    RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private TextView tv_right_text;

    private VolleyBaseHttp volleyBaseHttp;
    private AddressSelectLinsten bankCardSelectLinsten;
    /**
     * Starts as "" so the equals check in binding works before any selection. Each row's
     * "addressid" is compared against it to choose the checkbox image.
     */
    String selectAddressId = "";

    public TalkartOrderAddressSelect(Activity context, VolleyBaseHttp volleyBaseHttp) {
        this.context = context;
        this.volleyBaseHttp = volleyBaseHttp;
        // initBankCardSelect must run before loadData because the response handler calls
        // adapter.setData.
        initBankCardSelect();
        loadData();
    }

    /**
     * Public so the caller can refresh the list, for example after an address is added. Each
     * successful response replaces the whole array.
     */
    public void loadData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("r", "order/order/allAddress");
        parameter.put("uid", UserInfoBean.getUserInfo(context).getUid());
        parameter.put("token", UserInfoBean.getUserInfo(context).getToken());
        volleyBaseHttp.sendPostString(parameter, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state", 0);
                    // A non-1 state, a JSON error or a failure leaves the previously loaded list
                    // in place.
                    if (state == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        adapter.setData(jsonArray);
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

    class BankCardSelectAdapter extends RecyclerView.Adapter<BankCardSelectViewHolder> {
        private JSONArray data;

        public void setData(JSONArray data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public BankCardSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_bankcard_select_item, null);
            BankCardSelectViewHolder bankCardSelectViewHolder = new BankCardSelectViewHolder(inflate);
            return bankCardSelectViewHolder;
        }

        @Override
        public void onBindViewHolder(BankCardSelectViewHolder holder, int position) {
            // optString returns "" for missing fields, so a row with absent parts still builds its
            // text, just with blanks.
            final JSONObject jsonObject = data.optJSONObject(position);
            final String id = jsonObject.optString("addressid");
            String receiver = jsonObject.optString("receiver");// 收货人
            String tel = jsonObject.optString("tel");//电话号码
            String region_name = jsonObject.optString("region_name");//省
            String city_name = jsonObject.optString("city_name");//市
            String county_name = jsonObject.optString("county_name");//区
            String address = jsonObject.optString("address");//详细地址

            holder.iv_bankcard_select_item_logo.setVisibility(View.GONE);
            // The shared bank-card layout is reused: the logo is hidden, the name line shows
            // receiver and phone, and the remark line shows province, city, district and street
            // joined by spaces.
            holder.tv_bankcard_select_item_name.setText(receiver + " " + tel);
            holder.tv_bankcard_select_item_remark.setText(region_name + " " + city_name + " " + county_name + " " + address);
            if (selectAddressId.equals(id)) {
                holder.iv_bankcard_select_item_icon.setImageResource(R.drawable.register_checkbox_1);
            } else {
                holder.iv_bankcard_select_item_icon.setImageResource(R.drawable.register_checkbox_2);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is stored and the list refreshed before dismissing, so the
                    // checkbox is correct if the popup is reopened without a new preselection. The
                    // listener is optional.
                    selectAddressId = id;
                    notifyDataSetChanged();
                    popupWindow.dismiss();
                    if (bankCardSelectLinsten != null) {
                        bankCardSelectLinsten.addressSelect(selectAddressId);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows until the first successful response, or when the response has no
            // "list".
            if (data == null) {
                return 0;
            }
            return data.length();
        }
    }

    class BankCardSelectViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_bankcard_select_item_logo;
        public TextView tv_bankcard_select_item_name;
        public TextView tv_bankcard_select_item_remark;
        public ImageView iv_bankcard_select_item_icon;

        public BankCardSelectViewHolder(View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);
            iv_bankcard_select_item_logo = itemView.findViewById(R.id.iv_bankcard_select_item_logo);
            tv_bankcard_select_item_name = itemView.findViewById(R.id.tv_bankcard_select_item_name);
            tv_bankcard_select_item_remark = itemView.findViewById(R.id.tv_bankcard_select_item_remark);
            iv_bankcard_select_item_icon = itemView.findViewById(R.id.iv_bankcard_select_item_icon);
        }
    }

    private void initBankCardSelect() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_bankcard_select, null);
        DensityUtils.applyFont(context, inflate);
        rl_title_left = inflate.findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = inflate.findViewById(R.id.tv_title_text);
        tv_title_text.setText("选择收货地址");
        tv_right_text = inflate.findViewById(R.id.tv_right_text);
        tv_right_text.setText("添加地址");
        tv_right_text.setOnClickListener(this);
        rv_bankcard_select_list = inflate.findViewById(R.id.rv_bankcard_select_list);
        rv_bankcard_select_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankCardSelectAdapter();
        rv_bankcard_select_list.setAdapter(adapter);
        // The popup fills the screen, so its root view receives every touch not taken by a child.
        popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Touches above the title bar close the popup
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is relative to the popup root, so comparing it with the title bar's top tells
                // whether the touch landed in the area above the sheet. Returning true claims
                // every touch on the root, including those below the title.
                View view = inflate.findViewById(R.id.rl_title);
                int top = view.getTop();
                int y = (int) event.getY();
                if (y < top) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
        // On older Android versions a PopupWindow only reacts to outside touches and the back key
        // when it has a background, which this empty drawable provides.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * The preselection is stored before showing so rows bound for display pick the right checkbox.
     * The popup is anchored to the activity's decor view at the bottom edge.
     */
    public void showAddressSelect(String selectAddressId) {
        this.selectAddressId = selectAddressId;
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_title_left) {
            popupWindow.dismiss();
        }else if (viewId == R.id.tv_right_text) {
            Intent intent = new Intent(context, OrderFromSiteCompile.class);
            intent.putExtra("action", "action_compile_getinfo");// 获取地址
            // The result for request code 4535 goes to the host activity's onActivityResult. This
            // class does not receive it, so reloading the list after an add is left to that
            // activity.
            context.startActivityForResult(intent, 4535);
        }
    }

    public void setBankCardSelectLinsten(AddressSelectLinsten bankCardSelectLinsten) {
        this.bankCardSelectLinsten = bankCardSelectLinsten;
    }

    /**
     * Receives the "addressid" of the row the user tapped.
     */
    public interface AddressSelectLinsten {
        void addressSelect(String addressId);
    }
}
