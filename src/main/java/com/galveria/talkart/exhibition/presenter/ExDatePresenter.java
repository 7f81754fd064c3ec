/*
 * Loads the exhibition schedule for a chosen date, page by page, near the location read from
 * MyApplication when the presenter is created, and separately loads a top list. initExDate stores
 * the date, resets to page 1 and builds a heading for the result. loadNextDate requests later
 * pages for the stored date. The isRuning flag keeps next-page requests from overlapping, and page
 * is rolled back when a next page fails. All results and error codes go to the
 * ExDateContract.View.
 */
package com.galveria.talkart.exhibition.presenter;

import android.content.Context;
import android.text.format.DateFormat;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.contract.ExDateContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExDatePresenter implements ExDateContract.Presenter {
    /**
     * Longitude and latitude are read once in the constructor and sent unchanged with every
     * schedule request.
     */
    String longityde;
    String latitude;
    String uid;
    String token;
    private String date;
    /**
     * Current page number: initExDate resets it to 1, and loadNextDate moves it forward or back.
     */
    int page = 1;
    private Context context;
    private ExDateContract.View view;
    Gson gson;
    /**
     * True while a next-page request is in flight; initExDate neither checks nor sets it.
     */
    boolean isRuning = false;

    public ExDatePresenter(Context context, ExDateContract.View view) {
        this.context = context;
        this.view = view;
        gson = new Gson();
        longityde = MyApplication.getInstance().getLongitude();
        latitude = MyApplication.getInstance().getLatitude();
    }

    @Override
    public void initExDate(String date) {
        this.date = date;
        page = 1;
        Calendar calendar = Calendar.getInstance();
        // The date string must match yyyy-MM-dd, because it is parsed here to choose the heading.
        calendar.setTime(TalkartTimeUtil.timeToDate(date, "yyyy-MM-dd"));
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());
        // Final so the callback can read the heading built before the request.
        final StringBuffer sb = new StringBuffer();
        // Same year and same day of year as now gives the today heading; any other date gives a
        // month/day label formatted as MM月dd日 followed by the same suffix.
        if (calendar.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == nowTime.get(Calendar.DAY_OF_YEAR)) {
            sb.append("今日在展");
        } else {
            sb.append(DateFormat.format("MM月dd日", calendar));
            sb.append("在展");
        }
        uid = UserInfoBean.getUserInfo(context).getUid();
        token = UserInfoBean.getUserInfo(context).getToken();
        OkGo.<String>post("https://www.gallery-app.example/")
                .params("r", "exhibition/schedule/index")
                .params("longitude", longityde)
                .params("latitude", latitude)
                .params("page", page)
                .params("datetime", date)
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        JSONObject obj = null;
                        try {
                            // State 1 parses "list" and delivers it with the heading. Another
                            // state forwards that state with the server message. A JSON parse
                            // failure reports code 102 with an empty message.
                            obj = new JSONObject(response.body());
                            int state = obj.optInt("state");
                            if (state == 1) {
                                JSONArray jsonArray = obj.optJSONArray("list");
                                List<ExTripModel> trips = gson.fromJson(jsonArray.toString(), new TypeToken<List<ExTripModel>>() {
                                }.getType());
                                view.requestExDate(trips, sb.toString());
                            } else {
                                view.requestExError(state, obj.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.requestExError(102, "");
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Transport failures use the same 102 code as parse failures.
                        view.requestExError(102, "");
                    }
                });
    }

    @Override
    public void loadNextDate(String date) {
        // A call made while a next page is loading is dropped, not queued.
        if (isRuning) return;
        isRuning = true;
        // The page is advanced before sending and rolled back on failure, so a retry asks for the
        // same page.
        page++;
        OkGo.<String>post("https://www.gallery-app.example/")
                .params("r", "exhibition/schedule/index")
                .params("longitude", longityde)
                .params("latitude", latitude)
                .params("page", "" + page)
                .params("datetime", this.date)
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // The flag is cleared before parsing so the next call is allowed even if
                        // parsing throws.
                        isRuning = false;
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response.body());
                            int state = obj.optInt("state");
                            if (state == 1) {
                                JSONArray jsonArray = obj.optJSONArray("list");
                                List<ExTripModel> trips = gson.fromJson(jsonArray.toString(), new TypeToken<List<ExTripModel>>() {
                                }.getType());
                                view.requestExDateNext(trips);
                            } else {
                                // A non-1 state rolls the page back and sends null to the view.
                                // For example, if page 3 fails it returns to 2, and the next call
                                // requests 3 again.
                                page--;
                                view.requestExDateNext(null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error rolls the page back without calling the view.
                            page--;
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        isRuning = false;
                        page--;
                        view.requestExDateNext(null);
                    }
                });
    }

    @Override
    public void loadExDateTop() {
        // The top list is a GET request that carries only its route.
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("r", "exhibition/schedule/lessreview");
        VolleyBaseHttp.getInstance().sendGetString(postParam, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int state = obj.optInt("state");
                    if (state == 1) {
                        int inviald = obj.optInt("inviald");
                        JSONArray jsonArray = obj.optJSONArray("list");
                        List<ExTripModel> trips = gson.fromJson(jsonArray.toString(), new TypeToken<List<ExTripModel>>() {
                        }.getType());
                        // inviald 1 becomes true for the view; a non-1 state or a request failure
                        // delivers nothing.
                        view.requestExTop(trips, inviald == 1);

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
