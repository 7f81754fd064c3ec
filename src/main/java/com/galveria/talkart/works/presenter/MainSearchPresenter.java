/*
 * Runs a text search against a remote endpoint and turns the results into list items for a search
 * screen, serving both the first page and the pages after it. Both request methods post the same
 * "mall/search/index" form (title, sort id, page) and parse the JSON reply the same way: each
 * "info_list" entry becomes a MainSearchModel tagged with its numeric type and sort, plus a typed
 * content model chosen by that type. Results and failures go back through the contract's View
 * callbacks. The two methods share one page counter: requestInitData resets it to 1 and
 * requestNextData moves it forward, moving it back when that request fails.
 */
package com.galveria.talkart.works.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.works.contract.MainSearchContract;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchArtistModel;
import com.galveria.talkart.works.model.search.SearchAuctionExpoModel;
import com.galveria.talkart.works.model.search.SearchAuctionInfoModel;
import com.galveria.talkart.works.model.search.SearchAuctionSaleroomModel;
import com.galveria.talkart.works.model.search.SearchExInfoModel;
import com.galveria.talkart.works.model.search.SearchExItemModel;
import com.galveria.talkart.works.model.search.SearchExOrgModel;
import com.galveria.talkart.works.model.search.SearchGalleryModel;
import com.galveria.talkart.works.model.search.SearchInfoModel;
import com.galveria.talkart.works.model.search.SearchNewsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainSearchPresenter implements MainSearchContract.Presenter {
    private Activity context;
    private MainSearchContract.View view;
    /**
     * One-based number of the page most recently asked for; requestInitData sets it to 1,
     * requestNextData raises it by one, and its error callback lowers it again.
     */
    private int page = 1;
    /**
     * Sent as the "title" parameter; a change through setSearchTitle only affects requests made
     * after it.
     */
    private String searchTitle;
    /**
     * Sent as the "sort" parameter; when it is null or empty, requestNextData fetches nothing.
     */
    private String id;
    /**
     * Shared by every response callback to bind each raw result entry to its typed model.
     */
    Gson gson;

    /**
     * Only stores its arguments; no request is sent until requestInitData is called.
     */
    public MainSearchPresenter(Activity activity, MainSearchContract.View view, String seartitle, String id1) {
        context = activity;
        this.view = view;
        searchTitle = seartitle;
        id = id1;
        gson = new Gson();
    }

    /**
     * Leaves the page counter alone, so calling requestNextData next would send the new title with
     * the old page number plus one; calling requestInitData restarts at page 1.
     */
    public void setSearchTitle(String msearchTitle) {
        searchTitle = msearchTitle;
    }

    @Override
    public void requestInitData() {
        // Reset before the form is built so the "page" parameter carries 1, and so requestNextData
        // counts on from here.
        page = 1;
        // Tagging the request with this presenter lets OkGo cancel all of its requests together by
        // that tag.
        OkGo.<List<MainSearchModel>>post("https://www.artplatform.example/")
                .tag(this)
                .params("r", "mall/search/index", new boolean[0])
                .params("title", searchTitle, new boolean[0])
                .params("sort", id, new boolean[0])
                .params("page", page, new boolean[0])
                .execute(new TalkartBaseCallback<List<MainSearchModel>>() {
                    @Override
                    public List<MainSearchModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject obj = new JSONObject(response.body().string());
                        ArrayList<MainSearchModel> data = new ArrayList<>();
                        // The outcome depends on the reply: with "state" other than 1 the method
                        // returns an empty list; with state 1 and an empty "info_list" it returns
                        // null; otherwise it returns one item per entry.
                        if (obj.optInt("state") == 1) {
                            JSONArray infoList = obj.optJSONArray("info_list");
                            if (infoList.length() == 0) {
                                return null;
                            }
                            for (int i = 0; i < infoList.length(); i++) {
                                JSONObject jobj = infoList.optJSONObject(i);
                                // optInt gives 0 when "type" is absent, and 0 matches no case
                                // below, so such an entry is still listed but carries no content
                                // model.
                                int type = jobj.optInt("type");
                                String sort = jobj.optString("sort");
                                MainSearchModel model = new MainSearchModel();
                                model.setItemType(type);
                                model.setSort(sort);
                                // Each result type is parsed into its own content model; unknown types get none
                                switch (type) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        // The entry's JSON text is parsed again into the model
                                        // class for its type, so each model picks the fields it
                                        // needs from the same object.
                                        SearchInfoModel detailInfo = gson.fromJson(jobj.toString(), new TypeToken<SearchInfoModel>() {
                                        }.getType());
                                        model.setContentMode(detailInfo);
                                        break;
                                    case 4:
                                        SearchNewsModel detailNews = gson.fromJson(jobj.toString(), new TypeToken<SearchNewsModel>() {
                                        }.getType());
                                        model.setContentMode(detailNews);
                                        break;
                                    case 22:
                                        SearchAuctionExpoModel searchExpo = gson.fromJson(jobj.toString(), new TypeToken<SearchAuctionExpoModel>() {
                                        }.getType());
                                        model.setContentMode(searchExpo);
                                        break;
                                    case 116:
                                        SearchExItemModel searchExItemModel = gson.fromJson(jobj.toString(), new TypeToken<SearchExItemModel>() {
                                        }.getType());
                                        model.setContentMode(searchExItemModel);
                                        break;
                                    case 110:
                                        SearchArtistModel searchArtistModel = gson.fromJson(jobj.toString(), new TypeToken<SearchArtistModel>() {
                                        }.getType());
                                        model.setContentMode(searchArtistModel);
                                        break;
                                    case 117:
                                        SearchExInfoModel searchExInfoModel = gson.fromJson(jobj.toString(), new TypeToken<SearchExInfoModel>() {
                                        }.getType());
                                        model.setContentMode(searchExInfoModel);
                                        break;
                                    case 111:
                                        SearchExOrgModel searchExOrgModel = gson.fromJson(jobj.toString(), new TypeToken<SearchExOrgModel>() {
                                        }.getType());
                                        model.setContentMode(searchExOrgModel);
                                        break;
                                    case 19:
                                        SearchGalleryModel searchGalleryModel = gson.fromJson(jobj.toString(), new TypeToken<SearchGalleryModel>() {
                                        }.getType());
                                        model.setContentMode(searchGalleryModel);
                                        break;
                                    case 23:
                                        SearchAuctionSaleroomModel searchAuctionSaleroomModel = gson.fromJson(jobj.toString(), new TypeToken<SearchAuctionSaleroomModel>() {
                                        }.getType());
                                        model.setContentMode(searchAuctionSaleroomModel);
                                        break;

                                    case 24:
                                        SearchAuctionInfoModel searchAuctionInfoModel = gson.fromJson(jobj.toString(), new TypeToken<SearchAuctionInfoModel>() {
                                        }.getType());
                                        model.setContentMode(searchAuctionInfoModel);
                                        break;
                                }
                                // Added whatever its type, so the list stays in server order and
                                // has exactly as many items as "info_list".
                                data.add(model);
                            }
                        }
                        return data;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<MainSearchModel>> response) {
                        super.onError(response);
                        // The base class handles the error first; only then is the view told,
                        // without any result data.
                        view.httpError();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<MainSearchModel>> response) {
                        // The body is whatever convertResponse returned, so it may be null (empty
                        // "info_list") or an empty list (state not 1).
                        view.responseDate(response.body());
                    }
                });
    }

    @Override
    public void requestNextData() {
        // Without a sort id, no further page is fetched: the view gets null at once and the page
        // counter is not touched.
        if (TextUtils.isEmpty(id)) {
            view.responseNextData(null);
            return;
        }
        // The counter is raised before the form is built, so the request asks for the next page.
        page++;
        // Stores the page this call asked for, so the error callback can tell whether another
        // request has changed the counter since. For example, page goes from 1 to 2, the request
        // fails, page is still 2, so it drops back to 1 and the next call asks for page 2 again.
        // If requestInitData ran in between, page is 1, not 2, and stays as it is.
        final int requestedPage = page;
        OkGo.<List<MainSearchModel>>post("https://www.artplatform.example/")
                .tag(this)
                .params("r", "mall/search/index", new boolean[0])
                .params("title", searchTitle, new boolean[0])
                .params("sort", id, new boolean[0])
                .params("page", page, new boolean[0])
                .execute(new TalkartBaseCallback<List<MainSearchModel>>() {
                    @Override
                    public List<MainSearchModel> convertResponse(okhttp3.Response response) throws Throwable {
                        // Parses the reply exactly as requestInitData does; changes to the type
                        // mapping must be made in both callbacks.
                        JSONObject obj = new JSONObject(response.body().string());
                        ArrayList<MainSearchModel> data = new ArrayList<>();
                        if (obj.optInt("state") == 1) {
                            JSONArray infoList = obj.optJSONArray("info_list");
                            // Null here, instead of an empty list, is what the view gets for a
                            // page with no entries.
                            if (infoList.length() == 0) {
                                return null;
                            }
                            for (int i = 0; i < infoList.length(); i++) {
                                JSONObject jobj = infoList.optJSONObject(i);
                                int type = jobj.optInt("type");
                                String sort = jobj.optString("sort");
                                MainSearchModel model = new MainSearchModel();
                                model.setItemType(type);
                                model.setSort(sort);
                                // Each result type is parsed into its own content model; unknown types get none
                                switch (type) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        SearchInfoModel detailInfo = gson.fromJson(jobj.toString(), new TypeToken<SearchInfoModel>() {
                                        }.getType());
                                        model.setContentMode(detailInfo);
                                        break;
                                    case 4:
                                        SearchNewsModel detailNews = gson.fromJson(jobj.toString(), new TypeToken<SearchNewsModel>() {
                                        }.getType());
                                        model.setContentMode(detailNews);
                                        break;
                                    case 22:
                                        SearchAuctionExpoModel searchExpo = gson.fromJson(jobj.toString(), new TypeToken<SearchAuctionExpoModel>() {
                                        }.getType());
                                        model.setContentMode(searchExpo);
                                        break;
                                    case 116:
                                        SearchExItemModel searchExItemModel = gson.fromJson(jobj.toString(), new TypeToken<SearchExItemModel>() {
                                        }.getType());
                                        model.setContentMode(searchExItemModel);
                                        break;
                                    case 110:
                                        SearchArtistModel searchArtistModel = gson.fromJson(jobj.toString(), new TypeToken<SearchArtistModel>() {
                                        }.getType());
                                        model.setContentMode(searchArtistModel);
                                        break;
                                    case 117:
                                        SearchExInfoModel searchExInfoModel = gson.fromJson(jobj.toString(), new TypeToken<SearchExInfoModel>() {
                                        }.getType());
                                        model.setContentMode(searchExInfoModel);
                                        break;
                                    case 111:
                                        SearchExOrgModel searchExOrgModel = gson.fromJson(jobj.toString(), new TypeToken<SearchExOrgModel>() {
                                        }.getType());
                                        model.setContentMode(searchExOrgModel);
                                        break;
                                    case 19:
                                        SearchGalleryModel searchGalleryModel = gson.fromJson(jobj.toString(), new TypeToken<SearchGalleryModel>() {
                                        }.getType());
                                        model.setContentMode(searchGalleryModel);
                                        break;
                                    case 23:
                                        SearchAuctionSaleroomModel searchAuctionSaleroomModel = gson.fromJson(jobj.toString(), new TypeToken<SearchAuctionSaleroomModel>() {
                                        }.getType());
                                        model.setContentMode(searchAuctionSaleroomModel);
                                        break;

                                    case 24:
                                        SearchAuctionInfoModel searchAuctionInfoModel = gson.fromJson(jobj.toString(), new TypeToken<SearchAuctionInfoModel>() {
                                        }.getType());
                                        model.setContentMode(searchAuctionInfoModel);
                                        break;
                                }
                                // Every entry is kept, so a page of N entries gives N items to
                                // append in server order.
                                data.add(model);
                            }
                        }
                        return data;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<MainSearchModel>> response) {
                        // Base error handling runs before the counter is rolled back and the view
                        // is notified.
                        super.onError(response);
                        // A failed page is asked for again on the next call.
                        if (page == requestedPage) {
                            page--;
                        }
                        // The counter is restored before the view is told, so a retry started from
                        // this callback asks for the same page again.
                        view.httpNextError();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<MainSearchModel>> response) {
                        // Receives null for an empty "info_list", an empty list when the state is
                        // not 1, and the parsed items otherwise. The page counter stays where it
                        // is, so the next call asks for the following page.
                        view.responseNextData(response.body());
                    }
                });
    }
}
