/*
 * Loads the user's exhibition schedule entries for one type, in pages, and deletes single entries.
 * loadMeTrip and loadMeTripNext post the same "review" route through OkGo; only the next-page call
 * adds "lastid". In both, convertResponse parses the "list" array with a shared Gson into
 * ExTripModel objects, and onSuccess passes the result, possibly null, to the view. delMeTrip
 * posts through VolleyBaseHttp instead and echoes the list position back to the view.
 */
package com.galveria.talkart.exhibition.presenter;

import android.content.Context;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.contract.ExMeTripContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExMeTripPresenter implements ExMeTripContract.Presenter {
    private Context context;
    private ExMeTripContract.View view;
    private String type;
    /**
     * A single Gson instance, created in the constructor and used by both page loads.
     */
    private Gson gson;

    public ExMeTripPresenter(Context context, ExMeTripContract.View view, String type) {
        this.context = context;
        this.view = view;
        this.type = type;
        gson = new Gson();
    }

    @Override
    public void loadMeTrip() {
        // The first page sends only the route and type, with no "lastid".
        OkGo.<List<ExTripModel>>post("https://www.exhibits.example/")
                .params("r", "exhibition/schedule/review")
                .params("type", type)
                .execute(new TalkartBaseCallback<List<ExTripModel>>() {
                    @Override
                    public void onSuccess(Response<List<ExTripModel>> response) {
                        List<ExTripModel> exTripModelList = response.body();
                        // The body is null when state is not 1, "list" is missing, or the JSON is
                        // malformed, so the view must handle null here.
                        view.requestMeTrip(exTripModelList);
                    }

                    @Override
                    public List<ExTripModel> convertResponse(okhttp3.Response response) throws Throwable {
                        try {
                            JSONObject all = new JSONObject(response.body().string());
                            int state = all.optInt("state");
                            if (state == 1) {
                                JSONArray list = all.optJSONArray("list");
                                if (list != null) {
                                    // The anonymous TypeToken subclass keeps the generic type
                                    // List<ExTripModel>, which Gson needs to build ExTripModel
                                    // objects rather than generic maps.
                                    List<ExTripModel> exTripModelList = gson.fromJson(list.toString(), new TypeToken<List<ExTripModel>>() {
                                    }.getType());
                                    return exTripModelList;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    @Override
    public void loadMeTripNext(String lastId) {
        // Same request as loadMeTrip plus "lastid", which the view supplies to continue after its
        // last loaded entry.
        OkGo.<List<ExTripModel>>post("https://www.exhibits.example/")
                .params("r", "exhibition/schedule/review")
                .params("type", type)
                .params("lastid", lastId)
                .execute(new TalkartBaseCallback<List<ExTripModel>>() {
                    @Override
                    public void onSuccess(Response<List<ExTripModel>> response) {
                        List<ExTripModel> exTripModelList = response.body();
                        // Goes to requestMeTripNext, so the view can append, and it gets null
                        // under the same conditions as the first page.
                        view.requestMeTripNext(exTripModelList);
                    }

                    @Override
                    public List<ExTripModel> convertResponse(okhttp3.Response response) throws Throwable {
                        try {
                            JSONObject all = new JSONObject(response.body().string());
                            int state = all.optInt("state");
                            if (state == 1) {
                                JSONArray list = all.optJSONArray("list");
                                if (list != null) {
                                    List<ExTripModel> exTripModelList = gson.fromJson(list.toString(), new TypeToken<List<ExTripModel>>() {
                                    }.getType());
                                    return exTripModelList;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A non-1 state, a missing list and a JSON error all end here and give the
                        // same null result.
                        return null;
                    }
                });
    }

    @Override
    public void delMeTrip(int position, String id) {
        String userid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        HashMap<String, String> map = new HashMap<>();
        // The delete request sends only the route and the entry id.
        map.put("r", "exhibition/schedule/delplan");
        map.put("id", id);

        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject all = new JSONObject(result);
                    int state = all.optInt("state");
                    if (state == 1) {
                        // The view is told only on state 1, and it receives position so it can
                        // remove that row. Other states, parse errors and network failures give no
                        // callback.
                        view.requestDelMeTrip(state, position);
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


}
