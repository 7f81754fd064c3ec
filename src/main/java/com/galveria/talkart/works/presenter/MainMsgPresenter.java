/*
 * Loads a paged list of MainMsgModel entries from the default/notice/index route for one sort
 * value and passes it to a MainMsgContract view. requestInitData resets the shared page counter to
 * 1 and sends it under the key pager, while requestNextData advances it and sends it under the key
 * page as a string. Both parse the whole list array in one Gson call and return null unless state
 * is 1 and a list key is present. Neither error path tells the view; only requestNextData adjusts
 * the counter on failure.
 */
package com.galveria.talkart.works.presenter;

import android.app.Activity;

import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.works.contract.MainMsgContract;
import com.galveria.talkart.works.model.MainMsgModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMsgPresenter implements MainMsgContract.Presenter {
    private Activity context;
    private MainMsgContract.View view;
    Gson gson;
    int page = 1;
    String sort;

    public MainMsgPresenter(Activity context, MainMsgContract.View view, String sort) {
        this.context = context;
        this.view = view;
        gson = new Gson();
        this.sort = sort;
    }

    @Override
    public void requestInitData() {
        page = 1;
        OkGo.<List<MainMsgModel>>get("https://www.app.example/")
                .tag(this)
                .params("pager",page)
                .params("sort",sort)
                .params("r","default/notice/index")

                .execute(new TalkartBaseCallback<List<MainMsgModel>>() {
                    @Override
                    public List<MainMsgModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // Any state other than 1, or a missing list key, falls through to the null
                        // return below.
                        if (jsonObject.optInt("state")==1){
                            if (jsonObject.has("list")){
                                JSONArray list = jsonObject.optJSONArray("list");

                                return gson.fromJson(list.toString(),new TypeToken<List<MainMsgModel>>(){}.getType());
                            }

                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<MainMsgModel>> response) {
                        view.responseDate(response.body());
                    }
                    @Override
                    public void onError(Response<List<MainMsgModel>> response) {
                        // Only the base handling runs; the view gets no error call and page stays
                        // 1.
                        super.onError(response);
                    }
                });

    }

    @Override
    public void requestNextData() {
        // Advanced before sending and stepped back if the request fails.
        page++;
        // Captures the page this request sent, final so the callback can compare it with page when
        // the response arrives.
        final int requestedPage = page;


        OkGo.<List<MainMsgModel>>get("https://www.app.example/")
                .tag(this)
                .params("sort",sort)
                .params("r","default/notice/index")
                .params("page", page+"")
                .execute(new TalkartBaseCallback<List<MainMsgModel>>() {
                    @Override
                    public List<MainMsgModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.optInt("state")==1){
                            if (jsonObject.has("list")){
                                JSONArray list = jsonObject.optJSONArray("list");

                                return gson.fromJson(list.toString(),new TypeToken<List<MainMsgModel>>(){}.getType());
                            }
                        }


                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<MainMsgModel>> response) {
                        // A null body, from a failed state check or a missing list, reaches the
                        // view unchanged.
                        view.responseNextData(response.body());
                    }


                    @Override
                    public void onError(Response<List<MainMsgModel>> response) {
                        // Steps back only if no later call has moved the counter: if two calls
                        // send pages 2 and 3 and page 2 then fails, page is already 3 and stays
                        // there.
                        if (page == requestedPage) {
                            page--;
                        }
                        super.onError(response);
                    }
                });

    }

}
