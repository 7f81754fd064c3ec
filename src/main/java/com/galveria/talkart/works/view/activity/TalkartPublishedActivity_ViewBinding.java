/*
 * Binds the views of TalkartPublishedActivity in ButterKnife's generated style. The constructor
 * first hands target and source to TalkartBaseActivity_ViewBinding so the base class's views are
 * set. It then looks up the view for each @BindView field in source by its resource id, checks it
 * against the field's declared class and assigns it. Field names, ids and classes here must match
 * the activity's annotations one for one. A missing view stops the constructor with an exception
 * naming the field.
 */
package com.galveria.talkart.works.view.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.MoneyEditText;
import com.galveria.talkart.customview.PublishMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartPublishedActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Kept so the binding still refers to the activity after construction; it is the same object as
   * the target parameter.
   */
  private TalkartPublishedActivity target;

  public TalkartPublishedActivity_ViewBinding(TalkartPublishedActivity target, View source) {
    // Runs before any field below is filled, so the base activity's views are bound first and the
    // lookups here cover only this subclass's fields.
    super(target, source);

    this.target = target;

    // The quoted description is used only in the exception text, so a missing imageView is
    // reported as field 'imageView' rather than by its numeric id alone.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // tvTitleLeft, tvTitile and tvTitleRight request BrandTextView, so those title-bar views must
    // be declared with that custom class in the layout, not as a plain TextView.
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", BrandTextView.class);
    target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.ll_title_back, "field 'llTitleBack'", LinearLayout.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", BrandTextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", BrandTextView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // A view of any class other than PublishMenuView under vg_publish_menu fails the type check
    // even though the id exists.
    target.vgPublishMenu = Utils.findRequiredViewAsType(source, R.id.vg_publish_menu, "field 'vgPublishMenu'", PublishMenuView.class);
    // Only the RecyclerView reference is assigned here; no adapter or layout manager is attached
    // in this constructor.
    target.rvPublishImage = Utils.findRequiredViewAsType(source, R.id.rv_publish_image, "field 'rvPublishImage'", RecyclerView.class);
    target.zuozhe = Utils.findRequiredViewAsType(source, R.id.zuozhe, "field 'zuozhe'", TextView.class);
    // The id et_person_Name keeps its mixed case, and R.id constants follow the layout's id text
    // exactly, so changing the case in one place alone breaks this lookup.
    target.etPersonName = Utils.findRequiredViewAsType(source, R.id.et_person_Name, "field 'etPersonName'", EditText.class);
    target.bSaveDate = Utils.findRequiredViewAsType(source, R.id.b_save_date, "field 'bSaveDate'", Button.class);
    target.tvPublishSizeTitle = Utils.findRequiredViewAsType(source, R.id.tv_publish_size_title, "field 'tvPublishSizeTitle'", TextView.class);
    target.etSizeWidth = Utils.findRequiredViewAsType(source, R.id.et_size_width, "field 'etSizeWidth'", EditText.class);
    target.etSizeHeight = Utils.findRequiredViewAsType(source, R.id.et_size_height, "field 'etSizeHeight'", EditText.class);
    target.tvSize3 = Utils.findRequiredViewAsType(source, R.id.tv_size_3, "field 'tvSize3'", TextView.class);
    target.etSize3 = Utils.findRequiredViewAsType(source, R.id.et_size_3, "field 'etSize3'", EditText.class);
    target.tvPublishSizeMore = Utils.findRequiredViewAsType(source, R.id.tv_publish_size_more, "field 'tvPublishSizeMore'", TextView.class);
    target.llAuthorSize = Utils.findRequiredViewAsType(source, R.id.ll_author_size, "field 'llAuthorSize'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // etPrice, etStartPrice and etPriceSize are all requested as MoneyEditText, so each of those
    // three ids must use that custom class in the layout.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", MoneyEditText.class);
    target.btnPublishFreight = Utils.findRequiredViewAsType(source, R.id.btn_publish_freight, "field 'btnPublishFreight'", Button.class);
    target.rlPrice = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    // ivArtistInfoLogo is a Fresco SimpleDraweeView; the field type and the class argument must
    // both name SimpleDraweeView for the assignment to compile and the check to pass.
    target.ivArtistInfoLogo = Utils.findRequiredViewAsType(source, R.id.iv_artist_info_logo, "field 'ivArtistInfoLogo'", SimpleDraweeView.class);
    target.tvArtistInfoName = Utils.findRequiredViewAsType(source, R.id.tv_artist_info_name, "field 'tvArtistInfoName'", TextView.class);
    target.tvArtistInfoIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_artist_info_introduction, "field 'tvArtistInfoIntroduction'", TextView.class);
    target.llArtistInfoMore = Utils.findRequiredViewAsType(source, R.id.ll_artist_info_more, "field 'llArtistInfoMore'", LinearLayout.class);
    target.rlArtistInfo = Utils.findRequiredViewAsType(source, R.id.rl_artist_info, "field 'rlArtistInfo'", RelativeLayout.class);
    target.etStartPrice = Utils.findRequiredViewAsType(source, R.id.et_start_price, "field 'etStartPrice'", MoneyEditText.class);
    target.btnPublishAuctionFreight = Utils.findRequiredViewAsType(source, R.id.btn_publish_auction_freight, "field 'btnPublishAuctionFreight'", Button.class);
    target.tvPublishAuctionIncrement = Utils.findRequiredViewAsType(source, R.id.tv_publish_auction_increment, "field 'tvPublishAuctionIncrement'", TextView.class);
    target.etPriceSize = Utils.findRequiredViewAsType(source, R.id.et_price_size, "field 'etPriceSize'", MoneyEditText.class);
    target.textView18 = Utils.findRequiredViewAsType(source, R.id.textView18, "field 'textView18'", TextView.class);
    target.llAuctionPrice = Utils.findRequiredViewAsType(source, R.id.ll_auction_price, "field 'llAuctionPrice'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tvContentCount'", TextView.class);
    target.tvPublishBuyIsaffirmRemark = Utils.findRequiredViewAsType(source, R.id.tv_publish_buy_isaffirm_remark, "field 'tvPublishBuyIsaffirmRemark'", TextView.class);
    // cbPublishBuyIsaffirm is bound as a CheckBox, and the three share toggles below also use
    // CheckBox despite their iv_ prefixes.
    target.cbPublishBuyIsaffirm = Utils.findRequiredViewAsType(source, R.id.cb_publish_buy_isaffirm, "field 'cbPublishBuyIsaffirm'", CheckBox.class);
    target.rlPublishBuyIsaffirm = Utils.findRequiredViewAsType(source, R.id.rl_publish_buy_isaffirm, "field 'rlPublishBuyIsaffirm'", RelativeLayout.class);
    target.ivShareWeixin = Utils.findRequiredViewAsType(source, R.id.iv_share_weixin, "field 'ivShareWeixin'", CheckBox.class);
    target.ivShareQzone = Utils.findRequiredViewAsType(source, R.id.iv_share_qzone, "field 'ivShareQzone'", CheckBox.class);
    target.ivShareWeibo = Utils.findRequiredViewAsType(source, R.id.iv_share_weibo, "field 'ivShareWeibo'", CheckBox.class);
    // tvPublishAddressLeft is requested as ImageView, the one address-row view that is not a
    // TextView, matching its declaration in the activity.
    target.tvPublishAddressLeft = Utils.findRequiredViewAsType(source, R.id.tv_publish_address_left, "field 'tvPublishAddressLeft'", ImageView.class);
    target.tvPublishAddress = Utils.findRequiredViewAsType(source, R.id.tv_publish_address, "field 'tvPublishAddress'", TextView.class);
    target.tvPublishAddressRight = Utils.findRequiredViewAsType(source, R.id.tv_publish_address_right, "field 'tvPublishAddressRight'", TextView.class);
    target.llPublishAddress = Utils.findRequiredViewAsType(source, R.id.ll_publish_address, "field 'llPublishAddress'", LinearLayout.class);
    target.llPublishTradingRemind = Utils.findRequiredViewAsType(source, R.id.ll_publish_trading_remind, "field 'llPublishTradingRemind'", LinearLayout.class);
    // After this last lookup returns, each field declared in the activity holds its view from
    // source.
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", TextView.class);
  }
}
