/*
 * Binds the header of an artist detail list: the banner, logo, name, resume excerpt, interest
 * count, likes, and two horizontal sliding sections for works and comments. The constructor binds
 * views and sets up both sliding lists. The hosting code then calls setData with a string map of
 * artist fields plus lists; setData fills the views, builds the feature menu through setMenu, and
 * wires click handlers. Tapping the interest button runs addArtist, which posts to the server and,
 * on success, rewrites the same map so later taps send the opposite request. infoId is set only in
 * setData, so complaints and the red-envelope action depend on setData having run first.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.presenter.ExArtistInfoPresenter;
import com.galveria.talkart.exhibition.view.activity.ExCommentsInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionLabelActivity;
import com.galveria.talkart.exhibition.view.adapter.ExArtisWorkAdapter;
import com.galveria.talkart.exhibition.view.adapter.ExCommentAdapter;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View holder for one header row; it keeps the adapters across setData calls so a rebind reuses
 * them instead of replacing them.
 */
public class ExArtistInfoTopHolder extends RecyclerView.ViewHolder {
    private Activity activity;
    /**
     * Created lazily on the first non-empty works list; later setData calls keep this adapter and
     * the list it was built with.
     */
    private ExArtisWorkAdapter artisWorkAdapter;
    /**
     * Created lazily on the first non-empty comments list and refreshed with
     * exCommentAdapter.setData on every later bind.
     */
    private ExCommentAdapter exCommentAdapter;
    /**
     * Receives feature-table clicks and opens the share and comment dialogs for this header.
     */
    private ExArtistInfoPresenter presenter;

    @BindView(R.id.rl_ex_field_info_top_content)
    RelativeLayout rl_ex_field_info_top_content;
    @BindView(R.id.tv_ex_field_info_top_content)
    TextView tvExFieldInfoTopContent;
    @BindView(R.id.tv_ex_field_info_top_content_more)
    TextView tvExFieldInfoTopContentMore;
    @BindView(R.id.tv_ex_artis_info_top_interested)
    TextView tvExArtisInfoTopInterested;
    @BindView(R.id.iv_ex_artis_info_top_img)
    SimpleDraweeView ivExArtisInfoTopImg;
    @BindView(R.id.iv_ex_artis_info_top_logo)
    SimpleDraweeView ivExArtisInfoTopLogo;
    @BindView(R.id.tv_ex_org_info_top_title)
    TextView tvExOrgInfoTopTitle;
    @BindView(R.id.tv_ex_field_info_top_name)
    TextView tvExFieldInfoTopName;
    @BindView(R.id.tv_ex_field_info_top_mark)
    TextView tvExFieldInfoTopMark;
    @BindView(R.id.iv_ex_love)
    ImageView ivExLove;
    @BindView(R.id.ll_ex_love_container)
    TalkartPraiseView llExLoveContainer;
    @BindView(R.id.iv_ex_field_info_title)
    ImageView ivExFieldInfoTitle;
    @BindView(R.id.item_holder_info_main_menu)
    TalkartMainMenuView item_holder_info_main_menu;
    @BindView(R.id.tv_ex_add_trip)
    TextView tvExAddTrip;
    @BindView(R.id.v_ex_field_info_love)
    View v_ex_field_info_love;
    @BindView(R.id.v_ex_field_info_love_line)
    View v_ex_field_info_love_line;
    @BindView(R.id.ll_holder_info_menu_layout)
    LinearLayout ll_holder_info_menu_layout;
    @BindView(R.id.tb_holder_info_menu_management)
    InfoFeaturesMenuTableView tb_holder_info_menu_management;

    /**
     * Container of the works sliding section; its title, more link and list are looked up inside
     * it, not in itemView.
     */
    View ex_works;
    TextView worksTitle, worksMore;
    RecyclerView worksRecyclerview;

    /**
     * Container of the comments sliding section, built from the same child ids as ex_works.
     */
    View ex_comments;
    TextView commentsTitle, commentsMore;
    RecyclerView commentsRecyclerview;

