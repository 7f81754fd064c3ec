/*
 * Fills one list row for a user: avatar, name, verified badge, level, sex icon, signature,
 * distance and a follow button. setData writes every view from a FriendWorksBean and attaches two
 * click handlers. The follow button calls requestAttention, which flips the bean's isFeed flag and
 * the button look, then posts the follow or unfollow request. A server reply with a reward id
 * opens a red envelope popup. Tapping the row runs the shared verification step before it opens
 * the user's profile.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.FriendWorksBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartFriendHolder extends SquareMainBaseHolder {
    @BindView(R.id.iv_header)
    SimpleDraweeView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_publish_object_user_real)
    ImageView ivPublishObjectUserReal;
    @BindView(R.id.tv_publish_object_user_level_num)
    TalkartLevelTextView tvPublishObjectUserLevelNum;
    @BindView(R.id.tv_sex_man)
    ImageView tvSexMan;
    @BindView(R.id.tv_sex_woman)
    ImageView tvSexWoman;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.iv_divider)
    View ivDivider;
    /**
     * Hosting Activity, used for colour lookups, for the verification step and as the owner of the
     * red envelope popup.
     */
    Activity activity;
    /**
     * Created lazily on the first reward reply and reused for later replies on this holder.
     */
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    public TalkartFriendHolder(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
    }

    /**
     * 给item设置数据
     */
    public void setData(final FriendWorksBean bean) {
        // Any exception while binding is caught and printed, so binding stops at the failing step
        // and the views after it keep their previous values.
        try {
            ivHeader.setImageURI(Uri.parse(bean.getLogo()));
            tvName.setText(bean.getNickname());
            // Only a real value of 1 shows the verified badge; any other value hides it.
            if (bean.getReal() == 1) {
                ivPublishObjectUserReal.setVisibility(View.VISIBLE);
            } else {
                ivPublishObjectUserReal.setVisibility(View.GONE);
            }
            // If getLevel throws, the level view falls back to "Lv0".
            try {
                String level = bean.getLevel();
                tvPublishObjectUserLevelNum.setText("Lv" + level);
            } catch (Exception e) {
                tvPublishObjectUserLevelNum.setText("Lv0");
            }
            tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.shuohua_gray_1));
            tvSignature.setText(bean.getSignature());
            String sex = bean.getSex();
            // "1" shows the male icon and "0" the female icon; any other value hides both.
            if (sex.equals("1")) {
                tvSexMan.setVisibility(View.VISIBLE);
                tvSexWoman.setVisibility(View.GONE);
            } else if (sex.equals("0")) {
                tvSexMan.setVisibility(View.GONE);
                tvSexWoman.setVisibility(View.VISIBLE);
            } else {
                tvSexMan.setVisibility(View.GONE);
                tvSexWoman.setVisibility(View.GONE);
            }
            // isFeed 1 means followed: grey filled button. Otherwise the stroked button with a "+"
            // prefix is shown.
            if (bean.getIsFeed() == 1) {
                tvFocus.setText("已关注");
                tvFocus.setBackground(getFocus());
            } else {
                tvFocus.setText("+关注");
                tvFocus.setBackground(getUnFocus());
            }
            // 关注的操作
            tvFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAttention(bean);
                }
            });
            double distance = bean.getDistance();
            // The pattern comes from a string resource. A result of "0.00" is raised to "0.01";
            // with a two-decimal pattern, 0.004 formats as "0.00" and is shown as "0.01km", so a
            // nonzero-looking distance is always shown.
            DecimalFormat decimalFormat = new DecimalFormat(itemView.getContext().getString(R.string.hold_two_decimal));
            String format = decimalFormat.format(distance);
            if (format.equals("0.00")) {
                format = "0.01";
            }
            SpannableString spannableString = new SpannableString(format + "km");
            // The span only recolours the number and removes the underline; its click does
            // nothing.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(activity,R.color.shuohua_ex_huang));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers only the formatted number, so the "km" suffix keeps the view's
            // default style.
            spannableString.setSpan(clickableSpan,0,format.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDistance.setText(spannableString);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The profile opens only inside the verification callback, with the bean's id
                    // passed as "fid".
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(itemView.getContext(), PersonalDetailsActivity.class);
                            intent.putExtra("fid", bean.getId());
                            itemView.getContext().startActivity(intent);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注请求
     *
     * @param bean
     */
    private void requestAttention(final FriendWorksBean bean) {
        // "r" selects the server route and "author" is the user to follow or unfollow.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("r", "default/set/rss");
        paramsMap.put("author", bean.getId());
        // type "1" follows and type "2" unfollows. The bean flag and the button change before the
        // request is sent, so the row already shows the new state while the server answers.
        if (bean.getIsFeed() == 0) {
            paramsMap.put("type", "1");
            bean.setIsFeed(1);
            tvFocus.setText("已关注");
            tvFocus.setBackground(getFocus());
        } else {
            paramsMap.put("type", "2");
            bean.setIsFeed(0);
            tvFocus.setText("+关注");
            tvFocus.setBackground(getUnFocus());
        }

        VolleyBaseHttp.getInstance().sendPostString(paramsMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    // A popup opens only when state is 1 and the reply carries "rewid". Its sender
                    // name, logo, message and reward id come from the reply, and the first
                    // argument is passed empty.
                    if (state == 1&&jsonObject.has("rewid")) {
                        String rewid = jsonObject.optString("rewid");
                        String uname = jsonObject.optString("uname");
                        String ulogo = jsonObject.optString("ulogo");
                        String priviteLatter = jsonObject.optString("message");
                        if (talkartRedEnvelopePop == null) {
                            talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
                        }
                        talkartRedEnvelopePop.redOpen("", ulogo, uname, priviteLatter, rewid);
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
     * Not-followed style: a rectangle with a 1-unit stroke in gray_23 and corner value 5.
     */
    private Drawable getUnFocus() {
        return DrawableUtil.strokeRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_23), 1, 5);
    }

    /**
     * Followed style: a solid gray_12 rectangle with corner value 5.
     */
    private Drawable getFocus() {
        return DrawableUtil.cornerRectangle(ContextCompat.getColor(activity, R.color.shuohua_gray_12), 5);//矩形__单色__圆角
    }
}
