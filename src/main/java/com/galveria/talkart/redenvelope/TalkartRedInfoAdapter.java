/*
 * Feeds a RecyclerView on the envelope detail screen with one header, the list of claim rows and
 * one footer. initData sets the header map and the first rows, addData appends more rows, and
 * getlastId returns the last row's id, or an empty string when there are no rows. Adapter
 * positions are offset by one for the header: position 0 is the header, 1 through list.size() are
 * rows, and list.size()+1 is the footer. The header and each row are string maps whose keys the
 * view holders read.
 */
package com.galveria.talkart.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 红包详情页适配器
 */
public class TalkartRedInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Claim rows only; the header and footer are not stored here, so a row's index is its adapter
     * position minus one.
     */
    private ArrayList<HashMap<String, String>> list;
    /**
     * Header data; it is null until initData supplies it, and the header binds nothing while it is
     * null.
     */
    private HashMap<String, String> topMap;

    public TalkartRedInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it twice keeps the earlier rows; a null list only
     * updates the header.
     */
    public void initData(HashMap<String, String> topMap, ArrayList<HashMap<String, String>> list) {
        this.topMap = topMap;
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<HashMap<String, String>> list) {
        // Adapter position of the first new item: the existing rows plus one for the header. With
        // 3 rows at positions 1-3, new rows start at 4 and push the footer down.
        int count = this.list.size() + 1;
        if (list != null) {
            this.list.addAll(list);
            notifyItemRangeInserted(count, list.size());
        }
    }

    //获取最后一条的id
    public String getlastId() {
        // Returns the id key of the last map, which is null if that key is absent.
        if (list == null || list.size() == 0) return "";
        return list.get(list.size() - 1).get("id");
    }

    //返回类型
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at 0, type 2 the footer at list.size()+1, and type 3 the rows
        // between. With 2 rows: 0 header, 1-2 rows, 3 footer.
        if (position == 0) {
            return 1;
        } else if (position - list.size() == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    //显示布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View inflate = inflater.inflate(R.layout.layout_red_envelope_holder_top, null);
            holder = new RedTopViewHolder(inflate);
        } else if (viewType == 2) {
            View inflate = inflater.inflate(R.layout.layout_red_envelope_holder_bottom, null);
            holder = new RedBottomViewHolder(inflate);
        } else {
            View inflate = inflater.inflate(R.layout.layout_red_envelope_holder_item, null);
            holder = new RedViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RedTopViewHolder) {
            ((RedTopViewHolder) holder).setData();
        } else if (holder instanceof RedBottomViewHolder) {
            ((RedBottomViewHolder) holder).setData();
        } else {
            // Subtracts one for the header to get the list index.
            HashMap<String, String> map = list.get(position - 1);
            ((RedViewHolder) holder).setData(map);
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer are always counted, so an empty list still shows two items.
        return list.size() + 2;
    }

    //红包头布局
    class RedTopViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_red_info_holder_price;
        private TextView tv_red_info_holder_leave, tv_red_info_name, tv_red_info_holder_price, tv_red_info_holder_message;
        private SimpleDraweeView iv_red_info_holder_logo;//发送者头像
        private ImageView iv_red_info_holder_pic;

        public RedTopViewHolder(@NonNull View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);

            tv_red_info_holder_leave = itemView.findViewById(R.id.tv_red_info_holder_leave);
            iv_red_info_holder_pic = itemView.findViewById(R.id.iv_red_info_holder_pic);
            iv_red_info_holder_logo = itemView.findViewById(R.id.iv_red_info_holder_logo);
            tv_red_info_name = itemView.findViewById(R.id.tv_red_info_name);
            tv_red_info_holder_price = itemView.findViewById(R.id.tv_red_info_holder_price);
            // The price uses a system typeface instead of the font applied to the rest of the
            // item.
            tv_red_info_holder_price.setTypeface(Typeface.create("System", Typeface.NORMAL));
            rl_red_info_holder_price = itemView.findViewById(R.id.rl_red_info_holder_price);
            tv_red_info_holder_message = itemView.findViewById(R.id.tv_red_info_holder_message);
        }

        public void setData() {
            // The header stays as inflated until initData has supplied a map.
            if (topMap == null) return;
            String red_logo = topMap.get("logo");
            String enveloper = topMap.get("enveloper");//发送者昵称

            iv_red_info_holder_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(red_logo)));

            String enveloperId = topMap.get("enveloperid");//发送者uid
            iv_red_info_holder_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("fid", enveloperId));
                }
            });

            // The title is the sender's nickname followed by a fixed suffix.
            tv_red_info_name.setText(enveloper + "的红包");

            String money = topMap.get("money");
            // The price row is hidden for an empty amount or the exact string 0; a value such as
            // 0.00 is still shown.
            if (TextUtils.isEmpty(money) || money.equals("0")) {
                rl_red_info_holder_price.setVisibility(View.GONE);
            } else {
                rl_red_info_holder_price.setVisibility(View.VISIBLE);
                tv_red_info_holder_price.setText(TalkartMoneyUtil.formatMoney(money));
            }

            String message = topMap.get("title");
            if (TextUtils.isEmpty(message)) {
                tv_red_info_holder_message.setVisibility(View.GONE);
            } else {
                tv_red_info_holder_message.setVisibility(View.VISIBLE);
                tv_red_info_holder_message.setText(message);
            }

            String messageTxt = topMap.get("message");
            // Falls back to a fixed greeting when the server sends no message.
            if (TextUtils.isEmpty(messageTxt))
                messageTxt = "恭喜发财,大吉大利！";
            tv_red_info_holder_leave.setText(messageTxt);
        }
    }

    //红包列表布局
    class RedViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_red_info_item_logo;
        private TextView tv_red_info_item_name, tv_red_info_item_leave, tv_red_info_item_time, tv_red_info_item_price, tv_red_info_item_gooder;
        private ImageView iv_red_info_item_gooder;

        public RedViewHolder(@NonNull View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);

            iv_red_info_item_logo = itemView.findViewById(R.id.iv_red_info_item_logo);
            tv_red_info_item_name = itemView.findViewById(R.id.tv_red_info_item_name);
            tv_red_info_item_price = itemView.findViewById(R.id.tv_red_info_item_price);
            tv_red_info_item_leave = itemView.findViewById(R.id.tv_red_info_item_leave);
            tv_red_info_item_time = itemView.findViewById(R.id.tv_red_info_item_time);
            iv_red_info_item_gooder = itemView.findViewById(R.id.iv_red_info_item_gooder);
            tv_red_info_item_gooder = itemView.findViewById(R.id.tv_red_info_item_gooder);
        }

        public void setData(HashMap<String, String> map) {
            if (map == null) return;
            String id = map.get("id");
            String logo = map.get("logo");
            String snatchuser = map.get("snatchuser");
            String amount = map.get("amount");
            String message = map.get("message");
            String time = map.get("addtime");
            String nickname = map.get("nickname");
            String gooder = map.get("gooder");
            String color = map.get("color");

            // Tapping the avatar opens the claimer's profile, passing snatchuser as the fid extra.
            iv_red_info_item_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("fid", snatchuser));
                }
            });

            iv_red_info_item_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
            tv_red_info_item_name.setText(nickname);
            // The name color comes from the row's color string through the color utility, which
            // also receives a gray resource.
            tv_red_info_item_name.setTextColor(TalkartColorUtil.getColorByString(context, color, R.color.shuohua_gray_1));
            // The amount is formatted by the money utility and followed by the yuan unit.
            tv_red_info_item_price.setText(TalkartMoneyUtil.formatMoney(amount) + "元");
            //秒级时间戳转为毫秒
            if (time != null && time.length() == 10)
                time = time + "000";
            // After padding, a 10-digit value has 13 digits; values of other lengths are passed on
            // unchanged, and a null or non-numeric time makes Long.valueOf throw, which the catch
            // turns into empty time text.
            try {
                tv_red_info_item_time.setText(TimeUtils.showTime(Long.valueOf(time)));
            } catch (Exception e) {
                e.printStackTrace();
                tv_red_info_item_time.setText("");
            }
            // Only the string 1 marks the best-luck claim; the icon and label are set together on
            // both branches so a recycled row never keeps a badge from its previous data.
            if (gooder != null && gooder.equals("1")) {
                iv_red_info_item_gooder.setVisibility(View.VISIBLE);
                tv_red_info_item_gooder.setVisibility(View.VISIBLE);
                tv_red_info_item_gooder.setText("手气最佳");
            } else {
                iv_red_info_item_gooder.setVisibility(View.GONE);
                tv_red_info_item_gooder.setVisibility(View.GONE);
            }
        }
    }

    //红包列表底布局
    class RedBottomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_red_info_item_bottom;

        public RedBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);

            tv_red_info_item_bottom = itemView.findViewById(R.id.tv_red_info_item_bottom);
            // The footer link leads to another envelope screen, passing red_action_receive as the
            // action extra.
            tv_red_info_item_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TalkartMeRedActivity.class);
                    intent.putExtra("action", "red_action_receive");
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Nothing is bound per position; the footer's content is fixed when it is created.
         */
        public void setData() {

        }
    }

    /**
     * Inserts str in place of the last slash: for url a/b/c.png and str x, idx is 3 and the result
     * is a/bxc.png. It returns an empty string for a null or empty url, and a non-empty url must
     * contain a slash, since idx -1 would make substring(0, -1) throw.
     */
    public String getResultString(String url, String str) {
        String result = "";
        if (url == null || url.equals("")) return result;
        int idx = url.lastIndexOf("/");
        result = url.substring(0, idx) + str + url.substring(idx + 1, url.length());
        return result;
    }
}
