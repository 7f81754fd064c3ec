/*
 * Builds GET requests for a search screen and hands the parsed JSON results to the view. The
 * constructor picks the route, and an optional scoping parameter, from the action string.
 * loadSearch stores the query text, and loadMore reuses it with a lastid cursor, so calling
 * loadMore before loadSearch sends a null name. Every request goes through
 * VolleyBaseHttp.sendGetString, and each callback path ends in a single view call: data, no data
 * or an error.
 */
package com.galveria.talkart.auction.presenter;

import android.content.Context;

import com.galveria.talkart.auction.contact.AuctionSearchContract;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionSearchPresenter implements AuctionSearchContract.Presenter{

    private Context context;
    private AuctionSearchContract.View view;

    private String searchName;
    private String defaultPath;
    /**
     * Extra scoping parameter merged into every search request; it stays null for "action_all" and
     * for any action the constructor does not recognise, and in that last case defaultPath is null
     * too.
     */
    private Map<String,String> relyMap;


    public AuctionSearchPresenter(Context context, AuctionSearchContract.View view, String action , String relyId){
        this.context = context;
        this.view = view;
        // A null action throws NullPointerException here; as an example, "action_org" with relyId
        // "7" gives the route searchAuktionen plus expo_id=7.
        if(action.equals("action_all")){
            defaultPath = "default/expo/searchExpo";
        } else if(action.equals("action_org")){
            defaultPath = "default/expo/searchAuktionen";
            relyMap = new HashMap<>();
            relyMap.put("expo_id",relyId);
        } else if(action.equals("action_show_list")){
            defaultPath = "default/expo/searchSaleRoom";
            relyMap = new HashMap<>();
            relyMap.put("room_id",relyId);
        }
    }

    @Override
    public void loadHotTag() {
        HashMap<String,String> map = new HashMap<>();
        map.put("r","default/expo/getExpoTags");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // Only state 1 counts as success; a missing state defaults to 0, and it falls
                    // through to hotTagHttpError, as do a missing "list" array and malformed JSON.
                    if(jsonObject.optInt("state",0) == 1){
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if(jsonArray != null){
                            List<String> hotTagList = new ArrayList<>();
                            for(int i = 0; i < jsonArray.length(); i++){
                                // optString turns each element into text, so numeric tags arrive
                                // as their string form.
                                hotTagList.add(jsonArray.optString(i));
                            }
                            view.requestHotTag(hotTagList);
                            return;
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                view.hotTagHttpError();
            }

            @Override
            public void requestFailure() {
                view.hotTagHttpError();
            }
        });
    }

    @Override
    public void loadSearch(String text) {
        searchName = text;
        HashMap<String,String> map = new HashMap<>();
        map.put("r",defaultPath);
        map.put("name",searchName);
        if(relyMap != null)
            map.putAll(relyMap);
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.optInt("state") == 1){
                        JSONArray exArray = jsonObject.optJSONArray("expo_list");
                        JSONArray saleroomArray = jsonObject.optJSONArray("saleroom_list");
                        JSONArray informationArray = jsonObject.optJSONArray("info_list");
                        // A missing array and a zero-length array are treated alike, and
                        // requestNotData is shown only when all three sections are empty.
                        if((exArray == null || exArray.length() == 0) && (saleroomArray == null || saleroomArray.length() == 0) &&
                                (informationArray == null || informationArray.length() == 0)){
                            view.requestNotData();
                            return;
                        }
                        // The counts are passed on as strings; a missing key yields an empty
                        // string rather than null.
                        String exNum = jsonObject.optString("expoNum");
                        String roomNum = jsonObject.optString("saleroomNum");
                        String informationNum = jsonObject.optString("infoNum");
                        // A section with no items keeps a null list, so the view must accept nulls
                        // per section; two expos and no sale rooms give exList of size 2 and
                        // roomList null.
                        List<Map<String,String>> exList = null,roomList = null,informationList = null;
                        if(exArray != null && exArray.length() != 0)
                            exList = ExJsonParsUtil.exParsJsonToList(exArray);
                        if(saleroomArray != null && saleroomArray.length() != 0)
                            roomList = ExJsonParsUtil.exParsJsonToList(saleroomArray);
                        if(informationArray != null && informationArray.length() != 0)
                            informationList = ExJsonParsUtil.exParsJsonToList(informationArray);

                        view.requestData(exNum,exList,roomNum,roomList,informationNum,informationList);
                        return;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // A state other than 1, or unparsable JSON, is reported as no data; httpError is
                // kept for transport failures from requestFailure.
                view.requestNotData();
            }

            @Override
            public void requestFailure() {
                view.httpError();
            }
        });
    }

    @Override
    public void loadMore(String lastId) {
        HashMap<String,String> map = new HashMap<>();
        map.put("r",defaultPath);
        map.put("name",searchName);
        map.put("lastid", lastId);
        if(relyMap != null)
            map.putAll(relyMap);
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.optInt("state") == 1){
                        JSONArray informationArray = jsonObject.optJSONArray("info_list");
                        if(informationArray != null && informationArray.length() != 0){
                            List<Map<String,String>> informationList = ExJsonParsUtil.exParsJsonToList(informationArray);
                            jsonObject.optString("infoNum");
                            view.requestInfoMoreData(informationList);
                            return;
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Null covers both the end of the results and a bad response, so the view cannot
                // tell the two apart.
                view.requestInfoMoreData(null);
            }

            @Override
            public void requestFailure() {
                view.requestMoreHttpError();
            }
        });
    }

    /**
     * Returns the text from the most recent loadSearch call, or null if no search has been made
     * yet.
     */
    public String getSearchName(){
        return searchName;
    }

}
