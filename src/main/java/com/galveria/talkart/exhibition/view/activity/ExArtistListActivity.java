/*
 * Shows the organizers, artists, co-organizers and academic contributors of one exhibition in a
 * single list. initVariables sets the layout and toolbar and reads the exhibition id from the
 * "exId" extra. initViews gives the list its layout manager. loadData requests the data for that
 * id; the response converter flattens four JSON arrays into one list of string maps, and onSuccess
 * hands that list to an adapter. Tapping the back view finishes the activity.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.exhibition.view.adapter.ExArtistListAdapter;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.StatusBarUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExArtistListActivity extends TalkartBaseActivity {
  @BindView(R.id.rl_title_left) RelativeLayout rlTitleLeft;
  @BindView(R.id.tv_title_text) TextView tvTitleText;
  @BindView(R.id.id_toolbar) Toolbar idToolbar;
  @BindView(R.id.rv_ex_list) RecyclerView rvExList;
  ExArtistListAdapter artistListAdapter;
  private String exId = "";

  @Override
  protected void initVariables(Bundle savedInstanceState) {
    setContentView(R.layout.activity_artist_list);
    setSupportActionBar(idToolbar);
    StatusBarUtil.setTranslucentForImageViewInFragment(this, idToolbar);
    tvTitleText.setText("机构/艺术家");
    // getStringExtra returns null when the extra is missing, which replaces the empty default.
    exId = getIntent().getStringExtra("exId");
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    rvExList.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  protected void loadData() {
    // The progress indicator is dismissed in both onError and onSuccess.
    showProgress();
    OkGo.<List<Map<String, String>>>get("https://api.example/")
        .params("id", exId)
        .params("r", "exhibition/index/organizers")
        .execute(new TalkartBaseCallback<List<Map<String, String>>>() {
          @Override
          public List<Map<String, String>> convertResponse(Response response) throws Throwable {
            try {
              // Reading the body consumes it; a JSONException from parsing is printed and the
              // method falls through to return null.
              JSONObject jsonObject = new JSONObject(response.body().string());
              List<Map<String, String>> data = new ArrayList<>();
              // Only state 1 counts as success. The four arrays are appended in the order
              // organization, artist, coorganiser, academic, and missing or empty arrays are
              // skipped. For example, 2 organizations and 3 artists give 5 rows, with the
              // organizations first.
              if (jsonObject.optInt("state") == 1) {
                JSONArray jsonArray = jsonObject.optJSONArray("organization");
                if (jsonArray != null && jsonArray.length() != 0) {
                  data.addAll(ExJsonParsUtil.exParsJsonToList(jsonArray));
                }
                jsonArray = jsonObject.optJSONArray("artist");
                if (jsonArray != null && jsonArray.length() != 0) {
                  data.addAll(ExJsonParsUtil.exParsJsonToList(jsonArray));
                }
                jsonArray = jsonObject.optJSONArray("coorganiser");
                if (jsonArray != null && jsonArray.length() != 0) {
                  data.addAll(ExJsonParsUtil.exParsJsonToList(jsonArray));
                }
                jsonArray = jsonObject.optJSONArray("academic");
                if (jsonArray != null && jsonArray.length() != 0) {
                  data.addAll(ExJsonParsUtil.exParsJsonToList(jsonArray));
                }

                return data;
              } else {
                if (jsonObject.has("message")) {
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // Reached when state is not 1 or parsing failed, so the result passed on is null.
            return null;
          }

          @Override
          public void onError(com.lzy.okgo.model.Response<List<Map<String, String>>> response) {
            super.onError(response);
            dismissProgress();
          }

          @Override
          public void onSuccess(com.lzy.okgo.model.Response<List<Map<String, String>>> response) {
            dismissProgress();
            setData(response.body());
          }
        });
  }

  private void setData(List<Map<String, String>> artistList) {
    // The adapter is created only on the first successful load; later calls make no change once it
    // exists.
    if (artistListAdapter == null) {
      artistListAdapter = new ExArtistListAdapter(this, artistList);
      rvExList.setAdapter(artistListAdapter);
    }
  }

  @OnClick(R.id.rl_title_left)
  public void onViewClicked() {
    // Bound to the back view's click by the binding class.
    finish();
  }
}
