/*
 * Shows contacts stored in a local database table, filtered by the group that one of three tab
 * buttons selects, and lets the user add, accept, refuse or SMS-invite them. onCreate fetches the
 * DAO before init builds the views, so loadData and refreshData can query it. init hands the
 * Handler to PhoneContactAdapter, whose rows post Messages carrying an "fid" back to it. The
 * Handler stores that id in currentId and dispatches to addFriend, passedVt, passedNotVt or an SMS
 * invite, and each contact callback then re-reads the table through refreshData. The share code
 * used in invitations is requested from the server only when the cached user info lacks one.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.PhoneContactAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.TalkartPhoneNumberData;
import com.galveria.talkart.greendao.PhoneFriendDao;
import com.galveria.talkart.greendao.entity.PhoneFriend;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.HxContactUtil;
import com.galveria.talkart.hx.chatListener.TalkartContactListener;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPaintFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the group column used as the query filter by loadData and refreshData; where holds
     * the one currently shown.
     */
    public static final String QUERY_WHERE_USERS = "users";
    public static final String QUERY_WHERE_LIST = "list";
    public static final String QUERY_WHERE_ADD = "add";

    private ListView lv_data;

    private PhoneContactAdapter adapter;

    private Button btn_query_users;
    private Button btn_query_list;
    private Button btn_query_add;
    private LinearLayout ll_select_title;
    /**
     * Starts on the users tab, matching init where that button is the disabled one.
     */
    private String where = QUERY_WHERE_USERS;
    private PhoneFriendDao phoneFriendDao;
    /**
     * msg.what codes the adapter sends to handler: 2022 and 0 both lead to addFriend, 2023 to
     * passedVt, 2024 to passedNotVt.
     */
    public static final int ADD_NEW_FRIEND = 2022;
    public static final int ADD_NEW_FRIEND_ACCEPT = 2023;
    public static final int ADD_NEW_FRIEND_UNACCEPT = 2024;


    //添加之后，联系人的状态
    //一般本地数据库只保留一条联系人信息，直接修改就好，然后刷新列表
    public static final int Add_FRIEND = 0;
    public static final int Add_ACCEPT = 1;

    /**
     * Both are set from every handler message and read by the contact callbacks in addFriend,
     * passedVt and passedNotVt.
     */
    private String fid;
    private String currentId; //当前操作的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_friend_list);
        setTitle(R.string.new_friend, true, R.string.back, false, -1);
        // The DAO must exist before init, because init ends in initData and then loadData, which
        // queries it.
        phoneFriendDao = MyApplication.getInstance().getDaoSession().getPhoneFriendDao();
        init();

    }

    private void init() {
        lv_data = (ListView) findViewById(R.id.lv_Data);

        btn_query_users =(Button) findViewById(R.id.btn_query_users);
        btn_query_users.setOnClickListener(this);
        btn_query_list = (Button) findViewById(R.id.btn_query_list);
        btn_query_list.setOnClickListener(this);
        btn_query_add = (Button) findViewById(R.id.btn_query_add);
        btn_query_add.setOnClickListener(this);

        // The disabled button marks the active tab; onClick keeps exactly one of the three
        // disabled, the one matching where.
        btn_query_users.setEnabled(false);
        btn_query_list.setEnabled(true);
        btn_query_add.setEnabled(true);

        ll_select_title = (LinearLayout) findViewById(R.id.ll_select_title);

        // A type extra equal to list hides the tab bar and fixes the screen on the list group; a
        // missing or different value keeps users.
        String type = getIntent().getStringExtra("type");
        if(!TextUtils.isEmpty(type) && type.equals(QUERY_WHERE_LIST)){
            ll_select_title.setVisibility(View.GONE);
            where = QUERY_WHERE_LIST;
        }


        // The adapter receives handler so its rows can post the msg.what codes above with the
        // contact id under "fid" in the message bundle.
        adapter = new PhoneContactAdapter(this,handler);
        lv_data.setAdapter(adapter);

        initData();
    }

    @Override
    public void onClick(View view) {
        // Each case sets where, disables its own button and re-enables the other two, then reloads
        // from the local table only, without resubmitting contacts to the server.
        switch (view.getId()){
            case R.id.btn_query_users:
                where = QUERY_WHERE_USERS;
                btn_query_users.setEnabled(false);
                btn_query_list.setEnabled(true);
                btn_query_add.setEnabled(true);
                refreshData();
                break;
            case R.id.btn_query_list:
                where = QUERY_WHERE_LIST;
                btn_query_users.setEnabled(true);
                btn_query_list.setEnabled(false);
                btn_query_add.setEnabled(true);

                refreshData();
                break;
            case R.id.btn_query_add:
                where = QUERY_WHERE_ADD;
                btn_query_users.setEnabled(true);
                btn_query_list.setEnabled(true);
                btn_query_add.setEnabled(false);

                refreshData();
                break;
        }
    }
    /**
     * Created during activity construction with the no-argument constructor, so it is bound to the
     * main thread's looper and may touch the list and show toasts directly.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            fid = msg.getData().getString("fid");

            /**
             * 设置当前要操作的美友id
             * 1、加美友/加锁
             * 2、好友通过／自己通过
             * 3、好友拒绝/自己拒绝
             */
            currentId = fid;
            // Codes 0 and ADD_NEW_FRIEND both send a friend request; 2025 instead passes fid as
            // the SMS recipient of an invitation.
            switch (msg.what) {
                case 0:
                    addFriend(fid);
                    break;
                case ADD_NEW_FRIEND:
                    addFriend(fid);
                    break;
                case ADD_NEW_FRIEND_ACCEPT:
                    passedVt(fid);
                    break;
                case ADD_NEW_FRIEND_UNACCEPT:
                    passedNotVt(fid);
                    break;
                case 2025:
                    //打开通讯录，邀请好友
                    String shareCode = UserInfoBean.getUserInfo(NewPaintFriendActivity.this).getShareCode();

                    // The share code fills the format placeholder of invite_friend_content, and a
                    // fixed download link and tagline are appended after it.
                    String text = String.format(NewPaintFriendActivity.this.getString(R.string.invite_friend_content), shareCode) + "http://app-download.example/index.php?r=default/index/download 说画书画从业者必备神器";
                    ActivityCompatUtil.getInstance().sendSms(NewPaintFriendActivity.this,fid,text);
                    break;
                default:
                    break;
            }
        }
    };


    private void initData() {
        // The share code request is only sent when the cached user info has none; on success the
        // code is written into that cached bean and saved, so later launches skip the request. A
        // failure or a response without share_code leaves it empty and is not reported.
        if(TextUtils.isEmpty(UserInfoBean.getUserInfo(this).getShareCode())) {
            HashMap<String, String> param = new HashMap<>();
            param.put("r", "default/set/getShareCode");
            param.put("uid", UserInfoBean.getUserInfo(this).getUid());
            param.put("token", UserInfoBean.getUserInfo(this).getToken());
            VolleyBaseHttp.getInstance().sendGetString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("share_code")) {
                            String shareCode = jsonObject.getString("share_code");
                            //获取当前用户信息，填充共享码，并进行本地保存
                            UserInfoBean userInfoBean = UserInfoBean.getUserInfo(NewPaintFriendActivity.this);
                            userInfoBean.setShareCode(shareCode);
                            UserInfoBean.saveUserinfo(NewPaintFriendActivity.this);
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
        //首先会显示数据库中已存在的美友列表，异步处理，将通讯录通过接口与服务器数据进行比对
        loadData();
    }


    /**
     * 从请求105返回后，继续发送短信
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the pending SMS is resumed whenever request 105 returns.
        if (requestCode == 105) {
            ActivityCompatUtil.getInstance().sendSms();
        }
    }


    /**
     * Fills the list from the table at once, then submits the device contacts for matching, so
     * cached rows stay visible while the comparison runs. Success re-queries through refreshData;
     * failure only hides the spinner and keeps the cached rows.
     */
    private void loadData(){
        ArrayList<PhoneFriend> dbPhoneBooks = (ArrayList<PhoneFriend>) phoneFriendDao.queryBuilder().where(PhoneFriendDao.Properties.group.eq(where)).list();
        adapter.setData(dbPhoneBooks);
        adapter.notifyDataSetChanged();

        // This second query has no group filter: the spinner appears only when the table is empty
        // in every group, not just the current tab.
        ArrayList<PhoneFriend> results = (ArrayList<PhoneFriend>) phoneFriendDao.queryBuilder().list();
        //本地数据库还没有联系人信息时，开启动画，等待更新
        if(results==null||results.size()==0){
            showProgress();
        }

        //将通讯录提交到服务器进行比对，完成后刷新列表
        TalkartPhoneNumberData talkartPhoneNumberData = new TalkartPhoneNumberData(this);

        talkartPhoneNumberData.commentPhoneNumber(new TalkartPhoneNumberData.SubmitPhoneAndNameCallback() {
            @Override
            public void submitPhoneAndNameSucceed() {
                dismissProgress();//通讯录提交成功后，关闭动画
                refreshData();
            }

            @Override
            public void submitPhoneAndNameFail() {
                dismissProgress();//通讯录提交失败后，关闭动画
            }
        });

    }


    /**
     * 加美友
     * @param userId 对方id
     */
    private void addFriend(final String userId){

        // Results come back through contactStateListener; failures and refresh events are ignored
        // here.
        MyApplication.instance.getHXSDKHelper().getHxContactUtil().addFriend(userId, new TalkartContactListener() {
            @Override
            public void contactRequestFailureListener(String errorMsg) {

            }

            @Override
            public void contactStateListener(int contactState) {
                //开启申请，等待确认
                if(contactState == HxContactUtil.CONTACT_FRIEND_STATE_VALIDATION){
                    ToastUtil.makeTextSuccess(NewPaintFriendActivity.this,getString(R.string.send_add_friends_success));
                    adapter.addWaitId(currentId);
                    refreshData();
                }else if(contactState == HxContactUtil.CONTACT_FRIEND_STATE_SUCCESSFUL) {
                    PhoneFriend phoneFriend = adapter.getItem();
                    //新增成功，刷新页面
                    ToastUtil.makeTextSuccess(NewPaintFriendActivity.this,getString(R.string.add_success));
                    phoneFriend.setType("0");
                    //将好友放到等待区域
                    adapter.addWaitId(userId);
                    refreshData();
                }
            }

            @Override
            public void contactRefreshListener() {

            }
        });
    }

    /**
     * Accepts a pending request from userId; only CONTACT_FRIEND_STATE_ACCEPT triggers the reload
     * and marks currentId as waiting in the adapter.
     */
    private void passedVt(final String userId){
        //同意好友申请
        MyApplication.instance.getHXSDKHelper().getHxContactUtil().addFriendAgree(userId, new TalkartContactListener() {
            @Override
            public void contactRequestFailureListener(String errorMsg) {

            }

            @Override
            public void contactStateListener(int contactState) {
                if(contactState == HxContactUtil.CONTACT_FRIEND_STATE_ACCEPT){
                    //处理成功，刷新列表
                    refreshData();
                    adapter.addWaitId(currentId);
                }
            }

            @Override
            public void contactRefreshListener() {

            }
        });
    }

    /**
     * Refuses a pending request from userId; only CONTACT_FRIEND_STATE_REFUSED triggers the reload
     * and marks currentId as waiting.
     */
    private void  passedNotVt(final String userId){
        //拒绝好友申请
        MyApplication.instance.getHXSDKHelper().getHxContactUtil().addFriendUnAgree(userId, new TalkartContactListener() {
            @Override
            public void contactRequestFailureListener(String errorMsg) {

            }

            @Override
            public void contactStateListener(int contactState) {
                if(contactState == HxContactUtil.CONTACT_FRIEND_STATE_REFUSED){
                    //处理成功，刷新列表
                    refreshData();
                    adapter.addWaitId(currentId);
                }
            }

            @Override
            public void contactRefreshListener() {
            }
        });
    }
    /**
     * Re-reads only the rows whose group equals where and replaces the adapter contents; it makes
     * no server call, so changes show only once the table itself has been updated.
     */
    private void refreshData(){
        ArrayList<PhoneFriend> dbPhoneBooks = (ArrayList<PhoneFriend>) phoneFriendDao.queryBuilder().where(PhoneFriendDao.Properties.group.eq(where)).list();
        adapter.setData(dbPhoneBooks);
        adapter.notifyDataSetChanged();
    }
}
