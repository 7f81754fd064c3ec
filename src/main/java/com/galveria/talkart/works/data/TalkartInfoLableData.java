/*
 * Loads a JSON label menu from a cached preference string and from a server route, and turns it
 * into groups of main labels with their sub-label lists attached, plus a flat lookup of every
 * label. Constructing the shared instance parses the cache on an RxJava io thread when one exists,
 * then requests a fresh copy from the server. A server response with state 1 is stored back to the
 * cache before it is parsed. getLableMap stays empty until the first parse completes, and
 * getPriceRange returns a fixed, lazily built list.
 */
package com.galveria.talkart.works.data;

import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.works.model.InfoAreaModel;
import com.galveria.talkart.works.model.InfoLableModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartInfoLableData {
    private static TalkartInfoLableData instance;

    /**
     * Built on the first call and reused after that; because the constructor starts the loads,
     * this first call is what triggers them.
     */
    public static TalkartInfoLableData getInstance() {
        if (instance == null) {
            instance = new TalkartInfoLableData();
        }
        return instance;
    }

    /**
     * Maps each top-level group key to its main labels, with sub labels attached; parsMenu2 clears
     * it and refills it on each successful parse.
     */
    private Map<String, List<InfoLableModel>> lableMap = new HashMap<>();
    /**
     * Holds every parsed label keyed by its menu_id, or by its value when a sub label has an empty
     * menu_id. parsMenu2 only adds or overwrites entries, so labels from an earlier parse remain
     * until a later parse reuses the same key.
     */
    public Map<String, InfoLableModel> temporaryLableMap = new HashMap<>();

    /**
     * Opened under the name main_menu; key main_menu_lable holds a raw menu response body and is
     * reset to an empty string on some failures.
     */
    SharedPreferenceUtil spUtil;

    public TalkartInfoLableData() {
        spUtil = SharedPreferenceUtil.init(MyApplication.getInstance(), "main_menu", 0);
        initMenu();
    }

    private void initMenu() {
        // If the cache is empty or missing, the code goes straight to the server request.
        final String menuBody = spUtil.getString("main_menu_lable");
        if (!TextUtils.isEmpty(menuBody)) {
            // Parse the cached menu first, then refresh it from the server
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) {
                    try {
                        JSONObject object = new JSONObject(menuBody);
                        // Only a body whose state is 1 is parsed; any other state emits false and
                        // leaves the cache as it is.
                        if (object.optInt("state") == 1) {
                            parsMenu2(menuBody);
                            e.onNext(true);
                            return;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A cached body that throws while parsing is wiped, so later cache reads
                        // skip it.
                        spUtil.put("main_menu_lable", "");
                    }
                    e.onNext(false);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean o) throws Exception {
                            // Runs on the main thread once the cache attempt has finished,
                            // whatever its result, so the server refresh always comes after the
                            // cached parse and never overlaps it.
                            initModelByService();
                        }
                    });
        } else {
            initModelByService();
        }
    }

    public void initModelByService() {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                String uid = UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid();
                String token = UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken();

                HashMap<String, String> userInfoPs = new HashMap<>();
                // The query holds the route r, the stored user id and token, and the current
                // coordinates from the application object.
                userInfoPs.put("r", "mall/menu/searchmore");
                userInfoPs.put("uid", uid);
                userInfoPs.put("token", token);
                userInfoPs.put("longitude", MyApplication.getInstance().getLongitude());
                userInfoPs.put("latitude", MyApplication.getInstance().getLatitude());
                try {
                    // execute() blocks until the response arrives, which is acceptable only
                    // because subscribeOn places this work on the io scheduler.
                    String body = API.get()
                            .unsplashApi()
                            .requestGetCall("https://www.gallery-app.example/", userInfoPs)
                            .execute()
                            .body();
                    JSONObject object = new JSONObject(body);
                    int state = object.optInt("state");
                    if (state == 1) {
                        // The body is cached before it is parsed; if parsMenu2 then throws a
                        // runtime exception, the generic catch below empties the cache again.
                        spUtil.put("main_menu_lable", body);
                        parsMenu2(body);
                        e.onNext(true);
                        return;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    spUtil.put("main_menu_lable", "");
                }
                // Reached on a failure or on a state other than 1; the subscriber below ignores
                // the emitted value.
                e.onNext(false);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    // The result is unused; subscribing is what starts the request.
                    @Override
                    public void accept(Boolean o) throws Exception {
                    }
                });
    }

    /**
     * Groups the response by top-level JSON key, marks each group as main or sub, then attaches to
     * each main label the sub group whose key equals that label's menu_id. Example:
     * {"state":1,"a":[{"menu_type":"1","menu_id":"b"}],"b":[{"menu_type":"2"}]} gives lableMap {a:
     * [label whose lables is group b]}, and b does not become a key of lableMap.
     */
    private void parsMenu2(String menuBody) throws JSONException {
        JSONObject jsonObject = new JSONObject(menuBody);
        int state = jsonObject.optInt("state");
        if (state == 1) {
            Iterator<String> keys = jsonObject.keys();
            Map<String, List<InfoLableModel>> mianMenu = new HashMap<>();
            Map<String, List<InfoLableModel>> subMenu = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                // The state key holds a number, so optJSONArray returns null for it and it is
                // skipped, as is any empty array.
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                if (jsonArray != null && jsonArray.length() != 0) {
                    List<InfoLableModel> lableModels = new ArrayList<>();
                    boolean isMain = true;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        InfoLableModel infoLableModel = new InfoLableModel();
                        String name = object.optString("name");
                        String value = object.optString("value");
                        String link = object.optString("menu_id");
                        infoLableModel.setType(object.optString("type"));
                        infoLableModel.setName(name);
                        infoLableModel.setValue(value);
                        infoLableModel.setLink(link);
                        infoLableModel.setPid(key);
                        // menu_type "1" marks a main label; any other value, including a missing
                        // field (read as an empty string), makes it a sub label.
                        if (object.optString("menu_type").equals("1")) {
                            infoLableModel.setSelectedNum(object.optInt("selectedNum"));
                            infoLableModel.setIsMain(1);
                            temporaryLableMap.put(link, infoLableModel);
                            isMain = true;
                        } else {
                            infoLableModel.setIsMain(0);
                            // A sub label with no menu_id falls back to its value as its lookup
                            // key, so two such labels with the same value overwrite each other.
                            if (TextUtils.isEmpty(link)) {
                                temporaryLableMap.put(value, infoLableModel);
                            } else {
                                temporaryLableMap.put(link, infoLableModel);
                            }
                            isMain = false;
                        }
                        lableModels.add(infoLableModel);
                    }
                    // The last item of a group decides whether it is a main or a sub menu
                    if (!isMain) {
                        subMenu.put(key, lableModels);
                    } else {
                        mianMenu.put(key, lableModels);
                    }
                }
            }
            // The map is cleared only after the whole response has been read, so a parse that
            // throws earlier leaves the previous groups in place.
            lableMap.clear();
            for (String key : mianMenu.keySet()) {
                List<InfoLableModel> models = mianMenu.get(key);
                for (InfoLableModel model : models) {
                    // When no sub group has this menu_id as its key, the label's lables is null.
                    // Sub groups that no main label refers to never reach lableMap.
                    model.setLables(subMenu.get(model.getLink()));
                }
                lableMap.put(key, models);
            }

        } else {
            spUtil.put("main_menu_lable", "");
        }
    }

    private void parsMenu(String menuBody) throws JSONException {
        lableMap.clear();
        JSONObject jsonObject = new JSONObject(menuBody);
        int state = jsonObject.optInt("state");
        if (state == 1) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                JSONArray jsonArray = jsonObject.optJSONArray(key);
                if (jsonArray != null && jsonArray.length() != 0) {

                    InfoLableModel main = new InfoLableModel();

                    List<InfoLableModel> lables = new ArrayList<>();
                    main.setLables(lables);
                    main.setIsMain(1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);

                        InfoLableModel infoLableModel = new InfoLableModel();
                        String name = object.optString("name");
                        String type = object.optString("type");
                        String value = object.optString("value");

                        infoLableModel.setName(name);
                        infoLableModel.setType(type);
                        infoLableModel.setValue(value);

                        JSONArray menuArray = object.optJSONArray("menu_id");
                        if (menuArray != null && menuArray.length() != 0) {
                            List<InfoLableModel> childLables = new ArrayList<>();
                            for (int j = 0; j < menuArray.length(); j++) {
                                JSONObject childObject = menuArray.optJSONObject(j);
                                InfoLableModel childModel = new InfoLableModel();
                                String childName = childObject.optString("name");
                                String childValue = childObject.optString("value");
                                String childType = childObject.optString("type");
                                int selected = childObject.optInt("selectedNum", -2);
                                childModel.setSelectedNum(selected);
                                childModel.setName(childName);
                                childModel.setValue(childValue);
                                childModel.setType(childType);
                                childLables.add(childModel);
                            }
                            infoLableModel.setLables(childLables);
                            infoLableModel.setIsMain(1);
                        }

                        lables.add(infoLableModel);
                    }
                }


            }
        } else {
            spUtil.put("main_menu_lable", "");
        }
    }

    /**
     * Returns the main labels for one top-level group key, or null if the key is absent or no
     * parse has completed yet.
     */
    public List<InfoLableModel> getLableMap(String value) {
        return lableMap.get(value);
    }

    List<InfoAreaModel> priceRangeMenus;

    /**
     * Returns the same list on every call, so a change one caller makes to it or to its items is
     * seen by later callers. The eight entries have values 0 to 7 in display order: 0 is the
     * no-limit option, and 2, for example, is the ￥100-500 band.
     */
    public List<InfoAreaModel> getPriceRange() {
        if (priceRangeMenus != null) {
            return priceRangeMenus;
        }

        priceRangeMenus = new ArrayList<>();
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("不限");
            infoAreaModel.setValue(0);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥100以内");
            infoAreaModel.setValue(1);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥100-500");
            infoAreaModel.setValue(2);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥500-1000");
            infoAreaModel.setValue(3);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥1000-3000");
            infoAreaModel.setValue(4);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥3000-5000");
            infoAreaModel.setValue(5);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥5000-1万");
            infoAreaModel.setValue(6);
            priceRangeMenus.add(infoAreaModel);
        }
        {
            InfoAreaModel infoAreaModel = new InfoAreaModel();
            infoAreaModel.setName("￥1万-10万以上");
            infoAreaModel.setValue(7);
            priceRangeMenus.add(infoAreaModel);
        }

        return priceRangeMenus;
    }
}