    /**
     * Artist id copied from topmap in setData and read later by complaints and the sort-7013 menu
     * action; it stays null until setData has run.
     */
    private String infoId;
    /**
     * Fixed info type sent with complaints and to the red-envelope screen together with infoId.
     */
    private String infoType = "110";

    public ExArtistInfoTopHolder(View itemView, Activity activity, ExArtistInfoPresenter presenter) {
        super(itemView);
        this.activity = activity;
        this.presenter = presenter;
        // Fonts are applied to the whole item tree before binding, so the bound views already
        // carry them.
        DensityUtils.applyFont(activity, itemView);
        // ButterKnife must bind before any @BindView field is used, such as tvExOrgInfoTopTitle at
        // the end of the constructor.
        ButterKnife.bind(this, itemView);

        // Both sections reuse the same child ids, so each lookup is scoped to its own container; a
        // search from itemView would return the first match for both.
        ex_works = itemView.findViewById(R.id.ex_works);
        worksTitle = (TextView)ex_works.findViewById(R.id.tv_ex_sliding_title);
        worksTitle.setText("作品");
        worksMore = (TextView)ex_works.findViewById(R.id.tv_ex_sliding_more);
        worksMore.setText("更多");
        worksRecyclerview = (RecyclerView)ex_works.findViewById(R.id.rv_ex_sliding_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        worksRecyclerview.setLayoutManager(manager);
        // Only the works list gets the 10dp trailing gap; the comments list is set up without any
        // decoration.
        worksRecyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(activity, 10)));

        ex_comments = itemView.findViewById(R.id.ex_comments);
        commentsTitle = (TextView)ex_comments.findViewById(R.id.tv_ex_sliding_title);
        commentsTitle.setText("评论");
        commentsMore = (TextView)ex_comments.findViewById(R.id.tv_ex_sliding_more);
        commentsMore.setText("更多");
        commentsRecyclerview = (RecyclerView)ex_comments.findViewById(R.id.rv_ex_sliding_recyclerview);
        LinearLayoutManager manager1 = new LinearLayoutManager(activity);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        commentsRecyclerview.setLayoutManager(manager1);

