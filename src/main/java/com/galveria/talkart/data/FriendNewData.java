/*
 * Keeps two in-memory views of the user's friends, one ordered by name group and one by city, each
 * with a list of its distinct group headings. initData fills them from the local greenDAO friend
 * table, and listeners learn of changes through events posted on Bus. getFriendDataFromService
 * pages through the server's friend list on an io thread, gathers the friends in temporaryList,
 * replaces the table with them, and then calls initData to reload the views. addFriend, delFriend
 * and updateFriendFeed change a single friend. The flags isFriendInitializing and
 * isFriendRequesting make a repeated load or fetch a no-op while one is pending.
 */
package com.galveria.talkart.data;

import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.EventBus.PFFragmentEvent;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.TalkartFriendDao;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor starts a local load and may start a server fetch, so creating the object through
 * getInstance begins both.
 */
public class FriendNewData {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FriendNewData instance;
    /**
     * True from the start of initData until friendInit runs after the load completes; while it is
     * true, initData returns at once.
     */
    boolean isFriendInitializing = false;
    /**
     * True while a server fetch is paging; it is cleared in the fetch's onComplete, before
     * initData is called.
     */
    boolean isFriendRequesting = false;
    /**
     * Reset by initData and set together with isNameInit in onComplete; friendInit posts its
     * events only when both are true.
     */
    boolean isCityInit = false;
    boolean isNameInit = false;
    /**
     * Server page number: reset to 1 for each fetch and raised by one after each non-empty page.
     */
    int page = 1;
    /**
     * Gathers the friends parsed from every page of one fetch. It is written to the table only
     * once paging ends, with state 1 and an empty list or with state 1500.
     */
    private ArrayList<TalkartFriendBean> temporaryList;
    
    /**
     * Holds every local friend in ascending NAMEGROUP order. The getter returns this object, so
     * callers see later changes.
     */
    private ArrayList<TalkartFriendBean> friendNameList = new ArrayList<>();
    private ArrayList<TalkartFriendBean> friendCityList = new ArrayList<>();
    /**
     * Distinct name groups in list order; for groups "A","A","B" it holds ["A","B"].
     */
    private ArrayList<String> nameHeadchars = new ArrayList<>();
    private ArrayList<String> cityHeadchars = new ArrayList<>();
    /**
     * Holds "user_info_service_time", the yyyy-MM-dd day on which a fetch last reached its end.
     */
    SharedPreferenceUtil spUtil =
            SharedPreferenceUtil.init(MyApplication.getInstance(), "account_info",
                    32768);
    /**
     * Assigned only in iniitFriendFromService's empty-table branch, and stored in preferences when
     * a fetch finishes.
     */
    String newTime;

    /**
     * Loads the current table into the lists, then asks the server for fresh data if a user is
     * logged in.
     */
    public FriendNewData() {
        initData();
        iniitFriendFromService();
    }

    public static FriendNewData getInstance() {
        if (instance == null) {
            synchronized (FriendNewData.class) {
                instance = new FriendNewData();
            }
        }
        return instance;
    }

