/*
 * Loads, page by page, the hot-sorted exhibitions of one gallery (hotId). Requests use the city
 * stored in shared preferences and the location read when the presenter is created. initExHot
 * restarts at page 1, and loadNextHot moves to the next page. Both go through loadGallery, which
 * converts each list entry into a flat string map and sends page 1 to requestExHot and later pages
 * to requestExHotNext.
 */
package com.galveria.talkart.exhibition.presenter;

import android.content.Context;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.contract.ExHotContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExHotPresenter implements ExHotContract.Presenter {
    private String hotId;
    private ExHotContract.View view;
    private Context context;
    private ExAddressModel addressModel;
    private String longityde;
    private String latitude;

    public ExHotPresenter(String hotId,Context context, ExHotContract.View view) {
        this.context = context;
        this.view = view;
        this.hotId = hotId;
        // The address model is built from the "ex_address" entry of the "account_info"
        // preferences, and its city id is sent with each request.
        addressModel = ExAddressModel.init("1",SharedPreferenceUtil.init(context,"account_info",Context.MODE_APPEND).getString("ex_address"));
        // Concatenating with "" makes a String, so a null longitude is sent as the text "null".
        longityde = MyApplication.getInstance().getLongitude()+"";
        latitude = MyApplication.getInstance().getLatitude()+"";
    }

    @Override
    public void initExHot() {
        page = 1;
        loadGallery(page+"");
    }

    /**
     * Page counter shared by initExHot and loadNextHot; only initExHot resets it, and nothing
     * rolls it back.
     */
    int page = 1;

    @Override
    public void loadNextHot(String hotId) {
        page++;
        loadGallery(page+"");
    }

    /**
     * lastId carries the page number as text, and the gallery sent is the hotId given to the
     * constructor.
     */
    private void loadGallery(final String lastId) {
        OkGo.<List<Map<String,String>>>post("https://www.gallery-app.example/")
                .params("r","exhibition/index/gallery")
                .params("gallery",hotId)
                .params("city",addressModel.getCityid())
                .params("sort","hot")
                .params("longitude",longityde)
                .params("latitude",latitude)
                .params("page",lastId)
                .execute(new TalkartBaseCallback<List<Map<String, String>>>() {
                    @Override
                    public void onSuccess(Response<List<Map<String, String>>> response) {
                        // The page text decides the target: "1" replaces the list and any other
                        // page appends.
                        if (lastId.equals("1"))
                            view.requestExHot(response.body());
                        else
                            view.requestExHotNext(response.body());
                    }

                    @Override
                    public List<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {

                        try {
                            // State 1 with a "list" array gives one HashMap per object, mapping
                            // each key to optString of its value. The exception is "observe",
                            // which keeps its JSON array text. For example, {"id":5,"observe":[…]}
                            // becomes {"id":"5","observe":"[…]"}.
                            JSONObject obj = new JSONObject(response.body().string());
                            int state = obj.optInt("state");
                            if (state == 1) {
                                JSONArray list = obj.optJSONArray("list");
                                if (list != null){
                                    List<Map<String,String>> dates = new ArrayList<>();
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject object = list.optJSONObject(i);
                                        Iterator<String> iterator = object.keys();
                                        Map<String,String> values = new HashMap<>();
                                        while (iterator.hasNext()){
                                            String key = iterator.next();
                                            if (key.equals("observe")){
                                                // getJSONArray throws if "observe" is not an array;
                                                // the catch below then makes the whole page null.
                                                values.put("observe",object.getJSONArray(key).toString());
                                            }else {
                                                values.put(key,object.optString(key));
                                            }
                                        }
                                        dates.add(values);
                                    }
                                    return dates;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A non-1 state, a missing list or a JSON error all return null, and
                        // onSuccess passes that null to the view.
                        return null;
                    }
                });
    }
}
