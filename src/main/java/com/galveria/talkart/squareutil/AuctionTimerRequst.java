/*
 * Polls the auction server once a second for the live bid state of one published item and passes
 * the parsed result to a listener. setPublishId builds the request that every tick reuses, and
 * ticks send nothing while it is null. Each tick enqueues an OkHttp call with this object as
 * callback. onResponse hands the body to requestSuccessful, which calls either the success method
 * with the bidder list or the failure method with the server message. The listener runs on
 * OkHttp's background thread, not the main thread.
 */
package com.galveria.talkart.squareutil;

import android.text.TextUtils;

import com.galveria.talkart.httputil.API;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionTimerRequst implements Callback {
    private Timer timer;
    private TimerTask task;
    /**
     * Guards startAuctionTimerRequst so repeated starts do not create a second timer;
     * stopAuctionTimerRequst clears it so polling can start again.
     */
    private boolean isRun = false;
    private AuctionTimerListen auctionTimerListen;
    /**
     * Shared by every tick and replaced by each setPublishId call, so a later call switches
     * polling to another item without restarting the timer.
     */
    Request request;

    public void stopAuctionTimerRequst(){
        if (timer!=null){
            // A cancelled Timer cannot be scheduled again, so it is dropped here and the next
            // start creates a fresh one.
            timer.cancel();
            timer.purge();
            timer=null;
        }
        if (task!=null){
            task.cancel();
            task=null;
        }
        isRun = false;
    }

    public void startAuctionTimerRequst(){
        if (isRun){
            return;
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                request();
            }
        };
        isRun = true;
        // The first poll comes after 100 ms, then one every 1000 ms. Ticks only enqueue, so a slow
        // response does not delay the next tick and several requests can be in flight at once.
        timer.schedule(task, 100, 1000);
    }

    public void setPublishId(String id, String auction_id) {
        String url = "https://www.auction-server.example/?r=default/picture/pushprice&id=" + id;
        // The auctioneer parameter is added only for a non-empty id; null or empty leaves it off.
        if (!TextUtils.isEmpty(auction_id)) {
            url += "&auctioneer=" + auction_id;
        }
        request = new Request.Builder()
                .url(url)
                .build();
    }

    public void setAuctionTimerListen(AuctionTimerListen auctionTimerListen) {
        this.auctionTimerListen = auctionTimerListen;
    }

    private void request() {
        if (request != null) {
            Call call = API.get().initOkhttp().newCall(request);
            call.enqueue(this);
        }
    }

    public void requestSuccessful(String json){
        try {
            JSONObject jsonObj = new JSONObject(json);
            int state = jsonObj.optInt("state");
            if (state == 1) {
                String userId = "";
                String mayBestId = jsonObj.optString("bidder");
                if (mayBestId == null) {
                    mayBestId = "";
                }
                long end_time = jsonObj.optLong("end_time");
                int defer_times = jsonObj.optInt("defer_times", 0);

                // A missing bidder_list throws JSONException, which is caught below, so neither
                // listener method is called for that response.
                JSONArray bidder_listArray = jsonObj.getJSONArray("bidder_list");
                ArrayList<Map<String, String>> priceInfoListMap = new ArrayList<>();
                for (int i = 0; i < bidder_listArray.length(); i++) {
                    Map<String, String> objPriceMap = new HashMap<>();
                    JSONObject priceObjInfoOne = bidder_listArray.getJSONObject(i);
                    // The first entry's user_id is reported separately as userId; an empty list
                    // leaves it as an empty string.
                    if (i == 0){
                        userId = priceObjInfoOne.optString("user_id");
                    }
                    objPriceMap.put("bid_id", priceObjInfoOne.optString("bid_id"));
                    objPriceMap.put("user_id", priceObjInfoOne.optString("user_id"));
                    objPriceMap.put("user_level", priceObjInfoOne.optInt("user_level") + "");
                    objPriceMap.put("user_logo", priceObjInfoOne.optString("user_logo"));
                    objPriceMap.put("user_name", priceObjInfoOne.optString("user_name"));
                    objPriceMap.put("user_bidder", priceObjInfoOne.optString("user_bidder"));
                    objPriceMap.put("real", priceObjInfoOne.optString("real"));
                    objPriceMap.put("add_time", priceObjInfoOne.optString("add_time"));
                    priceInfoListMap.add(objPriceMap);
                }
                if (auctionTimerListen != null) {
                    auctionTimerListen.auctionTimerListenSucceed(userId, mayBestId, end_time, priceInfoListMap, defer_times);
                }
            } else {
                // Any state other than 1, including a missing state read as 0, is reported as a
                // failure with the server's message.
                String error_msg = jsonObj.optString("message");
                if (auctionTimerListen != null) {
                    auctionTimerListen.auctionTimerListenFail(error_msg);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are not reported; the next tick sends another request.
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Only 2xx responses are parsed; others produce no listener call.
        if (response.isSuccessful()) {
            requestSuccessful(response.body().string());
        }
    }

    public interface AuctionTimerListen {
        void auctionTimerListenSucceed(String userId, String mayBestId, Long end_time, ArrayList<Map<String, String>> listMap, int defer_times);

        void auctionTimerListenFail(String errormessage);
    }
}
