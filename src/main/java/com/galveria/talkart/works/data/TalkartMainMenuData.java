/*
 * Fetches the main page's header, rotating messages, text menu, activity, hot-sort and hot-link
 * grids and interest list with one location-tagged GET. The reply is parsed into a MainModel,
 * which is handed to the listener given to the constructor. The constructor starts the first load;
 * refreshData starts another only while isRefreshData is false. loadData sets the flag. A cache
 * hit leaves it set so the network model is delivered as well, and success or error clears it.
 * mainModel keeps the last model set by any of the callbacks.
 */
package com.galveria.talkart.works.data;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.MainModel;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * data:主页面顶部和中间部分的菜单数据解析类
 */
public class TalkartMainMenuData {
    /**
     * Last model set by the cache, network or error path. On an error it stays unchanged when no
     * stored entry is found.
     */
    MainModel mainModel;

    //是否正在加载数据，网络请求结束后复位
    boolean isRefreshData = false;
    /**
     * Used where a JSON array maps straight onto beans (loop messages, text menu list, interest
     * list). The grid lists are built field by field instead.
     */
    Gson gson;

    /**
     * May be null; each delivery checks it before calling.
     */
    private MainMenuListening listening;

    /**
     * Receives the whole model. For one load it can be called twice, first with a cached model and
     * then with the fresh one.
     */
    public interface MainMenuListening {
        void setMainMemu(MainModel menus);
    }

    /**
     * The field initialiser has already set isRefreshData to false here, so construction always
     * starts a load.
     */
    public TalkartMainMenuData(MainMenuListening listening) {
        gson = new Gson();
        this.listening = listening;
        if (!isRefreshData)
            loadData();
    }

    /**
     * Does nothing while a load is in flight. The flag is cleared when the network request
     * finishes, whether or not a model was handed to the listener.
     */
    public void refreshData() {
        if (!isRefreshData)
            loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Set before the request so that a refreshData call made while this load runs is ignored.
        isRefreshData = true;
        // Latitude and longitude are read from the application when the request is built, so each
        // refresh sends the position current at that moment.
        GetRequest<MainModel> imageModelGetRequest = OkGo.<MainModel>get("https://www.shop.example/").tag(this).cacheKey("main_datahttps://www.shop.example/").cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params("r", "mall/menu/body")
                .params("latitude", MyApplication.getInstance().getLatitude())
                .params("longitude", MyApplication.getInstance().getLongitude());

        imageModelGetRequest.execute(new TalkartBaseCallback<MainModel>() {
            @Override
            public void onStart(Request<MainModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<MainModel> response) {
                super.onError(response);
                // On failure, a stored entry is delivered as a fallback if one exists. Without
                // one, the listener is not called and mainModel keeps its previous value.
                CacheEntity<?> cache = CacheManager.getInstance().get("main_data");
                if (cache != null) {
                    mainModel = (MainModel) cache.getData();
                    if (isRefreshData) {
                        if (listening != null)
                            listening.setMainMemu(mainModel);
                        isRefreshData = false;
                    }
                }
                // Cleared in every case so the next refreshData can load again, including when no
                // fallback was found.
                isRefreshData = false;
            }

            @Override
            public void onCacheSuccess(Response<MainModel> response) {
                super.onCacheSuccess(response);
                mainModel = response.body();
                // With FIRST_CACHE_THEN_REQUEST, a cache hit is delivered here. The flag stays
                // set, so the network result that follows is passed to the listener as well.
                if (isRefreshData) {
                    if (listening != null)
                        listening.setMainMemu(mainModel);
                }
            }

            @Override
            public MainModel convertResponse(okhttp3.Response response) throws Throwable {
                // The parsed MainModel becomes response.body() in onSuccess. A parse failure
                // yields null from parsMenu.
                return parsMenu(response.body().string());
            }

            @Override
            public void onSuccess(Response<MainModel> response) {
                // The fresh model replaces any cached one set in onCacheSuccess.
                mainModel = response.body();
                if (isRefreshData) {
                    if (listening != null)
                        listening.setMainMemu(mainModel);
                    // From here on, refreshData can start a new request.
                    isRefreshData = false;
                }

            }
        });

    }

