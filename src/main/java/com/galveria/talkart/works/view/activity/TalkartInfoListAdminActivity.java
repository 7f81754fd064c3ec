/*
 * Shows an admin screen with a search box and a vertical list, and sends one POST for information
 * entries when data loading starts. convertResponse parses the reply into TalkartInfoModel
 * objects. State 1 yields the list; state 1002 first calls talkartLogout(false) and then still
 * parses the list; any other state yields null. The back icon finishes the screen and the delete
 * icon clears the search text.
 */
package com.galveria.talkart.works.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理员的情报列表
 */
public class TalkartInfoListAdminActivity extends TalkartBaseActivity {

    @BindView(R.id.iv_square_menu_left)
    ImageView ivSquareMenuLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_editor_delete)
    ImageView ivEditorDelete;
    @BindView(R.id.rl_square_search)
    RelativeLayout rlSquareSearch;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created in loadData before the request, because convertResponse parses with it.
     */
    Gson gson;

    @Override
    protected void initVariables(Bundle bundle) {
        setContentView(R.layout.activity_talkart_info_list_admin);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        gson = new Gson();
        // The POST is tagged with this activity and sends fixed route and lastid parameters.
        OkGo.<List<TalkartInfoModel>>post("https://www.api-host.example/")
                .tag(this)
                .params("r", "mall/label/body")
                .params("lastid", "11111")
                .execute(new TalkartBaseCallback<List<TalkartInfoModel>>() {
                    @Override
                    public void onStart(Request<List<TalkartInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<List<TalkartInfoModel>> response) {
                        super.onError(response);
                    }

                    @Override
                    public List<TalkartInfoModel> convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        int state = jsonObject.optInt("state");
                        // A 1002 state calls logout with false, but the list below is still parsed
                        // rather than dropped.
                        if (state == 1002) {
                            TalkartVerificationUtil.getInstance().talkartLogout(false);
                        }

                        // Any state other than 1 and 1002 returns null without reading list.
                        if (state == 1 || state == 1002) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            List<TalkartInfoModel> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<TalkartInfoModel>>() {
                            }.getType());
                            return list;
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<TalkartInfoModel>> response) {

                    }
                });
    }

    @OnClick({R.id.iv_square_menu_left, R.id.iv_editor_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_square_menu_left:
                finish();
                break;
            // The delete icon only empties the text field; no request is sent.
            case R.id.iv_editor_delete:
                etSearch.setText("");
                break;
        }
    }
}
