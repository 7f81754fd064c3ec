/*
 * Lays out a square page as a category menu row, a row of other items, an empty separator and then
 * content rows, taking both item count and per-position data from SquareData. getItemViewType
 * fixes positions 0, 1 and 2 as types 0, 1 and 2 and gives 3 to every later position.
 * onCreateViewHolder then picks the matching layout and holder, and each holder is given this
 * adapter.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.SquareData;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.recyclerviewholder.SquareMenuViewHolder;
import com.galveria.talkart.recyclerviewholder.SquareOtherMenuViewHolder;
import com.galveria.talkart.recyclerviewholder.SquareSeparateViewHolder;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder;

public class SquareNewRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Activity context;
    private SquareData squareData;

    public SquareNewRecyclerAdapter(Activity context, SquareData squareData) {
        this.context = context;
        this.squareData = squareData;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder baseRecyclerViewHolder;
        View v;
        if(viewType == 0) {//分类
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the RecyclerView.
            v = LayoutInflater.from(context).inflate(R.layout.layout_square_new_menu, null);
            baseRecyclerViewHolder = new SquareMenuViewHolder(v, context, this);
        }else if(viewType == 1) {//其他项目
            v = LayoutInflater.from(context).inflate(R.layout.layout_square_new_other_menu, null);
            baseRecyclerViewHolder = new SquareOtherMenuViewHolder(v, context, this);
        }else if(viewType == 2) {//分隔
            v = LayoutInflater.from(context).inflate(R.layout.layout_square_new_separate, null);
            baseRecyclerViewHolder = new SquareSeparateViewHolder(v, context, this);
        }else {
            v = LayoutInflater.from(context).inflate(R.layout.item_square_new_recycler, null);
            baseRecyclerViewHolder = new SquareViewHolder(v,context,this);
        }
        return baseRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Each holder receives itself and the SquareData entry at the same position, so entries 0
        // to 2 bind to the menu, other-menu and separator holders.
        holder.setData(holder,squareData.getSquareData(position));
    }

    @Override
    public int getItemCount() {
        // The count comes wholly from SquareData; no fixed rows are added here, unlike
        // SquareAdapter.
        return squareData.getDataCount();
    }


    @Override
    public int getItemViewType(int position) {

        /*
        0是分类
        1是其他项目
        2是空的分隔项目
        3是内容
        * */
        if(position == 0) {
            return 0;
        }else if(position == 1) {
            return 1;
        }else if(position == 2) {
            return 2;
        }
        return 3;
    }

}
