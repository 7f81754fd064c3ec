/*
 * Fills the grid of one outer row with that row's labels and styles each one from the outer
 * adapter's two selection maps. Clicks go to the outer adapter with the row's link as pid. Rows
 * with more than MAX_LENGH labels show the first eight until the toggle opens them, and the open
 * flag is kept on the row model so it survives recycling.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.LimitQueue;
import com.galveria.talkart.works.model.InfoLableModel;

import java.util.ArrayList;
import java.util.List;

public class TalkartWorksAddLableItemAdapter extends RecyclerView.Adapter<TalkartWorksAddLableItemAdapter.LableItemHolder> {
    private boolean isOpen = false;
    private int MAX_LENGH = 8;
    LayoutInflater inflater;
    Context context;
    TextView itemSelectTv;
    List<InfoLableModel> lables;
    TalkartWorksAddLableAdapter adapter;
    InfoLableModel rowModel;
    /**
     * Link of the current row, used as pid for queue lookups and for clicks.
     */
    String value;
    GradientDrawable gradientDrawable1;
    GradientDrawable gradientDrawable2;
    GradientDrawable gradientDrawable3;

    public TalkartWorksAddLableItemAdapter(Context context, TextView itemSelectTv, TalkartWorksAddLableAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        this.itemSelectTv = itemSelectTv;
        lables = new ArrayList<>();
        initBg();
    }

    /**
     * Sets up three backgrounds: 1 is white with a dashed yellow border (16 px dashes, 8 px gaps),
     * 2 is white with a solid yellow border, and 3 is a gray fill with no border.
     */
    private void initBg() {
        gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);

        gradientDrawable1.setColor(Color.WHITE);
        gradientDrawable1.setUseLevel(true);
        gradientDrawable1.setCornerRadius(5f);
        gradientDrawable1.setStroke(2, ContextCompat.getColor(context, R.color.talkart_level_yellow), 8 * 2, 8);

        gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setColor(Color.WHITE);
        gradientDrawable2.setUseLevel(true);
        gradientDrawable2.setCornerRadius(5f);
        gradientDrawable2.setStroke(2, ContextCompat.getColor(context, R.color.talkart_level_yellow));
        //未选中
        gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable3.setColor(ContextCompat.getColor(context, R.color.shuohua_gray_5));
        gradientDrawable3.setCornerRadius(5f);
        gradientDrawable3.setUseLevel(true);
    }

    /**
     * Passing the same instance again only refreshes. Otherwise the labels are copied (none if
     * getLables is null) and the toggle is set up. Example: 11 labels in a closed row show 8 plus
     * the toggle, while 5 labels show all with the toggle hidden.
     */
    public void setData(InfoLableModel lableModel) {

        if (rowModel != null) {
            if (rowModel == lableModel) {
                notifyDataSetChanged();
                return;
            }
        }
        value = lableModel.getLink();
        rowModel = lableModel;
        List<InfoLableModel> lables = lableModel.getLables();
        this.lables.clear();
        if (lables != null) {
            this.lables.addAll(lables);
        }
        if (this.lables.size() > MAX_LENGH) {
            isOpen = rowModel.isOpen();
            itemSelectTv.setVisibility(View.VISIBLE);
            itemSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkartWorksAddLableItemAdapter.this.menuOpen();
                    // The text follows the row model's flag, which menuOpen has just flipped.
                    if (rowModel.isOpen()) {
                        itemSelectTv.setText("收起");
                    } else {
                        itemSelectTv.setText("打开");
                    }
                }
            });
            if (isOpen) {
                itemSelectTv.setText("收起");
            } else {
                itemSelectTv.setText("打开");
            }

        } else {
            // Short rows count as open, so getItemCount returns all their labels.
            isOpen = true;
            itemSelectTv.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }


    /**
     * Writes the flipped flag back to the row model, which setData reads when the row is bound
     * again.
     */
    public void menuOpen() {
        isOpen = !isOpen;
        rowModel.setOpen(isOpen);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TalkartWorksAddLableItemAdapter.LableItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_search_lable, parent, false);
        return new TalkartWorksAddLableItemAdapter.LableItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TalkartWorksAddLableItemAdapter.LableItemHolder holder, int position) {
        holder.setData(lables.get(position));
    }

    @Override
    public int getItemCount() {
        try {
            // For example, 11 labels give 8 while closed and 11 when open.
            return lables.size() > MAX_LENGH && !isOpen ? MAX_LENGH : lables.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    class LableItemHolder extends SquareMainBaseHolder {
        public TextView tv_info_lable_name;
        RelativeLayout rl_info_lable;

        public LableItemHolder(View view) {
            super(view);
            tv_info_lable_name = view.findViewById(R.id.tv_info_lable_name);
            rl_info_lable = view.findViewById(R.id.rl_info_lable);
        }

        /**
         * A plain label is solid when it is in this row's queue. A linked label is solid when it
         * opens rows and dashed when it is queued without opening rows, which happens after
         * another label replaced it while rows under it still held picks. Otherwise the label is
         * gray.
         */
        public void setData(InfoLableModel lable) {
            tv_info_lable_name.setText(lable.getName());
            if (TextUtils.isEmpty(lable.getLink())) {
                //判断是否选中
                LimitQueue<InfoLableModel> queue = adapter.lableSelectMap.get(value);
                if (queue != null && queue.contains(lable)) {
                    rl_info_lable.setBackground(gradientDrawable2);
                } else {
                    rl_info_lable.setBackground(gradientDrawable3);
                }
            } else {
                if (adapter.temporaryLinkSelectMap.containsValue(lable)) {
                    rl_info_lable.setBackground(gradientDrawable2);
                } else {
                    LimitQueue<InfoLableModel> queue = adapter.lableSelectMap.get(value);
                    if (queue != null) {
                        if (queue.contains(lable)) {
                            rl_info_lable.setBackground(gradientDrawable1);
                        } else {
                            rl_info_lable.setBackground(gradientDrawable3);
                        }
                    } else {
                        rl_info_lable.setBackground(gradientDrawable3);
                    }
                }
            }

            rl_info_lable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getLableItemOnClickListen() != null) {
                        // Passes the row's selectedNum for any queue the outer adapter has to
                        // create.
                        adapter.getLableItemOnClickListen().lableItemUpdateClickListen(lable, value, rowModel.getSelectedNum());
                    }
                }
            });
        }
    }

    /**
     * Click callback taking the label, the row link as pid, and the row's selectedNum.
     */
    public interface LableItemOnClickListen {
        public void lableItemUpdateClickListen(InfoLableModel lable, String pid, int selectedNum);
    }


}
