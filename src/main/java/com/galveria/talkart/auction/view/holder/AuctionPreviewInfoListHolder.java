/*
 * Fills one RecyclerView row with an auction preview item and keeps its countdown, price, size and
 * like count in sync with the model. The constructor looks up the views through ButterKnife, and
 * setData copies author, lot, size, latest price, picture and like count from an AuctionInfoModel
 * into them. setData also wires the row click to a detail screen and two like blocks to a verified
 * like toggle. When the model's end value is positive, startCountDown runs an Android
 * CountDownTimer that redraws a day, hour, minute and second display once a second. One timer
 * field is shared, so each new start or hide cancels the earlier timer, and an attach-state
 * listener drops it once the host Activity is destroyed.
 */
package com.galveria.talkart.auction.view.holder;

import android.app.Activity;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoActivity;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView reuses holders, so one instance may show many items in turn; fields such as
 * countDownTimer and endTimeSeconds carry over from one bind to the next unless setData resets
 * them.
 */
public class AuctionPreviewInfoListHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "AuctionPreviewInfoListHolder";
    @BindView(R.id.iv_auction_preview_show_list_img)
    SimpleDraweeView ivAuctionPreviewShowListImg;
    @BindView(R.id.iv_square_new_state)
    RoundAngleImageView ivSquareNewState;
    @BindView(R.id.tv_auction_preview_show_list_author)
    TextView tvAuctionPreviewShowListAuthor;
    @BindView(R.id.tv_auction_preview_show_list_number)
    TextView tvAuctionPreviewShowListNumber;
    @BindView(R.id.iv_auction_preview_show_list_like_img)
    ImageView ivAuctionPreviewShowListLikeImg;
    @BindView(R.id.tv_auction_preview_show_list_like_number)
    TextView tvAuctionPreviewShowListLikeNumber;
    @BindView(R.id.ll_auction_preview_show_list_like)
    LinearLayout llAuctionPreviewShowListLike;
    @BindView(R.id.ll_info_collectibles_price)
    LinearLayout llInfoCollectiblesPrice; //最新价格
    @BindView(R.id.ll_info_collectibles_time2)
    LinearLayout llInfoAuctionTime2;//拍卖时间(倒计时)
    @BindView(R.id.tv_info_collectibles_price)
    TextView tvInfoCollectiblesPrice;
    @BindView(R.id.ll_auction_list_lot)
    LinearLayout llAuctionListLot;
    @BindView(R.id.tv_collectibles_time_day)
    TextView tvCollectionsTimeDay;
    @BindView(R.id.tv_collectibles_time_day_t)
    TextView tvCollectionsTimeDayT;
    @BindView(R.id.tv_collectibles_time_hours)
    TextView tvCollectionsTimeHours;
    @BindView(R.id.tv_collectibles_time_hours_t)
    TextView tvCollectionsTimeHoursT;
    @BindView(R.id.tv_collectibles_time_minutes_t)
    TextView tvCollectionsTimeMinutesT;
    @BindView(R.id.tv_collectibles_time_minutes)
    TextView tvCollectionsTimeMinutes;
    @BindView(R.id.tv_collectibles_time_second_t)
    TextView tvCollectionsTimeSecondT;
    @BindView(R.id.tv_collectibles_time_second)
    TextView tvCollectionsTimeSecond;
    @BindView(R.id.ll_collectibles_list_like)
    LinearLayout llCollectiblesListLike;
    @BindView(R.id.tv_collectibleslist_like_number)
    TextView tvCollectibleslistLikeNumber;
    @BindView(R.id.iv_collectibles_list_like_img)
    ImageView ivCollectiblesListLikeImg;
    @BindView(R.id.ll_info_collectibles_size)
    LinearLayout llInfoCollectiblesSize;
    @BindView(R.id.tv_info_collectibles_size)
    TextView tvInfoCollectiblesSize;

    /**
     * Host screen, used to start detail screens, read the current user profile and show the end
     * toast; it is also checked for destruction when the row detaches.
     */
    Activity context;
    /**
     * Passed unchanged to AuctionPreviewInfoActivity when an item without an info id is clicked.
     */
    String exRoomid;
    /**
     * Seconds left in the auction, as read from the model's end value in setData.
     */
    private long endTimeSeconds;
    /**
     * At most one timer per holder: startCountDown and setData cancel and null it before replacing
     * or hiding it, so a reused row does not keep ticking for a previous item.
     */
    private CountDownTimer countDownTimer;
    final long newEndTime = 0;//倒计时时间
    final int msPerSecond = 1000;
    final int msPerMinute = 1000 * 60;
    final int msPerHour = 1000 * 60 * 60;
    /**
     * 86,400,000 ms, which still fits in an int; onTick divides a long by these constants, so its
     * results are long.
     */
    final int msPerDay = 1000 * 60 * 60 * 24;


    public AuctionPreviewInfoListHolder(View itemView, Activity context, String exRoomid) {
        super(itemView);
        // Must run before any view field is used, since it fills the @BindView fields through
        // AuctionPreviewInfoListHolder_ViewBinding.
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.exRoomid = exRoomid;
        // The row leaves the window when its screen is destroyed; the countdown goes with it.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Scrolling off screen alone keeps the timer running, so a row that scrolls back
                // still shows the right time; the timer is cancelled only once the Activity is
                // destroyed.
                if (context.isDestroyed() && countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });
    }

    /**
     * Runs on every bind. The size, price and countdown blocks each set their views both visible
     * and gone, so nothing from a previous item's layout is left showing.
     */
    public void setData(AuctionInfoModel model) {
        final String id = model.getId();
        String author = model.getAuthor();
        tvAuctionPreviewShowListAuthor.setText(author);

        String lot = model.getLot();
        tvAuctionPreviewShowListNumber.setText(lot);

        final int end = model.getEnd();
        String new_price = model.getNew_price();//最新价格
        String size = model.getSize();//尺寸

        // A positive end starts a new countdown; startCountDown first cancels any timer left by a
        // previous bind.
        if (end > 0) {//显示拍卖时间
            endTimeSeconds = end;
            llInfoAuctionTime2.setVisibility(View.VISIBLE);
            startCountDown(endTimeSeconds, newEndTime);
        }

        try {
            endTimeSeconds = Long.valueOf(end);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The lot row is shown by default and hidden once size or price is present, so it stays
        // visible only when both are null.
        llAuctionListLot.setVisibility(View.VISIBLE);
        if (size != null) {//显示尺寸
            llAuctionListLot.setVisibility(View.GONE);
            llInfoCollectiblesSize.setVisibility(View.VISIBLE);
            tvInfoCollectiblesSize.setText(size);
        } else {
            llInfoCollectiblesSize.setVisibility(View.GONE);
        }

        if (new_price != null) {//显示最新价格
            llAuctionListLot.setVisibility(View.GONE);
            llInfoCollectiblesPrice.setVisibility(View.VISIBLE);
            // Prefixed with the fullwidth yen sign (U+FFE5), and the raw string passes through
            // StringUtil.strToBigDecimal before display.
            tvInfoCollectiblesPrice.setText("\uffe5" + StringUtil.strToBigDecimal(new_price).toString());
        } else {
            llInfoCollectiblesPrice.setVisibility(View.GONE);
        }
        // An end of 0 or less hides the countdown and stops any timer that an earlier item bound
        // to this holder started.
        if (end < 1) {
            llInfoAuctionTime2.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        int ispraise = model.getIspraise();//是否点赞
        String picture = model.getPicture();//图片
        int love_number = model.getLove_number();//点赞数目
        tvAuctionPreviewShowListLikeNumber.setText(love_number + "");
        ivAuctionPreviewShowListImg.setImageURI(Uri.parse(PathUtil.getUrlPath64(picture)));

        // Only a value of 1 draws the icon as liked here, while the click handlers below treat any
        // non-zero ispraise as already liked.
        if (ispraise == 1) {
            ivAuctionPreviewShowListLikeImg.setSelected(true);
        } else {
            ivAuctionPreviewShowListLikeImg.setSelected(false);
        }

        //点击跳详情
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each bind and captures this call's model and id, so
                // a click always acts on the item currently shown.
                if (TextUtils.isEmpty(model.getInfo_id())) {//当id为空时为非拍卖预告信息,跳AuctionPreviewInfoActivity
                    AuctionPreviewInfoActivity.startIntent(context, exRoomid, id);
                } else {//当id不为空时为拍品预告信息
                    TalkartStartUtil.startActivity(context, 1, model.getInfo_id());
                }
            }
        });

        //点赞点击事件
        llAuctionPreviewShowListLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle runs only once TalkartVerificationUtil calls back. The model's
                // ispraise at that moment, not the value read at bind time, decides between
                // removing and adding.
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (model.getIspraise() != 0) {//如果已经点赞了
                            //点赞数据移除
                            List<LoveModel> loveModels = model.getLoveModels();
                            // Removes the first entry whose user id matches the current user's
                            // uid, then stops; going on with the for-each after remove would throw
                            // ConcurrentModificationException on standard java.util lists.
                            for (LoveModel loveModel : loveModels) {//移除该用户对该帖子的点赞
                                if (loveModel.getUser_id().equals(UserInfoBean.getUserInfo(context).getUid())) {
                                    loveModels.remove(loveModel);
                                    break;
                                }
                            }
                            // Removal updates the model and UI at once, then sends the request
                            // with "2" and no listener, so the row neither waits for nor reacts to
                            // the server reply.
                            int reductionPraise = model.reductionPraise();
                            ivAuctionPreviewShowListLikeImg.setSelected(false);
                            tvAuctionPreviewShowListLikeNumber.setText(reductionPraise + "");
                            RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "2", null);
                        } else {//如果还没点赞
                            // Adding is the reverse: nothing changes locally until the request
                            // with "1" calls back. Then the new like goes to the front of the list
                            // and the count rises through addPraise.
                            RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                                @Override
                                public void loveOperation(Map<String, String> result) {

                                    //点赞数据添加
                                    LoveModel newLoveModel = new LoveModel();
                                    newLoveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                                    newLoveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                                    newLoveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                                    // Real flag is "1" when the wallet reports the user as
                                    // certified, else "0".
                                    newLoveModel.setReal(TalkartWalletBean.instance().isCertified()?"1":"0");

                                    model.getLoveModels().add(0, newLoveModel);
                                    int addPraise = model.addPraise();
                                    tvAuctionPreviewShowListLikeNumber.setText(addPraise + "");
                                    ivAuctionPreviewShowListLikeImg.setSelected(true);
                                }
                            });
                        }
                    }
                });
            }
        });


        //点赞点击事件
        llCollectiblesListLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the block above, but it updates the collectibles like icon and
                // count; both blocks share one model, so they read the same ispraise and like
                // list.
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (model.getIspraise() != 0) {//如果已经点赞了
                            //点赞数据移除
                            List<LoveModel> loveModels = model.getLoveModels();
                            for (LoveModel loveModel : loveModels) {//移除该用户对该帖子的点赞
                                if (loveModel.getUser_id().equals(UserInfoBean.getUserInfo(context).getUid())) {
                                    loveModels.remove(loveModel);
                                    break;
                                }
                            }
                            int reductionPraise = model.reductionPraise();
                            ivCollectiblesListLikeImg.setSelected(false);
                            tvCollectibleslistLikeNumber.setText(reductionPraise + "");
                            RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "2", null);
                        } else {//如果还没点赞
                            RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                                @Override
                                public void loveOperation(Map<String, String> result) {

                                    //点赞数据添加
                                    LoveModel newLoveModel = new LoveModel();
                                    newLoveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                                    newLoveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                                    newLoveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                                    newLoveModel.setReal(TalkartWalletBean.instance().isCertified()?"1":"0");

                                    model.getLoveModels().add(0, newLoveModel);
                                    int addPraise = model.addPraise();
                                    tvCollectibleslistLikeNumber.setText(addPraise + "");
                                    ivCollectiblesListLikeImg.setSelected(true);
                                }
                            });
                        }
                    }
                });
            }
        });

    }


    /**
     * Starts a one-second countdown of the given number of seconds. Negative input returns at once
     * and leaves any running timer alone, while zero still builds a timer that finishes almost at
     * once.
     */
    void startCountDown(Long seconds, Long newEndtime) {//开始倒计时
        if (seconds < 0) {
            return;
        }

        // Cancel before replacing, so an old timer cannot keep writing into these shared
        // TextViews.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Because seconds is a Long, the product is computed as a long, so large durations do not
        // overflow int.
        countDownTimer = new CountDownTimer((long) seconds * 1000, msPerSecond) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining ms by repeated divide and remainder. Example: 90,061,000 ms
                // gives day 1 with remainder 3,661,000, then hour 1 with remainder 61,000, minute
                // 1 with remainder 1,000 and second 1, shown as 01 01 01 01.
                long day = millisUntilFinished / msPerDay;
                String days;
                // Single digits get a leading zero, and values of 10 or more are shown as they
                // are, so 123 days stays 123.
                if (day < 10) {
                    days = "0" + day;
                } else {
                    days = day + "";
                }
                long temp = millisUntilFinished % msPerDay;

                long hours = temp / msPerHour;
                String hour;
                if (hours < 10) {
                    hour = "0" + hours;
                } else {
                    hour = hours + "";
                }
                temp = temp % msPerHour;

                long minutes = temp / msPerMinute;
                String minute;
                if (minutes < 10) {
                    minute = "0" + minutes;
                } else {
                    minute = minutes + "";
                }
                temp = temp % msPerMinute;

                // This local seconds shadows the method parameter of the same name.
                long seconds = temp / msPerSecond;
                String second;
                if (seconds < 10) {
                    second = "0" + seconds;
                } else {
                    second = seconds + "";
                }
                // Leading zero units are hidden: a unit and its label show only when it or a
                // larger unit is non-zero. Example: 45,000 ms hides day, hour and minute and shows
                // 45 seconds.
                if (day > 0) {
                    tvCollectionsTimeDay.setVisibility(View.VISIBLE);
                    tvCollectionsTimeDayT.setVisibility(View.VISIBLE);
                    tvCollectionsTimeDay.setText(days);
                } else {
                    tvCollectionsTimeDay.setVisibility(View.GONE);
                    tvCollectionsTimeDayT.setVisibility(View.GONE);
                }
                if (day > 0 || hours > 0) {
                    tvCollectionsTimeHours.setVisibility(View.VISIBLE);
                    tvCollectionsTimeHoursT.setVisibility(View.VISIBLE);
                    tvCollectionsTimeHours.setText(hour);
                }
                if (day == 0 && hours == 0) {
                    tvCollectionsTimeHours.setVisibility(View.GONE);
                    tvCollectionsTimeHoursT.setVisibility(View.GONE);
                }

                if (day > 0 || hours > 0 || minutes > 0) {
                    tvCollectionsTimeMinutes.setVisibility(View.VISIBLE);
                    tvCollectionsTimeMinutesT.setVisibility(View.VISIBLE);
                    tvCollectionsTimeMinutes.setText(minute);
                }
                if (day == 0 && hours == 0 && minutes == 0) {
                    tvCollectionsTimeMinutes.setVisibility(View.GONE);
                    tvCollectionsTimeMinutesT.setVisibility(View.GONE);
                }


                if (day > 0 || hours > 0 || minutes > 0 || seconds > 0) {
                    tvCollectionsTimeSecond.setVisibility(View.VISIBLE);
                    tvCollectionsTimeSecondT.setVisibility(View.VISIBLE);
                    tvCollectionsTimeSecond.setText(second);
                }
                // Under one second left, every unit is hidden until onFinish runs.
                if (day == 0 && hours == 0 && minutes == 0 && seconds == 0) {
                    tvCollectionsTimeSecond.setVisibility(View.GONE);
                    tvCollectionsTimeSecondT.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // Only a toast is shown at the end; the countdown views are not changed here.
                ToastUtil.makeText(context, context.getResources().getString(R.string.auction_has_end));
            }
        }.start();
    }

}
