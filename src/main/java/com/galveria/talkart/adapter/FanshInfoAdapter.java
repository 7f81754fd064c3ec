/*
 * Shows a follower list: a header row at position 0 holds the follower count and a red-envelope
 * button, and each row after it shows one follower map. Item rows are offset by one, so list index
 * = position - 1. getItemCount is always the list size + 1, and getItemViewType gives the header
 * type 1. Tapping a follower opens their profile. When feedstatus is "1", a follow button appears;
 * it posts a subscription request and hides itself on success. The header button asks the server
 * whether the user may send a red envelope, then opens either the create screen or the info screen
 * for an existing one.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝
 */

public class FanshInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> fanshList;
    /**
     * Kept as text and compared with "0" exactly. For example, "" or "00" would not show the
     * no-followers title.
     */
    private String fanshCount = "0";
    private TalkartRedEnvelopePop talkartRedEnvelopePop;

    public FanshInfoAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        fanshList = new ArrayList<>();
        // One popup is created per adapter and reused for every follow reward.
        talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
    }

    /**
     * data must be non-null, because addAll throws on null. The header count is replaced together
     * with the list, and the whole view is refreshed.
     */
    public void setData(String num, ArrayList<HashMap<String, String>> data) {
        fanshList.clear();
        fanshList.addAll(data);
        fanshCount = num;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<HashMap<String, String>> data) {
        // start counts the header. With 5 followers it is 6, so the new rows begin at adapter
        // position 6, which is list index 5. With an empty list it is 1, which is list index 0.
        int start = getItemCount();
        fanshList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Posts the current user's uid and token, route "default/set/rss", the followed user as
     * "author" and type "1". The button is passed in so the callback can hide it.
     */
    private void rssFriend(final String userId, final TextView rss) {
        HashMap<String, String> params = new HashMap<>();
        String uidString = UserInfoBean.getUserInfo(activity).getUid();
        params.put("uid", uidString);
        String token = UserInfoBean.getUserInfo(activity).getToken();
        params.put("token", token);
        params.put("r", "default/set/rss");
        params.put("author", userId);
        params.put("type", "1");
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("state");
                    // On state 1 the button is hidden. If the reply carries "rewid", the popup
                    // opens with the sender's logo, name and message. Any other state shows the
                    // server's message as a toast.
                    if (status == 1) {
                        ToastUtil.makeTextSuccess(activity, "关注成功");
                        rss.setVisibility(View.GONE);
                        if (jsonObject.has("rewid")) {
                            String rewid = jsonObject.optString("rewid");
                            String uname = jsonObject.optString("uname");
                            String ulogo = jsonObject.optString("ulogo");
                            String message = jsonObject.optString("message");
                            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
                        }

                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtil.makeText(activity, message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored, so the button stays visible and can be tapped again.
            @Override
            public void requestFailure() {

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 is the header. Both layouts are inflated with a null root, so layout_* attributes
        // on their root elements are not applied.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.layout_fansh_top, null);
            return new FanshInfoTopHolder(view);
        } else {
            view = inflater.inflate(R.layout.layout_fansh_item, null);
            return new FashInfoItemHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FanshInfoTopHolder) {//top
            FanshInfoTopHolder infoTopHolder = (FanshInfoTopHolder) holder;
            infoTopHolder.tv_fansh_top_peoplenumber.setText(fanshCount);
            if (fanshCount.equals("0")) {
                infoTopHolder.tv_fansh_top_nofansh_title.setVisibility(View.VISIBLE);
            } else {
                infoTopHolder.tv_fansh_top_nofansh_title.setVisibility(View.GONE);
            }
        } else {//item
            final FashInfoItemHolder itemHolder = (FashInfoItemHolder) holder;
            // Subtract one to skip the header row.
            HashMap<String, String> itemMap = fanshList.get(position - 1);
            final String user_id = itemMap.get("user_id");
            String nickname = itemMap.get("nickname");
            String logo = itemMap.get("logo");
            String level = itemMap.get("level");
            String real = itemMap.get("real");
            String signature = itemMap.get("signature");
            String postnum = itemMap.get("postnum");
            String sex = itemMap.get("sex");
            String feedstatus = itemMap.get("feedstatus");
            String color = itemMap.get("color");
            // The name color comes from the "color" string, with R.color.shuohua_gray_1 passed as
            // the fallback resource.
            itemHolder.tv_fansh_item_name.setTextColor(TalkartColorUtil.getColorByString(activity, color, R.color.shuohua_gray_1));
            itemHolder.tv_fansh_item_name.setText(nickname);
            itemHolder.iv_fansh_item_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
            itemHolder.tv_fansh_item_level_num.setText(level);
            // The verified badge shows only for "1"; null or any other value hides it.
            if (real != null && real.equals("1")) {
                itemHolder.iv_fansh_item_logo_real.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iv_fansh_item_logo_real.setVisibility(View.GONE);
            }
            itemHolder.tv_fansh_item_signature.setText(signature);
            // "1" and "0" pick the matching icon and background. Any other non-empty value keeps
            // the view visible with the images from this holder's previous bind.
            if (!StringUtil.isEmpty(sex)) {//性别显示
                itemHolder.iv_fansh_item_sex.setVisibility(View.VISIBLE);
                if (sex.equals("1")) {//男
                    itemHolder.iv_fansh_item_sex.setImageResource(R.drawable.xiaoman);
                    itemHolder.iv_fansh_item_sex.setBackgroundResource(R.drawable.xiao_sex_yuanjiao);
                } else if (sex.equals("0")) {//女
                    itemHolder.iv_fansh_item_sex.setBackgroundResource(R.drawable.xiao_sex_woman_yuanjiao);
                    itemHolder.iv_fansh_item_sex.setImageResource(R.drawable.xiaowoman);
                }
            } else {//不显示
                itemHolder.iv_fansh_item_sex.setVisibility(View.GONE);
            }
            itemHolder.rl_fansh_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入用户主页
                    activity.startActivity(new Intent(activity, PersonalDetailsActivity.class).putExtra("fid", user_id));
                }
            });
            // feedstatus must be present in the map, because equals is called on it. Only "1"
            // shows the follow button and attaches its listener.
            if (feedstatus.equals("1")) {
                itemHolder.tv_fansh_item_focus.setVisibility(View.VISIBLE);
                itemHolder.tv_fansh_item_focus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rssFriend(user_id, itemHolder.tv_fansh_item_focus);
                    }
                });
            } else {
                itemHolder.tv_fansh_item_focus.setVisibility(View.GONE);
            }
        }
    }

    public String getLastId() {
        try {
            // On an empty list get(-1) throws; the exception is printed and "" is returned.
            return this.fanshList.get(this.fanshList.size() - 1).get("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // Never below 1, because the header row is always counted.
        return fanshList == null || fanshList.size() == 0 ? 1 : fanshList.size() + 1;
    }

    public class FanshInfoTopHolder extends RecyclerView.ViewHolder {
        TextView tv_fansh_top_peoplenumber, tv_fansh_top_nofansh_title;
        LinearLayout ll_fansh_top_create_red;

        public FanshInfoTopHolder(View itemView) {
            super(itemView);
            DensityUtils.applyFont(activity, itemView);
            tv_fansh_top_peoplenumber = (TextView) itemView.findViewById(R.id.tv_fansh_top_peoplenumber);
            tv_fansh_top_nofansh_title = (TextView) itemView.findViewById(R.id.tv_fansh_top_nofansh_title);
            ll_fansh_top_create_red = (LinearLayout) itemView.findViewById(R.id.ll_fansh_top_create_red);
            // Bold system typeface for the follower count.
            tv_fansh_top_peoplenumber.setTypeface(Typeface.create("System", Typeface.BOLD));
            ll_fansh_top_create_red.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRedStart();
                }
            });
        }
    }


    //跳转到红包 创建页面或者开福袋页面
    private void requestRedStart() {
        //调用接口查询用户是否具备发福袋条件
        HashMap<String, String> params = new HashMap<>();
        // Asks whether the current user may send a personal red envelope. targetid is the user's
        // own uid.
        params.put("r", "reward/stuffed/reqirement");
        params.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        params.put("token", UserInfoBean.getUserInfo(activity).getToken());
        params.put("sort", TalkartRedShowCreateActivity.RED_TYPE_PERSONAL);
        String targetid = UserInfoBean.getUserInfo(activity).getUid();
        params.put("targetid", targetid);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {//成功
                        // getInt and getString throw if the key is missing. The exception is
                        // caught and printed, and no screen opens. A state other than 1 is
                        // silently ignored.
                        int sendreward = jsonObject.getInt("send_reward");
                        // A send_reward of 1 opens the create screen for the user; any other value
                        // opens the info screen for the returned "rewid".
                        if (sendreward == 1) {
                            //进入创建福袋页面
                            String uid = UserInfoBean.getUserInfo(activity).getUid();
                            TalkartRedShowCreateActivity.startRedShowCreste(activity, uid, TalkartRedShowCreateActivity.RED_TYPE_PERSONAL);
                        } else {
                            //进入红包信息页面
                            String rewid = jsonObject.getString("rewid");
                            Intent intent = new Intent(activity, TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", rewid);
                            activity.startActivity(intent);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so tapping the header button again simply repeats the request.
            @Override
            public void requestFailure() {

            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so it stays at the top even when the list is empty.
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * 粉丝item
     */
    public class FashInfoItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_fansh_user_info;
        SimpleDraweeView iv_fansh_item_logo;
        ImageView iv_fansh_item_logo_real;
        TextView tv_fansh_item_name;
        TextView tv_fansh_item_level_num;
        ImageView iv_fansh_item_sex;
        TextView tv_fansh_item_signature;
        TextView tv_fansh_item_focus;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public FashInfoItemHolder(View itemView) {
            super(itemView);
            DensityUtils.applyFont(activity, itemView);
            rl_fansh_user_info = (RelativeLayout) itemView.findViewById(R.id.rl_fansh_user_info);
            iv_fansh_item_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_fansh_item_logo);
            iv_fansh_item_logo_real = (ImageView) itemView.findViewById(R.id.iv_fansh_item_logo_real);
            tv_fansh_item_name = (TextView) itemView.findViewById(R.id.tv_fansh_item_name);
            tv_fansh_item_level_num = (TextView) itemView.findViewById(R.id.tv_fansh_item_level_num);
            iv_fansh_item_sex = (ImageView) itemView.findViewById(R.id.iv_fansh_item_sex);
            tv_fansh_item_focus = (TextView) itemView.findViewById(R.id.tv_fansh_item_focus);
            tv_fansh_item_signature = (TextView) itemView.findViewById(R.id.tv_fansh_item_signature);


        }
    }
}
