/*
 * Screen for composing and publishing a post in one of several modes: fixed-price sale, auction,
 * appraisal request, appreciation, text-only, and non-painting sale or auction. Each input field
 * pushes its debounced text into the presenter's WorkPublishBean and asks the presenter to
 * re-evaluate whether publishing is allowed. The presenter answers through the View callbacks
 * (setData, setPublishButtonStart, setArtist, the update methods). Menu selection in menuOnClick
 * sets the bean's info type and which rows are visible. The freight, fidelity and end-time pickers
 * write into the same bean and can trigger a publish. Leaving the screen routes through saveDraft.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.R;
import com.galveria.talkart.adapter.WorkPublishImgAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.MoneyEditText;
import com.galveria.talkart.customview.PublishMenuView;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkArtDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartInfoEditDialog;
import com.galveria.talkart.dialog.TalkartPublishTradingRemindDialog;
import com.galveria.talkart.dialog.TimeCalendarPop;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.mvp.Contract.WorkPublishContract;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.presenter.WorkPublishPresenter;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LocationUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.activity.PublishedArtistActivity;
import com.galveria.talkart.works.view.widget.InfoAddLablePopup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 类说明：发布信息  MVP
 */
public class TalkartWorkPublishActivity extends TalkartBaseActivity implements PublishMenuView.PublishMenuOnClick, WorkPublishContract.View, InfoAddLablePopup.InfoAddLableCallback, TalkartInfoEditDialog.ContentListening {
    /**
     * Intent extra keys read in loadData: an int publish type (1 when absent), a draft id string,
     * and a serialized TalkartInfoModel for editing an existing post. All three are handed to the
     * presenter's initData together.
     */
    public static String PUBLISH_TYPE = "pulish_type";//发布类型标识
    public static String PUBLISH_EDIT_DRAFT = "pulish_edit_draft";//草稿
    public static String PUBLISH_EDIT_DATAT = "pulish_edit_data";//编辑

