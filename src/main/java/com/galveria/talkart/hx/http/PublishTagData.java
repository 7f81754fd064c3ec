/*
 * Loads the publish-tag catalogue, either from a JSON string cached in shared preferences or from
 * the server, and splits its categories into two TagBean lists that getData hands out. initData
 * picks the source. getTagDataForService caches the raw response with saveData and then parses it
 * through setData, which also rebuilds the recent-tag list from preferences and fires the refresh
 * callback. saveRedactTag keeps up to three recently used tags, newest first, stored as one
 * comma-joined string. getRedactTag merges them with the server's hot tags. All lists are shared
 * instance fields that setData clears and refills.
 */
package com.galveria.talkart.hx.http;

import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTagData {

    private String SPUTIL_KEY_TAGDATA = "tagdata";
    private String SPUTIL_KEY_REDACT_DATA = "redact_tagdata";
    /**
     * Both lists are filled only by setData; getData returns bean1 for type 1 and bean2 otherwise.
     */
    private ArrayList<TagBean> bean1 = new ArrayList<TagBean>();
    private ArrayList<TagBean> bean2 = new ArrayList<TagBean>();
    /**
     * Set when a server fetch starts and never cleared here. So a parse failure in setData falls
     * back to the server only while no fetch has been made yet.
     */
    boolean isRequestService = false;
    /**
     * getRedactTag reuses this list: every call clears and refills the same object, so a list a
     * caller got earlier changes on the next call.
     */
    ArrayList<String> data = new ArrayList<String>();

    /**
     * Type 1 selects bean1; any other value, including 0 or negatives, selects bean2.
     */
    public ArrayList<TagBean> getData(int type) {
        if(type == 1){
            return bean1;
        }else{
            return bean2;
        }
    }
    /**
     * Recent tags come first, then hot tags, and a tag present in both lists appears twice.
     */
    public ArrayList<String> getRedactTag(){
        data.clear();
        data.addAll(redactTagSet);
        data.addAll(hotTagList);
        return data;
    }

    /**
     * Example: with recent tags [a, b, c], saving d gives [d, a, b, c], which is trimmed to [d, a,
     * b] and stored as "d,a,b". Tags are not de-duplicated, so saving a next gives [a, d, a, b],
     * trimmed to [a, d, a].
     */
    public void saveRedactTag(String str){
        redactTagSet.add(0, str);
        //请求服务器设置标签
        putRedactTag(str);
        while(redactTagSet.size() > 3){
            redactTagSet.remove(redactTagSet.size()-1);
        }
        StringBuffer lTargs = new StringBuffer();
        for(String key : redactTagSet){
            lTargs.append(key+",");
        }
        // After the insert the list holds at least one entry, even an empty string, so the builder
        // always ends with a comma that is cut here.
        if(lTargs.length() != 0){
            String obj = lTargs.toString().substring(0, lTargs.length()-1);
            spUtil.put(SPUTIL_KEY_REDACT_DATA, obj);
        }
    }

    public void refreshHotTag() {
        getTagDataForService();
    }

    /**
     * Only a missing or empty cache triggers a network load. Once a response is cached, later
     * calls parse the cached copy without refreshing it; refreshHotTag forces a new fetch.
     */
    public void initData() {
        String data = spUtil.getString(SPUTIL_KEY_TAGDATA);
        if(TextUtils.isEmpty(data)){
            getTagDataForService();
        }else{
            setData(data);
        }
    }

    private SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(MyApplication.instance, "account_info",32768);
    ArrayList<String> hotTagList = new ArrayList<String>();
    /**
     * Every list is cleared first, so a repeated call replaces rather than appends. The recent
     * tags are read from preferences after the try block, so they are restored even when the
     * catalogue JSON fails to parse.
     */
    private void setData(String data) {
        try {
            hotTagList.clear();
            redactTagSet.clear();
            bean1.clear();
            bean2.clear();
            JSONObject json = new JSONObject(data);
            JSONObject category = json.getJSONObject("category");
            Iterator<String> keys = category.keys();
            if(keys != null && keys.hasNext()){
                while(keys.hasNext()){
                    TagBean oBean = new TagBean();
                    String tagTitle = keys.next();
                    oBean.setTagTitle(tagTitle);

                    JSONObject obj = category.optJSONObject(tagTitle);

                    // A category without a "sort" or "times" array gets an empty list instead, so
                    // beans built here never hold null lists.
                    JSONArray sort = obj.optJSONArray("sort");
                    if(sort != null){
                        ArrayList<String> oList = new ArrayList<String>();
                        for(int i =0;i<sort.length();i++){
                            oList.add(sort.getString(i));
                        }
                        oBean.setTagSort(oList);
                    }else{
                        oBean.setTagSort(new ArrayList<String>());
                    }
                    JSONArray times = obj.optJSONArray("times");
                    if(times != null){
                        ArrayList<String> oList = new ArrayList<String>();
                        for(int i =0;i<times.length();i++){
                            oList.add(times.getString(i));
                        }
                        oBean.setTagTimes(oList);
                    }else{
                        oBean.setTagTimes(new ArrayList<String>());
                    }
                    // A category titled exactly as the first literal goes only to bean1, one
                    // titled as the second only to bean2. Every other category goes into both
                    // lists as the same TagBean object, so a change through one list shows in the
                    // other.
                    if(tagTitle.equals("其它画种")){
                        bean1.add(oBean);
                    }else if(tagTitle.equals("非书画类")){
                        bean2.add(oBean);
                    }else{
                        bean2.add(oBean);
                        bean1.add(oBean);
                    }
                }
            }
            JSONArray array = json.optJSONArray("hotlist");
            for(int i=0;i<array.length();i++){
                hotTagList.add(array.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // When parsing fails before any server fetch, for example on a corrupt cached string,
            // the catalogue is requested again. The callback below still runs with whatever was
            // parsed before the failure.
            if(!isRequestService){
                getTagDataForService();
            }
        }

        // The stored string is split on commas back into the recent-tag list in its saved order,
        // newest first.
        String redactData = spUtil.getString(SPUTIL_KEY_REDACT_DATA);
        if(redactData != null && redactData.length() != 0){
            String[] split = redactData.split(",");
            for(String s: split){
                redactTagSet.add(s);
            }
        }
        //数据加载完成后，通知回调刷新页面
        if(refreshHotTagCallback != null){
            refreshHotTagCallback.refreshHotTagCallback();
        }
    }

    RefreshHotTagCallback refreshHotTagCallback;
    public void setRefreshHotTagCallback(RefreshHotTagCallback refreshHotTagCallback){
        this.refreshHotTagCallback = refreshHotTagCallback;
    }

    public interface RefreshHotTagCallback{
        void refreshHotTagCallback();
    }

    private void saveData(String data) {
        spUtil.put(SPUTIL_KEY_TAGDATA, data);
    }


    /**
     * On success the raw response is stored before it is parsed, so the next initData reads it
     * from cache. A failed request leaves the current data and cache untouched and fires no
     * callback.
     */
    private void getTagDataForService() {
        isRequestService = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("r", "default/info/taglist");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String result) {
                saveData(result);
                setData(result);
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    public class TagBean{
        String tagTitle;
        ArrayList<String> tagSort;
        ArrayList<String> tagTimes;

        public String getTagTitle() {
            return tagTitle;
        }
        public void setTagTitle(String tagTitle) {
            this.tagTitle = tagTitle;
        }
        public ArrayList<String> getTagSort() {
            return tagSort;
        }
        public void setTagSort(ArrayList<String> tagSort) {
            this.tagSort = tagSort;
        }
        public ArrayList<String> getTagTimes() {
            return tagTimes;
        }
        public void setTagTimes(ArrayList<String> tagTimes) {
            this.tagTimes = tagTimes;
        }

    }

    /**
     * The 3 is only an initial capacity; saveRedactTag keeps the three-tag limit by trimming.
     */
    ArrayList<String> redactTagSet = new ArrayList<String>(3);

    /**
     * Sends the tag with the stored user's uid and token as a POST and passes no listener, so
     * nothing here reacts to the response.
     */
    private void putRedactTag(String tag) {
        UserInfoBean userInfo = UserInfoBean.getUserInfo(MyApplication.instance);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "default/set/settag");
        hashMap.put("uid", userInfo.getUid());
        hashMap.put("token", userInfo.getToken());
        hashMap.put("tag", tag);
        VolleyBaseHttp.getInstance().sendPostString(hashMap, null);
    }

}
