/*
 * Declares the publish screen as a TalkartBaseActivity whose only behaviour is inflating
 * activity_publish in initVariables. The @BindView fields are filled by
 * TalkartPublishedActivity_ViewBinding, which looks up each view by its id. initViews and loadData
 * are empty, so nothing here reads, fills or listens to those views once they are bound.
 */
package com.galveria.talkart.works.view.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.MoneyEditText;
import com.galveria.talkart.customview.PublishMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartPublishedActivity extends TalkartBaseActivity {
    /**
     * Fields stay package-visible because the binding class assigns them directly, so renaming one
     * also means renaming its assignment in TalkartPublishedActivity_ViewBinding.
     */
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_title_left)
    BrandTextView tvTitleLeft;
    @BindView(R.id.ll_title_back)
    LinearLayout llTitleBack;
    /**
     * The spelling tvTitile and the id tv_titile are used as they stand in both this class and the
     * binding, so both must change together.
     */
    @BindView(R.id.tv_titile)
    BrandTextView tvTitile;
    @BindView(R.id.tv_title_right)
    BrandTextView tvTitleRight;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * PublishMenuView and the RecyclerView below are only referenced here; this class attaches no
     * listener, adapter or layout manager to them.
     */
    @BindView(R.id.vg_publish_menu)
    PublishMenuView vgPublishMenu;
    @BindView(R.id.rv_publish_image)
    RecyclerView rvPublishImage;
    @BindView(R.id.zuozhe)
    TextView zuozhe;
    @BindView(R.id.et_person_Name)
    EditText etPersonName;
    @BindView(R.id.b_save_date)
    Button bSaveDate;
    @BindView(R.id.tv_publish_size_title)
    TextView tvPublishSizeTitle;
    @BindView(R.id.et_size_width)
    EditText etSizeWidth;
    @BindView(R.id.et_size_height)
    EditText etSizeHeight;
    @BindView(R.id.tv_size_3)
    TextView tvSize3;
    @BindView(R.id.et_size_3)
    EditText etSize3;
    @BindView(R.id.tv_publish_size_more)
    TextView tvPublishSizeMore;
    @BindView(R.id.ll_author_size)
    LinearLayout llAuthorSize;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * etPrice is a MoneyEditText, like etStartPrice and etPriceSize further down, so all three
     * inputs share that custom class.
     */
    @BindView(R.id.et_price)
    MoneyEditText etPrice;
    @BindView(R.id.btn_publish_freight)
    Button btnPublishFreight;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R.id.iv_artist_info_logo)
    SimpleDraweeView ivArtistInfoLogo;
    @BindView(R.id.tv_artist_info_name)
    TextView tvArtistInfoName;
    @BindView(R.id.tv_artist_info_introduction)
    TextView tvArtistInfoIntroduction;
    @BindView(R.id.ll_artist_info_more)
    LinearLayout llArtistInfoMore;
    @BindView(R.id.rl_artist_info)
    RelativeLayout rlArtistInfo;
    @BindView(R.id.et_start_price)
    MoneyEditText etStartPrice;
    @BindView(R.id.btn_publish_auction_freight)
    Button btnPublishAuctionFreight;
    @BindView(R.id.tv_publish_auction_increment)
    TextView tvPublishAuctionIncrement;
    @BindView(R.id.et_price_size)
    MoneyEditText etPriceSize;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.ll_auction_price)
    LinearLayout llAuctionPrice;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_count)
    TextView tvContentCount;
    @BindView(R.id.tv_publish_buy_isaffirm_remark)
    TextView tvPublishBuyIsaffirmRemark;
    @BindView(R.id.cb_publish_buy_isaffirm)
    CheckBox cbPublishBuyIsaffirm;
    @BindView(R.id.rl_publish_buy_isaffirm)
    RelativeLayout rlPublishBuyIsaffirm;
    /**
     * The three share toggles are CheckBox fields even though their names begin with iv_.
     */
    @BindView(R.id.iv_share_weixin)
    CheckBox ivShareWeixin;
    @BindView(R.id.iv_share_qzone)
    CheckBox ivShareQzone;
    @BindView(R.id.iv_share_weibo)
    CheckBox ivShareWeibo;
    /**
     * tvPublishAddressLeft is an ImageView despite its tv prefix, and its type must stay in step
     * with the ImageView.class the binding requests.
     */
    @BindView(R.id.tv_publish_address_left)
    ImageView tvPublishAddressLeft;
    @BindView(R.id.tv_publish_address)
    TextView tvPublishAddress;
    @BindView(R.id.tv_publish_address_right)
    TextView tvPublishAddressRight;
    @BindView(R.id.ll_publish_address)
    LinearLayout llPublishAddress;
    @BindView(R.id.ll_publish_trading_remind)
    LinearLayout llPublishTradingRemind;
    @BindView(R.id.publish)
    TextView publish;

    /**
     * Every id bound above must exist in activity_publish with a matching class, because the
     * binding uses required lookups that throw when a view is missing or of another type.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish);
    }

    /**
     * Empty: no text, listeners or adapters are set on the bound views.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Also empty, so the screen shows only what the layout itself defines.
     */
    @Override
    protected void loadData() {

    }
}
