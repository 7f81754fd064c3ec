/*
 * Shows the user's saved delivery addresses in a list fetched from the server. From the list the
 * user can pick one to return to the caller, add or edit one in OrderFromSiteCompile, delete one
 * after a confirmation dialog, or mark one as the default. loadData posts a request, turns each
 * JSON entry into a map of string fields and hands the list to the inner adapter. The adapter's
 * view holders report taps back through the OnItemClickListener set in initView. A RESULT_OK
 * return from the editor and a successful delete each call loadData again, so changes are
 * refetched rather than patched locally.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.recyclerviewholder.OrderFormSiteListViewHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormSiteListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the id of the address the caller currently has selected; the value is
     * handed to the adapter as selectId.
     */
    public final static String ACTION_SELECT_ADDRESS_ID = "action_select_address_id";

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    private TextView tv_title_text;

    private RecyclerView rv_order_form_site_list;
    private VolleyBaseHttp volleyBaseHttp;

    public String addressSelectId = "";

    /**
     * Taken from the "action" extra. The value "check" turns row selection into a no-op, so the
     * list is only for viewing.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderform_site_list);

        volleyBaseHttp = new VolleyBaseHttp();
        // The hasExtra check keeps the empty default rather than overwriting it when the caller
        // sends no id.
        if (getIntent().hasExtra(ACTION_SELECT_ADDRESS_ID))
            addressSelectId = getIntent().getStringExtra(ACTION_SELECT_ADDRESS_ID);

        DensityUtils.applyFont(this, getView());
        // This is null when the extra is absent, which is why the select handler tests for null
        // before comparing.
        action = getIntent().getStringExtra("action");

        // initView has to run after the extras are read, because it passes addressSelectId to the
        // adapter and starts the first load.
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);

        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);

        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("收货地址");
        tv_title_right_text.setText("添加");
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));

        rv_order_form_site_list = (RecyclerView) findViewById(R.id.rv_order_form_site_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_order_form_site_list.setLayoutManager(linearLayoutManager);
        // Adds 10dp of space above every row. onDraw only delegates and draws nothing extra.
        rv_order_form_site_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dip2px(OrderFormSiteListActivity.this, 10);

            }
        });
        // The adapter field is declared further down. It is assigned here, before loadData is
        // called, so the response callback can use it.
        adapter = new OrderFormSiteListAdapter(this);

        adapter.setSelectId(addressSelectId);

        rv_order_form_site_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemSelectClickListener(int position) {
                // In "check" mode a tap on a row neither returns a result nor closes the screen.
                if (action != null&&action.equals("check")) {
                    return;
                }
                // loadData fills every key with optString, which gives "" for fields the server
                // omits, so these toString calls get a String for each key used.
                Map<String, Object> map = adapter.data.get(position);
                Intent intent = new Intent();

                // The result uses its own key names ("region", "address", "addressid"), which
                // differ from the keys the edit screen receives below.
                intent.putExtra("receiver", map.get("receiver").toString());
                intent.putExtra("tel", map.get("tel").toString());
                intent.putExtra("region", map.get("regionName").toString());
                intent.putExtra("city", map.get("cityName").toString());
                intent.putExtra("county", map.get("countyName").toString());
                intent.putExtra("town", map.get("townName").toString());
                intent.putExtra("address", map.get("street").toString());
                intent.putExtra("addressid", map.get("addressId").toString());

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemEditClickListener(int position) {

                Map<String, Object> map = adapter.data.get(position);

                // The editor gets both the name and the id of each region level so it can prefill
                // its fields. Request code 1000 is matched in onActivityResult to trigger a
                // reload.
                Intent intent = new Intent(OrderFormSiteListActivity.this, OrderFromSiteCompile.class);
                intent.putExtra("action", "action_compile_edit");
                intent.putExtra("addressId", map.get("addressId").toString());
                intent.putExtra("receiver", map.get("receiver").toString());
                intent.putExtra("tel", map.get("tel").toString());
                intent.putExtra("regionName", map.get("regionName").toString());
                intent.putExtra("regionId", map.get("regionId").toString());

                intent.putExtra("cityName", map.get("cityName").toString());
                intent.putExtra("cityId", map.get("cityId").toString());

                intent.putExtra("countyName", map.get("countyName").toString());
                intent.putExtra("countyId", map.get("countyId").toString());

                intent.putExtra("townName", map.get("townName").toString());
                intent.putExtra("townId", map.get("townId").toString());

                intent.putExtra("street", map.get("street").toString());
                startActivityForResult(intent, 1000);


            }

            @Override
            public void onItemDelClickListener(int position) {
                String addressId = (String) adapter.data.get(position).get("addressId");
                // Only the id is passed. delDialog stores it in a field for delCompile to read
                // once the user confirms.
                delDialog(addressId);
            }

            @Override
            public void onItemDefaultlickListener(int position) {
                String addressId = (String) adapter.data.get(position).get("addressId");
                // A tap on the current default does nothing. Otherwise the adapter marks the new
                // default at once, before the server replies, and both callbacks ignore the
                // outcome.
                if (!addressId.equals(adapter.defaultId)) {
                    adapter.setDefaultId(addressId);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("adefault", addressId);
                    // "r" picks the server route, and uid and token identify the logged-in user,
                    // the same as in the other requests in this class.
                    params.put("r", "order/order/setDefaultAddr");
                    params.put("uid", UserInfoBean.getUserInfo(OrderFormSiteListActivity.this).getUid());
                    params.put("token", UserInfoBean.getUserInfo(OrderFormSiteListActivity.this).getToken());
                    volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String response) {

                        }

                        @Override
                        public void requestFailure() {

                        }
                    });
                }
            }
        });
        loadData();
    }

    /**
     * The dialog is built on first use and reused afterwards. The addressId field below records
     * which address a confirmation will delete.
     */
    TalkartAlertDialog delDialog;

    String addressId = "";

    private void delDialog(String addressId) {
        // This is set before every show. The click handler is created only on the first call, so
        // it reads this field instead of capturing its own argument.
        this.addressId = addressId;
        if (delDialog == null) {
            delDialog = new TalkartAlertDialog(this);

            delDialog.setContent("您确定要删除此收货地址吗？");

            TalkartAlertButton btn1 = new TalkartAlertButton();
            btn1.setText("确定删除");
            TalkartAlertButton btn2 = new TalkartAlertButton();
            btn2.setText("先留着");

            delDialog.setButtons(btn1, btn2);
            delDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {

                @Override
                public void onAlertDialogClick(int i) {
                    // Button index 0 is btn1, the confirm-delete button, as ordered in setButtons.
                    // Either button dismisses the dialog.
                    if (i == 0) {
                        delCompile();
                    }
                    delDialog.dismiss();
                }
            });
        }

        delDialog.show();

    }

    /**
     * Sends the stored addressId as "id". On success the whole list is reloaded so the deleted row
     * disappears; on failure the list stays as it is.
     */
    private void delCompile() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", addressId);
        params.put("r", "order/order/dropAddress");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(OrderFormSiteListActivity.this).getToken());

        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                loadData();
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    private OrderFormSiteListAdapter adapter;

    //适配器设置数据
    private void setData(ArrayList<Map<String, Object>> data) {
        // The adapter's setData only copies the rows, so notifyDataSetChanged is what redraws the
        // list.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    //加载数据
    private void loadData() {
        // Requests every address of the current user; the response is parsed in requestSuccessful
        // below.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("r", "order/order/allAddress");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(OrderFormSiteListActivity.this).getToken());

        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    int state = data.optInt("state", 0);
                    // Only state 1 is treated as success. Any other state, or a missing "state"
                    // that defaults to 0, leaves the shown list unchanged.
                    if (state == 1) {
                        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        JSONArray listArray = data.getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            HashMap<String, Object> info = new HashMap<String, Object>();
                            JSONObject siteList = listArray.getJSONObject(i);
                            // Maps the server's field names onto the keys the click handlers read.
                            // For example, "addressid" becomes "addressId" and "address" becomes
                            // "street".
                            info.put("addressId", siteList.optString("addressid"));
                            info.put("receiver", siteList.optString("receiver"));
                            info.put("tel", siteList.optString("tel"));
                            info.put("regionId", siteList.optString("region"));
                            info.put("regionName", siteList.optString("region_name"));
                            info.put("cityId", siteList.optString("city"));
                            info.put("cityName", siteList.optString("city_name"));
                            info.put("countyId", siteList.optString("county"));

                            info.put("countyName", siteList.optString("county_name"));
                            info.put("townId", siteList.optString("town"));
                            info.put("townName", siteList.optString("town_name"));
                            info.put("street", siteList.optString("address"));
                            // Each flagged entry sets defaultId, so if several have adefault "1"
                            // the last one wins. If none is flagged, the previous defaultId stays.
                            if (siteList.optString("adefault").equals("1")) {
                                adapter.setDefaultId(siteList.optString("addressid"));
                            }
                            list.add(info);

                        }
                        // This runs even when the array is empty, so an empty "list" clears the
                        // rows on screen.
                        setData(list);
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

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                // The title-bar add button opens the same editor in add mode with the same request
                // code, so a successful add also reloads the list.
                Intent intent = new Intent(this, OrderFromSiteCompile.class);
                intent.putExtra("action", "action_compile_add");
                startActivityForResult(intent, 1000);
                break;

        }

    }

    /**
     * Holds its own copy of the rows together with selectId and defaultId. Each view holder
     * receives the adapter itself, so it can read these values and call onItemClickListener.
     */
    public class OrderFormSiteListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        Activity activity;
        private ArrayList<Map<String, Object>> data;

        public OrderFormSiteListAdapter(Activity activity) {
            this.activity = activity;
            data = new ArrayList<>();
        }

        public String selectId = "";

        /**
         * Each setter calls notifyDataSetChanged so the rows redraw their selected or default
         * marks immediately.
         */
        public void setSelectId(String selectId) {
            this.selectId = selectId;
            notifyDataSetChanged();
        }

        public String defaultId = "";

        public void setDefaultId(String defaultId) {
            this.defaultId = defaultId;
            notifyDataSetChanged();
        }

        public void setData(ArrayList<Map<String, Object>> data) {
            // Clears and then copies the entries into the adapter's own list, so later changes to
            // the caller's list do not affect it. Nothing is redrawn here.
            this.data.clear();
            this.data.addAll(data);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root means the layout_ attributes on the item layout's root
            // are not applied.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_from_site_item, null);

            return new OrderFormSiteListViewHolder(view, activity, this);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // The holder gets itself and the row's map and fills its views from the map's keys.
            holder.setData(holder, data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public OrderFormSiteListActivity.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OrderFormSiteListActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Each callback receives the adapter position of the row that was tapped, which the handlers
     * in initView use to index adapter.data.
     */
    public interface OnItemClickListener {
        void onItemSelectClickListener(int position);

        void onItemEditClickListener(int position);

        void onItemDelClickListener(int position);

        void onItemDefaultlickListener(int position);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code for both adding and editing. Only a RESULT_OK return reloads
        // the list; a cancel leaves it as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
