/*
 * Shows a short exhibition strip. Each row shows a banner, a title and a time label taken from a
 * string map, and a tap opens ExhibitionFieldInfoActivity with the row's id. When more than three
 * items exist, an extra trailing row shows a "more" link that opens ExhibitionSortActivity. The
 * type value chooses between ongoing and upcoming lists, which decides both the extra passed by
 * the "more" link and how each time label is derived from TalkartTimeUtil day differences.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionSortActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExMainTopAdapter extends RecyclerView.Adapter<ExMainTopAdapter.ExMainTopItem> {
    private ArrayList<HashMap<String,String>> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Any value other than 1 is handled as the upcoming case throughout the adapter.
     */
    private int type;//1是正在进行，2是准备开始

    public ExMainTopAdapter(Context context, ArrayList<HashMap<String,String>> list, int type) {
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.list=list;
        this.type=type;
    }

    @Override
    public ExMainTopItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_ex_top_menu_item, null);
        //VH view holder
        ExMainTopItem vh = new ExMainTopItem(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ExMainTopItem holder, int position) {
        // This position exists only when getItemCount added the extra row, which happens when
        // there are more than three items.
        if (position == list.size()) {
            holder.tv_ex_field_author_item_more.setVisibility(View.VISIBLE);
            holder.tv_ex_field_author_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击进入更多
                    if(type!=1){
                        // Type 1 sends "starting"; every other type sends "tobegin".
                        Intent intent=new Intent(context,ExhibitionSortActivity.class);
                        intent.putExtra("type","tobegin");
                        context.startActivity(intent);
                    }else {
                        Intent intent=new Intent(context,ExhibitionSortActivity.class);
                        intent.putExtra("type","starting");
                        context.startActivity(intent);
                    }
                }
            });
            // The texts are cleared because a recycled holder may still show a previous
            // exhibition.
            holder.tv_ex_top_item_name.setText("");
            holder.tv_ex_top_item_time.setText("");


        } else {
            // The more link is hidden because a recycled holder may have been the trailing row.
            holder.tv_ex_field_author_item_more.setVisibility(View.GONE);

            HashMap<String,String > map = list.get(position);

            final String id = map.get("id");
            String title = map.get("title");
            String banner = map.get("banner");
            String city = map.get("city");
            String starttime = map.get("starttime");
            String endtime = map.get("endtime");
            if (banner!=null){
                holder.iv_ex_top_item_img.setImageURI(Uri.parse(banner));
            }
            if (title!=null){
                holder.tv_ex_top_item_name.setText(title);
            }

            // The id is captured as a final local so the click listener opens the row that was
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,ExhibitionFieldInfoActivity.class);
                    intent.putExtra("exid",id);
                    context.startActivity(intent);
                }
            });

            // For ongoing items the label comes from the days left until endtime. A negative value
            // shows ended, zero shows ends today, and a value from 1 to 200 shows a countdown, for
            // example 12 gives "12天后结束".
            if (type==1){
                //当类型为1的时候是正在进行的展览，取两个时间差值
                long timeDiff= TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime));
                //时间差超过200天时显示正在进行
                if (timeDiff<0){
                    holder.tv_ex_top_item_time.setText("已结束");
                }else if (timeDiff>200){
                    holder.tv_ex_top_item_time.setText("正在进行");
                }else if (timeDiff==0){
                    holder.tv_ex_top_item_time.setText("今天结束");
                }else {
                    holder.tv_ex_top_item_time.setText(timeDiff + "天后结束");
                }
            }else {
                //等于2的时候是即将开始
                long timeDiff= TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
                // For upcoming items, a positive number of days until starttime gives a countdown,
                // for example 3 gives "3天后开始". Zero or negative falls back to the end-date labels
                // used for ongoing items.
                if (timeDiff>0){
                    if (timeDiff==0){
                        holder.tv_ex_top_item_time.setText("今天开始");
                    }else {
                        holder.tv_ex_top_item_time.setText(timeDiff + "天后开始");
                    }
                }else {
                    // This applies the same end-date rules as type 1, using endtime.
                    long exTimeDiff= TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime));
                    if (exTimeDiff<0){
                        holder.tv_ex_top_item_time.setText("已结束");
                    }else if (exTimeDiff>200){
                        holder.tv_ex_top_item_time.setText("正在进行");
                    }else if (exTimeDiff==0){
                        holder.tv_ex_top_item_time.setText("今天结束");
                    }else {
                        holder.tv_ex_top_item_time.setText(exTimeDiff + "天后结束");
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // For example, 5 items give 6 rows with the more link at position 5, 3 items give 3 rows
        // with no link, and a null list gives 0.
        if (list!=null) {
            if (list.size() > 3) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }
        return 0;
    }

    /**
     * An inner, non-static class, so it can use the adapter's context to apply the font to each
     * inflated row.
     */
    public class ExMainTopItem extends RecyclerView.ViewHolder{
        private SimpleDraweeView iv_ex_top_item_img;
        private TextView tv_ex_top_item_name,tv_ex_top_item_time,tv_ex_field_author_item_more;
        public ExMainTopItem(View itemView) {
            super(itemView);
            DensityUtils.applyFont(context, itemView);
            iv_ex_top_item_img=itemView.findViewById(R.id.iv_ex_top_item_img);
            tv_ex_top_item_name=itemView.findViewById(R.id.tv_ex_top_item_name);
            tv_ex_top_item_time=itemView.findViewById(R.id.tv_ex_top_item_time);
            tv_ex_field_author_item_more=itemView.findViewById(R.id.tv_ex_field_author_item_more);
        }
    }
}
