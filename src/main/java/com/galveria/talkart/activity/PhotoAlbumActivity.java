/*
 * Shows one user's album, chosen by the "fid" extra: a header with cover, avatar, signature, coin
 * total and level, above a pull-to-refresh grid of that user's posts split into tabs. onCreate
 * builds the views, then loadUserInfo fills the header and the share dialog. A tab chosen in the
 * menu view reaches onMenuTabSelected, and loadData turns the tab into listType and genreFilter.
 * requestList sends those with the paging cursor lastInfoId, and the callbacks hand each page to
 * showList, which sets the column count and feeds the adapter. Pull-down reloads the current tab
 * and pull-up appends the next page until noMoreData is set. onActivityResult applies results
 * returned from the detail, publish, camera, image-picker and contact screens.
 */
package com.galveria.talkart.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiClient;
import api.JsonParser;

import upload.ImageUploader;

import permission.PermissionDialogHelper;
import permission.PermissionRationale;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.PhotoAlbumAdapter;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.bean.UserSession;
import com.galveria.talkart.customview.PhotoAlbmMenuView;
import com.galveria.talkart.dialog.RewardDialog;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.ToastUtils;
import com.galveria.talkart.utils.CameraIntentUtils;
import com.galveria.talkart.utils.ImagePickerSheet;
import com.galveria.talkart.utils.DisplayUtils;
import com.galveria.talkart.utils.StatusBarUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridViewHeaderAndFooter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, scroll, menu-tab and pull-to-refresh listener, so every callback shares
 * the fields below.
 */
