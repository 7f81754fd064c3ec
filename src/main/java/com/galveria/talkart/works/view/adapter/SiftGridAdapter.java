package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.model.InfoAddLableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sift labels. Lists longer than MAX_LENGH show only the first MAX_LENGH until expanded
 * through itemSelectTv. Selection belongs to siftPopAdapter (selectAuxModel for an aux row,
 * selectMainModel for the main and child rows), and this adapter only reads it.
 */
public class SiftGridAdapter extends RecyclerView.Adapter<SiftGridAdapter.LableHolder> {

    private boolean isRadio = false;
    private boolean isOpen = false;
    Context context;
    LayoutInflater inflater;
    List<InfoAddLableModel.Lable> lables;
    TextView itemSelectTv;
    SiftPopAdapter siftPopAdapter;
    SiftPopAdapter.SiftType siftTpe;
    private int MAX_LENGH = 8;

    public SiftGridAdapter(Context context, TextView itemSelectTv, SiftPopAdapter siftPopAdapter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.siftPopAdapter = siftPopAdapter;
        this.itemSelectTv = itemSelectTv;
        lables = new ArrayList<>();
    }

    /**
     * Replaces the contents, and a null list gives an empty grid. With 12 labels the grid starts
     * collapsed showing 8, with the toggle visible and reading "打开". With 5 labels it counts as
     * open and the toggle is hidden.
     */
    public void setData(List<InfoAddLableModel.Lable> lables, SiftPopAdapter.SiftType siftTpe) {
        this.lables.clear();
        if (lables != null)
            this.lables.addAll(lables);
        this.siftTpe = siftTpe;

        // long lists start collapsed with a toggle to expand them
        if (this.lables.size() > MAX_LENGH) {
            isOpen = false;
            itemSelectTv.setVisibility(View.VISIBLE);
            // Setting the listener again on each call replaces the old one, so taps do not stack.
            itemSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuOpen();
                    // The text names what the next tap does: "收起" while open, "打开" while
                    // collapsed.
                    if (getOpenStart()) {
                        itemSelectTv.setText("收起");
                    } else {
                        itemSelectTv.setText("打开");
                    }
                }
            });
            itemSelectTv.setText("打开");
        } else {
            isOpen = true;
            itemSelectTv.setVisibility(View.GONE);
        }


        notifyDataSetChanged();
    }

    public void menuOpen() {
        isOpen = !isOpen;
        notifyDataSetChanged();
    }

    public boolean getOpenStart() {
        return isOpen;
    }

    @Override
    public LableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_search_lable, parent, false);
        return new LableHolder(view);
    }

    @Override
    public void onBindViewHolder(LableHolder holder, int position) {
        holder.setData(lables.get(position), true);
    }

    @Override
    public int getItemCount() {
        try {
            // With 12 labels this returns 8 while collapsed and 12 when open. With 8 or fewer it
            // always returns the full count.
            return lables.size() > MAX_LENGH&&!isOpen  ? MAX_LENGH : lables.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    class LableHolder extends SquareMainBaseHolder {
        public TextView tv_info_lable_name;
        RelativeLayout rl_info_lable;


        public LableHolder(View itemView) {
            super(itemView);

            tv_info_lable_name = itemView.findViewById(R.id.tv_info_lable_name);
            rl_info_lable = itemView.findViewById(R.id.rl_info_lable);
        }

        public void setData(final InfoAddLableModel.Lable lable, boolean isShowDetele) {
            tv_info_lable_name.setText(lable.getName());

            // Uses contains on the set this row's clicks go to, so whether a label shows as
            // selected depends on how Lable defines equals.
            if ((siftTpe == SiftPopAdapter.SiftType.aux ? siftPopAdapter.selectAuxModel : siftPopAdapter.selectMainModel).contains(lable)) {
                rl_info_lable.setSelected(true);

            } else {
                rl_info_lable.setSelected(false);
            }
            rl_info_lable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a label is left entirely to the listener. The refresh afterwards
                    // redraws the marks from whatever the row's set now holds.
                    if (siftPopAdapter.getSiftOnClickListen() != null) {
                        siftPopAdapter.getSiftOnClickListen().siftOnClickListen(isRadio, lable, siftTpe);
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

}
