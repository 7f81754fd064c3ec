/*
 * Manages the filter menu on the main screen. On construction it wires an InfoMenuHelper to the
 * given views and starts a network request for the menu entries. A successful response is reduced
 * to the "info_sort" array and handed to the helper. The result is recorded in isDataSucceed. A
 * label picked in the menu is forwarded to the presenter, and the back key closes an open menu.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.presenter.SquareMainPresenter;
import com.galveria.talkart.works.contract.InfoMenuListener;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.galveria.talkart.works.view.activity.InfoMenuHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONObject;

public class MainScreenMenu implements InfoMenuListener{

    View v_menu_info_bg;
    TalkartMenuView ll_info_list_menu;
    ExpandableLinearLayout ll_menu_info;
    SquareMainPresenter presenter;
    InfoMenuHelper menuHelper;
    RecyclerView rvSquareInfo;
    /**
     * Set true only when a non-empty menu body reached the helper; false after an error or an
     * empty result.
     */
    public boolean isDataSucceed = false ;

    /**
     * The request starts as soon as the object is built, so the helper must be ready first; that
     * is why it is created before loadData runs.
     */
    public MainScreenMenu(Activity context, SquareMainPresenter presenter,
                          TalkartMenuView ll_info_list_menu,
                          View v_menu_info_bg,
                          ExpandableLinearLayout ll_menu_info) {
        this.presenter = presenter;
        this.rvSquareInfo = rvSquareInfo;
        this.v_menu_info_bg = v_menu_info_bg;
        this.ll_menu_info = ll_menu_info;
        this.ll_info_list_menu = ll_info_list_menu;
        menuHelper = new InfoMenuHelper(context, ll_menu_info, ll_info_list_menu, v_menu_info_bg);
        // Registers this object so menu label picks come back through menuLableListener.
        menuHelper.setInfoMenuListener(this);
        loadData();
    }

    /**
     * GET request tagged with this object, which lets OkGo requests be cancelled by tag; the
     * location parameters come from the application singleton.
     */
    private void loadData() {
        //请求数据
        GetRequest<String> request = OkGo.<String>get("https://www.app.example/")
                .tag(this)
                .params("r", "mall/menu/search", new boolean[0])
                .params("res", "", new boolean[0])
                .params("latitude", MyApplication.getInstance().getLatitude(), new boolean[0])
                .params("longitude", MyApplication.getInstance().getLongitude(), new boolean[0]);
        request.execute(new TalkartBaseCallback<String>() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isDataSucceed = false;
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
            }

            // Returns the "info_sort" array as JSON text only when state is 1 and the key exists.
            // For example, {"state":0} or {"state":1} without info_sort both give "", which
            // onSuccess treats as failure.
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                String string = response.body().string();
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.optInt("state") == 1) {
                    if (jsonObject.has("info_sort")) {
                        return jsonObject.optJSONArray("info_sort").toString();
                    }
                }
                return "";
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                if (!TextUtils.isEmpty(body)) {
                    menuHelper.setData(body, "", false, "");
                    isDataSucceed = true;
                }else {
                    isDataSucceed = false;
                }
            }
        });
    }

    /**
     * Consumes the back key only while the menu is open, by closing it; otherwise it returns false
     * so the caller handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuHelper.isMenuShow()) {
                menuHelper.cloneMenu();
                return true;
            }
        }
        return false;
    }

    public void cloneMenu() {
        menuHelper.cloneMenu();
    }

    @Override
    public void menuShowListener(boolean isShow) {

    }

    @Override
    public void menuLableListener(String label) {
        // Labels picked while no presenter is set are dropped.
        if (presenter != null) {
            presenter.updateInterestData(label);
        }
    }

    public void hidden() {
        // Visibility is changed only when it differs, so repeated calls do nothing.
        if (ll_info_list_menu.getVisibility() != View.GONE) {
            ll_info_list_menu.setVisibility(View.GONE);
        }
    }

    public void visible() {
        if (ll_info_list_menu.getVisibility() != View.VISIBLE) {
            ll_info_list_menu.setVisibility(View.VISIBLE);
        }
    }
}