public class PhotoAlbumActivity extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener,
        PhotoAlbmMenuView.PhotoAlbumMenuCallback,
        PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

    /**
     * refreshLayout owns the pull gestures and receives the adapter, while gridView is the grid it
     * wraps and carries the header and the column settings.
     */
    private PullToRefreshGridViewHeaderAndFooter refreshLayout;
    private GridViewWithHeaderAndFooter gridView;
    /**
     * Holds the rows currently shown; removeWork, updateWork and the paging cursor all read its
     * data.
     */
    private PhotoAlbumAdapter adapter;
    private RelativeLayout titleBackLayout;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private View titleLine;
    /**
     * Title-bar share icons. onScroll swaps their images as the header scrolls under the title.
     */
    private ImageView friendsIcon, weixinIcon, otherShareIcon;

    private SimpleDraweeView albumImage;
    private SimpleDraweeView logoImage;
    private TextView signatureText;
    private TextView moneyText;
    private TextView levelText;
    private ImageView realNameIcon;

    /**
     * Tab bar inside the header. It reports selections through onMenuTabSelected and supplies the
     * tab counts shown at the bottom.
     */
    private PhotoAlbmMenuView menuView;

    private LayoutInflater inflater;
    private View headerView;

    private RelativeLayout backLayout;
    /**
     * Inside the header, so the empty-state image scrolls with the grid rather than covering it.
     */
    private ImageView noDataView;
    /**
     * Passed to the adapter, which decides when to show the guide; the button only hides it.
     */
    private RelativeLayout sellGuideLayout;
    private TextView sellGuideText, sellGuideButton;

    /**
     * Bottom bar with the count text, search and red-envelope buttons; it fades in and out with
     * the drag direction.
     */
    private RelativeLayout bottomMenuLayout;
    private TextView bottomCountText;
    private TextView searchView;
    private TextView redEnvelopeView;

    /**
     * One cached list per tab. loadData skips the network for a tab whose list is non-empty unless
     * a refresh forces it, and a finished publish clears the list of the matching tab.
     */
    private ArrayList<Map<String, Object>> allWorks;
    private ArrayList<Map<String, Object>> auctionItems;
    private ArrayList<Map<String, Object>> saleItems;
    private ArrayList<Map<String, Object>> sortedItems;
    private ArrayList<Map<String, Object>> identifyItems;   //鉴定
    private ArrayList<Map<String, Object>> appreciateItems;
    private ArrayList<Map<String, Object>> textItems;       //文字

    /**
     * Starts true, so pull-up does nothing until a tab is selected. A tab selection resets it to
     * false, and an empty page sets it again.
     */
    private boolean noMoreData = true;

    /**
     * Request code for the detail screen; onActivityResult matches it to apply deletions and
     * counter changes.
     */
    private int detailRequestCode = 12300;
    /**
     * False when the album belongs to someone else; this disables cover editing and hides the
     * publish and red-envelope controls.
     */
    private boolean isOwner = true;

    /**
     * Read in initViews; the bottom-bar animations build y-position holders from it and
     * bottomOffset.
     */
    private int screenHeight = 0;
    private int bottomOffset = 0;

    /**
     * Touch positions from the grid's touch listener; a vertical drag of 30 px or more shows or
     * hides the bottom bar.
     */
    float downX = 0, downY = 0, moveX = 0, moveY = 0;
    /**
     * Guards the fade animations so that a long drag, which sends many move events, starts only
     * one fade per direction change.
     */
    private boolean bottomMenuVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up views by id.
        setContentView(R.layout.activity_photo_album);

        inflater = LayoutInflater.from(this);
        // Created before initViews because bindUserInfo, which loadUserInfo reaches, pushes share
        // data into it.
        shareDialog = new ShareDialog(PhotoAlbumActivity.this);

        // The tab lists must exist before any tab selection or activity result clears or reads
        // them.
        initLists();
        initViews();
    }

    private void initLists() {
        allWorks = new ArrayList<>();
        auctionItems = new ArrayList<>();
        saleItems = new ArrayList<>();
        sortedItems = new ArrayList<>();
        identifyItems = new ArrayList<>();
        appreciateItems = new ArrayList<>();
        textItems = new ArrayList<>();
    }

    private void initViews() {
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // 95 dp, the bar's height band used in the y holders: the bar sits between screenHeight -
        // bottomOffset and screenHeight.
        bottomOffset = DisplayUtils.dpToPx(PhotoAlbumActivity.this, 95);
        bottomMenuLayout = (RelativeLayout) findViewById(R.id.rl_photo_album_bottom_menu);
        DisplayUtils.adaptView(PhotoAlbumActivity.this, bottomMenuLayout);
        bottomCountText = (TextView) findViewById(R.id.tv_photo_album_bottom_count);
        searchView = (TextView) findViewById(R.id.iv_photo_album_bottom_search);
        searchView.setOnClickListener(PhotoAlbumActivity.this);

        // The launching intent must carry "fid"; userId is compared against the session uid a few
        // lines below and sent with every list request.
        userId = getIntent().getStringExtra("fid");

        refreshLayout = (PullToRefreshGridViewHeaderAndFooter) findViewById(R.id.gv_photo_album);
        refreshLayout.setOnRefreshListener(PhotoAlbumActivity.this);
        // BOTH enables pull-down to reload and pull-up to page; loadData later switches to
        // DISABLED when a tab has no rows.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        gridView = refreshLayout.getRefreshableView();

        titleLayout = (RelativeLayout) findViewById(R.id.rl_publish_object_title);
        StatusBarUtils.fitTitleBar(this, titleLayout);
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_publish_object_back);
        titleBackLayout.setOnClickListener(PhotoAlbumActivity.this);
        titleLine = findViewById(R.id.tv_title_line);
        titleLine.setVisibility(View.GONE);
        friendsIcon = (ImageView) findViewById(R.id.iv_publish_object_title_weixin_friends);
        friendsIcon.setOnClickListener(PhotoAlbumActivity.this);
        weixinIcon = (ImageView) findViewById(R.id.iv_publish_object_title_weixin);
        weixinIcon.setOnClickListener(PhotoAlbumActivity.this);
        otherShareIcon = (ImageView) findViewById(R.id.iv_publish_object_title_other);
        otherShareIcon.setOnClickListener(PhotoAlbumActivity.this);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        DisplayUtils.adaptView(PhotoAlbumActivity.this, titleText);
        titleText.setText("");
        redEnvelopeView = (TextView) findViewById(R.id.iv_photo_album_bottom_red);
        redEnvelopeView.setOnClickListener(PhotoAlbumActivity.this);

        // Inflated without a parent, so its layout params come from the grid once it is added as
        // the header.
        headerView = inflater.inflate(R.layout.layout_photo_album_head_view, null);

        noDataView = (ImageView) headerView.findViewById(R.id.iv_no_data);
        albumImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_photo_album_head_album);
        albumImage.setOnClickListener(PhotoAlbumActivity.this);
        logoImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_photo_album_head_logo);
        logoImage.setOnClickListener(PhotoAlbumActivity.this);
        signatureText = (TextView) headerView.findViewById(R.id.tv_photo_album_head_sign);
        moneyText = (TextView) headerView.findViewById(R.id.tv_photo_talkart_money);
        moneyText.setOnClickListener(PhotoAlbumActivity.this);
        levelText = (TextView) headerView.findViewById(R.id.tv_photo_user_level_num);
        realNameIcon = (ImageView) headerView.findViewById(R.id.iv_publish_object_user_real);
        sellGuideLayout = (RelativeLayout) headerView.findViewById(R.id.tl_photo_sell_guide_2);
        sellGuideText = (TextView) headerView.findViewById(R.id.tv_photo_sell_guide_2);
        sellGuideButton = (TextView) headerView.findViewById(R.id.tv_photo_sell_guide__button);
        // Dismisses the guide for this screen only; nothing is stored.
        sellGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellGuideLayout.setVisibility(View.GONE);
            }
        });

        // Comparing the "fid" extra with the logged-in uid decides ownership; the same flag
        // reaches the adapter and the action-menu visibility below.
        if (!userId.equals(UserSession.getInstance(PhotoAlbumActivity.this).getUid())) {
            albumImage.setEnabled(false);
            isOwner = false;
        }

        DisplayUtils.adaptView(PhotoAlbumActivity.this, headerView);
        // The header scrolls with the grid, which lets onScroll read the album image's top as the
        // scroll offset.
        gridView.addHeaderView(headerView);
        // Scroll events reach onScroll through the refresh wrapper rather than the grid directly.
        refreshLayout.setOnScrollListener(PhotoAlbumActivity.this);

        menuView = (PhotoAlbmMenuView) headerView.findViewById(R.id.vg_publish_menu);
        menuView.setPhotoAlbumMenuCallback(PhotoAlbumActivity.this);

        // isOwner must be final before this point because the adapter takes it at construction.
        adapter = new PhotoAlbumAdapter(this, isOwner);
        adapter.setSellGuideViews(sellGuideLayout, sellGuideText);
        refreshLayout.setAdapter(adapter);
        // A negative spacing of 12 dp pulls the two columns toward each other to offset the cell
        // layout's own margins.
        gridView.setHorizontalSpacing(DisplayUtils.dpToPx(PhotoAlbumActivity.this, -12));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item map must hold "type" and "id". The detail screen's result comes back
                // under detailRequestCode, where deletions and counter updates are applied. The
                // position counts the header's slots too, so the grid maps it to the work; the
                // header itself has no work.
                Map<String, Object> selected = (Map<String, Object>) parent.getItemAtPosition(position);
                if (selected == null) return;
                String action = selected.get("type").toString();
                String itemId = selected.get("id").toString();
                Intent intent = new Intent(PhotoAlbumActivity.this, ObjectShowActivity.class);
                intent.putExtra("key_id", itemId);
                intent.putExtra("action", action);
                startActivityForResult(intent, detailRequestCode);
            }
        });
        menuView.initSelection();

        // Four publish buttons start the publish screen with types 0, 1, 2 and 5, all under
        // request code 1200, whose result onActivityResult uses to clear and reload the matching
        // tab.
        final FloatingActionsMenu actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        FloatingActionButton actionA = (FloatingActionButton) findViewById(R.id.action_a);
        FloatingActionButton actionB = (FloatingActionButton) findViewById(R.id.action_b);
        FloatingActionButton actionC = (FloatingActionButton) findViewById(R.id.action_c);
        FloatingActionButton actionD = (FloatingActionButton) findViewById(R.id.action_d);

        // Each button collapses the menu first so the dimmed overlay clears before the next screen
        // opens.
        actionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();
                Intent intent = new Intent(PhotoAlbumActivity.this, PublishActivity.class);
                intent.putExtra(PublishActivity.EXTRA_PUBLISH_TYPE, 0);
                PhotoAlbumActivity.this.startActivityForResult(intent, 1200);
            }
        });
        actionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();
                Intent intent = new Intent(PhotoAlbumActivity.this, PublishActivity.class);
                intent.putExtra(PublishActivity.EXTRA_PUBLISH_TYPE, 1);
                PhotoAlbumActivity.this.startActivityForResult(intent, 1200);
            }
        });
        actionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();
                Intent intent = new Intent(PhotoAlbumActivity.this, PublishActivity.class);
                intent.putExtra(PublishActivity.EXTRA_PUBLISH_TYPE, 2);
                PhotoAlbumActivity.this.startActivityForResult(intent, 1200);
            }
        });
        actionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsMenu.collapse();
                Intent intent = new Intent(PhotoAlbumActivity.this, PublishActivity.class);
                intent.putExtra(PublishActivity.EXTRA_PUBLISH_TYPE, 5);
                PhotoAlbumActivity.this.startActivityForResult(intent, 1200);
            }
        });
        // Dims the backdrop to 153 of 255 (60 percent) while the menu is open. backLayout is read
        // when the callback runs, and it is assigned further down in this method.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                backLayout.getBackground().setAlpha(153);
            }

            @Override
            public void onMenuCollapsed() {
                backLayout.getBackground().setAlpha(0);
            }
        });

        // Publishing and red envelopes appear only for the owner and only when the session user
        // type is 5 or less; a type of 6 or more hides both.
        if (isOwner == false) {
            actionsMenu.setVisibility(View.GONE);
            redEnvelopeView.setVisibility(View.GONE);
        } else {
            if (UserSession.getInstance(PhotoAlbumActivity.this).getUserType() > 5) {
                actionsMenu.setVisibility(View.GONE);
                redEnvelopeView.setVisibility(View.GONE);
            } else {
                actionsMenu.setVisibility(View.VISIBLE);
                redEnvelopeView.setVisibility(View.VISIBLE);
            }
        }

        // Header data loads in parallel with the first tab request; neither waits for the other.
        loadUserInfo();

        // Its background starts fully transparent so the backdrop is invisible until the action
        // menu opens.
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.getBackground().setAlpha(0);

        // Compares each move with the last down position: a downward drag of 30 px or more shows
        // the bar, an upward one hides it. For example, down at y=400 and move to y=360 hides;
        // move to y=440 shows.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        if (moveY - downY >= 30) {
                            showBottomMenu();
                        } else if (downY - moveY >= 30) {
                            hideBottomMenu();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the grid still scrolls and item
                // clicks still fire.
                return false;
            }
        });
    }

    /**
     * Fades the bottom bar from transparent to opaque over 1000 ms, only when it is marked hidden.
     */
    public void showBottomMenu() {
        if (!bottomMenuVisible) {
            PropertyValuesHolder alphaProperty2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            PropertyValuesHolder y2 = PropertyValuesHolder.ofFloat("y", screenHeight, screenHeight - bottomOffset);
            ObjectAnimator.ofPropertyValuesHolder(bottomMenuLayout, alphaProperty2).setDuration(1000).start();
            bottomMenuVisible = true;
        }
    }

    /**
     * Marks the bar hidden first, then fades it to transparent over 1000 ms; a second call while
     * hidden does nothing.
     */
    public void hideBottomMenu() {
        if (bottomMenuVisible) {
            bottomMenuVisible = false;
            PropertyValuesHolder alphaProperty1 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
            PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("y", screenHeight - bottomOffset, screenHeight);
            ObjectAnimator.ofPropertyValuesHolder(bottomMenuLayout, alphaProperty1).setDuration(1000).start();
        }
    }

    /**
     * Runs on every loadData call, unlike showBottomMenu: it always restarts the 1000 ms fade-in
     * and sets the count text, without touching bottomMenuVisible.
     */
    private void showBottomCount(CharSequence countString) {
        PropertyValuesHolder alphaProperty2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder y2 = PropertyValuesHolder.ofFloat("y", screenHeight, screenHeight - bottomOffset);
        ObjectAnimator.ofPropertyValuesHolder(bottomMenuLayout, alphaProperty2).setDuration(1000).start();
        bottomCountText.setText(countString);
    }

    /**
     * Fills the header from the person-info map. The keys visualize, logo, signature, the
     * work-number key, interest_artist, nickname, counts, coin_sum and level must all be present,
     * since each is dereferenced with toString or passed on.
     */
    private void bindUserInfo(Map<String, Object> userInfo) {
        String visualize = userInfo.get("visualize").toString();
        albumImage.setImageURI(Uri.parse(visualize));
        logoUrl = userInfo.get("logo").toString();
        logoImage.setImageURI(Uri.parse(logoUrl));
        String signature = userInfo.get("signature").toString();
        signatureText.setText(signature);
        // The work count and interests only feed the share text, not any header view.
        String work_number = userInfo.get(JsonParser.WORK_NUMBER).toString();
        String interest_artist = userInfo.get("interest_artist").toString();
        StringBuffer buffer = new StringBuffer();
        buffer.append("发布信息总量：" + work_number + "\n");
        buffer.append("他（她）感兴趣：" + interest_artist + "\n");
        String shareContent;

        // The share text is cut to its first 100 characters; a 130-character buffer keeps
        // characters 0 to 99.
        if (buffer.length() > 100) {
            shareContent = buffer.substring(0, 100);
        } else {
            shareContent = buffer.toString();
        }
        nickName = userInfo.get("nickname").toString();
        titleText.setText(nickName);
        // After this call the share icons share the album's user, name, avatar and summary; before
        // it they share whatever the dialog started with.
        shareDialog.setShareData(userId, nickName, logoUrl, shareContent);

        // The per-tab counts go to the menu view, which later supplies the bottom count text in
        // loadData.
        Map<String, Object> countInfo = (Map<String, Object>) userInfo.get("counts");
        menuView.setCountsData(countInfo);

        String money = userInfo.get("coin_sum").toString();
        moneyText.setText("画币" + money);
        String level = userInfo.get("level").toString();
        levelText.setText(level);

        // The real-name badge shows only when "real" is exactly the string "1"; a missing value or
        // any other string hides it.
        String realNameResult = (String) userInfo.get("real");
        if (realNameResult != null && !TextUtils.isEmpty(realNameResult) && realNameResult.equals("1")) {
            realNameIcon.setVisibility(View.VISIBLE);
        } else {
            realNameIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Set by bindUserInfo; null until user info arrives, which is what the avatar viewer receives
     * if tapped earlier.
     */
    String logoUrl;

    /**
     * Empty until user info arrives; the search screen receives it as the album owner's name.
     */
    String nickName = "";

    /**
     * Dispatches every click registered with this activity. Share actions use shareDialog, which
     * bindUserInfo filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish_object_title_weixin_friends: {
                shareDialog.shareToMoments();
                break;
            }
            case R.id.iv_publish_object_title_weixin: {
                shareDialog.shareToWeixin();
                break;
            }
            case R.id.iv_publish_object_title_other: {
                shareDialog.show();
                break;
            }
            // Only reachable for owners with user type 5 or less, since the button is hidden
            // otherwise.
            case R.id.iv_photo_album_bottom_red:
                requestRedEnvelope();
                break;
            case R.id.iv_photo_album_bottom_search:
                Intent intent = new Intent(PhotoAlbumActivity.this, PhotoAlbumSearchActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", nickName);
                startActivity(intent);
                break;
            // albumImage is disabled for non-owners, so only the owner reaches the cover-change
            // dialog.
            case R.id.iv_photo_album_head_album:
                showPickPhotoDialog();
                break;
            // The owner gets a coin-detail page whose query carries the session uid and token; a
            // visitor gets a general coin page with no credentials.
            case R.id.tv_photo_talkart_money:
                String uid = UserSession.getInstance(PhotoAlbumActivity.this).getUid();
                String token = UserSession.getInstance(PhotoAlbumActivity.this).getToken();
                if (userId.equals(UserSession.getInstance(PhotoAlbumActivity.this).getUid())) {
                    TalkartWebActivity.start(PhotoAlbumActivity.this, "https://www.service.example/?r=default/person/myCoinDetail&uid=" + uid + "&token=" + token);
                } else {
                    TalkartWebActivity.start(PhotoAlbumActivity.this, "https://www.service.example/?r=default/news/coin");
                }
                break;
            // Opens the avatar full screen as a one-element image list; CLEAR_TOP brings back an
            // existing viewer instead of stacking another.
            case R.id.iv_photo_album_head_logo:
                Intent logoIntent = new Intent(PhotoAlbumActivity.this, ShowBigImageActivity.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(logoUrl);
                logoIntent.putExtra("list", images);
                logoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logoIntent);
                break;
            case R.id.rl_publish_object_back:
                finish();
                break;
        }
    }

    /**
     * Asks the server whether the owner should create a red envelope for this album or view an
     * existing one. With state 1, send_reward 1 opens the create screen with the session uid, and
     * any other value opens the info screen for the returned rewid. A state other than 1 or a
     * network failure does nothing.
     */
    private void requestRedEnvelope() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "reward/stuffed/reqirement");
        params.put("uid", UserSession.getInstance(PhotoAlbumActivity.this).getUid());
        params.put("token", UserSession.getInstance(PhotoAlbumActivity.this).getToken());
        params.put("sort", TalkartRedShowCreateActivity.REWARD_SORT);
        params.put("targetid", userId);

        ApiClient.getInstance().submit(params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 for a missing state, so a malformed reply falls through
                    // silently; a missing send_reward or rewid throws and is only logged.
                    if (json.optInt("state") == 1) {
                        if (json.getInt("send_reward") == 1) {
                            final String uid = UserSession.getInstance(PhotoAlbumActivity.this).getUid();
                            TalkartRedShowCreateActivity.start(PhotoAlbumActivity.this, uid, TalkartRedShowCreateActivity.REWARD_SORT);
                        } else {
                            String rewid = json.getString("rewid");
                            Intent infoIntent = new Intent(PhotoAlbumActivity.this, TalkartRedEnvelopeInfoActivity.class);
                            infoIntent.putExtra("rewid", rewid);
                            PhotoAlbumActivity.this.startActivity(infoIntent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Pull-down always refetches the current tab from the first page: isLoadMore false clears the
     * cursor and needAdd true bypasses the cache.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        loadData(false, true);
    }

    /**
     * When the last page came back empty, the pull-up spinner is stopped immediately so it does
     * not stay stuck with no request behind it.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        if (!noMoreData) {
            loadData(true, true);
        } else {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * Switching tabs re-enables paging and loads without forcing the network, so a tab with cached
     * rows is only re-laid out.
     */
    @Override
    public void onMenuTabSelected(int index) {
        this.currentTab = index;
        noMoreData = false;
        loadData(false, false);
    }

    /**
     * -1 means no tab yet; loadData's switch then matches nothing and requests with the current
     * listType and genreFilter.
     */
    private int currentTab = -1;
    private String userId = "";
    /**
     * listType picks the server route in requestList and genreFilter adds its filter; loadData
     * rewrites both for every matched tab.
     */
    private String listType = "1";
    private String genreFilter = "";
    /**
     * Paging cursor sent as "infoid"; empty requests the first page, otherwise the adapter's last
     * row id.
     */
    private String lastInfoId = "";

    /**
     * Reloads the list for currentTab. isLoadMore takes the paging cursor from the adapter's last
     * item id, and an empty id asks for the first page. needAdd forces a network fetch. Without
     * it, a tab whose cached list is non-empty only resets layout and pull mode and returns; the
     * text tab shows its cached rows again. When currentTab is still -1, no case matches, and the
     * request goes out with whatever listType and genreFilter were last set ("1" and ""
     * initially).
     */
    private void loadData(boolean isLoadMore, boolean needAdd) {
        // A refresh or tab switch clears the cursor; only pull-up reads it from the adapter's last
        // row.
        if (isLoadMore) {
            if (adapter != null) {
                lastInfoId = adapter.getLastInfoId();
            } else {
                lastInfoId = "";
            }
        } else {
            lastInfoId = "";
        }
        // Tab ids and their requests: 0 uses listType 2 with no filter, 2 uses 7, 3 uses 6, 4 uses
        // 3, and 101, 102 and 103 use listType 1 with genre 3, 2 and 1. The first argument to
        // getCountText follows the same grouping, with 101 to 103 under 1.
        switch (currentTab) {
            case 0:
                showBottomCount(menuView.getCountText(0, 0));
                if (needAdd || allWorks == null || allWorks.size() == 0) {
                    genreFilter = "";
                    listType = "2";
                } else {
                    // The cached branch restores the full-height grid, hides the empty image and
                    // re-enables both pull directions, undoing the empty-tab state another tab may
                    // have left.
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
            case 2: //欣赏
                showBottomCount(menuView.getCountText(2, 1));
                if (needAdd || appreciateItems == null || appreciateItems.size() == 0) {
                    genreFilter = "";
                    listType = "7";
                } else {
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
            // This tab rebinds its cached list to a two-column grid before deciding to fetch, so
            // an empty cache clears the grid while the request is in flight.
            case 3:  //鉴定
                showBottomCount(menuView.getCountText(3, 1));
                showList(identifyItems, 1, false);
                if (needAdd || identifyItems == null || identifyItems.size() == 0) {
                    genreFilter = "";
                    listType = "6";
                } else {
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
            // Text rows use the text parser and a single-column layout (kind 2) instead of the
            // two-column work grid.
            case 4: //文字
                showBottomCount(menuView.getCountText(4, 1));
                if (needAdd || textItems == null || textItems.size() == 0) {
                    genreFilter = "";
                    listType = "3";
                } else {
                    // A fresh copy is handed over, so changes made to the list the adapter
                    // receives do not alter the textItems cache.
                    showList(new ArrayList<>(textItems), 2, false);
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
            // The three sub-tabs share listType 1 and differ only in genreFilter, which
            // requestList sends as "genre".
            case 101:
                showBottomCount(menuView.getCountText(1, 1));
                if (needAdd || auctionItems == null || auctionItems.size() == 0) {
                    genreFilter = "3";
                    listType = "1";
                } else {
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
            case 102:
                showBottomCount(menuView.getCountText(1, 2));
                if (needAdd || saleItems == null || saleItems.size() == 0) {
                    genreFilter = "2";
                    listType = "1";
                } else {
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
            case 103:
                showBottomCount(menuView.getCountText(1, 3));
                if (needAdd || sortedItems == null || sortedItems.size() == 0) {
                    genreFilter = "1";
                    listType = "1";
                } else {
                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                break;
        }
        // Four callback shapes cover text or works, each as a fresh load or a page append; they
        // differ in parser, column kind and what happens on an empty list.
        if (currentTab == 4) {
            if (isLoadMore) {
                requestList(new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, Object> contactMap = JsonParser.parseTextList(result);
                            if (contactMap.get("state").toString().equals("1")) {
                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) contactMap.get("list");
                                // An empty page ends paging until the next tab selection and keeps
                                // the current rows; a non-empty page is appended.
                                if (list.size() == 0) {
                                    noMoreData = true;
                                    ToastUtils.showToast(PhotoAlbumActivity.this, "没有更多数据");
                                } else {
                                    showList(list, 2, true);
                                }
                            } else {
                                String errorMsg = contactMap.get("message").toString();
                                ToastUtils.showToast(PhotoAlbumActivity.this, errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Every outcome, including parse errors and network failure, stops the
                        // refresh indicator so the next pull can start.
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() {
                        refreshLayout.onRefreshComplete();
                    }
                });
            } else {
                requestList(new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, Object> contactMap = JsonParser.parseTextList(result);
                            if (contactMap.get("state").toString().equals("1")) {
                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) contactMap.get("list");
                                // Only a successful first-page text load refills the cache, which
                                // lets the text tab reappear without a request later.
                                textItems.clear();
                                textItems.addAll(list);
                                // No text rows: the grid shrinks to wrap the header so the empty
                                // image shows beneath it, and pulling is disabled until a tab is
                                // reselected.
                                if (list.size() == 0) {
                                    noDataView.setVisibility(View.VISIBLE);
                                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                                } else {
                                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    noDataView.setVisibility(View.GONE);
                                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                showList(list, 2, false);
                            } else {
                                String errorMsg = contactMap.get("message").toString();
                                ToastUtils.showToast(PhotoAlbumActivity.this, errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() {
                        refreshLayout.onRefreshComplete();
                    }
                });
            }
        } else {
            // Work tabs use the work parser and two columns; the append branch reads state as an
            // Integer while the fresh-load branch compares its string form with "1".
            if (isLoadMore) {
                requestList(new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, Object> contactMap = JsonParser.parseWorkList(result);
                            if ((Integer) contactMap.get("state") == 1) {
                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) contactMap.get("list");
                                if (list.size() == 0) {
                                    noMoreData = true;
                                    ToastUtils.showToast(PhotoAlbumActivity.this, "没有更多数据");
                                } else {
                                    showList(list, 1, true);
                                }
                            } else {
                                String errorMsg = contactMap.get("message").toString();
                                ToastUtils.showToast(PhotoAlbumActivity.this, errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() {
                        refreshLayout.onRefreshComplete();
                    }
                });
            } else {
                requestList(new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, Object> contactMap = JsonParser.parseWorkList(result);
                            if (contactMap.get("state").toString().equals("1")) {
                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) contactMap.get("list");
                                // An empty first page shows the empty image and disables pulling;
                                // showList still runs so stale rows from another tab are cleared.
                                if (list.size() == 0) {
                                    noDataView.setVisibility(View.VISIBLE);
                                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                                } else {
                                    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    noDataView.setVisibility(View.GONE);
                                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                showList(list, 1, false);
                            } else {
                                String errorMsg = contactMap.get("message").toString();
                                ToastUtils.showToast(PhotoAlbumActivity.this, errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() {
                        refreshLayout.onRefreshComplete();
                    }
                });
            }
        }
    }

    /**
     * Builds the list request from the shared fields: listType picks the route, genreFilter
     * becomes "genre" for listType 1 or "saled" for listType 2, and an empty filter is left out.
     * Credentials, the cursor and the album's fid are always added.
     */
    private void requestList(ApiClient.ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // A listType outside 1, 2, 3, 6 and 7 adds no "r" route at all.
        if (listType.equals("1")) {
            params.put("r", "default/gallery/auction");
            if (!TextUtils.isEmpty(genreFilter)) {
                params.put("genre", genreFilter);
            }
        } else if (listType.equals("2")) {
            params.put("r", "default/gallery/sale");
            if (!TextUtils.isEmpty(genreFilter)) {
                params.put("saled", genreFilter);
            }
        } else if (listType.equals("3")) {
            params.put("r", "default/gallery/text");
        } else if (listType.equals("6")) {
            params.put("r", "default/gallery/identify");
        } else if (listType.equals("7")) {
            params.put("r", "default/gallery/appreciate");
        }
        params.put("uid", UserSession.getInstance(PhotoAlbumActivity.this).getUid());
        params.put("token", UserSession.getInstance(PhotoAlbumActivity.this).getToken());
        // Sent even when empty; an empty cursor asks for the first page.
        params.put("infoid", lastInfoId);
        params.put("fid", userId);

        ApiClient.getInstance().request(params, callback);
    }

    /**
     * Fetches the header data by fid only, without session credentials. A state other than "1"
     * shows the server message, and network failure leaves the header empty.
     */
    private void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/person/personInfo");
        params.put("fid", userId);

        ApiClient.getInstance().request(params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Map<String, Object> contactMap = JsonParser.parsePersonInfo(result);
                    if (contactMap.get("state").toString().equals("1")) {
                        bindUserInfo(contactMap);
                    } else {
                        String errorMsg = contactMap.get("message").toString();
                        ToastUtils.showToast(PhotoAlbumActivity.this, errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * numColumns is a layout kind, not a count: kind 1 sets two grid columns and any other value
     * sets one. A fresh load passes the kind to the adapter with the rows, while an append only
     * adds rows and keeps the adapter's current kind.
     */
    private void showList(ArrayList<Map<String, Object>> dataList, int numColumns, boolean isLoadMore) {
        if (numColumns == 1) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(1);
        }

        if (isLoadMore) {
            adapter.addData(dataList);
        } else {
            adapter.setData(dataList, numColumns);
        }
    }

    /**
     * Routes each returned result by request code. Codes 12636 and 12637 forward chosen contacts
     * to a share dialog, 66 and 100 replace the cover, detailRequestCode syncs one row, and 1200
     * follows a finished publish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contacts picked for a share started from a grid cell go to the adapter's share dialog.
        if (12636 == requestCode) {
            if (adapter.getShareDialog() != null && data != null) {
                ArrayList<Map<String, Object>> friends = (ArrayList<Map<String, Object>>) data.getSerializableExtra("friend_list");
                ArrayList<Map<String, Object>> groups = (ArrayList<Map<String, Object>>) data.getSerializableExtra("group_list");
                adapter.getShareDialog().sendToContacts(friends, groups);
            }
        } else if (requestCode == 66) {
            // Only the first path from the selector's output list is used; it is shown immediately
            // as a file URI and then uploaded.
            if (data != null) {
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (list != null && list.size() != 0) {
                    String imagePath = list.get(0);
                    //设置背景
                    albumImage.setImageURI(Uri.parse(Scheme.FILE.wrap(imagePath)));
                    //提交服务器
                    uploadCover(imagePath);
                }
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // The camera writes to CameraIntentUtils.photoPath, so that static path must still
            // hold the capture when this result arrives; any failure is only logged.
            try {
                albumImage.setImageURI(Uri.parse(Scheme.FILE.wrap(CameraIntentUtils.photoPath)));
                uploadCover(CameraIntentUtils.photoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == detailRequestCode) {
            // The detail screen reports a deletion through the intent action and otherwise may
            // return the updated row under "data"; with neither, nothing changes.
            if (data != null) {
                String action = data.getAction();
                // Only the first row whose id matches is removed.
                if (action != null && action.equals("deleteWorksSuccess")) {
                    removeWork(data.getStringExtra("id"));
                } else {
                    SerializableMap serializableMap = null;
                    if (data.hasExtra("data")) {
                        serializableMap = (SerializableMap) data.getSerializableExtra("data");
                    }
                    if (serializableMap != null) {
                        updateWork(serializableMap.getMap());
                    }
                }
            }
        } else if (12637 == requestCode) {
            // Contacts picked for the album's own share go to shareDialog, although the guard
            // checks the adapter's dialog.
            if (adapter.getShareDialog() != null && data != null) {
                ArrayList<Map<String, Object>> friends = (ArrayList<Map<String, Object>>) data.getSerializableExtra("friend_list");
                ArrayList<Map<String, Object>> groups = (ArrayList<Map<String, Object>>) data.getSerializableExtra("group_list");
                shareDialog.sendToContacts(friends, groups);
            }
        } else if (requestCode == 1200) {     //上传信息完成
            // A finished publish returns the chosen user ids under "list" and the posted info
            // under "data"; the info is offered to those users before the tab reloads.
            if (data != null) {
                ArrayList<String> ids = data.getStringArrayListExtra("list");
                // The publish result must carry "data"; its map is read without a null check.
                SerializableMap smap = (SerializableMap) data.getSerializableExtra("data");
                Map<String, Object> info = smap.getMap();
                String type = (String) info.get("type");
                shareToFriends(info, ids);
                if (type != null) {
                    // Post type decides which cache is cleared and which tab the menu view
                    // reselects: 1 or 11 for auction (100, 1), 2 or 10 for all works (0, 0), 3 for
                    // text (0, 4), 6 for identify (0, 3) and 7 for appreciate (0, 2). Clearing
                    // first makes the reload fetch instead of reusing the cache.
                    if (type.equals("1") || type.equals("11")) {
                        auctionItems.clear();
                        menuView.refreshTab(100, 1);
                    } else if (type.equals("2") || type.equals("10")) {
                        allWorks.clear();
                        menuView.refreshTab(0, 0);
                    } else if (type.equals("3")) {
                        textItems.clear();
                        menuView.refreshTab(0, 4);
                    } else if (type.equals("6")) {
                        identifyItems.clear();
                        menuView.refreshTab(0, 3);
                    } else if (type.equals("7")) {
                        appreciateItems.clear();
                        menuView.refreshTab(0, 2);
                    }
                }
            }
        }
    }

    /**
     * Scans the adapter's live list by the string form of "id", removes the first match and
     * redraws; an unknown id leaves the list as is.
     */
    private void removeWork(String id) {
        ArrayList<Map<String, Object>> workList = adapter.getData();
        for (int i = 0; i < workList.size(); i++) {
            if (id.equals(workList.get(i).get("id").toString())) {
                workList.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Copies love_number, praise and sale from the detail screen's map into the matching row, and
     * only the first match is changed. Input without an "id" key is ignored.
     */
    private void updateWork(Map<String, Object> updateObjectData) {
        if (updateObjectData != null && updateObjectData.containsKey("id")) {
            String id = updateObjectData.get("id").toString();
            ArrayList<Map<String, Object>> workList = adapter.getData();
            for (int i = 0; i < workList.size(); i++) {
                Map<String, Object> work = workList.get(i);
                if (id.equals(work.get("id").toString())) {
                    work.put("love_number", updateObjectData.get("love_number"));
                    work.put("praise", updateObjectData.get("praise"));
                    work.put("sale", updateObjectData.get("sale"));
                    // Removing and reinserting at the same index keeps the row's position in the
                    // grid.
                    workList.remove(i);
                    workList.add(i, work);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Uploads the image first and then saves the uploader's returned data as the user's
     * "visualize" cover value. The reply to that save is not checked, so the local preview stays
     * even if saving fails.
     */
    private void uploadCover(String imagePath) {
        new ImageUploader().uploadImage(imagePath, new ImageUploader.UploadCallback() {
            @Override
            public void onComplete(String url, String result, String data, String state) {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", UserSession.getInstance(PhotoAlbumActivity.this).getUid());
                params.put("token", UserSession.getInstance(PhotoAlbumActivity.this).getToken());
                params.put("r", "default/person/infoEdit");
                params.put("visualize", data);
                // A null callback means nothing reacts to the reply.
                ApiClient.getInstance().submit(params, null);
            }
        });
    }

    /**
     * Builds the cover dialog once and reuses it. Its button opens the picker directly when camera
     * and storage permissions are all held; otherwise it requests them, opens the picker when they
     * are granted, and offers the system settings when any is permanently denied.
     */
    private void showPickPhotoDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(PhotoAlbumActivity.this)
                    .setPositiveButton(getString(R.string.change_album_interface), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (AndPermission.hasPermissions(PhotoAlbumActivity.this,
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                openImagePicker();
                            } else {
                                // Runtime request for all three permissions; the rationale object
                                // decides what is shown before the system prompt.
                                AndPermission.with(PhotoAlbumActivity.this)
                                        .runtime()
                                        .permission(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .rationale(new PermissionRationale())
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(Object data) {
                                                handleGranted((List<String>) data);
                                            }

                                            /*
                                             * 有权限
                                             */
                                            public void handleGranted(List<String> grantedPermissions) {
                                                openImagePicker();
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(Object data) {
                                                handleDenied((List<String>) data);
                                            }

                                            /*
                                             * 无权限
                                             */
                                            public void handleDenied(List<String> deniedPermissions) {
                                                // A denial that can still be asked again ends here
                                                // with nothing shown; only a permanent denial leads
                                                // to the settings dialog.
                                                if (AndPermission.hasAlwaysDeniedPermission(PhotoAlbumActivity.this, deniedPermissions)) {
                                                    PermissionDialogHelper.getInstance().showSettingDialog(PhotoAlbumActivity.this, deniedPermissions, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            AndPermission.with(PhotoAlbumActivity.this)
                                                                    .runtime()
                                                                    .setting()
                                                                    .onComeback(new Setting.Action() {
                                                                        @Override
                                                                        public void onAction() {
                                                                            // Permissions are checked again on return from
                                                                            // settings, since the user may have left without
                                                                            // granting them.
                                                                            if (AndPermission.hasPermissions(PhotoAlbumActivity.this,
                                                                                    android.Manifest.permission.CAMERA,
                                                                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                                openImagePicker();
                                                                            } else {
                                                                                ToastUtils.showToast(PhotoAlbumActivity.this, "权限获取失败");
                                                                            }
                                                                        }
                                                                    })
                                                                    .start();
                                                        }
                                                    }, null);
                                                }
                                            }
                                        })
                                        .start();
                            }
                        }
                    })
                    .create();
        }
        // Shown on each cover tap, whether just built or reused.
        permissionDialog.show();
    }

    /**
     * Built on first use and then reused, so its listener and items are set only once.
     */
    ImagePickerSheet pickerSheet;

    /**
     * The first call attaches the listener and the two labels, then builds and shows the sheet;
     * later calls only show it again.
     */
    private void openImagePicker() {
        if (pickerSheet == null) {
            pickerSheet = new ImagePickerSheet(this);
            ArrayList<String> items = new ArrayList<>();
            items.add("拍照");
            items.add("从手机相册选择");

            pickerSheet.setListener(new ImagePickerSheet.ImagePickerListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 only dismisses, 1 starts the camera under request code 100 and 2
                    // opens the image selector; no other positions are handled.
                    switch (position) {
                        case 0:
                            pickerSheet.dismiss();
                            break;
                        case 1: //拍照
                            pickerSheet.dismiss();

                            // Capture needs external storage and a capture intent; if either is
                            // missing the same no-storage message is shown.
                            if (CameraIntentUtils.hasSdCard()) {
                                Intent intent = CameraIntentUtils.createCaptureIntent(PhotoAlbumActivity.this);
                                if (null != intent) {
                                    startActivityForResult(intent, 100);
                                } else {
                                    ToastUtils.showMessage(PhotoAlbumActivity.this, "未找到存储卡");
                                }
                            } else {
                                ToastUtils.showMessage(PhotoAlbumActivity.this, "未找到存储卡");
                            }
                            break;
                        case 2: //从手机相册选择
                            pickerSheet.dismiss();
                            ImageSelectorActivity.start(PhotoAlbumActivity.this, 1, 1, false, true, false);   // 打开图片选择器
                            break;
                    }
                }
            });
            pickerSheet.setItems(items);
            pickerSheet.build().show();
        } else {
            pickerSheet.show();
        }
    }

    /**
     * Created lazily in showPickPhotoDialog and kept for reuse.
     */
    private AlertDialog permissionDialog;
    ShareDialog shareDialog;
    /**
     * Created on the first shareToFriends call and reused afterwards.
     */
    RewardDialog friendShareDialog;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Fades the title bar as the header scrolls. scale is how far the album image has moved above
     * the top, as a fraction of its height. Below 0.5 the translucent background fades out with
     * light icons, from 0.5 to 1 a white background fades in with dark icons, and from 1 on the
     * background is opaque.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (albumImage != null && headerView != null) {
            float status = albumImage.getMeasuredHeight();
            // With height 600 and top -150, scale is 0.25 and alpha is 255 - 127.5, cut to 127;
            // with top -450, scale is 0.75 and alpha is (0.75 - 0.5) * 510 = 127. Before the image
            // is measured the height is 0, the ratio is NaN or infinite, and only the last branch
            // matches.
            float scale = (-albumImage.getTop()) / status;
            if (scale < 0.5) {
                titleText.setTextColor(getResources().getColor(R.color.white));
                titleLayout.setBackgroundResource(R.drawable.lunbo_title);
                titleLayout.getBackground().setAlpha((int) (255 - scale * 510));
                friendsIcon.setImageResource(R.drawable.icon_share_pengyouquan_1);
                weixinIcon.setImageResource(R.drawable.icon_share_weixin_1);
                otherShareIcon.setImageResource(R.drawable.icon_share_other_1);
            } else if (scale < 1) {
                titleText.setTextColor(getResources().getColor(R.color.black));
                titleLayout.setBackgroundResource(R.color.white);
                titleLayout.getBackground().setAlpha((int) ((scale - 0.5) * 510));
                friendsIcon.setImageResource(R.drawable.icon_share_pengyouquan_2);
                weixinIcon.setImageResource(R.drawable.icon_share_weixin_2);
                otherShareIcon.setImageResource(R.drawable.icon_share_other_2);
            } else {
                // Past a scale of 1 only the alpha is set, so the white background and dark icons
                // from the middle band stay in place.
                titleLayout.getBackground().setAlpha(255);
            }
            titleLayout.invalidate();
        }
    }

    /**
     * Passes a just-published post and its chosen recipients to a lazily created reward dialog,
     * which does the sending.
     */
    public void shareToFriends(Map<String, Object> data, List<String> users) {
        if (friendShareDialog == null) {
            friendShareDialog = new RewardDialog(PhotoAlbumActivity.this);
        }
        friendShareDialog.shareInfo(data, users);
    }
}
