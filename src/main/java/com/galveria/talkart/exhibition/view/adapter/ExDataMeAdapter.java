/*
 * Shows the user's planned exhibition trips, one row per ExTripModel, with banner, title and the
 * number of days until the planned visit. Tapping a row opens ExhibitionFieldInfoActivity for that
 * exhibition's id. The constructor's list is kept by reference, so the caller's later changes to
 * it appear only after the caller notifies the adapter.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExDataMeAdapter extends RecyclerView.Adapter<ExDataMeAdapter.ExMainTopItem> {

    private int type;
    private Context context;
    private LayoutInflater inflater;
    private List<ExTripModel> list;

    public ExDataMeAdapter(Context context, List<ExTripModel> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @NonNull
    @Override
    public ExMainTopItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ExMainTopItem(inflater.inflate(R.layout.layout_ex_top_menu_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ExMainTopItem exMainTopItem, int i) {
        ExTripModel item = list.get(i);
        String id = item.getId();
        String title = item.getTitle();
        String banner = item.getBanner();
        String plan_time = item.getPlan_time();
        String endtime = item.getEndtime();
        // The banner and title are applied only when they are non-null.
        if (banner != null) {
            exMainTopItem.iv_ex_top_item_img.setImageURI(Uri.parse(banner));
        }
        if (title != null) {
            exMainTopItem.tv_ex_top_item_name.setText(title);
        }
        // The listener captures this row's id, so every bind installs a listener for that row's
        // own exhibition.
        exMainTopItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionFieldInfoActivity.class);
                intent.putExtra("exid", id);
                context.startActivity(intent);
            }
        });
        // The count comes from plan_time and is printed as returned with "天后参加" appended; a value
        // of 3 reads "3天后参加".
        long l = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(plan_time));
        exMainTopItem.tv_ex_top_item_time.setText(l+"天后参加");
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public class ExMainTopItem extends RecyclerView.ViewHolder {

        private SimpleDraweeView iv_ex_top_item_img;
        private TextView tv_ex_top_item_name;
        private TextView tv_ex_top_item_time;

        public ExMainTopItem(@NonNull View itemView) {
            super(itemView);
            iv_ex_top_item_img = itemView.findViewById(R.id.iv_ex_top_item_img);
            tv_ex_top_item_name = itemView.findViewById(R.id.tv_ex_top_item_name);
            tv_ex_top_item_time = itemView.findViewById(R.id.tv_ex_top_item_time);
        }
    }
}
