/*
 * Fills the parts of a post card that every post type shares from a TalkartInfoModel: the author
 * header, photo pager, collapsible body text, artist card, tag chips, interested-users strip, like
 * area, feature menu bar and management table. Subclasses supply the type-specific content through
 * setOneselfData. setData stores the model with its id and author id, then loadData calls each
 * setter in turn. Click listeners read infoModel, publishId and publishUid when tapped, not when
 * bound, so a later bind or updateLove changes what an existing listener acts on. Most taps pass
 * through TalkartVerificationUtil before they open an activity or call the presenter.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.customview.ViewPageLinearLayout;
import com.galveria.talkart.customview.viewpage.TalkartPicViewPage;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.InterestedListBean;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for post holders: a subclass builds the item view, passes it here and implements
 * the per-type hooks, while this class binds every common view. Because RecyclerView reuses
 * holders, each bind resets any state that an earlier post could have left behind.
 */
public abstract class TalkartInfoBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Current post; replaced by setData and updateLove, and read by click listeners at the moment
     * they fire.
     */
    TalkartInfoModel infoModel;
    /**
     * Author id cached in setData; compared with the logged-in uid to hide the follow button and
     * sent as the "fid" extra. setUserInfo calls equals on it, so it must not be null.
     */
    private String publishUid;
    /**
     * Post id cached in setData; passed to the love container and to the interested-users screen.
     */
    private String publishId;

    @BindView(R.id.iv_info_user_logo)
    SimpleDraweeView ivInfoUserLogo;
    @BindView(R.id.iv_info_user_real)
    ImageView ivInfoUserReal;
    @BindView(R.id.tv_info_user_level)
    TalkartLevelTextView tvInfoUserLevel;
    @BindView(R.id.tv_info_user_name)
    TextView tvInfoUserName;
    @BindView(R.id.tv_info_user_focus)
    TextView tv_info_user_focus;
    @BindView(R.id.tv_info_time_address)
    TextView tvInfoTimeAddress;

    /**
     * These five views are found in initView rather than bound by ButterKnife, so findViewById
     * leaves them null when the layout lacks the id. setImage uses them, and only the types that
     * reach setImage need them.
     */
    TalkartPicViewPage vpPublishObjectItemPhoto;
    TextView tvPublishObjectItemPhotoSize;
    LinearLayout ll_publish_object_item_photo_size;
    TextView tvPublishObjectItemPhotoSize1;
    ViewPageLinearLayout llMyViewpager;

    @BindView(R.id.rl_info_body_more)
    RelativeLayout rlInfoBodyMore;
    @BindView(R.id.tv_info_body_context)
    TextView tvInfoBodyContext;
    @BindView(R.id.tv_info_body_more)
    TextView tvInfoBodyMore;
    @BindView(R.id.iv_info_body_more)
    ImageView ivInfoBodyMore;
    /**
     * Toggle direction for the body text: true means the next tap expands it, false means the next
     * tap collapses it.
     */
    private boolean isShowMore = false;
    /**
     * True until the pre-draw listener has measured a nonzero line count for the current text.
     */
    boolean isFirst = true;
    /**
     * Line count of the full, unclipped body text, measured once per bind and reused as the
     * expanded height.
     */
    int contextLineCount = 0;
    /**
     * Number of lines shown while the body is collapsed.
     */
    int contextMaxLinse = 16;

    @BindView(R.id.sd_info_artist)
    RelativeLayout sd_info_artist;
    @BindView(R.id.sd_info_artist_pic)
    SimpleDraweeView sdInfoArtistPic;
    @BindView(R.id.tv_info_artist_name)
    TextView tvInfoArtistName;
    @BindView(R.id.tv_info_artist_content)
    TextView tvInfoArtistContent;
    @BindView(R.id.tv_info_artist_alter)
    TextView tvInfoArtistAlter;

    @BindView(R.id.ll_info_love_container)
    TalkartPraiseView llInfoLoveContainer;
    @BindView(R.id.tv_love)
    ImageView tvLove;

    @BindView(R.id.iv_info_menu_management_pic)
    ImageView ivInfoMenuManagementPic;
    @BindView(R.id.tv_info_menu_management_title)
    TextView tvInfoMenuManagementTitle;
    @BindView(R.id.ll_info_menu_management)
    LinearLayout llInfoMenuManagement;
    @BindView(R.id.iv_info_menu_report_pic)
    ImageView ivInfoMenuReportPic;
    @BindView(R.id.tv_info_menu_report_title)
    TextView tvInfoMenuReportTitle;
    @BindView(R.id.ll_info_menu_report)
    LinearLayout llInfoMenuReport;
    @BindView(R.id.iv_info_menu_redenvelope_pic)
    ImageView ivInfoMenuRedenvelopePic;
    @BindView(R.id.tv_info_menu_redenvelope_title)
    TextView tvInfoMenuRedenvelopeTitle;
    @BindView(R.id.ll_info_menu_redenvelope)
    LinearLayout llInfoMenuRedenvelope;
    @BindView(R.id.iv_info_menu_add_red_pic)
    ImageView ivInfoMenuAddRedPic;
    @BindView(R.id.tv_info_menu_add_red_title)
    TextView tvInfoMenuAddRedTitle;
    @BindView(R.id.ll_info_menu_add_red)
    LinearLayout llInfoMenuAddRed;
    @BindView(R.id.v_info_menu_left_line)
    View vInfoMenuLeftLine;
    @BindView(R.id.v_info_menu_right_line)
    View vInfoMenuRightLine;
    @BindView(R.id.v_holder_info_love_line)
    View v_holder_info_love_line;

    @BindView(R.id.item_holder_info_main_menu)
    TalkartMainMenuView item_holder_info_main_menu;

    @BindView(R.id.tb_holder_info_menu_management)
    InfoFeaturesMenuTableView tb_holder_info_menu_management;
    @BindView(R.id.ll_holder_info_menu_layout)
    LinearLayout ll_holder_info_menu_layout;
    public TalkartInfoPresenter presenter;

    @BindView(R.id.tlv_ex_info_top_menu_tag)
    TagListView tlv_ex_info_top_menu_tag;

    @BindView(R.id.tv_info_title)
    TextView tv_info_title;
    @BindView(R.id.ll_info_love)
    LinearLayout ll_info_love;

    @BindView(R.id.ll_info_interest)
    LinearLayout ll_info_interest;
    @BindView(R.id.tv_info_interest_line)
    TextView tv_info_interest_line;
    @BindView(R.id.ll_info_interest_user)
    LinearLayout ll_info_interest_user;


    /**
     * ButterKnife.bind must run before anything else reads the annotated fields. applyFont then
     * styles the whole item view, and initView fills the five views found by hand.
     */
    public TalkartInfoBaseHolder(Activity activity, View itemView, FragmentManager fragmentManager, TalkartInfoPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(activity, itemView);
        this.presenter = presenter;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        initView();
    }

    public Activity activity;

    /**
     * Called from loadData after the shared views are bound and just before setLoveData, so a
     * subclass can add or adjust its own content last.
     */
    public abstract void setOneselfData(TalkartInfoModel infoModel);

    FragmentManager fragmentManager;

    /**
     * The ids must be cached before loadData because setUserInfo and several listeners read them.
     */
    public void setData(TalkartInfoModel infoModel) {
        this.infoModel = infoModel;
        publishId = infoModel.getId();
        publishUid = infoModel.getUser_id();
        loadData();
    }

    private void initView() {
        vpPublishObjectItemPhoto = itemView.findViewById(R.id.vp_publish_object_item_photo);
        llMyViewpager = itemView.findViewById(R.id.ll_my_viewpager);
        ll_publish_object_item_photo_size = itemView.findViewById(R.id.ll_publish_object_item_photo_size);
        tvPublishObjectItemPhotoSize = itemView.findViewById(R.id.tv_publish_object_item_photo_size);
        tvPublishObjectItemPhotoSize1 = itemView.findViewById(R.id.tv_publish_object_item_photo_size_1);
    }

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * Binds every shared view for the current infoModel in a fixed order. The post type picks
     * which optional sections are built, then the header, body text, menus, subclass content,
     * likes and hotlink follow.
     */
    public void loadData() {
        //设置喜欢
        llInfoLoveContainer.setLoveMoreStartAction(publishId, "action_key_auction_object_love");
        // Both menus start hidden on each bind. setMenu shows the bar again only when features is
        // non-null, and the table appears only when the 7010 button is tapped.
        tb_holder_info_menu_management.setVisibility(View.GONE);
        ll_holder_info_menu_layout.setVisibility(View.GONE);
        // Integer.valueOf throws NumberFormatException when the type is not numeric. Any type
        // outside the listed cases skips the image, artist, interest and tag sections and leaves
        // tv_info_title untouched.
        int key = Integer.valueOf(infoModel.getType());
        switch (key) {
            case 1:
            case 2:
            case 6:
            case 7:
                setImage();
                setArtistInfo();
                setUserInterest();//设置用户感兴趣
                setTag(infoModel.getTaglist());
                tv_info_title.setVisibility(View.GONE);
                break;
            // Types 10 and 11 also show the title when one is present, and setTag leaves out the
            // author chip for them.
            case 10:
            case 11:
                setImage();
                setArtistInfo();
                setUserInterest();//设置用户感兴趣
                setTag(infoModel.getTaglist());
                String title = infoModel.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    tv_info_title.setText(title);
                    tv_info_title.setVisibility(View.VISIBLE);
                } else {
                    tv_info_title.setVisibility(View.GONE);
                }
                break;
        }
        setUserInfo();
        String content = infoModel.getContent();
        // Resets the collapse state left by a previously bound post. maxLines goes to MAX_VALUE so
        // that the pre-draw pass below measures the full line count instead of a clipped one.
        isFirst = true;
        isShowMore = false;
        tvInfoBodyContext.setMaxLines(Integer.MAX_VALUE);
        tvInfoBodyContext.setEllipsize(null);
        tvInfoBodyMore.setText("展开全部");
        ivInfoBodyMore.setRotation(0);
        tvInfoBodyContext.setText(content);
        // Line count is only known after layout, so it is read just before drawing. With 20 lines
        // against the 16-line limit, the text is cut to 16 with an ellipsis, the "more" row is
        // shown and isShowMore becomes true so that the next tap expands. With 10 lines the row is
        // hidden.
        tvInfoBodyContext.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (isFirst) {
                            contextLineCount = tvInfoBodyContext.getLineCount();
                            if (contextLineCount > contextMaxLinse) {
                                tvInfoBodyContext.setMaxLines(contextMaxLinse);
                                tvInfoBodyContext
                                        .setEllipsize(TextUtils.TruncateAt.END);
                                rlInfoBodyMore.setVisibility(View.VISIBLE);
                                isShowMore = true;
                            } else {
                                rlInfoBodyMore.setVisibility(View.GONE);
                            }

                            // A count of 0 means the text has not been laid out yet. The listener
                            // then stays attached and measures again on the next pre-draw,
                            // removing itself only after a real count.
                            if (contextLineCount != 0) {
                                isFirst = false;
                                tvInfoBodyContext.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                        }
                        // Returning true lets the current frame draw without waiting.
                        return true;
                    }
                });
        // Each tap flips between the two states. When isShowMore is true, the text expands to
        // contextLineCount lines, the label becomes "收起详情" and the arrow turns 180 degrees.
        // Otherwise the text collapses to contextMaxLinse lines with an ellipsis and the arrow
        // returns to 0. Pivots are set to the arrow's centre so that it spins in place, and
        // anything thrown while rotating is ignored.
        rlInfoBodyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowMore) {
                    tvInfoBodyContext
                            .setEllipsize(TextUtils.TruncateAt.END);
                    tvInfoBodyContext.setMaxLines(contextMaxLinse);
                    tvInfoBodyMore.setText("展开全部");
                    try {
                        ivInfoBodyMore.setPivotX(ivInfoBodyMore
                                .getWidth() / 2);
                        ivInfoBodyMore.setPivotY(ivInfoBodyMore
                                .getHeight() / 2);
                        ivInfoBodyMore.setRotation(0);
                    } catch (Exception e) {
                    }
                } else {
                    // Expands to the measured count rather than MAX_VALUE, so the expanded height
                    // is exactly the full text.
                    tvInfoBodyContext.setMaxLines(contextLineCount);
                    tvInfoBodyMore.setText("收起详情");
                    try {
                        ivInfoBodyMore.setPivotX(ivInfoBodyMore
                                .getWidth() / 2);
                        ivInfoBodyMore.setPivotY(ivInfoBodyMore
                                .getHeight() / 2);
                        ivInfoBodyMore.setRotation(180);
                    } catch (Exception e) {
                    }
                }
                isShowMore = !isShowMore;
            }
        });

        // The bar gets one button per feature; the table is filled now but stays hidden until the
        // management button is tapped. Tab clicks go straight to the presenter.
        setMenu(infoModel.getFeatures());
        tb_holder_info_menu_management.setData(infoModel.getFeatureGroups(), new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                presenter.featureMenuOnClick(featureGroup);
            }
        });
        setOneselfData(infoModel);
        setLoveData();

        // When hotlink is null, the main menu view is left as it was.
        MainMenuBean hotlink = infoModel.getHotlink();

        if (hotlink!=null&&item_holder_info_main_menu != null) {
            item_holder_info_main_menu.setData(hotlink, activity);
        }
    }


    /**
     * Fills the author header: level, avatar, verified badge, display name, relative time and
     * address, and the follow button with its confirmation flow.
     */
    private void setUserInfo() {
        String level = infoModel.getLevel();
        tvInfoUserLevel.setText("Lv" + level);
        String logo = infoModel.getLogo();
        ivInfoUserLogo.setImageURI(Uri.parse(logo));
        String real = infoModel.getReal();
        ivInfoUserLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the stored value exceeds 5, the tap only sends an "is_forbidden" broadcast
                // and opens nothing.
                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                // The profile opens only once verification calls back, and it uses publishUid as
                // read at that moment.
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                        intent.putExtra("fid", publishUid);
                        activity.startActivity(intent);
                    }
                });
            }
        });
        // The badge shows only for the exact string "1"; null or any other value hides it.
        if (real != null && real.equals("1")) {
            ivInfoUserReal.setVisibility(View.VISIBLE);
        } else {
            ivInfoUserReal.setVisibility(View.GONE);
        }
        String nickname = infoModel.getNickname();
        String remark = infoModel.getRemark();
        // A non-empty remark takes the place of the nickname.
        if (remark != null && !TextUtils.isEmpty(remark)) {
            tvInfoUserName.setText(remark);
        } else {
            tvInfoUserName.setText(nickname);
        }
        String add_time = infoModel.getAdd_time();
        // Turns add_time into text relative to now, and joins it to a non-empty address with "·".
        String before = TalkartTimeUtil.currentTimeDiff(new Date(), TalkartTimeUtil.timeToDate(add_time));
        String address = infoModel.getAddress();
        if (!TextUtils.isEmpty(address)) {
            tvInfoTimeAddress.setText(before + "·" + address);
        } else {
            tvInfoTimeAddress.setText(before);
        }
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        // The user's own post hides the follow button. Otherwise the label and colour follow
        // isFeed, where 1 means already followed.
        if (publishUid.equals(uid)) {
            tv_info_user_focus.setVisibility(View.GONE);
        } else {
            if (infoModel.getIsFeed() == 1) {
                tv_info_user_focus.setText("已关注");
                tv_info_user_focus.setBackgroundColor(ContextCompat.getColor(activity,R.color.shuohua_gray_16));
            } else {
                tv_info_user_focus.setText("+关注");
                tv_info_user_focus.setBackgroundColor(ContextCompat.getColor(activity,R.color.talkary_yellow));
            }
            tv_info_user_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // isFeed is checked when verification calls back, not when the button
                            // was bound. If the user already follows, a confirm dialog appears
                            // whose first button, index 0 "取消关注", runs requestAttention to
                            // unfollow; any choice dismisses it. If not, requestAttention follows
                            // straight away.
                            if (infoModel.getIsFeed() == 1) {
                                TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(activity);
                                talkartAlertDialog.setContent("你确定要取消关注此人上新作提醒吗？");
                                TalkartAlertButton unfollowButton = new TalkartAlertButton();
                                unfollowButton.setText("取消关注");
                                TalkartAlertButton keepButton = new TalkartAlertButton();
                                keepButton.setText("先留着");
                                talkartAlertDialog.setButtons(unfollowButton, keepButton);
                                talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                    @Override
                                    public void onAlertDialogClick(int i) {
                                        if (i == 0) {
                                            requestAttention();
                                        }
                                        talkartAlertDialog.dismiss();
                                    }
                                });
                                talkartAlertDialog.show();
                            } else {
                                requestAttention();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Sets up the photo/video pager with its "current/total" counter. getPic must not be null; the
     * counter row is hidden only when there is exactly one picture, and it is shown for zero
     * pictures.
     */
    private void setImage() {
        if (infoModel.getPic().size() == 1) {
            ll_publish_object_item_photo_size.setVisibility(View.GONE);
        } else {
            ll_publish_object_item_photo_size.setVisibility(View.VISIBLE);
        }
        vpPublishObjectItemPhoto.setPic(infoModel.getMovie(),infoModel.getThumb(),infoModel.getPic(), "/64_", "/64_", fragmentManager);
        // Adds a listener each bind rather than replacing one. Every listener writes the same
        // 1-based text, so the counter stays right.
        vpPublishObjectItemPhoto
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Evaluated left to right, integer addition first: position 2 gives 3,
                        // then "3".
                        tvPublishObjectItemPhotoSize.setText(position + 1 + "");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        // Sets the denominator, so with 5 media items and the first page showing, the pair reads
        // "1" and "/5".
        tvPublishObjectItemPhotoSize1.setText("/" + vpPublishObjectItemPhoto.getMultimediaSize());

    }
    /**
     * Shows the artist card when the model has an artist, and hides it when the artist is null.
     * Also reused by setArtist after the artist changes.
     */
    private void setArtistInfo() {
        ArtistBean artist = infoModel.getArtist();
        if (artist != null) {
            sd_info_artist.setVisibility(View.VISIBLE);
            String aid = artist.getId();
            String logo = artist.getLogo();
            String name = artist.getName();
            String resume = artist.getResume();
            Uri uri = Uri.parse(logo);
            sdInfoArtistPic.setImageURI(uri);
            tvInfoArtistName.setText("艺术家 " + name + " 详情");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_artist_arrow);
            // setCompoundDrawables draws nothing useful without bounds, so the arrow is sized here
            // to 13dp square.
            drawable.setBounds(0, 0, DensityUtils.dip2px(activity, 13), DensityUtils.dip2px(activity, 13));
            tvInfoArtistName.setCompoundDrawables(null, null, drawable, null);
            tvInfoArtistContent.setText(resume);
            sd_info_artist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExhibitionArtistInfoActivity.class);
                    intent.putExtra("artist", aid);
                    activity.startActivity(intent);
                }
            });
            tvInfoArtistAlter.setVisibility(View.VISIBLE);
            tvInfoArtistAlter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the model as it is at tap time, so an artist set later through
                    // setArtist is included.
                    presenter.artistAlter(infoModel);
                }
            });

        }else {
            sd_info_artist.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the chip row from scratch: an author chip for types other than "10" and "11", one
     * chip per tag, then an "添加标签" chip when getIsTagAvaiable() is 1. list must not be null
     * because the for-each loop dereferences it.
     */
    public void setTag(List<TagList> list) {
        tlv_ex_info_top_menu_tag.removeAllViews();
        String type = infoModel.getType();
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (!type.equals("10") && !type.equals("11")) {
            // Unlike the tag chips, the author chip keeps its image view visible.
            View author_view = inflater.inflate(R.layout.layout_info_tag_artist, null, false);
            author_view.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_16), 5));
            TextView textView = author_view.findViewById(R.id.text);
            textView.setText(infoModel.getAuthor());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searches for the author as read at tap time.
                    presenter.startSearch(infoModel.getAuthor());
                }
            });
            DensityUtils.applyFont(activity, author_view);
            tlv_ex_info_top_menu_tag.addView(author_view);
        }

        // Each chip searches for its own tag name, captured per iteration.
        for (TagList bean : list) {
            View view = inflater.inflate(R.layout.layout_info_tag_artist, null, false);
            ImageView imageView = view.findViewById(R.id.image);
            imageView.setVisibility(View.GONE);
            view.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_16), 5));
            TextView textView = view.findViewById(R.id.text);
            textView.setText(bean.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.startSearch(bean.getName());
                }
            });
            DensityUtils.applyFont(activity, view);
            tlv_ex_info_top_menu_tag.addView(view);
        }
        UserInfoBean.getUserInfo(activity).getUid();
        if (infoModel.getIsTagAvaiable() == 1) {
            View add_view = inflater.inflate(R.layout.layout_info_tag_artist, null, false);
            ImageView imageView = add_view.findViewById(R.id.image);
            imageView.setVisibility(View.GONE);
            TextView textView = add_view.findViewById(R.id.text);
            textView.setText("添加标签");
            // View.setBackground exists only from API 16 (Jelly Bean), so older versions use
            // setBackgroundDrawable. The add chip is outlined rather than filled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                add_view.setBackgroundDrawable(DrawableUtil.strokeRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_14), 1, 5));
            } else {
                add_view.setBackground(DrawableUtil.strokeRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_14), 1, 5));
            }
            DensityUtils.applyFont(activity, add_view);
            add_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showAddLableMenu();
                }
            });
            tlv_ex_info_top_menu_tag.addView(add_view);
        }
    }

    /**
     * The heart is selected only when isPraise is 1. The liker list and its divider show only for
     * a non-null, non-empty list.
     */
    private void setLoveData() {
        if (infoModel.getIsPraise() == 1) {
            tvLove.setSelected(true);
        } else {
            tvLove.setSelected(false);
        }
        List<LoveModel> love_list = infoModel.getLove_list();
        if (love_list != null && love_list.size() > 0) {
            ll_info_love.setVisibility(View.VISIBLE);
            v_holder_info_love_line.setVisibility(View.VISIBLE);
            llInfoLoveContainer.setLoves(love_list);
        } else {
            ll_info_love.setVisibility(View.GONE);
            v_holder_info_love_line.setVisibility(View.GONE);
        }
    }
    //设置用户感兴趣
    private void setUserInterest() {
        // A null or empty list hides the whole section and skips everything below.
        List<InterestedListBean> interested_list = infoModel.getInterested_list();
        if (interested_list == null || interested_list.size() == 0) {
            ll_info_interest.setVisibility(View.GONE);
            return;
        }
        //设置用户介绍
        String author = infoModel.getAuthor();
        // The intro line is rewritten only for a non-empty author; otherwise the text view keeps
        // its earlier content.
        if (!TextUtils.isEmpty(author)) {
            String message = activity.getResources().getString(R.string.object_show_interest_line);
            String s = String.format(message, author);
            tv_info_interest_line.setText(s);
        }
        //设置有多少个人感兴趣
        int interestedNum = infoModel.getInterested_num();
        ll_info_interest.setVisibility(View.VISIBLE);
        ll_info_interest_user.removeAllViews();
        // Shows at most 6 avatars: a list of 9 gives 6, a list of 4 gives 4.
        int length = interested_list.size() > 6 ? 6 : interested_list.size();
        for (int i = 0; i < length; i++) {
            InterestedListBean userListBean = interested_list.get(i);
            String real = userListBean.getReal();
            String uid = userListBean.getUser_id();
            String user_logo = userListBean.getUser_logo();
            // Inflated without a parent, so its size comes from the LayoutParams passed to addView
            // below.
            View logoView = LayoutInflater.from(activity).inflate(R.layout.layout_real_logo, null);
            RelativeLayout rl_logo = (RelativeLayout) logoView.findViewById(R.id.rl_logo);
            //用户头像
            SimpleDraweeView iv_logo = (SimpleDraweeView) logoView.findViewById(R.id.iv_logo);
            //是否是大咖
            ImageView iv_real = (ImageView) logoView.findViewById(R.id.iv_real);
            if (real != null && real.equals("1")) {
                iv_real.setVisibility(View.VISIBLE);
            } else {
                iv_real.setVisibility(View.GONE);

            }
            //设置大头像的的缩放模式为FIT_XY
            iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置大头像的的Logo为默认头像
            iv_logo.setImageResource(R.drawable.icon_head_default);
            //設置大頭像的點擊监听
            iv_logo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same gate as the header avatar: above 5 only the "is_forbidden" broadcast is
                    // sent.
                    if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                        activity.sendBroadcast(new Intent("is_forbidden"));
                        return;
                    }
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                            // Each avatar opens the profile of its own user, captured per
                            // iteration.
                            intent.putExtra("fid", uid);
                            activity.startActivity(intent);
                        }
                    });
                }
            });
            //设置头像
            iv_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(user_logo)));

            // Two different dip2px helpers both give a 41dp square, with a 1dp gap on the right.
            int widthPixels = DensityUtils.dip2px(activity, 41);
            int heightPixels = DensityUtil.dip2px(activity, 41);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, heightPixels
            );
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(activity, 1), 0);

            ll_info_interest_user.addView(logoView, layoutParams);
        }
        //在增加一个 显示多少个人感兴趣的view
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        TextView interest = new TextView(activity);
        interest.setMaxLines(1);
        interest.setGravity(Gravity.RIGHT);
        interest.setLayoutParams(layoutParams);
        interest.setPadding(0, 0, 15, 0);
        interest.setTextColor(activity.getResources().getColor(
                R.color.create_group_bg));
        interest.setTextSize(12);
        interest.setText(interestedNum + "人,聊聊看>");
        interest.setTypeface(MyApplication.face);
        interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The count is sent as a String extra, prefixed with an empty string.
                        Intent intent = new Intent(activity, IdemtifyInfoActivity.class);
                        intent.putExtra("id", publishId);
                        intent.putExtra("action", "action_key_enthusiasts");
                        intent.putExtra("interestedNum", "" + interestedNum);
                        activity.startActivity(intent);
                    }
                });
            }
        });
        ll_info_interest_user.addView(interest);
    }


    /**
     * Builds the feature bar: one button per feature, split by 1px lines. A null list returns
     * early, so the bar stays hidden as loadData left it.
     */
    private void setMenu(List<TalkartInfoModel.Features> list) {
        if (list == null) {
            return;
        }
        // Captured now and used later by the 7013 listener, so a later rebind does not change
        // them.
        final String type = infoModel.getType();
        final String infoId = infoModel.getId();
        //设置点击监听
        ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        ll_holder_info_menu_layout.removeAllViews();
        // The bar gets a fixed height of 40dp.
        int layoutHeight = DensityUtils.dip2px(activity, 40);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                layoutHeight
        );
        ll_holder_info_menu_layout.setLayoutParams(layoutParams);

        for (TalkartInfoModel.Features features : list) {
            // A separator goes before every button except the first, so 3 features give button,
            // line, button, line, button: 5 children.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                //在前方添加一条线
                View line = new View(activity);
                line.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(line, lineParams);
            }
            InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
            infoFeaturesMenuView.setTextView(features.getTitle());
            infoFeaturesMenuView.setImageView(features.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);
            // sort picks the action. Any code other than 7010–7014 gets a button with no click
            // listener.
            switch (features.getSort()) {
                case 7010://管理
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The open/closed state is kept in the feature's select flag, where 1
                            // means open. Each tap shows or hides the management table and swaps
                            // between the plain and selected icons.
                            if (features.getSelect() == 1) {
                                tb_holder_info_menu_management.setVisibility(View.GONE);
                                infoFeaturesMenuView.setImageView(features.getIcon());
                                features.setSelect(0);
                            } else {
                                tb_holder_info_menu_management.setVisibility(View.VISIBLE);
                                infoFeaturesMenuView.setImageView(features.getIconed());
                                features.setSelect(1);
                            }
                        }
                    });
                    break;
                case 7011://投诉
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    complaints();
                                }
                            });
                        }
                    });
                    break;
                case 7012://分享
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    presenter.sendShare();
                                }
                            });
                        }
                    });
                    break;
                case 7013://红赏
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    TalkartRedShowCreateActivity.startRedShowCreste(activity, infoId, type);
                                }
                            });
                        }
                    });
                    break;
                case 7014://评论
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Here the over-5 case posts MessageEvent(39168) on the bus instead of
                            // sending a broadcast.
                            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                                Bus.get().post(new MessageEvent(39168));
                                return;
                            }
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    // Comments on the post itself, with -1 and null as arguments.
                                    presenter.sendComment(-1, null);
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    //点击功能按钮后更新view
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        // Lets the management table redraw the group it was given.
        tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
    }

    /**
     * Above 5, shows a toast and stops. Otherwise opens the complaint screen for a result with
     * request code 1235, and that result is delivered to the activity's onActivityResult.
     */
    public void complaints() {
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
            ToastUtil.makeText(activity, activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            return;
        }
        String id = infoModel.getId();
        String user_id = infoModel.getUser_id();
        Intent intent = new Intent(activity, ComplaintReasonActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("userId",user_id);
        activity.startActivityForResult(intent,1235);
    }

    public void updateComplaints() {
        // Stores getGrade_num() + 1 through setGenre and marks the post complained. Only the model
        // changes; no view is refreshed here.
        int num = infoModel.getGrade_num() + 1;
        infoModel.setGenre(num);
        infoModel.setIsComplain(1);
    }

    /**
     * Swaps in the new model but refreshes only the like area. The other views keep the old data,
     * while listeners that read infoModel see the new one. publishId and publishUid are not
     * updated.
     */
    public void updateLove(TalkartInfoModel infoModel) {
        this.infoModel = infoModel;
        setLoveData();
    }

    //关注
    private void requestAttention() {
        // Follows or unfollows the author by toggling isFeed. The local flag and label change
        // before the request is sent, and requestFailure does nothing, so the toggled state
        // remains even when the request fails. The button colour is not changed here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        map.put("token", UserInfoBean.getUserInfo(activity).getToken());
        map.put("r", "default/set/rss");
        map.put("author", infoModel.getUser_id());
        if (infoModel.getIsFeed() == 0) {
            // Type "1" is sent when not following (follow), and "2" when following (unfollow).
            map.put("type", "1");
            infoModel.setIsFeed(1);
            tv_info_user_focus.setText("已关注");
        } else {
            map.put("type", "2");
            infoModel.setIsFeed(0);
            tv_info_user_focus.setText("+关注");
        }
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");
                    // Only a state of 1 together with a "rewid" field opens the red-envelope
                    // popup, which is created once and reused. A malformed response is only
                    // printed.
                    if (state == 1 && jsonObject.has("rewid")) {
                        String rewid = jsonObject.optString("rewid");
                        String uname = jsonObject.optString("uname");
                        String ulogo = jsonObject.optString("ulogo");
                        String message = jsonObject.optString("message");
                        if (talkartRedEnvelopePop == null) {
                            talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
                        }
                        talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);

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

    /**
     * Created on first need in requestAttention and reused after that.
     */
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    /**
     * Updates the model's artist, then rebuilds only the artist card.
     */
    public void setArtist(ArtistBean artistBean){
        infoModel.setArtist(artistBean);
        setArtistInfo();
    }
}
