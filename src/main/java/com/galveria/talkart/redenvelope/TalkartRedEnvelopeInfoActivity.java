/*
 * Shows one red envelope, named by the "rewid" extra, with its header details and a paged list of
 * the people who claimed it. lodData fetches the header and the first page and gives them to the
 * adapter through initData. When scrolling stops on the last row, loadMore calls the same endpoint
 * with the adapter's last id as the cursor and appends the rows through addData. isLoadMoreRuning
 * keeps only one page request in flight, and isMore stops paging after a page comes back empty.
 */
package com.galveria.talkart.redenvelope;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartRedEnvelopeInfoActivity extends BaseActivity {
    /**
     * Envelope id sent with every detail request.
     */
    private String rewid;

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private RecyclerView rv_red_info;


    private TalkartRedInfoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Updated on each scroll event and checked when scrolling stops, to tell whether the final row
     * is on screen.
     */
    private int lastVisibleItem = 0;
    /**
     * Set before loadMore runs and cleared by every exit path of loadMore, so overlapping scroll
     * stops cannot start a second request.
     */
    boolean isLoadMoreRuning = false;
    /**
     * Running total of vertical scroll distance, built up by setTitleAlpha.
     */
    private float scrollY = 0;
    private float h = 0;
    /**
     * Set to false once a load-more page returns an empty list; after that, loadMore returns
     * without a request.
     */
    boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope_info);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Read before lodData, since both requests send it.
        rewid = getIntent().getStringExtra("rewid");
        DensityUtils.applyFont(this, getView());
        // The adapter has to exist before lodData, because the response callback writes into it.
        initData();
        lodData();
    }

    private void initData() {
        //初始化退出
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_text = findViewById(R.id.tv_title_text);
        //TALKART初始化列表
        rv_red_info = findViewById(R.id.rv_red_info);
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        rv_red_info.setLayoutManager(linearLayoutManager);
        adapter = new TalkartRedInfoAdapter(this);
        rv_red_info.setAdapter(adapter);
        rv_red_info.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling is idle, the last visible position is the final item
                // and no request is running. For example, with 20 items, position 19 gives 19 + 1
                // == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoadMoreRuning) {
                    isLoadMoreRuning = true;
                    loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTitleAlpha(dy);
                // Recorded during scrolling, so the idle check uses the position where the list
                // came to rest.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void lodData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "reward/reward/detail");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("rewid", rewid);
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String bean) {
                try {
                    JSONObject object = new JSONObject(bean);
                    int state = object.optInt("state");
                    // Only state 1 fills the screen. optString turns missing header fields into
                    // empty strings, not nulls.
                    if (state == 1) {
                        HashMap<String, String> userMap = new HashMap<>();
                        userMap.put("enveloper", object.optString("enveloper"));
                        userMap.put("enveloperid", object.optString("enveloperid"));
                        userMap.put("logo", object.optString("logo"));
                        userMap.put("amount", object.optString("amount"));
                        userMap.put("money", object.optString("money"));
                        userMap.put("numbers", object.optString("numbers"));
                        userMap.put("snatchers", object.optString("snatchers"));
                        userMap.put("title", object.optString("title"));
                        userMap.put("message", object.optString("message"));
                        JSONArray array = object.optJSONArray("list");
                        ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        // A missing list still passes an empty row list, so the header is still
                        // shown.
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                HashMap<String, String> info = new HashMap<>();
                                JSONObject jo = array.optJSONObject(i);
                                info.put("id", jo.optString("id"));
                                info.put("snatchuser", jo.optString("snatchuser"));
                                info.put("amount", jo.optString("amount"));
                                info.put("message", jo.optString("message"));
                                info.put("addtime", jo.optString("addtime"));
                                info.put("logo", jo.optString("logo"));
                                info.put("nickname", jo.optString("nickname"));
                                // gooder and color are read only on this first page; rows added by
                                // loadMore do not carry them.
                                info.put("gooder", jo.optString("gooder"));
                                info.put("color", jo.optString("color"));
                                list.add(info);
                            }
                        }
                        adapter.initData(userMap, list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed first load leaves the screen empty, with no retry.
            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Only adds dy to scrollY; nothing else on screen changes here.
     */
    private void setTitleAlpha(int dy) {
        //获得recyclerview的滑动距离
        scrollY += dy;
    }

    private void loadMore() {
        // The caller has already set isLoadMoreRuning, so it must be cleared here or no later load
        // could start.
        if (!isMore) {
            isLoadMoreRuning = false;
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "reward/reward/detail");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("rewid", rewid);
        // The adapter's last id acts as the cursor for the next page.
        map.put("lastid", adapter.getlastId());
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String bean) {
                // Cleared before parsing, so a malformed response cannot leave paging stuck.
                isLoadMoreRuning = false;
                try {
                    JSONObject object = new JSONObject(bean);
                    // No state check is made here; any response with a list is appended.
                    JSONArray array = object.optJSONArray("list");
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> info = new HashMap<>();
                            JSONObject jo = array.optJSONObject(i);
                            info.put("id", jo.optString("id"));
                            info.put("snatchuser", jo.optString("snatchuser"));
                            info.put("amount", jo.optString("amount"));
                            info.put("message", jo.optString("message"));
                            info.put("addtime", jo.optString("addtime"));
                            info.put("logo", jo.optString("logo"));
                            info.put("nickname", jo.optString("nickname"));
                            list.add(info);
                        }
                        // Only an empty array ends paging. A response with no list at all leaves
                        // isMore true, so the next scroll stop tries again.
                        if (array.length() == 0) {
                            isMore = false;
                        }
                    }
                    // Called even with an empty list.
                    adapter.addData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // Clearing the flag on failure lets the next scroll stop retry the same page.
                isLoadMoreRuning = false;
            }
        });
    }
}
