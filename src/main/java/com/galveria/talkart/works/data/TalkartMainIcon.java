/*
 * Keeps the five bottom-tab entries of the main page and lets a server reply restyle them.
 * initData first fills the list with fixed titles, colour resources and drawable ids. A cached GET
 * then passes its JSON body to jiexi, which overwrites title, colours and image strings on those
 * same five objects in place. The list object never changes, so a caller holding it from getIcons
 * sees later updates, but nothing signals when they happen. jiexi addresses entries by position 0
 * to 4, so the defaults must be in the list before any reply is parsed.
 */
package com.galveria.talkart.works.data;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.works.model.MainIconBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * data:主页面下方标题和图标类
 */
public class TalkartMainIcon{
    //因为一般都一样不用图标，这里固定加入基础信息
    private ArrayList<MainIconBean> icons=new ArrayList<>();
    /**
     * The defaults are built before the request starts because jiexi reads the beans by index. On
     * an empty list, icons.get(0) would throw inside jiexi's try block, and the reply would be
     * dropped.
     */
    public TalkartMainIcon(){
        initData();
        loadIconByService();
    }

    /**
     * 获取图标数据
     */
    public ArrayList<MainIconBean> getIcons() {
        // Returns the field itself rather than a copy. Beans in it may still change when a cached
        // or network reply is parsed after this call.
        return icons;
    }

