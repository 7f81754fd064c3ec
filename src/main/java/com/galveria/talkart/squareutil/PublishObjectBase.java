/*
 * Drives an abstract detail screen for one posted work and its comments, built from a server
 * record kept in objectData. initTopViews, initItemViews (after itemView is assigned) and
 * bindObject must run in that order, because each uses views or fields the one before it sets up.
 * bindObject fills the header, picture pager, likes, comments and any red envelope from the map.
 * Like, sale, recommend and comment actions then edit that map in place, and the back button
 * returns it to the caller. Which buy, delete, edit, promote and sale controls appear depends on
 * the viewer being the author, a listed editor id or another user, and on the forbidden level.
 */
package com.galveria.talkart.squareutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.activity.ForbiddenInfoActivity;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.PublishActivity;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.adapter.PhotoPagerAdapter;
import com.galveria.talkart.bean.DialogItem;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.bean.UserSession;
import com.galveria.talkart.customview.MyListViewPullDownAndUp;
import com.galveria.talkart.customview.PraiseLinearLayout;
import com.galveria.talkart.customview.ViewPageLinearLayout;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.ActionDialog;
import com.galveria.talkart.dialog.BuyDialog;
import com.galveria.talkart.dialog.ReasonDialog;
import com.galveria.talkart.dialog.ShareDialog2;
import com.galveria.talkart.fragment.MeInfoFragment;
import com.galveria.talkart.hx.chatx.Expression.ExpressionAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionGrid;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPageListener;
import com.galveria.talkart.redenvelope.RedEnvelopeDialog;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.ColorUtil;
import com.galveria.talkart.utils.DisplayUtils;
import com.galveria.talkart.utils.ImageUrlUtil;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtil;
import com.galveria.talkart.utils.ToastUtils;
import com.galveria.talkart.wallet.util.WalletManager;
import com.galveria.talkart.zxing.view.LoadingDialog;
import com.facebook.drawee.drawable.n_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import event.ActionEvent2;
import event.Analytics;
import network.ApiClient;
import network.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品详情基类
 */
public abstract class PublishObjectBase extends BaseActivity implements OnClickListener {

    //官方编辑的用户 id
    private static final List<String> EDITOR_IDS = Arrays.asList("406", "351", "1766", "1705");

    /**
     * Server record of the shown work, replaced by bindObject and then edited in place by the
     * like, sale, recommend, good and comment actions. Values are read either as String casts or
     * through toString, and the back button returns this map to the caller.
     */
    public Map<String, Object> objectData = new HashMap<String, Object>();
    /**
     * True only when the last bindInfo run showed the buy button. The comment input watcher reads
     * it to bring the button back when the input becomes empty again.
     */
    private boolean canBuy = false;
    public ShareDialog2 shareDialog;

    public TextView photoSizeText;
    public TextView interestText;
    public TextView complaintsText;
    public TextView collectionText;
    public SimpleDraweeView userLogo;
    public ImageView userRealIcon;
    public TextView userNameText;
    public TextView timeText;
    public TextView addressText;
    public TextView browseText;
    public TextView contentText;
    public TextView moreText;
    public TextView userLevelText;
    /**
     * Set from user_id in bindObject before bindInfo runs. bindInfo compares it with the session
     * user id to choose the author, editor or viewer layout, so it must be non-null by then.
     */
    public String authorId;
    public RelativeLayout userInfoLayout;
    public RelativeLayout userMeInfo;
    public LinearLayout delLayout;
    public LinearLayout editorLayout;
    public LinearLayout splendidLayout;
    public ImageView splendidIcon;
    public TextView splendidText;
    public TextView photoAlbumText;
    public LinearLayout topLayout;
    public LinearLayout redLayout;
    public ImageView topIcon;
    public TextView topText;
    public SimpleDraweeView userMeLogo;
    public RelativeLayout userMeSellLayout;
    public TextView userMeSellText;
    public RelativeLayout userMeShare;
    private TextView contextCollectionText;
    private TextView contextComplaintsText;
    private BuyDialog buyDialog;
    private RedEnvelopeDialog redEnvelopeDialog;
    private ActionDialog deleteDialog;
    private ActionDialog editDialog;
    private ActionDialog splendidDialog;
    private ActionDialog topDialog;
    public RelativeLayout loveLayout;
    public PraiseLinearLayout loveContainer;
    public LinearLayout interestLayout;

    /**
     * Trade state of the work, supplied by the subclass. The delete and edit dialogs treat 0 as
     * still changeable, 1 as having bid records and 2 as sold, and show only a notice for 1 and 2.
     */
    public abstract int getTradeState();

    /**
     * Taken from the id key in bindObject. It is sent as the id for the like container, buy
     * dialog, delete, settop, follow, sale and red-envelope requests.
     */
    public String objectId;
    public String objectType;
    /**
     * Id used by the praise, collect and complaint requests and handed to the comment adapter.
     * initCommentList passes its value at bind time, so it must hold the right id before
     * bindObject runs.
     */
    public String workId = "";

    public LinearLayout commentLoveLayout;
    public EditText commentInput;
    public ImageView emoticonsIcon;
    public Button commentSendButton;
    public Button commentBuyButton;

    public LinearLayout smileLayout;
    public ViewPager smileViewPager;
    public LinearLayout smileIndexLayout;

    public RelativeLayout titleLayout;
    public RelativeLayout backLayout;
    public TextView titleName;
    public View titleLine;
    public ImageView shareFriendsIcon;
    public ImageView shareWeixinIcon;
    public ImageView shareOtherIcon;
    public TextView forbidInfoText;

    public InputMethodManager inputMethodManager;

    public View itemView;
    private TextView interestLine;

    public RelativeLayout photoLayout;
    public ViewPager photoPager;
    public ViewPageLinearLayout photoContainer;
    public LinearLayout photoIndexLayout;
    private LinearLayout interestUserLayout;

    /**
     * Reply target for the next comment. The adapter's reply listener sets these three fields,
     * sendComment passes them to the adapter, and they are reset to empty after each send.
     */
    public String replyId = "";
    public String replyName = "";
    public String replyUserId = "";

    public MyListViewPullDownAndUp commentListView;
    public ImageView commentLoveIcon;
    public CommentAdapter commentAdapter;

    /**
     * Formats the current time before TimeUtil.formatTimeSpan compares it with add_time. It is
     * created in initTopViews, so bindInfo needs that call to have run first.
     */
    public SimpleDateFormat dateFormat;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the title bar, comment bar and emoticon panel in the activity layout and routes
     * their clicks to onClick. It must run before initItemViews and bindObject, which use
     * titleName, titleLayout, the share icons, commentListView, commentBuyButton and shareDialog
     * without null checks.
     */
    @SuppressLint("SimpleDateFormat")
    public void initTopViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        shareDialog = new ShareDialog2(PublishObjectBase.this);

        commentListView = (MyListViewPullDownAndUp) findViewById(R.id.lv_comment_listView);


        commentLoveIcon = (ImageView) findViewById(R.id.iv_publish_comment_love);
        commentLoveLayout = (LinearLayout) findViewById(R.id.ll_publish_comment_love);
        commentLoveLayout.setOnClickListener(this);

