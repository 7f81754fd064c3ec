/*
 * Fetches the detail list of one room from the default/concert/detail route. Each list entry
 * becomes an AuctionInfoModel through Gson, and pages are stored in the AuctionInfoData instance
 * keyed by the room id. All entries of one response share a single RoomModel parsed from that
 * response's top-level JSON. Only the first load also attaches the hotlink menu to that RoomModel.
 * loadData replaces the stored list and calls view.requestData. loadNextData appends a page and
 * reports through requestNextData or requestNextError.
 */
package com.galveria.talkart.auction.presenter;

import android.content.Context;

import com.galveria.talkart.auction.contact.AuctionPreviewInfoListContract;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionPreviewInfoListPresenter implements AuctionPreviewInfoListContract.Presenter {

    /**
     * Room id. It is sent as room_id and keys the shared AuctionInfoData store.
     */
    String exid;
    Context context;
    AuctionPreviewInfoListContract.View view;
    /**
     * One Gson instance is created in the constructor and reused for every parse.
     */
    Gson gson;

    public AuctionPreviewInfoListPresenter(String exhibitionId, Context context, AuctionPreviewInfoListContract.View view) {
        this.exid = exhibitionId;
        this.context = context;
        this.view = view;
        this.gson = new Gson();
    }

    //第一次加载数据
    @Override
    public void loadData() {
        HashMap<String, String> m = new HashMap<>();
        m.put("r", "default/concert/detail");
        m.put("room_id", exid);//演出集合的id
        // Credentials come from the application-wide context, not from the context passed to the
        // constructor.
        m.put("uid", UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        m.put("token", UserInfoBean.getUserInfo(MyApplication.instance.context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                //解析第一条roomModel数据
                try {
                    JSONObject object = new JSONObject(s);
                    int state = object.optInt("state");
                    if (state == 1) {
                        // The whole response string is parsed into the RoomModel, so its fields
                        // come from the top level of the JSON.
                        AuctionInfoModel.RoomModel roomModel = gson.fromJson(s, new TypeToken<AuctionInfoModel.RoomModel>() {
                        }.getType());
                        //解析hot link数据
                        JSONObject hotlinkObject = object.optJSONObject("hotlink");
                        if (hotlinkObject!=null){
                            MainMenuBean mainMenuBean = new MainMenuBean();
                            String linebg = hotlinkObject.optString("linebg");
                            // getInt throws if rows is missing or not numeric. The catch below
                            // then ends the whole load with no view callback.
                            int rows = hotlinkObject.getInt("rows");
                            mainMenuBean.setLinebg(linebg);
                            mainMenuBean.setRows(rows);
                            // These offsets use optInt, so missing values become 0 rather than
                            // failing.
                            int left = hotlinkObject.optInt("left");
                            int top = hotlinkObject.optInt("top");
                            int space = hotlinkObject.optInt("space");//这里设置背景边距和模块边距
                            mainMenuBean.setLeft(left);
                            mainMenuBean.setTop(top);
                            mainMenuBean.setSpace(space);

                            String bgcolor = hotlinkObject.optString("bgcolor");
                            String bgimg = hotlinkObject.optString("bgimg");
                            mainMenuBean.setBgcolor(bgcolor);
                            mainMenuBean.setBgimg(bgimg);//这里设置hotlink背景颜色和图
                            JSONArray hotlinkList = hotlinkObject.optJSONArray("list");
                            // The menu is attached to the room only when hotlink has a list.
                            // Without one, the menu built above is dropped.
                            if (hotlinkList!=null){
                                List<SquareMenuBean> squareMenuBeen=new ArrayList<>();
                                // Each entry becomes a SquareMenuBean. Missing numeric fields
                                // default to 0 and missing strings to an empty string.
                                for (int j=0;j<hotlinkList.length();j++){
                                    JSONObject itemJsonObject = hotlinkList.optJSONObject(j);
                                    SquareMenuBean menuBean = new SquareMenuBean();
                                    int type = itemJsonObject.optInt("type");
                                    int height = itemJsonObject.optInt("height");
                                    int width = itemJsonObject.optInt("width");
                                    String res = itemJsonObject.optString("res");
                                    String content = itemJsonObject.optString("content");
                                    String congregation = itemJsonObject.optString("congregation");
                                    String isLogin = itemJsonObject.optString("isLogin");
                                    String title = itemJsonObject.optString("title");
                                    String fontcolor = itemJsonObject.optString("fontcolor");
                                    String picture = itemJsonObject.optString("picture");
                                    String id = itemJsonObject.optString("id");
                                    menuBean.setId(id);
                                    menuBean.setType(type);
                                    menuBean.setHeight(height);
                                    menuBean.setWidth(width);
                                    menuBean.setRes(res);
                                    menuBean.setContent(content);
                                    menuBean.setCongregation(congregation);
                                    menuBean.setTitle(title);
                                    menuBean.setPicture(picture);
                                    squareMenuBeen.add(menuBean);
                                }
                                mainMenuBean.setMenuBeanList(squareMenuBeen);
                               roomModel.setHotlink(mainMenuBean);
                            }
                        }
                        //设置list数据
                        JSONArray listDataObject = object.optJSONArray("list");
                        List<AuctionInfoModel> array = new ArrayList<>();
                        for (int j = 0; j < listDataObject.length(); j++) {
                            JSONObject obj = listDataObject.optJSONObject(j);
                            // Each entry is parsed separately with Gson and then linked to the
                            // same RoomModel instance, so a change made through one entry's room
                            // is seen by all of them.
                            AuctionInfoModel model = gson.fromJson(obj.toString(), new TypeToken<AuctionInfoModel>() {
                            }.getType());
                            model.setRoomModel(roomModel);
                            // feature_info is optional, and its panel and list are each optional
                            // too. A missing part leaves that model field as Gson set it.
                            JSONObject featureInfo = obj.optJSONObject("feature_info");
                            if (featureInfo != null) {
                                // json 转泛型
                                JSONArray feature_panel = featureInfo.optJSONArray("feature_panel");
                                if (feature_panel != null) {
                                    List<TalkartInfoModel.Features> features = gson.fromJson(feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                    }.getType());
                                    model.setFeatures(features);
                                }

                                JSONArray feature_list = featureInfo.optJSONArray("feature_list");
                                if (feature_list != null) {
                                    List<TalkartInfoModel.FeatureGroup> featureGroups = gson.fromJson(feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                    }.getType());
                                    model.setFeatureGroups(featureGroups);
                                }
                            }
                            array.add(model);
                        }
                        // The stored list is cleared before the first page is put, so reloading
                        // replaces earlier entries.
                        AuctionInfoData.getInstance(exid).getList().clear();
                        AuctionInfoData.getInstance(exid).putNextPage(array);
                        view.requestData();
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

    //加载下一页数据（分页）
    @Override
    public void loadNextData(String lastId) {
        // No end-of-data flag is kept here, so every call sends a request. The page is anchored on
        // lastId with type "next".
        HashMap<String, String> m = new HashMap<>();
        m.put("r", "default/concert/detail");
        m.put("room_id", exid);//演出集合的id
        m.put("lastid", lastId);
        m.put("type", "next");
        m.put("uid", UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        m.put("token", UserInfoBean.getUserInfo(MyApplication.instance.context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                //解析第一条roomModel数据
                try {
                    JSONObject object = new JSONObject(s);
                    int state = object.optInt("state");
                    if (state == 1) {
                        // The room model is parsed again for this page, but hotlink is not read,
                        // so entries from later pages get a room without a hotlink menu.
                        AuctionInfoModel.RoomModel roomModel = gson.fromJson(s, new TypeToken<AuctionInfoModel.RoomModel>() {
                        }.getType());
                        //设置list数据
                        JSONArray listDataObject = object.optJSONArray("list");
                        List<AuctionInfoModel> array = new ArrayList<>();
                        // A missing list is treated as empty. An empty page is still stored, and
                        // requestNextData still fires.
                        for (int j = 0; listDataObject != null && j < listDataObject.length(); j++) {
                            JSONObject obj = listDataObject.optJSONObject(j);
                            AuctionInfoModel model = gson.fromJson(obj.toString(), new TypeToken<AuctionInfoModel>() {
                            }.getType());
                            model.setRoomModel(roomModel);
                            JSONObject featureInfo = obj.optJSONObject("feature_info");
                            if (featureInfo != null) {
                                // json 转泛型
                                JSONArray feature_panel = featureInfo.optJSONArray("feature_panel");
                                if (feature_panel != null) {
                                    List<TalkartInfoModel.Features> array1 = gson.fromJson(feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                    }.getType());
                                    model.setFeatures(array1);
                                }
                                JSONArray feature_list = featureInfo.optJSONArray("feature_list");
                                if (feature_list != null) {
                                    List<TalkartInfoModel.FeatureGroup> array1 = gson.fromJson(feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                    }.getType());
                                    model.setFeatureGroups(array1);
                                }
                            }
                            array.add(model);
                        }
                        // The new page is appended to the entries already stored for this room.
                        AuctionInfoData.getInstance(exid).putNextPage(array);
                        view.requestNextData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error reports requestNextError. A response with a state other than 1
                    // reports neither success nor error.
                    view.requestNextError();
                }

            }

            @Override
            public void requestFailure() {
                // A network failure reports the same error as a parse error.
                view.requestNextError();
            }
        });
    }
}
