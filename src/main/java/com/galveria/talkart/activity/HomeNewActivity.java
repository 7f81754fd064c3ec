/*
 * Hosts the five-tab home screen and keeps the tab badges current. initViews wires each tab row to
 * FragmentManagerUtil.setMain with its own index, selects DEFAULT_TAB and registers the activity
 * as a push listener, which onDestroy removes again. loadData reads the extras that initVariables
 * stored and, for a splash ad, opens the target through openTarget. A HomeRefreshEvent either
 * opens a saved share target or recounts badges. refreshBadges rebuilds every count from scratch
 * on each resume, event and push callback, so no count is carried between calls.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.fragment.FragmentManagerUtil;
import com.galveria.talkart.greendao.DaoSession;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.jpush.JpushListen;
import com.galveria.talkart.jpush.jpushDialog.LevelDialog;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部五个标签（会话、朋友、广场、常用、我），页面由 FragmentManagerUtil 换入 fl_home；
 * 标签上显示未读数。启动页带来的 action=splash_info（广告的 weburl/info_type/info_id）
 * 与分享链接（share_info）在首页打开对应内容。推送到达时（JpushListen）刷新未读数与广场的拍卖通知。
 */
public class HomeNewActivity extends TalkartBaseActivity implements JpushListen {

    /**
     * 启动后默认显示的标签：广场
     */
    private static final int DEFAULT_TAB = 2;

    /**
     * Created in initViews after the tab click listeners are set; those listeners read this field
     * only when clicked, so it exists by then.
     */
    private FragmentManagerUtil fragmentManagerUtil;
    /**
     * Tab views indexed 0 to 4 in the same order as the layout id arrays in initViews.
     */
    private final ImageView[] tabImage = new ImageView[5];
    private final TextView[] tabText = new TextView[5];
    /**
     * refreshBadges writes counts into slots 0, 1, 2 and 4; slot 3 is not set here.
     */
    private final TextView[] tabBadge = new TextView[5];

    /**
     * Launch extras; all stay null when initVariables gets no bundle, and then loadData opens
     * nothing.
     */
    private String action, weburl, infoType, infoId;

