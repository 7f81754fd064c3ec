/*
 * Renders one bid row of the auction wall from a map of string fields and lets the matching user
 * invalidate that bid. The constructor inflates item_video_wall into this view and caches its
 * child views. setData fills in the avatar, name, level, real marker, relative time and price, and
 * styles the row as the leader when index is 0 or as outbid otherwise. When isVain shows the
 * invalidate label, tapping it opens a confirm dialog through invalidBid. Confirming posts a
 * request with VolleyBaseHttp and shows the server's message unless the reply reports success.
 */
package com.galveria.talkart.customview.videowall;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWallItemView extends LinearLayout {

    public SimpleDraweeView iv_video_wall_user_logo;
    public TextView tv_video_wall_user_name;
    public TextView tv_video_wall_user_level_num;
    public TextView tv_video_wall_time;
    public TextView tv_video_wall_type;
    public TextView tv_video_wall_price;
    public ImageView iv_video_wall_user_king;
    public TextView tv_video_wall_vain;
    Context context;
    public ImageView iv_publish_object_user_real;
    /**
     * One HTTP helper per row, reused for every invalidate request sent from this row.
     */
    VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
    /**
     * Kept in a field so the dialog's own callback can dismiss it. Each invalidBid call replaces
     * it.
     */
    TalkartAlertDialog dialog;

    public VideoWallItemView(Context context) {
        super(context);
        this.context = context;
        // Inflating with attachToRoot true makes this LinearLayout the layout's parent, so the
        // findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.item_video_wall, this, true);
        iv_video_wall_user_logo = findViewById(R.id.iv_video_wall_user_logo);
        tv_video_wall_user_name = findViewById(R.id.tv_video_wall_user_name);
        DensityUtils.applyFont(context, tv_video_wall_user_name);
        tv_video_wall_user_level_num = findViewById(R.id.tv_video_wall_user_level_num);
        DensityUtils.applyFont(context, tv_video_wall_user_level_num);
        tv_video_wall_time = findViewById(R.id.tv_video_wall_time);
        DensityUtils.applyFont(context, tv_video_wall_time);
        tv_video_wall_type = findViewById(R.id.tv_video_wall_type);
        DensityUtils.applyFont(context, tv_video_wall_type);
        tv_video_wall_price = findViewById(R.id.tv_video_wall_price);
        iv_video_wall_user_king = findViewById(R.id.iv_video_wall_user_king);
        tv_video_wall_vain = findViewById(R.id.tv_video_wall_vain);
        DensityUtils.applyFont(context, tv_video_wall_vain);

        iv_publish_object_user_real = findViewById(R.id.iv_publish_object_user_real);
    }

    /**
     * 设置界面数据
     */
    public void setData(final Map<String, String> map, int index, String auction, boolean isVain, final String publish_id) {
        // A null map leaves the row showing whatever it displayed before.
        if (map == null) return;

        String bid_id = map.get("bid_id");
        String user_level = map.get("user_level");
        final String user_logo = map.get("user_logo");
        final String user_name = map.get("user_name");
        // user_bidder holds the bid amount, which is shown as the price.
        final String price = map.get("user_bidder");
        final String time = map.get("add_time");
        final String userId = map.get("user_id");
        // An empty logo together with the anonymous-user name shows a placeholder avatar. If that
        // anonymous bidder is the signed-in user, the name reads "me (anonymous)" instead.
        if (TextUtils.isEmpty(user_logo)&&user_name.equals("匿名用户")) {
            iv_video_wall_user_logo.setImageResource(R.drawable.icon_complain_naname);
            if (userId.equals(UserInfoBean.getUserInfo(getContext()).getUid())) {
                tv_video_wall_user_name.setText("我（匿名）");
            } else {
                tv_video_wall_user_name.setText(user_name);
            }
        } else {
            iv_video_wall_user_logo.setImageURI(Uri.parse(user_logo));
            tv_video_wall_user_name.setText(user_name);
        }

        // An empty level or "0" hides the badge, so a value such as "3" is the only kind that
        // shows.
        if (TextUtils.isEmpty(user_level) || user_level.equals("0")) {
            tv_video_wall_user_level_num.setVisibility(GONE);
        } else {
            tv_video_wall_user_level_num.setVisibility(VISIBLE);
            tv_video_wall_user_level_num.setText(user_level);
        }

        String real = map.get("real");
        // The real field follows the same rule: only a non-empty value other than "0" shows the
        // real marker icon.
        if (TextUtils.isEmpty(real) || real.equals("0")) {
            iv_publish_object_user_real.setVisibility(GONE);
        } else {
            iv_publish_object_user_real.setVisibility(VISIBLE);
        }

        // The time text is whatever TimeUtils.currentTimeDiff2 returns for add_time.
        String timeDiff = TimeUtils.currentTimeDiff2(time);
        tv_video_wall_time.setText(timeDiff);

        tv_video_wall_price.setText("￥" + price);

        // AuctionVideoWallView rebinds existing rows with new bids. Each branch therefore sets
        // both the shown and the hidden state, or the previous bid's look would remain.
        if (isVain) {
            tv_video_wall_vain.setVisibility(VISIBLE);
        } else {
            tv_video_wall_vain.setVisibility(GONE);
        }

        // Index 0 is the leading bid: highlight colour, the king icon, the label "leading" during
        // an auction or "deal" after it, and a -3dp top margin that lifts the avatar.
        if (index == 0) {
            tv_video_wall_user_name.setTextColor(getResources().getColor(R.color.create_group_bg));
            iv_video_wall_user_king.setVisibility(VISIBLE);
            tv_video_wall_price.setTextColor(getResources().getColor(R.color.create_group_bg));
            if (auction.equals("auctioning")) {
                tv_video_wall_type.setText("领先");
            } else {
                tv_video_wall_type.setText("成交");
            }
            tv_video_wall_type.setBackground(getResources().getDrawable(R.drawable.back_shape_auction_video_wall_1));
            tv_video_wall_time.setTextColor(getResources().getColor(R.color.create_group_bg));
            ViewGroup.MarginLayoutParams praiseParams = (ViewGroup.MarginLayoutParams) (iv_video_wall_user_logo).getLayoutParams();
            praiseParams.setMargins(0, DensityUtils.dip2px(context, -3),0,0);
            iv_video_wall_user_logo.requestLayout();
        } else {
            // Runner-up rows reset the avatar margin to 0, which undoes the leader offset when a
            // row is demoted. They also switch to gray text and the "out" label.
            ViewGroup.MarginLayoutParams praiseParams = (ViewGroup.MarginLayoutParams) (iv_video_wall_user_logo).getLayoutParams();
            praiseParams.setMargins(0, 0,0,0);
            iv_video_wall_user_logo.requestLayout();
            iv_video_wall_user_logo.setLayoutParams(praiseParams);

            iv_video_wall_user_king.setVisibility(GONE);
            tv_video_wall_time.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
            tv_video_wall_user_name.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
            tv_video_wall_type.setText("出局");
            tv_video_wall_type.setBackground(getResources().getDrawable(R.drawable.back_shape_auction_video_wall_2));
            tv_video_wall_price.setTextColor(getResources().getColor(R.color.shuohua_gray_3));
        }
        // The listener is set again on every bind, so it always captures this bid's userId and
        // publish_id.
        tv_video_wall_vain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidBid(userId, publish_id);
            }
        });
    }

    private void invalidBid(final String userId, final String publish_id) {
        // The context is cast to TalkartBaseActivity, so the row must be created with that
        // activity as its context.
        dialog = new TalkartAlertDialog((TalkartBaseActivity) getContext());
        // The message warns that continuing voids this bid and deducts 5 coins. Button 0 is
        // continue and button 1 is cancel.
        dialog.setContent("点击继续，本次出价将会无效，并扣除5画币，是否继续");
        TalkartAlertButton b1 = new TalkartAlertButton();
        b1.setText("继续");
        TalkartAlertButton b2 = new TalkartAlertButton();
        b2.setText("取消");
        dialog.setButtons(b1, b2);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                // Only index 0 (continue) sends the request. Both choices dismiss the dialog
                // afterward.
                if (index == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("r", "default/set/invalidBid");
                    map.put("bid_id", userId);
                    map.put("id", publish_id);
                    map.put("uid", UserInfoBean.getUserInfo(getContext()).getUid());
                    map.put("token",UserInfoBean.getUserInfo(getContext()).getToken());
                    volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // A start value of 1 means success and shows nothing. Any other
                                // value, including a missing field read as 0, toasts the server's
                                // message.
                                int start = object.optInt("start",0);
                                if (start != 1) {
                                    String msg = object.optString("message");
                                    ToastUtil.makeText(getContext(), msg);
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON is only logged, so the user sees no
                                // feedback.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void requestFailure() {

                        }
                    });
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
