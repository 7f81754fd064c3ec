/*
 * Binds the views of the work-publishing screen into fields of a TalkartWorkPublishActivity and
 * routes taps on twelve of those views to the activity's single onViewClicked method. The
 * constructor finds each view by its layout id, checks its type, and assigns it to the matching
 * activity field. For each clickable view it also keeps its own reference, so that unbind can
 * later detach the listener. unbind reverses this: it nulls every activity field, removes the
 * twelve listeners, then lets the base binding clean up. It is meant to run once after the
 * constructor; a second call throws.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.MoneyEditText;
import com.galveria.talkart.customview.PublishMenuView;
import com.galveria.talkart.customview.TagListView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Extends the base activity binding, so the views that the base class handles are bound before
 * this class's views and released after them.
 */
public class TalkartWorkPublishActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * The activity whose fields this binding fills. It is nulled in unbind, and that null marks the
   * binding as already cleared.
   */
  private TalkartWorkPublishActivity target;

  /**
   * This field and the eleven like it below hold the clickable views. Their only use is in unbind,
   * which needs them to remove the listeners without going through activity fields that are
   * already null by then.
   */
  private View view7f090547;

  private View view7f090077;

  private View view7f090b1d;

  private View view7f0900cf;

  private View view7f090441;

  private View view7f0900cc;

  private View view7f090698;

  private View view7f090185;

  private View view7f0904f1;

  private View view7f090507;

  private View view7f090aed;

  private View view7f0904f0;

  /**
   * Uses the window's decor view as the search root. The activity's content must already be set
   * before this runs, or the required lookups below find nothing and throw.
   */
  public TalkartWorkPublishActivity_ViewBinding(TalkartWorkPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Any view that is missing or of the wrong type stops
   * construction with an exception, leaving the activity partly bound.
   */
  public TalkartWorkPublishActivity_ViewBinding(final TalkartWorkPublishActivity target,
      View source) {
    // The base class binds its own views first, so its fields are set before any click listener
    // below can fire.
    super(target, source);

    this.target = target;

    // Reused local that holds each clickable view between the lookup, the cast, the stored
    // reference and the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type. The quoted text only names the field in that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", BrandTextView.class);
    // For clickable views the lookup and the cast are separate steps. The description mentions
    // onViewClicked so that a missing view reports the listener as well as the field.
    view = Utils.findRequiredView(source, R.id.ll_title_back, "field 'llTitleBack' and method 'onViewClicked'");
    target.llTitleBack = Utils.castView(view, R.id.ll_title_back, "field 'llTitleBack'", LinearLayout.class);
    view7f090547 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // debounced. A fast double tap on, for example, the back row then calls onViewClicked once,
    // not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls this same method and passes itself. onViewClicked therefore
        // has to tell the twelve views apart from that argument.
        target.onViewClicked(clicked);
      }
    });
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", BrandTextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", BrandTextView.class);
    // The description string may differ from the Java field name. Here an error would say titleRl,
    // but the value is stored in title_rl.
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.vgPublishMenu = Utils.findRequiredViewAsType(source, R.id.vg_publish_menu, "field 'vgPublishMenu'", PublishMenuView.class);
    target.rvPublishImage = Utils.findRequiredViewAsType(source, R.id.rv_publish_image, "field 'rvPublishImage'", RecyclerView.class);
    target.zuozhe = Utils.findRequiredViewAsType(source, R.id.zuozhe, "field 'zuozhe'", TextView.class);
    target.etPersonName = Utils.findRequiredViewAsType(source, R.id.et_person_Name, "field 'etPersonName'", EditText.class);
    // Same pattern as the back row: find the view, cast it to Button, keep it for unbind, then
    // attach the debounced listener.
    view = Utils.findRequiredView(source, R.id.b_save_date, "field 'bSaveDate' and method 'onViewClicked'");
    target.bSaveDate = Utils.castView(view, R.id.b_save_date, "field 'bSaveDate'", Button.class);
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPublishSizeTitle = Utils.findRequiredViewAsType(source, R.id.tv_publish_size_title, "field 'tvPublishSizeTitle'", TextView.class);
    target.etSizeWidth = Utils.findRequiredViewAsType(source, R.id.et_size_width, "field 'etSizeWidth'", EditText.class);
    target.etSizeHeight = Utils.findRequiredViewAsType(source, R.id.et_size_height, "field 'etSizeHeight'", EditText.class);
    target.tvSize3 = Utils.findRequiredViewAsType(source, R.id.tv_size_3, "field 'tvSize3'", TextView.class);
    target.etSize3 = Utils.findRequiredViewAsType(source, R.id.et_size_3, "field 'etSize3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_size_more, "field 'tvPublishSizeMore' and method 'onViewClicked'");
    target.tvPublishSizeMore = Utils.castView(view, R.id.tv_publish_size_more, "field 'tvPublishSizeMore'", TextView.class);
    view7f090b1d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llAuthorSize = Utils.findRequiredViewAsType(source, R.id.ll_author_size, "field 'llAuthorSize'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The price field must be a MoneyEditText in the layout. A plain EditText under this id makes
    // the lookup throw.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", MoneyEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish_freight, "field 'btnPublishFreight' and method 'onViewClicked'");
    target.btnPublishFreight = Utils.castView(view, R.id.btn_publish_freight, "field 'btnPublishFreight'", Button.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rl_price = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    target.ivArtistInfoLogo = Utils.findRequiredViewAsType(source, R.id.iv_artist_info_logo, "field 'ivArtistInfoLogo'", SimpleDraweeView.class);
    target.tvArtistInfoName = Utils.findRequiredViewAsType(source, R.id.tv_artist_info_name, "field 'tvArtistInfoName'", TextView.class);
    target.tvArtistInfoIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_artist_info_introduction, "field 'tvArtistInfoIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_artist_info_more, "field 'llArtistInfoMore' and method 'onViewClicked'");
    // The view with id ll_artist_info_more is stored in the activity field ll_organization. Error
    // messages still name it llArtistInfoMore.
    target.ll_organization = Utils.castView(view, R.id.ll_artist_info_more, "field 'llArtistInfoMore'", LinearLayout.class);
    view7f090441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rl_artistInfo = Utils.findRequiredViewAsType(source, R.id.rl_artist_info, "field 'rlArtistInfo'", RelativeLayout.class);
    // The start price and, further down, the increment field are also MoneyEditText and are
    // checked the same way.
    target.etStartPrice = Utils.findRequiredViewAsType(source, R.id.et_start_price, "field 'etStartPrice'", MoneyEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish_auction_freight, "field 'btnPublishAuctionFreight' and method 'onViewClicked'");
    target.btnPublishAuctionFreight = Utils.castView(view, R.id.btn_publish_auction_freight, "field 'btnPublishAuctionFreight'", Button.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPublishAuctionIncrement = Utils.findRequiredViewAsType(source, R.id.tv_publish_auction_increment, "field 'tvPublishAuctionIncrement'", TextView.class);
    target.etPriceSize = Utils.findRequiredViewAsType(source, R.id.et_price_size, "field 'etPriceSize'", MoneyEditText.class);
    target.textView18 = Utils.findRequiredViewAsType(source, R.id.textView18, "field 'textView18'", TextView.class);
    target.llAuctionPrice = Utils.findRequiredViewAsType(source, R.id.ll_auction_price, "field 'llAuctionPrice'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // A RelativeLayout row is clickable here. The tap reaches onViewClicked with the row itself,
    // not with the end time text inside it.
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    view7f090698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // et_content is clickable and is bound as TextView, so any TextView subclass in the layout,
    // EditText included, passes the cast.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", TextView.class);
    view7f090185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tvContentCount'", TextView.class);
    target.tvPublishBuyIsaffirmRemark = Utils.findRequiredViewAsType(source, R.id.tv_publish_buy_isaffirm_remark, "field 'tvPublishBuyIsaffirmRemark'", TextView.class);
    target.cbPublishBuyIsaffirm = Utils.findRequiredViewAsType(source, R.id.cb_publish_buy_isaffirm, "field 'cbPublishBuyIsaffirm'", CheckBox.class);
    target.rlPublishBuyIsaffirm = Utils.findRequiredViewAsType(source, R.id.rl_publish_buy_isaffirm, "field 'rlPublishBuyIsaffirm'", RelativeLayout.class);
    // Despite the field name, the layout view under this id must be an ImageView for the lookup to
    // succeed.
    target.tvPublishAddressLeft = Utils.findRequiredViewAsType(source, R.id.tv_publish_address_left, "field 'tvPublishAddressLeft'", ImageView.class);
    target.tvPublishAddressRight = Utils.findRequiredViewAsType(source, R.id.tv_publish_address_right, "field 'tvPublishAddressRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_address, "field 'llPublishAddress' and method 'onViewClicked'");
    target.llPublishAddress = Utils.castView(view, R.id.ll_publish_address, "field 'llPublishAddress'", LinearLayout.class);
    view7f0904f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_trading_remind, "field 'llPublishTradingRemind' and method 'onViewClicked'");
    target.ll_publish_trading_remind = Utils.castView(view, R.id.ll_publish_trading_remind, "field 'llPublishTradingRemind'", LinearLayout.class);
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The publish button is a TextView with a listener. Like the others it goes through
    // debouncing, so repeated taps while debouncing is active do not call onViewClicked again.
    view = Utils.findRequiredView(source, R.id.tv_publish_btn, "field 'tv_publish_btn' and method 'onViewClicked'");
    target.tv_publish_btn = Utils.castView(view, R.id.tv_publish_btn, "field 'tv_publish_btn'", TextView.class);
    view7f090aed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvArtistTitle = Utils.findRequiredViewAsType(source, R.id.tv_artist_title, "field 'tvArtistTitle'", TextView.class);
    target.etArtistTitle = Utils.findRequiredViewAsType(source, R.id.et_artist_title, "field 'etArtistTitle'", EditText.class);
    target.rl_artistTitle = Utils.findRequiredViewAsType(source, R.id.rl_artist_title, "field 'rlArtistTitle'", RelativeLayout.class);
    target.tvPublishAddress = Utils.findRequiredViewAsType(source, R.id.tv_publish_address, "field 'tvPublishAddress'", TextView.class);
    // The label row is clickable. The TagListView bound next is stored only as a field and gets no
    // listener here.
    view = Utils.findRequiredView(source, R.id.ll_publish_addlable, "field 'll_publish_addlable' and method 'onViewClicked'");
    target.ll_publish_addlable = Utils.castView(view, R.id.ll_publish_addlable, "field 'll_publish_addlable'", LinearLayout.class);
    view7f0904f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tlv_publish_lable = Utils.findRequiredViewAsType(source, R.id.tlv_publish_lable, "field 'tlv_publish_lable'", TagListView.class);
    // Last lookup. All fields the activity reads are set only after this line, so code in the
    // activity must not use them before this constructor returns.
    target.changeysj = Utils.findRequiredViewAsType(source, R.id.changeysj, "field 'changeysj'", TextView.class);
  }

  /**
   * Must run once, after construction, and only while the views are no longer needed. The activity
   * fields are null once it returns.
   */
  @Override
  public void unbind() {
    TalkartWorkPublishActivity target = this.target;
    // A second call finds target already null and throws. The fields and listeners are therefore
    // never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding itself no longer refers to the activity.
    // The local copy is used for the nulling below.
    this.target = null;

    // Nulling each field stops the activity from keeping the old view tree reachable. Code that
    // reads these fields after unbind gets null.
    target.imageView = null;
    target.tvTitleLeft = null;
    target.llTitleBack = null;
    target.tvTitile = null;
    target.tvTitleRight = null;
    target.title_rl = null;
    target.vgPublishMenu = null;
    target.rvPublishImage = null;
    target.zuozhe = null;
    target.etPersonName = null;
    target.bSaveDate = null;
    target.tvPublishSizeTitle = null;
    target.etSizeWidth = null;
    target.etSizeHeight = null;
    target.tvSize3 = null;
    target.etSize3 = null;
    target.tvPublishSizeMore = null;
    target.llAuthorSize = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.rlTitle = null;
    target.tvPrice = null;
    target.etPrice = null;
    target.btnPublishFreight = null;
    target.rl_price = null;
    target.ivArtistInfoLogo = null;
    target.tvArtistInfoName = null;
    target.tvArtistInfoIntroduction = null;
    target.ll_organization = null;
    target.rl_artistInfo = null;
    target.etStartPrice = null;
    target.btnPublishAuctionFreight = null;
    target.tvPublishAuctionIncrement = null;
    target.etPriceSize = null;
    target.textView18 = null;
    target.llAuctionPrice = null;
    target.tvEndTime = null;
    target.rlEndTime = null;
    target.etContent = null;
    target.tvContentCount = null;
    target.tvPublishBuyIsaffirmRemark = null;
    target.cbPublishBuyIsaffirm = null;
    target.rlPublishBuyIsaffirm = null;
    target.tvPublishAddressLeft = null;
    target.tvPublishAddressRight = null;
    target.llPublishAddress = null;
    target.ll_publish_trading_remind = null;
    target.tv_publish_btn = null;
    target.tvArtistTitle = null;
    target.etArtistTitle = null;
    target.rl_artistTitle = null;
    target.tvPublishAddress = null;
    target.ll_publish_addlable = null;
    target.tlv_publish_lable = null;
    target.changeysj = null;

    // Each anonymous listener captures target, so removing it stops the views from holding a
    // reference to the activity. The stored reference is then dropped as well.
    view7f090547.setOnClickListener(null);
    view7f090547 = null;
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f090b1d.setOnClickListener(null);
    view7f090b1d = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f090441.setOnClickListener(null);
    view7f090441 = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f090698.setOnClickListener(null);
    view7f090698 = null;
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f0904f1.setOnClickListener(null);
    view7f0904f1 = null;
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f090aed.setOnClickListener(null);
    view7f090aed = null;
    view7f0904f0.setOnClickListener(null);
    view7f0904f0 = null;

    // The base class is unbound last, the reverse of the constructor's order, so its views outlive
    // this class's bindings.
    super.unbind();
  }
}
