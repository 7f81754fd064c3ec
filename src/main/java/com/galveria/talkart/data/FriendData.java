/*
 * Keeps the signed-in user's friend list in memory as two sorted views, one grouped by name
 * initial and one by province and city, each with its list of section headers. Both views are
 * rebuilt by the two parse methods, either from JSON cached in shared preferences when the
 * singleton is built, or from server responses that getFriendDataFromService fetches and caches.
 * After each successful parse the registered listener is told to refresh. talkarkLogout empties
 * both views and the cache.
 */
package com.galveria.talkart.data;

import android.text.TextUtils;

import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ComparatorUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendData {
    /**
     * Lazily created by getInstance; the constructor reads the cache, so the first getInstance
     * call already has any saved friends loaded.
     */
    private static FriendData instance;
    /**
     * Preference key holding the last type 1 (name-grouped) response; friend_info_city holds the
     * type 2 (province-grouped) one.
     */
    private String friend_info_name="friend_info_name";
    private String friend_info_city="friend_info_city";

    /**按照姓名排序的好友列表 */
    private ArrayList<FriendBean> friendNameList = new ArrayList<>();//根据姓名排序好的朋友list
    /**
     * Filled by parsFriendCity and sorted with the city comparator; cleared and refilled in place,
     * never replaced.
     */
    private ArrayList<FriendBean> friendCityList = new ArrayList<>();//省市排序好的朋友list
    /**
     * Only one listener is kept; a later setFriendChangeLinstener call replaces the earlier one.
     */
    FriendChangeLinstener listener;
    /**
     * Group keys from the name response, with "0" shown as "#", in the order keys() first yields
     * them.
     */
    private ArrayList<String> nameHeadchars = new ArrayList<>();
    /**
     * Holds province names taken from the sorted city list, not the response's top-level keys.
     */
    private ArrayList<String> cityHeadchars = new ArrayList<>();
    private SharedPreferenceUtil spUtil;
    private VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
    public FriendData(){
         spUtil = SharedPreferenceUtil.init(MyApplication.getInstance().getApplicationContext(),
                "login_sp", 32768);
        // Runs after spUtil is assigned, because initFriend reads both cached responses through
        // it.
        initFriend();
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances.
     */
    public static synchronized FriendData getInstance(){
        if(instance == null){
            instance = new FriendData();
        }
        return instance;
    }
    /**获取朋友列表，根据姓名*/
    public ArrayList<FriendBean> getFriendListByName(){
        // Returns the live list rather than a copy; each parse clears and refills this same
        // object, so a held reference sees new data after the listener fires.
        return  friendNameList;
    }

    public ArrayList<String> getFriendNameHeadchars() {
        return nameHeadchars;
    }

    /**获取朋友列表，根据省市*/
    public ArrayList<FriendBean> getFriendListByCity(){
        return friendCityList;
    }

    public ArrayList<String> getFriendCityHeadchars() {
        return cityHeadchars;
    }



    /**
     * Sends two GET requests with the user's uid and token, type 1 for name grouping and type 2
     * for province grouping. Each response is handled on its own, so the two views may update at
     * different times or only one may update.
     */
    public void getFriendDataFromService(){
        HashMap<String,String> params = new HashMap<>();
        params.put("r", "default/friend/pattingFriend");
        params.put("uid", UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid());
        params.put("token", UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken());
        params.put("type","1");
        //姓名
        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing state reads as 0, so only responses that explicitly carry state 1
                    // are cached and parsed; others and failures leave the current lists
                    // untouched.
                    int state = jsonObject.optInt("state",0);
                    if(state==1){
                        // Stored before parsing so the next construction reloads this response,
                        // even if parsing then finds an empty list.
                        spUtil.put(friend_info_name,response);
                        parsFriendName(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void requestFailure() {

            }
        });
//省市
        params.put("type","2");
        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state",0);
                    if(state==1){
                        spUtil.put(friend_info_city,response);
                        parsFriendCity(response);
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

    /**
     * An unparsable cached string raises JSONException, which is caught and printed; that view
     * then stays empty until a server response arrives.
     */
    private void initFriend(){

        String friend_name_response = spUtil.getString(friend_info_name);
        try {
            parsFriendName(friend_name_response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String friend_city_response = spUtil.getString(friend_info_city);
        try {
            parsFriendCity(friend_city_response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parsFriendName(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject listObject = jsonObject.optJSONObject("list");
        // A missing or empty "list" object leaves the previous lists and headers as they were and
        // fires no refresh.
        if(listObject!=null&&listObject.length()>0){
            ArrayList<FriendBean> friendList = new ArrayList<>();
            LinkedHashSet<String> headerlist = new LinkedHashSet<String>();

            Iterator<String> headerIterator = listObject.keys();
            while (headerIterator.hasNext()){
                String headerKey = headerIterator.next();
                JSONArray nameArray = listObject.optJSONArray(headerKey);
                // Expected shape: "list" maps each header key to an array of friend objects;
                // non-object entries are skipped.
                if(nameArray!=null&&nameArray.length()>0){
                    for(int i=0;i<nameArray.length();i++){
                        JSONObject friendObjet = nameArray.optJSONObject(i);
                        if(friendObjet!=null){
                            FriendBean friend = new FriendBean();
                            friend.setUid(friendObjet.optString("uid"));
                            friend.setNickname(friendObjet.optString("name"));
                            friend.setName(friendObjet.optString("name"));
                            friend.setPic(friendObjet.optString("pic"));
                            friend.setRemark(friendObjet.optString("remark"));
                            friend.setIsfeed(friendObjet.optString("isfeed"));
                            friend.setReal(friendObjet.optString("real"));
                            friend.setColor(friendObjet.optString("color"));
                            // Reassigns the loop variable, so for a group keyed "0" every friend
                            // and the header set get "#". For example, keys "0" and "B" give
                            // headers ["#", "B"].
                            if("0".equals(headerKey)) headerKey = "#";
                            headerlist.add(headerKey);
                            friend.setHeaderChar(headerKey);
                            friendList.add(friend);

                        }
                    }
                }

            }
            // Headers are updated before sorting; their order comes from the response, not from
            // the comparator.
            nameHeadchars.clear();
            nameHeadchars.addAll(headerlist);
            Collections.sort(friendList, ComparatorUtil.getFriendComparatorByName());
            // Persists a copy of the sorted list through the user DAO before the in-memory list is
            // replaced.
            saveFriendForUsers(friendList);
            friendNameList.clear();
            friendNameList.addAll(friendList);
            refresh();
        }


    }

    private void parsFriendCity(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject listObject = jsonObject.optJSONObject("list");
        if(listObject!=null&&listObject.length()>0){
            ArrayList<FriendBean> friendList = new ArrayList<>();
            Iterator<String> headerIterator = listObject.keys();

            while (headerIterator.hasNext()){
                String headerKey = headerIterator.next();

                JSONArray provinceArray = listObject.optJSONArray(headerKey);
                if(provinceArray!=null&&provinceArray.length()>0){

                    for(int provinceIndex=0;provinceIndex< provinceArray.length();provinceIndex++){
                        JSONObject provinceObject = provinceArray.optJSONObject(provinceIndex);
                        // Expected shape: header key, then an array of objects keyed by province,
                        // each holding objects keyed by city, each holding an array of friends.
                        Iterator<String> provinceIterator = provinceObject.keys();
                        if(provinceIterator!=null){
                            while (provinceIterator.hasNext()){
                                String provinceKey = provinceIterator.next();
                                JSONObject cityObject = provinceObject.optJSONObject(provinceKey);
                                if(cityObject!=null){
                                    Iterator<String> cityIterator = cityObject.keys();
                                    if(cityIterator!=null){
                                        while (cityIterator.hasNext()){
                                            String cityKey = cityIterator.next();
                                            JSONArray friendsArray = cityObject.optJSONArray(cityKey);
                                            if(friendsArray!=null&&friendsArray.length()>0){
                                                for(int friendIndex = 0;friendIndex<friendsArray.length();friendIndex++){
                                                    JSONObject friendObjet = friendsArray.optJSONObject(friendIndex);
                                                    if(friendObjet!=null){
                                                        FriendBean friend = new FriendBean();

                                                        friend.setUid(friendObjet.optString("uid"));
                                                        friend.setNickname(friendObjet.optString("name"));
                                                        friend.setRemark(friendObjet.optString("remark"));
                                                        friend.setIsfeed(friendObjet.optString("isfeed"));
                                                        friend.setPic(friendObjet.optString("pic"));
                                                        friend.setReal(friendObjet.optString("real"));
                                                        friend.setColor(friendObjet.optString("color"));
                                                        // Empty province, header or city keys all become
                                                        // "#", so every friend gets a non-empty value for
                                                        // each grouping field.
                                                        provinceKey = TextUtils.isEmpty(provinceKey) ? "#" : provinceKey;
                                                        friend.setProvince(provinceKey);
                                                        headerKey = TextUtils.isEmpty(headerKey) ? "#" : headerKey;
                                                        // As in the name view, a "0" header is shown as "#".
                                                        if ("0".equals(headerKey)){
                                                            headerKey = "#";
                                                        }
                                                        friend.setHeaderChar(headerKey);
                                                        cityKey = TextUtils.isEmpty(cityKey) ? "#" : cityKey;
                                                        // Maps the spaced city name to its unspaced form, so
                                                        // both spellings set the same city value.
                                                        if("蓟 县".equals(cityKey)){
                                                            cityKey = "蓟县";
                                                        }
                                                        friend.setCity(cityKey);
                                                        friendList.add(friend);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }



                    }
                }

            }

            // The list is sorted before headers are derived, so header order follows the city
            // comparator.
            Collections.sort(friendList, ComparatorUtil.getFriendComparatorByCity());
            friendCityList.clear();
            friendCityList.addAll(friendList);


            cityHeadchars.clear();/*循环把省市填进去*/
            // Insertion order with duplicates dropped: sorted provinces A, A, B give headers [A,
            // B].
            LinkedHashSet<String> headerList = new LinkedHashSet<String>();
            for (FriendBean friend : friendList){
                headerList.add(friend.getProvince());
            }
            cityHeadchars.addAll(headerList);

            // Fires only when "list" was non-empty, matching the name parser.
            refresh();
        }


    }
    private void saveFriendForUsers(ArrayList<FriendBean> friendList){
        // The DAO receives its own copy, so nothing it does to the list changes the caller's list.
        ArrayList<FriendBean> friendListForSave = new ArrayList<>(friendList);
        MyApplication.getInstance().getDaoSession().getUserDao().saveFriendBean(friendListForSave);
    }

  /**
   * Clears both views and both headers, and overwrites both cached responses with empty strings,
   * so a later construction loads no friends. The listener still fires so screens can show the
   * empty state.
   */
  public void talkarkLogout(){
      friendNameList.clear();
      nameHeadchars.clear();
      friendCityList.clear();
      cityHeadchars.clear();
      spUtil.put(friend_info_name,"");
      spUtil.put(friend_info_city,"");
      refresh();
  }

    /**
     * Does nothing when no listener is set; every caller invokes it after the lists are already
     * updated.
     */
    private void refresh(){
        if(listener!=null){
            listener.friendChangeListener();
        }
    }
    //刷新数据
    public  void setFriendChangeLinstener(FriendChangeLinstener l){
        this.listener = l;
    }

    /**
     * 朋友有变时候
     */
    public interface FriendChangeLinstener{
        void friendChangeListener();
    }
}
