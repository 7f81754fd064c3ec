/*
 * Drives the exhibition main screen: it chooses a city, loads that city's sections and a
 * recommended list, pages the nearby list, and opens a comment popup. The chosen city comes from
 * the "ex_address" preference if it is set. Otherwise it comes from the server's geo lookup in
 * initLocation, which also stores the located city under "ex_location_address". State shared
 * across calls is locationModel (whose city id loadExData and loadNextData read), the longitude
 * and latitude last given to setLocation, and page. loadExData resets page to 1; loadNextData
 * increments it before its request and steps it back on failure. The comment popup is created on
 * the first sendComment call, and the image methods act only on that popup.
 */
package com.galveria.talkart.exhibition.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExMainContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.exhibition.exmodel.ExMainModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popup callbacks commentsLove, commentsReply, delComment, talkartCommentError and
 * showCommentsMenu have empty bodies. Only talkartCommentSucceed reacts, with a toast.
 */
public class ExMainPresenter implements ExMainContract.Presenter, TalkartCommentPop.TalkartCommentPopCallback,
        TalkartCommentPop.TalkartContrtactPresenter {
    private Context context;
    private ExMainContract.View view;
    private ExAddressModel locationModel;
    /**
     * Both coordinates stay "" until setLocation runs, and setLocation maps "0.0" to "". Every
     * request sends whatever these hold at the time it is made.
     */
    String longitude = "";
    String latitude = "";
    /**
     * Page number of the nearby list. loadExData sets it to 1, loadNextData increments it, and a
     * failed next-page load rolls it back.
     */
    int page = 1;
    private SharedPreferenceUtil sharedPreferenceUtil;
    Activity activity;
    TalkartCommentPop commentPop;

    public ExMainPresenter(Context context, Activity activity, ExMainContract.View view) {
        this.context = context;
        this.view = view;
        this.activity = activity;
        // The "account_info" preferences hold "ex_address" (the city in use) and
        // "ex_location_address" (the city the geo lookup returned).
        sharedPreferenceUtil = SharedPreferenceUtil.init(context, "account_info", Context.MODE_APPEND);
    }

    @Override
    public void initData() {
        String exAdd = sharedPreferenceUtil.getString("ex_address");
        if (TextUtils.isEmpty(exAdd)) {
            // With no cached city, nothing is loaded here. The first loads happen when
            // initLocation succeeds and calls updateLocation, because locationModel is still null.
            view.initLoaction();
        } else {
            locationModel = ExAddressModel.init("1", exAdd);
            view.setLocation(false, locationModel);
            loadExData();
            loadTopData();
        }
        // Runs in both branches. With a cached city, the lookup only compares the located city
        // with the cached one.
        initLocation();
    }

    public void updateLocation() {
        // Rebuilds the model from the stored "ex_address" string, then saves it back, sets it and
        // reloads both lists.
        ExAddressModel addressModel = ExAddressModel.init("1", sharedPreferenceUtil.getString("ex_address"));
        updateLocation(addressModel);
    }

    @Override
    public void updateLocation(ExAddressModel exAddressData) {
        // Stored in toString() form, which is the string initData and the no-argument
        // updateLocation later pass to ExAddressModel.init.
        sharedPreferenceUtil.put("ex_address", exAddressData.toString());
        this.locationModel = exAddressData;
        view.setLocation(false, exAddressData);
        loadExData();
        loadTopData();
    }

    /**
     * Posts the current coordinates to the "setgeo" route. On state 1 it builds an address model
     * of type "1" from the id, name, honnr, logo and num fields.
     */
    private void initLocation() {
        OkGo.<String>post("https://www.exhibits.example/")
                .params("r", "exhibition/index/setgeo")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .execute(new TalkartBaseCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject all = new JSONObject(response.body());
                            int state = all.optInt("state");
                            if (state == 1) {
                                String cityId = all.optString("id");
                                String cityName = all.optString("name");
                                String city_address = all.optString("honnr");
                                String logo = all.optString("logo");
                                String number = all.optString("num");
                                ExAddressModel addressModel = new ExAddressModel();
                                addressModel.setType("1");
                                addressModel.setCityid(cityId);
                                addressModel.setNumber(number);
                                addressModel.setHonnr(city_address);
                                addressModel.setLogo(logo);
                                addressModel.setName(cityName);
                                // Saved under its own key, so the lookup never overwrites the city
                                // stored in "ex_address".
                                sharedPreferenceUtil.put("ex_location_address", addressModel.toString());

                                // No chosen city yet: the located city is adopted and loaded. A
                                // different city id: the view receives it with true, without
                                // changing locationModel. Same id: nothing happens.
                                if (locationModel == null) {
                                    updateLocation(addressModel);
                                } else if (!addressModel.getCityid().equals(locationModel.getCityid())) {
                                    view.setLocation(true, addressModel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed lookup reports a null location with false, so the view must
                        // handle a null model.
                        view.setLocation(false, null);
                    }
                });
    }

    private void loadTopData() {
        // Tagged with this presenter, as loadExData is, so these requests can be found by that
        // tag.
        OkGo.<ArrayList<HashMap<String, String>>>get("https://www.exhibits.example/")
                .tag(this)
                .params("r", "exhibition/index/nominate")
                .execute(new TalkartBaseCallback<ArrayList<HashMap<String, String>>>() {
                    @Override
                    public ArrayList<HashMap<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        // Each object in "list" becomes a flat map, with every value read through
                        // optString. Nested objects or arrays therefore arrive as their JSON text.
                        try {
                            JSONObject all = new JSONObject(response.body().string());
                            JSONArray alllist = all.optJSONArray("list");
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            if (alllist != null) {
                                for (int i = 0; i < alllist.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject htm = alllist.optJSONObject(i);
                                    Iterator<String> iterator = htm.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        map.put(key, htm.optString(key));
                                    }
                                    list.add(map);
                                }
                                // Returns the list only when "list" exists. A missing array or any
                                // parse exception returns null, and onSuccess then makes no view
                                // call.
                                return list;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<ArrayList<HashMap<String, String>>> response) {
                        ArrayList<HashMap<String, String>> list = response.body();
                        if (list != null) {
                            view.requestTopDataSuccess(list);
                        }
                    }
                });
    }

    /**
     * Loads the first page and requires locationModel to be set, because its city id is read at
     * once. It resets page to 1 before the request.
     */
    public void loadExData() {
        String cityid = locationModel.getCityid();
        page = 1;
        OkGo.<ExMainModel>post("https://www.exhibits.example/")
                .tag(this)
                .params("r", "exhibition/index/index")
                .params("page", page)
                .params("city", cityid)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .execute(new TalkartBaseCallback<ExMainModel>() {
                    @Override
                    public void onError(Response<ExMainModel> response) {
                        super.onError(response);
                    }

                    @Override
                    public ExMainModel convertResponse(okhttp3.Response response) throws Throwable {
                        ExMainModel resultMode = new ExMainModel();
                        try {
                            JSONObject all = new JSONObject(response.body().string());
                            int state = all.optInt("state");
                            // On state 1 each of "hot", "upcoming" and "neary" is converted only
                            // if present. A missing array leaves that part of the model unset.
                            if (state == 1) {
                                resultMode.setState(1);

                                JSONArray hotArray = all.optJSONArray("hot");
                                if (hotArray != null) {
                                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                                    for (int i = 0; i < hotArray.length(); i++) {
                                        JSONObject htm = hotArray.optJSONObject(i);
                                        Iterator<String> iterator = htm.keys();
                                        HashMap<String, String> map = new HashMap<>();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            map.put(key, htm.optString(key));
                                        }
                                        list.add(map);
                                    }
                                    resultMode.setHotList(list);
                                }

                                JSONArray upcomingArray = all.optJSONArray("upcoming");
                                if (upcomingArray != null) {
                                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                                    for (int i = 0; i < upcomingArray.length(); i++) {
                                        JSONObject upcomingItem = upcomingArray.optJSONObject(i);
                                        Iterator<String> iterator = upcomingItem.keys();
                                        HashMap<String, String> map = new HashMap<>();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            map.put(key, upcomingItem.optString(key));
                                        }
                                        list.add(map);
                                    }
                                    resultMode.setUpcomingList(list);
                                }

                                // The nearby list is read from the key "neary", the same key
                                // loadNextData reads for later pages.
                                JSONArray nearbyArray = all.optJSONArray("neary");
                                if (nearbyArray != null) {
                                    ArrayList<HashMap<String, String>> nearbyList = new ArrayList<>();
                                    for (int i = 0; i < nearbyArray.length(); i++) {
                                        HashMap<String, String> nearbyMap = new HashMap<>();
                                        JSONObject nearby = nearbyArray.optJSONObject(i);
                                        Iterator<String> iterator = nearby.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            // The "observe" entry is kept as JSON array text, not
                                            // flattened with optString, so the view can parse it
                                            // as an array.
                                            if (key.equals("observe")) {
                                                JSONArray friendJsonArray = nearby.optJSONArray(key);
                                                nearbyMap.put("observe", friendJsonArray.toString());
                                            } else {
                                                nearbyMap.put(key, nearby.optString(key));
                                            }
                                        }
                                        nearbyList.add(nearbyMap);
                                    }
                                    resultMode.setExMainData(nearbyList);

                                }
                            } else {
                                // A non-1 state carries the server's "message" to
                                // requestDataError.
                                resultMode.setState(0);
                                resultMode.setMessage(all.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultMode.setState(0);
                            // A JSON parse failure is turned into state 0 with a fixed message, so
                            // the view still gets requestDataError instead of silence.
                            resultMode.setMessage("数据异常");
                        }
                        return resultMode;
                    }

                    @Override
                    public void onSuccess(Response<ExMainModel> response) {
                        ExMainModel resultMode = response.body();
                        if (resultMode != null) {
                            // On success the view is called in the order hot list, upcoming list,
                            // then nearby list.
                            if (resultMode.getState() == 1) {
                                view.requestHotDataSuccess(resultMode.getHotList());
                                view.requestTobeginListSuccess(resultMode.getUpcomingList());
                                view.requestDataSuccess(resultMode.getExMainData());
                            } else {
                                view.requestDataError(resultMode.getMessage());
                            }
                        }
                    }
                });


    }

    @Override
    public void loadNextData() {
        // The page is advanced before the request, and requestedPage keeps that value for the
        // rollback checks in the callbacks.
        page++;
        final int requestedPage = page;
        String userid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        String cityid = locationModel.getCityid();
        // Unlike loadExData, this request has no tag and parses the raw string in onSuccess.
        OkGo.<String>post("https://www.exhibits.example/")
                .params("r", "exhibition/index/index")
                .params("page", page)
                .params("city", cityid)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .execute(new TalkartBaseCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject all = new JSONObject(response.body());
                            // Only the nearby array is read for later pages. The "state" field is
                            // not checked, and "hot" and "upcoming" are ignored.
                            JSONArray nearbyArray = all.optJSONArray("neary");
                            if (nearbyArray != null) {
                                ArrayList<HashMap<String, String>> nearbyList = new ArrayList<>();
                                for (int i = 0; i < nearbyArray.length(); i++) {
                                    JSONObject nearby = nearbyArray.optJSONObject(i);
                                    Iterator<String> iterator = nearby.keys();
                                    HashMap<String, String> nearbyMap = new HashMap<>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        // As on the first page, "observe" is kept as JSON array
                                        // text so later pages use the same item format.
                                        if (key.equals("observe")) {
                                            JSONArray friendJsonArray = nearby.optJSONArray(key);
                                            nearbyMap.put("observe", friendJsonArray.toString());
                                        } else {
                                            nearbyMap.put(key, nearby.optString(key));
                                        }
                                    }
                                    nearbyList.add(nearbyMap);
                                }
                                view.requestNextDataSuccess(nearbyList);
                                // Returning here skips the rollback below, so page stays at the
                                // page just loaded.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The page is rolled back only if nothing changed it in the meantime. For
                        // example, page goes 1 to 2 and the response has no "neary": page returns
                        // to 1. If loadExData has already reset page to 1, it stays 1.
                        if (page == requestedPage) {
                            page--;
                        }
                        view.requestNextDataError("");
                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Uses the same guarded rollback as a bad response, but reports through
                        // httpNextError instead of requestNextDataError.
                        if (page == requestedPage) {
                            page--;
                        }
                        view.httpNextError(null);
                    }
                });
    }

    @Override
    public void setLocation(String logi, String lati) {
        // A coordinate of "0.0" is treated as no fix and sent to the server as "". For example,
        // ("0.0", "31.2") stores longitude "" and latitude "31.2".
        if (logi.equals("0.0")) {
            longitude = "";
        } else {
            longitude = logi;
        }
        if (lati.equals("0.0")) {
            latitude = "";
        } else {
            latitude = lati;
        }
        // MyApplication receives the raw values, including any "0.0".
        MyApplication.getInstance().setLocation(logi, lati);
    }

    @Override
    public void sendComment(int position, CommentsModel model) {
        // The popup is created once and reused, so the image methods below act on it after the
        // first call.
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(activity, activity);
        }
        // Builds a fresh model carrying the source comment's sort and info id. The reply fields
        // then copy the source's author colour, name, id, content and comment id.
        CommentsModel commentsModel = new CommentsModel();
        commentsModel.setSort(model.getSort());
        commentsModel.setInfoId(model.getInfoId());
        if (model != null) {//回复
            commentsModel.setTo_color(model.getFrom_color());
            commentsModel.setTo_name(model.getFrom_name());
            commentsModel.setTo_id(model.getFrom_id());
            commentsModel.setQuote_info(model.getContent());
            commentsModel.setReplay_commid(model.getId());
        }

        // This presenter is passed as the popup callback, so a posted comment ends in
        // talkartCommentSucceed.
        commentPop.showComment(commentsModel, this);
    }

    @Override
    public void commentAddImg(WorkPublishBean.WorkImgBean imgMode) {
        if (commentPop != null) {
            // Appends to the image list of the model the popup currently holds, then refreshes it.
            // Before the first sendComment call this does nothing.
            commentPop.getCommentsModel().getCommentImg().add(imgMode);
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void commentAddImgs(ArrayList<String> strList) {
        if (commentPop != null) {
            for (String img : strList) {
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                // Each path string becomes an image of type 1 with that local path. The popup is
                // refreshed once, after all images are added.
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(img);
                commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void commentsLove(int position, CommentsModel comMode) {

    }

    @Override
    public void commentsReply(CommentsModel model) {

    }

    @Override
    public void delComment(int position, CommentsModel comMode) {

    }

    @Override
    public void talkartCommentSucceed(CommentsModel commsMode, HashMap<String, String> commentBack) {
        // Shows a fixed toast text. The returned comment data is not used.
        ToastUtil.makeText(activity, "评论成功");
    }

    @Override
    public void talkartCommentError(int state, String message) {

    }

    @Override
    public void showCommentsMenu(int position, CommentsModel comMode) {

    }
}
