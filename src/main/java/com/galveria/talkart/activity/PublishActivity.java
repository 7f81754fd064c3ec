/*
 * Runs one publishing form for artworks and other listings, showing or hiding field groups by the
 * menu index chosen in PublishMenuView and keeping that index in publishType. Each edit to a
 * watched input calls updatePublishButton, which enables the publish button only when the fields
 * the current type requires are filled. Tapping publish runs onPublishAction, which checks the
 * images and the fidelity choice and then opens PublishSubmitDialog. The dialog's submit callback
 * copies the form into publishBean through collectPublishData and calls publishObject, either at
 * once or after another screen returns a senseid. Results from the picture, blacklist, tag and
 * senseid screens arrive in onActivityResult, and a weakly held Handler delivers delayed type
 * switches and the first-run trading reminder.
 */
package com.galveria.talkart.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.Analytics;
import image.ImageSize;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.R;
import com.galveria.talkart.adapter.PictureAdapter;
import com.galveria.talkart.bean.DialogItem;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.customview.MoneyEditText;
import com.galveria.talkart.customview.PublishMenuView;
import com.galveria.talkart.customview.PublishSubmitDialog;
import com.galveria.talkart.dialog.ActionDialog;
import com.galveria.talkart.dialog.AddInterestDialog;
import com.galveria.talkart.dialog.PictureSelector;
import com.galveria.talkart.dialog.TradingRemindDialog;
import com.galveria.talkart.greendao.entity.PublishBean;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.AccountPrefs;
import com.galveria.talkart.utils.CameraIntentUtils;
import com.galveria.talkart.utils.ImagePickerSheet;
import com.galveria.talkart.utils.LocationHelper;
import com.galveria.talkart.utils.TimePickerDialog;
import com.galveria.talkart.utils.ToastUtils;
import com.galveria.talkart.works.view.activity.PublishedArtistActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 发布的界面，根据不同的类型显示不同的视图
 */
public class PublishActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PublishMenuView.PublishMenuListener {

    /**
     * Intent extra holding the menu index to open with. onCreate reads it with a default of 0
     * (sale), selects that menu item, and uses it to decide whether the first-run trading reminder
     * may appear.
     */
    public static String INIT_INDEX_KEY = "activity_init_index";
    TextView contentCountText;
    LinearLayout addressLayout;
    ImageView addressLeftIcon;
    TextView addressText;
    TextView addressRightText;
    RelativeLayout artistInfoLayout;
    /**
     * Built in fillFromData. Its submit listener is where a publish starts when no senseid is
     * needed.
     */
    PublishSubmitDialog publishDialog;
    PictureSelector pictureSelector;
    AccountPrefs accountPrefs;
    /**
     * Created at the start of initViews, before the delayed reminder message is posted, and
     * emptied of pending messages in onDestroy.
     */
    PublishHandler handler;
    ActionDialog typeDialog;
    ImagePickerSheet freightDialog;
    AddInterestDialog logisticsDialog;
    ImagePickerSheet fidelityDialog;
    LocationHelper locationHelper;
    PublishMenuView menuView;
    TimePickerDialog timePicker;
    private CheckBox shareWeixinBox;
    private CheckBox shareWeiboBox;
    private CheckBox shareQzoneBox;
    private RelativeLayout buyAffirmLayout;
    private TextView buyAffirmRemark;
    private CheckBox buyAffirmBox;
    private TextView publishButton;
    private LinearLayout tradingRemindLayout;
    private TextView titleText;
    private TradingRemindDialog tradingRemindDialog;
    private ActionDialog affirmDialog;
    private ImageView logisticsPic;
    private EditText logisticsInput;
    private Button logisticsCancelButton;
    private Button logisticsConfirmButton;
    /**
     * Labels for the four fidelity choices, loaded once in onCreate. The fidelity dialog and
     * fillFromData index into this array to label saveDateButton.
     */
    private String[] fidelityOptions;
    RecyclerView pictureRecycler;
    PictureAdapter pictureAdapter;
    LinearLayout authorSizeLayout;
    EditText personNameInput;
    EditText sizeWidthInput, sizeHeightInput;
    TextView size3Label;
    EditText size3Input;
    TextView sizeMoreButton;
    RelativeLayout priceLayout;
    MoneyEditText priceInput;
    Button freightButton, auctionFreightButton;
    RelativeLayout titleLayout;
    EditText titleInput;
    TextView titleLabel;
    LinearLayout auctionPriceLayout;
    EditText startPriceInput;
    Button saveDateButton;
    EditText priceSizeInput;
    RelativeLayout endTimeLayout;
    TextView endTimeText;
    EditText contentInput;

    /**
     * Users excluded from viewing the post, as last returned by the blacklist screen. The list is
     * passed back to that screen on each visit so it opens with the current selection.
     */
    private ArrayList<FriendBean> blacklist = new ArrayList<FriendBean>();
    /**
     * Request code that onActivityResult matches when the blacklist screen returns.
     */
    public final int blacklistRequestCode = 10033;
    /**
     * Request code for the default camera capture. The captured path is read from
     * CameraIntentUtils.photoPath rather than from the result intent.
     */
    private final int defaultImageRequestCode = 10034;
    /**
     * Order-confirmation flag sent as the agreement field. It is "1" when the buyer's order must
     * be confirmed and "0" when it can be paid directly, and starts as "1" to match a checked box.
     */
    private String agreementFlag = "1";
    // 作品限字
    int contentMaxLength = 144;
    /**
     * Picture size restored from an edited record ("wpic"/"hpic"). For a new post these stay
     * empty, and collectPublishData fills the bean from the adapter's image sizes instead.
     */
    String picWidth = "", picHeight = "";
    /**
     * Id of the record being edited. An empty string marks a new post.
     */
    String infoId = "";
    /**
     * Collects the form values and performs the upload through publishObject. The same instance is
     * reused for every submit attempt in this screen.
     */
    PublishBean publishBean = new PublishBean();
    /**
     * Comma-separated uids built from blacklist in onActivityResult, for example "12,34". It is
     * sent as the ban_look field.
     */
    String blacklistUids = "";
    private ArrayList<String> pictureList = new ArrayList<String>();
    /**
     * freightType is empty until a shipping choice is made, then "0" for free shipping, "13", "23"
     * or a typed custom amount. fidelityType is empty until chosen, then one of "0" to "3". An
     * empty fidelityType makes onPublishAction open the fidelity dialog for sale and auction.
     */
    String freightType = "", fidelityType = "";

    /**
     * Last menu index other than 7. Cancelling the non-art type chooser selects it again. It holds
     * -1 until a menu selection reaches onMenuItemSelected.
     */
    private int lastMenuIndex = -1;

    /**
     * Current menu index. It drives which field groups are visible, which fields are required, the
     * info type sent and the submit dialog variant.
     */
    private int publishType = 0;

