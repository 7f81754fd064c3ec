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
     * initData must run first. jiexi writes into icons by index 0 to 4, so the five defaults have
     * to be in the list before any cached or network response is parsed.
     */
    public TalkartMainIcon(){
        initData();
        loadIconByService();
    }

    /**
     * 获取图标数据
     */
    public ArrayList<MainIconBean> getIcons() {
        // This returns the live list, not a copy. jiexi later changes these same beans in place,
        // so whoever holds the list sees server values without being told.
        return icons;
    }

    /**
     *初始化默认数据
     */
    private void initData(){
        //说话
        MainIconBean speakIcon=new MainIconBean();
        speakIcon.setTitle("说话");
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
        // The add order is the slot order jiexi relies on: server entry "1" goes to index 0 (说话)
        // and so on up to "5" at index 4 (我). Reordering these lines puts server data on the wrong
        // tab.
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
        // cacheTime(-1L) is OkGo's never-expire value. With FIRST_CACHE_THEN_REQUEST a stored
        // response reaches onCacheSuccess first and the network result reaches onSuccess
        // afterwards, so jiexi can run twice and the later call wins.
        GetRequest<String> stringGetRequest = OkGo.<String>get("https://www.shop.example/").tag(this).cacheKey("main_icon_data").cacheTime(-1L).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        stringGetRequest.params("r", "mall/configuration/index");
        stringGetRequest.execute(new TalkartBaseCallback<String>() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public String convertResponse(Response response) throws Throwable {
                return response.body().string();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                CacheManager.getInstance().get("main_icon_data");
                jiexi(response.body());
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                jiexi(response.body());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
               jiexi(response.body());
            }
        });
    }

    /**
     * Overwrites the five default icons with server data. It applies only when state is 1 and list
     * is a non-empty object; otherwise the defaults stay. Any exception is caught and printed, so
     * bad input never reaches the caller.
     */
    private void jiexi(String info){
        try {
            JSONObject jsonObject=new JSONObject(info);
            int type=jsonObject.optInt("state");
            if(type==1){
                JSONObject liebt=jsonObject.optJSONObject("list");
                if(liebt==null||liebt.length()==0)return;
                //-------------------------说话-------------------------------
                JSONObject jsonSpeak=liebt.optJSONObject("1");
                MainIconBean speakIcon=icons.get(0);
                // optString gives "" for a missing key, so an entry without a title blanks the tab
                // label instead of keeping the default text.
                speakIcon.setTitle(jsonSpeak.optString("title"));
                String colord=jsonSpeak.optString("colored");
                // "colored" is resolved with main_icon_not and "color" with main_icon_select, the
                // same resources initData gives setColored and setColor. Keep each pair matched
                // when editing any of the five blocks.
                int selected= TalkartColorUtil.getColorByString(MyApplication.getInstance(),colord,R.color.main_icon_not);
                speakIcon.setColored(selected);
                String colore=jsonSpeak.optString("color");
                int noselorl=TalkartColorUtil.getColorByString(MyApplication.getInstance(),colore,R.color.main_icon_select);
                speakIcon.setColor(noselorl);
                // image and imaged store server strings alongside the drawable resources set in
                // initData; the defaults are not cleared here.
                String image=jsonSpeak.optString("image");
                speakIcon.setImage(image);
                String imaged=jsonSpeak.optString("imaged");
                speakIcon.setImaged(imaged);
                //-----------------画友--------------------------------------
                JSONObject jsonfriend=liebt.optJSONObject("2");
                MainIconBean friendIcon=icons.get(1);
                friendIcon.setTitle(jsonfriend.optString("title"));
                String coloredd=jsonfriend.optString("colored");
                int selecteded= TalkartColorUtil.getColorByString(MyApplication.getInstance(),coloredd,R.color.main_icon_not);
                friendIcon.setColored(selecteded);
                String coloree=jsonfriend.optString("color");
                int noselorle=TalkartColorUtil.getColorByString(MyApplication.getInstance(),coloree,R.color.main_icon_select);
                friendIcon.setColor(noselorle);
                String imagef=jsonfriend.optString("image");
                friendIcon.setImage(imagef);
                String imagede=jsonfriend.optString("imaged");
                friendIcon.setImaged(imagede);

                //---------------------说画-------------------------------------
                JSONObject aor=liebt.optJSONObject("3");
                MainIconBean saozhuan=icons.get(2);
                saozhuan.setTitle(aor.optString("title"));
                String colordr=aor.optString("colored");
                int selectedr= TalkartColorUtil.getColorByString(MyApplication.getInstance(),colordr,R.color.main_icon_not);
                saozhuan.setColored(selectedr);
                String colore3=aor.optString("color");
                int noselorle3=TalkartColorUtil.getColorByString(MyApplication.getInstance(),colore3,R.color.main_icon_select);
                saozhuan.setColor(noselorle3);
                String imageutd=aor.optString("image");
                saozhuan.setImage(imageutd);
                String imagede3=aor.optString("imaged");
                saozhuan.setImaged(imagede3);

                //-------------------------发现--------------------------------------
                JSONObject kor=liebt.optJSONObject("4");
                MainIconBean findIcon=icons.get(3);
                findIcon.setTitle(kor.optString("title"));
                String koh=kor.optString("colored");
                int toh= TalkartColorUtil.getColorByString(MyApplication.getInstance(),koh,R.color.main_icon_not);
                findIcon.setColored(toh);
                String kof=kor.optString("color");
                int tof=TalkartColorUtil.getColorByString(MyApplication.getInstance(),kof,R.color.main_icon_select);
                findIcon.setColor(tof);
                String kog=kor.optString("image");
                findIcon.setImage(kog);
                String kok=kor.optString("imaged");
                findIcon.setImaged(kok);
                //-------------------------我--------------------------------------
                JSONObject themo=liebt.optJSONObject("5");
                MainIconBean meIcon=icons.get(4);
                meIcon.setTitle(themo.optString("title"));
                String atf=themo.optString("colored");
                int aw= TalkartColorUtil.getColorByString(MyApplication.getInstance(),atf,R.color.main_icon_not);
                meIcon.setColored(aw);
                String qk=themo.optString("color");
                int of=TalkartColorUtil.getColorByString(MyApplication.getInstance(),qk,R.color.main_icon_select);
                meIcon.setColor(of);
                String wg=themo.optString("image");
                meIcon.setImage(wg);
                String po=themo.optString("imaged");
                meIcon.setImaged(po);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
