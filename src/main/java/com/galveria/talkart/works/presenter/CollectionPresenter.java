/*
 * Loads a paged list for one sort value from the default/keep/index route and hands it to a
 * CollectionContract view. requestInitData resets the shared page counter to 1 and reports to
 * responseDate or httpError; requestNextData advances the counter first and reports to
 * responseNextData or httpNextError, stepping the counter back on failure. Both responses are
 * parsed the same way: each JSON entry becomes a MainSearchModel whose content model class is
 * chosen by the entry's type. Calls return at once and the view is told later from the request
 * callbacks, so the counter can change between sending a request and hearing back.
 */
package com.galveria.talkart.works.presenter;

import android.app.Activity;

import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.works.contract.CollectionContract;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchArtistModel;
import com.galveria.talkart.works.model.search.SearchAuctionExpoModel;
import com.galveria.talkart.works.model.search.SearchAuctionInfoModel;
import com.galveria.talkart.works.model.search.SearchAuctionSaleroomModel;
import com.galveria.talkart.works.model.search.SearchExInfoModel;
import com.galveria.talkart.works.model.search.SearchExItemModel;
import com.galveria.talkart.works.model.search.SearchExOrgModel;
import com.galveria.talkart.works.model.search.SearchInfoModel;
import com.galveria.talkart.works.model.search.SearchNewsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionPresenter implements CollectionContract.Presenter {
    private Activity context;
    private CollectionContract.View view;
    Gson gson;
    /**
     * Last page requested, counted from 1; both request methods read and write it, so it is shared
     * state between them.
     */
    int page=1;
    /**
     * Fixed at construction and sent unchanged with every request.
     */
    String sort;

    public CollectionPresenter(Activity context, CollectionContract.View view, String sort) {
        this.context = context;
        this.view = view;
        // One Gson instance per presenter, reused by every parse in both callbacks.
        gson = new Gson();
        this.sort = sort;
    }


    @Override
    public void requestInitData() {
        // Resetting here makes a refresh start from the first page however far paging has gone;
        // for example after three requestNextData calls page is 4 and goes back to 1.
        page = 1;

        // Both requests are tagged with this presenter, so they can be grouped by that tag.
        OkGo.<List<MainSearchModel>>get("https://www.app.example/")
                .tag(this)
                .params("r","default/keep/index")
                .params("sort",sort)
                .params("page",page)

                .execute(new TalkartBaseCallback<List<MainSearchModel>>() {
                    @Override
                    public List<MainSearchModel> convertResponse(okhttp3.Response response) throws Throwable {
                        // The body is read once as a string; malformed JSON makes the JSONObject
                        // constructor throw, and the exception leaves convertResponse.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        List<MainSearchModel> mainModels = new ArrayList<>();
                        // Three outcomes reach the view: a state other than 1 gives an empty list,
                        // state 1 with an empty array gives null, and state 1 with entries gives
                        // one model per entry.
                        if (jsonObject.optInt("state")==1){
                            JSONArray list = jsonObject.optJSONArray("list");
                            if (list.length()==0){
                                return null;
                            }
                            for (int i=0;i<list.length();i++){

                                JSONObject object = list.optJSONObject(i);

                                // optInt yields 0 when the entry has no type, and 0 matches no
                                // case below.
                                int type = object.optInt("type");

                                // This local shadows the sort field and holds the entry's own sort
                                // value, or an empty string when the key is missing.
                                String sort =

 (object.optString("sort"));


                                // Every entry is added, even one whose type has no case: for
                                // example type 5 keeps its item type and sort but no content model
                                // is set.
                                MainSearchModel mainSearchModel = new MainSearchModel();
                                mainSearchModel.setItemType(type);
                                mainSearchModel.setSort(sort);

                                // the item type decides which model the entry is parsed into
                                switch (type){
                                    // Types 1 to 3 and 6, 7, 10 and 11 all parse into
                                    // SearchInfoModel; Gson re-reads the whole entry, so the
                                    // model's fields are filled from the entry's keys.
                                    case 1:
                                    case 2:
                                    case 3:


                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchInfoModel>(){}.getType()));

                                        break;
                                    // Type 4 is the only one parsed into SearchNewsModel.
                                    case 4:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchNewsModel>(){}.getType()));
                                        break;
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchInfoModel>(){}.getType()));

                                        break;
                                    case 110:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchArtistModel>(){}.getType()));
                                        break;

                                    case 111:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchExOrgModel>(){}.getType()));
                                        break;
                                    case 116:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchExItemModel>(){}.getType()));
                                        break;
                                    case 117:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchExInfoModel>(){}.getType()));

                                        break;
                                    case 22:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchAuctionExpoModel>(){}.getType()));
                                        break;
                                    case 23:
                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchAuctionSaleroomModel>(){}.getType()));

                                        break;
                                    case 24:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchAuctionInfoModel>(){}.getType()));

                                        break;


                                }

                                // Entries keep the order of the server's array.
                                mainModels.add(mainSearchModel);

                            }
                        }

                        return mainModels;
                    }

                    @Override
                    public void onSuccess(Response<List<MainSearchModel>> response) {
                        // The body may be null when the array was empty, and is passed on as it
                        // is.
                        view.responseDate(response.body());
                    }
                    @Override
                    public void onError(Response<List<MainSearchModel>> response) {
                        super.onError(response);
                        // page is left as is here, since requestInitData has already set it to 1.
                        view.httpError();
                    }
                });
    }

    @Override
    public void requestNextData() {
        // Advanced before the request is sent and stepped back if the request fails.
        page++;

        // The request carries the already advanced page: after requestInitData page is 1, so the
        // first call here sends page 2.
        OkGo.<List<MainSearchModel>>get("https://www.app.example/")
                .tag(this)
                .params("r","default/keep/index")
                .params("sort",sort)
                .params("page",page)

                .execute(new TalkartBaseCallback<List<MainSearchModel>>() {
                    @Override
                    public List<MainSearchModel> convertResponse(okhttp3.Response response) throws Throwable {
                        // Parsing from here on matches requestInitData step for step, so a change
                        // to one parser has to be made in both to keep the two lists alike.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        List<MainSearchModel> mainModels = new ArrayList<>();
                        if (jsonObject.optInt("state")==1){
                            JSONArray list = jsonObject.optJSONArray("list");
                            // As in requestInitData, an empty array makes the callback hand null
                            // to responseNextData.
                            if (list.length()==0){
                                return null;
                            }
                            for (int i=0;i<list.length();i++){

                                JSONObject object = list.optJSONObject(i);

                                int type = object.optInt("type");

                                String sort =

 (object.optString("sort"));


                                MainSearchModel mainSearchModel = new MainSearchModel();
                                mainSearchModel.setItemType(type);
                                mainSearchModel.setSort(sort);

                                // the item type decides which model the entry is parsed into
                                switch (type){
                                    case 1:
                                    case 2:
                                    case 3:


                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchInfoModel>(){}.getType()));

                                        break;
                                    case 4:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchNewsModel>(){}.getType()));
                                        break;
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchInfoModel>(){}.getType()));

                                        break;
                                    case 110:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchArtistModel>(){}.getType()));
                                        break;

                                    case 111:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchExOrgModel>(){}.getType()));
                                        break;
                                    case 116:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchExItemModel>(){}.getType()));
                                        break;
                                    case 117:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchExInfoModel>(){}.getType()));

                                        break;
                                    case 22:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchAuctionExpoModel>(){}.getType()));
                                        break;
                                    case 23:
                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchAuctionSaleroomModel>(){}.getType()));

                                        break;
                                    case 24:

                                        mainSearchModel.setContentMode(gson.fromJson(object.toString(),new TypeToken<SearchAuctionInfoModel>(){}.getType()));

                                        break;


                                }

                                mainModels.add(mainSearchModel);

                            }
                        }

                        return mainModels;
                    }

                    @Override
                    public void onSuccess(Response<List<MainSearchModel>> response) {
                        // Success never steps the counter back, even for a null or empty body; if
                        // page 3 comes back empty, the next call still requests page 4.
                        view.responseNextData(response.body());
                    }
                    @Override
                    public void onError(Response<List<MainSearchModel>> response) {
                        // The base handling runs before the counter is stepped back and the view
                        // is told.
                        super.onError(response);
                        // Stepping back means a retry asks for the same page again: if page 2
                        // fails, page returns to 1 and the next call sends 2 once more.
                        page--;
                        view.httpNextError();
                    }
                });
    }
}
