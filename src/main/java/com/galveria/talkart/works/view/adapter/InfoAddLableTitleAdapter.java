/*
 * Vlayout section that shows one line of title text in grey at 13sp. It has a single row with view
 * type 1, so the only creation case always applies, and bind just sets the stored title on the
 * text view.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;

public class InfoAddLableTitleAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder>{
    private Context context;
    private String title;

    public InfoAddLableTitleAdapter(Context context,String title){
        this.context=context;
        this.title=title;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public SquareMainBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                TextView titleTextView=new TextView(context);
                titleTextView.setTextColor(ContextCompat.getColor(context,R.color.shuohua_gray_1));
                titleTextView.setTextSize(13);
                // The holder wraps the bare text view, and bind casts itemView back to TextView.
                return new SquareMainBaseHolder(titleTextView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SquareMainBaseHolder holder, int position) {
        ((TextView)holder.itemView).setText(title);
    }

    /**
     * Always exactly one row.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed at 1 so that onCreateViewHolder always takes its only case.
        return 1;
    }

}