        commentInput = (EditText) findViewById(R.id.et_publish_comment_input);
        DisplayUtils.adaptView(this, commentInput);
        // Shows the buy button only while the input is empty and canBuy holds. For example, typing
        // one character hides it, and deleting that character shows it again if the work is for
        // sale.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0 && canBuy) {
                    commentBuyButton.setVisibility(View.VISIBLE);
                } else {
                    commentBuyButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        emoticonsIcon = (ImageView) findViewById(R.id.iv_publish_emoticons);
        emoticonsIcon.setOnClickListener(this);
        // Selected marks keyboard mode. The emoticon case in onClick flips this flag whenever the
        // panel opens or closes.
        emoticonsIcon.setSelected(true);
        commentSendButton = (Button) findViewById(R.id.btn_publish_comment_send);
        commentSendButton.setOnClickListener(this);
        DisplayUtils.adaptView(this, commentSendButton);

        commentBuyButton = (Button) findViewById(R.id.btn_publish_comment_buye);
        commentBuyButton.setOnClickListener(this);

        smileLayout = (LinearLayout) findViewById(R.id.ll_square_smile);
        smileViewPager = (ViewPager) findViewById(R.id.vp_square_smile);
        smileIndexLayout = (LinearLayout) findViewById(R.id.ll_square_smile_index);
        // The grid writes chosen emoticons into commentInput. Its pages feed the pager, and its
        // indicator dots go to the page listener so they follow swipes.
        ExpressionGrid eGrid = new ExpressionGrid(this, commentInput, 15);
        List<View> expressionList = eGrid.getPages();
        smileViewPager.setAdapter(new ExpressionAdapter(expressionList));
        smileViewPager.setOnPageChangeListener(new ExpressionPageListener(eGrid.createIndicators(smileIndexLayout, smileViewPager), this));

        backLayout = (RelativeLayout) findViewById(R.id.rl_publish_object_back);
        backLayout.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleLine = findViewById(R.id.tv_title_line);
        DisplayUtils.adaptView(this, titleName);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_publish_object_title);

        shareFriendsIcon = (ImageView) findViewById(R.id.iv_publish_object_title_weixin_friends);
        shareFriendsIcon.setOnClickListener(this);

        shareWeixinIcon = (ImageView) findViewById(R.id.iv_publish_object_title_weixin);
        shareWeixinIcon.setOnClickListener(this);

        shareOtherIcon = (ImageView) findViewById(R.id.iv_publish_object_title_other);
        shareOtherIcon.setOnClickListener(this);

        forbidInfoText = (TextView) findViewById(R.id.tv_forbiden_info);
        // Opens the forbidden-info screen. This listener is attached directly rather than going
        // through the onClick switch.
        forbidInfoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishObjectBase.this, ForbiddenInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the views inside itemView, which the caller must assign first, and sets the title bar
     * look. Without a photo pager the bar is opaque white with dark icons. With one, the bar is
     * translucent and fades as the list scrolls.
     */
    public void initItemViews() {

        DisplayUtils.adaptView(this, itemView);
        photoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_publish_object_item_photo);
        photoPager = (ViewPager) itemView.findViewById(R.id.vp_publish_object_item_photo);
        photoContainer = (ViewPageLinearLayout) itemView.findViewById(R.id.ll_my_viewpager);
        photoIndexLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_item_photo_index);
        photoSizeText = (TextView) itemView.findViewById(R.id.tv_publish_object_item_photo_size);
        interestText = (TextView) itemView.findViewById(R.id.tv_interest);
        // The follow, complaint and collection views are looked up with null checks because
        // findViewById returns null when the item layout lacks that id. The other item views are
        // used unchecked and must be present in the layout.
        if (interestText != null) {
            interestText.setOnClickListener(this);
        }
        userLogo = (SimpleDraweeView) itemView.findViewById(R.id.iv_publish_object_user_logo);
        userRealIcon = (ImageView) itemView.findViewById(R.id.iv_publish_object_user_real);
        userLogo.setOnClickListener(this);
        userNameText = (TextView) itemView.findViewById(R.id.tv_publish_object_user_name);
        timeText = (TextView) itemView.findViewById(R.id.tv_publish_time);
        addressText = (TextView) itemView.findViewById(R.id.tv_publish_address);
        browseText = (TextView) itemView.findViewById(R.id.tv_publish_browse);
        photoAlbumText = (TextView) itemView.findViewById(R.id.tv_publish_user_photo_album);
        photoAlbumText.setOnClickListener(this);
        contentText = (TextView) itemView.findViewById(R.id.tv_publish_object_context);
        moreText = (TextView) itemView.findViewById(R.id.tv_publish_object_more);
        moreText.setOnClickListener(this);

        // Measures the content text once it has been laid out. If it runs past maxLines (16), the
        // text is capped with an ellipsis and the more link appears. For example, 20 lines become
        // 16 plus the link, while 10 lines hide the link.
        contentText.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (needLineCount) {
                            // lineCount keeps the full count read before the cap is applied, so
                            // the more link can later expand back to it.
                            lineCount = contentText.getLineCount();
                            if (lineCount > maxLines) {
                                contentText.setMaxLines(maxLines);
                                contentText.setEllipsize(TextUtils.TruncateAt.END);
                                moreText.setVisibility(View.VISIBLE);
                            } else {
                                moreText.setVisibility(View.GONE);
                            }
                            // A count of 0 means the text has not been laid out yet, so measuring
                            // repeats on the next draw. After a nonzero count it stops, and
                            // expanding or collapsing is left to onClick.
                            if (lineCount != 0) {
                                needLineCount = false;
                            }
                        }
                        // Returning true lets every draw proceed.
                        return true;
                    }
                });

        userLevelText = (TextView) itemView.findViewById(R.id.tv_publish_object_user_level_num);
        userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_publish_object_user_info);
        userMeInfo = (RelativeLayout) itemView.findViewById(R.id.rl_publish_object_user_me_info);
        delLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_del);
        delLayout.setOnClickListener(this);
        editorLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_editor);
        editorLayout.setOnClickListener(this);
        splendidLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_splendid);
        splendidLayout.setOnClickListener(this);
        splendidIcon = (ImageView) itemView.findViewById(R.id.iv_publish_object_splendid);
        splendidText = (TextView) itemView.findViewById(R.id.tv_publish_object_splendid);
        topLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_top);
        topLayout.setOnClickListener(this);
        redLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_red);
        redLayout.setOnClickListener(this);
        topIcon = (ImageView) itemView.findViewById(R.id.iv_publish_object_top);
        topText = (TextView) itemView.findViewById(R.id.tv_publish_object_top);
        userMeLogo = (SimpleDraweeView) itemView.findViewById(R.id.iv_publish_object_user_me_logo);
        userMeLogo.setOnClickListener(this);
        userMeSellLayout = (RelativeLayout) itemView.findViewById(R.id.rl_publish_object_user_me_sell);
        userMeSellLayout.setOnClickListener(this);
        userMeSellText = (TextView) itemView.findViewById(R.id.tv_publish_object_user_me_sell);
        userMeShare = (RelativeLayout) itemView.findViewById(R.id.rl_publish_object_user_me_share);
        userMeShare.setOnClickListener(this);

        complaintsText = (TextView) itemView.findViewById(R.id.tv_publish_object_complaints);
        if (complaintsText != null) {
            complaintsText.setOnClickListener(this);
            // An alpha of 153 out of 255 makes these button backgrounds about 60 percent opaque.
            complaintsText.getBackground().setAlpha(153);
        }
        collectionText = (TextView) itemView.findViewById(R.id.tv_publish_object_collection);
        if (collectionText != null) {
            collectionText.setOnClickListener(this);
            collectionText.getBackground().setAlpha(153);
        }
        contextCollectionText = (TextView) itemView.findViewById(R.id.tv_publish_object_context_collection);
        if (contextCollectionText != null) {
            contextCollectionText.setOnClickListener(this);
        }
        contextComplaintsText = (TextView) itemView.findViewById(R.id.tv_publish_object_context_complaints);
        if (contextComplaintsText != null) {
            contextComplaintsText.setOnClickListener(this);
        }

        loveLayout = (RelativeLayout) itemView.findViewById(R.id.ll_publish_object_love);
        loveContainer = (PraiseLinearLayout) itemView.findViewById(R.id.ll_publish_object_love_container);
        interestLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_interest);

        //处理顶部文字背景颜色
        if (photoPager == null) {
            // With no photo pager, the bar stays opaque white with black text and the _2 share
            // icons, and no scroll listener is attached.
            titleName.setTextColor(getResources().getColor(R.color.black));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

            shareFriendsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            shareWeixinIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            shareOtherIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
        } else {
            // With a photo pager, the bar starts with white text over the navigation drawable and
            // the _1 icons, then follows the scroll listener below.
            titleName.setTextColor(getResources().getColor(R.color.white));
            titleLayout.setBackgroundResource(R.drawable.icon_navigation_top);

            shareFriendsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            shareWeixinIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            shareOtherIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));

            // Recomputes the title bar on every scroll from how far itemView has moved up,
            // relative to the photo pager's measured height.
            commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (photoLayout != null && photoPager != null && itemView != null) {
                        float height = photoPager.getMeasuredHeight();

                        // y is the fraction of the pager height scrolled past. For example, a
                        // height of 720 and an itemView top of -180 give y = 0.25.
                        float y = (0 - itemView.getTop()) / height;

                        // The first half fades the light bar out with alpha = 255 - y*510. So y =
                        // 0 gives 255, y = 0.25 gives 127 after the int cast, and y approaching
                        // 0.5 approaches 0.
                        if (y < 0.5) {
                            titleLine.setVisibility(View.GONE);
                            titleName.setTextColor(getResources().getColor(R.color.white));
                            titleLayout.setBackgroundResource(R.drawable.icon_navigation_top);
                            float alpha = 255 - y * 510;
                            titleLayout.getBackground().setAlpha((int) alpha);

                            shareFriendsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
                            shareWeixinIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
                            shareOtherIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
                        } else if (y < 1) {
                            // The second half switches to a white bar with dark text and the
                            // divider, fading it in with alpha = (y-0.5)*510. For example, y =
                            // 0.75 gives 127.
                            titleLine.setVisibility(View.VISIBLE);
                            titleName.setTextColor(getResources().getColor(R.color.black));
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            double alpha = (y - 0.5) * 510;
                            titleLayout.getBackground().setAlpha((int) alpha);

                            shareFriendsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
                            shareWeixinIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
                            shareOtherIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
                        } else {
                            // Beyond the full pager height, the current background is simply kept
                            // fully opaque.
                            titleLayout.getBackground().setAlpha(255);
                        }
                        // Forces the title bar to redraw with its new alpha.
                        titleLayout.invalidate();
                    }
                }
            });
        }

        interestLine = (TextView) itemView.findViewById(R.id.tv_publish_object_interest_line);
        interestUserLayout = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_interest_user);
    }

    /**
     * Keeps the dot row and the i/N counter in step with the photo pager. It holds the same
     * indicator array that bindPictures added to photoIndexLayout.
     */
    class PhotoPageListener implements ViewPager.OnPageChangeListener {

        ImageView[] indicators;

        public PhotoPageListener(ImageView[] indicators) {
            this.indicators = indicators;
        }

        @Override
        public void onPageSelected(int i) {
            // Marks dot i as focused and every other dot as unfocused, and writes the counter. For
            // example, with 4 dots and page index 2 selected, the counter reads 3/4.
            for (int j = 0; j < indicators.length; j++) {
                indicators[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
                photoSizeText.setText((i + 1) + "/" + indicators.length);
                if (i != j) {
                    indicators[j].setBackgroundResource(R.drawable.page_unfocused);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int int0) {
        }
    }

    /**
     * Entry point for showing a work. It stores the map, reads id, type and user_id, then fills
     * info, pictures, likes and comments in that order, since bindInfo relies on authorId.
     * toString is called on type and user_id, so both keys must be present.
     */
    public void bindObject(Map<String, Object> dataMap) {
        objectData = dataMap;
        objectId = (String) dataMap.get("id");
        objectType = dataMap.get("type").toString();
        authorId = dataMap.get("user_id").toString();
        // Binds the like container to this work id before bindLoveList gives it any data.
        loveContainer.bindTarget(objectId, "action_key_auction_object_love");
        shareDialog.setShareData(dataMap);

        bindInfo(dataMap);
        bindPictures(dataMap);
        bindLoveList();
        initCommentList();

        // 红包
        if (redEnvelopeDialog == null) {
            // The red envelope dialog is created once and then reused, both here and in the follow
            // flow.
            redEnvelopeDialog = new RedEnvelopeDialog(PublishObjectBase.this);
        }

        // A non-empty rewid in the record pops the red envelope straight away, using the sender
        // name, logo and message from the same map.
        String reward_id = (String) dataMap.get("rewid");
        if (!TextUtils.isEmpty(reward_id)) {
            String name = (String) dataMap.get("uname");
            String image = (String) dataMap.get("ulogo");
            String wish = (String) dataMap.get("message");
            redEnvelopeDialog.showRedEnvelope("", image, name, wish, reward_id);
        }
    }

    /**
     * Builds one image view per picture path and loads them into the photo pager. An empty or
     * missing list hides the photo area. One picture hides the counter, while several pictures
     * also get a dot row and the page listener.
     */
    private void bindPictures(Map<String, Object> dataMap) {
        ArrayList<String> pictures = null;
        // The pictures key is preferred over pic when both exist.
        if (dataMap.containsKey("pictures")) {
            pictures = (ArrayList) dataMap.get("pictures");
        } else if (dataMap.containsKey("pic")) {
            pictures = (ArrayList) dataMap.get("pic");
        }
        if (pictures == null || pictures.size() == 0) {
            if (photoLayout != null) {
                photoLayout.setVisibility(View.GONE);
            }
        } else {
            if (photoLayout != null) {
                photoLayout.setVisibility(View.VISIBLE);
                // Tells the container which pager it hosts.
                photoContainer.setChild_viewpager(photoPager);
            }
            // Each bind starts from an empty list, so pages from a previous bind are not kept next
            // to the new ones.
            photoViews.clear();
            for (int i = 0; i < pictures.size(); i++) {
                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                draweeView.getHierarchy().a(n_2.b_2.c);
                draweeView.getHierarchy().a(R.drawable.icon_object);
                draweeView.getHierarchy().b(R.drawable.icon_object);
                // Width wraps the content. Height is 360 converted by DisplayUtils.scaleToPx for
                // the screen.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.scaleToPx(PublishObjectBase.this, 360));
                draweeView.setLayoutParams(params);
                draweeView.setBackgroundColor(ContextCompat.getColor(PublishObjectBase.this, R.color.black));
                showPicture(draweeView, i, pictures);
                photoViews.add(draweeView);
            }
            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(photoViews);
            photoPager.setAdapter(pagerAdapter);
            // With a single picture the counter is hidden, and no dots or page listener are
            // created.
            if (photoViews.size() == 1) {
                if (photoSizeText != null) {
                    photoSizeText.setVisibility(View.GONE);
                }
            } else {
                if (photoSizeText != null) {
                    photoSizeText.setVisibility(View.VISIBLE);
                }
                if (photoIndexLayout != null) {
                    photoIndexLayout.removeAllViews();
                }
                // Dots are 5dp squares with 10px side margins. Only the first starts focused,
                // matching the pager's first page.
                ImageView[] tips = new ImageView[photoViews.size()];
                for (int i = 0; i < tips.length; i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this, 5), DisplayUtils.dpToPx(this, 5));
                    params.setMargins(10, 0, 10, 0);
                    imageView.setLayoutParams(params);
                    tips[i] = imageView;
                    if (i == 0) {
                        tips[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.page_unfocused);
                    }
                    photoIndexLayout.addView(tips[i]);
                }
                // The listener receives this same array, so swipes move the focus among these
                // dots.
                photoPager.setOnPageChangeListener(new PhotoPageListener(tips));
                if (photoSizeText != null) {
                    // Starts the counter on page one, for example 1/3 for three pictures.
                    photoSizeText.setText("1/" + photoViews.size());
                }
            }
        }
    }

    /**
     * Pages of the photo pager, rebuilt by bindPictures on each bind and passed to
     * PhotoPagerAdapter.
     */
    ArrayList<View> photoViews = new ArrayList<View>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoViews != null) {

        }
    }

    /**
     * Loads picture number index into the view and makes a tap open the full-size viewer at that
     * index with the whole list.
     */
    private void showPicture(SimpleDraweeView draweeView, final int index,
                             final ArrayList<String> picture_list) {
        String url = picture_list.get(index);
        // Any path containing http is loaded as a remote thumbnail, using addThumbSuffix with the
        // /64_ prefix. Any other path is treated as a local file through Scheme.FILE.
        if (url.contains("http")) {
            draweeView.setImageURI(Uri.parse(addThumbSuffix(url, "/64_")));
        } else {
            draweeView.setImageURI(Uri.parse(Scheme.FILE.wrap(url)));
        }
        draweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishObjectBase.this,
                        ShowBigImageActivity.class);
                // The viewer gets the start index, the full list and the same /64_ level, so it
                // can page through every picture.
                intent.putExtra("position", index);
                intent.putExtra("list", picture_list);
                intent.putExtra("level", "/64_");
                // If a viewer instance is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                // activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PublishObjectBase.this.startActivity(intent);
            }
        });
    }

    /**
     * Fills the title, good and recommend marks, buy state, role-specific controls, follow button,
     * content and interested users from the map. It returns at once on a null map, and returns
     * early from its last block when the interested list is empty, so new steps belong before that
     * block.
     */
    private void bindInfo(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }
        String author = (String) dataMap.get("author");
        String title = (String) dataMap.get("title");
        // Title preference: the author name with the works suffix, else the title, else a fixed
        // detail label in black.
        if (!TextUtils.isEmpty(author)) {
            titleName.setText(author + "作品");
        } else if (!TextUtils.isEmpty(title)) {
            titleName.setText(title);
        } else {
            titleName.setTextColor(getResources().getColor(R.color.black));
            titleName.setText("详情");
        }

        // Both flags default to empty. A missing isgood throws before isrecommed is read, leaving
        // both empty. A missing isrecommed still keeps the good flag that was already read.
        String isGood = "";
        String isRecommended = "";
        try {
            isGood = (String) dataMap.get("isgood").toString();
            isRecommended = (String) dataMap.get("isrecommed").toString();
        } catch (Exception e) {
        }
        // Here isgood drives the splendid icon and isrecommed drives the top icon. A value of 1
        // shows the grey style, and anything else shows the active colour.
        if (!isGood.equals("1")) {
            splendidIcon.setBackgroundResource(R.drawable.back_object_operation);
            splendidText.setTextColor(getResources().getColor(R.color.shuohua_red));
        } else {
            splendidIcon.setBackgroundResource(R.drawable.back_object_operation_2);
            splendidText.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
        }
        if (!isRecommended.equals("1")) {//未推荐
            topIcon.setBackgroundResource(R.drawable.back_object_operation);
            topText.setTextColor(getResources().getColor(R.color.pai_color));
        } else {//推荐
            topIcon.setBackgroundResource(R.drawable.back_object_operation_2);
            topText.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
        }

        String type = dataMap.get("type").toString();
        String currentUserId = UserSession.getInstance(this).getUserId();
        // The level check overrides type and sale. canBuy is cleared with it, so the input watcher
        // will not bring the button back.
        if (UserSession.getInstance(this).getForbiddenLevel() > 5) {//只要被禁言 就不可以购买
            commentBuyButton.setVisibility(View.GONE);
            canBuy = false;
        } else {
            // Buying is offered only for types 2 and 10, only to users other than the author, and
            // only when sale is 0.
            if ((type.equals("2") || type.equals("10")) && !authorId.equals(currentUserId)) {//交易作品
                String sale = (String) dataMap.get("sale");
                if (sale != null && sale.equals("0")) {//在售
                    commentBuyButton.setVisibility(View.VISIBLE);
                    canBuy = true;
                    String price = (String) dataMap.get("price");
                    // An empty or 0 price changes the label to the negotiate text instead of the
                    // buy text.
                    if (TextUtils.isEmpty(price) || price.equals("0")) {
                        commentBuyButton.setText("协商");
                    } else {
                        commentBuyButton.setText("购买");
                    }
                } else {
                    commentBuyButton.setVisibility(View.GONE);
                    canBuy = false;
                }

            } else {
                commentBuyButton.setVisibility(View.GONE);
                canBuy = false;
            }
        }


        // Runs only when the layout has both inline complaint and collection views. Type 3 shows
        // them, and greys out and disables the splendid and top buttons.
        if (contextComplaintsText != null && contextCollectionText != null) {
            if (type.equals("3")) {
                contextComplaintsText.setVisibility(View.VISIBLE);
                contextCollectionText.setVisibility(View.VISIBLE);

                splendidIcon.setBackgroundResource(R.drawable.back_object_operation_3);
                splendidText.setTextColor(getResources().getColor(R.color.shuohua_gray_12));
                splendidLayout.setEnabled(false);
                topLayout.setEnabled(false);
                topIcon.setBackgroundResource(R.drawable.back_object_operation_3);
                topText.setTextColor(getResources().getColor(R.color.shuohua_gray_12));
            } else {
                contextComplaintsText.setVisibility(View.GONE);
                contextCollectionText.setVisibility(View.GONE);
            }
        }

        // The red envelope button starts hidden. It is shown below only for the author, including
        // an editor viewing their own work.
        redLayout.setVisibility(View.GONE);
        // The editor branch is checked first, so an editor who is also the author gets the editor
        // controls plus the red envelope button, without the logo.
        if (EDITOR_IDS.contains(currentUserId) && !TextUtils.isEmpty(currentUserId)) {//官方编辑可以推荐
            userMeInfo.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            delLayout.setVisibility(View.VISIBLE);
            editorLayout.setVisibility(View.VISIBLE);
            splendidLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            userMeShare.setVisibility(View.GONE);
            //作品的所有者不显示logo
            if (authorId.equals(currentUserId)) {
                userMeLogo.setVisibility(View.GONE);
                redLayout.setVisibility(View.VISIBLE);
            } else {
                userMeLogo.setVisibility(View.VISIBLE);
                String logo = (String) dataMap.get("logo");
                // When the author is someone else, the editor sees that author's logo resolved
                // through ImageUrlUtil.getLogoUrl.
                userMeLogo.setImageURI(Uri.parse(ImageUrlUtil.getLogoUrl(logo)));
            }
            //如果不是交易作品则不显示未售已售
            if ((type.equals("2") || type.equals("10")) && authorId.equals(currentUserId)) {//交易作品
                // The sale toggle appears only for types 2 and 10 owned by this user. Sale 0 shows
                // the unsold style and 1 the sold style. Any other value leaves the text and
                // background as they were.
                userMeSellLayout.setVisibility(View.VISIBLE);
                String sale = (String) dataMap.get("sale");
                if (!TextUtils.isEmpty(sale) && sale.equals("0")) {
                    userMeSellText.setText("未售");
                    userMeSellLayout.setBackgroundResource(R.drawable.back_button_lanse);
                } else if (!TextUtils.isEmpty(sale) && sale.equals("1")) {
                    userMeSellText.setText("已售");
                    userMeSellLayout.setBackgroundResource(R.drawable.back_object_sell_no);
                }
            } else {
                userMeSellLayout.setVisibility(View.GONE);
            }
        } else if (authorId.equals(currentUserId)) {//作品所有者
            // Authors get share, red envelope, delete and edit, but not splendid or top.
            userMeShare.setVisibility(View.VISIBLE);
            redLayout.setVisibility(View.VISIBLE);
            userMeInfo.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            delLayout.setVisibility(View.VISIBLE);
            editorLayout.setVisibility(View.VISIBLE);
            splendidLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            userMeLogo.setVisibility(View.GONE);

            //如果不是交易作品则不显示未售已售
            if ((type.equals("2") || type.equals("10"))) {//交易作品
                userMeSellLayout.setVisibility(View.VISIBLE);
                String sale = (String) dataMap.get("sale");
                if (!TextUtils.isEmpty(sale) && sale.equals("0")) {
                    userMeSellText.setText("未售");
                    userMeSellLayout.setBackgroundResource(R.drawable.back_button_lanse);
                } else if (!TextUtils.isEmpty(sale) && sale.equals("1")) {
                    userMeSellText.setText("已售");
                    userMeSellLayout.setBackgroundResource(R.drawable.back_object_sell_no);
                }
            } else {
                userMeSellLayout.setVisibility(View.GONE);
            }

        } else {//浏览者
            // Viewers see the author block with level, logo, real-name mark, address, name, time
            // and message count.
            userMeShare.setVisibility(View.VISIBLE);
            userMeInfo.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);


            String level = (String) dataMap.get("level");
            userLevelText.setText(level);
            String logo = (String) dataMap.get("logo");
            // In this branch the logo string is parsed as a URI directly, whereas the editor
            // branch passes it through ImageUrlUtil.
            userLogo.setImageURI(Uri.parse(logo));

            String real = (String) dataMap.get("real");
            if (real != null && real.equals("1")) {
                userRealIcon.setVisibility(View.VISIBLE);
            } else {
                userRealIcon.setVisibility(View.GONE);
            }


            String address = (String) dataMap.get("address");
            if (!TextUtils.isEmpty(address)) {
                // A non-empty address gets a middle-dot prefix. An empty or missing address clears
                // the text.
                addressText.setText("· " + address);
            } else {
                addressText.setText("");
            }

            String nickname = (String) dataMap.get("nickname");
            String remark = (String) dataMap.get("remark");
            // A remark set for the author is shown in place of the nickname.
            if (remark != null && !TextUtils.isEmpty(remark)) {//备注
                userNameText.setText(remark);
            } else {
                userNameText.setText(nickname);
            }
            String color = (String) dataMap.get("color");
            // ColorUtil.parseColor turns the map's colour string into the name's text colour.
            int colorColor = ColorUtil.parseColor(this, color);
            userNameText.setTextColor(colorColor);


            String add_time = (String) dataMap.get("add_time");
            // The current time is formatted with dateFormat, so TimeUtil.formatTimeSpan receives
            // two strings. add_time is passed exactly as received.
            String time = dateFormat.format(new Date(System.currentTimeMillis()));

            String formatTime = TimeUtil.formatTimeSpan(time, add_time);

            timeText.setText(formatTime); // 作品更新时间
            // The message count is read under JsonParser.INFO_COUNT_KEY and given a count suffix.
            // An empty value clears the text.
            String comment_number = (String) dataMap.get(JsonParser.INFO_COUNT_KEY);
            if (!TextUtils.isEmpty(comment_number)) {
                comment_number = comment_number + "条信息";
                browseText.setText(comment_number);
            } else {
                browseText.setText("");
            }

        }

        // The follow button shows only for type 1 works posted by someone else with genre 3. Its
        // label and isFollowing are set from focus.
        if (interestText != null) {
            int genre = 0;
            try {
                // A missing or non-numeric genre throws NumberFormatException, which leaves genre
                // at 0 and so hides the button.
                genre = Integer.valueOf((String) dataMap.get("genre"));
            } catch (NumberFormatException e1) {

            }

            try {
                if (type.equals("1") && !authorId.equals(UserSession.getInstance(
                        PublishObjectBase.this).getUserId()) && genre == 3) {

                    // A missing focus key throws on toString, and the catch below hides the button
                    // in that case.
                    String focus = dataMap.get("focus").toString();
                    if (!TextUtils.isEmpty(focus) && focus.equals("1")) {
                        interestText
                                .setText(getString(R.string.clear_guanzhu));
                        isFollowing = true;
                    } else {
                        interestText.setText(R.string.guanzhu);
                        isFollowing = false;
                    }
                    interestText.setVisibility(View.VISIBLE);
                } else {
                    interestText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                interestText.setVisibility(View.GONE);
            }
        }

        String content = (String) dataMap.get("content");
        contentText.setText(content);

        // The interested line puts the author name into a formatted string resource and hides when
        // there is no author. Visibility is only changed when it differs from the current state.
        if (interestLine != null) {
            if (!TextUtils.isEmpty(author)) {
                String s = String.format(getResources().getString(R.string.object_show_interest_line), author);
                interestLine.setText(s);
                if (interestLine.getVisibility() != View.VISIBLE) {
                    interestLine.setVisibility(View.VISIBLE);
                }
            } else {
                if (interestLine.getVisibility() != View.GONE) {
                    interestLine.setVisibility(View.GONE);
                }
            }
        }


        // Shows up to six interested users as small logos, followed by a right-aligned count link.
        // An empty or missing list hides the section and ends bindInfo.
        if (interestUserLayout != null) {
            interestLayout.setVisibility(View.VISIBLE);
            String interestedNum = (String) dataMap.get("interested_num");
            ArrayList<Map<String, String>> interestedList = (ArrayList<Map<String, String>>) dataMap.get("interested_list");
            if (interestedList == null || interestedList.size() == 0) {
                interestLayout.setVisibility(View.GONE);
                return;
            }
            interestUserLayout.removeAllViews();
            // For example, 9 entries give 6 logos, and 4 entries give 4.
            int count = interestedList.size() > 6 ? 6 : interestedList.size();
            for (int i = 0; i < count; i++) {
                Map<String, String> map = interestedList.get(i);
                String real = map.get("real");
                final String userId = map.get("user_id");
                String user_logo = map.get("user_logo");

                // Each logo row is inflated without a parent. Its layout params are supplied when
                // it is added below.
                View itemView = LayoutInflater.from(PublishObjectBase.this)
                        .inflate(R.layout.layout_real_logo, null);
                RelativeLayout logoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_logo);
                SimpleDraweeView logoImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
                ImageView realImageView = (ImageView) itemView.findViewById(R.id.iv_real);

                if (real != null && real.equals("1")) {
                    realImageView.setVisibility(View.VISIBLE);
                } else {
                    realImageView.setVisibility(View.GONE);
                }


                logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A default head image shows until the remote logo has loaded.
                logoImageView.setImageResource(R.drawable.icon_head_default);
                logoImageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // A forbidden level above 5 sends an is_forbidden broadcast instead of
                        // opening the profile. Otherwise verification runs first.
                        if (UserSession.getInstance(PublishObjectBase.this).getForbiddenLevel() > 5) {
                            sendBroadcast(new Intent("is_forbidden"));
                        } else {
                            TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void onVerified() {
                                    Intent intent = new Intent(
                                            PublishObjectBase.this,
                                            PersonalDetailsActivity.class);
                                    intent.putExtra("fid", userId);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
                logoImageView.setImageURI(Uri.parse(ImageUrlUtil.getSmallLogoUrl(user_logo)));
                // Width uses DisplayUtils.scaleToPx and height uses DensityUtil.dip2px, both from
                // 41, with a 1dp right margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.scaleToPx(PublishObjectBase.this, 41), DensityUtil.dip2px(PublishObjectBase.this, 41));
                params.setMargins(0, 0, DensityUtil.dip2px(PublishObjectBase.this, 1), 0);
                interestUserLayout.addView(itemView, params);
            }

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(PublishObjectBase.this);
            textView.setMaxLines(1);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(textParams);
            textView.setPadding(0, 0, 15, 0);
            textView.setTextColor(getResources().getColor(R.color.create_group_bg));
            textView.setTextSize(12);
            // interested_num is shown as given, followed by a chat prompt. The same value is
            // forwarded to the interested-users screen.
            textView.setText(interestedNum + "人,聊聊看>");
            textView.setTypeface(MyApplication.typeface);
            // Opens the interested-users screen for this work after the same forbidden and
            // verification checks used by the logos.
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (UserSession.getInstance(PublishObjectBase.this).getForbiddenLevel() > 5) {
                        sendBroadcast(new Intent("is_forbidden"));
                    } else {
                        TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void onVerified() {
                                Intent intent = new Intent(PublishObjectBase.this, IdemtifyInfoActivity.class);
                                intent.putExtra("id", objectId);
                                intent.putExtra("action", "action_key_enthusiasts");
                                intent.putExtra("interestedNum", interestedNum);
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
            interestUserLayout.addView(textView);
        }

    }

    /**
     * Whether the viewer follows this author. bindInfo sets it from focus, and toggleFollow
     * updates it after a reply. toggleFollow also reads it to choose between follow and unfollow.
     */
    public boolean isFollowing = true;

    /**
     * Redraws the like icon and like list from objectData. It runs on bind and after addLove or
     * removeLove changed the map. praise must be present, since toString is called on it.
     */
    private void bindLoveList() {
        if (objectData.get("praise").toString().equals("1")) {
            commentLoveIcon.setSelected(true);
        } else {
            commentLoveIcon.setSelected(false);
        }

        ArrayList<Map<String, String>> loveList = (ArrayList<Map<String, String>>) objectData
                .get("love_list");
        if (loveList != null && loveList.size() > 0) {
            loveLayout.setVisibility(View.VISIBLE);

            // The container is cleared before the new data is set, so repeated binds do not stack
            // rows.
            loveContainer.removeAllViews();
            loveContainer.setData(loveList);
        } else {
            if (loveLayout != null) {
                loveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the current user at the front of love_list with the session name, logo and real-name
     * flag, increments love_number and marks praise. love_list must exist and love_number must
     * parse as an integer, for example 12 becomes 13.
     */
    public void addLove() {
        ArrayList<Map<String, String>> loveList = (ArrayList<Map<String, String>>) objectData
                .get("love_list");
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserSession.getInstance(this).getUserId());
        map.put("name", UserSession.getInstance(this).getNickname());
        map.put("logo", UserSession.getInstance(this).getLogo());
        map.put("real", WalletManager.getInstance().isRealNameVerified() ? "1" : "0");
        loveList.add(0, map);

        String number = (String) objectData.get("love_number");
        int num = Integer.valueOf(number);
        num++;
        String num_str = "" + num;
        objectData.put("love_number", num_str);
        objectData.put("praise", "1");
        bindLoveList();
    }

    /**
     * Removes the first love_list entry whose user_id matches the session user and decrements
     * love_number, for example 13 to 12. When love_list exists, praise is set to 0 even if no
     * entry matched.
     */
    public void removeLove() {
        ArrayList<Map<String, String>> loveList = (ArrayList<Map<String, String>>) objectData.get("love_list");
        if (loveList != null) {
            for (int i = 0; i < loveList.size(); i++) {
                Map<String, String> map = loveList.get(i);
                String user_id = map.get("user_id");
                if (user_id.equals(UserSession.getInstance(this).getUserId())) {
                    loveList.remove(i);

                    String number = (String) objectData.get("love_number");
                    int num = Integer.valueOf(number);
                    num--;
                    String num_str = "" + num;
                    objectData.put("love_number", num_str);

                    break;
                }
            }
            objectData.put("praise", "0");
            bindLoveList();
        }
    }


    /**
     * Inserts sizePrefix before the last path segment. For example, img/a/b.jpg with /64_ becomes
     * img/a/64_b.jpg, because the slash before b.jpg is dropped and the prefix supplies its own.
     * Null or empty input returns an empty string.
     */
    private String addThumbSuffix(String url, String sizePrefix) {
        String finalUrl = "";
        if (url != null && !url.equals("")) {
            int index = url.lastIndexOf("/");
            String preUrl = url.substring(0, index);
            String suffixUrl = url.substring(index + 1, url.length());
            finalUrl = preUrl + sizePrefix + suffixUrl;
        }
        return finalUrl;
    }

    //点赞
    public void praise() {
        // Toggles the like after verification. The local list and objectData change first, then
        // the server is told with type 1 to like or type 2 to cancel.
        TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void onVerified() {
                String isPraise = String.valueOf(objectData.get("praise"));
                String love_type = "";
                // An empty or 0 praise takes the like branch. Anything else, including 1, takes
                // the cancel branch.
                if (TextUtils.isEmpty(isPraise) || isPraise.equals("0")) {//没有赞过
                    love_type = "1";  // 赞
                    addLove();
                    objectData.put("praise", "1");
                } else {
                    love_type = "2";  // 取消
                    objectData.put("praise", "0");
                    removeLove();
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("r", "default/picture/praise");
                // The request is keyed by workId, whereas the like container was bound with
                // objectId.
                params.put("id", String.valueOf(workId));
                params.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
                params.put("type", String.valueOf(love_type));
                params.put("token", UserSession.getInstance(PublishObjectBase.this).getToken());
                ApiClient.getInstance().post(params, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Any reply marks MeInfoFragment for refresh, before the state is even
                        // checked.
                        MeInfoFragment.needRefresh = true;
                        try {
                            Bundle mmap = JsonParser.parsePraise(result);
                            int state = mmap.getInt("state");
                            // State 1 needs no further action. Any other state shows the server
                            // message and leaves the local change as it is.
                            if (state == 1) {
                                //点赞成功
                            } else {
                                String message = mmap.getString("message");
                                ToastUtils.show(PublishObjectBase.this, message);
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
        });
    }

    /**
     * Single dispatcher for every view that registered this activity as its click listener. Cases
     * match on view id, and an id without a case does nothing.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_publish_comment_love:
                praise();
                break;
            case R.id.iv_publish_emoticons:
                // Switches between the emoticon panel and the soft keyboard. Closing the panel
                // focuses the input and toggles the keyboard. Opening it clears focus and hides
                // the keyboard. The icon's selected flag tracks keyboard mode.
                if (smileLayout.getVisibility() == View.VISIBLE) {
                    smileLayout.setVisibility(View.GONE);
                    commentInput.requestFocus();
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    emoticonsIcon.setSelected(true);
                } else {
                    smileLayout.setVisibility(View.VISIBLE);
                    commentInput.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0); //强制隐藏键盘
                    emoticonsIcon.setSelected(false);
                }
                break;
            case R.id.btn_publish_comment_send:
                sendComment();
                break;
            // The first two title icons share straight to fixed targets through ShareDialog2. The
            // third opens its full dialog.
            case R.id.iv_publish_object_title_weixin_friends:
                shareDialog.shareToMoments();
                break;
            case R.id.iv_publish_object_title_weixin:
                shareDialog.shareToWeixin();
                break;
            case R.id.iv_publish_object_title_other:
                shareDialog.show();
                break;
            case R.id.btn_publish_comment_buye:

                TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void onVerified() {
                        // The buy dialog is created on first use with objectId and reused on later
                        // taps.
                        if (buyDialog == null) {
                            buyDialog = new BuyDialog(PublishObjectBase.this, objectId);
                        }
                        buyDialog.open();
                    }
                });

                break;
            case R.id.iv_publish_object_user_logo://头像
                // A tap on the author's logo checks the forbidden level, then verification, then
                // opens the profile with both the author id and this work id.
                if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
                    sendBroadcast(new Intent("is_forbidden"));
                } else {
                    TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void onVerified() {
                            Intent intent = new Intent(PublishObjectBase.this, PersonalDetailsActivity.class);
                            intent.putExtra("fid", authorId);
                            intent.putExtra("info_id", objectId);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.tv_publish_user_photo_album://相册
                // The album link opens the same profile screen but without the work id, and uses
                // showForbiddenTip instead of the broadcast.
                if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
                    showForbiddenTip();
                } else {
                    TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void onVerified() {
                            Intent intent = new Intent(PublishObjectBase.this, PersonalDetailsActivity.class);
                            intent.putExtra("fid", authorId);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.tv_publish_object_more:
                // Compares the shown line count with maxLines. Any value other than 16 collapses
                // the text to 16 with an ellipsis. Exactly 16 expands it to the full lineCount
                // measured earlier, for example 20.
                if (contentText.getLineCount() != maxLines) {
                    contentText.setEllipsize(TextUtils.TruncateAt.END);
                    contentText.setMaxLines(maxLines);
                    moreText.setText("展开全部");
                    contentText.requestLayout();
                } else {
                    contentText.setMaxLines(lineCount);
                    contentText.requestLayout();
                    moreText.setText("收起");
                }
                break;
            // Both complaint views share one path: verification, then openComplaint, which checks
            // the forbidden level itself.
            case R.id.tv_publish_object_context_complaints:
            case R.id.tv_publish_object_complaints:
                TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void onVerified() {
                        openComplaint();
                    }
                });
                break;
            case R.id.tv_publish_object_context_collection:
            case R.id.tv_publish_object_collection:
                if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
                    sendBroadcast(new Intent("is_forbidden"));
                } else {
                    TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void onVerified() {
                            collectWork();
                        }
                    });
                }

                break;
            case R.id.tv_interest:// 关注
                toggleFollow();
                break;
            case R.id.rl_publish_object_back:
                Intent intent = new Intent();
                // Returns the possibly edited objectData with RESULT_OK, so the opener receives
                // the current likes, comments and flags.
                intent.putExtra("data", new SerializableMap(objectData));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_publish_object_del:
                // Forbidden users only see a tip. Otherwise the one reusable dialog gets fresh
                // text, items and listener each time it opens.
                if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
                    showForbiddenTip();
                } else {
                    if (deleteDialog == null) {
                        deleteDialog = new ActionDialog(PublishObjectBase.this);
                    }

                    // Editors get three choices. Item 0 asks for a reason and deletes with type 2,
                    // item 1 hides with type 3, and item 2 only closes.
                    if (EDITOR_IDS.contains(UserSession
                            .getInstance(this).getUserId())) {//官方编辑
                        deleteDialog.setMessage("是否删除或者隐藏作品？");
                        DialogItem item = new DialogItem();
                        item.setText("马上删除");
                        DialogItem item2 = new DialogItem();
                        item2.setText("隐藏");
                        DialogItem item3 = new DialogItem();
                        item3.setText("取消");

                        deleteDialog.setItems(item, item2, item3);

                        deleteDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int item) {
                                        if (item == 0) {
                                            showDeleteReasonDialog(2);
                                        } else if (item == 1) {
                                            deleteWork(3, "");
                                        }
                                        deleteDialog.dismiss();
                                    }
                                });
                    } else if (getTradeState() == 1) {

                        // Trade state 1 shows a notice with a single acknowledge item.
                        deleteDialog.setMessage("您发布的作品已有出价记录，不可进行删除操作");

                        DialogItem item = new DialogItem();
                        item.setText("知道了~");
                        deleteDialog.setItems(item);

                        deleteDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int item) {
                                        deleteDialog.dismiss();
                                    }
                                });
                    } else if (getTradeState() == 0) {

                        // Trade state 0 lets item 0 delete with type 1, while the second item only
                        // closes.
                        deleteDialog.setMessage("是否删除作品？");

                        DialogItem item = new DialogItem();
                        item.setText("马上删除");
                        DialogItem item2 = new DialogItem();
                        item2.setText("取消");
                        deleteDialog.setItems(item, item2);

                        deleteDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int item) {
                                        if (item == 0) {
                                            deleteWork(1, "");
                                        }
                                        deleteDialog.dismiss();
                                    }
                                });
                    } else if (getTradeState() == 2) {
                        // Trade state 2 means sold, so only a notice is shown.
                        deleteDialog.setMessage("您发布的作品已成交，不可进行删除操作");

                        DialogItem item = new DialogItem();
                        item.setText("知道了~");
                        deleteDialog.setItems(item);

                        deleteDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int item) {
                                        deleteDialog.dismiss();
                                    }
                                });
                    }
                    // Shown after the matching branch has set its message, items and listener.
                    deleteDialog.show();
                }
                break;
            case R.id.ll_publish_object_editor:
                if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
                    showForbiddenTip();
                } else {
                    if (editDialog == null) {
                        editDialog = new ActionDialog(PublishObjectBase.this);
                    }
                    // Editing follows the trade state like delete, but without an editor branch.
                    // State 0 offers to open the publish editor, and states 1 and 2 show notices.
                    if (getTradeState() == 0) {
                        editDialog.setMessage("是否修改作品？");

                        DialogItem item = new DialogItem();
                        item.setText("马上修改");
                        DialogItem item2 = new DialogItem();
                        item2.setText("取消");
                        editDialog.setItems(item, item2);

                        editDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int item) {
                                        if (item == 0) {
                                            openPublishEditor();
                                        }
                                        editDialog.dismiss();
                                    }
                                });
                    } else if (getTradeState() == 1) {
                        editDialog.setMessage("您发布的作品已有出价记录，不可进行修改操作");

                        DialogItem item = new DialogItem();
                        item.setText("知道了~");
                        editDialog.setItems(item);

                        editDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int choise) {
                                        editDialog.dismiss();
                                    }
                                });
                    } else if (getTradeState() == 2) {
                        editDialog.setMessage("您发布的作品已成交，不可进行修改操作");

                        DialogItem item = new DialogItem();
                        item.setText("知道了~");
                        editDialog.setItems(item);

                        editDialog
                                .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                                    @Override
                                    public void onAction(int choise) {
                                        editDialog.dismiss();
                                    }
                                });
                    }
                    editDialog.show();

                }

                break;
            // The splendid button flips isrecommed and calls setTop with 3. After a confirm the
            // button is greyed and disabled for the rest of this screen.
            case R.id.ll_publish_object_splendid://优秀

                if (splendidDialog == null) {
                    splendidDialog = new ActionDialog(PublishObjectBase.this);
                }
                // A missing isrecommed leaves the state empty, so the dialog asks to select. The
                // exception is printed and swallowed.
                String recommendState = "";
                try {
                    recommendState = objectData.get("isrecommed").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (recommendState.equals("1")) {
                    splendidDialog.setMessage("取消精选这幅作品？");
                } else {
                    splendidDialog.setMessage("精选这幅作品？");
                }

                DialogItem item = new DialogItem();
                item.setText("确定");
                DialogItem item2 = new DialogItem();
                item2.setText("取消");
                splendidDialog.setItems(item, item2);

                splendidDialog
                        .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                            @Override
                            public void onAction(int item) {
                                if (item == 0) {

                                    String recommendState = "";

                                    // The new value is computed from objectData at confirm time: 1
                                    // becomes empty, and anything else becomes 1.
                                    if (objectData.get("isrecommed").toString().equals("1")) {
                                        recommendState = "";
                                    } else {
                                        recommendState = "1";
                                    }


                                    // Written back before the request, so reopening the dialog
                                    // reads the new state.
                                    objectData.put("isrecommed", recommendState);

                                    // setTop is fired without waiting for its reply. The UI change
                                    // below does not depend on the result.
                                    setTop("3");
                                    splendidIcon
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.back_object_operation_2));
                                    splendidText.setTextColor(getResources()
                                            .getColor(R.color.shuohua_gray_3));
                                    splendidLayout.setEnabled(false);
                                }
                                splendidDialog.dismiss();
                            }
                        });
                splendidDialog.show();
                break;
            // The top button flips isgood and calls setTop with 2. A confirm greys out and
            // disables both the splendid and the top buttons.
            case R.id.ll_publish_object_top://推荐
                if (topDialog == null) {
                    topDialog = new ActionDialog(PublishObjectBase.this);
                }

                String goodState = "";
                try {
                    goodState = objectData.get("isgood").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (goodState.equals("1")) {
                    topDialog.setMessage("取消推荐这幅作品？");
                } else {
                    topDialog.setMessage("推荐这幅作品？");
                }


                DialogItem item3 = new DialogItem();
                item3.setText("确定");
                DialogItem item4 = new DialogItem();
                item4.setText("取消");
                topDialog.setItems(item3, item4);

                topDialog
                        .setActionListener(new com.galveria.talkart.dialog.ActionDialog.ActionListener() {
                            @Override
                            public void onAction(int item) {
                                if (item == 0) {

                                    String good = "";

                                    // Same flip rule as the splendid case: 1 becomes empty, and
                                    // anything else becomes 1.
                                    if (objectData.get("isgood").toString().equals("1")) {
                                        good = "";
                                    } else {
                                        good = "1";
                                    }


                                    objectData.put("isgood", good);

                                    setTop("2");
                                    splendidIcon
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.back_object_operation_2));
                                    splendidText.setTextColor(getResources()
                                            .getColor(R.color.shuohua_gray_3));
                                    splendidLayout.setEnabled(false);

                                    topLayout.setEnabled(false);
                                    topIcon.setBackground(getResources().getDrawable(R.drawable.back_object_operation_2));
                                    topText.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
                                }
                                topDialog.dismiss();
                            }
                        });
                topDialog.show();
                break;
            case R.id.ll_publish_object_red://红包
                openRedEnvelope();
                break;
            // A tap on the user's own logo opens the profile directly, without the forbidden or
            // verification checks.
            case R.id.iv_publish_object_user_me_logo://自己的头像
                Intent intent0 = new Intent(PublishObjectBase.this, PersonalDetailsActivity.class);
                intent0.putExtra("fid", authorId);
                startActivity(intent0);
                break;
            // Flips sale locally and updates the label and background at once, then posts without
            // a callback. Sale 0 goes to sold through the sale route with type 1. Anything else
            // goes back to unsold through setSale with type 0.
            case R.id.rl_publish_object_user_me_sell://出售
                if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
                    showForbiddenTip();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", objectId);
                    map.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
                    map.put("token", UserSession.getInstance(this).getToken());
                    if (objectData.get("sale").toString().equals("0")) {
                        map.put("r", "default/person/sale");
                        objectData.put("sale", "1");
                        map.put("type", "1");
                        userMeSellText.setText("已售");
                        userMeSellLayout.setBackgroundResource(R.drawable.back_object_sell_no);
                    } else {
                        map.put("r", "default/person/setSale");
                        objectData.put("sale", "0");
                        map.put("type", "0");
                        userMeSellText.setText("未售");
                        userMeSellLayout.setBackgroundResource(R.drawable.back_button_lanse);
                    }

                    //提交数据
                    ApiClient.getInstance().post(map, null);
                }

                break;
            case R.id.rl_publish_object_user_me_share://分享
                shareDialog.show();
                break;
        }
    }

    /**
     * Asks the server whether a red envelope can be added to this work, sending objectType as sort
     * and objectId as target. On state 1, send_reward 1 opens the create screen when objectId is
     * non-empty. Any other value opens the info screen for the returned rewid.
     */
    private void openRedEnvelope() {
        HashMap<String, String> para = new HashMap<>();
        para.put("r", "reward/stuffed/reqirement");// 塞红包
        para.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
        para.put("token", UserSession.getInstance(this).getToken());
        para.put("sort", objectType);
        para.put("targetid", objectId);
        ApiClient.getInstance().submit(para, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("state") == 1) {
                        // getInt and getString throw JSONException when a key is absent, and the
                        // catch below prints and ignores it.
                        int flag = jsonObject.getInt("send_reward");
                        if (flag == 1) {
                            if (objectId != null && !TextUtils.isEmpty(objectId)) {
                                TalkartRedShowCreateActivity.start(PublishObjectBase.this, objectId, objectType);
                            }
                        } else {
                            String reward_id = jsonObject.getString("rewid");
                            Intent intent = new Intent(PublishObjectBase.this, TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", reward_id);
                            startActivity(intent);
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

    //删除原因
    private void showDeleteReasonDialog(final int type) {
        // Asks for a reason, then deletes with type 2 carrying that text and closes the dialog.
        ReasonDialog reasonDialog = new ReasonDialog(PublishObjectBase.this);
        reasonDialog.setReasonListener(new ReasonDialog.ReasonListener() {
            @Override
            public void onReason(String reasonResult) {
                deleteWork(2, reasonResult);
                reasonDialog.dismiss();
            }
        });
        reasonDialog.show();
    }

    /**
     * Deletes or hides this work: type 1 deletes the user's own work, type 2 deletes with a
     * reason, and type 3 hides it. Type 2 uses submit and returns early, while types 1 and 3 share
     * the post call below. Each success shows the deleted toast, records the result and finishes.
     */
    private void deleteWork(int type, String reasonResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
        params.put("id", objectId);
        params.put("token", UserSession.getInstance(this).getToken());
        if (type == 1) {
            params.put("r", "default/person/deletePhoto");
        } else if (type == 2) {
            params.put("r", "default/person/deletePhotoBy");
            // An empty reason is left out of the request entirely.
            if (!TextUtils.isEmpty(reasonResult))
                params.put("content", reasonResult);
            ApiClient.getInstance().submit(params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Bundle mmap = JsonParser.parseDelete(result);
                        int state = mmap.getInt("state");
                        if (state == 1) {
                            ToastUtils.showSuccess(PublishObjectBase.this,
                                    getString(R.string.hasdeleted));
                            // Success is recorded in two places: the deleteWorksSuccess entry in
                            // MyApplication.globalData, and a result intent carrying the id under
                            // the same action name.
                            MyApplication.globalData.put("deleteWorksSuccess", "true");
                            Intent intent = new Intent("deleteWorksSuccess");
                            intent.putExtra("id", objectId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            String message = mmap.getString("message");
                            ToastUtils.showError(PublishObjectBase.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            return;
        } else if (type == 3) {
            params.put("r", "default/set/hidden");
        }
        ApiClient.getInstance().post(params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Bundle mmap = JsonParser.parseDelete(result);
                    int state = mmap.getInt("state");
                    if (state == 1) {
                        ToastUtils.showSuccess(PublishObjectBase.this,
                                getString(R.string.hasdeleted));
                        MyApplication.globalData.put("deleteWorksSuccess", "true");
                        Intent intent = new Intent("deleteWorksSuccess");
                        intent.putExtra("id", objectId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        String message = mmap.getString("message");
                        ToastUtils.showError(PublishObjectBase.this, message);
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

    //官方精选、推荐
    private void setTop(String btnType) {
        // Sends the settop request with btnType as its type (3 from splendid, 2 from top). Both
        // callbacks are empty, so a failure leaves objectData and the greyed buttons as already
        // changed.
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/set/settop");
        params.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
        params.put("id", objectId);
        params.put("token", UserSession.getInstance(this).getToken());
        params.put("type", btnType);
        ApiClient.getInstance().submit(params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    //编辑
    private void openPublishEditor() {
        // Maps the work type to PublishActivity's start index and passes objectData along: 1 to 1,
        // 2 to 0, 3 to 6, 6 to 2, 7 to 5, 10 to 8 and 11 to 9. Any other number, or a non-numeric
        // type, starts at 0.
        int initType = 1;
        try {
            int type = Integer.valueOf(objectData.get("type").toString());
            if (type == 1) {
                initType = 1;
            } else if (type == 2) {
                initType = 0;
            } else if (type == 3) {
                initType = 6;
            } else if (type == 6) {
                initType = 2;
            } else if (type == 7) {
                initType = 5;
            } else if (type == 10) {
                initType = 8;
            } else if (type == 11) {
                initType = 9;
            } else {
                initType = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            initType = 0;
        }
        Intent intent = new Intent(PublishObjectBase.this, PublishActivity.class);
        intent.putExtra(PublishActivity.INIT_INDEX_KEY, initType);
        intent.putExtra("data", new SerializableMap(objectData));
        startActivity(intent);
    }

    /**
     * Follows or unfollows the author after the forbidden and verification checks, choosing by
     * isFollowing. The button slides out when the request starts and slides back in when a reply
     * arrives. The failure callbacks are empty, so no slide-in happens on failure.
     */
    private void toggleFollow() {
        if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
            showForbiddenTip();
        } else {
            TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                @Override
                public void onVerified() {
                    Animation out = AnimationUtils.loadAnimation(PublishObjectBase.this, R.anim.slide_out_right);
                    interestText.startAnimation(out);
                    out.start();
                    final HashMap<String, String> para = new HashMap<String, String>();
                    para.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
                    para.put("token", UserSession.getInstance(PublishObjectBase.this).getToken());
                    para.put("id", objectId);
                    // When not following, calls attention. State 1 logs analytics event 8005,
                    // flips isFollowing and the label, may show a red envelope from the reply, and
                    // then opens the loading dialog.
                    if (!isFollowing) {//未关注
                        para.put("r", "default/picture/attention");
                        ApiClient.getInstance().post(para, new ApiClient.ApiCallback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Animation in = AnimationUtils.loadAnimation(PublishObjectBase.this, R.anim.slide_in_right);
                                    interestText.startAnimation(in);
                                    in.start();
                                    if (jsonObject.optInt("state") == 1) {
                                        Analytics.getInstance().post(new ActionEvent2(8005));

                                        isFollowing = true;
                                        interestText.setText(getString(R.string.clear_guanzhu));

                                        if (redEnvelopeDialog == null) {
                                            redEnvelopeDialog = new RedEnvelopeDialog(PublishObjectBase.this);
                                        }

                                        // optString returns an empty string for an absent key, so
                                        // a reply without rewid shows no envelope.
                                        String reward_id = jsonObject.optString("rewid").toString();
                                        if (!TextUtils.isEmpty(reward_id)) {
                                            String name = jsonObject.optString("uname");
                                            String image = jsonObject.optString("ulogo");
                                            String wish = jsonObject.optString("message");
                                            redEnvelopeDialog.showRedEnvelope("", image, name, wish, reward_id);
                                        }
                                        try {
                                            // Errors from showing the loading dialog are printed
                                            // and dropped.
                                            showLoading();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A state other than 1 keeps isFollowing false and shows
                                        // the server message.
                                        isFollowing = false;
                                        String message = jsonObject.optString("message");
                                        ToastUtils.show(PublishObjectBase.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else { // 已关注
                        // When already following, calls attentionDel. State 1 clears isFollowing
                        // and restores the follow label. Event 8005 is logged whatever the state.
                        para.put("r", "default/picture/attentionDel");
                        ApiClient.getInstance().post(para, new ApiClient.ApiCallback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Bundle mmap = JsonParser.parseUnfollow(result);
                                    Animation in = AnimationUtils.loadAnimation(PublishObjectBase.this, R.anim.slide_in_right);
                                    interestText.startAnimation(in);
                                    in.start();
                                    int state = mmap.getInt("state");
                                    if (state == 1) {
                                        isFollowing = false;
                                        interestText.setText(getString(R.string.guanzhu));
                                    } else {
                                        String message = mmap.getString("message");
                                        ToastUtils.show(PublishObjectBase.this, message);
                                    }
                                    Analytics.getInstance().post(new ActionEvent2(8005));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Created on the first showLoading call and reused after that.
     */
    LoadingDialog loadingDialog;

    /**
     * Shows a non-cancelable loading dialog created with the value 5. Its close view is the only
     * dismiss path set up here.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(
                    PublishObjectBase.this, 5);
            loadingDialog.setCancelable(false);
            loadingDialog.closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadingDialog.dismiss();
                }
            });
        }
        loadingDialog.show();
    }

    /**
     * After the forbidden and verification checks, sends the trimmed input through the comment
     * adapter with the current reply target. It then clears the input, restores the default hint
     * and resets the reply fields.
     */
    private void sendComment() {
        if (UserSession.getInstance(this).getForbiddenLevel() > 5) {
            showForbiddenTip();
        } else {
            TalkartVerificationUtil.getInstance().verify(PublishObjectBase.this, new TalkartVerificationUtil.VerificationCallback() {
                @Override
                public void onVerified() {

                    if (commentInput != null) {
                        String content = commentInput.getText().toString().trim();
                        // Input that is only whitespace trims to empty and is rejected with a
                        // toast.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(PublishObjectBase.this, "评论内容不能为空");
                        } else {
                            commentInput.clearFocus();
                            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            smileLayout.setVisibility(View.GONE);
                            commentAdapter.sendComment(replyId, replyName, replyUserId, content);
                            commentInput.setText("");
                            commentInput.setHint("说点什么吧...");
                            replyId = "";
                            replyName = "";
                            replyUserId = "";
                        }
                    }

                }
            });

        }
    }

    /**
     * Opens the complaint reason screen for workId and the author's user_id, started for result
     * with request code 1235.
     */
    public void openComplaint() {
        if (UserSession.getInstance(this).getForbiddenLevel() > 5) {//只要被禁言 就不可以进行举报
            ToastUtils.show(PublishObjectBase.this, getString(R.string.You_have_been_banned_unable_to_use_complaint));
        } else {
            Intent intent = new Intent(PublishObjectBase.this, ComplaintReasonActivity.class);
            intent.putExtra("id", workId);
            intent.putExtra("userId", (String) objectData.get("user_id"));
            startActivityForResult(intent, 1235);
        }

    }

    /**
     * Adds this work to the user's collection by workId and shows a toast for the outcome. A
     * network failure is silent.
     */
    public void collectWork() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/picture/collect");
        params.put("uid", UserSession.getInstance(PublishObjectBase.this).getUserId());
        params.put("token", UserSession.getInstance(this).getToken());
        params.put("id", workId);
        ApiClient.getInstance().post(params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Bundle mmap = JsonParser.parseCollect(result);
                    int state = mmap.getInt("state");
                    if (state == 1) {
                        ToastUtils.showSuccess(PublishObjectBase.this, "收藏成功");
                    } else {
                        String message = mmap.getString("message");
                        ToastUtils.showError(PublishObjectBase.this, message);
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
     * Builds a new comment adapter on each bind, connects reply selection to the input and
     * attaches the adapter to the list.
     */
    private void initCommentList() {
        // The key is commect_list, spelled exactly as the record uses it. A missing key gives
        // null, which is passed to the adapter.
        ArrayList<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) objectData.get("commect_list");
        commentAdapter = new CommentAdapter(workId, PublishObjectBase.this, new CommentAdapter.CommentCallback() {
            @Override
            public void onRefresh(boolean isAdd) {

            }

            // Adds n to comment_number and stores the adapter's list back, so the back result
            // stays current. For example, 5 with n of 1 gives 6, and with n of -1 gives 4. An
            // unparsable count is written back as 0 without adding n.
            @Override
            public void onCountChanged(int n) {

                int count = 0;
                try {
                    count = Integer.valueOf((String) objectData.get("comment_number"));
                    count += n;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                objectData.put("comment_number", "" + count);
                objectData.put("commect_list", commentAdapter.getData());
            }
        }, dataList);

        // A reply choice stores the target, shows it in the hint, focuses the input and toggles
        // the keyboard. sendComment then uses and clears these fields.
        commentAdapter.setReplyListener(new CommentAdapter.CommentReplyListener() {
            @Override
            public void onReply(String reply_name, String reply_id, String user_id) {
                replyId = reply_id;
                replyName = reply_name;
                replyUserId = user_id;
                commentInput.setHint("回复：" + replyName);
                commentInput.requestFocus();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        commentListView.setAdapter(commentAdapter);
    }


    /**
     * Gates measuring in the content pre-draw listener, which clears it after the first nonzero
     * line count.
     */
    boolean needLineCount = true;
    /**
     * Full line count of the content from the first measurement, used when expanding.
     */
    int lineCount = 0;
    /**
     * Collapsed height of the content, in lines.
     */
    int maxLines = 16;

    /**
     * Fetches the next page of comments after lastId, sending the type argument as the id
     * parameter. The list's loading indicator stops on both success and failure. Only state 1
     * appends the returned list to the adapter; any other state shows the server message.
     */
    public void loadMoreComments(String type, String lastId) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance(this).getUserId());
        params.put("token", UserSession.getInstance(this).getToken());
        params.put("id", type);
        params.put("comm_id", lastId);
        params.put("r", "default/picture/delayDiscuss");
        ApiClient.getInstance().post(params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                commentListView.stopLoading();
                try {
                    Bundle mmap = JsonParser.parseComments(result);
                    int state = mmap.getInt("state");
                    if (state == 1) {
                        ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) mmap.getSerializable("list");
                        if (commentAdapter != null) {
                            commentAdapter.addData(datas);
                        }
                    } else {
                        String message = mmap.getString("message");
                        ToastUtils.show(PublishObjectBase.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

                commentListView.stopLoading();
            }
        });
    }
}
