/*
 * Lets the user pick an artist for a work. It posts the passed author name to a server search and
 * lists the returned "ownlist" entries followed by the "list" entries. Further "list" pages are
 * requested using the id of the last entry received. Callers open it through start, which passes
 * the name, the preselected id, the work id and type, and the role status as extras. modifyArtist
 * and recoveryArtist are public and post a correction for the work, then finish; the adapter is
 * handed this activity. With roleStatus 3, leaving by the back key or the left title area returns
 * the adapter's selected artist, if there is one.
 */
package com.galveria.talkart.works.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.view.adapter.PublishedAristAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择艺术家
 */

public class PublishedArtistActivity extends TalkartBaseActivity {

    @BindView(R.id.root_layout)
    LinearLayout root_layout;
    @BindView(R.id.rl_recyclerview)
    RecyclerView rlRecyclerview;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipeContainer;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;

    String authorName;  // 艺术家名称
    String select_author_id;   // 已选择的艺术家的id
    String infoId;    // 作品id
    String infoType;   // 类型
    int roleStatus = 0;   // 当前角色状态
    /**
     * Empty or null means no further page is requested: loadNextData then ends load-more and shows
     * that there is no more data.
     */
    String lastId = "";     // 分页加载的最后一条id

    /**
     * Null until the first successful load; onViewClicked and onKeyDown check for null before
     * asking it for a selection.
     */
    PublishedAristAdapter adapter;
    List<ArtistBean> artistBeans;