    @BindView(R.id.et_person_Name)
    EditText etPersonName;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_artist_title)
    EditText etArtistTitle;
    @BindView(R.id.et_size_width)
    EditText etSizeWidth;
    @BindView(R.id.et_size_height)
    EditText etSizeHeight;
    @BindView(R.id.et_price)
    MoneyEditText etPrice;
    @BindView(R.id.et_start_price)
    MoneyEditText etStartPrice;
    @BindView(R.id.et_price_size)
    MoneyEditText etPriceSize;
    @BindView(R.id.et_size_3)
    EditText etSize3;
    @BindView(R.id.et_content)
    TextView etContent;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_size_3)
    TextView tvSize3;
    @BindView(R.id.tv_publish_size_title)
    TextView tvPublishSizeTitle;
    @BindView(R.id.tv_title_right)
    BrandTextView tvTitleRight;
    @BindView(R.id.tv_title_left)
    BrandTextView tvTitleLeft;
    @BindView(R.id.tv_titile)
    BrandTextView tvTitile;
    @BindView(R.id.tv_publish_btn)
    TextView tv_publish_btn;//发布
    @BindView(R.id.tv_publish_size_more)
    TextView tvPublishSizeMore;///更多
    @BindView(R.id.tv_publish_address)
    TextView tvPublishAddress;///定位地址
    @BindView(R.id.tv_artist_title)
    TextView tvArtistTitle;//作者
    @BindView(R.id.tv_publish_auction_increment)
    TextView tvPublishAuctionIncrement;//拍卖加价
    @BindView(R.id.tv_publish_buy_isaffirm_remark)
    TextView tvPublishBuyIsaffirmRemark;
    @BindView(R.id.tv_publish_address_left)
    ImageView tvPublishAddressLeft;
    @BindView(R.id.tv_publish_address_right)
    TextView tvPublishAddressRight;
    @BindView(R.id.ll_title_back)
    LinearLayout llTitleBack;
    @BindView(R.id.ll_publish_address)
    LinearLayout llPublishAddress;
    @BindView(R.id.tv_content_count)
    TextView tvContentCount;
    @BindView(R.id.vg_publish_menu)
    PublishMenuView vgPublishMenu;
    @BindView(R.id.rv_publish_image)
    RecyclerView rvPublishImage;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;
    @BindView(R.id.ll_auction_price)
    LinearLayout llAuctionPrice;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_author_size)
    LinearLayout llAuthorSize;
    @BindView(R.id.rl_artist_title)
    RelativeLayout rl_artistTitle;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.b_save_date)
    Button bSaveDate;
    @BindView(R.id.btn_publish_auction_freight)
    Button btnPublishAuctionFreight;//竞拍物流
    @BindView(R.id.btn_publish_freight)
    Button btnPublishFreight;//一口价物流
    @BindView(R.id.rl_publish_buy_isaffirm)
    RelativeLayout rlPublishBuyIsaffirm;
    @BindView(R.id.cb_publish_buy_isaffirm)
    CheckBox cbPublishBuyIsaffirm;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;
    @BindView(R.id.zuozhe)
    TextView zuozhe;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.changeysj)
    TextView changeysj;
    @BindView(R.id.rl_artist_info)
    RelativeLayout rl_artistInfo;//选择艺术家
    @BindView(R.id.iv_artist_info_logo)
    SimpleDraweeView ivArtistInfoLogo;
    @BindView(R.id.tv_artist_info_name)
    TextView tvArtistInfoName;
    @BindView(R.id.tv_artist_info_introduction)
    TextView tvArtistInfoIntroduction;


    @BindView(R.id.ll_artist_info_more)
    LinearLayout ll_organization;//更多信息

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.ll_publish_trading_remind)
    LinearLayout ll_publish_trading_remind;


    @BindView(R.id.ll_publish_addlable)
    LinearLayout ll_publish_addlable;//添加书画标签点击布局

    @BindView(R.id.tlv_publish_lable)
    TagListView tlv_publish_lable;//标签显示


    /**
     * Id of the last artist shown on the artist card; setArtist writes it only when it is given a
     * non-null artist.
     */
    private String yishujiaID;

    /**
     * Tag picker popup, created once in initViews. showAddlable dims the window when it opens, and
     * its dismiss listener restores full opacity.
     */
    InfoAddLablePopup infoAddLablePopup;

    /**
     * Fidelity menu, built on first use. Its click listener is attached only once, so the submit
     * request is kept in fidelitySubmit and read when the user taps.
     */
    CustomizeMenusUtil menus;//保真期限菜单
    private boolean fidelitySubmit;
    /**
     * Display labels indexed by fidelity code: code "0" shows index 0 and code "3" shows index 3.
     * The fidelity menu handler and setData both depend on this order.
     */
    private String[] timeList = {"否", "10天", "30天", "永久"};
    /**
     * End-time picker, built on first use. Its selectable range is fixed at creation time (see
     * showEndTime).
     */
    TimeCalendarPop timeCalendarUtil;//时间选择
    CustomizeMenusUtil freightMenu;//运费菜单
    /**
     * Custom-freight dialog, built once. Its confirm listener is created only on the first show,
     * so the target button and submit flag of the latest request are kept in abDialogView and
     * abDialogSubmit rather than captured.
     */
    TalkArtDialog abDialog;//运费自定义
    private Button abDialogView;
    private boolean abDialogSubmit;
    /**
     * Freight button of the active mode. menuOnClick points it at the fixed-price button for
     * positions 0 and 8 and at the auction button for positions 1 and 9. The freight menu and
     * custom dialog write their label here.
     */
    Button freightView;//运费显示控件
    TalkartAlertDialog alertDialog;//作品保存弹出框
    /**
     * Becomes true after the first usable location fix. While true, tapping the address row clears
     * the location instead of locating again.
     */
    private boolean isLocationSucceed = false;//是否定位成功
    String address = "";//定位地址
    LocationUtil locationUtil;

    WorkPublishPresenter workPublishPresenter;
    WorkPublishImgAdapter workPublishImgAdapter;
    TalkartPublishTradingRemindDialog talkartPublishTradingRemindDialog;

    SharedPreferenceUtil spUtil;
    /**
     * Draft id taken from the launching intent. When present, leaving the screen saves the draft
     * without asking (see saveDraft).
     */
    String infoDraftId;//作品草稿id
    TalkartAlertDialog publishTypeDialog;
    /**
     * Last menu position chosen other than 7. Cancelling the non-painting type dialog restores the
     * menu selection to this position.
     */
    int initSelectIndex;//刚初始化状态码

    TalkartInfoEditDialog talkartInfoEditDialog;


    /**
     * Creates the presenter, which owns the WorkPublishBean that every handler here writes to.
     * Also opens the account_info preferences, which hold the trading-reminder path and its
     * shown-once flag.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_publish);

        Eyes.setStatusBarLightMode(this, Color.WHITE);
        workPublishPresenter = new WorkPublishPresenter(this, this);

        spUtil = SharedPreferenceUtil.init(this, "account_info", Context.MODE_APPEND);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The edit dialog returns its text through getContent, which puts it into etContent.
        talkartInfoEditDialog = new TalkartInfoEditDialog(this, this);
        tvTitile.setText(R.string.publish_info);
        vgPublishMenu.setPublishMenuOnClick(this);
        vgPublishMenu.init();
        // Picked images and video are shown four per row. The adapter is attached later, in
        // loadData, after the presenter has been initialised.
        rvPublishImage.setLayoutManager(new GridLayoutManager(this, 4));

        //发布前交易提醒
        String tradingRemind = spUtil.getString("publish_tips_path");
        // The reminder dialog is built even when the stored path is empty; loadData only shows it
        // automatically when the path is non-empty.
        talkartPublishTradingRemindDialog = new TalkartPublishTradingRemindDialog(this, tradingRemind);

        //作者edittext处理
        RxTextView.textChanges(etPersonName).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // The author value also starts an artist lookup, so the artist card can follow the
                // typed name.
                String s = charSequence.toString().trim();
                workPublishPresenter.getWorkPublishBean().setAuthor(s);
                //查询艺术家
                workPublishPresenter.requestArtist(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //宽宽高度
        RxTextView.textChanges(etSizeWidth).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                // Width, height and the optional third dimension go into size1, size2 and size3
                // respectively.
                workPublishPresenter.getWorkPublishBean().setSize1(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //宽宽高度
        RxTextView.textChanges(etSizeHeight).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                workPublishPresenter.getWorkPublishBean().setSize2(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //宽宽高度
        RxTextView.textChanges(etSize3).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                workPublishPresenter.getWorkPublishBean().setSize3(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //作品名称
        RxTextView.textChanges(etTitle).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                workPublishPresenter.getWorkPublishBean().setTitle(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //艺术家
        RxTextView.textChanges(etArtistTitle).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                // Writes the same author property as etPersonName. This field is shown for menu
                // positions 2 and 5, etPersonName for 0 and 1, so whichever field is visible
                // supplies the author.
                workPublishPresenter.getWorkPublishBean().setAuthor(s);
                //查询艺术家
                workPublishPresenter.requestArtist(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //价格
        RxTextView.textChanges(etPrice).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                workPublishPresenter.getWorkPublishBean().setPrice(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //起拍价格
        RxTextView.textChanges(etStartPrice).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                // The start price shares the bean's price property with etPrice. menuOnClick
                // copies that value into whichever of the two fields the new mode shows.
                workPublishPresenter.getWorkPublishBean().setPrice(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //起拍加价
        RxTextView.textChanges(etPriceSize).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                // The auction bid increment is stored as the bean's range.
                workPublishPresenter.getWorkPublishBean().setRange(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
        //说明
        RxTextView.textChanges(etContent).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                String s = charSequence.toString().trim();
                // etContent is only filled by the edit dialog through setText. textChanges also
                // fires on setText, so dialog edits reach the bean through this subscription.
                workPublishPresenter.getWorkPublishBean().setContent(s);
                //更新发布静态
                workPublishPresenter.updatePublishBtnStart();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        //说明滑动
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_content) {
                    if (canVerticalScroll(etContent)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        //添加书画标签
        if (infoAddLablePopup == null) {
            infoAddLablePopup = new InfoAddLablePopup(this);
            infoAddLablePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
            infoAddLablePopup.setInfoAddLableCallback(this);
        }
        infoAddLablePopup.initData("", "", "set");

        // Locating starts right away, so the address row fills in without a tap.
        initLocation();


    }


    //getContent实现
    @Override
    public void getContent(String content) {
        // Callback from TalkartInfoEditDialog with the edited description text.
        etContent.setText(content);

    }

    //判断内容是否可以滑动
    private boolean canVerticalScroll(TextView editText) {
        // Compares the laid-out text height with the visible height inside the compound padding.
        // Example: layout 600 px, view 300 px, padding 10 + 10 gives extent 280 and difference
        // 320, so scrollY 0 returns true. With layout 100 px the difference is -180, and scrollY 0
        // returns false. A difference of exactly 0 returns false at once.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    //添加书画标签回调监听
    @Override
    public void infoAddLableCallback() {
        // Rebuilds the tag row from the popup's current selection. A null selection leaves the
        // existing tags and the bean untouched.
        List<InfoLableModel> selectedLable = infoAddLablePopup.getSelectedLable();
        if (selectedLable == null) return;
        // Clearing first ensures that tags deselected in the popup disappear from the row.
        tlv_publish_lable.removeAllViews();
        for (InfoLableModel infoLableModel : selectedLable) {
            TextView textView = new TextView(this);
            textView.setTypeface(MyApplication.face);
            textView.setText(infoLableModel.getName());
            textView.setTextColor(ContextCompat.getColor(this, R.color.shuohua_gray_1));
            // Tag chips use 13 sp text, 11 dp horizontal and 6 dp vertical padding, and a rounded
            // background of radius 5. setData builds chips with the same styling.
            textView.setTextSize(13);
            textView.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(this, R.color.shuohua_gray_4), 5));
            textView.setPadding(DensityUtils.dip2px(this, 11), DensityUtils.dip2px(this, 6), DensityUtils.dip2px(this, 11), DensityUtils.dip2px(this, 6));
            tlv_publish_lable.addView(textView);
        }
        // The selected list is stored in the bean so it is published or saved with the post.
        workPublishPresenter.getWorkPublishBean().setLableModels((ArrayList<InfoLableModel>) selectedLable);

    }

    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.7 dims it behind the tag popup, and 1
        // restores it when the popup is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void loadData() {
        //获取发布类型
        int PublishType = this.getIntent().getIntExtra(PUBLISH_TYPE, 1);
        infoDraftId = this.getIntent().getStringExtra(PUBLISH_EDIT_DRAFT);
        TalkartInfoModel talkartInfoModel = (TalkartInfoModel) getIntent().getSerializableExtra(PUBLISH_EDIT_DATAT);
        workPublishPresenter.initData(PublishType, infoDraftId, talkartInfoModel);

        // The adapter is given the presenter, and updateSelectPic and updateVideo refresh it after
        // media changes.
        workPublishImgAdapter = new WorkPublishImgAdapter(this, workPublishPresenter);
        rvPublishImage.setAdapter(workPublishImgAdapter);

        // The automatic trading reminder applies only to publish types 0 and 1.
        if (PublishType == 1 || PublishType == 0) {

            //获取缓存中是否有弹出提示信息
            String tradingRemind = spUtil.getString("publish_tips_path");
            boolean isPublishTradingRemind = spUtil.getBoolean("publish_trading_remind");
            // The reminder is shown at most once per preferences store. The flag is written
            // straight away, before the delayed show, so it is already set even if the activity
            // closes during the one-second wait.
            if (!isPublishTradingRemind && !TextUtils.isEmpty(tradingRemind)) {
                // interval plus take(1) gives a single tick after one second, delivered on the
                // main thread.
                Observable.interval(1, TimeUnit.SECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (talkartPublishTradingRemindDialog != null) {
                            talkartPublishTradingRemindDialog.show();
                        }
                    }
                });
                spUtil.put("publish_trading_remind", true);
            }

        }

    }


    @OnClick({R.id.tv_publish_size_more, R.id.tv_publish_btn, R.id.rl_end_time, R.id.ll_publish_address, R.id.b_save_date, R.id.ll_title_back, R.id.btn_publish_auction_freight, R.id.btn_publish_freight, R.id.et_content, R.id.ll_artist_info_more, R.id.ll_publish_trading_remind, R.id.ll_publish_addlable})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                // spUtil is set in initVariables, so the back arrow normally goes through
                // saveDraft.
                if (spUtil != null) {
                    saveDraft();
                } else {
                    finish();
                }
                break;
            case R.id.tv_publish_size_more:
                // The button's own label holds the state: "更多" reveals the third dimension and
                // changes the label to "取消"; anything else hides it again.
                if (tvPublishSizeMore.getText().toString().equals("更多")) {
                    tvSize3.setVisibility(View.VISIBLE);
                    etSize3.setVisibility(View.VISIBLE);
                    tvPublishSizeMore.setText("取消");
                    tvPublishSizeMore.setTextColor(getResources().getColor(R.color.shuohua_red));
                } else {
                    tvPublishSizeMore.setText("更多");
                    tvSize3.setVisibility(View.GONE);
                    etSize3.setVisibility(View.GONE);
                    tvPublishSizeMore.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
                }
                break;
            case R.id.tv_publish_btn:
                // The alpha doubles as the enabled state, because setPublishButtonStart sets
                // exactly 1 or 0.3. At alpha 1 the presenter publishes; otherwise the presenter's
                // remindMsg is called instead.
                if (tv_publish_btn.getAlpha() == 1) {
                    workPublishPresenter.publishWorks();
                } else {
                    workPublishPresenter.remindMsg();
                }
                break;
            case R.id.b_save_date://作品保存时间
                // Passing false means a choice here only records the fidelity and does not
                // publish.
                auctionFidelityMenu(false);
                break;

            case R.id.btn_publish_auction_freight:
            case R.id.btn_publish_freight://运费
                // Both freight buttons open the same menu; freightView decides which button
                // receives the chosen label.
                auctionFreightMenu(false);
                break;

            case R.id.rl_end_time://拍卖结束时间
                showEndTime();
                break;


            case R.id.et_content://详细说明
                // The dialog starts from the current description so the user edits it rather than
                // retyping.
                String content = etContent.getText().toString();
                talkartInfoEditDialog.setContent(content);
                talkartInfoEditDialog.show();
                break;


            case R.id.ll_publish_addlable:   //显示添加书画标签
                showAddlable();
                break;

            case R.id.ll_publish_address:
                // Acts as a toggle: a successful location is cleared from the row and fields, and
                // otherwise a new location request starts.
                if (isLocationSucceed) {
                    tvPublishAddressLeft.setVisibility(View.GONE);
                    tvPublishAddressRight.setVisibility(View.GONE);
                    tvPublishAddress.setText(getString(R.string.show_position));
                    isLocationSucceed = false;
                    address = "";

                } else {
                    initLocation();
                }
                break;

            case R.id.ll_artist_info_more:
                // An author name must be entered before the artist screen opens. The selected
                // artist's id is passed along, or "" when none is selected yet.
                String artistName = workPublishPresenter.getWorkPublishBean().getAuthor();
                if (!TextUtils.isEmpty(artistName)) {
                    ArtistBean artistType = workPublishPresenter.getWorkPublishBean().getArtistBean();
                    PublishedArtistActivity.start(this, artistName, artistType == null ? "" : artistType.getId(), "", "", 3);
                } else {
                    ToastUtil.makeText(this, "请输入艺术家");
                }
                break;

            case R.id.ll_publish_trading_remind: //交易提醒
                talkartPublishTradingRemindDialog.show();
                break;


            default:
                break;
        }
    }

    //添加作品标签
    @Override
    public void showAddlable() {
        // Anchors the tag popup to the right edge of the decor view and dims the window behind it.
        infoAddLablePopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        backgroundAlpha(0.7f);
    }

    //发布界面菜单选择
    @Override
    public void menuOnClick(int position) {
        // Position 7 only opens the type dialog, so it is not remembered; cancelling that dialog
        // then re-selects the earlier mode.
        if (position != 7) {
            initSelectIndex = position;
        }

        // The artist card follows whether the bean already has an artist. Positions 6, 8 and 9
        // hide it again below.
        if (workPublishPresenter.getWorkPublishBean().getArtistBean() != null) {
            rl_artistInfo.setVisibility(View.VISIBLE);

        } else {
            rl_artistInfo.setVisibility(View.GONE);

        }

        // The tag row is shown by default; only position 6 hides it again.
        ll_publish_addlable.setVisibility(View.VISIBLE);


        // Menu position to bean info type: 0→2 sale, 1→1 auction, 2→6 appraisal, 5→7 appreciation,
        // 6→3 text, 8→10 non-painting sale, 9→11 non-painting auction. Positions 3 and 4 change
        // nothing beyond the artist card and tag row.
        switch (position) {
            case 0:
                workPublishPresenter.getWorkPublishBean().setInfoType(2);
                ll_publish_trading_remind.setVisibility(View.VISIBLE);
                tvTitile.setText("发布出售");
                etPrice.setHint("不填写默认为'协商'");
                etPersonName.setNextFocusForwardId(R.id.et_size_width);
                etSizeWidth.setNextFocusForwardId(R.id.et_size_height);
                if (llAuctionPrice.getVisibility() == View.VISIBLE) {
                    llAuctionPrice.setVisibility(View.GONE);
                }
                if (rl_artistTitle.getVisibility() == View.VISIBLE) {
                    rl_artistTitle.setVisibility(View.GONE);
                }
                if (rlEndTime.getVisibility() == View.VISIBLE) {
                    rlEndTime.setVisibility(View.GONE);
                }
                if (llAuthorSize.getVisibility() == View.GONE) {
                    llAuthorSize.setVisibility(View.VISIBLE);
                }
                if (rl_price.getVisibility() == View.GONE) {
                    rl_price.setVisibility(View.VISIBLE);
                }
                if (rvPublishImage.getVisibility() == View.GONE) {
                    rvPublishImage.setVisibility(View.VISIBLE);
                }
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    rlTitle.setVisibility(View.GONE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.GONE) {
                    rlPublishBuyIsaffirm.setVisibility(View.VISIBLE);
                }
                bSaveDate.setVisibility(View.VISIBLE);
                /*等于非空*/
                String priceBuy = workPublishPresenter.getWorkPublishBean().getPrice();
                if (!TextUtils.isEmpty(priceBuy)) {
                    etPrice.setText(priceBuy);
                } else if (TextUtils.isEmpty(priceBuy)) {
                    etPrice.setText("");
                }
                // Sale mode labels the fixed-price freight button.
                freightView = btnPublishFreight;
                workPublishPresenter.updatePublishBtnStart();
                break;
            case 1:
                workPublishPresenter.getWorkPublishBean().setInfoType(1);
                ll_publish_trading_remind.setVisibility(View.VISIBLE);
                tvTitile.setText("发布拍卖");
                bSaveDate.setVisibility(View.VISIBLE);
                if (rvPublishImage.getVisibility() == View.GONE) {
                    rvPublishImage.setVisibility(View.VISIBLE);
                }
                if (rl_artistTitle.getVisibility() == View.VISIBLE) {
                    rl_artistTitle.setVisibility(View.GONE);
                }
                if (rl_price.getVisibility() == View.VISIBLE) {
                    rl_price.setVisibility(View.GONE);
                }
                if (llAuthorSize.getVisibility() == View.GONE) {
                    llAuthorSize.setVisibility(View.VISIBLE);
                }
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    rlTitle.setVisibility(View.GONE);
                }

                if (llAuctionPrice.getVisibility() == View.GONE) {
                    llAuctionPrice.setVisibility(View.VISIBLE);
                }
                if (rlEndTime.getVisibility() == View.GONE) {
                    rlEndTime.setVisibility(View.VISIBLE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.VISIBLE) {
                    rlPublishBuyIsaffirm.setVisibility(View.GONE);
                }
                // Auction mode labels the auction freight button.
                freightView = btnPublishAuctionFreight;
                workPublishPresenter.updatePublishBtnStart();
                //假如是拍卖的话，起拍价格就是出售的金额
                String price = workPublishPresenter.getWorkPublishBean().getPrice();
                if (!TextUtils.isEmpty(price)) {
                    etStartPrice.setText(price);
                } else {
                    etStartPrice.setText("");

                }
                //假如起拍大小
                String range = workPublishPresenter.getWorkPublishBean().getRange();
                if (TextUtils.isEmpty(range)) {
                    etPriceSize.setText("");
                } else {
                    etPriceSize.setText(range);

                }
                break;
            case 2:
                workPublishPresenter.getWorkPublishBean().setInfoType(6);
                // Appraisal and the modes below it hide the trading reminder link, since they
                // carry no price.
                ll_publish_trading_remind.setVisibility(View.GONE);
                tvTitile.setText("求鉴定");
                etTitle.setHint(R.string.publish_author_hint);
                if (rvPublishImage.getVisibility() == View.GONE) {
                    rvPublishImage.setVisibility(View.VISIBLE);
                }
                if (rl_artistTitle.getVisibility() == View.GONE) {
                    rl_artistTitle.setVisibility(View.VISIBLE);
                }
                if (llAuthorSize.getVisibility() == View.VISIBLE) {
                    llAuthorSize.setVisibility(View.GONE);
                }
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    rlTitle.setVisibility(View.GONE);
                }
                if (rl_price.getVisibility() == View.VISIBLE) {
                    rl_price.setVisibility(View.GONE);
                }
                if (llAuctionPrice.getVisibility() == View.VISIBLE) {
                    llAuctionPrice.setVisibility(View.GONE);
                }
                if (rlEndTime.getVisibility() == View.VISIBLE) {
                    rlEndTime.setVisibility(View.GONE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.VISIBLE) {
                    rlPublishBuyIsaffirm.setVisibility(View.GONE);
                }
                workPublishPresenter.updatePublishBtnStart();
                break;
            case 5:
                workPublishPresenter.getWorkPublishBean().setInfoType(7);
                ll_publish_trading_remind.setVisibility(View.GONE);
                tvTitile.setText("作品欣赏");
                if (rvPublishImage.getVisibility() == View.GONE) {
                    rvPublishImage.setVisibility(View.VISIBLE);
                }
                if (llAuthorSize.getVisibility() == View.VISIBLE) {
                    llAuthorSize.setVisibility(View.GONE);
                }
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    rlTitle.setVisibility(View.GONE);
                }
                if (rl_artistTitle.getVisibility() == View.GONE) {
                    rl_artistTitle.setVisibility(View.VISIBLE);
                }
                etTitle.setHint(getString(R.string.publish_author_hint));
                if (rl_price.getVisibility() == View.VISIBLE) {
                    rl_price.setVisibility(View.GONE);
                }
                if (llAuctionPrice.getVisibility() == View.VISIBLE) {
                    llAuctionPrice.setVisibility(View.GONE);
                }
                if (rlEndTime.getVisibility() == View.VISIBLE) {
                    rlEndTime.setVisibility(View.GONE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.VISIBLE) {
                    rlPublishBuyIsaffirm.setVisibility(View.GONE);
                }
                workPublishPresenter.updatePublishBtnStart();
                break;
            case 6:
                workPublishPresenter.getWorkPublishBean().setInfoType(3);
                ll_publish_trading_remind.setVisibility(View.GONE);
                tvTitile.setText("文字信息");
                if (llAuthorSize.getVisibility() == View.VISIBLE) {
                    llAuthorSize.setVisibility(View.GONE);
                }
                if (rl_price.getVisibility() == View.VISIBLE) {
                    rl_price.setVisibility(View.GONE);
                }
                if (rl_artistTitle.getVisibility() == View.VISIBLE) {
                    rl_artistTitle.setVisibility(View.GONE);
                }
                if (rlTitle.getVisibility() == View.VISIBLE) {
                    rlTitle.setVisibility(View.GONE);
                }
                if (llAuctionPrice.getVisibility() == View.VISIBLE) {
                    llAuctionPrice.setVisibility(View.GONE);
                }
                if (rlEndTime.getVisibility() == View.VISIBLE) {
                    rlEndTime.setVisibility(View.GONE);
                }
                if (rvPublishImage.getVisibility() == View.VISIBLE) {
                    rvPublishImage.setVisibility(View.GONE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.VISIBLE) {
                    rlPublishBuyIsaffirm.setVisibility(View.GONE);
                }
                // Text-only mode also hides images, the artist card and the tag row, leaving only
                // the description.
                if (rl_artistInfo.getVisibility() == View.VISIBLE) {
                    rl_artistInfo.setVisibility(View.GONE);
                }
                if (ll_publish_addlable.getVisibility() == View.VISIBLE) {
                    ll_publish_addlable.setVisibility(View.GONE);
                }
                workPublishPresenter.updatePublishBtnStart();
                break;

            // The mode is not changed here. The type dialog calls menuOnClick with 8 or 9 once the
            // user picks, and Cancel restores initSelectIndex.
            case 7://非书画类，选择拍卖或出售
                tvTitile.setText("非书画类");
                publishOtherDialog();
                break;

            case 8:
                workPublishPresenter.getWorkPublishBean().setInfoType(10);
                ll_publish_trading_remind.setVisibility(View.VISIBLE);
                tvTitle.setText("标题：");
                etTitle.setHint("请输入一个标题");
                if (rvPublishImage.getVisibility() == View.GONE) {
                    rvPublishImage.setVisibility(View.VISIBLE);
                }
                if (llAuthorSize.getVisibility() == View.VISIBLE) {
                    llAuthorSize.setVisibility(View.GONE);
                }
                if (rl_price.getVisibility() == View.GONE) {
                    rl_price.setVisibility(View.VISIBLE);
                }
                if (rl_artistTitle.getVisibility() == View.VISIBLE) {
                    rl_artistTitle.setVisibility(View.GONE);
                }
                if (rlTitle.getVisibility() == View.GONE) {
                    rlTitle.setVisibility(View.VISIBLE);
                }
                if (llAuctionPrice.getVisibility() == View.VISIBLE) {
                    llAuctionPrice.setVisibility(View.GONE);
                }
                if (rlEndTime.getVisibility() == View.VISIBLE) {
                    rlEndTime.setVisibility(View.GONE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.GONE) {
                    rlPublishBuyIsaffirm.setVisibility(View.VISIBLE);
                }
                // Non-painting modes hide the fidelity button and the artist card, and show the
                // title row instead of author and size.
                bSaveDate.setVisibility(View.GONE);
                if (rl_artistInfo.getVisibility() == View.VISIBLE) {
                    rl_artistInfo.setVisibility(View.GONE);
                }
                freightView = btnPublishFreight;
                workPublishPresenter.updatePublishBtnStart();


                break;

            case 9:
                workPublishPresenter.getWorkPublishBean().setInfoType(11);
                ll_publish_trading_remind.setVisibility(View.VISIBLE);
                tvTitle.setText("标题：");
                etTitle.setHint("请输入一个标题");
                if (rvPublishImage.getVisibility() == View.GONE) {
                    rvPublishImage.setVisibility(View.VISIBLE);
                }
                if (llAuthorSize.getVisibility() == View.VISIBLE) {
                    llAuthorSize.setVisibility(View.GONE);
                }
                if (rlTitle.getVisibility() == View.GONE) {
                    rlTitle.setVisibility(View.VISIBLE);
                }
                if (rl_artistTitle.getVisibility() == View.VISIBLE) {
                    rl_artistTitle.setVisibility(View.GONE);
                }
                if (rl_price.getVisibility() == View.VISIBLE) {
                    rl_price.setVisibility(View.GONE);
                }
                if (llAuctionPrice.getVisibility() == View.GONE) {
                    llAuctionPrice.setVisibility(View.VISIBLE);
                }
                if (rlEndTime.getVisibility() == View.GONE) {
                    rlEndTime.setVisibility(View.VISIBLE);
                }
                if (rlPublishBuyIsaffirm.getVisibility() == View.VISIBLE) {
                    rlPublishBuyIsaffirm.setVisibility(View.GONE);
                }
                bSaveDate.setVisibility(View.GONE);
                if (rl_artistInfo.getVisibility() == View.VISIBLE) {
                    rl_artistInfo.setVisibility(View.GONE);
                }
                freightView = btnPublishAuctionFreight;
                workPublishPresenter.updatePublishBtnStart();
                break;
            default:
                break;
        }

    }


    private void publishOtherDialog() {
        // The dialog is built once and reused; a later call just shows it again.
        if (publishTypeDialog != null) {
            publishTypeDialog.show();
            return;
        }
        publishTypeDialog = new TalkartAlertDialog(this);
        publishTypeDialog.setTitle("请选择发布类型");
        publishTypeDialog.setContent("非书画类信息不会在广场显示哦^_^，您可以在我的相册中，将该信息分享至微信朋友圈以获得更多关注。");
        TalkartAlertButton buttonpaimai = new TalkartAlertButton();
        buttonpaimai.setText("拍卖");
        TalkartAlertButton buttonchushou = new TalkartAlertButton();
        buttonchushou.setText("出售");
        TalkartAlertButton buttonquxiao = new TalkartAlertButton();
        buttonquxiao.setText("取消");
        buttonquxiao.setTextColor(R.color.shuohua_gray_1);

        publishTypeDialog.setButtons(buttonpaimai, buttonchushou, buttonquxiao);
        publishTypeDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int ix) {
                // Button index follows setButtons order: 0 "拍卖" goes to position 9 (info type 11),
                // 1 "出售" goes to position 8 (info type 10), and 2 "取消" re-selects the previously
                // chosen menu button.
                if (ix == 2) {
                    vgPublishMenu.setButtonSelected(initSelectIndex);
                } else if (ix == 1) {
                    TalkartWorkPublishActivity.this.menuOnClick(8);
                } else if (ix == 0) {
                    TalkartWorkPublishActivity.this.menuOnClick(9);
                }
                publishTypeDialog.cancel();
            }
        });
        publishTypeDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's content.
        ButterKnife.bind(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The artist picker returns an ArtistBean under "data". It is stored in the bean
                // and drawn on the artist card.
                case 1511://艺术家选择
                    if (data == null || resultCode != RESULT_OK) {
                        return;
                    }
                    ArtistBean otherPublisherModel = (ArtistBean) data.getSerializableExtra("data");
                    if (otherPublisherModel != null) {
                        workPublishPresenter.getWorkPublishBean().setArtistBean(otherPublisherModel);
                        setArtist(otherPublisherModel);
                    }
                    break;
                // A "list" extra is forwarded unchanged to the presenter's setBanLook.
                case 10033://设置不展示
                    if (data != null && resultCode == RESULT_OK) {
                        ArrayList banLook = (ArrayList) data.getSerializableExtra("list");
                        workPublishPresenter.setBanLook(banLook);

                    }
                    break;


            }
        }


    }


    @Override
    public void auctionFreightMenu(boolean submit) {
        if (freightMenu == null) {
            freightMenu = new CustomizeMenusUtil(this);
            ArrayList<String> list = new ArrayList<>();
            list.add("包邮"); //0
            list.add("￥13.00"); //1
            list.add("￥23.00"); //2
            list.add("自定义"); //3
            freightMenu.setTitle("请选择是否包邮");
            freightMenu.setMenusTitle(list);
            freightMenu.creatMenus();
        }
        freightMenu.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int text) {
                switch (text) {
                    case 1:
                        freightView.setText("包邮");
                        freightView.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        workPublishPresenter.getWorkPublishBean().setFreight("0");
                        if (submit) {
                            workPublishPresenter.publishWorks();
                        }
                        break;
                    case 2:
                        freightView.setText("￥13.00");
                        freightView.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        workPublishPresenter.getWorkPublishBean().setFreight("13");
                        if (submit) {
                            workPublishPresenter.publishWorks();
                        }
                        break;
                    case 3:
                        freightView.setText("￥23.00");
                        freightView.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        workPublishPresenter.getWorkPublishBean().setFreight("23");
                        if (submit) {
                            workPublishPresenter.publishWorks();
                        }
                        break;
                    case 4:
                        // For a custom amount, the freight value and any publish are handled
                        // later, by the dialog's confirm button.
                        showAutBidDialog(freightView, submit);
                        break;
                }
                // The menu is dismissed for every choice, including the custom path.
                freightMenu.dismiss();
            }
        });
        freightMenu.show();
    }


    private void showAutBidDialog(final Button view, final boolean submit) {
        // The latest target and submit flag are kept in fields, because the confirm listener below
        // is created only once.
        abDialogView = view;
        abDialogSubmit = submit;
        if (abDialog == null) {

            abDialog = new TalkArtDialog(this, R.layout.layout_publish_logistics_dialog);
            abDialog.setParameter(88, 40);
            final EditText et_input_hp = (EditText) abDialog.findChildById(R.id.et_input_hp);
            Button canlce = (Button) abDialog.findChildById(R.id.cancle);
            canlce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abDialog.dismiss();
                }
            });
            Button confirm = (Button) abDialog.findChildById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String logistics = et_input_hp.getText().toString();

                    // An empty amount shows a toast and leaves the dialog open. Otherwise the raw
                    // input becomes the freight value.
                    if (TextUtils.isEmpty(logistics)) {
                        ToastUtil.makeText(TalkartWorkPublishActivity.this, "请输入物流价格");
                        return;
                    } else {
                        workPublishPresenter.getWorkPublishBean().setFreight(logistics);
                    }
                    // The label appends ".00" to the typed amount, so an input of 15 shows
                    // "￥15.00".
                    abDialogView.setText("￥" + logistics + ".00");
                    abDialogView.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    abDialog.dismiss();
                    if (abDialogSubmit) {
                        workPublishPresenter.publishWorks();
                    }


                }
            });

        }
        abDialog.show();
    }


    @Override
    public void auctionFidelityMenu(boolean submit) {
        fidelitySubmit = submit;
        if (menus == null) {
            menus = new CustomizeMenusUtil(this);
            ArrayList<String> list = new ArrayList<>();
            list.add(getResources().getString(R.string.fidelity1));
            list.add(getResources().getString(R.string.fidelity2));
            list.add(getResources().getString(R.string.fidelity3));
            list.add(getResources().getString(R.string.fidelity4));
            menus.setTitle("请选择是否保真");
            menus.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
                @Override
                public void onClickListener(int tag) {
                    // An unexpected tag leaves save empty, which still gets stored in the bean but
                    // never triggers a publish.
                    String save = "";
                    switch (tag) {
                        case 1:
                            save = "0";
                            bSaveDate.setText(timeList[0]);
                            bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                            if (fidelitySubmit) {
                                workPublishPresenter.publishWorks();
                            }
                            break;
                        case 2:
                            save = "1";
                            bSaveDate.setText(timeList[1]);
                            bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                            if (fidelitySubmit) {
                                workPublishPresenter.publishWorks();
                            }
                            break;
                        case 3:
                            save = "2";
                            bSaveDate.setText(timeList[2]);
                            bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                            if (fidelitySubmit) {
                                workPublishPresenter.publishWorks();
                            }
                            break;
                        case 4:
                            save = "3";
                            bSaveDate.setText(timeList[3]);
                            bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                            break;
                    }
                    // The chosen code is written to the bean before any publish, so the publish
                    // carries the new fidelity.
                    workPublishPresenter.getWorkPublishBean().setFidelity(save);//设置保真
                    if (!TextUtils.isEmpty(save) && fidelitySubmit) {
                        workPublishPresenter.publishWorks();
                    }

                    menus.dismiss();
                }
            });
            menus.setMenusTitle(list);
            menus.creatMenus().show();
        } else {
            menus.show();
        }


    }


    @Override
    public void showEndTime() {
        // The picker is built once, so its range is fixed when it is first opened: from that
        // moment up to 30 days later. The (long) cast makes the product 2,592,000,000 ms, which
        // would not fit in an int.
        if (timeCalendarUtil == null) {
            long time = System.currentTimeMillis();
            timeCalendarUtil = new TimeCalendarPop(TalkartWorkPublishActivity.this, time, time, time + (long) 1000 * 60 * 60 * 24 * 30, new TimeCalendarPop.TimeChangeListen() {
                @Override
                public void onTimeChange(Calendar calendar) {
                    // The bean keeps the full "yyyy-MM-dd HH:mm:ss" string. The label appends the
                    // weekday, computed from the same text parsed with a minute-precision pattern.
                    String selectTime = (String) (DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar));
                    Date timeToDate = TalkartTimeUtil.timeToDate(selectTime, "yyyy-MM-dd HH:mm");
                    tvEndTime.setText(selectTime + " 星期" + TalkartTimeUtil.dayForWeek(timeToDate));
                    workPublishPresenter.getWorkPublishBean().setEndTime(selectTime);
                    workPublishPresenter.updatePublishBtnStart();
                }
            });
            timeCalendarUtil.setTitle("请选择拍卖截止日期");
        }
        timeCalendarUtil.showTimeCalendar();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Shows the locating state before the request is made, so the row reflects progress until
        // the first fix arrives.
        tvPublishAddressLeft.setVisibility(View.VISIBLE);
        tvPublishAddressRight.setVisibility(View.VISIBLE);
        tvPublishAddress.setText("正在定位");
        locationUtil = new LocationUtil(this, new AMapLocationListener() {
            // Only the first fix that has extras is applied; later updates from the same listener
            // are ignored.
            boolean isFirst = true;

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes without extras are skipped and do not use up isFirst.
                if (aMapLocation.getExtras() == null) {
                } else {
                    if (isFirst) {
                        isFirst = false;
                        String city = aMapLocation.getCity();
                        // With both markers present, the text just past the province marker's
                        // first character up to the city marker is kept. With only the city
                        // marker, everything before it is kept. If neither case matches, address
                        // keeps its previous value, which is "" at first.
                        if (city != null && city.contains(TalkartWorkPublishActivity.this.getString(R.string.province)) && city.contains(TalkartWorkPublishActivity.this.getString(R.string.city))) {
                            city = city.substring(city.indexOf(TalkartWorkPublishActivity.this.getString(R.string.province)) + 1, city.indexOf(TalkartWorkPublishActivity.this.getString(R.string.city)));
                            address = city.trim();
                        } else if (city != null && !city.contains(TalkartWorkPublishActivity.this.getString(R.string.province)) && city.contains(TalkartWorkPublishActivity.this.getString(R.string.city))) {
                            city = city.substring(0, city.indexOf(TalkartWorkPublishActivity.this.getString(R.string.city)));
                            address = city.trim();
                        }
                        tvPublishAddress.setText(address);
                        workPublishPresenter.getWorkPublishBean().setAddress(address);
                        // Coordinates are stored in the bean as strings by concatenation with "".
                        workPublishPresenter.getWorkPublishBean().setLatitude(aMapLocation.getLatitude() + "");
                        workPublishPresenter.getWorkPublishBean().setLongitude(aMapLocation.getLongitude() + "");
                        isLocationSucceed = true;

                    }
                }

            }
        });
        locationUtil.startLocation();

    }


    @Override
    public void setData(int initPosition, WorkPublishBean bean) {
        // Saved types 8 and 9 are non-painting modes. Menu button 7 is marked without going
        // through its dialog, and the mode is applied directly through menuOnClick, which also
        // records 8 or 9 as initSelectIndex.
        if (initPosition == 9) {
            vgPublishMenu.setButtonSelected(7, false);
            menuOnClick(9);
        } else if (initPosition == 8) {
            vgPublishMenu.setButtonSelected(7, false);
            menuOnClick(8);

        } else {
            vgPublishMenu.setButtonSelected(initPosition);
        }
        // Setting the description also feeds the text watcher, which writes the same value back
        // into the bean after the debounce.
        etContent.setText(bean.getContent());
        setArtist(bean.getArtistBean());
        //设置保真
        String fidelity = bean.getFidelity();
        // Maps a stored code "0" to "3" back to its label; an empty or unknown code leaves the
        // button unchanged.
        if (!TextUtils.isEmpty(fidelity)) {
            if ("0".equals(fidelity)) {
                bSaveDate.setText(timeList[0]);
                bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);

            } else if ("1".equals(fidelity)) {
                bSaveDate.setText(timeList[1]);
                bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);

            } else if ("2".equals(fidelity)) {
                bSaveDate.setText(timeList[2]);
                bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);

            } else if ("3".equals(fidelity)) {
                bSaveDate.setText(timeList[3]);
                bSaveDate.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);

            }
        }

        //设置物流
        String freight = bean.getFreight();
        // Both freight buttons get the label because the restored mode may use either one. "0"
        // shows free shipping, and any other value shows for example "￥13.00" for "13".
        if (!TextUtils.isEmpty(freight)) {
            if (freight.equals("0")) {
                btnPublishFreight.setText("包邮");
                btnPublishAuctionFreight.setText("包邮");

            } else {
                btnPublishFreight.setText("￥" + freight + ".00");
                btnPublishAuctionFreight.setText("￥" + freight + ".00");

            }
            btnPublishFreight.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
            btnPublishAuctionFreight.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);


        }


        //设置书画标签
        List<InfoLableModel> lableModels = bean.getLableModels();
        // Tags are rebuilt with the same chip styling as infoAddLableCallback.
        tlv_publish_lable.removeAllViews();
        for (InfoLableModel infoLableModel : lableModels) {
            TextView textView = new TextView(this);
            textView.setTypeface(MyApplication.face);
            textView.setText(infoLableModel.getName());
            textView.setTextColor(ContextCompat.getColor(this, R.color.shuohua_gray_1));
            textView.setTextSize(13);
            textView.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(this, R.color.shuohua_gray_4), 5));
            textView.setPadding(DensityUtils.dip2px(this, 11), DensityUtils.dip2px(this, 6), DensityUtils.dip2px(this, 11), DensityUtils.dip2px(this, 6));
            tlv_publish_lable.addView(textView);
        }


        int sellSate = bean.getInfoType();
        // Only the fields of the saved info type are filled. Types 1 and 2 also reveal the third
        // dimension when it has text, and type 3 has no typed fields to restore.
        switch (sellSate) {
            case 1://拍卖
                etPersonName.setText(bean.getAuthor());
                etSizeWidth.setText(bean.getSize1());
                etSizeHeight.setText(bean.getSize2());
                etSize3.setText(bean.getSize3());
                if (!TextUtils.isEmpty(etSize3.getText().toString())) {
                    tvSize3.setVisibility(View.VISIBLE);
                    etSize3.setVisibility(View.VISIBLE);
                    tvPublishSizeMore.setText("取消");
                    tvPublishSizeMore.setTextColor(getResources().getColor(R.color.shuohua_red));
                } else {
                    tvPublishSizeMore.setText("更多");
                    tvSize3.setVisibility(View.GONE);
                    etSize3.setVisibility(View.GONE);
                    tvPublishSizeMore.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
                }
                etStartPrice.setText(bean.getPrice());
                etPriceSize.setText(bean.getRange());
                tvEndTime.setText(bean.getEndTime());

                break;
            case 2://出售
                etPersonName.setText(bean.getAuthor());
                etSizeWidth.setText(bean.getSize1());
                etSizeHeight.setText(bean.getSize2());
                etSize3.setText(bean.getSize3());
                if (!TextUtils.isEmpty(etSize3.getText().toString())) {
                    tvSize3.setVisibility(View.VISIBLE);
                    etSize3.setVisibility(View.VISIBLE);
                    tvPublishSizeMore.setText("取消");
                    tvPublishSizeMore.setTextColor(getResources().getColor(R.color.shuohua_red));
                } else {
                    tvPublishSizeMore.setText("更多");
                    tvSize3.setVisibility(View.GONE);
                    etSize3.setVisibility(View.GONE);
                    tvPublishSizeMore.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
                }
                etPrice.setText(bean.getPrice());
                break;
            case 6://求鉴定
                etArtistTitle.setText(bean.getAuthor());
                break;
            case 3://文字信息
                break;
            case 7: //作品欣赏
                etArtistTitle.setText(bean.getAuthor());
                break;
            case 10: //非书画类
                etTitle.setText(bean.getTitle());
                etPrice.setText(bean.getPrice());
                break;
            case 11: //非书画类
                etTitle.setText(bean.getTitle());
                etStartPrice.setText(bean.getPrice());
                etPriceSize.setText(bean.getRange());
                tvEndTime.setText(bean.getEndTime());
                break;
        }
        // The publish state is recomputed once all fields are restored.
        workPublishPresenter.updatePublishBtnStart();
    }


    @Override
    public void showPublishTips(String tips) {
        // Shows the trading reminder dialog after a one-second delay on the main thread.
        Observable.interval(1, TimeUnit.SECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (talkartPublishTradingRemindDialog != null) {
                    talkartPublishTradingRemindDialog.show();
                }
            }
        });
    }

    @Override
    public void updateSelectPic() {
        // The whole grid is refreshed, because the adapter reads the media from the presenter.
        workPublishImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateVideo() {
        workPublishImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void setArtist(ArtistBean artistBean) {
        // Both branches keep the card visible. A null artist resets the logo, name and resume, and
        // changes the prompt to "点击添加艺术家信息".
        if (artistBean != null) {
            rl_artistInfo.setVisibility(View.VISIBLE);
            ivArtistInfoLogo.setImageURI(Uri.parse(artistBean.getLogo()));
            tvArtistInfoName.setText(artistBean.getName());
            yishujiaID = artistBean.getId();
            changeysj.setText("更改艺术家");
            tvArtistInfoIntroduction.setText(artistBean.getResume());
        } else {
            rl_artistInfo.setVisibility(View.VISIBLE);
            ivArtistInfoLogo.setImageURI(Uri.parse(""));
            tvArtistInfoName.setText("");
            changeysj.setText("点击添加艺术家信息");
            tvArtistInfoIntroduction.setText("");
        }
    }

    @Override
    public void setPublishButtonStart(boolean isClick) {
        // The click handler in onViewClicked treats alpha 1 as enabled, so these two values must
        // stay in step with it.
        if (isClick) {
            tv_publish_btn.setAlpha((float) 1);
        } else {
            tv_publish_btn.setAlpha(0.3f);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes through saveDraft and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            saveDraft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveDraft() {
        // With no draft id: an empty work just closes, and otherwise the user is asked whether to
        // keep it. With a draft id, the draft is saved and the screen closes without asking.
        if (TextUtils.isEmpty(infoDraftId)) {
            if (workPublishPresenter.isWorkEmpty()) {
                finish();
            } else {
                // The keep/discard dialog is built once and reused on later back presses.
                if (alertDialog == null) {
                    TalkartAlertButton saveButton = new TalkartAlertButton();
                    saveButton.setText("保留");
                    TalkartAlertButton cancelButton = new TalkartAlertButton();
                    cancelButton.setText("不保留");
                    alertDialog = new TalkartAlertDialog(this);
                    alertDialog.setContent("将此次编辑保留至草稿箱");
                    alertDialog.setButtons(saveButton, cancelButton);
                    alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int position) {
                            // Position 0 is "保留" (keep) and saves the draft. Either choice closes
                            // the screen.
                            if (position == 0) {
                                workPublishPresenter.saveDraft();
                            }
                            finish();
                            alertDialog.dismiss();
                        }
                    });
                }

                alertDialog.show();
            }

        } else {
            workPublishPresenter.saveDraft();
            finish();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the player's saved progress and releases every player, so
        // video does not keep playing in the background.
        JZUtils.clearSavedProgress(this, null); //清除当前视频播放进度
        Jzvd.releaseAllVideos();   //当切换到之前未创建的页面可能会出现，所有视频资源释放
    }

    @Override
    public void onBackPressed() {
        // When the video player reports it handled the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
