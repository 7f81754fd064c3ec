/*
 * Relays changes from a source adapter, where it is registered, to the adapter given to the
 * constructor. Each callback calls the matching notify method. Positions pass through unchanged,
 * so the target must show those items at the same indexes.
 */
package com.galveria.talkart.customview.recycle.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards every data change it observes to the wrapped adapter.
 */
public class RecyclerDataObserver extends RecyclerView.AdapterDataObserver
{

    /**
     * The target adapter, fixed at construction.
     */
    private RecyclerView.Adapter adapter;

    public RecyclerDataObserver(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onChanged()
    {
        // A whole-set change carries no positions, so the target rebinds every item.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
    {
        // Passing the payload lets the target do a partial rebind instead of a full one.
        adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount)
    {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
    {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