        tvExOrgInfoTopTitle.setText("展览");
    }

    /**
     * Item decoration that pushes every item's right edge out by a fixed number of pixels.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

        private int space;

        public SpaceItemDecoration(int space) {
            super();
            this.space = space;
        }

        /**
         * Only outRect.right is set, so each item, the last one included, gets the gap on its
         * right and no offset on the other sides. With space 30, two items sit 30px apart.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    /**
     * Fills the header from topmap and the given lists; a null topmap leaves every view as it was.
     * A null or empty loves, comments or works list hides that section, and a null bean leaves the
     * main menu untouched.
     */
    public void setData(HashMap<String, String> topmap, List<Map<String, String>> works, ArrayList<LoveModel> loves, final ArrayList<CommentsModel> comments, List<TalkartInfoModel.Features> features, List<TalkartInfoModel.FeatureGroup> featureGroups, MainMenuBean bean) {
        if (topmap == null) {
            return;
        }
        if (loves != null && loves.size() != 0) {
            v_ex_field_info_love_line.setVisibility(View.VISIBLE);
            v_ex_field_info_love.setVisibility(View.VISIBLE);
            llExLoveContainer.setLoves(loves);
            // The more-likes action is keyed by the artist id together with the fixed key string.
            llExLoveContainer.setLoveMoreStartAction(topmap.get("id"), "ex_key_auction_author_love");
        } else {
            v_ex_field_info_love.setVisibility(View.GONE);
            v_ex_field_info_love_line.setVisibility(View.GONE);
        }
        if (bean != null && item_holder_info_main_menu != null) {
            item_holder_info_main_menu.setData(bean, activity);
        }

        // Stored here so the menu callbacks and complaints, which run later, can read the artist
        // id.
        infoId = topmap.get("id");

        if (comments != null && comments.size() != 0) {
            ex_comments.setVisibility(View.VISIBLE);
            commentsTitle.setText("评论");
            commentsMore.setText("更多");
            // The adapter and the more-comments click listener are created together on the first
            // non-empty list; the listener keeps using the id from the topmap of that first bind.
            if (exCommentAdapter == null) {
                exCommentAdapter = new ExCommentAdapter(activity, topmap.get("id"), "artist" , topmap.get("name"));
                commentsRecyclerview.setAdapter(exCommentAdapter);
                commentsMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExCommentsInfoActivity.start(activity, topmap.get("id"), "artist", "更多评论");
                    }
                });
            }
            // Runs on every non-empty bind, so new comment data reaches the existing adapter.
            exCommentAdapter.setData(comments);
        } else {
            ex_comments.setVisibility(View.GONE);
        }

        // Only the exact string "1" disables the like icon; a null, empty or any other value
        // leaves it enabled.
        String praise = topmap.get("ispraise");
        if (!TextUtils.isEmpty(praise) && praise.equals("1")) {
            ivExLove.setEnabled(false);
        } else {
            ivExLove.setEnabled(true);
        }
        final String id = topmap.get("id");
        final String logo = topmap.get("logo");
        final String name = topmap.get("name");
        final String banner = topmap.get("banner");
        String birthTime = topmap.get("birthtime");
        final String isMyFaverote = topmap.get("ismyfaverote");
        final String faverotNum = topmap.get("faverotnum");
        String isCommnet = topmap.get("iscommnet");

        ivExArtisInfoTopImg.setImageURI(Uri.parse(banner));
        String logowidth = topmap.get("logowidth");
        String logoheight = topmap.get("logoheight");
        final String periphery = topmap.get("periphery");
        // The more link shows only when periphery is non-empty; it opens the web screen with
        // periphery and the artist name.
        if (!TextUtils.isEmpty(periphery)) {
            tvExFieldInfoTopContentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TalkartWebActivity.start(activity, periphery, name);
                }
            });
            tvExFieldInfoTopContentMore.setVisibility(View.VISIBLE);
        } else {
            tvExFieldInfoTopContentMore.setVisibility(View.GONE);
        }
        // Logo sizing: the longer side becomes 100dp and the other side is scaled by the ratio,
        // multiplying before dividing so integer division loses less. If dip2px(100) gives 300 and
        // the logo is 300 wide by 600 high, height is 300 and width is 300*300/600 = 150.
        try {
            int width = Integer.valueOf(logowidth);
            int height = Integer.valueOf(logoheight);
            if (height > width) {
                ivExArtisInfoTopLogo.getLayoutParams().height = DensityUtils.dip2px(activity, 100);
                ivExArtisInfoTopLogo.getLayoutParams().width = (DensityUtils.dip2px(activity, 100) * width) / height;
            } else {
                ivExArtisInfoTopLogo.getLayoutParams().width = DensityUtils.dip2px(activity, 100);
                ivExArtisInfoTopLogo.getLayoutParams().height = (DensityUtils.dip2px(activity, 100) * height) / width;
            }
            ivExArtisInfoTopLogo.setImageURI(Uri.parse(logo));
        } catch (Exception e) {
            e.printStackTrace();
            ivExArtisInfoTopLogo.setImageURI(Uri.parse(""));
        }

        tvExFieldInfoTopName.setText(name);
        tvExFieldInfoTopMark.setText(birthTime);

        // Set on every bind, so the works more link always opens the label screen for the current
        // name and id, even while the works section is hidden.
        worksMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ExhibitionLabelActivity.class);
                intent.putExtra("artistName", name);
                intent.putExtra("artistId", id);
                activity.startActivity(intent);
            }
        });
        if (works != null && works.size() != 0) {
            ex_works.setVisibility(View.VISIBLE);
            // Only the first non-empty works list builds an adapter; a later bind with different
            // works keeps showing the first list.
            if (artisWorkAdapter == null) {
                artisWorkAdapter = new ExArtisWorkAdapter(activity, works, id, name);
                worksRecyclerview.setAdapter(artisWorkAdapter);
            }
        } else {
            ex_works.setVisibility(View.GONE);
        }

        // The label reflects the map's ismyfaverote value; addArtist calls setMyfaverote again
        // after a successful toggle.
        setMyfaverote(isMyFaverote);
        // The interest action runs inside the verification callback, so addArtist is called only
        // when that utility invokes the callback.
        tvExAddTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // topmap is passed itself, not a copy, so the change addArtist makes is
                        // visible to the next tap.
                        addArtist(name, topmap);
                    }
                });
            }
        });
        setFaverotnum(faverotNum);
        String content = "";
        // If converting the resume throws, content stays empty and the resume section is hidden
        // below.
        try {
            content = Html.fromHtml(topmap.get("resume")).toString();
        } catch (Exception e) {

        }
        if (content.length() == 0) {
            rl_ex_field_info_top_content.setVisibility(View.GONE);
        } else {
            rl_ex_field_info_top_content.setVisibility(View.VISIBLE);
            tvExFieldInfoTopContent.setTypeface(MyApplication.face);
            TextPaint paint = tvExFieldInfoTopContent.getPaint();
            float widths = tvExFieldInfoTopContent.getTextSize() * 5;
//            maxWidth = max width * line - indentation - ellipse width;
            CharSequence text = TextUtils.ellipsize(content, paint, (DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 30)) * 3 - widths, TextUtils.TruncateAt.END);
            tvExFieldInfoTopContent.setText(text);
        }

        setMenu(features);

        // Tab clicks in the feature table are forwarded to the presenter, which can push changes
        // back through updateFeatureGroup.
        tb_holder_info_menu_management.setData(featureGroups, new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                presenter.featureMenuOnClick(featureGroup);
            }
        });

        // The table starts hidden on every bind; only the sort-7010 menu item shows it.
        tb_holder_info_menu_management.setVisibility(View.GONE);
    }

    /**
     * 设置功能
     *
     * @param features
     */
    private void setMenu(List<TalkartInfoModel.Features> features) {
        // A null list hides the menu row, while an empty list shows a 40dp row with no items.
        if (features == null) {
            ll_holder_info_menu_layout.setVisibility(View.GONE);
            return;
        }
        ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        // Clearing first keeps a rebind from adding a second set of items and dividers.
        ll_holder_info_menu_layout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 40));
        ll_holder_info_menu_layout.setLayoutParams(layoutParams);

        for (final TalkartInfoModel.Features feature : features) {
            // A 1px divider goes before every item except the first, so n items get n-1 dividers.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                View view = new View(activity);
                view.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(view, layoutParams1);
            }

            final InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
            infoFeaturesMenuView.setTextView(feature.getTitle());
            infoFeaturesMenuView.setImageView(feature.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);

            // Each sort value gets its own click action; an item whose sort matches no case is
            // shown but does nothing when tapped.
            switch (feature.getSort()) {
                case 7010:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the feature table and switches the icon, storing the state
                            // in the feature's select field on the model object, not in the view.
                            if (feature.getSelect() == 1) {
                                tb_holder_info_menu_management.setVisibility(View.GONE);
                                infoFeaturesMenuView.setImageView(feature.getIcon());
                                feature.setSelect(0);
                            } else {
                                tb_holder_info_menu_management.setVisibility(View.VISIBLE);
                                infoFeaturesMenuView.setImageView(feature.getIconed());
                                feature.setSelect(1);
                            }
                        }
                    });
                    break;
                case 7011:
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
                case 7012:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    presenter.showShareDialog();
                                }
                            });
                        }
                    });
                    break;
                case 7013:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    TalkartRedShowCreateActivity.startRedShowCreste(activity, infoId, infoType);
                                }
                            });
                        }
                    });
                    break;
                case 7014:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same getMilliseconds() > 5 check as complaints; when it holds, a bus
                            // event is posted and verification is not started.
                            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                                // user is banned
                                Bus.get().post(new MessageEvent(39168));
                            } else {
                                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                    @Override
                                    public void verficationCallback() {
                                        presenter.showCommentDialog();
                                    }
                                });
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Passes a changed feature group through to the table so it can redraw that group.
     */
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
    }

    /**
     * 投诉
     */
    public void complaints() {
        // When getMilliseconds() exceeds 5 the user only sees the banned message, and no screen is
        // opened.
        if(UserInfoBean.getUserInfo(activity).getMilliseconds() > 5){
            ToastUtil.makeText(activity,activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            return;
        }
        Intent intent = new Intent(activity, ComplaintReasonActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("infoType", infoType);
        // Request code 1235 is what the hosting activity's onActivityResult receives when the
        // complaint screen returns.
        activity.startActivityForResult(intent, 1235);
    }

    /**
     * 艺术家兴趣
     *
     * @param name
     */
    private void addArtist(final String name, final HashMap<String, String> topmap) {
        // Sends the interest request: type "1" when ismyfaverote is "0", otherwise type "2". On a
        // response with state 1 it flips the flag in topmap, updates the label, and changes the
        // count by one.
        HashMap<String, String> addArtistParams = new HashMap<>();
        addArtistParams.put("r", "default/person/interest");
        addArtistParams.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        addArtistParams.put("token", UserInfoBean.getUserInfo(activity).getToken());
        addArtistParams.put("painter", name);
        // A null ismyfaverote makes equals throw here, before any request is sent.
        if (topmap.get("ismyfaverote").equals("0")) {
            addArtistParams.put("type", "1");
        } else {
            addArtistParams.put("type", "2");
        }
        VolleyBaseHttp.getInstance().sendPostString(addArtistParams, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int state = obj.optInt("state");
                    // A state other than 1 leaves both topmap and the views unchanged.
                    if (state == 1) {
                        if (topmap.get("ismyfaverote").equals("0")) {
                            topmap.put("ismyfaverote", "1");
                            setMyfaverote("1");

                            String num = topmap.get("faverotnum");
                            try {
                                // A non-numeric count is skipped here, but the interest flag has
                                // already flipped. A count of "12" becomes "13" on add and "11" on
                                // removal.
                                int num_int = Integer.valueOf(num) + 1;
                                topmap.put("faverotnum", num_int + "");
                                setFaverotnum(num_int + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only adding shows a success toast; removing updates the views
                            // silently.
                            ToastUtil.makeTextSuccess(activity, "添加成功");
                        } else {
                            topmap.put("ismyfaverote", "0");
                            setMyfaverote("0");

                            String num = topmap.get("faverotnum");
                            try {
                                int num_int = Integer.valueOf(num) - 1;
                                topmap.put("faverotnum", num_int + "");
                                setFaverotnum(num_int + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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

    private void setFaverotnum(String num) {
        // Builds the count sentence and colours just the number: the span starts after the
        // two-character prefix and runs num.length() characters.
        SpannableString ss = new SpannableString("已有" + num + "人关注此艺术家");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.shuohua_ex_huang));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // For num "15" the span covers indexes 2 to 4, exactly the two digits; a null num would
        // make num.length() throw after the text was already built.
        ss.setSpan(clickableSpan, 2, num.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置人数部分的范围

        tvExArtisInfoTopInterested.setText(ss);
    }

    /**
     * Only the exact string "0" selects the first label; every other value selects the second, and
     * null throws on equals.
     */
    private void setMyfaverote(String name) {
        if (name.equals("0")) {
            tvExAddTrip.setText("添加兴趣");
        } else {
            tvExAddTrip.setText("已感兴趣");
        }
    }
}
