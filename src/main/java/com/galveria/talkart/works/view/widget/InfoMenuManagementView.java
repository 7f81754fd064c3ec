/*
 * A RecyclerView laid out as a four-column grid. setMenuData attaches a new ManagementMenuAdapter,
 * which inflates layout_management_item for each holder it creates.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;

public class InfoMenuManagementView extends RecyclerView {

    public InfoMenuManagementView(Context context) {
        super(context);
        initView();
    }

    public InfoMenuManagementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoMenuManagementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each call attaches a fresh adapter, replacing any earlier one.
     */
    public void setMenuData(){
        ManagementMenuAdapter adapter = new ManagementMenuAdapter();
        setAdapter(adapter);
    }

    private void initView() {
        // Four spans per row, one item per span.
        setLayoutManager(new GridLayoutManager(getContext(),4));
    }

    class ManagementMenuAdapter extends Adapter<ManagementMenuHolder> {

        @Override
        public ManagementMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the item take grid layout
            // params. RecyclerView itself attaches the view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_management_item, parent, false);
            return new ManagementMenuHolder(view);
        }

        @Override
        public void onBindViewHolder(ManagementMenuHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    /**
     * Holds only the inflated item view.
     */
    class ManagementMenuHolder extends ViewHolder {

        public ManagementMenuHolder(View itemView) {
            super(itemView);
        }
    }
}