    @Override
    protected void initVariables(Bundle bundle) {
        if (bundle != null) {
            action = bundle.getString("action");
            weburl = bundle.getString("weburl");
            infoType = bundle.getString("info_type");
            infoId = bundle.getString("info_id");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_new);
        MyApplication.getInstance().showActivityName = "HomeNewActivity";
        int[] tabIds = {R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3, R.id.rl_tab_4, R.id.rl_tab_5};
        int[] imageIds = {R.id.tabImage_1, R.id.tabImage_2, R.id.tabImage_3, R.id.tabImage_4, R.id.tabImage_5};
        int[] textIds = {R.id.tabText_1, R.id.tabText_2, R.id.tabText_3, R.id.tabText_4, R.id.tabText_5};
        int[] badgeIds = {R.id.tv_msgNum_1, R.id.tv_msgNum_2, R.id.tv_msgNum_3, R.id.tv_msgNum_4, R.id.tv_msgNum_5};
        for (int i = 0; i < 5; i++) {
            tabImage[i] = (ImageView) findViewById(imageIds[i]);
            tabText[i] = (TextView) findViewById(textIds[i]);
            tabBadge[i] = (TextView) findViewById(badgeIds[i]);
            // Copied to a final local so each anonymous listener keeps its own tab index rather
            // than the loop counter.
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentManagerUtil.setMain(index);
                }
            });
        }
        DensityUtils.applyFont(this, findViewById(R.id.ll_home_tab));

        fragmentManagerUtil = new FragmentManagerUtil(this, getSupportFragmentManager());
        // Only the icon and label arrays are handed over; the badge views stay with this activity
        // and are set by refreshBadges.
        fragmentManagerUtil.initViews(tabImage, tabText, (ImageView) findViewById(R.id.iv_square_send));
        fragmentManagerUtil.setMain(DEFAULT_TAB);
        MyApplication.getInstance().getJpushHelper().registerJpushListen(this);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in initViews, so each activity instance is added to the push
        // helper once and removed once.
        MyApplication.getInstance().getJpushHelper().unRegisterJpushListen(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // 启动页广告点击带来的内容，首页显示后再打开
        if ("splash_info".equals(action)) {
            // The Handler is created on the main thread, so openTarget runs there 200 ms later and
            // reads the fields at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openTarget(infoType, infoId, weburl);
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are recomputed on every resume, so changes made while another page was in front
        // show up on return.
        refreshBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRefreshEvent event) {
        switch (event.getAction()) {
            case 7015: // 广场页初始化完成：打开分享链接带来的内容
                openShareInfo();
                break;
            default: // 登录状态、会话、好友、广场消息有变化
                refreshBadges();
                break;
        }
    }

    /**
     * 分享链接（启动页存入 share_info）指向的内容，只打开一次
     */
    private void openShareInfo() {
        SharedPreferenceUtil shareInfo = SharedPreferenceUtil.init(this, "share_info", 0);
        // The flag is cleared before opening, so a later 7015 event finds it false and the same
        // shared content is not opened twice.
        if (shareInfo.getBoolean("isShareInfo")) {
            shareInfo.put("isShareInfo", false);
            openTarget(shareInfo.getString("info_type"), shareInfo.getString("info_id"), null);
        }
    }

    /**
     * 按内容类型打开页面；只有网址时打开网页。
     */
    private void openTarget(String type, String id, String url) {
        // Only an all-digit type is parsed, so parseInt cannot fail here. A non-numeric or empty
        // type falls through to the web page when a URL exists; with neither, nothing opens.
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            int infoType = Integer.parseInt(type);
            // Type 12 with a URL passes the URL instead of the id: type "12" plus a weburl opens
            // with that URL, while type "3" opens with the id.
            TalkartStartUtil.startActivity(this, infoType, infoType == 12 && !TextUtils.isEmpty(url) ? url : id);
        } else if (!TextUtils.isEmpty(url)) {
            TalkartWebActivity.start(this, url);
        }
    }

    /**
     * 标签上的未读数：会话（聊天 + 系统/说画/订单通知）、朋友（新的好友请求）、广场（广场消息）、我（订单与画廊消息）
     */
    private void refreshBadges() {
        long chat = 0, friend = 0, square = 0, me = 0;
        // When logged out, all four counts stay 0 and setBadge hides those badges.
        if (TalkartVerificationUtil.getIsLogin()) {
            TalkartSystemData systemData = TalkartSystemData.getInstance();
            // The conversation badge sums the chat SDK unread count with three counters from
            // TalkartSystemData; for example, 3 chats + 1 system + 0 + 2 orders shows 6.
            chat = EMClient.getInstance().chatManager().getUnreadMessageCount()
                    + systemData.getSystemNum() + systemData.getTalkartNum() + systemData.getOrderNum();
            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            // Without a DAO session the friend and square counts stay 0.
            if (daoSession != null) {
                // Counts only friend requests whose read column equals the string "0"; for the
                // square, every stored square message counts.
                friend = daoSession.getNewFrienMsgDao().queryBuilder().where(NewFrienMsgDao.Properties.read.eq("0")).count();
                square = daoSession.getSquareMsgDao().count();
            }
            me = MyApplication.getInstance().getJpushHelper().getJpushMeMsgCount().getMeAmount();
        }
        setBadge(tabBadge[0], chat);
        setBadge(tabBadge[1], friend);
        setBadge(tabBadge[2], square);
        setBadge(tabBadge[4], me);
    }

    /**
     * 广场的消息列表与拍卖通知横幅
     */
    private void refreshSquare() {
        // Badges are updated first, then the square fragment is told to update, but only if it has
        // been created.
        refreshBadges();
        if (fragmentManagerUtil.getMainfragment() != null) {
            fragmentManagerUtil.getMainfragment().updateLove();
        }
    }

    /**
     * Like-or-comment, auction-end and auction-out pushes also update the square fragment; the
     * friend, order and interest pushes only need badges.
     */
    @Override
    public void jpushLoveOrComments() {
        refreshSquare();
    }

    @Override
    public void jpushFriends() {
        refreshBadges();
    }

    @Override
    public void jpushAuctionEnd() {
        refreshSquare();
    }

    @Override
    public void jpushMeOrderMsgCount() {
        refreshBadges();
    }

    @Override
    public void jpushInterest() {
        refreshBadges();
    }

    @Override
    public void jpushAuctionOut() {
        refreshSquare();
    }

    @Override
    public void jpushLevel(String key) {
        new LevelDialog(this).setMessage(key);
    }

    private void setBadge(TextView badge, long count) {
        if (count > 0) {
            // Counts above 99 are capped, so 150 shows as "99".
            badge.setText(count > 99 ? "99" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 先交给当前标签页处理
        if (fragmentManagerUtil != null && fragmentManagerUtil.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
