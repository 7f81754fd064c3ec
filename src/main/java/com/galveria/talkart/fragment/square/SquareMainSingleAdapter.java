/*
 * Single-item vlayout adapter whose one row is chosen by the viewType given at construction. Type
 * 3 inflates a follow-recommendation block that switches between two layouts based on the
 * intereste count. Both of that block's buttons go through verification before opening
 * MyInterestActivity. Type 4 inflates a line resized to a 5dp full-width divider. The host pushes
 * the count through setInteresteNumbre, which rebinds the row, and can read the block's root
 * through getRootView once a type-3 row has been bound.
 */
package com.galveria.talkart.fragment.square;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.MyInterestActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;

/**
 * 单条数据
 */

public class SquareMainSingleAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    private Activity context;
    private int viewType;
    /**
     * Assigned only when a type-3 row is bound, so getRootView returns null before that and always
     * returns null for a type-4 adapter.
     */
    LinearLayout ll_square_root;
    /**
     * Zero shows the not-followed layout; any other value, negative included, shows the followed
     * layout.
     */
    private int intereste;

    public SquareMainSingleAdapter(Activity context,int viewType) {
        this.viewType = viewType;
        this.context = context;
    }
    public void setInteresteNumbre(int intereste){
        this.intereste = intereste;
        // Rebinding is what applies the new count; without the notify the row on screen keeps its
        // old layout.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        // The switch uses the constructor's viewType rather than position, since getItemCount is
        // always 1.
        switch (viewType){
            case 3://关注推荐
                ll_square_root = holder.itemView.findViewById(R.id.ll_square_root);
                LinearLayout ll_square_nuinterest = holder.itemView.findViewById(R.id.ll_square_nuinterest);
                LinearLayout ll_square_interest = holder.itemView.findViewById(R.id.ll_square_interest);
                TextView tv_square_interest_add  = holder.itemView.findViewById(R.id.tv_square_interest_add);
                TextView tv_square_interest  = holder.itemView.findViewById(R.id.tv_square_interest);
                tv_square_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons open the same screen, and only from inside the verification
                        // callback, so nothing starts unless verification calls back.
                        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                context.startActivity(new Intent(context, MyInterestActivity.class));
                            }
                        });

                    }
                });
                tv_square_interest_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                context.startActivity(new Intent(context, MyInterestActivity.class));
                            }
                        });
                    }
                });
                if(intereste == 0){
                    //未关注
                    ll_square_nuinterest.setVisibility(View.VISIBLE);
                    ll_square_interest.setVisibility(View.GONE);
                }else{
                    ll_square_nuinterest.setVisibility(View.GONE);
                    ll_square_interest.setVisibility(View.VISIBLE);
                }
                break;
            case 4://分界线
                // Replaces the inflated params so the divider spans the full width and is 5dp
                // converted to pixels for the device density; VirtualLayoutManager.LayoutParams is
                // the params type the layout manager works with.
                holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,5)));
                break;
        }
    }
    public  View getRootView(){
        return ll_square_root;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder always receives the
        // constructor's viewType.
        return viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 3://关注推荐
                view = LayoutInflater.from(context).inflate(R.layout.layout_square_main_administer, parent, false);
                return new SquareMainBaseHolder(view);
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.line, parent, false);
                return new SquareMainBaseHolder(view);

            default:
                break;
        }
        // A viewType other than 3 or 4 produces no holder.
        return null;
    }
}