    /**
     *初始化默认数据
     */
    private void initData(){
        //说话
        MainIconBean speakIcon=new MainIconBean();
        // Each entry follows the same pattern. setColor takes the selected colour
        // (main_icon_select) and setColored the unselected one (main_icon_not), matching the
        // "color" and "colored" keys in jiexi. setDefaultImaged gets the _pre drawable and
        // setDefaultImage the _nor one.
        speakIcon.setTitle("说话");
        // ContextCompat.getColor turns the resource id into a colour int through the application
        // context, so MyApplication's instance must exist before this class is constructed.
        speakIcon.setColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_select));
        speakIcon.setColored(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_not));
        speakIcon.setDefaultImaged(R.drawable.icon_conversation_pre);
        speakIcon.setDefaultImage(R.drawable.icon_conversation_nor);
        //画友
        MainIconBean friendIcon=new MainIconBean();
        friendIcon.setTitle("画友");
        friendIcon.setColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_select));
        friendIcon.setColored(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_not));
        friendIcon.setDefaultImaged(R.drawable.icon_paint_friend_pre);
        friendIcon.setDefaultImage(R.drawable.icon_paint_friend_nor);
        //说画
        MainIconBean saozhuanIcon=new MainIconBean();
        saozhuanIcon.setTitle("说画");
        saozhuanIcon.setColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_select));
        saozhuanIcon.setColored(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_not));
        saozhuanIcon.setDefaultImaged(R.drawable.icon_paint_pre);
        saozhuanIcon.setDefaultImage(R.drawable.icon_paint_nor);
        //发现
        MainIconBean findIcon=new MainIconBean();
        findIcon.setTitle("发现");
        findIcon.setColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_select));
        findIcon.setColored(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_not));
        findIcon.setDefaultImaged(R.drawable.icon_often_used_pre);
        findIcon.setDefaultImage(R.drawable.icon_often_used_nor);
        //我
        MainIconBean meIcon=new MainIconBean();
        meIcon.setTitle("我");
        meIcon.setColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_select));
        meIcon.setColored(ContextCompat.getColor(MyApplication.getInstance(),R.color.main_icon_not));
        meIcon.setDefaultImaged(R.drawable.icon_me_pre);
        meIcon.setDefaultImage(R.drawable.icon_me_nor);
        // The add order fixes the positions jiexi relies on: 0 talk, 1 painter friends, 2
        // talk-paint, 3 discover, 4 me. These correspond to JSON keys "1" to "5".
        icons.add(speakIcon);
        icons.add(friendIcon);
        icons.add(saozhuanIcon);
        icons.add(findIcon);
        icons.add(meIcon);
    }
    /**
     * 从服务器获取图标数据，缓存永不过期
     */
    public void loadIconByService() {
        // cacheTime(-1L) keeps the stored reply without expiry under the fixed key
        // "main_icon_data". With FIRST_CACHE_THEN_REQUEST, a stored reply goes to onCacheSuccess
        // and the network reply to onSuccess, so jiexi can run twice for one call. The second pass
        // overwrites the first.
        GetRequest<String> stringGetRequest = OkGo.<String>get("https://www.shop.example/").tag(this).cacheKey("main_icon_data").cacheTime(-1L).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        // The "r" query parameter selects the configuration route on the shared base URL.
        stringGetRequest.params("r", "mall/configuration/index");
        stringGetRequest.execute(new TalkartBaseCallback<String>() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public String convertResponse(Response response) throws Throwable {
                // Returns the raw body text; parsing into the beans happens later in jiexi from
                // each callback.
                return response.body().string();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                CacheManager.getInstance().get("main_icon_data");
                // Parsing the error response's body runs through jiexi's catch, so an unusable
                // body leaves the icons with whatever values they already had.
                jiexi(response.body());
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                // A stored reply is applied immediately, so the tabs can show server styling
                // before the network answers.
                jiexi(response.body());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
               jiexi(response.body());
            }
        });
    }

    /**
     * Expects {"state":1,"list":{"1":{...},...,"5":{...}}}, each entry carrying title, color,
     * colored, image and imaged. Key "n" updates icons.get(n - 1). Any other state leaves every
     * bean unchanged.
     */
    private void jiexi(String info){
        try {
            JSONObject jsonObject=new JSONObject(info);
            int state=jsonObject.optInt("state");
            if(state==1){
                JSONObject list=jsonObject.optJSONObject("list");
                // A missing or empty list keeps the current values, which are the defaults on
                // first load.
                if(list==null||list.length()==0)return;
                //-------------------------说话-------------------------------
                JSONObject jsonSpeak=list.optJSONObject("1");
                MainIconBean speakIcon=icons.get(0);
                speakIcon.setTitle(jsonSpeak.optString("title"));
                String speakColored=jsonSpeak.optString("colored");
                // The third argument is the same resource initData used for this slot.
                int speakUnselectedColor= TalkartColorUtil.getColorByString(MyApplication.getInstance(),speakColored,R.color.main_icon_not);
                speakIcon.setColored(speakUnselectedColor);
                String speakColor=jsonSpeak.optString("color");
                int speakSelectedColor=TalkartColorUtil.getColorByString(MyApplication.getInstance(),speakColor,R.color.main_icon_select);
                speakIcon.setColor(speakSelectedColor);
                String image=jsonSpeak.optString("image");
                // The two server image strings are stored next to the drawable ids from initData,
                // which are not cleared here.
                speakIcon.setImage(image);
                String imaged=jsonSpeak.optString("imaged");
                speakIcon.setImaged(imaged);
                //-----------------画友--------------------------------------
                JSONObject jsonfriend=list.optJSONObject("2");
                // Same steps as above, key "2" to index 1.
                MainIconBean friendIcon=icons.get(1);
                friendIcon.setTitle(jsonfriend.optString("title"));
                String friendColored=jsonfriend.optString("colored");
                int friendUnselectedColor= TalkartColorUtil.getColorByString(MyApplication.getInstance(),friendColored,R.color.main_icon_not);
                friendIcon.setColored(friendUnselectedColor);
                String friendColor=jsonfriend.optString("color");
                int friendSelectedColor=TalkartColorUtil.getColorByString(MyApplication.getInstance(),friendColor,R.color.main_icon_select);
                friendIcon.setColor(friendSelectedColor);
                String friendImage=jsonfriend.optString("image");
                friendIcon.setImage(friendImage);
                String friendImaged=jsonfriend.optString("imaged");
                friendIcon.setImaged(friendImaged);

                //---------------------说画-------------------------------------
                JSONObject jsonSaozhuan=list.optJSONObject("3");
                // Same steps, key "3" to index 2.
                MainIconBean saozhuan=icons.get(2);
                saozhuan.setTitle(jsonSaozhuan.optString("title"));
                String saozhuanColored=jsonSaozhuan.optString("colored");
                int saozhuanUnselectedColor= TalkartColorUtil.getColorByString(MyApplication.getInstance(),saozhuanColored,R.color.main_icon_not);
                saozhuan.setColored(saozhuanUnselectedColor);
                String saozhuanColor=jsonSaozhuan.optString("color");
                int saozhuanSelectedColor=TalkartColorUtil.getColorByString(MyApplication.getInstance(),saozhuanColor,R.color.main_icon_select);
                saozhuan.setColor(saozhuanSelectedColor);
                String saozhuanImage=jsonSaozhuan.optString("image");
                saozhuan.setImage(saozhuanImage);
                String saozhuanImaged=jsonSaozhuan.optString("imaged");
                saozhuan.setImaged(saozhuanImaged);

                //-------------------------发现--------------------------------------
                JSONObject jsonFind=list.optJSONObject("4");
                // Same steps, key "4" to index 3.
                MainIconBean findIcon=icons.get(3);
                findIcon.setTitle(jsonFind.optString("title"));
                String findColored=jsonFind.optString("colored");
                int findUnselectedColor= TalkartColorUtil.getColorByString(MyApplication.getInstance(),findColored,R.color.main_icon_not);
                findIcon.setColored(findUnselectedColor);
                String findColor=jsonFind.optString("color");
                int findSelectedColor=TalkartColorUtil.getColorByString(MyApplication.getInstance(),findColor,R.color.main_icon_select);
                findIcon.setColor(findSelectedColor);
                String findImage=jsonFind.optString("image");
                findIcon.setImage(findImage);
                String findImaged=jsonFind.optString("imaged");
                findIcon.setImaged(findImaged);
                //-------------------------我--------------------------------------
                JSONObject jsonMe=list.optJSONObject("5");
                // Same steps, key "5" to index 4; this is the last entry read.
                MainIconBean meIcon=icons.get(4);
                meIcon.setTitle(jsonMe.optString("title"));
                String meColored=jsonMe.optString("colored");
                int meUnselectedColor= TalkartColorUtil.getColorByString(MyApplication.getInstance(),meColored,R.color.main_icon_not);
                meIcon.setColored(meUnselectedColor);
                String meColor=jsonMe.optString("color");
                int meSelectedColor=TalkartColorUtil.getColorByString(MyApplication.getInstance(),meColor,R.color.main_icon_select);
                meIcon.setColor(meSelectedColor);
                String meImage=jsonMe.optString("image");
                meIcon.setImage(meImage);
                String meImaged=jsonMe.optString("imaged");
                meIcon.setImaged(meImaged);

            }
        }catch (Exception e){
            // Only logged: there is no retry, and the beans keep whatever was applied before the
            // failure.
            e.printStackTrace();
        }
    }
}
