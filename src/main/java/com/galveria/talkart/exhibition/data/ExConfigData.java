/*
 * Holds the exhibition filter options, loaded from a remote options request. The constructor
 * starts the asynchronous load, so both lists stay empty until onSuccess runs in a later callback.
 * The sort, proc and order arrays become successive groups in the sort-label list, and the gallery
 * array fills the gallery list. The getters return these same list objects, so callers see them
 * fill in place.
 */
package com.galveria.talkart.exhibition.data;

import com.galveria.talkart.exhibition.exmodel.ExSortModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览配置
 */
public class ExConfigData {
    private static ExConfigData instance ;

    /**
     * Creates the instance on the first call, or again after a parse failure has set it back to
     * null; a new instance starts with new lists, separate from any that callers still hold.
     */
    public static ExConfigData getInstance(){
        if (instance==null){
            instance = new ExConfigData();
        }
        return instance ;
    }

    //展览分类标签的集合
    List<List<ExSortModel>> exSortLableList = new ArrayList<>();
    //展览画廊标签集合
    List<ExSortModel> galleryList = new ArrayList<>();

    public ExConfigData(){
        initData();
    }
    /**
     * Clearing first means a repeated call replaces the groups instead of duplicating them, but
     * the lists stay empty until the new response is parsed.
     */
    public void initData(){
        exSortLableList.clear();
        galleryList.clear();
        OkGo.<String>get("https://www.artapi.example/")
                .params("r", "exhibition/index/getoptoins")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Gson gson = new Gson();
                            // Each array that is present adds one group, in the order sort, proc,
                            // order, and a missing key adds none. A group's index therefore
                            // depends on the keys before it: for example, with no proc array,
                            // order sits at index 1 instead of 2.
                            JSONArray sortArray = object.optJSONArray("sort");
                            if (sortArray !=null) {
                                List<ExSortModel> sortList = gson.fromJson(sortArray.toString(),new TypeToken<List<ExSortModel>>(){}.getType());
                                exSortLableList.add(sortList);
                            }

                            JSONArray procArray = object.optJSONArray("proc");
                            if (procArray !=null) {
                                List<ExSortModel> procList = gson.fromJson(procArray.toString(),new TypeToken<List<ExSortModel>>(){}.getType());
                                exSortLableList.add(procList);
                            }

                            JSONArray orderArray = object.optJSONArray("order");
                            if (orderArray !=null) {
                                List<ExSortModel> orderList = gson.fromJson(orderArray.toString(),new TypeToken<List<ExSortModel>>(){}.getType());
                                exSortLableList.add(orderList);
                            }

                            JSONArray galleryArray = object.optJSONArray("gallery");
                            if (galleryArray!= null) {
                                // This fills the existing list, so a list obtained earlier from
                                // getExHotLable also sees the new contents.
                                List<ExSortModel> parsedGallery = gson.fromJson(galleryArray.toString(),new TypeToken<List<ExSortModel>>(){}.getType());
                                galleryList.addAll(parsedGallery);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Dropping the instance makes the next getInstance call build a new
                            // one and request the options again.
                            instance = null;
                        }
                    }
                });
    }

    /**
     * Returns the outer list itself, holding between zero and three groups depending on which
     * arrays the response contained.
     */
    public List<List<ExSortModel>> getExSortLable (){
        return exSortLableList;
    }

    public List<ExSortModel> getExHotLable(){
        return galleryList;
    }
}