    /**
     * The caller gets the result back in its own onActivityResult under request code 1511.
     */
    public static void start(Activity activity, String authorName, String select_author_id, String infoId, String infoType, int roleStatus) {
        Intent intent = new Intent(activity, PublishedArtistActivity.class);
        intent.putExtra("author_name", authorName);
        intent.putExtra("select_author_id", select_author_id);
        intent.putExtra("info_id", infoId);
        intent.putExtra("info_type", infoType);
        intent.putExtra("role_status", roleStatus);
        activity.startActivityForResult(intent, 1511);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // root_layout is used two lines below, so the layout has to be set first.
        setContentView(R.layout.activity_talkart_base);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        root_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.shuohua_gray_16));
        authorName = getIntent().getStringExtra("author_name");
        select_author_id = getIntent().getStringExtra("select_author_id");
        infoId = getIntent().getStringExtra("info_id");
        infoType = getIntent().getStringExtra("info_type");
        // roleStatus falls back to 0 when the extra is missing, while missing string extras are
        // read as null.
        roleStatus = getIntent().getIntExtra("role_status", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitleText.setText("选择艺术家");
        rlRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh stays off for good. Load-more stays off until loadData receives a
        // non-empty "list" page.
        swipeContainer.setEnableRefresh(false);
        swipeContainer.setEnableLoadMore(false);
        swipeContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextData();
            }
        });
    }

    @Override
    protected void loadData() {
        showProgress();
        // The first page sends only the name and route, with no lastid parameter.
        OkGo.<String>post("https://www.artmarket.example/")
                .tag(this)
                .params("name", authorName)
                .params("r", "mall/info/getArtistByName")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        // The raw body is read as a string here; onSuccess then parses it as JSON.
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // The progress dialog is dismissed before parsing, so it closes even when
                        // the body is not valid JSON.
                        dismissProgress();
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Any state other than 1 leaves the list unset and load-more disabled,
                            // with no message shown.
                            if (jsonObject.optInt("state") == 1) {
                                Gson gson = new Gson();
                                List<ArtistBean> owns = null;
                                // optJSONArray gives null when the key is missing or is not an
                                // array; owns then stays null and setData skips it.
                                JSONArray ownlist = jsonObject.optJSONArray("ownlist");
                                if (ownlist != null) {
                                    owns = gson.fromJson(ownlist.toString(), new TypeToken<List<ArtistBean>>() {
                                    }.getType());
                                }
                                List<ArtistBean> lists = null;
                                JSONArray list = jsonObject.optJSONArray("list");
                                if (list != null) {
                                    lists = gson.fromJson(list.toString(), new TypeToken<List<ArtistBean>>() {
                                    }.getType());
                                    // The last entry's id becomes the paging cursor. For example,
                                    // a page ending with id "57" makes the next request send
                                    // lastid 57.
                                    if (lists != null && lists.size() != 0) {
                                        lastId = lists.get(lists.size() - 1).getId();
                                        swipeContainer.setEnableLoadMore(true);
                                    }
                                }
                                // setData runs even when both lists are null, which installs an
                                // adapter with no rows.
                                setData(owns, lists);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, and the screen stays empty.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        dismissProgress();
                    }
                });
    }

    // 设置页面数据
    private void setData(List<ArtistBean> owns, List<ArtistBean> lists) {
        // Owned artists come first, then search results. For example, 2 owned and 10 found give 12
        // rows, with the 2 owned at the top.
        artistBeans = new ArrayList<>();
        if (owns != null) {
            artistBeans.addAll(owns);
        }
        if (lists != null) {
            artistBeans.addAll(lists);
        }
        // A new adapter is built on each call, replacing any earlier rows. select_author_id is
        // handed over together with the list.
        adapter = new PublishedAristAdapter(this, roleStatus, this);
        adapter.setArists(artistBeans, select_author_id);
        rlRecyclerview.setAdapter(adapter);
    }

    private void loadNextData() {
        // Reached only after loadData has enabled load-more. A null id on the last entry also ends
        // paging here.
        if (TextUtils.isEmpty(lastId)) {
            swipeContainer.finishLoadMoreWithNoMoreData();
            return;
        }
        OkGo.<String>post("https://www.artmarket.example/")
                .tag(this)
                .params("name", authorName)
                .params("lastid", lastId)
                .params("r", "mall/info/getArtistByName")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // The load-more indicator is closed first, whatever the body holds.
                        swipeContainer.finishLoadMore();
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("state") == 1) {
                                Gson gson = new Gson();
                                List<ArtistBean> lists = null;
                                JSONArray list = jsonObject.optJSONArray("list");
                                if (list != null) {
                                    lists = gson.fromJson(list.toString(), new TypeToken<List<ArtistBean>>() {
                                    }.getType());
                                }
                                // An empty page adds nothing and keeps lastId, so the next pull
                                // sends the same lastid again.
                                if (lists != null && lists.size() != 0) {
                                    lastId = lists.get(lists.size() - 1).getId();
                                    // New entries are appended to the adapter built in setData.
                                    // That adapter exists, because load-more is only enabled on
                                    // the same path that calls setData.
                                    adapter.addAristAll(lists);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        swipeContainer.finishLoadMore();
                    }
                });
    }

    /**
     * Both title views route here. Only the left area acts; a tap on the title text does nothing.
     */
    @OnClick({R.id.rl_title_left, R.id.tv_title_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                // Only roleStatus 3 sets a result. Otherwise finish returns whatever result was
                // set earlier, which by default is RESULT_CANCELED.
                if (roleStatus == 3) {
                    ArtistBean beanForChecked = adapter != null ? adapter.getSelectedModel() : null;
                    if (beanForChecked != null) {
                        Intent intent = new Intent();
                        intent.putExtra("data", beanForChecked);
                        setResult(RESULT_OK, intent);
                    } else {
                        // With no selection, the caller still gets RESULT_OK, but without a "data"
                        // extra.
                        setResult(RESULT_OK);
                    }
                }
                finish();
                break;

            case R.id.tv_title_text:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the left title area. Returning true consumes the key, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roleStatus == 3) {
                ArtistBean beanForChecked = adapter != null ? adapter.getSelectedModel() : null;
                if (beanForChecked != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", beanForChecked);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies with an intent under request code 1510 are used. The returned
        // ArtistBean is added to the current adapter.
        if (requestCode == 1510 && resultCode == RESULT_OK && data != null) {
            ArtistBean artistBean = (ArtistBean) data.getSerializableExtra("data");
            adapter.addArist(artistBean);
        }
    }

    // 修改艺术家
    public void modifyArtist(final ArtistBean modifInfo) {
        // The chosen bean's id is sent as artistid, together with this work's infoid, infotype and
        // sort 1010.
        String artist_id = modifInfo.getId();
        OkGo.<String>post("https://www.artmarket.example/")
                .params("r", "mall/correction/artistOninfo")
                .params("infoid", infoId)
                .params("infotype", infoType)
                .params("sort", 1010)
                .params("artistid", artist_id)
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.optInt("state") == 1) {
                                int status_code = object.optInt("status_code");
                                String msg = object.optString("status_message");
                                if (!TextUtils.isEmpty(msg)) {
                                    // Any non-empty status_message is shown as a toast, whatever
                                    // status_code is.
                                    ToastUtil.makeText(PublishedArtistActivity.this, msg);
                                }
                                // Code 0 closes and returns the chosen bean as the result; code 1
                                // closes without data. Any other code keeps the screen open.
                                switch (status_code) {
                                    case 0:
                                        close(modifInfo);
                                        break;
                                    case 1:
                                        close(null);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        return response.body().string();
                    }
                });
    }

    /**
     * 删除艺术家信息；恢复系统推荐
     */
    public void recoveryArtist() {
        // Same route and work fields as modifyArtist, but with sort 1001 and an empty artistid.
        OkGo.<String>post("https://www.artmarket.example/")
                .params("r", "mall/correction/artistOninfo")
                .params("infoid", infoId)
                .params("infotype", infoType)
                .params("sort", 1001)
                .params("artistid", "")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.optInt("state") == 1) {
                                int status_code = object.optInt("status_code");
                                String msg = object.optString("status_message");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.makeText(PublishedArtistActivity.this, msg);
                                }
                                // Codes 0 and 1 both close without result data; any other code
                                // leaves the screen open.
                                switch (status_code) {
                                    case 0:
                                        close(null);
                                        break;
                                    case 1:
                                        close(null);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        return response.body().string();
                    }
                });
    }


    /**
     * With a null bean, setResult is not called, so the caller gets whatever result was set
     * before, or RESULT_CANCELED.
     */
    private void close(ArtistBean bean) {
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("data", bean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
