/*
 * Serves as the common holder for the square sections, applying DensityUtils.applyFont to each
 * item view. It counts holders in two static fields: createdTimes counts every construction, and
 * existing drops again when the garbage collector finalizes one.
 */
package com.galveria.talkart.fragment.square;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.utils.DensityUtils;

public class SquareMainBaseHolder extends RecyclerView.ViewHolder{

    public static int createdTimes = 0;
    public static volatile int existing = 0;

    public SquareMainBaseHolder(View itemView) {
        super(itemView);
        DensityUtils.applyFont(itemView.getContext(), itemView);
        createdTimes++;
        existing++;
    }

    @Override
    protected void finalize() throws Throwable {
        existing--;
        super.finalize();
    }
}
