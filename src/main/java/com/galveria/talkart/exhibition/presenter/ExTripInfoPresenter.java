/*
 * Loads and saves a visit plan for one exhibition. initExTrip fetches the plan by id and maps the
 * whole JSON response onto ExTripModel with Gson, then reports either the model or an error to the
 * view. commitTrip posts the plan fields and passes the server state to the view, together with
 * either the full JSON or its message. One Gson instance is built per presenter and reused by the
 * response parser.
 */
package com.galveria.talkart.exhibition.presenter;

import android.content.Context;

import com.galveria.talkart.exhibition.contract.ExTripInfoContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExTripInfoPresenter implements ExTripInfoContract.Presenter {
    private Context context;
    private ExTripInfoContract.View view;
    Gson gson;
    public ExTripInfoPresenter(Context context, ExTripInfoContract.View view){
        this.context=context;
        this.view=view;
        gson=new Gson();
    }

    @Override
    public void initExTrip( String id) {
        // A null model from convertResponse, caused by a state other than 1, is reported through
        // requestExTripError in onSuccess, just as a network failure is in onError.
        OkGo.<ExTripModel>get("https://www.server.example/").params("r","exhibition/schedule/checkplan")
                .params("id",id)
                .execute(new TalkartBaseCallback<ExTripModel>() {

                    @Override
                    public ExTripModel convertResponse(okhttp3.Response response) throws Throwable {
                        try{
                            JSONObject json = new JSONObject(response.body().string());
                            if( json.optInt("state") == 1 ){
                                // The whole response object, not a nested field, is deserialized
                                // into ExTripModel.
                                ExTripModel model = gson.fromJson(json.toString(),new TypeToken<ExTripModel>(){}.getType());
                                return model;
                            }
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<ExTripModel> response) {
                        if(response.body()!=null){
                            view.requestExTrip(response.body());
                        }else {
                            view.requestExTripError();
                        }
                    }

                    @Override
                    public void onError(Response<ExTripModel> response) {
                        super.onError(response);
                        view.requestExTripError();
                    }
                });
    }

    @Override
    public void commitTrip(String exid, String time, String advance, String remark, String colock) {
        // Parameters are renamed for the server: advance is sent as reminder, remark as content
        // and colock as calendar.
        OkGo.<String>post("https://www.server.example/").params("r","exhibition/schedule/newplan")
                .params("id",exid)
                .params("time",time)
                .params("reminder",advance)
                .params("content",remark)
                .params("calendar",colock)
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // The body is returned as raw text and parsed in onSuccess.
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int state = json.optInt("state");
                            // State 1 passes the full JSON text, and any other state passes only
                            // the message field, which is empty if absent; malformed JSON is only
                            // logged, so the view then gets no call.
                            if( state == 1 ){
                                view.commitStart(state,json.toString());
                            }else{
                                view.commitStart(state,json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