    /**
     * Sets isfeed on the friend whose uid equals fid, first in the name list and then in the city
     * list, each on the io scheduler. Each search stops at the first match. A PFFragmentEvent with
     * code 9022 carries that friend's position, so a listener can refresh one row. If there is no
     * match, no event is posted. The local table is not written.
     */
    public void updateFriendFeed(final String fid, final String isFeed) {
        Observable.create(new ObservableOnSubscribe<TalkartFriendBean>() {
            @Override
            public void subscribe(ObservableEmitter<TalkartFriendBean> e) throws Exception {
                int index;
                for (TalkartFriendBean bean : friendNameList) {
                    if (bean.getUid().equals(fid)) {
                        bean.setIsfeed(isFeed);
                        index = friendNameList.indexOf(bean);
                        // For a friend at position 3 of friendNameList, the parameters are
                        // {"index":"3","type":"1"}.
                        PFFragmentEvent refreshEvent = new PFFragmentEvent(9022);
                        Map<String, String> param = new HashMap<>();
                        param.put("index", "" + index);
                        param.put("type", "1");
                        refreshEvent.setParameter(param);
                        Bus.get().post(refreshEvent);
                        break;
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TalkartFriendBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TalkartFriendBean bean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // The city list is searched on its own because its order differs, so the same friend
        // usually has a different index there.
        Observable.create(new ObservableOnSubscribe<TalkartFriendBean>() {
            @Override
            public void subscribe(ObservableEmitter<TalkartFriendBean> e) throws Exception {
                int index;
                for (TalkartFriendBean bean : friendCityList) {
                    if (bean.getUid().equals(fid)) {
                        bean.setIsfeed(isFeed);
                        e.onNext(bean);
                        index = friendCityList.indexOf(bean);
                        PFFragmentEvent refreshEvent = new PFFragmentEvent(9022);
                        Map<String, String> param = new HashMap<>();
                        param.put("index", "" + index);
                        // Type "2" tells the listener that the index refers to friendCityList.
                        param.put("type", "2");
                        refreshEvent.setParameter(param);
                        Bus.get().post(refreshEvent);
                        break;
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TalkartFriendBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TalkartFriendBean bean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Each getter returns the live list, not a copy; initData, delFriend and talkarkLogout change
     * it in place.
     */
    public ArrayList<TalkartFriendBean> getFriendNameList() {
        return friendNameList;
    }

    public ArrayList<TalkartFriendBean> getFriendCityList() {
        return friendCityList;
    }

    public ArrayList<String> getNameHeadchars() {
        return nameHeadchars;
    }

    public ArrayList<String> getCityHeadchars() {
        return cityHeadchars;
    }

    /**
     * 异步初始化好友数据
     */
    public void initData() {

        // A second call while a load is pending is ignored, so the lists are not cleared and
        // filled twice at once.
        if (isFriendInitializing) {
            return;
        }
        // Both readiness flags are cleared first so friendInit cannot report a half-finished load.
        isCityInit = false;
        isNameInit = false;
        isFriendInitializing = true;

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The lists are cleared and refilled in place, on the main thread where the UI reads
                // them, so references handed out by the getters stay the same objects and see the
                // new contents.
                friendNameList.clear();
                nameHeadchars.clear();
                // Fresh query ordered by NAMEGROUP, so equal groups sit next to each other in the
                // list.
                List<TalkartFriendBean> listN =
                        MyApplication.getInstance()
                                .getDaoSession()
                                .getTalkartFriendDao()
                                .queryBuilder()
                                .orderAsc(TalkartFriendDao.Properties.NAMEGROUP)
                                .list();

                friendNameList.addAll(listN);

                // LinkedHashSet keeps first-seen order, so the headings follow the sort. Groups
                // "-","A","A","C" give ["-","A","C"].
                if (friendNameList.size() != 0) {
                    LinkedHashSet<String> headNames = new LinkedHashSet<>();
                    for (int i = 0; i < listN.size(); i++) {
                        headNames.add(listN.get(i).getNameGroup());
                    }
                    nameHeadchars.addAll(headNames);
                }

                // Built the same way from a CITY-ordered query; the headings here are whole city
                // strings, not first letters.
                friendCityList.clear();
                cityHeadchars.clear();
                List<TalkartFriendBean> list =
                        MyApplication.getInstance()
                                .getDaoSession()
                                .getTalkartFriendDao()
                                .queryBuilder()
                                .orderAsc(TalkartFriendDao.Properties.CITY)
                                .list();
                friendCityList.addAll(list);
                if (friendCityList.size() != 0) {
                    LinkedHashSet<String> headCity = new LinkedHashSet<>();
                    for (int i = 0; i < list.size(); i++) {
                        headCity.add(list.get(i).getCity());
                    }
                    cityHeadchars.addAll(headCity);
                }
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Both flags are set here together, so the check in friendInit passes
                        // right after.
                        isCityInit = true;
                        isNameInit = true;
                        friendInit();
                    }
                });
    }

    /**
     * Ends the initializing state and posts PFFragmentEvent 9021 and HomeRefreshEvent 7020 so
     * listeners re-read the lists.
     */
    private void friendInit() {

        if (isNameInit && isCityInit) {
            isFriendInitializing = false;
            PFFragmentEvent event = new PFFragmentEvent(9021);
            Bus.get().post(event);
            HomeRefreshEvent refreshEvent = new HomeRefreshEvent(7020);
            Bus.get().post(refreshEvent);
        }
    }

    /**
     * Does nothing when no user is logged in. With rows in the table it always fetches; with an
     * empty table it compares the stored day with today's yyyy-MM-dd string.
     */
    private void iniitFriendFromService() {
        if (!TalkartVerificationUtil.getIsLogin()) {
            return;
        }
        long count =
                MyApplication.getInstance().getDaoSession().getTalkartFriendDao().queryBuilder().count();
        if (count != 0) {
            getFriendDataFromService();
        } else {
            // With no local friends, fetch at most once per day
            String oldTime = spUtil.getString("user_info_service_time");
            newTime = TalkartTimeUtil.dateToString(new Date(), "yyyy-MM-dd");
            // The stored day equals today, so no request is made; the day is stored only after a
            // fetch has reached its end.
            if (!TextUtils.isEmpty(oldTime) && newTime.equals(oldTime)) {

            } else {
                getFriendDataFromService();
            }
        }
    }

    /**
     * Empties the four in-memory lists and posts the same two events as friendInit. The table, the
     * flags and the stored day are left as they are.
     */
    public void talkarkLogout() {
        friendNameList.clear();
        friendCityList.clear();
        nameHeadchars.clear();
        cityHeadchars.clear();
        PFFragmentEvent event = new PFFragmentEvent(9021);
        Bus.get().post(event);
        HomeRefreshEvent refreshEvent = new HomeRefreshEvent(7020);
        Bus.get().post(refreshEvent);
    }

    public void getFriendDataFromService() {
        // A fetch asked for while one runs is dropped, as initData drops a second load: both
        // would gather into the same temporaryList and store each friend twice.
        if (isFriendRequesting) {
            return;
        }
        // temporaryList is reused across fetches, so it is created once and then cleared, letting
        // each fetch start empty.
        isFriendRequesting = true;
        if(temporaryList==null){
            temporaryList = new ArrayList<>();
        }
        else{
            temporaryList.clear();
        }

        // The whole paging chain runs inside subscribe on the io thread: requestFriend returns
        // only after the last page, and then onComplete runs on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                // Each fetch starts again from the first page.
                page = 1;
                requestFriend();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        isFriendRequesting = false;
                        // Reloads the lists from the table just written. If a local load is still
                        // pending, initData ignores this call.
                        initData();
                    }
                });
    }

    /**
     * Blocking request for the current page, run on the io thread. It calls itself again through
     * analysisJson for each following page. An IOException ends the paging and leaves the table as
     * it was.
     */
    private void requestFriend() {
        // Credentials are read again for every page from the stored user info.
        String uid = UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid();
        String token = UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken();
        try {
            String urlJoint = "https://www.service.example/";
            // execute() blocks until the reply arrives. The route is chosen by the "r" parameter,
            // and "page" selects the slice.
            String result =
                    OkGo.<String>get(urlJoint)
                            .params("uid", uid)
                            .params("token", token)
                            .params("r", "default/contacts/friendlist")
                            .params("page", page)
                            .execute()
                            .body()
                            .string();
            // analysisJson may call requestFriend again, so each further page adds one more pair
            // of frames to the stack.
            analysisJson(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With state 1 and a non-empty list, it appends the friends and asks for the next page. With
     * state 1 and an empty list, or with state 1500, it replaces the table with temporaryList and
     * stores the day. For pages of 20 and 5 friends followed by an empty page 3, the table ends
     * with 25 rows. Any other state stores nothing.
     */
    private void analysisJson(String responseResult) {
        if (responseResult == null) {
            return;
        }
        try {
            JSONObject strJson = new JSONObject(responseResult);
            JSONArray array = null;
            // optInt gives 0 when "state" is missing, which matches neither branch.
            int state = strJson.optInt("state");

            if (state == 1) {
                array = strJson.optJSONArray("list");
                if (array.length() != 0) {
                    analysisFriend(array);
                    page++;
                    requestFriend();
                } else {
                    // deleteAll followed by saveInTx replaces the whole table, so friends absent
                    // from every page are dropped locally.
                    MyApplication.getInstance().getDaoSession().getTalkartFriendDao().deleteAll();
                    MyApplication.getInstance().getDaoSession().getTalkartFriendDao()
                            .saveInTx(temporaryList);
                    spUtil.put("user_info_service_time", newTime);
                }
            } else if (state == 1500) {
                long currentT = System.currentTimeMillis();
                MyApplication.getInstance().getDaoSession().getTalkartFriendDao().deleteAll();
                MyApplication.getInstance().getDaoSession().getTalkartFriendDao()
                        .insertInTx(temporaryList);
                spUtil.put("user_info_service_time", newTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the friends of one page to temporaryList in server order.
     */
    private void analysisFriend(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            TalkartFriendBean bean = jsonToBean(object);
            temporaryList.add(bean);
        }
    }

    /**
     * Builds a bean from one server object; optString yields "" for a missing key. City grouping:
     * an empty city sets city, honnr and cityGroup to "-". Otherwise cityGroup is the city itself
     * when honnr starts with 'A'–'Z', and "-" when it does not. An empty honnr makes charAt throw,
     * which the catch also turns into "-".
     */
    private TalkartFriendBean jsonToBean(JSONObject object) {
        TalkartFriendBean bean = new TalkartFriendBean();
        bean.setUid(object.optString("friend_id"));
        bean.setNickName(object.optString("friend_name"));
        bean.setRemark(object.optString("reamker"));
        bean.setName(object.optString("name"));
        bean.setIsfeed(object.optString("isfeed"));
        bean.setReal(object.optString("friend_real"));
        bean.setLevel(object.optString("friend_level"));
        bean.setColor(object.optString("friend_color"));
        bean.setPic(object.optString("pic"));
        bean.setCid(object.optString("cid"));

        String city = object.optString("city");
        String honnr = object.optString("honnr");

        if (city == null || TextUtils.isEmpty(city)) {
            bean.setCity("-");
            bean.setHonnr("-");
            bean.setCityGroup("-");
        } else {
            bean.setCity(city);
            bean.setHonnr(honnr);
            String ct;
            try {
                ct = String.valueOf(honnr.charAt(0));

                if (!(ct.charAt(0) >= 'A' && ct.charAt(0) <= 'Z')) {
                    bean.setCityGroup("-");
                } else {
                    bean.setCityGroup(city);
                }
            } catch (Exception e) {
                bean.setCityGroup("-");
            }
        }

        // Name grouping: for na "Mia", nameGroup is "M" and na stays "Mia". For "mia" or an empty
        // na, both become "-", the empty case through the caught exception.
        String na = object.optString("na");
        try {
            na = String.valueOf(na.charAt(0));
            if (!(na.charAt(0) >= 'A' && na.charAt(0) <= 'Z')) {
                bean.setNameGroup("-");
                bean.setNa("-");
            } else {
                // na is read again because the local variable was cut down to its first character
                // above.
                bean.setNa(object.optString("na"));
                bean.setNameGroup(na);
            }
        } catch (Exception e) {
            bean.setNameGroup("-");
            bean.setNa("-");
        }
        return bean;
    }

    /**
     * Runs on io. It removes the chat conversation for fid, then finds every table row with that
     * uid. The first match is removed from both in-memory lists, and all matches are deleted from
     * the table. True is emitted either way, so PFFragmentEvent 9021 is posted even when nothing
     * matched.
     */
    public void delFriend(final String fid) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                //删除本地好友
                if (!TextUtils.isEmpty(fid)) {
                    EMClient.getInstance().chatManager().deleteConversation(fid, false);
                }
                List<TalkartFriendBean> friends =
                        MyApplication.getInstance()
                                .getDaoSession()
                                .getTalkartFriendDao()
                                .queryBuilder()
                                .where(TalkartFriendDao.Properties.UID.eq(fid))
                                .list();
                if (friends.size() != 0) {
                    TalkartFriendBean needDeleTalkartFriendBean = friends.get(0);
                    // remove(Object) drops only the first equal element from each list.
                    friendNameList.remove(needDeleTalkartFriendBean);
                    friendCityList.remove(needDeleTalkartFriendBean);
                    for (TalkartFriendBean fs : friends) {
                        MyApplication.getInstance().getDaoSession().getTalkartFriendDao().delete(fs);
                    }
                }
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PFFragmentEvent event = new PFFragmentEvent(9021);
                            Bus.get().post(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks the server for fid's details on io. When the reply has state 1 and is_friend 1, any
     * rows for fid are replaced by the parsed friend, and initData then reloads the lists on the
     * main thread. Any other reply leaves the table and the lists unchanged.
     */
    public void addFriend(final String fid) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                HashMap<String, String> logMap = new HashMap<>();
                logMap.put("uid", UserInfoBean.getUserInfo(MyApplication.getInstance())
                .getUid());
                logMap.put("token", UserInfoBean.getUserInfo(MyApplication.getInstance())
                .getToken());
                logMap.put("fid", fid);
                logMap.put("r", "default/contacts/frienddetail");
                try {
                    String uid = UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid();
                    String token = UserInfoBean.getUserInfo(MyApplication.getInstance())
                    .getToken();
                    // Blocking request for one friend's detail; the whole top-level reply object
                    // is later parsed as a friend.
                    String result = OkGo.<String>get("https://www.service.example/")
                                    .params("r", "default/contacts/frienddetail")
                                    .params("fid", fid)
                                    .params("uid", uid)
                                    .params("token", token)
                                    .execute()
                                    .body()
                                    .string();
                    e.onNext(result);
                } catch (IOException o) {
                    o.printStackTrace();
                    // An empty string makes new JSONObject throw in map; that exception is caught
                    // there, so a network failure ends as false.
                    e.onNext("");
                }


            }
        }).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Both state 1 and is_friend 1 are needed; the reply's keys are read by
                    // jsonToBean just like a list item.
                    if (object.optInt("state") == 1) {
                        if (object.optInt("is_friend") == 1) {
                            TalkartFriendBean bean = jsonToBean(object);
                            List<TalkartFriendBean> friends =
                                    MyApplication.getInstance()
                                            .getDaoSession()
                                            .getTalkartFriendDao()
                                            .queryBuilder()
                                            .where(TalkartFriendDao.Properties.UID.eq(fid))
                                            .list();
                            // Existing rows for fid are deleted first, so after the insert this
                            // uid has exactly the one new row.
                            if (friends.size() != 0) {
                                for (TalkartFriendBean fs : friends) {
                                    MyApplication.getInstance().getDaoSession().getTalkartFriendDao().delete(fs);
                                }
                            }
                            MyApplication.getInstance().getDaoSession().getTalkartFriendDao().insert(bean);

                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // The lists are not edited here; they change only through this reload, which
                    // is skipped if a load is already pending.
                    initData();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