    /**
     * 解析菜单数据，状态不为1或解析失败时返回null
     */
    private MainModel parsMenu(String json) {
        // Each section is read independently. An absent section leaves its field on the model
        // unset, while a few hard failures discard the whole model and return null.
        MainModel data = new MainModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int state = jsonObject.optInt("state");
            // Any other state skips parsing; for example {"state":0} ends at the final return
            // null.
            if (state == 1) {
                //头部
                try {
                    JSONObject head = jsonObject.optJSONObject("headbtn");
                    String left = head.optString("leftpic");
                    String right = head.optString("rightpic");
                    String topbg = head.optString("bgcolor");
                    String topcolor = head.optString("fontcolor");
                    String word = head.optString("recmd_word");
                    data.setTopMenuImgLeft(left);
                    data.setTopMenuImgRight(right);
                    data.setTopMenubg(topbg);
                    data.setTopMenufont(topcolor);
                    data.setTopMenuword(word);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //头部轮播消息
                JSONArray news = jsonObject.optJSONArray("loopinfo");
                if (news != null) {
                    // Each rotating message becomes a map of string keys to string values.
                    List<Map<String, String>> lists = gson.fromJson(news.toString(), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    if (lists != null) data.setNewsData(lists);
                }
                //文字的菜单
                JSONObject textmenu = jsonObject.optJSONObject("textinfo");
                // The text menu is a single bean. Its list is decoded by Gson by field name rather
                // than by the manual copying used for the grids below.
                if (textmenu != null) {
                    String text = textmenu.optString("text");
                    String color = textmenu.optString("color");
                    String pic = textmenu.optString("pic");
                    int left = textmenu.optInt("left");
                    int top = textmenu.optInt("top");
                    int space = textmenu.optInt("space");
                    MainMenuBean mainMenuBean = new MainMenuBean();
                    mainMenuBean.setLeft(left);
                    mainMenuBean.setTop(top);
                    mainMenuBean.setSpace(space);
                    mainMenuBean.setText(text);
                    mainMenuBean.setColor(color);
                    mainMenuBean.setPic(pic);
                    String bgcolor = textmenu.optString("bgcolor");
                    String bgimg = textmenu.optString("bgimg");
                    mainMenuBean.setBgcolor(bgcolor);
                    mainMenuBean.setBgimg(bgimg);
                    JSONArray menu = textmenu.optJSONArray("list");
                    if (menu != null) {
                        List<SquareMenuBean> menuBeans = gson.fromJson(menu.toString(), new TypeToken<List<SquareMenuBean>>() {
                        }.getType());
                        if (menuBeans != null)
                            mainMenuBean.setMenuBeanList(menuBeans);
                    }
                    JSONArray more = textmenu.optJSONArray("textlink");
                    // Only the first textlink element is used; it becomes the text menu's "more"
                    // entry. A non-object first element gives null from optJSONObject, and the
                    // NullPointerException aborts the whole parse.
                    if (more != null && more.length() != 0) {
                        JSONObject moreobj = more.optJSONObject(0);
                        SquareMenuBean squareMenuBean = new SquareMenuBean();
                        int type = moreobj.optInt("type");
                        int height = moreobj.optInt("height");
                        int width = moreobj.optInt("width");
                        String res = moreobj.optString("res");
                        String content = moreobj.optString("content");
                        String congregation = moreobj.optString("congregation");
                        int isLogin = moreobj.optInt("isLogin");
                        String title = moreobj.optString("title");
                        String fontcolor = moreobj.optString("fontcolor");
                        String picture = moreobj.optString("picture");
                        String searchSort = moreobj.optString("searchSort");
                        squareMenuBean.setId(moreobj.optString("id"));
                        squareMenuBean.setType(type);
                        squareMenuBean.setHeight(height);
                        squareMenuBean.setWidth(width);
                        squareMenuBean.setRes(res);
                        squareMenuBean.setContent(content);
                        squareMenuBean.setCongregation(congregation);
                        squareMenuBean.setTitle(title);
                        squareMenuBean.setPicture(picture);
                        squareMenuBean.setSearchSort(searchSort);
                        squareMenuBean.setFontcolor(fontcolor);
                        squareMenuBean.setIsLogin(isLogin);
                        mainMenuBean.setMoreMenu(squareMenuBean);
                    }
                    data.setTextMenuBean(mainMenuBean);
                }
                //活动的菜单
                JSONObject actionymenu = jsonObject.optJSONObject("hotaction");
                if (actionymenu != null) {
                    MainMenuBean actionBean = new MainMenuBean();
                    String linebg = actionymenu.optString("linebg");
                    // Unlike optInt, getInt throws JSONException when "rows" is missing or not
                    // numeric. The outer catch then returns null for the entire model, not just
                    // this section. The same holds for hotsort and hotlink.
                    int rows = actionymenu.getInt("rows");
                    actionBean.setLinebg(linebg);
                    actionBean.setRows(rows);
                    int left = actionymenu.optInt("left");
                    int top = actionymenu.optInt("top");
                    int space = actionymenu.optInt("space");
                    actionBean.setLeft(left);
                    actionBean.setTop(top);
                    actionBean.setSpace(space);
                    String bgcolor = actionymenu.optString("bgcolor");
                    String bgimg = actionymenu.optString("bgimg");
                    actionBean.setBgcolor(bgcolor);
                    actionBean.setBgimg(bgimg);

                    JSONArray menu = actionymenu.optJSONArray("list");
                    if (menu != null) {
                        List<SquareMenuBean> menuBeans = new ArrayList<>();
                        // Each entry is copied field by field. A non-object entry makes moreobj
                        // null and aborts the whole parse.
                        for (int i = 0; i < menu.length(); i++) {
                            JSONObject moreobj = menu.optJSONObject(i);
                            SquareMenuBean squareMenuBean = new SquareMenuBean();
                            int type = moreobj.optInt("type");
                            int height = moreobj.optInt("height");
                            int width = moreobj.optInt("width");
                            String res = moreobj.optString("res");
                            String content = moreobj.optString("content");
                            String congregation = moreobj.optString("congregation");
                            int isLogin = moreobj.optInt("isLogin");
                            String title = moreobj.optString("title");
                            String fontcolor = moreobj.optString("fontcolor");
                            String picture = moreobj.optString("picture");
                            String searchSort = moreobj.optString("searchSort");
                            squareMenuBean.setId(moreobj.optString("id"));
                            squareMenuBean.setType(type);
                            squareMenuBean.setHeight(height);
                            squareMenuBean.setWidth(width);
                            squareMenuBean.setRes(res);
                            squareMenuBean.setContent(content);
                            squareMenuBean.setCongregation(congregation);
                            squareMenuBean.setTitle(title);
                            squareMenuBean.setPicture(picture);
                            squareMenuBean.setSearchSort(searchSort);
                            squareMenuBean.setFontcolor(fontcolor);
                            squareMenuBean.setIsLogin(isLogin);
                            menuBeans.add(squareMenuBean);
                        }
                        actionBean.setMenuBeanList(menuBeans);
                    }
                    // The activity bean is attached even when it has no list.
                    data.setActionMenuBean(actionBean);
                }
                //热门分类
                JSONObject sortobj = jsonObject.optJSONObject("hotsort");
                if (sortobj != null) {
                    MainMenuBean sortBean = new MainMenuBean();
                    String linebg = sortobj.optString("linebg");
                    int rows = sortobj.getInt("rows");
                    sortBean.setLinebg(linebg);
                    sortBean.setRows(rows);
                    int left = sortobj.optInt("left");
                    int top = sortobj.optInt("top");
                    int space = sortobj.optInt("space");
                    String bgcolor = sortobj.optString("bgcolor");
                    String bgimg = sortobj.optString("bgimg");
                    sortBean.setBgcolor(bgcolor);
                    sortBean.setBgimg(bgimg);
                    sortBean.setLeft(left);
                    sortBean.setTop(top);
                    sortBean.setSpace(space);
                    // Unlike the activity list, entries here do not read searchSort.
                    JSONArray menu = sortobj.optJSONArray("list");
                    if (menu != null) {
                        List<SquareMenuBean> menuBeans = new ArrayList<>();
                        for (int i = 0; i < menu.length(); i++) {
                            JSONObject moreobj = menu.optJSONObject(i);
                            SquareMenuBean squareMenuBean = new SquareMenuBean();
                            int type = moreobj.optInt("type");
                            int height = moreobj.optInt("height");
                            int width = moreobj.optInt("width");
                            String res = moreobj.optString("res");
                            String content = moreobj.optString("content");
                            String congregation = moreobj.optString("congregation");
                            int isLogin = moreobj.optInt("isLogin");
                            String title = moreobj.optString("title");
                            String fontcolor = moreobj.optString("fontcolor");
                            String picture = moreobj.optString("picture");
                            squareMenuBean.setId(moreobj.optString("id"));
                            squareMenuBean.setType(type);
                            squareMenuBean.setHeight(height);
                            squareMenuBean.setWidth(width);
                            squareMenuBean.setRes(res);
                            squareMenuBean.setContent(content);
                            squareMenuBean.setCongregation(congregation);
                            squareMenuBean.setTitle(title);
                            squareMenuBean.setPicture(picture);
                            squareMenuBean.setFontcolor(fontcolor);
                            squareMenuBean.setIsLogin(isLogin);
                            menuBeans.add(squareMenuBean);
                        }
                        sortBean.setMenuBeanList(menuBeans);
                        // The sort bean is attached only when its list is present; without "list"
                        // the model has no sort menu at all.
                        data.setSortMenuBean(sortBean);
                    }

                }
                //热门链接
                JSONObject link = jsonObject.optJSONObject("hotlink");
                if (link != null) {
                    MainMenuBean linkmenu = new MainMenuBean();
                    String linebg = link.optString("linebg");
                    int rows = link.getInt("rows");
                    linkmenu.setLinebg(linebg);
                    linkmenu.setRows(rows);
                    int left = link.optInt("left");
                    int top = link.optInt("top");
                    int space = link.optInt("space");
                    linkmenu.setLeft(left);
                    linkmenu.setTop(top);
                    linkmenu.setSpace(space);
                    String bgcolor = link.optString("bgcolor");
                    String bgimg = link.optString("bgimg");
                    linkmenu.setBgcolor(bgcolor);
                    linkmenu.setBgimg(bgimg);
                    // Entries here also skip searchSort.
                    JSONArray menu = link.optJSONArray("list");
                    if (menu != null) {
                        List<SquareMenuBean> menuBeans = new ArrayList<>();
                        for (int i = 0; i < menu.length(); i++) {
                            JSONObject moreobj = menu.optJSONObject(i);
                            SquareMenuBean squareMenuBean = new SquareMenuBean();
                            int type = moreobj.optInt("type");
                            int height = moreobj.optInt("height");
                            int width = moreobj.optInt("width");
                            String res = moreobj.optString("res");
                            String content = moreobj.optString("content");
                            String congregation = moreobj.optString("congregation");
                            int isLogin = moreobj.optInt("isLogin");
                            String title = moreobj.optString("title");
                            String fontcolor = moreobj.optString("fontcolor");
                            String picture = moreobj.optString("picture");
                            squareMenuBean.setId(moreobj.optString("id"));
                            squareMenuBean.setType(type);
                            squareMenuBean.setHeight(height);
                            squareMenuBean.setWidth(width);
                            squareMenuBean.setRes(res);
                            squareMenuBean.setContent(content);
                            squareMenuBean.setCongregation(congregation);
                            squareMenuBean.setTitle(title);
                            squareMenuBean.setPicture(picture);
                            squareMenuBean.setFontcolor(fontcolor);
                            squareMenuBean.setIsLogin(isLogin);
                            menuBeans.add(squareMenuBean);
                        }
                        linkmenu.setMenuBeanList(menuBeans);
                        // As with hot sorts, the link bean reaches the model only when "list"
                        // exists.
                        data.setLinkMenuBean(linkmenu);
                    }
                }
                //感兴趣的人数
                int num = jsonObject.optInt("interested_num");
                data.setInterestedNumber(num);

                //感兴趣的列表
                JSONArray interested = jsonObject.optJSONArray("interested");
                if (interested != null) {
                    // Interest entries are decoded by Gson into TalkartInfoModel by field name.
                    List<TalkartInfoModel> lists = gson.fromJson(interested.toString(), new TypeToken<List<TalkartInfoModel>>() {
                    }.getType());
                    if (lists != null)
                        data.setInterestedList(lists);
                }
                // This is the only non-null result: state 1 with no exception escaping to the
                // outer catch.
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a state other than 1, unparsable JSON, or any exception outside the header's
        // own try.
        return null;
    }
}