    /**
     * True once a location callback has been handled. A tap on the address row then clears the
     * address instead of locating again.
     */
    private boolean locationResolved = false;
    /**
     * City text sent with the post. It is empty when location is turned off or has not resolved to
     * a city.
     */
    String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Filled after setContentView and before initViews, because fillFromData, reached from
        // initViews, may index into this array.
        fidelityOptions = new String[] {
                getResources().getString(R.string.fidelity1), getResources().getString(R.string.fidelity2),
                getResources().getString(R.string.fidelity3), getResources().getString(R.string.fidelity4), };
        // Preference store that holds the one-time flags (the agreement hints and the trading
        // reminder) and the reminder's tips path.
        accountPrefs = AccountPrefs.getInstance(this, "account_info", 32768);

        // Created before initViews because fillFromData hands it to PictureAdapter, and
        // updatePublishButton reads its selected paths.
        pictureSelector = new PictureSelector(this);
        initViews();
    }

    private void initViews() {
        // The handler must exist before the end of this method posts the delayed reminder message.
        handler = new PublishHandler(this);
        titleText = (TextView) this.findViewById(R.id.tv_titile);
        buyAffirmLayout = (RelativeLayout) this.findViewById(R.id.rl_publish_buy_isaffirm);
        buyAffirmRemark = (TextView) this.findViewById(R.id.tv_publish_buy_isaffirm_remark);
        buyAffirmBox = (CheckBox) this.findViewById(R.id.cb_publish_buy_isaffirm);
        // Toggling the box switches agreementFlag and the remark text. Each state shows its
        // explanatory hint only the first time, tracked by the agreement_1 and agreement_2
        // preference flags. Each flag is stored as soon as its hint is chosen, so the hint never
        // repeats, even if the dialog is not read.
        buyAffirmBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String hintText = "";
                if (isChecked) {
                    agreementFlag = "1";
                    buyAffirmRemark.setText("订单需要确认");
                    if (!accountPrefs.getBoolean("agreement_1")) {
                        hintText = "订单提交后需要我确认才能付款";
                        accountPrefs.putBoolean("agreement_1", true);
                    }
                } else {
                    buyAffirmRemark.setText("订单无需确认");
                    if (!accountPrefs.getBoolean("agreement_2")) {
                        hintText = "订单无需确认可直接付款购买";
                        accountPrefs.putBoolean("agreement_2", true);
                    }
                    agreementFlag = "0";
                }

                // show message
                if (!TextUtils.isEmpty(hintText)) {
                    // Built once with a single dismiss item and then reused. Only the message
                    // changes between the two hints.
                    if (affirmDialog == null) {
                        affirmDialog = new ActionDialog(PublishActivity.this);
                        DialogItem item = new DialogItem();
                        item.setText("我知道了");
                        affirmDialog.setItems(new DialogItem[] { item });
                        affirmDialog.setActionListener(new ActionDialog.ActionListener() {

                            @Override
                            public void onItemClick(int index) {
                                affirmDialog.dismiss();
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(hintText)) {
                        affirmDialog.setMessage((CharSequence) hintText);
                        affirmDialog.show();
                    }
                }
            }
        });

        menuView = (PublishMenuView) this.findViewById(R.id.vg_publish_menu);
        // Registers this activity as the menu listener, so menu taps reach onMenuItemSelected.
        menuView.setPublishMenuOnClick(this);
        menuView.initMenu();

        pictureRecycler = (RecyclerView) this.findViewById(R.id.rv_publish_image);
        // Pictures are laid out four per row.
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 4));

        authorSizeLayout = (LinearLayout) findViewById(R.id.ll_author_size);

        // title
        personNameInput = (EditText) findViewById(R.id.et_person_Name);
        // The activity's own TextWatcher methods re-run updatePublishButton on each edit of this
        // field and the other fields registered the same way below.
        personNameInput.addTextChangedListener(this);
        sizeWidthInput = (EditText) findViewById(R.id.et_size_width);
        sizeWidthInput.addTextChangedListener(this);
        sizeHeightInput = (EditText) findViewById(R.id.et_size_height);
        sizeHeightInput.addTextChangedListener(this);
        size3Label = (TextView) this.findViewById(R.id.tv_size_3);
        size3Input = (EditText) this.findViewById(R.id.et_size_3);
        size3Input.addTextChangedListener(this);
        // Tapping this shows or hides the optional third size field. See the tv_publish_size_more
        // case in onClick.
        sizeMoreButton = (TextView) this.findViewById(R.id.tv_publish_size_more);
        sizeMoreButton.setOnClickListener(this);

        // price
        priceLayout = (RelativeLayout) findViewById(R.id.rl_price);
        priceInput = (MoneyEditText) findViewById(R.id.et_price);
        priceInput.addTextChangedListener(this);
        // Caps the amount the price input accepts at 100000000.
        priceInput.setMaxMoney(100000000f);
        freightButton = (Button) findViewById(R.id.btn_publish_freight);
        freightButton.setOnClickListener(this);
        auctionFreightButton = (Button) findViewById(R.id.btn_publish_auction_freight);
        auctionFreightButton.setOnClickListener(this);

        // title
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleInput = (EditText) findViewById(R.id.et_title);
        titleLabel = (TextView) this.findViewById(R.id.tv_title);
        titleInput.addTextChangedListener(this);

        // auction
        auctionPriceLayout = (LinearLayout) findViewById(R.id.ll_auction_price);
        startPriceInput = (EditText) findViewById(R.id.et_start_price);
        startPriceInput.addTextChangedListener(this);

        // This button opens the fidelity choice dialog and then shows the chosen option as its
        // label.
        saveDateButton = (Button) this.findViewById(R.id.b_save_date);
        saveDateButton.setOnClickListener(this);

        priceSizeInput = (EditText) this.findViewById(R.id.et_price_size);
        priceSizeInput.addTextChangedListener(this);

        endTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_end_time);
        endTimeLayout.setOnClickListener(this);
        endTimeText = (TextView) this.findViewById(R.id.tv_end_time);
        // Watched so that a time set by the picker re-runs updatePublishButton, because the end
        // time is a required auction field.
        endTimeText.addTextChangedListener(this);

        // content
        contentInput = (EditText) this.findViewById(R.id.et_content);
        // While the content box can still scroll, it asks the parent not to intercept touches, so
        // a drag scrolls the text rather than the page. On ACTION_UP it hands control back.
        // Returning false leaves the EditText's normal touch handling in place.
        contentInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (view.getId() == R.id.et_content) {
                    if (isTextScrollable(contentInput)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                return false;
            }
        });

        contentCountText = (TextView) this.findViewById(R.id.tv_content_count);
        // Content edits refresh the remaining-character counter, apply a default shipping choice
        // and re-check the publish button. This watcher is separate from the activity's own, which
        // is not registered on the content box.
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 100 characters give 144 - 100 = 44 remaining.
                int lastCount = contentMaxLength - s.length();
                contentCountText.setText("" + lastCount);

                // The first content change made while no shipping choice exists sets free shipping
                // ("0") on the button for the current type. That is the sale button for types 0
                // and 8 and the auction button for types 1 and 9. Other types leave freightType
                // empty.
                if (TextUtils.isEmpty(freightType)) {
                    if (publishType == 0 || publishType == 8) {
                        // auto set freight "baoyou"
                        freightType = "0";
                        freightButton.setText("默认包邮");
                        freightButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    } else if (publishType == 1 || publishType == 9) {
                        freightType = "0";
                        auctionFreightButton.setText("默认包邮");
                        auctionFreightButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    }
                }

                // Needed here because the activity's shared watcher does not observe the content
                // box.
                updatePublishButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addressLeftIcon = (ImageView) this.findViewById(R.id.tv_publish_address_left);
        addressRightText = (TextView) this.findViewById(R.id.tv_publish_address_right);
        addressLayout = (LinearLayout) this.findViewById(R.id.ll_publish_address);
        addressLayout.setOnClickListener(this);
        addressText = (TextView) this.findViewById(R.id.tv_publish_address);

        shareWeixinBox = (CheckBox) this.findViewById(R.id.iv_share_weixin);
        shareWeiboBox = (CheckBox) this.findViewById(R.id.iv_share_weibo);
        shareQzoneBox = (CheckBox) this.findViewById(R.id.iv_share_qzone);

        // WeChat sharing starts checked and the other two start unchecked. The shared listener
        // does nothing, so only the box states at submit time reach publishBean.
        shareQzoneBox.setChecked(false);
        shareWeixinBox.setChecked(true);
        shareWeiboBox.setChecked(false);
        shareQzoneBox.setOnCheckedChangeListener(this);
        shareWeixinBox.setOnCheckedChangeListener(this);
        shareWeiboBox.setOnCheckedChangeListener(this);

        publishButton = (TextView) this.findViewById(R.id.publish);
        publishButton.setOnClickListener(this);

        // A missing extra gives 0, the sale form.
        int initIndex = getIntent().getIntExtra(INIT_INDEX_KEY, 0);

        SerializableMap serializableMap = null;
        // An optional "data" extra carries the record to edit as a SerializableMap. Without it,
        // fillFromData gets null and the form opens empty.
        if (getIntent().hasExtra("data")) {
            serializableMap = (SerializableMap) getIntent().getSerializableExtra("data");
        }

        if (serializableMap != null) {
            fillFromData(initIndex, serializableMap.getMap());
        } else {
            fillFromData(initIndex, null);
        }

        // Location is requested on every open, so the address row starts in its locating state.
        startLocating();

        // Path handed to TradingRemindDialog. An empty path prevents the automatic first-run
        // reminder.
        String tipsPath = accountPrefs.getString("publish_tips_path");
        tradingRemindLayout = (LinearLayout) this.findViewById(R.id.ll_publish_trading_remind);
        tradingRemindLayout.setOnClickListener(this);
        // Created before the delayed reminder is posted. The reminder shows automatically only
        // when the form opens on sale or auction, only once ever, because the flag is stored as
        // soon as the message is queued. The posted Message has what 0, which PublishHandler
        // answers by showing this dialog after one second.
        tradingRemindDialog = new TradingRemindDialog(this, tipsPath);

        // show trading remind dialog
        if ((initIndex == 1 || initIndex == 0)
                && !accountPrefs.getBoolean("publish_trading_remind")
                && !TextUtils.isEmpty(tipsPath)) {
            // first publish
            handler.sendMessageDelayed(new Message(), 1000);
            accountPrefs.putBoolean("publish_trading_remind", true);
        }

        // artist info
        artistInfoLayout = (RelativeLayout) this.findViewById(R.id.rl_artist_info);
        // The artist-info row opens PublishedArtistActivity through onClick.
        artistInfoLayout.setOnClickListener(this);
    }

    private boolean isTextScrollable(EditText edittext) {
        // Measure
        Layout layout = edittext.getLayout();
        int scrollAmount = edittext.getScrollY();
        int maxScrollAmount = layout.getHeight()
                - (edittext.getHeight() - edittext.getCompoundPaddingTop() - edittext.getCompoundPaddingBottom());

        // Scroll or not
        if (maxScrollAmount != 0) {
            if (scrollAmount > 0) {
                // Scroll up
                return true;
            } else if (scrollAmount < maxScrollAmount - 1) {
                // Scroll down
                return true;
            }
        }

        // No scroll
        return false;
    }

    /**
     * fill with data
     * 
     * @param index
     *            选择的类型
     * @param dataMap
     *            要编辑的信息，可为null
     */
    private void fillFromData(int index, Map<String, Object> dataMap) {
        // Wires the picture grid and the submit dialog. Then, when dataMap is present, it copies
        // an existing record into the inputs. Most keys are checked with containsKey, but "type"
        // and "id" are read directly, so an edit map must carry both, or toString fails on null.
        menuView.setButtonSelected(index);

        initTitle(R.string.publish_info, true, R.string.back, false, R.string.publish);

        // The adapter shares the activity's pictureSelector. The "2" argument is passed as it
        // stands.
        pictureAdapter = new PictureAdapter(this, "2", pictureSelector);

        pictureAdapter.setListener(new PictureAdapter.PictureAdapterListener() {

            @Override
            public void onAddPicture() {
                // The add tile opens the selector. Its camera and gallery results come back
                // through onActivityResult codes 1013 and 1014.
                pictureSelector.showSelectDialog();
            }

            @Override
            public void onBlacklistClick() {
                // Sends the current blacklist so the screen opens with it selected. The reply
                // arrives under blacklistRequestCode.
                Intent blackListInent = new Intent(PublishActivity.this, BlackListActivity.class);
                blackListInent.putExtra("list", blacklist);
                blackListInent.putExtra("action_key", "action_key_specify_blacklist");
                startActivityForResult(blackListInent, blacklistRequestCode);
            }
        });

        pictureRecycler.setAdapter(pictureAdapter);

        // 底部发布
        publishDialog = new PublishSubmitDialog(this);
        publishDialog.setSubmitListener(new PublishSubmitDialog.SubmitListener() {

            @Override
            public void onSubmit(String dynastyCode, String artTypeCode,
                    String artStyleCode, boolean withSenseid) {
                // collectPublishData already rejects an auction increment of "0" by showing a
                // toast and closing the dialog. Repeating the test here stops the half-filled bean
                // from being published in that case.
                collectPublishData(dynastyCode, artTypeCode, artStyleCode);
                if ((publishType == 1 || publishType == 9)
                        && priceSizeInput.getText().toString().trim().equals("0")) {
                    return;
                }

                // Without senseid, the bean is published at once under a loading dialog. With it,
                // the red-show creation screen opens instead, and the publish completes in
                // onActivityResult request 62304 when a senseid comes back.
                if (!withSenseid) {
                    showLoadingDialog();
                    publishBean.publishObject(PublishActivity.this);
                    publishDialog.dismiss();
                } else {
                    TalkartRedShowCreateActivity.start(PublishActivity.this, "", publishBean.getInfoType());
                }
            }
        });

        // 更新页面的数据
        if (dataMap != null) {
            if (dataMap.containsKey("wpic")) {
                // Width and height are kept as strings and copied into the bean on every submit.
                picWidth = dataMap.get("wpic").toString();
            }
            if (dataMap.containsKey("hpic")) {
                picHeight = dataMap.get("hpic").toString();
            }

            String infoType = dataMap.get("type").toString();
            infoId = dataMap.get("id").toString();

            if (dataMap.containsKey("author") && personNameInput != null) {
                String author = dataMap.get("author").toString();
                // For identification ("6") and appreciation ("7") records, the author goes into
                // the title box. This matches collectPublishData, which reads the author from
                // titleInput for those types.
                if (infoType.equals("6") || infoType.equals("7")) {
                    // 求鉴定和作品欣赏
                    titleInput.setText(author);
                } else {
                    personNameInput.setText(author);
                }
            }

            if (dataMap.containsKey("title") && titleInput != null) {
                String title = dataMap.get("title").toString();
                if (!TextUtils.isEmpty(title)) {
                    titleInput.setText(title);
                }
            }

            if (dataMap.containsKey("content") && contentInput != null) {
                String content = dataMap.get("content").toString();
                contentInput.setText(content);
            }

            // Auction records ("1" art, "11" non-art) restore the start price, increment and
            // fidelity. Sale records ("2", "10") restore only the price. Once the type matches,
            // starting_price and range are read without a containsKey check.
            if (infoType.equals("1") || infoType.equals("11")) {
                String startPrice = dataMap.get("starting_price").toString();
                String range = dataMap.get("range").toString();

                // 起拍价
                startPriceInput.setText(startPrice);

                // 加价幅度
                priceSizeInput.setText(range);

                // A cast rather than toString, so a missing fidelity key gives null, and the
                // button keeps its current label.
                fidelityType = (String) dataMap.get("fidelity");
                if (!TextUtils.isEmpty(fidelityType)) {
                    if (fidelityType.equals("0")) {
                        fidelityType = "0";
                        saveDateButton.setText(fidelityOptions[0]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    } else if (fidelityType.equals("1")) {
                        fidelityType = "1";
                        saveDateButton.setText(fidelityOptions[0]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    } else if (fidelityType.equals("2")) {
                        fidelityType = "2";
                        saveDateButton.setText(fidelityOptions[1]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    } else if (fidelityType.equals("3")) {
                        fidelityType = "3";
                        saveDateButton.setText(fidelityOptions[2]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                    }
                }
            } else if (infoType.equals("2") || infoType.equals("10")) {
                if (dataMap.containsKey("price")) {
                    String price = dataMap.get("price").toString();
                    priceInput.setText(price);
                }
            }

            // Pictures come under "pictures" or, failing that, under "pic". Each path is added to
            // the adapter, and the grid is refreshed once after the loop.
            ArrayList<String> picArray = null;
            if (dataMap.containsKey("pictures")) {
                picArray = (ArrayList<String>) dataMap.get("pictures");
            } else if (dataMap.containsKey("pic")) {
                picArray = (ArrayList<String>) dataMap.get("pic");
            }
            if (pictureAdapter != null && picArray != null) {
                for (String picPath : picArray) {
                    pictureAdapter.addPicture(picPath);
                }
                pictureAdapter.notifyDataSetChanged();
            }
            // The sizes are restored only when both keys are present.
            if (dataMap.containsKey("size1") && dataMap.containsKey("size2")) {
                String size1 = dataMap.get("size1").toString();
                String size2 = dataMap.get("size2").toString();
                sizeWidthInput.setText(size1);
                sizeHeightInput.setText(size2);
            }
            // Re-evaluates the publish button against the restored values.
            updatePublishButton();
        }
    }

    /**
     * 收集数据
     * 
     * @param labelCategory
     * @param labelSort
     * @param labelTimes
     */
    private void collectPublishData(String labelCategory, String labelSort, String labelTimes) {
        // Copies the visible inputs into publishBean according to publishType. Each menu index
        // maps to a server info type: 0→"2", 1→"1", 8→"10", 9→"11", 2→"6", 5→"7", 6→"3". It also
        // logs a PUBLISH_SUCCESS analytics event on each call.
        Analytics.getInstance().onEvent("PUBLISH_SUCCESS");

        // Read once for the two auction branches. These reject an increment of exactly "0" after
        // trimming by showing a toast, closing the submit dialog and returning before the share
        // and picture-size steps run.
        String range = priceSizeInput.getText().toString().trim();
        switch (publishType) {
        case 0:
            // 出售
            publishBean.setInfoType("2");
            // Sale sends author, three sizes, price, labels, images and the trade options. An
            // empty price is sent as it stands.
            publishBean.setSize1(sizeWidthInput.getText().toString().trim());
            publishBean.setSize2(sizeHeightInput.getText().toString().trim());
            publishBean.setSize3(size3Input.getText().toString().trim());
            publishBean.setAuthor(personNameInput.getText().toString().trim());
            publishBean.setPrice(priceInput.getText().toString().trim());
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            publishBean.setImage(pictureAdapter.getImages());
            publishBean.setAgreement(agreementFlag);
            publishBean.setPublishFreight(freightType);
            publishBean.setFidelity(fidelityType);
            break;
        case 1:
            // 拍卖
            publishBean.setInfoType("1");
            if (range.equals("0")) {
                ToastUtils.show(this, "请输入正确加价幅度");
                publishDialog.dismiss();
                return;
            }
            // Auction sends the start price in the price field, together with the increment and
            // the end-time text set by the picker.
            publishBean.setSize1(sizeWidthInput.getText().toString().trim());
            publishBean.setSize2(sizeHeightInput.getText().toString().trim());
            publishBean.setSize3(size3Input.getText().toString().trim());
            publishBean.setAuthor(personNameInput.getText().toString().trim());
            publishBean.setPrice(startPriceInput.getText().toString().trim());
            publishBean.setRange(priceSizeInput.getText().toString().trim());
            publishBean.setEndTime(endTimeText.getText().toString().trim());
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            publishBean.setImage(pictureAdapter.getImages());
            publishBean.setAgreement(agreementFlag);
            publishBean.setPublishFreight(freightType);
            publishBean.setFidelity(fidelityType);
            break;
        case 8:
            // 非书画出售
            publishBean.setInfoType("10");
            // Non-art types send the title box as the author and carry no sizes.
            publishBean.setPrice(priceInput.getText().toString().trim());
            publishBean.setAuthor(titleInput.getText().toString().trim());
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            publishBean.setImage(pictureAdapter.getImages());
            publishBean.setAgreement(agreementFlag);
            publishBean.setPublishFreight(freightType);
            publishBean.setFidelity(fidelityType);
            break;
        case 9:
            // 非书画拍卖
            if (range.equals("0")) {
                ToastUtils.show(this, "请输入正确加价幅度");
                publishDialog.dismiss();
                return;
            }
            publishBean.setInfoType("11");
            publishBean.setAuthor(titleInput.getText().toString().trim());
            publishBean.setPrice(startPriceInput.getText().toString().trim());
            publishBean.setRange(priceSizeInput.getText().toString().trim());
            publishBean.setEndTime(endTimeText.getText().toString().trim());
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            publishBean.setImage(pictureAdapter.getImages());
            publishBean.setAgreement(agreementFlag);
            publishBean.setPublishFreight(freightType);
            publishBean.setFidelity(fidelityType);
            break;
        case 2:
            // 求鉴定
            publishBean.setInfoType("6");
            // Identification and appreciation send no price and no trade options.
            publishBean.setAuthor(titleInput.getText().toString().trim());
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            publishBean.setImage(pictureAdapter.getImages());
            break;
        case 5:
            // 作品欣赏
            publishBean.setInfoType("7");
            publishBean.setAuthor(titleInput.getText().toString().trim());
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            publishBean.setImage(pictureAdapter.getImages());
            break;
        case 6:
            // 文字信息
            publishBean.setInfoType("3");
            // Text-only posts send no images.
            publishBean.setContent(contentInput.getText().toString().trim());
            publishBean.setAddress(address);
            publishBean.setBan_look(blacklistUids);
            publishBean.setLabelCategory(labelCategory);
            publishBean.setLabelSort(labelSort);
            publishBean.setLabelTimes(labelTimes);
            break;
        // Menu index 7 and any other unmatched value set no type fields.
        default:
            break;
        }

        // Share choices are copied for every type.
        publishBean.setShareWeixin(shareWeixinBox.isChecked());
        publishBean.setShareQzone(shareQzoneBox.isChecked());
        publishBean.setShareWeibo(shareWeiboBox.isChecked());

        // infoId starts as "" and is only ever assigned a toString result, so this branch runs on
        // every submit. It copies the edited record's stored picture size, which is empty for a
        // new post.
        if (infoId != null) {
            publishBean.setInfoId(infoId);
            publishBean.setPicWidth(picWidth);
            publishBean.setPicHeight(picHeight);
        }
        // For a new post, the size of whichever image the key iterator yields first fills the
        // empty dimensions. With no images, the size stays empty.
        if (publishBean.getInfoId() == null || TextUtils.isEmpty(publishBean.getInfoId())) {
            // infoId为null时，表明当前是发布作品信息
            Set<String> s = pictureAdapter.imageSizes.keySet(); //得到所有key的一个Set
            Iterator<String> itr = s.iterator();
            if (itr.hasNext()) {
                String key = itr.next();
                ImageSize imageSize = pictureAdapter.imageSizes.get(key);
                publishBean.setPicWidth("" + imageSize.getWidth());
                publishBean.setPicHeight("" + imageSize.getHeight());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;
        case R.id.b_save_date:
            showFidelityDialog();
            break;
        case R.id.tv_publish_size_more:
            // The button's own text doubles as the toggle state. "更多" reveals the third size row
            // and switches the button to "取消". Any other text hides the row again.
            if (sizeMoreButton.getText().toString().equals("更多")) {
                size3Label.setVisibility(View.VISIBLE);
                size3Input.setVisibility(View.VISIBLE);
                sizeMoreButton.setText("取消");
                sizeMoreButton.setTextColor(getResources().getColor(R.color.shuohua_red));
            } else {
                sizeMoreButton.setText("更多");
                size3Label.setVisibility(View.GONE);
                size3Input.setVisibility(View.GONE);
                sizeMoreButton.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
            }
            break;
        case R.id.btn_publish_freight:
            // Both freight buttons share one sheet. The button passed in is the one that gets
            // relabelled.
            showFreightDialog(freightButton);
            break;
        case R.id.btn_publish_auction_freight:
            showFreightDialog(auctionFreightButton);
            break;
        case R.id.rl_end_time:
            showTimePicker();
            break;
        case R.id.ll_publish_address:
            // A resolved location is cleared: the row is reset and address emptied, so the post
            // goes out without a place. An unresolved one starts locating again.
            if (locationResolved) {
                addressLeftIcon.setVisibility(View.GONE);
                addressRightText.setVisibility(View.GONE);
                addressText.setText(getString(R.string.show_position));
                locationResolved = false;
                address = "";
            } else {
                startLocating();
            }
            break;
        case R.id.ll_publish_trading_remind:
            tradingRemindDialog.show();
            break;
        case R.id.rl_artist_info:
            // artist info
            startActivity(new Intent(this, PublishedArtistActivity.class));
            break;
        case R.id.publish:
            // Alpha 1 is the ready state that updatePublishButton sets together with
            // setEnabled(true).
            if (publishButton.getAlpha() == 1) {
                onPublishAction();
            } else {
                setResult(RESULT_OK, new Intent());
            }
            break;
        default:
            break;
        }
    }

    private void onPublishAction() {
        // before publishing
        switch (publishType) {
        case 0:
            // 出售
        case 1:
            // 拍卖
            if (pictureAdapter.checkImages()) {
                // if has fidelity type
                if (!TextUtils.isEmpty(fidelityType)) {
                    // Sale and auction also need a fidelity choice. Without one, the fidelity
                    // dialog opens, and a choice made there calls back into this method when the
                    // form is ready.
                    publishDialog.showForType(1);
                } else {
                    showFidelityDialog();
                }
            }
            break;
        case 6:
            publishDialog.showForType(0);
            break;
        case 8:
        case 9:
            if (pictureAdapter.checkImages()) {
                publishDialog.showForType(2);
            }
            break;
        default:
            if (pictureAdapter.checkImages()) {
                publishDialog.showForType(1);
            }
            break;
        }
    }

    @SuppressLint("NewApi")
    private void updatePublishButton() {
        // Picture presence is judged by the selector's selected paths, not by the adapter. Sale
        // needs author, both sizes, content and a picture, while price is optional. Auction adds
        // start price, increment and end time. Types 2, 5 and 8 need title, content and a picture.
        // Type 9 needs title, start price, increment, end time, content and a picture. Type 6
        // needs only content. A ready form is enabled at alpha 1; otherwise the button is disabled
        // at 0.3. Index 7 leaves the button as it was.
        ArrayList<String> pictureList = pictureSelector.selectedPaths;
        String author = personNameInput.getText().toString().trim();
        String size1 = sizeWidthInput.getText().toString().trim();
        String size2 = sizeHeightInput.getText().toString().trim();
        String title = titleInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();
        String startPrice = startPriceInput.getText().toString().trim();
        String range = priceSizeInput.getText().toString().trim();
        String endTime = endTimeText.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        switch (publishType) {
        case 0:
            // 出售
            if (TextUtils.isEmpty(price)) {
            }
            if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)
                    && !TextUtils.isEmpty(content) && pictureList != null && pictureList.size() != 0) {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            } else {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            }
            break;
        case 1:
            if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)
                    && !TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(range) && !TextUtils.isEmpty(endTime)
                    && !TextUtils.isEmpty(content) && pictureList.size() != 0) {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            } else {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            }
            break;
        case 2:
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && pictureList.size() != 0) {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            } else {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            }
            break;
        case 6:
            if (TextUtils.isEmpty(content)) {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            } else {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            }
            break;
        case 5:
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && pictureList.size() != 0) {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            } else {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            }
            break;
        case 8:
            // 非书画出售
            if (TextUtils.isEmpty(price)) {
            }
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)
                    && pictureList.size() != 0) {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            } else {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            }
            break;
        case 9:
            // 非书画拍卖
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(startPrice)
                    && !TextUtils.isEmpty(range) && !TextUtils.isEmpty(endTime)
                    && !TextUtils.isEmpty(content) && pictureList.size() != 0) {
                publishButton.setEnabled(true);
                publishButton.setAlpha(1);
            } else {
                publishButton.setEnabled(false);
                publishButton.setAlpha((float) 0.3);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) results are handled. Cancelled returns are ignored for every
        // request.
        if (resultCode == -1) {
            switch (requestCode) {
            case 1013:
                // Camera and gallery results are passed to the selector, which holds the pending
                // capture or pick.
                pictureSelector.onCameraResult();
                break;
            case 1014:
                pictureSelector.onGalleryResult();
                break;
            case 66:
                if (resultCode == -1) {
                    // Code 66 returns a list of paths under "outputList". Each path is added, the
                    // grid is refreshed and the button re-checked. A null or empty list changes
                    // nothing.
                    ArrayList<String> pictures = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (pictures != null && pictures.size() != 0) {
                        for (String path : pictures) {
                            pictureAdapter.addPicture(path);
                        }
                        pictureAdapter.notifyDataSetChanged();
                        updatePublishButton();
                    }
                }
                break;
            case defaultImageRequestCode:
                // default camera
                try {
                    // A failure while adding the camera photo is only logged. The button is
                    // re-checked either way.
                    pictureAdapter.addPicture(CameraIntentUtils.photoPath);
                    pictureAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updatePublishButton();
                break;
            case 1055:
                if (data != null) {
                    // Code 1055 returns a tag string, which is added to the submit dialog when it
                    // is not empty.
                    String tagString = data.getStringExtra("tag");
                    if (!TextUtils.isEmpty(tagString)) {
                        publishDialog.addTag(tagString);
                    }
                }
                break;
            case blacklistRequestCode:
                if (data != null) {
                    // Replaces the stored list with the returned one. Only a non-empty list
                    // rebuilds blacklistUids: uids 12 and 34 are appended as "12,34,", and the
                    // last character is deleted to give "12,34".
                    blacklist = (ArrayList<FriendBean>) data.getSerializableExtra("list");
                    if (blacklist != null && blacklist.size() != 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < blacklist.size(); i++) {
                            stringBuffer.append(blacklist.get(i).getUid()).append(",");
                        }
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        blacklistUids = stringBuffer.toString();
                    }
                }
                break;
            case 62304:
                if (resultCode == RESULT_OK) {
                    // Code 62304 supplies the senseid for the deferred publish started in the
                    // submit listener. The bean still holds the values collected at that point.
                    String senseid = data.getStringExtra("senseid");

                    showLoadingDialog();
                    publishBean.setSenseid(senseid);
                    publishBean.publishObject(PublishActivity.this);
                    publishDialog.dismiss();
                }
                break;
            default:
                break;
            }
        }
    }

    private void showTypeDialog() {
        // show Type dialog
        if (typeDialog != null) {
            typeDialog.show();
        } else {
            typeDialog = new ActionDialog(this);
            typeDialog.setTitleText("请选择发布类型");
            typeDialog.setMessage((CharSequence) ("非书画类信息不会在广场显示哦^_^，"
                    + "您可以在我的相册中，将该信息分享至微信朋友圈以获得更多关注。"));

            // auction
            DialogItem auctionItem = new DialogItem();
            auctionItem.setText("拍卖");
            DialogItem saleItem = new DialogItem();
            saleItem.setText("出售");
            DialogItem cancelItem = new DialogItem();
            cancelItem.setText("取消");
            cancelItem.setTextColor(R.color.shuohua_gray_1);

            typeDialog.setItems(auctionItem, saleItem, cancelItem);
            typeDialog.setActionListener(new ActionDialog.ActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Cancel selects the last non-7 menu item again. Sale and auction post message
                    // 8 or 9 with a 600 ms delay. PublishHandler turns that message into
                    // onMenuItemSelected(8 or 9) after this dialog is cancelled.
                    if (position == 2) {
                        // 取消
                        menuView.setButtonSelected(lastMenuIndex);
                    } else if (position == 1) {
                        // 出售
                        handler.sendEmptyMessageDelayed(8, 600);
                    } else if (position == 0) {
                        // 拍卖
                        handler.sendEmptyMessageDelayed(9, 600);
                    }
                    typeDialog.cancel();
                }
            });
            typeDialog.show();
        }
    }

    private void showFreightDialog(final Button button) {
        if (freightDialog == null) {
            // The sheet is built once. The click listener below is replaced on every call, so a
            // click relabels the button the sheet was last opened for.
            freightDialog = new ImagePickerSheet(this);
            ArrayList<String> items = new ArrayList<String>();
            items.add("包邮");
            items.add("￥13.00");
            items.add("￥23.00");
            items.add("自定义");

            freightDialog.setTitle("请选择是否包邮");
            freightDialog.setItems(items);
            freightDialog.build();
        }
        freightDialog.setOnItemClickListener(new ImagePickerSheet.ImagePickerListener() {

            @Override
            public void onItemClick(int position) {
                // Positions 1 to 3 set the fixed freight values "0", "13" and "23". Position 4
                // opens the custom amount dialog. Every click dismisses the sheet.
                if (position == 1) {
                    // 包邮
                    freightType = "0";
                    button.setText("包邮");
                    button.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                } else if (position == 2) {
                    freightType = "13";
                    button.setText("￥13.00");
                    button.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                } else if (position == 3) {
                    freightType = "23";
                    button.setText("￥23.00");
                    button.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                } else if (position == 4) {
                    // 自定义物流价格
                    showLogisticsDialog(button);
                }
                freightDialog.dismiss();
            }

        });
        freightDialog.show();
    }

    private void showLogisticsDialog(final Button button) {
        if (logisticsDialog == null) {
            // Built once with the custom-freight layout and its cancel and confirm buttons. Later
            // calls only show it again.
            logisticsDialog = new AddInterestDialog(this,
                    R.layout.layout_publish_logistics_dialog);
            logisticsDialog.setSize(88, 40);
            logisticsPic = (ImageView) logisticsDialog.findView(R.id.iv_info_pic);
            logisticsInput = (EditText) logisticsDialog.findView(R.id.et_input_hp);
            logisticsCancelButton = (Button) logisticsDialog.findView(R.id.cancle);
            logisticsCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logisticsDialog.dismiss();
                }
            });
            logisticsConfirmButton = (Button) logisticsDialog.findView(R.id.confirm);
            logisticsConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty entry only shows a toast and keeps the dialog open. Otherwise the
                    // raw text becomes freightType, and the label appends ".00". For example, "8"
                    // gives freightType "8" and the label "￥8.00".
                    String priceString = logisticsInput.getText().toString();
                    if (TextUtils.isEmpty(priceString)) {
                        ToastUtils.show(PublishActivity.this, "请输入物流价格");
                    } else {
                        freightType = priceString;
                        button.setText("￥" + priceString + ".00");
                        button.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        logisticsDialog.dismiss();
                    }
                }
            });

        }
        logisticsDialog.show();
    }

    private void showFidelityDialog() {
        if (fidelityDialog == null) {
            // Built and shown on first use, then shown again on later calls. Positions 1 to 4 set
            // fidelityType "0" to "3" and label the button with the matching option. Position 0
            // only dismisses.
            fidelityDialog = new ImagePickerSheet(this);
            ArrayList<String> items = new ArrayList<String>();
            items.add(getResources().getString(R.string.fidelity1));
            items.add(getResources().getString(R.string.fidelity2));
            items.add(getResources().getString(R.string.fidelity3));
            items.add(getResources().getString(R.string.fidelity4));

            fidelityDialog.setTitle("请选择是否保真");
            fidelityDialog.setOnItemClickListener(new ImagePickerSheet.ImagePickerListener() {

                @Override
                public void onItemClick(int position) {
                    switch (position) {
                    case 0:
                        fidelityDialog.dismiss();
                        break;
                    case 1:
                        fidelityDialog.dismiss();
                        fidelityType = "0";
                        saveDateButton.setText(fidelityOptions[0]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        break;
                    case 2:
                        fidelityDialog.dismiss();
                        fidelityType = "1";
                        saveDateButton.setText(fidelityOptions[1]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        break;
                    case 3:
                        fidelityDialog.dismiss();
                        fidelityType = "2";
                        saveDateButton.setText(fidelityOptions[2]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        break;
                    case 4:
                        fidelityType = "3";
                        saveDateButton.setText(fidelityOptions[3]);
                        saveDateButton.setBackgroundResource(R.drawable.shape_btn_publish_issave_blue);
                        fidelityDialog.dismiss();
                        break;
                    default:
                        break;
                    }

                    // After a choice, the button state is recomputed. If the form is now ready,
                    // the publish flow resumes, which is how onPublishAction continues after
                    // asking for fidelity.
                    updatePublishButton();
                    // check if can publish now
                    if (position != 0 && publishButton.getAlpha() == 1) {
                        onPublishAction();
                    }
                }
            });
            fidelityDialog.setItems(items);
            fidelityDialog.build().show();
        } else {
            fidelityDialog.show();
        }
    }

    @Override
    public void onMenuItemSelected(int index) {
        // Index 7 opens a chooser rather than a form, so it is not remembered as the index to
        // restore on cancel.
        if (index != 7) {
            lastMenuIndex = index;
        }

        // publishType changes before the button check, so the new type's requirements apply. For
        // index 7 the button keeps its previous state.
        publishType = index;
        updatePublishButton();
        switch (index) {
        case 0:
            // Sale shows the author/size group, price, pictures, the buyer-confirmation row and
            // the fidelity button. It hides the title, auction price and end time. Each visibility
            // check only skips a call that would change nothing.
            tradingRemindLayout.setVisibility(View.VISIBLE);
            titleText.setText("发布出售");
            priceInput.setHint("不填写默认为'协商'");

            if (auctionPriceLayout.getVisibility() == View.VISIBLE) {
                auctionPriceLayout.setVisibility(View.GONE);
            }
            if (endTimeLayout.getVisibility() == View.VISIBLE) {
                endTimeLayout.setVisibility(View.GONE);
            }
            if (authorSizeLayout.getVisibility() == View.GONE) {
                authorSizeLayout.setVisibility(View.VISIBLE);
            }
            if (priceLayout.getVisibility() == View.GONE) {
                priceLayout.setVisibility(View.VISIBLE);
            }

            if (pictureRecycler.getVisibility() == View.GONE) {
                pictureRecycler.setVisibility(View.VISIBLE);
            }
            if (titleLayout.getVisibility() == View.VISIBLE) {
                titleLayout.setVisibility(View.GONE);
            }
            if (buyAffirmLayout.getVisibility() == View.GONE) {
                buyAffirmLayout.setVisibility(View.VISIBLE);
            }
            saveDateButton.setVisibility(View.VISIBLE);

            break;
        case 1:
            // Auction is laid out like sale, but the auction price and end time replace the price
            // row, and there is no confirmation row.
            tradingRemindLayout.setVisibility(View.VISIBLE);
            titleText.setText("发布拍卖");
            saveDateButton.setVisibility(View.VISIBLE);
            if (pictureRecycler.getVisibility() == View.GONE) {
                pictureRecycler.setVisibility(View.VISIBLE);
            }
            if (priceLayout.getVisibility() == View.VISIBLE) {
                priceLayout.setVisibility(View.GONE);
            }

            if (authorSizeLayout.getVisibility() == View.GONE) {
                authorSizeLayout.setVisibility(View.VISIBLE);
            }
            if (titleLayout.getVisibility() == View.VISIBLE) {
                titleLayout.setVisibility(View.GONE);
            }

            if (auctionPriceLayout.getVisibility() == View.GONE) {
                auctionPriceLayout.setVisibility(View.VISIBLE);
            }
            if (endTimeLayout.getVisibility() == View.GONE) {
                endTimeLayout.setVisibility(View.VISIBLE);
            }
            if (buyAffirmLayout.getVisibility() == View.VISIBLE) {
                buyAffirmLayout.setVisibility(View.GONE);
            }
            break;
        case 2:
            // Identification reuses the title row as an author field, and appreciation (case 5)
            // does the same. Price, auction and confirmation rows are hidden.
            tradingRemindLayout.setVisibility(View.GONE);
            titleText.setText("求鉴定");
            titleInput.setHint(getResString(R.string.publish_author_hint));
            if (pictureRecycler.getVisibility() == View.GONE) {
                pictureRecycler.setVisibility(View.VISIBLE);
            }
            if (authorSizeLayout.getVisibility() == View.VISIBLE) {
                authorSizeLayout.setVisibility(View.GONE);
            }
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            titleLabel.setText("作者：");
            if (priceLayout.getVisibility() == View.VISIBLE) {
                priceLayout.setVisibility(View.GONE);
            }
            if (auctionPriceLayout.getVisibility() == View.VISIBLE) {
                auctionPriceLayout.setVisibility(View.GONE);
            }
            if (endTimeLayout.getVisibility() == View.VISIBLE) {
                endTimeLayout.setVisibility(View.GONE);
            }
            if (buyAffirmLayout.getVisibility() == View.VISIBLE) {
                buyAffirmLayout.setVisibility(View.GONE);
            }
            break;
        case 5:
            tradingRemindLayout.setVisibility(View.GONE);
            // 作品欣赏时候
            titleText.setText("作品欣赏");
            if (pictureRecycler.getVisibility() == View.GONE) {
                pictureRecycler.setVisibility(View.VISIBLE);
            }
            if (authorSizeLayout.getVisibility() == View.VISIBLE) {
                authorSizeLayout.setVisibility(View.GONE);
            }
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            titleLabel.setText("作者：");
            titleInput.setHint(getResString(R.string.publish_author_hint));
            if (priceLayout.getVisibility() == View.VISIBLE) {
                priceLayout.setVisibility(View.GONE);
            }
            if (auctionPriceLayout.getVisibility() == View.VISIBLE) {
                auctionPriceLayout.setVisibility(View.GONE);
            }
            if (endTimeLayout.getVisibility() == View.VISIBLE) {
                endTimeLayout.setVisibility(View.GONE);
            }
            if (buyAffirmLayout.getVisibility() == View.VISIBLE) {
                buyAffirmLayout.setVisibility(View.GONE);
            }
            break;
        case 6:
            // Text posts hide every group, pictures included, and leave only the content box.
            tradingRemindLayout.setVisibility(View.GONE);
            // 文字时候
            titleText.setText("文字信息");
            if (authorSizeLayout.getVisibility() == View.VISIBLE) {
                authorSizeLayout.setVisibility(View.GONE);
            }
            if (priceLayout.getVisibility() == View.VISIBLE) {
                priceLayout.setVisibility(View.GONE);
            }
            if (titleLayout.getVisibility() == View.VISIBLE) {
                titleLayout.setVisibility(View.GONE);
            }
            if (auctionPriceLayout.getVisibility() == View.VISIBLE) {
                auctionPriceLayout.setVisibility(View.GONE);
            }
            if (endTimeLayout.getVisibility() == View.VISIBLE) {
                endTimeLayout.setVisibility(View.GONE);
            }
            if (pictureRecycler.getVisibility() == View.VISIBLE) {
                pictureRecycler.setVisibility(View.GONE);
            }
            if (buyAffirmLayout.getVisibility() == View.VISIBLE) {
                buyAffirmLayout.setVisibility(View.GONE);
            }
            break;
        case 7:
            // more
            titleText.setText("非书画类");
            showTypeDialog();
            break;
        case 8:
            // Non-art sale shows the title row labelled as a title, the price and the confirmation
            // row. It hides the fidelity button and the author/size group.
            tradingRemindLayout.setVisibility(View.VISIBLE);
            // 非书画类出售
            if (pictureRecycler.getVisibility() == View.GONE) {
                pictureRecycler.setVisibility(View.VISIBLE);
            }
            if (authorSizeLayout.getVisibility() == View.VISIBLE) {
                authorSizeLayout.setVisibility(View.GONE);
            }
            if (priceLayout.getVisibility() == View.GONE) {
                priceLayout.setVisibility(View.VISIBLE);
            }
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            titleLabel.setText("标题：");
            titleInput.setHint("请输入一个标题");
            if (auctionPriceLayout.getVisibility() == View.VISIBLE) {
                auctionPriceLayout.setVisibility(View.GONE);
            }
            if (endTimeLayout.getVisibility() == View.VISIBLE) {
                endTimeLayout.setVisibility(View.GONE);
            }
            if (buyAffirmLayout.getVisibility() == View.GONE) {
                buyAffirmLayout.setVisibility(View.VISIBLE);
            }
            saveDateButton.setVisibility(View.GONE);
            break;
        case 9:
            // Non-art auction shows the title, auction price and end time. It hides price,
            // fidelity, confirmation and the author/size group.
            tradingRemindLayout.setVisibility(View.VISIBLE);
            // 非书画类拍卖
            if (pictureRecycler.getVisibility() == View.GONE) {
                pictureRecycler.setVisibility(View.VISIBLE);
            }
            if (authorSizeLayout.getVisibility() == View.VISIBLE) {
                authorSizeLayout.setVisibility(View.GONE);
            }
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            titleLabel.setText("标题：");
            titleInput.setHint("请输入一个标题");
            if (priceLayout.getVisibility() == View.VISIBLE) {
                priceLayout.setVisibility(View.GONE);
            }
            if (auctionPriceLayout.getVisibility() == View.GONE) {
                auctionPriceLayout.setVisibility(View.VISIBLE);
            }
            if (endTimeLayout.getVisibility() == View.GONE) {
                endTimeLayout.setVisibility(View.VISIBLE);
            }
            saveDateButton.setVisibility(View.GONE);
            if (buyAffirmLayout.getVisibility() == View.VISIBLE) {
                buyAffirmLayout.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    ///////////////////////// 地址 /////////////////////

    private void startLocating() {
        // Puts the address row into its locating state. Each call creates a new LocationHelper
        // with its own listener.
        addressLeftIcon.setVisibility(View.VISIBLE);
        addressRightText.setVisibility(View.VISIBLE);
        addressText.setText("正在定位");

        locationHelper = new LocationHelper(this, new AMapLocationListener() {
            // Only the first callback that has extras is used. This listener ignores later
            // updates.
            boolean locationPending = true;

            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getExtras() != null) {
                    if (locationPending) {
                        locationPending = false;
                        String cityString = location.getCity();

                        // When both markers are present, the text between them is kept, starting
                        // one character after the start of the province marker. When only the city
                        // marker is present, everything before it is kept. The trimmed result is
                        // shown and stored as address.
                        if (cityString != null
                                && cityString.contains(PublishActivity.this.getString(R.string.province))
                                && cityString.contains(PublishActivity.this.getString(R.string.city))) {
                            String newCityString = cityString.substring(
                                    cityString.indexOf(PublishActivity.this
                                            .getString(R.string.province)) + 1,
                                    cityString.indexOf(PublishActivity.this
                                            .getString(R.string.city)));

                            addressText.setText(newCityString.trim());
                            address = newCityString.trim();
                        } else if (cityString != null
                                && !cityString.contains(PublishActivity.this.getString(R.string.province))
                                && cityString.contains(PublishActivity.this.getString(R.string.city))) {
                            String newCityString = cityString
                                    .substring(
                                            0,
                                            cityString.indexOf(PublishActivity.this
                                                    .getString(R.string.city)));
                            addressText.setText(newCityString.trim());
                            address = newCityString.trim();
                        }
                        // Set whether or not either pattern matched.
                        locationResolved = true;
                    }

                }
            }
        });
        locationHelper.start();
    }

    private void showTimePicker() {
        // 选择时间
        if (timePicker == null) {
            // The picker is built once. A selection is joined as year-month-day hour:minute:second
            // from the picker's strings and set on endTimeText, whose watcher re-checks the
            // button.
            timePicker = new TimePickerDialog(this);
            timePicker.setListener(new TimePickerDialog.TimePickerListener() {

                @Override
                public void onTimeSelected(String year, String month, String day, String hour,
                        String minute, String second) {
                    endTimeText.setText(year + "-" + month + "-" + day + " " + hour
                            + ":" + minute + ":" + second);
                }
            });
        }
        timePicker.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared by the author, size, price, title, start price, increment and end-time fields.
        updatePublishButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onDestroy() {
        // Drops queued 8/9 and reminder messages so that none run against a finishing activity.
        handler.removeCallbacksAndMessages(null);
        releaseResources();
        super.onDestroy();
    }

    /**
     * 8、9 切换到非书画类出售/拍卖，其余消息显示交易提醒
     */
    static class PublishHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while delayed messages are still
         * queued. A message arriving after that finds null and is dropped.
         */
        private WeakReference<PublishActivity> activityRef;

        public PublishHandler(PublishActivity activity) {
            activityRef = new WeakReference<PublishActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            PublishActivity activity = activityRef.get();
            if (activity != null) {
                // The startup message posted with what 0 reaches the default branch.
                switch (message.what) {
                case 8:
                case 9:
                    activity.onMenuItemSelected(message.what);
                    break;
                default:
                    activity.tradingRemindDialog.show();
                    break;
                }
            }
        }
    }
}
