/*
 * Shows the tracking history of one order in a list. onCreate reads the order id and type (with
 * "1" as the default), binds the title bar and a RecyclerView backed by a ShipmentsInfoAdapter,
 * and then calls getShipmentsInfo. getShipmentsInfo posts to the server and hands the adapter one
 * header map and a list of time/context entries. The only click this screen handles is the back
 * button.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.ShipmentsInfoAdapter;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormShipmentsInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_aorder_shipments_info;
    private ShipmentsInfoAdapter adapter;

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private String orderId;
    /**
     * When the "ordertype" extra is missing, this falls back to "1"; it is sent to the server as
     * "type".
     */
    private String orderType;

    private VolleyBaseHttp volleyBaseHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shipments_info);
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this, getView());
        orderId = getIntent().getStringExtra("orderId");
        if(getIntent().hasExtra("ordertype")){
            orderType = getIntent().getStringExtra("ordertype");
        }else{
            orderType = "1";
        }
        
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("查看物流");

        rv_aorder_shipments_info = (RecyclerView) findViewById(R.id.rv_aorder_shipments_info);
        rv_aorder_shipments_info.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter starts out empty and is filled only when setData is called from the reply.
        adapter = new ShipmentsInfoAdapter(OrderFormShipmentsInfoActivity.this);
        rv_aorder_shipments_info.setAdapter(adapter);
        getShipmentsInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    /**
     * Sends only the route, type and orderid; no uid or token are included.
     */
    private void getShipmentsInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/getLogisticsInfo");
        params.put("type",orderType);
        params.put("orderid",orderId);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.optInt("state") == 1){

                        // The header stores the server's "express_sn" under the key "codenumber",
                        // while status, com, picture and tel keep their server names.
                        HashMap<String,Object> fatherItem = new HashMap<>();

                        String status = jObject.optString("status");
                        String express_sn = jObject.optString("express_sn");
                        String com = jObject.optString("com");
                        String picture = jObject.optString("picture");
                        String tel = jObject.optString("tel");

                        fatherItem.put("status",status);
                        fatherItem.put("codenumber",express_sn);
                        fatherItem.put("com",com);
                        fatherItem.put("picture",picture);
                        fatherItem.put("tel",tel);

                        // A missing "data" array leaves the list empty, but the adapter still
                        // receives the header. Each entry keeps only time and context, in the
                        // order the server sent them.
                        JSONArray jArray = jObject.optJSONArray("data");
                        ArrayList<HashMap<String,Object>> list = new ArrayList<>();
                        if (jArray != null){
                            for (int i = 0; i< jArray.length();i++){
                                HashMap<String,Object> item = new HashMap<>();
                                JSONObject jItem = jArray.optJSONObject(i);
                                String time = jItem.optString("time");
                                String context = jItem.optString("context");
                                item.put("time",time);
                                item.put("context",context);
                                list.add(item);
                            }
                        }
                        // setData runs only for state 1; any other state leaves the list as it
                        // was.
                        adapter.setData(fatherItem,list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, and the list stays empty.
            @Override
            public void requestFailure() {

            }
        });
    }

}
