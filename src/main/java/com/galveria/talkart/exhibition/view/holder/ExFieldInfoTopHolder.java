/*
 * Binds the top row of an exhibition page held in a RecyclerView. The constructor looks up all
 * views once; setData then fills them from a string map of exhibition fields plus lists of
 * authors, loves, comments and menu features. setData has a part that reruns on every call (love
 * strip, praise icon, comments, external-link tap, trip model) and a part that runs once, guarded
 * by isInit (banner, texts, map, tags, trip button, phone, collect button, menu). Taps go to
 * ExFieldInfoPresenter or start other activities, most of them only after
 * TalkartVerificationUtil's callback. updateLove, updateFocus and updateFeatureGroup let the owner
 * redraw single parts after setData without rebinding the rest.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.exhibition.view.activity.ExArtistListActivity;
import com.galveria.talkart.exhibition.view.activity.ExCommentsInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionTripInfoActivity;
import com.galveria.talkart.exhibition.view.adapter.ExCommentAdapter;
import com.galveria.talkart.exhibition.view.adapter.ExFieldAuthorAdapter;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder state is the views found once in initView plus the activity, presenter and exId fixed at
 * construction, which every click listener below uses.
 */
public class ExFieldInfoTopHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView iv_ex_field_info_top;
    private RelativeLayout rl_ex_field_info_top_content;
    private TextView tv_ex_field_info_top_content_title;
    private TextView tv_ex_field_info_top_content;
    private TextView tv_ex_field_info_top_fieldtitle;
    private TextView tv_ex_field_info_top_time;
    private TextView tv_ex_field_info_top_address;
    private TextView tv_ex_field_info_top_content_more;
    private FlowLayout tlv_ex_field_info_top_tag;
    private TextView tv_ex_org_info_top_address;
    private SimpleDraweeView iv_ex_org_info_addressimg;
    private TextView tv_ex_add_trip;
    private ImageView iv_ex_add_trip;
    private RelativeLayout rl_ex_add_trip;
    private RecyclerView author_list;
    private RecyclerView comments_list;
    private TextView comments_title;
    private TextView comments_more;
    private TextView author_more;
    private TextView author_title;
    private RelativeLayout rl_ex_org_info_tle;
    private TextView tv_ex_org_info_tle;
    private TextView tv_ex_add_focus;
    private RelativeLayout rl_ex_add_focus;
    private ImageView iv_ex_add_focus;
    private RelativeLayout v_ex_field_info_love;
    private TalkartPraiseView ll_ex_love_container;
    private ImageView iv_ex_love;
    private View v_ex_field_info_love_line;

    /**
     * Becomes true after the first setData that passes the null check; from then on setData
     * refreshes only the love strip, praise icon, comments, external-link tap and trip model, and
     * returns before rebinding anything else.
     */
    private boolean isInit = false;
    private Activity activity;
    private View authorView;
    private ImageView iv_ex_sliding_more;
    /**
     * Rebuilt from topmap on every setData by mapToExTripModel; the trip button's listener reads
     * this field at click time, so it sends the latest values even though the listener is attached
     * only once.
     */
    ExTripModel exTripModel;
    private InfoFeaturesMenuTableView tb_holder_info_menu_management;
    private LinearLayout ll_holder_info_menu_layout;
    private View comments;
    /**
     * Created lazily on the first setData that has comments and reused afterwards, so later calls
     * only swap its data.
     */
    private ExCommentAdapter exCommentAdapter;
    ExFieldInfoPresenter presenter;
    private String exId ;
    /**
     * Passed unchanged to TalkartRedShowCreateActivity by the menu entry with sort 7013.
     */
    private String infoType = "116";

    /**
     * The activity is needed for font application and for starting every screen this holder opens;
     * exId is the identifier those screens, the author list and the love strip receive, separate
     * from the id inside topmap.
     */
    public ExFieldInfoTopHolder(View itemView, ExFieldInfoPresenter presenter, Activity activity  ,String exId) {
        super(itemView);
        this.activity = activity;
        DensityUtils.applyFont(activity,itemView);
        this.presenter = presenter;
        this.exId = exId;
        initView();
    }

    /**
     * The comment and author sections reuse one sliding-list layout, so their title, more and list
     * views share ids and must be looked up inside comments and authorView rather than itemView.
     */
    private void initView() {
        iv_ex_field_info_top = (SimpleDraweeView) itemView.findViewById(R.id.iv_ex_field_info_top);
        tv_ex_field_info_top_fieldtitle = (TextView) itemView.findViewById(R.id.tv_ex_field_info_top_fieldtitle);
        tv_ex_field_info_top_time = (TextView) itemView.findViewById(R.id.tv_ex_field_info_top_time);
        tv_ex_field_info_top_address = (TextView) itemView.findViewById(R.id.tv_ex_field_info_top_address);
        iv_ex_org_info_addressimg = (SimpleDraweeView) itemView.findViewById(R.id.iv_ex_org_info_addressimg);
        tlv_ex_field_info_top_tag = (FlowLayout) itemView.findViewById(R.id.tlv_ex_field_info_top_tag);
        rl_ex_field_info_top_content = (RelativeLayout) itemView.findViewById(R.id.rl_ex_field_info_top_content);
        tv_ex_field_info_top_content_title = (TextView) itemView.findViewById(R.id.tv_ex_field_info_top_content_title);
        tv_ex_field_info_top_content = (TextView) itemView.findViewById(R.id.tv_ex_field_info_top_content);
        tv_ex_field_info_top_content.setTypeface(MyApplication.face);
        tv_ex_field_info_top_content_more = (TextView) itemView.findViewById(R.id.tv_ex_field_info_top_content_more);
        rl_ex_add_trip = (RelativeLayout) itemView.findViewById(R.id.rl_ex_add_trip);
        iv_ex_add_trip = (ImageView) itemView.findViewById(R.id.iv_ex_add_trip);
        tv_ex_add_trip = (TextView) itemView.findViewById(R.id.tv_ex_add_trip);
        tv_ex_org_info_top_address = (TextView) itemView.findViewById(R.id.tv_ex_org_info_top_address);
        v_ex_field_info_love = (RelativeLayout) itemView.findViewById(R.id.v_ex_field_info_love);
        iv_ex_love = (ImageView) itemView.findViewById(R.id.iv_ex_love);
        ll_ex_love_container = (TalkartPraiseView) itemView.findViewById(R.id.ll_ex_love_container);
        v_ex_field_info_love_line = itemView.findViewById(R.id.v_ex_field_info_love_line);
        //评论
        comments = itemView.findViewById(R.id.ex_comments);
        comments_title = (TextView) comments.findViewById(R.id.tv_ex_sliding_title);
        comments_more = (TextView) comments.findViewById(R.id.tv_ex_sliding_more);
        comments_list = (RecyclerView) comments.findViewById(R.id.rv_ex_sliding_recyclerview);
        // Both sliding lists scroll horizontally.
        comments_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        //艺术家名录
        authorView = itemView.findViewById(R.id.ex_author);
        author_title = (TextView) authorView.findViewById(R.id.tv_ex_sliding_title);
        author_more = (TextView) authorView.findViewById(R.id.tv_ex_sliding_more);
        author_list = (RecyclerView) authorView.findViewById(R.id.rv_ex_sliding_recyclerview);
        author_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        iv_ex_sliding_more = (ImageView) authorView.findViewById(R.id.iv_ex_sliding_more);
        rl_ex_org_info_tle = (RelativeLayout) itemView.findViewById(R.id.rl_ex_org_info_tle);
        tv_ex_org_info_tle = (TextView) itemView.findViewById(R.id.tv_ex_org_info_tle);
        rl_ex_add_focus = (RelativeLayout) itemView.findViewById(R.id.rl_ex_add_focus);
        tv_ex_add_focus = (TextView) itemView.findViewById(R.id.tv_ex_add_focus);
        iv_ex_add_focus = (ImageView) itemView.findViewById(R.id.iv_ex_add_focus);
        tb_holder_info_menu_management = (InfoFeaturesMenuTableView) itemView.findViewById(R.id.tb_holder_info_menu_management);
        ll_holder_info_menu_layout = (LinearLayout) itemView.findViewById(R.id.ll_holder_info_menu_layout);
    }

    /**
     * Redraws only the love strip and the icon state and never changes visibility, so the strip
     * appears only if setData already showed it with a non-empty list.
     */
    public void updateLove(ArrayList<LoveModel> list, boolean isLoved) {
        if (ll_ex_love_container != null) {
            ll_ex_love_container.setLoves(list);
        }
        // isLoved directly sets the love icon's selected state.
        if (isLoved) {
            iv_ex_love.setSelected(true);
        }else{
            iv_ex_love.setSelected(false);
        }

    }

    /**
     * topmap holds the exhibition's fields keyed by name; a null map leaves every view untouched.
     * The same map is captured by click listeners and mutated by the collect button, so its
     * isCollected entry tracks the toggled state.
     */
    public void setData(final HashMap<String, String> topmap,
                        final List<Map<String, String>> authors,
                        ArrayList<LoveModel> loves,
                        final ArrayList<CommentsModel> commentList, final List<TalkartInfoModel.Features> features,
                        List<TalkartInfoModel.FeatureGroup> featureGroups
    ) {

        if (null == topmap) {
            return;
        }
        // The love section and its divider line are shown together only for a non-empty list; null
        // and empty lists both hide them.
        if (loves!=null&&loves.size() != 0) {
            v_ex_field_info_love_line.setVisibility(View.VISIBLE);
            v_ex_field_info_love.setVisibility(View.VISIBLE);
            ll_ex_love_container.setLoves(loves);
            // Gives the love strip exId and a fixed key string for its more action.
            ll_ex_love_container.setLoveMoreStartAction(exId, "ex_key_auction_field_love");
        } else {
            v_ex_field_info_love.setVisibility(View.GONE);
            v_ex_field_info_love_line.setVisibility(View.GONE);
        }
        String ispraise = topmap.get("ispraise");
        // The praise icon is selected only for the exact string 1; null, empty or any other value
        // clears it.
        if(!TextUtils.isEmpty(ispraise)&&ispraise.equals("1")){
            iv_ex_love.setSelected(true);
        }else{
            iv_ex_love.setSelected(false);
        }
        //评论
        if (commentList == null || commentList.size() == 0) {
            comments.setVisibility(View.GONE);
        } else {
            comments.setVisibility(View.VISIBLE);
            comments_title.setText("评论");
            comments_more.setText("更多");
            // The adapter and the more-link listener are built from the topmap of the first call
            // that has comments; later calls keep that id and title and only pass the new list.
            if (exCommentAdapter == null) {
                exCommentAdapter = new ExCommentAdapter(activity,topmap.get("id"),"exhibition",topmap.get("title"));
                comments_list.setAdapter(exCommentAdapter);

                comments_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = topmap.get("title");
                        ExCommentsInfoActivity.start(activity,topmap.get("id"),"exhibition",title);

                    }
                });
            }
            exCommentAdapter.setData(commentList);
        }
        final String periphery = topmap.get("periphery");
        final String title = topmap.get("title");
        // periphery is a web address opened in TalkartWebActivity when the intro block is tapped;
        // the more hint shows only when one exists.
        if (!TextUtils.isEmpty(periphery)) {
            rl_ex_field_info_top_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkartWebActivity.start(activity, periphery, title);
                }
            });
            tv_ex_field_info_top_content_more.setVisibility(View.VISIBLE);
        } else {
            tv_ex_field_info_top_content_more.setVisibility(View.GONE);
        }
        // Runs before the isInit check so that the trip model follows every refresh.
        mapToExTripModel(topmap);
        if (isInit) {
            return;
        }
        isInit = true;
        //设置文本上的内容



        String Banner = topmap.get("banner");
        iv_ex_field_info_top.setImageURI(Uri.parse(Banner));
        tv_ex_field_info_top_fieldtitle.setText(title);
        // Tapping the title opens ExFieldInfoActivity with the whole map as the message extra;
        // HashMap is Serializable, so it can travel in the Intent.
        tv_ex_field_info_top_fieldtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, ExFieldInfoActivity.class);
                in.putExtra("message", topmap);
                activity.startActivity(in);
            }
        });
        String intro = "";
        // Turns intro from HTML into plain text; any exception leaves intro empty, which hides the
        // intro block below.
        try {
            intro = Html.fromHtml(topmap.get("intro")).toString();
        }catch (Exception e){}
        if (intro.length() == 0) {
            rl_ex_field_info_top_content.setVisibility(View.GONE);
        }else{
            rl_ex_field_info_top_content.setVisibility(View.VISIBLE);
            // The ellipsis budget is about 7.6 full rows of text: screen width minus 30 dp of
            // padding, times 7.6. With a 1080 px screen and dip2px(30) returning 90, the budget is
            // (1080 - 90) * 7.6 = 7524 px. TextUtils.ellipsize cuts the text to that width,
            // measured with the content view's paint, and ends it with an ellipsis.
            float width = (DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 30))*7.6f;
            CharSequence str = TextUtils.ellipsize(intro,tv_ex_field_info_top_content.getPaint(), width, TextUtils.TruncateAt.END);
            tv_ex_field_info_top_content.setText(str);
        }

        String starttime = topmap.get("starttime");
        String endtime = topmap.get("endtime");
        String openingtime = topmap.get("openingtime");
        tv_ex_field_info_top_time.setText(openingtime);
        String preface = topmap.get("preface");
        tv_ex_field_info_top_content_title.setText(preface);
        final String address = topmap.get("address");
        final String fulladdress = topmap.get("fulladdress");
        String opentime = topmap.get("opentime");
        // The short address and the opening hours share one line, separated by two spaces; a
        // missing value shows as the text null through string concatenation.
        tv_ex_field_info_top_address.setText(address + "  " + opentime);
        tv_ex_org_info_top_address.setText(fulladdress);
        final String longitude = topmap.get("longitude");
        final String latitude = topmap.get("latitude");
        String mappic = topmap.get("mappic");
        // The map picture loads only when mappic is non-empty.
        if (mappic != null && !TextUtils.isEmpty(mappic)) {
            iv_ex_org_info_addressimg.setImageURI(Uri.parse(mappic));
        }
        // The map picture becomes a link to SimpleNaviRouteActivity only when both coordinates are
        // present; it passes them as strings together with the title and the short address.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            iv_ex_org_info_addressimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SimpleNaviRouteActivity.class);
                    intent.putExtra("action_value_coord_longitude", longitude);
                    intent.putExtra("action_value_coord_latitude", latitude);
                    intent.putExtra("gallery_name",title);
                    intent.putExtra("gallery_address", address);
                    activity.startActivity(intent);
                }
            });
        }
        // The author section shows for a non-empty list. The more link and arrow appear only above
        // four entries: with 5 authors the link to ExArtistListActivity shows, with 4 it stays
        // blank and the horizontal list alone shows them.
        if (authors != null && authors.size() != 0) {
            authorView.setVisibility(View.VISIBLE);
            author_title.setText("机构/艺术家");
            author_more.setText("");
            iv_ex_sliding_more.setVisibility(View.GONE);
            if (authors.size() > 4) {
                author_more.setText("更多艺术家");
                iv_ex_sliding_more.setVisibility(View.VISIBLE);
                author_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(activity, ExArtistListActivity.class);
                        intent.putExtra("exId",exId);
                        activity.startActivity(intent);
                    }
                });

            }
            // The adapter always receives the full list, however many entries it has.
            ExFieldAuthorAdapter authorAdapter = new ExFieldAuthorAdapter(activity, authors,exId);
            author_list.setAdapter(authorAdapter);


        } else {
            authorView.setVisibility(View.GONE);
        }
        String tickets = topmap.get("tickets");
        String wifi = topmap.get("wifi");
        String parking = topmap.get("parking");
        String observe = topmap.get("observe");
        // The tag helper is stored as the FlowLayout's tag, so labels and icons are added only
        // while no helper is attached and are not added twice if the same view is bound again.
        ExMainItemTagUtil tagUtil = (ExMainItemTagUtil) tlv_ex_field_info_top_tag.getTag();
        if (tagUtil == null) {
            tagUtil = new ExMainItemTagUtil(tlv_ex_field_info_top_tag, activity);
            if (!TextUtils.isEmpty(tickets)) {
                // A tickets value equal to this fixed text gets the two gray colors; any other
                // ticket text gets the highlight color for both arguments.
                if (tickets.equals("免费")) {
                    tagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                } else {
                    tagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                }
            }
            if (!TextUtils.isEmpty(observe)) {
                // observe is comma-separated; each piece becomes its own gray label, so a,b,c adds
                // three labels.
                String[] split = observe.split(",");
                for (String value : split) {
                    tagUtil.setLable(value, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                }
            }
            // wifi and parking each add an icon only for the exact string 1.
            if ((wifi != null) && (wifi.equals("1"))) {
                tagUtil.setDrawable(R.drawable.icon_ex_wifi);
            }
            if (parking != null && parking.equals("1")) {
                tagUtil.setDrawable(R.drawable.icon_ex_p);
            }
            tlv_ex_field_info_top_tag.setTag(tagUtil);
        }

        long currentTime = System.currentTimeMillis();
        // The exhibition counts as ended once the current time is past endtime; the trip button
        // then turns gray, shows the ended text and gets no click listener.
        if (currentTime - TalkartTimeUtil.timeToDate(endtime).getTime() > 0) {
            //表示时间过期
            rl_ex_add_trip.setBackgroundDrawable(DrawableUtil.cornerRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_19), DensityUtils.dip2px(activity, 5)));
            tv_ex_add_trip.setText("已经结束");
        } else {
            rl_ex_add_trip.setBackgroundResource(R.drawable.back_ex_field_info_add_rtipe);
            iv_ex_add_trip.setVisibility(View.VISIBLE);
            String scheduleId = topmap.get("schedule_id");
            // A non-empty schedule_id switches the label from add to view; both labels open the
            // same trip screen.
            if(scheduleId!=null&&!TextUtils.isEmpty(scheduleId)){
                tv_ex_add_trip.setText("查看行程");
            }else{
                tv_ex_add_trip.setText("添加行程");
            }
            rl_ex_add_trip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the trip screen only through the verification callback, passing
                    // exTripModel as it is at click time plus exId, and starts it for a result
                    // with request code 9992.
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(activity, ExhibitionTripInfoActivity.class);
                            intent.putExtra("tripdata", exTripModel);
                            intent.putExtra("exid",exId);
                            activity.startActivityForResult(intent, 9992);
                        }
                    });
                }
            });
        }
        final String telephone = topmap.get("telephone");
        final String sponsor_name = topmap.get("sponsor_name");
        // The phone row shows only when a telephone number exists; tapping it asks for
        // confirmation in callPhone before dialing.
        if (TextUtils.isEmpty(telephone)) {
            rl_ex_org_info_tle.setVisibility(View.GONE);
        } else {
            tv_ex_org_info_tle.setText(telephone);
            rl_ex_org_info_tle.setVisibility(View.VISIBLE);
            rl_ex_org_info_tle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(sponsor_name,telephone);
                }
            });
        }
        String isCollected = topmap.get("isCollected");
        // The collect button counts as collected only for the exact string 1, using the same texts
        // as updateFocus.
        if (isCollected != null && !TextUtils.isEmpty(isCollected) && isCollected.equals("1")) {
            tv_ex_add_focus.setText("已经收藏");
            iv_ex_add_focus.setSelected(true);
        } else {
            tv_ex_add_focus.setText("加入收藏");
            iv_ex_add_focus.setSelected(false);
        }
        // Each tap reads isCollected from the map, not from the view: it passes the current state
        // to the presenter (true when collected) and flips the map entry, so consecutive taps
        // alternate. The label is not changed here; updateFocus redraws it.
        rl_ex_add_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        String collected = topmap.get("isCollected");
                        if (!TextUtils.isEmpty(collected) && collected.equals("1")) {
                            presenter.collection(true);
                            topmap.put("isCollected", "0");
                        } else {
                            presenter.collection(false);
                            topmap.put("isCollected", "1");
                        }

                    }
                });

            }
        });
        // setMenu builds the bottom menu row; the management table gets featureGroups but starts
        // hidden, and only the menu entry with sort 7010 shows it.
        setMenu(features);
        tb_holder_info_menu_management.setData(featureGroups, new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup data) {
                presenter.featureMenuOnClick(data);
            }
        });

        tb_holder_info_menu_management.setVisibility(View.GONE);
    }


    /**
     * 右按钮事件 更多：
     */
    private void setMenu(List<TalkartInfoModel.Features> features) {
        // A null list hides the row; an empty list leaves it visible with no entries.
        if (features == null) {
            ll_holder_info_menu_layout.setVisibility(View.GONE);
            return;
        } else {
            ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        }
        // Earlier entries are cleared first because the divider rule below counts existing
        // children.
        ll_holder_info_menu_layout.removeAllViews();
        // Fixes the row at full width and 40 dp high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 40));
        ll_holder_info_menu_layout.setLayoutParams(lp);
        for (final TalkartInfoModel.Features feature : features) {
            // A 1 px divider goes before every entry except the first, so three features give five
            // children: item, line, item, line, item.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                View v = new View(activity);
                v.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(v, lineParams);
            }
            final InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
            infoFeaturesMenuView.setTextView(feature.getTitle());
            infoFeaturesMenuView.setImageView(feature.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);

            // Only sorts 7010 to 7014 get a click handler; an entry with any other sort value is
            // shown but does nothing when tapped.
            switch (feature.getSort()) {
                case 7014:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //评论
                            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5L) {
                                Bus.get().post(new MessageEvent(39168));
                            } else {
                                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                    @Override
                                    public void verficationCallback() {
                                        presenter.sendComment(-1,null);

                                    }
                                });
                            }
                        }
                    });
                    break;

                case 7012:
                    //分享
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    //分享
                                    presenter.sendShare();
                                }
                            });
                        }
                    });
                    break;

                case 7013:
                    //邀请
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    // 紅秀
                                    TalkartRedShowCreateActivity.startRedShowCreste(activity, exId, infoType);
                                }
                            });
                        }
                    });
                    break;

                case 7011:
                    //投诉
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

                case 7010:
                    //管理
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // select is a toggle stored on the feature object itself: 1 means the
                            // table is open and the iconed image is shown, and 0 means the
                            // reverse.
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
            }
        }
    }

    /*
     * 投诉
     */
    public void complaints() {
        // Uses the same getMilliseconds() threshold as the comment entry: above 5 it shows a
        // toast. Otherwise it opens ComplaintReasonActivity with exId, an empty userId and an
        // empty infoType, and starts it for a result with request code 1235.
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5L) {
            ToastUtil.makeText(activity, activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
        } else {
            Intent resultIntent = new Intent(activity, ComplaintReasonActivity.class);
            resultIntent.putExtra("id", exId);
            resultIntent.putExtra("userId", "");
            resultIntent.putExtra("infoType", "");
            activity.startActivityForResult(resultIntent, 1235);
        }
    }

    /**
     * Redraws the collect label and icon from the given state with the same texts setData uses.
     */
    public void updateFocus(boolean is) {
        if (is) {
            tv_ex_add_focus.setText("已经收藏");
            iv_ex_add_focus.setSelected(true);
        } else {
            tv_ex_add_focus.setText("加入收藏");
            iv_ex_add_focus.setSelected(false);
        }
    }

    private void callPhone(String name, final String tlePhone) {
        // Buttons are indexed in the order given to setButtons, so index 0 is the confirm button
        // and only it dials; every choice dismisses the dialog.
        final TalkartAlertDialog dialog = new TalkartAlertDialog(activity);
        TalkartAlertButton yes = new TalkartAlertButton();

        yes.setText("确定");
        TalkartAlertButton no = new TalkartAlertButton();
        no.setText("取消");

        dialog.setContent("是否呼叫" + name + "?");
        dialog.setButtons(yes, no);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int i) {
                if (i == 0) {

                    ActivityCompatUtil.getInstance().callPhone(activity, tlePhone);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Copies the trip-related entries from the map into the reused ExTripModel; missing keys
     * become null fields. observe is split on commas only when non-empty, so an empty value leaves
     * the list from an earlier call in place.
     */
    private void mapToExTripModel(Map<String, String> map) {
        if (exTripModel == null) {
            exTripModel = new ExTripModel();
        }
        String exhibition_id = map.get("id");
        String banner = map.get("banner");
        String title = map.get("title");
        String starttime = map.get("starttime");
        String endtime = map.get("endtime");
        String tickets = map.get("tickets");
        String address = map.get("address");
        String wifi = map.get("wifi");
        String parking = map.get("parking");
        exTripModel.setId(exhibition_id);
        exTripModel.setBanner(banner);
        exTripModel.setTitle(title);
        exTripModel.setStarttime(starttime);
        exTripModel.setEndtime(endtime);
        exTripModel.setAddress(address);
        exTripModel.setTickets(tickets);
        exTripModel.setWifi(wifi);
        exTripModel.setParking(parking);
        String schedule_id = map.get("schedule_id");
        String plan_time = map.get("plan_time");
        String mark = map.get("mark");
        String content = map.get("content");
        String remind = map.get("remind");
        exTripModel.setSchedule_id(schedule_id);
        exTripModel.setPlan_time(plan_time);
        exTripModel.setMark(mark);
        exTripModel.setContent(content);
        exTripModel.setRemind(remind);
        String observe = map.get("observe");
        if (observe != null&&!TextUtils.isEmpty(observe)) {
            // Arrays.asList returns a fixed-size list backed by the split array.
            List<String> strings = Arrays.asList(observe.split(","));
            exTripModel.setObserve(strings);
        }
    }


    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup){

        // The update is skipped when the management table was not found in the layout.
        if(tb_holder_info_menu_management!=null){
            tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
        }
    }
}
