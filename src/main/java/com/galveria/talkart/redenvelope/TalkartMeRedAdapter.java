/*
 * Backs the red-envelope list screen. Adapter position 0 is a summary header built from a map of
 * top-level reply fields, and each later position is one envelope row from a list of maps, shifted
 * by one. Nothing shows until initData supplies the header map, and addData then appends later
 * pages. The action string given to the constructor decides how the header reads (received totals
 * with a best-luck count, or sent totals) and what each row's right-hand text shows. Tapping a row
 * opens the envelope detail screen for its rewid.
 */
package com.galveria.talkart.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人红包界面
 */
public class TalkartMeRedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private String action;

    /**
     * Null until the first initData call. getItemCount returns 0 while it is null, so the header
     * and rows appear together.
     */
    private HashMap<String,String> topMap;

    /**
     * Holds rows only, not the header, so row i sits at adapter position i + 1.
     */
    private ArrayList<HashMap<String,String>> list;

    public TalkartMeRedAdapter(Context context,String action) {
        this.context = context;
        this.action = action;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 初始化数据
     */
    public void initData(HashMap<String,String> topMap,ArrayList<HashMap<String,String>> datas){
        // Rows are added to the current list, not swapped in. A null list still sets the header
        // and refreshes.
        this.topMap = topMap;
        if (datas != null)
            list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     */
    public void addData(ArrayList<HashMap<String,String>> datas){
        int oldSize = list.size();
        list.addAll(datas);
        // The header holds position 0, so new rows start at oldSize + 1. With 10 existing rows at
        // positions 1 to 10, three new rows take positions 11, 12 and 13.
        notifyItemRangeInserted(oldSize + 1,datas.size());
    }

    /**
     * 获取最后一个的id
     */
    public String getLastId(){
        // An empty string makes the activity's initData fetch the first page.
        if (list == null || list.size() == 0)
            return "";
        // The last row's "id" is the cursor for the next page request.
        return list.get(list.size() - 1).get("id");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns 1 only for position 0, so only the header gets MeRedTopHolder
        // and every other position gets a row holder.
        if (viewType != 1) {
            View itemview = inflater.inflate(R.layout.layout_me_red_item, null);
            viewHolder = new MeRedItemHolder(itemview);
        } else {
            View itemTopView = inflater.inflate(R.layout.layout_me_red_top, null);
            viewHolder = new MeRedTopHolder(itemTopView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MeRedTopHolder) {
            MeRedTopHolder holder = (MeRedTopHolder) viewHolder;
            holder.setData();
        } else {
            MeRedItemHolder holder = (MeRedItemHolder) viewHolder;
            // Subtracts one to skip the header.
            holder.setData(list.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        if (topMap == null)
            return 0;
        if (list == null)
            return 1;
        // Once topMap exists the header counts as one item, so the total is the row count plus
        // one.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * 头部item的holder
     */
    class MeRedTopHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_me_red_top_received_count;
        private SimpleDraweeView iv_me_red_top_logo;
        private TextView iv_me_red_top_name;
        private TextView tv_me_red_top_price;
        private TextView iv_me_red_top_redcount;
        private TextView iv_me_red_top_received_count;
        private TextView iv_me_red_top_received_good;

        public MeRedTopHolder(@NonNull View itemView) {
            super(itemView);
            //字体变化
            DensityUtils.applyFont(context, itemView);
            rl_me_red_top_received_count = itemView.findViewById(R.id.rl_me_red_top_received_count);
            iv_me_red_top_logo = itemView.findViewById(R.id.iv_me_red_top_logo);
            iv_me_red_top_name = itemView.findViewById(R.id.iv_me_red_top_name);
            tv_me_red_top_price = itemView.findViewById(R.id.tv_me_red_top_price);
            tv_me_red_top_price.setTypeface(Typeface.create("System",Typeface.BOLD));
            iv_me_red_top_redcount = itemView.findViewById(R.id.iv_me_red_top_redcount);
            iv_me_red_top_received_count = itemView.findViewById(R.id.iv_me_red_top_received_count);
            iv_me_red_top_received_good = itemView.findViewById(R.id.iv_me_red_top_received_good);
        }

        public void setData() {
            if (topMap == null)
                return;
            // In received mode the header shows the received total, then the received count and
            // the best-luck count, with only each number styled. In sent mode that row is hidden
            // and the sent count appears inside a sentence.
            if (action.equals("red_action_receive")){
                String userid = topMap.get("userid");
                String logo = topMap.get("ulogo");
                String uname = topMap.get("uname");
                String count = topMap.get("count");
                String bestnum = topMap.get("bestnum");
                String sumamount = topMap.get("sumamount");
                iv_me_red_top_redcount.setVisibility(View.GONE);
                rl_me_red_top_received_count.setVisibility(View.VISIBLE);
                iv_me_red_top_name.setText(uname + "共收到");
                iv_me_red_top_logo.setImageURI(Uri.parse(logo));
                tv_me_red_top_price.setText(sumamount);

                // The number comes before the newline, so the span from 0 to count.length covers
                // only the number. For count "7" it styles index 0 alone.
                SpannableString receivedCountText = new SpannableString(count + "\n收到的红包");
                // The ClickableSpan is used only for how it draws. updateDrawState makes the
                // number bold, 25sp, gray and not underlined, and onClick does nothing.
                ClickableSpan receivedCountSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTypeface(Typeface.create("System",Typeface.BOLD));
                        ds.setColor(context.getResources().getColor(R.color.shuohua_gray_18));
                        ds.setTextSize(DensityUtils.sp2px(context, 25));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                };
                receivedCountText.setSpan(receivedCountSpan, 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                iv_me_red_top_received_count.setText(receivedCountText);

                SpannableString bestCountText = new SpannableString(bestnum + "\n手气最佳");
                ClickableSpan bestCountSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTypeface(Typeface.create("System",Typeface.BOLD));
                        ds.setColor(context.getResources().getColor(R.color.shuohua_gray_18));
                        ds.setTextSize(DensityUtils.sp2px(context, 25));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                };
                bestCountText.setSpan(bestCountSpan, 0, bestnum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                iv_me_red_top_received_good.setText(bestCountText);
            }else {
                String userid = topMap.get("userid");
                String logo = topMap.get("ulogo");
                String uname = topMap.get("uname");
                // The sent header reads rewardnumbers and rewardamount instead of count and
                // sumamount.
                String count = topMap.get("rewardnumbers");
                String sumamount = topMap.get("rewardamount");
                iv_me_red_top_name.setText(uname + "共发出");
                iv_me_red_top_logo.setImageURI(Uri.parse(logo));
                tv_me_red_top_price.setText(sumamount);
                iv_me_red_top_redcount.setVisibility(View.VISIBLE);
                SpannableString strings = new SpannableString("发出红包总数" + count + "个");
                ClickableSpan onclicks = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTypeface(Typeface.create("System",Typeface.BOLD));
                        ds.setColor(context.getResources().getColor(R.color.shuohua_ka));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                };
                // The prefix 发出红包总数 is six characters, so the span from 6 to 6 + count.length
                // covers exactly the count. With count "12" it spans indices 6 to 8, and the
                // trailing 个 stays unstyled.
                strings.setSpan(onclicks, 6, 6 + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                iv_me_red_top_redcount.setText(strings);
                // Both branches set the visibility of this row and of iv_me_red_top_redcount, so a
                // reused header never keeps the other mode's layout.
                rl_me_red_top_received_count.setVisibility(View.GONE);
            }


        }
    }


    /**
     * 红包内容界面
     */
    class MeRedItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_me_red_item;
        private TextView tv_me_red_item_name;
        private TextView tv_me_red_item_price;
        private TextView tv_me_red_item_time;
        private TextView tv_me_red_item_count;
        private ImageView iv_me_red_item_gooder;

        public MeRedItemHolder(@NonNull View itemView) {
            super(itemView);
            //字体变化
            DensityUtils.applyFont(context, itemView);
            rl_me_red_item = itemView.findViewById(R.id.rl_me_red_item);
            tv_me_red_item_name = itemView.findViewById(R.id.tv_me_red_item_name);
            tv_me_red_item_price = itemView.findViewById(R.id.tv_me_red_item_price);
            tv_me_red_item_time = itemView.findViewById(R.id.tv_me_red_item_time);
            tv_me_red_item_count = itemView.findViewById(R.id.tv_me_red_item_count);
            iv_me_red_item_gooder = itemView.findViewById(R.id.iv_me_red_item_gooder);
        }

        public void setData(HashMap<String,String> itemdata) {
            if (itemdata == null)
                return ;
            String rewid = itemdata.get("rewid");
            String name = itemdata.get("name");
            tv_me_red_item_name.setText(name);
            String color = itemdata.get("color");
            // The name's color comes from the row's "color" string, which is passed to
            // TalkartColorUtil with R.color.shuohua_gray_1.
            tv_me_red_item_name.setTextColor(TalkartColorUtil.getColorByString(context, color, R.color.shuohua_gray_1));
            String amount = itemdata.get("amount");
            tv_me_red_item_price.setText(TalkartMoneyUtil.formatMoney(amount) + "元");
            String addtime = itemdata.get("addtime");
            // 秒级时间戳补成毫秒
            if (addtime.length() == 10)
                addtime += "000";
            // A value of any length other than 10 is passed on unchanged. An empty or non-numeric
            // value makes Long.valueOf throw, and the catch blanks the time rather than failing
            // the bind.
            try {
                tv_me_red_item_time.setText(TimeUtils.showTime(Long.valueOf(addtime)));
            }catch (Exception e){
                e.printStackTrace();
                tv_me_red_item_time.setText("");
            }
            // Reset on every bind because holders are reused. Only a received row whose gooder is
            // "1" shows it again.
            iv_me_red_item_gooder.setVisibility(View.GONE);
            if (action.equals("red_action_receive")){
                String gooder = itemdata.get("gooder");
                if (gooder != null && gooder.equals("1")) {
                    tv_me_red_item_count.setText("手气最佳");
                    tv_me_red_item_count.setTextColor(context.getResources().getColor(R.color.shuohua_redpacket_huang));
                    iv_me_red_item_gooder.setVisibility(View.VISIBLE);
                } else {
                    // A received row that is not best-luck shows no right-hand text.
                    tv_me_red_item_count.setText("");
                }
            }else {
                // Sent rows show the numbers field in gray instead.
                String count = itemdata.get("numbers");
                tv_me_red_item_count.setText(count);
                tv_me_red_item_count.setTextColor(context.getResources().getColor(R.color.shuohua_gray_3));
            }



            // Each bind replaces the listener, which captures this row's rewid. An empty rewid
            // makes the tap do nothing; otherwise it opens TalkartRedEnvelopeInfoActivity with the
            // rewid extra.
            rl_me_red_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(rewid)) {
                        Intent intent = new Intent(context, TalkartRedEnvelopeInfoActivity.class);
                        intent.putExtra("rewid", rewid);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
