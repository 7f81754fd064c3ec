/*
 * Shows a venue's details taken from a serializable map passed as the "message" extra: its date
 * range, short and full address, a route link when coordinates exist, and a horizontal list of
 * recommended entries. initViews reads the map and loadData fills the views from it, so the map
 * has to be set before loadData runs. The recommended entries arrive as a JSON array string and
 * are turned into string maps for ExMainTopAdapter. Views are bound through ButterKnife, and the
 * back button finishes the screen.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.exhibition.view.adapter.ExMainTopAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览馆，美术馆信息界面
 */
public class ExFieldInfoActivity extends TalkartBaseActivity {

    @BindView(R.id.id_toolbar)
    Toolbar idToolbar;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.tv_address_1)
    TextView tvAddress1;
    @BindView(R.id.tv_address_2)
    TextView tvAddress2;
    @BindView(R.id.iv_ex_field_info_title)
    ImageView ivExFieldInfoTitle;
    @BindView(R.id.tv_ex_field_info_title)
    TextView tvExFieldInfoTitle;
    @BindView(R.id.rv_ex_list)
    RecyclerView rvExList;
    /**
     * Parsed entries of the "recommend" value; it stays null when that key is missing or its JSON
     * fails to parse.
     */
    ArrayList<HashMap<String, String>> list;
    /**
     * Extras map set in initViews; loadData reads the keys title, starttime, endtime, recommend,
     * address, fulladdress, longitude and latitude from it.
     */
    Map<String, String> map;
    @BindView(R.id.iv_address_2)
    ImageView ivAddress2;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_field_info);
        setSupportActionBar(idToolbar);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, idToolbar);
        DensityUtils.applyFont(this, getView());
        // The recommended list scrolls horizontally, and each item gets a 10dp gap on its right
        // through SpaceItemDecoration.
        rvExList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvExList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 10)));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        map = (Map<String, String>) intent.getSerializableExtra("message");
    }

    @Override
    protected void loadData() {
        String title = map.get("title");
        String starttime = map.get("starttime");
        String endtime = map.get("endtime");
        String recommend = map.get("recommend");
        // Both time strings are converted to dates first, then formatted together as one
        // start-to-end text.
        String time = TalkartTimeUtil.exDateFormat(TalkartTimeUtil.timeToDate(starttime), TalkartTimeUtil.timeToDate(endtime));
        tvTime.setText(time);
        String address = map.get("address");
        tvAddress1.setText(address);
        String fulladdress = map.get("fulladdress");
        tvAddress2.setText(fulladdress);
        final String longitude = map.get("longitude");
        final String latitude = map.get("latitude");
        // If either coordinate is empty, the route icon is hidden and the full address gets no
        // click listener, so navigation is offered only when both are present.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            ivAddress2.setVisibility(View.GONE);
        } else {
            ivAddress2.setVisibility(View.VISIBLE);
            tvAddress2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coordinates are passed on as the original strings, together with the venue
                    // title and short address used as the destination's label.
                    Intent intent = new Intent(ExFieldInfoActivity.this, SimpleNaviRouteActivity.class);
                    intent.putExtra("action_value_coord_longitude", longitude);
                    intent.putExtra("action_value_coord_latitude", latitude);
                    intent.putExtra("gallery_name", title);
                    intent.putExtra("gallery_address", address);
                    startActivity(intent);
                }
            });
        }
        // A parse error is only logged, which leaves list null, so the recommended section below
        // is hidden.
        try {
            if (recommend != null) {
                list = exParsJsonToList(new JSONArray(recommend));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The section title, icon and list are shown only when at least one entry was parsed.
        if (list != null && list.size() != 0) {
            ivExFieldInfoTitle.setVisibility(View.VISIBLE);
            tvExFieldInfoTitle.setVisibility(View.VISIBLE);
            rvExList.setVisibility(View.VISIBLE);
            ExMainTopAdapter adapter = new ExMainTopAdapter(this, list, 1);
            rvExList.setAdapter(adapter);
        } else {
            ivExFieldInfoTitle.setVisibility(View.GONE);
            tvExFieldInfoTitle.setVisibility(View.GONE);
            rvExList.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.rl_title_left)
    public void onViewClicked() {
        finish();
    }

    /***
     * 解析Json
     */
    private ArrayList<HashMap<String, String>> exParsJsonToList(JSONArray arrays) {

        ArrayList<HashMap<String, String>> lists = new ArrayList<>();

        // A null array gives an empty list, not null.
        if (arrays != null) {
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject obj = arrays.optJSONObject(i);
                Iterator<String> iterator = obj.keys();
                HashMap<String, String> map = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, obj.optString(key));
                }
                lists.add(map);
            }
            return lists;
        }
        return lists;
    }

    /**
     * Adds spacing only on the right edge of each item, the last one included, with no top, bottom
     * or left offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.right = space;
        }
    }
}
