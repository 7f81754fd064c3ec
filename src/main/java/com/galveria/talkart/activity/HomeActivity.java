package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.DialogItem;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.bean.UserSession;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dao.PushTokenDao;
import com.galveria.talkart.dialog.ActionDialog;
import com.galveria.talkart.dialog.RewardDialog;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.fragment.ContactsFragment;
import com.galveria.talkart.fragment.ConversationFragment;
import com.galveria.talkart.fragment.FriendFragment;
import com.galveria.talkart.fragment.MeInfoFragment;
import com.galveria.talkart.fragment.OftenUsedFragment;
import com.galveria.talkart.fragment.SlidingMenuFragment;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.hx.chatx.GroupActivity;
import com.galveria.talkart.jpush.PushMessageListener;
import com.galveria.talkart.receiver.GmsBroadCastReceiver;
import com.galveria.talkart.redenvelope.RedEnvelopeManager;
import com.galveria.talkart.utils.AccountPrefs;
import com.galveria.talkart.utils.DisplayUtils;
import com.galveria.talkart.utils.ForbiddenTipUtil;
import com.galveria.talkart.utils.ForbiddenUtil;
import com.galveria.talkart.utils.LocationHelper;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtils;
import sync.DataSyncHelper;
import sync.NoticeSync;
import sync.SyncManager;
import sync.UnreadCounter;
import chat.ChatHelper;
import notifier.MessageNotifier;
import events.Analytics;
import events.ActionEvent;
import listener.OnContactChangeListener;
import listener.OnConversationChangeListener;
import listener.OnGroupChangeListener;
import oftenused.OftenUsedHelper;
import com.hyphenate.chat.EMClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends SlidingFragmentActivity implements PushMessageListener,GmsBroadCastReceiver.OnReceiveListener
{
	private RelativeLayout 	tabContainerChat;
	private RelativeLayout 	tabContainerFriend;
	private RelativeLayout 	tabContainerContacts;
	private RelativeLayout  tabContainerOftenUsed;
	private RelativeLayout  tabContainerMe;
	private LinearLayout 	homeContainer;
	private ImageView 		tabIconChat;
	private ImageView 		tabIconFriend;
	private ImageView 		tabIconContacts;
	private ImageView 		tabIconOftenUsed;
	private	ImageView 		tabIconMe;
	private TextView 		tabLabelChat;
	private TextView 		tabLabelFriend;
	private TextView 		tabLabelContacts;
	private TextView 		tabLabelOftenUsed;
	private TextView 		tabLabelMe;
	private TextView		forbiddenInfoView;
	private LayoutInflater  inflater;
	private ConversationFragment chatFragment;
	private FriendFragment  friendFragment;
	private ContactsFragment contactsFragment;
	private OftenUsedFragment oftenUsedFragment;
	private MeInfoFragment  meFragment;
	private SlidingMenu 	slidingMenu;
	int currentTab = -1;
	public FrameLayout contentFrame;
	public FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	LocationHelper locationHelper;
	ChatHelper 				chatHelper;
	private Disposable 		delayedTask;
	RedEnvelopeManager 		redEnvelopeManager;
	DataSyncHelper 			dataSyncHelper;
	GroupListener 			groupListener;
	ContactListener 		contactListener;
	ConversationListener	conversationListener;
	ActionDialog 			exitDialog;
	MessageNotifier 		messageNotifier;
	RewardDialog			shareHelper;
	int 					retryCount = 0;
	private	 ActionDialog 	reloginDialog;
	private TextView chatBadge;
	private TextView contactsBadge;
	private TextView orderBadge;
	private TextView oftenUsedBadge;
	private TextView meBadge;
	private GmsBroadCastReceiver broadcastReceiver;

	private SlidingMenuFragment slidingMenuFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		setBehindContentView(R.layout.layout_main_sliding_menu);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		Analytics.register(this);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().currentActivityName = "HomeActivity";

		initViews();
	}

	private void initViews(){

		broadcastReceiver =  new GmsBroadCastReceiver(this,this);

		contentFrame = (FrameLayout) findViewById(R.id.fl_home);
		fragmentManager = getSupportFragmentManager();
		inflater = LayoutInflater.from(this);
		homeContainer = (LinearLayout) findViewById(R.id.home_container);
		chatBadge = (TextView) findViewById(R.id.tv_msgNum_1);
		contactsBadge = (TextView) findViewById(R.id.tv_msgNum_2);
		orderBadge = (TextView) findViewById(R.id.tv_msgNum_3);
		oftenUsedBadge = (TextView) findViewById(R.id.tv_msgNum_4);
		meBadge = (TextView) findViewById(R.id.tv_msgNum_5);
		tabContainerChat = (RelativeLayout) findViewById(R.id.rl_tab_1);
		tabContainerChat.setOnClickListener(new TabClickListener(0));
		tabContainerFriend = (RelativeLayout) findViewById(R.id.rl_tab_2);
		tabContainerFriend.setOnClickListener(new TabClickListener(1));
		tabContainerContacts = (RelativeLayout) findViewById(R.id.rl_tab_3);
		tabContainerContacts.setOnClickListener(new TabClickListener(2));
		tabContainerOftenUsed = (RelativeLayout) findViewById(R.id.rl_tab_4);
		tabContainerOftenUsed.setOnClickListener(new TabClickListener(3));
		tabContainerMe = (RelativeLayout) findViewById(R.id.rl_tab_5);
		tabContainerMe.setOnClickListener(new TabClickListener(4));

		tabIconChat = (ImageView) findViewById(R.id.tabImage_1);
		tabIconFriend = (ImageView) findViewById(R.id.tabImage_2);
		tabIconContacts = (ImageView) findViewById(R.id.tabImage_3);
		tabIconOftenUsed = (ImageView) findViewById(R.id.tabImage_4);
		tabIconMe = (ImageView) findViewById(R.id.tabImage_5);
		tabLabelChat = (TextView) findViewById(R.id.tabText_1);
		tabLabelFriend = (TextView) findViewById(R.id.tabText_2);
		tabLabelContacts = (TextView) findViewById(R.id.tabText_3);
		tabLabelOftenUsed = (TextView) findViewById(R.id.tabText_4);
		tabLabelMe = (TextView) findViewById(R.id.tabText_5);
		DisplayUtils.setTextStyle(this,tabLabelChat);
		DisplayUtils.setTextStyle(this,tabLabelFriend);
		DisplayUtils.setTextStyle(this,tabLabelContacts);
		DisplayUtils.setTextStyle(this,tabLabelOftenUsed);
		DisplayUtils.setTextStyle(this,tabLabelMe);
		switchTab(2);
		forbiddenInfoView = (TextView) this.findViewById(R.id.tv_forbiden_info);
		forbiddenInfoView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, ForbiddenInfoActivity.class);
				startActivity(intent);
			}
		});

		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setBehindOffset(0);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setMenu(R.layout.layout_main_sliding_menu);
		slidingMenuFragment = new SlidingMenuFragment();

		getSupportFragmentManager().beginTransaction().
			replace(R.id.ll_main_sliding_menu, slidingMenuFragment).commit();

		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setTouchModeBehind(1);

		registerListeners();

		homeContainer.setVisibility(View.GONE);


		Observable.a(200L, TimeUnit.MILLISECONDS).a(
				new Consumer<Long>()
				{
					@Override public void accept(Long aLong) throws Exception
					{
						runOnUiThread(new Runnable()
						{
							@Override public void run()
							{
								Intent intent = getIntent();
								String action = intent.getStringExtra("action");
								if (action != null && action.equals("splash_info"))
								{
									String send = intent.getStringExtra("send");
									String weburl = intent.getStringExtra("weburl");
									String info_type = intent.getStringExtra("info_type");
									String info_id = intent.getStringExtra("info_id");
									openActionTarget(send,weburl,info_type,info_id);
								}
								MyApplication.getInstance().getPushManager().getPendingHandler().handle();
							}
						});
					}
				}
				);
	}

	private void openActionTarget(String send,String weburl,String info_type,String info_id){

		Intent intent;
		if ("1".equals(send) || "2".equals(send) || "3".equals(send)
			|| "6".equals(send) || "7".equals(send) || "10".equals(send) || "11".equals(send))
		{
			intent = new Intent(HomeActivity.this, ObjectShowActivity.class);
			intent.putExtra("key_id", info_id);
			intent.putExtra("action","");
		}
		else if ("florilegia".equals(send))
		{
			intent = new Intent(HomeActivity.this, PhotoAlbumActivity.class);
			intent.putExtra("fid", info_id);
		}
		else if ("4".equals(send))
		{
			intent = new Intent(HomeActivity.this, TalkartNewsActivity.class);
			intent.putExtra("id", info_id);
		}else if("21".equals(send)){//拍卖预热
			//场次列表
			intent = new Intent(HomeActivity.this, AuctionPreviewListActivity.class);
		}
		else if("22".equals(send)){//拍卖预热
			//专场列表
			intent = new Intent(HomeActivity.this, AuctionPreviewOrgActivity.class);
			intent.putExtra("expo_id",info_id);
		}
		else if("23".equals(send)){//拍卖预热
			//场次专题
			intent = new Intent(HomeActivity.this, AuctionPreviewShowListActivity.class);
			intent.putExtra("room_id",info_id);
		}
		else if("24".equals(send)){//拍卖预热
			//专题详情
			intent = new Intent(HomeActivity.this, AuctionPreviewShowbyIdActivity.class);
			intent.putExtra("show_id",info_id);
		}
		else if (send.equals("info"))// 文物信息
		{
			intent = new Intent(this, ObjectShowActivity.class);
			intent.putExtra("key_id", info_id);

		}
		else if (send.equals("news"))// 资讯信息
		{
			intent = new Intent(this, TalkartNewsActivity.class);
			intent.putExtra("id", info_id);
		}
		else if (send.equals("woodroom"))// 木屋
		{
			intent = new Intent(this, LogCabinActivity.class);
		}
		else if (send.equals("web"))// web页面
		{
			intent = new Intent(this, WebBrowserNotTitleActivity.class);
			intent.putExtra("action_key", "action_key_any_url");
			intent.putExtra(WebBrowserActivity.KEY_URL, weburl);
			intent.putExtra(WebBrowserActivity.KEY_TITLE, "帮助");
		}
		else if (send.equals("invite"))// 邀请好友
		{
			intent = new Intent(this, MyInviteFriendActivity.class);
		}
		else if (send.equals("auctionprev"))// 场次列表
		{
			intent = new Intent(this, AuctionPreviewListActivity.class);
		}
		else if (send.equals("expo"))// 专场
		{
			intent = new Intent(this, AuctionPreviewOrgActivity.class);
			intent.putExtra("expo_id", info_id);
		}
		else if (send.equals("saleroom"))// 场次专题
		{
			intent = new Intent(this,AuctionPreviewShowListActivity.class);
			intent.putExtra("room_id", info_id);
		}
		else if (send.equals("collectibles"))// 专题详情
		{
			intent = new Intent(this, AuctionPreviewShowbyIdActivity.class);
			intent.putExtra("show_id", info_id);
		}
		else if (send.equals("bills"))
		{
			intent = new Intent();
		}
		else if(send.equals("gallery"))
		{
			intent = new Intent(this , GalleryShowActivity.class);
			intent.putExtra("action" , "action_key_gallery_datails");
			intent.putExtra("id",info_id);
		}
		else if ("110".equals(send))// 艺术家信息
		{
			intent = new Intent(this, ExhibitionArtistInfoActivity.class);
			intent.putExtra("artist", info_id);
		}
		else if ("111".equals(send))// 机构信息
		{
			intent = new Intent(this, ExhibitionOrgInfoActivity.class);
			intent.putExtra("artist", info_id);
		}
		else if ("115".equals(send))// 艺术展览首页
		{
			intent = new Intent(this, ExhibitionMainActivity.class);
		}
		else if ("116".equals(send))// 跳转艺术现场详情
		{
			intent = new Intent(this, ExhibitionFieldInfoActivity.class);
			intent.putExtra("exid", info_id);
		}
		else if ("117".equals(send))// 跳转艺术展览详情
		{
			intent = new Intent(this, ExhibitionInfoActivity.class);
			intent.putExtra("exhcid", info_id);
		}
		else
		{
			ToastUtils.show(this, "未知类型，请尝试更新【说画】");
			return;
		}
		startActivity(intent);
	}

	// 切换Fragment
	private void switchTab(int index){
		if((index != currentTab)){
			homeContainer.removeAllViews();
			switch (index){
				// 会话Tab
				case 0 : {
					tabIconChat.setSelected(true);
					tabLabelChat.setSelected(true);
					if (chatFragment == null)
					{
						chatFragment = new ConversationFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_home, chatFragment, "ConversationFragment");
					fragmentTransaction.commitAllowingStateLoss();
					tabIconFriend.setSelected(false);
					tabLabelFriend.setSelected(false);
					tabIconContacts.setSelected(false);
					tabLabelContacts.setSelected(false);
					tabIconOftenUsed.setSelected(false);
					tabLabelOftenUsed.setSelected(false);
					tabIconMe.setSelected(false);
					tabLabelMe.setSelected(false);

					if (!EMClient.getInstance().isLoggedInBefore())
					{
						MyApplication.getInstance().getImManager().login();
					}

					break;
				}
				// 好友Tab
				case 1 : {
					tabIconFriend.setSelected(true);
					tabLabelFriend.setSelected(true);

					if (friendFragment == null)
					{
						friendFragment = new FriendFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_home, friendFragment, "PFFragment");
					fragmentTransaction.commitAllowingStateLoss();
					tabIconChat.setSelected(false);
					tabLabelChat.setSelected(false);

					tabIconContacts.setSelected(false);
					tabLabelContacts.setSelected(false);
					tabIconOftenUsed.setSelected(false);
					tabLabelOftenUsed.setSelected(false);
					tabIconMe.setSelected(false);
					tabLabelMe.setSelected(false);

					break;
				}

				// 联系人Tab
				case 2 : {
					tabIconContacts.setSelected(true);
					tabLabelContacts.setSelected(true);
					if (contactsFragment == null)
					{
						contactsFragment = new ContactsFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_home, contactsFragment, "FriendsFragment");
					fragmentTransaction.commitAllowingStateLoss();
					tabIconFriend.setSelected(false);
					tabLabelFriend.setSelected(false);
					tabIconChat.setSelected(false);
					tabLabelChat.setSelected(false);
					tabIconOftenUsed.setSelected(false);
					tabLabelOftenUsed.setSelected(false);
					tabIconMe.setSelected(false);
					tabLabelMe.setSelected(false);

					break;
				}
				// 常用部分Tab
				case 3 : {
					tabIconOftenUsed.setSelected(true);
					tabLabelOftenUsed.setSelected(true);
					if(oftenUsedBadge.getVisibility() == View.VISIBLE){
						oftenUsedBadge.setVisibility(View.GONE);
					}
					if (oftenUsedFragment == null)
					{
						oftenUsedFragment = new OftenUsedFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_home, oftenUsedFragment, "OftenUsedFragment");
					fragmentTransaction.commitAllowingStateLoss();
					tabIconFriend.setSelected(false);
					tabLabelFriend.setSelected(false);
					tabIconContacts.setSelected(false);
					tabLabelContacts.setSelected(false);
					tabIconChat.setSelected(false);
					tabLabelChat.setSelected(false);
					tabIconMe.setSelected(false);
					tabLabelMe.setSelected(false);

					break;
				}
				// 我的部分Tab
				case 4 : {
					tabIconMe.setSelected(true);
					tabLabelMe.setSelected(true);
					if (meFragment == null)
					{
						meFragment = new MeInfoFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_home, meFragment, "MeInfoFragment");
					fragmentTransaction.commitAllowingStateLoss();
					tabIconFriend.setSelected(false);
					tabLabelFriend.setSelected(false);
					tabIconContacts.setSelected(false);
					tabLabelContacts.setSelected(false);
					tabIconOftenUsed.setSelected(false);
					tabLabelOftenUsed.setSelected(false);
					tabIconChat.setSelected(false);
					tabLabelChat.setSelected(false);

					break;
				}
				default: {
					break;
				}
			}
			currentTab=index;
		}
	}

	@Override protected void onResume()
	{
		super.onResume();
		// umeng
		MobclickAgent.b(this);
		refreshAllBadges();
	}

	//刷新底部
	public void refreshAllBadges(){
		refreshChatBadge();
		refreshContactsBadge();
		refreshMeBadge();
		refreshOrderBadge();
		refreshOrderBadgeAsync();
	}

	// 按步骤依次执行的初始化任务
	private void initTabData(int what){
		switch (what){
			case 0:
				AccountPrefs accountPrefs = AccountPrefs.getInstance(this, "account_info", Context.MODE_APPEND);
				boolean isOpenAuction=accountPrefs.getBoolean("often_used_guide_auction");
				boolean isOpenExhibition=accountPrefs.getBoolean("often_used_guide_exhibition");
				if(!isOpenAuction||!isOpenExhibition){
					oftenUsedBadge.setVisibility(View.VISIBLE);
				}
				locationHelper= new LocationHelper(this, new AMapLocationListener()
				{
					@Override public void onLocationChanged(AMapLocation aMapLocation)
					{
						double _longitude = aMapLocation.getLongitude();
						double _latitude = aMapLocation.getLatitude();
						MyApplication.getInstance().setLocation(""+_longitude,""+_latitude);
						locationHelper.stopLocation();
					}
				});
				locationHelper.startLocation();
				PushTokenDao.getInstance().registerToken(this);
			break;

			case 1:
				if(redEnvelopeManager==null) {
					redEnvelopeManager = new RedEnvelopeManager(this);
				}
				break;

			case 2:
				PushTokenDao.getInstance().uploadToken(this);
				break;

			case 3:
				OftenUsedHelper.init();
				break;

			case 4:
				SyncManager.getInstance().startSync();
				PushTokenDao.getInstance().uploadToken((Context) this);
				NoticeSync.getInstance();
				break;

			case 5:

				PushTokenDao.getInstance().pullPushMessages();

				syncDataIfNeeded();

				if(chatHelper==null){
					chatHelper = new ChatHelper(this);
				}


				break;

			default://停止刷新
				try
				{
					delayedTask.dispose();
				}
				catch (Exception e)
				{
				}
				break;
		}
	}

	/**
	 * 开启红包功能
	 */
	public void showRedEnvelope(){
		if(redEnvelopeManager==null){
			redEnvelopeManager = new RedEnvelopeManager(this);
		}else{
			redEnvelopeManager.refresh();
		}
	}

	//同步下载
	private void syncDataIfNeeded()
	{
		if (TalkartVerificationUtil.isVerified()
			&& MyApplication.getInstance().getDaoSession().getContactDao().count() == 0)
		{
			if (dataSyncHelper == null)
			{
				dataSyncHelper = new DataSyncHelper(this);
			}
			dataSyncHelper.start(null);
		}
	}

	private void registerListeners()
	{
		MyApplication.instance.getPushManager().register(this);

		if (groupListener == null)
		{
			groupListener = new GroupListener();
		}
		MyApplication.instance.getImManager().addListener(groupListener);

		if (contactListener == null)
		{
			contactListener = new ContactListener();
		}
		MyApplication.instance.getImManager().addListener(contactListener);

		if (conversationListener == null)
		{
			conversationListener = new ConversationListener();
		}
		MyApplication.instance.getImManager().addListener(conversationListener);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		MyApplication.instance.getPushManager().unregister(this);
	}

	@Override protected void onPause()
	{
		super.onPause();
		MobclickAgent.a(this);
	}

	@Override protected void onDestroy()
	{
		if (reloginDialog != null && reloginDialog.isShowing())
		{
			reloginDialog.dismiss();
		}
		reloginDialog = null;
		Analytics.unregister(this);
		super.onDestroy();
		if(broadcastReceiver!=null){ unregisterReceiver(broadcastReceiver);}
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatchKey = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
			event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean onKeyUp = onKeyUp(event.getKeyCode(), event);
			if (!onKeyUp) {
				showExitDialog();
			}else{
				slidingMenuFragment.onBackKey();
			}
		} else {
			dispatchKey = super.dispatchKeyEvent(event);
		}
		return dispatchKey;
	}

	private void showExitDialog()
	{
		if (exitDialog == null)
		{
			DialogItem item1 = new DialogItem();
			item1.setText("退出");
			DialogItem item2 = new DialogItem();
			item2.setText("取消");
			item2.setTextColor(R.color.shuohua_gray_1);
			exitDialog = new ActionDialog(HomeActivity.this);
			exitDialog.setMessage((CharSequence) getResources().getString(R.string.is_toexit));
			exitDialog.setItems(new DialogItem[]{item1, item2});
			exitDialog.setActionListener(new ActionDialog.ActionListener()
			{
				@Override public void onItemClick(int _index)
				{
					if (_index == 0)
					{
						MyApplication.getInstance().exitApp();
						finish();
					}
					exitDialog.dismiss();
				}
			});
		}
		exitDialog.show();
	}

	private void showReloginDialog()
	{
		if (reloginDialog == null)
		{
			DialogItem item1 = new DialogItem();
			item1.setText("重新登录");
			DialogItem item2 = new DialogItem();
			item2.setText("修改密码");
			DialogItem item3 = new DialogItem();
			item3.setText("一会再登录");
			reloginDialog = new ActionDialog(HomeActivity.this);
			reloginDialog.setMessage((CharSequence) "您的账号已在其他设备登录，如非本人操作，则密码可能已泄露，请及时修改密码。");
			reloginDialog.setItems(item1, item2, item3);
			reloginDialog.setActionListener(new ActionDialog.ActionListener()
			{
				@Override
				public void onItemClick(int _index)
				{
					if (_index == 0)
					{
						MyApplication.getInstance().getAccountManager().setLogin(false);
						Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					else if (_index == 1)
					{
						Intent intent = new Intent(HomeActivity.this, FindPasswordActivity.class);
						startActivity(intent);
					}
					reloginDialog.dismiss();
				}
			});
		}
		if (MyApplication.getInstance().reloginPending)
		{
			if (!reloginDialog.isShowing())
			{
				reloginDialog.show();
			}
			MyApplication.getInstance().reloginPending = false;
		}
		if (meFragment != null)
		{
			meFragment.clearUserInfo();
		}
	}

	public void refreshChatBadge()
	{
		runOnUiThread(
			new Runnable()
			{
				@Override
				public void run()
				{
					updateChatBadge();
				}
			}
		);
	}

	public void updateChatBadge()
	{
		if (chatFragment != null)
		{
			chatFragment.refresh();
		}
		// 刷新bottom bar消息未读数
		int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
		int appUnread = UnreadCounter.getInstance().getUnreadCount();
		int allUnread = unread + appUnread;
		if (allUnread > 0)
		{
			if (allUnread >= 99)
			{
				allUnread = 99;
			}
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
																							 DisplayUtils.dip2px(this,17),DisplayUtils.dip2px(this,17));
			rlParams.setMargins(DisplayUtils.dip2px(this,13),0,0,0);
			rlParams.width = DisplayUtils.dip2px(this,17);
			rlParams.height = DisplayUtils.dip2px(this,17);

			chatBadge.setLayoutParams(rlParams);

			chatBadge.setText(String.valueOf(allUnread));
			chatBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			if (UnreadCounter.getInstance().getNoticeCount() == 0 &&
				UnreadCounter.getInstance().getCommentCount() == 0)
			{
				chatBadge.setVisibility(View.INVISIBLE);
			}
			else
			{
				chatBadge.setVisibility(View.VISIBLE);
				chatBadge.setText("");
				RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
																								 DisplayUtils.dip2px(this,8),DisplayUtils.dip2px(this,8));
				rlParams.setMargins(DisplayUtils.dip2px(this,22),0,0,0);
				rlParams.width = DisplayUtils.dip2px(this,10);
				rlParams.height = DisplayUtils.dip2px(this,10);
				chatBadge.setLayoutParams(rlParams);
			}
		}
	}

	public void refreshContactsBadge()
	{
		runOnUiThread(
			new Runnable()
			{
				@Override
				public void run()
				{
					long contactsNeedsCount = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao().queryBuilder().where(
						NewFrienMsgDao.Properties.Status.eq("0")).count();
					if (contactsNeedsCount != 0)
					{
						if (contactsNeedsCount >= 99)
						{
							contactsNeedsCount = 99;
						}
						contactsBadge.setText(contactsNeedsCount + "");
						contactsBadge.setVisibility(View.VISIBLE);
					}
					else
					{
						contactsBadge.setVisibility(View.INVISIBLE);
					}
					if (friendFragment != null)
					{
						friendFragment.refresh();
					}

				}
			}
		);
	}



	private void refreshSyncBadge(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoticeSync.getInstance().refresh();
			}
		});
	}

	@Override
	public void onReceive(Intent intent) {
		String action = intent.getAction();
		if ("is_forbidden".equals(action))// 用户被禁
		{
			if (ForbiddenUtil.isForbidden(this))
			{
				double days = Math.ceil(UserSession.getInstance(this).getForbiddenTime() / 8.64E07);// 毫秒换算为天
				String info = String.format(getString(R.string.forbidden_info), days + "");
				forbiddenInfoView.setText(info);
				ForbiddenTipUtil.getInstance().show(forbiddenInfoView);
			}
		}
		else if(action.equals("is_logout"))
		{
			showReloginDialog();
		}
	}

	@Override public void onFriendDataChanged()
	{
		refreshOrderBadgeAsync();
		refreshContactsCounts();
	}

	@Override public void onFriendAccepted()
	{
		refreshOrderBadge();
		refreshContactsList();
	}

	@Override public void onFriendRemoved()
	{
		refreshOrderBadge();
		refreshContactsList();
	}

	@Override public void onFriendUpdated()
	{
		refreshOrderBadge();
		refreshContactsList();
	}

	@Override public void onMeDataChanged()
	{
		refreshMeBadge();
	}

	@Override public void onMessage(String message)
	{
		if (messageNotifier == null)
		{
			messageNotifier = new MessageNotifier(this);
		}
		messageNotifier.show(message);
	}

	class GroupListener implements OnGroupChangeListener
	{
		@Override public void onGroupChanged()
		{
			refreshChatBadge();
		}

		@Override public void onInviteChanged()
		{
			refreshContactsBadge();
		}

		@Override
    public void onGroupRemoved(final int type ,final String groupId, final String groupName)
		{
			runOnUiThread(
				new Runnable()
				{
					@Override
          public void run()
					{
						try
						{
							updateChatBadge();
							if (GroupActivity.instance != null)
							{
								GroupActivity.instance.onResume();
							}
							if(type==1) {
								ToastUtils.show(HomeActivity.this,
															 groupName + "被群主解散");
							}else{
								ToastUtils.show(HomeActivity.this,
															 "您被群主移出" + groupName + "群");
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			);
		}
	}

	private void refreshMeBadge(){
		runOnUiThread(new Runnable() {
			@Override public void run() {
				if (MyApplication.instance.getPushManager().getMessageCounter().getCount() == 0)
				{
					meBadge.setVisibility(View.INVISIBLE);
				}
				else
				{
					meBadge.setVisibility(View.VISIBLE);
				}
				if (meFragment != null)
				{
					meFragment.refreshState();
				}
			}
		});
	}

	public void refreshOrderBadge()
	{
		Observable.create(
			new ObservableOnSubscribe<Long>()
			{
				@Override
				public void subscribe(ObservableEmitter<Long> emitter) throws Exception
				{
					long count = MyApplication.getInstance().getDaoSession().getFriendApplyDao().count();
					count += MyApplication.getInstance().getDaoSession().getGroupApplyDao().count();
					emitter.onNext(count);
				}
			}
		).b(Schedulers.b()).a(AndroidSchedulers.mainThread())
			.a(
				new Consumer<Long>()
				{
					@Override
					public void accept(Long aLong) throws Exception
					{
						if (aLong == 0)
						{
							orderBadge.setVisibility(View.INVISIBLE);
						}
						else
						{
							orderBadge.setVisibility(View.VISIBLE);
							orderBadge.setText("");
						}
					}
				}
			);
	}

	private void refreshContactsList(){
		runOnUiThread(new Runnable() {
			@Override public void run() {
				if(contactsFragment!=null) {
					contactsFragment.refreshList();
				}
			}
		});
	}

	private void refreshOrderBadgeAsync(){
		Observable.create( new ObservableOnSubscribe<Long>()
					 {
						 @Override
						 public void subscribe(ObservableEmitter<Long> emitter) throws Exception
						 {
							 long count = MyApplication.getInstance().getDaoSession().getFriendApplyDao().count();
							 count += MyApplication.getInstance().getDaoSession().getGroupApplyDao().count();
							 emitter.onNext(count);
						 }
					 }
				 ).b(Schedulers.b()).a(AndroidSchedulers.mainThread())
			.a(
				new Consumer<Long>()
				{
					@Override
					public void accept(Long aLong) throws Exception
					{
						if (aLong == 0)
						{
							orderBadge.setVisibility(View.INVISIBLE);
						}
						else
						{
							orderBadge.setVisibility(View.VISIBLE);
							orderBadge.setText("");
						}
					}
				}
			);
	}

	private void refreshContactsCounts(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(contactsFragment!=null) {
					contactsFragment.refreshCounts();
				}
			}
		});
	}

	private class TabClickListener implements View.OnClickListener
	{
		// 0为第一个Tab，1为第二个Tab，2为第三个Tab，3为第四个Tab，4为第五个Tab
		private int index = 0;
		public TabClickListener(int index) {
			this.index=index;
		}
		@Override public void onClick(View view) {
			switchTab(index);
		}
	}

	// ---------------------- 响应会话的事件 ----------------------
	class ConversationListener implements OnConversationChangeListener
	{
		@Override
		public void onMessageChanged()
		{
			refreshChatBadge();
			refreshSyncBadge();
		}

		@Override
		public void onContactsChanged()
		{
			refreshContactsBadge();
		}

		@Override
		public void onContactDeleted(final String conversationId, String group)
		{
			runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						if (ChatActivity.activityInstance != null && conversationId.equals(
							ChatActivity.activityInstance.getChatId()))
						{
							ToastUtils.show(
								HomeActivity.this,
								ChatActivity.activityInstance.getChatName() + getResources().getString(
									R.string.haveyou_del)
							);
							ChatActivity.activityInstance.finish();
						}
						EMClient.getInstance().chatManager().deleteConversation(
							conversationId,
							false
						);

					}
				}
			);
			refreshChatBadge();
			refreshSyncBadge();
		}


	}

	// ---------------------- 响应联系人的事件 ----------------------
	class ContactListener implements OnContactChangeListener
	{
		@Override
		public void onContactChanged()
		{
			refreshChatBadge();
		}
	}

	@Subscribe public void onEventMainThread(ActionEvent event) {
		if(event != null){
			switch (event.getType()) {
				case 7010:
					refreshAllBadges();


					if (contactsFragment != null) {
						contactsFragment.reloadData();
					}

					break;

				case 7011:
					//红包业务
					showRedEnvelope();
					break;

				case 7012:
					refreshChatBadge();
					break;

				case 7013:
					// 根据登录状态设置侧边栏的滑动模式
					if(TextUtils.isEmpty(MyApplication.instance.getAccountManager().getUserId())){
						slidingMenu.setTouchModeBehind(0);
						slidingMenu.setTouchModeAbove(2);

					}else{
						slidingMenu.setTouchModeBehind(0);
						slidingMenu.setTouchModeAbove(1);

					}
					break;

				case 7015:
					AccountPrefs preferences = AccountPrefs
						.getInstance(this, "share_info", Context.MODE_PRIVATE);
					boolean switchTo = preferences.getBoolean("share_state");
					String id = preferences.getString("id");
					String action = preferences.getString("action");
					if (switchTo)
					{
						openActionTarget(action,"","",id);
						preferences.putBoolean("share_state",false);
					}
					delayedTask = Observable.interval(3L, 2L, TimeUnit.SECONDS).a(
						AndroidSchedulers.mainThread()
					).a(
						new Consumer<Long>()
						{
							@Override
							public void accept(Long aLong) throws Exception
							{
								initTabData(retryCount);
								retryCount++;
							}
						}
					);
					break;
			case 7016:
				refreshOrderBadge();
				break;
			case 7017:
				refreshOrderBadgeAsync();
				break;

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 101:
				if (dataSyncHelper == null)
				{
					dataSyncHelper = new DataSyncHelper(this);
				}
				dataSyncHelper.start(null);
				break;

			case 102:
				if (locationHelper != null)
				{
					locationHelper.startLocation();
				}
				break;

			case 1200: {
				if (data != null) {
					ArrayList<String> arrayList=data.getStringArrayListExtra("list");
					SerializableMap myMap=(SerializableMap)data.getSerializableExtra("data");
					Map<String, Object> map = myMap.getMap();
					showShareDialog(map,arrayList);
				}
			}
				break;
		}
	}

	public void showShareDialog(Map<String, Object> params,List<String>list){
		if (shareHelper == null) {
			shareHelper = new RewardDialog(this);
		}
		shareHelper.show(params,list);
	}
}
