/*
 * Backs a RecyclerView of exhibition trips with one header row followed by one row per
 * ExTripModel. Position 0 is always the header, drawn by ExDataTopHolder from topList, isLapse and
 * time. Every other adapter position p shows exDateData at index p - 1, which is why getItemCount
 * adds one and getItemData and update subtract one. setData replaces the list or appends a page,
 * and setTopData refreshes only the header. Each row's button opens ExhibitionTripInfoActivity for
 * a result and passes the row's adapter position, the same kind of position that update expects.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.exhibition.view.activity.ExhibitionTripInfoActivity;
import com.galveria.talkart.exhibition.view.holder.ExDataTopHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ExDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Body rows in display order; index i is shown at adapter position i + 1.
     */
    private List<ExTripModel> exDateData;
    /**
     * Header content; setTopData replaces it wholesale, and it is handed to the header holder on
     * every bind.
     */
    private   List<ExTripModel> topList;

    // 上部数据的类型和状态
    boolean isLapse; // 是否已过期
    /**
     * Header title; only a non-append setData call changes it, so appended pages keep the title
     * from the last refresh.
     */
    String time = "今日在展"; // 标题时间区间

    Activity activity;
    LayoutInflater inflater;

    public ExDataAdapter(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        exDateData = new ArrayList<>();
        topList = new ArrayList<>();

    }

    /**
     * Replaces one row's model and redraws only that row. position is an adapter position:
     * position 3 overwrites exDateData[2]. -1 (RecyclerView's no-position value) and a null model
     * are ignored.
     */
    public void update(int position, ExTripModel exTripModel) {
        if (position==-1||exTripModel==null) {
            return;
        }
        // Removing and then inserting at the same index keeps the list size and the order of the
        // other rows.
        exDateData.remove(position-1);
        exDateData.add(position-1,exTripModel);
        notifyItemChanged(position);
    }

    /**
     * With isMore false the list is replaced and the title updated; a null list still clears the
     * rows. With isMore true the items are appended and the title is kept.
     */
    public void setData(List<ExTripModel> list, boolean isMore, String time) {

        if (!isMore) {
            this.time = time;
            exDateData.clear();
            if (list != null) {
                exDateData.addAll(list);
            }
            notifyDataSetChanged();
        } else {
            // getItemCount includes the header, so the old count equals the adapter position of
            // the first new row. With 10 rows loaded this is 11, and a page of 5 is reported at
            // positions 11 to 15.
            int startInsert = getItemCount();
            if (list != null) {
                exDateData.addAll(list);
                notifyItemRangeInserted(startInsert, list.size());
            }

        }

    }

    //设置上部分数据
    // @param list 数据集
    // @param isLapse 过期状态
    public void setTopData(List<ExTripModel> list, boolean isLapse) {
        this.isLapse = isLapse;
        topList.clear();
        if (list != null && list.size() != 0) {
            topList.addAll(list);
        }
        // Only the header row is redrawn; body rows are left alone.
        notifyItemChanged(0);
    }

    /**
     * Returns the id of the last body row, or an empty string when no rows are loaded.
     */
    public String getLastId() {
        if (exDateData == null || exDateData.size() == 0) {
            return "";
        } else {
            return exDateData.get(exDateData.size() - 1).getId();
        }
    }

    /**
     * Maps an adapter position to its model. An out-of-range index yields null instead of
     * throwing; this includes header position 0, which maps to -1.
     */
    public ExTripModel getItemData(int adapterPosition) {
        try {
            return exDateData.get(adapterPosition - 1);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the header, which onCreateViewHolder uses to choose a layout; every other
        // position falls back to the default type.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new ExDataTopHolder(activity, inflater.inflate(R.layout.layout_ex_data_top_item, viewGroup, false));
        } else {
            return new ExDataViewHolder(inflater.inflate(R.layout.layout_ex_data_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        // Dispatches on the holder's class, not on position; body holders get their model through
        // getItemData, which applies the one-row offset.
        if (holder instanceof ExDataTopHolder) {
            ((ExDataTopHolder) holder).setData(topList, isLapse, time);
        } else {
            ((ExDataViewHolder) holder).setData(getItemData(i));
        }

    }

    @Override
    public int getItemCount() {
        // The header is counted even when both lists are empty, so the list always has at least
        // one row.
        return 1 + exDateData.size();
    }

    /**
     * One body row. Its tag chips are cached across rebinds: the FlowLayout's tag holds an
     * ExMainItemTagUtil, and that object's own tag is the id of the model it was built for.
     */
    public class ExDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_ex_date_item_img)
        SimpleDraweeView ivExDateItemImg;
        @BindView(R.id.tv_ex_date_item_exname)
        TextView tvExDateItemExname;
        @BindView(R.id.fl_ex_main_item_tag)
        FlowLayout flExMainItemTag;
        @BindView(R.id.tv_ex_date_item_time)
        TextView tvExDateItemTime;
        @BindView(R.id.tv_ex_date_item_state)
        TextView tvExDateItemState;

        public ExDataViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fields must be bound here before setData can use them.
            ButterKnife.bind(this, itemView);
            DensityUtils.applyFont(activity, itemView);
        }

        public void setData(ExTripModel model) {
            // A null model, for example from an out-of-range getItemData, leaves the row showing
            // its previous content.
            if (model == null) {
                return;
            }

            // If Uri.parse or setImageURI throws on the banner, the error is swallowed and the
            // image is left unchanged.
            try {
                Uri uri = Uri.parse(model.getBanner());
                ivExDateItemImg.setImageURI(uri);
            } catch (Exception e) {

            }

            tvExDateItemExname.setText(model.getTitle());

            ExMainItemTagUtil tag = (ExMainItemTagUtil) flExMainItemTag.getTag();
            // First bind on this row view: a new chip builder is created. The sponsor entry gets
            // the screen width minus dip2px(150) as its width.
            if (tag == null) {
                ExMainItemTagUtil exMainItemTagUtil = new ExMainItemTagUtil(flExMainItemTag, activity);
                int width = DensityUtils.getWidth(activity) - (DensityUtils.dip2px(activity, 150f));
                exMainItemTagUtil.setSponsor(model.getSponsor(), width);
                List<String> observe = model.getObserve();
                String tickets = model.getTickets();
                // Ticket chip colors: a ticket of "免费" gets the two gray colors, and any other
                // ticket text gets yellow. The observe labels follow in gray, then the wifi and
                // parking icons when their flag is "1".
                if (tickets != null && !TextUtils.isEmpty(tickets)) {
                    if (tickets.equals("免费")) {
                        exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    } else {
                        exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                    }
                }

                if (observe != null && observe.size() != 0) {

                    for (String s : observe) {

                        exMainItemTagUtil.setLable(s, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    }


                }
                String wifi = model.getWifi();
                if (!TextUtils.isEmpty(wifi) && wifi.equals("1")) {
                    exMainItemTagUtil.setDrawable(R.drawable.icon_ex_wifi);
                }
                String parking = model.getParking();
                if (!TextUtils.isEmpty(parking) && parking.equals("1")) {
                    exMainItemTagUtil.setDrawable(R.drawable.icon_ex_p);
                }
                // Storing the model id lets a later bind of the same model skip the rebuild.
                exMainItemTagUtil.setTag(model.getId());
                flExMainItemTag.setTag(exMainItemTagUtil);
            } else {


                // Rebuilds only when the row now shows a different model. Removing the old chips
                // first keeps them from piling up beside the new ones.
                if (!((String) tag.getTag()).equals(model.getId())) {
                    flExMainItemTag.removeAllViews();
                    int width = DensityUtils.getWidth(activity) - (DensityUtils.dip2px(activity, 150f));
                    tag.setSponsor(model.getSponsor(), width);
                    List<String> observe = model.getObserve();
                    String tickets = model.getTickets();
                    if (tickets != null && !TextUtils.isEmpty(tickets)) {
                        if (tickets.equals("免费")) {
                            tag.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                        } else {
                            tag.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                        }
                    }
                    if (observe != null && observe.size() != 0) {

                        for (String s : observe) {
                            tag.setLable(s, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                        }

                    }
                    String wifi = model.getWifi();
                    if (!TextUtils.isEmpty(wifi) && wifi.equals("1")) {
                        tag.setDrawable(R.drawable.icon_ex_wifi);
                    }

                    String parking = model.getParking();
                    if (!TextUtils.isEmpty(parking) && parking.equals("1")) {
                        tag.setDrawable(R.drawable.icon_ex_p);
                    }
                    tag.setTag(model.getId());
                    flExMainItemTag.setTag(tag);
                }



            }
            // The text is chosen from two day differences. A start difference above 0 gives
            // "N天后开始" and 0 gives "今天开始". Otherwise the end difference decides: below 0 "已结束", 0
            // "今天结束", above 200 "正在进行" with no count, else "N天后结束". Start -5 and end 12 give
            // "12天后结束"; end 365 gives "正在进行".
            String toShowTime = ""; // 展示时间
            long timeDiffStart = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(model.getStarttime()));

            if (timeDiffStart > 0) {
                toShowTime = timeDiffStart + "天后开始";
            } else if (0 == timeDiffStart) {
                toShowTime = "今天开始";
            } else {


                long timeDiffEnd = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(model.getEndtime()));

                if (timeDiffEnd < 0) {
                    toShowTime = "已结束";
                } else if (timeDiffEnd == 0) {
                    toShowTime = "今天结束";
                } else if (timeDiffEnd > 200) {
                    toShowTime = "正在进行";
                } else {
                    toShowTime = timeDiffEnd + "天后结束";
                }
            }

            tvExDateItemTime.setText(toShowTime);
            String schedule_id = model.getSchedule_id();
            // A non-empty schedule_id shows "查看行程" on one background; otherwise the button shows
            // "添加行程" on another. Both backgrounds have corner radius 10.
            if (schedule_id != null && !TextUtils.isEmpty(schedule_id)) {
                tvExDateItemState.setBackgroundDrawable(DrawableUtil.cornerRectangle(ContextCompat.getColor(activity, R.color.shuohua_redpacket_rewardOwner), 10));
                tvExDateItemState.setText("查看行程");
            } else {
                tvExDateItemState.setBackgroundDrawable(DrawableUtil.cornerRectangle(ContextCompat.getColor(activity, R.color.shuohua_huang_2), 10));
                tvExDateItemState.setText("添加行程");
            }
            tvExDateItemState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExhibitionTripInfoActivity.class);
                    intent.putExtra("tripdata", model);
                    // The position is read when the button is clicked, not when the row is bound,
                    // so it reflects any moves made since binding.
                    intent.putExtra("position", getAdapterPosition());
                    // 9001 is the request code; the result comes back through the activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 9001);
                }
            });
        }


    }
}
