/*
 * Wraps the caller's adapter so a load-more footer row can follow its items, forwards binding and
 * lifecycle calls to that adapter, and watches scrolling to ask for the next page. A forward
 * scroll runs checkLoadMore, which sets loading and calls the listener; loadMoreComplete and
 * setLoadMore clear loading, and updateFooter rebinds the cached footer holder and lets
 * WrapAdapter recount. The flags loadMore, loading and footerShown are shared by the outer view
 * and the wrapper, which reads them on every count and bind. The footer row exists only after
 * setLoadMore(true) has been called.
 */
package com.galveria.talkart.customview.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnItemLongClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.customview.recycle.listener.RecyclerDataObserver;

/**
 * RecyclerView with a load-more footer and item click callbacks. The caller's adapter is wrapped:
 * the footer (SimpleLoadFooterAdapter) is one extra item after the caller's items, so the positions
 * the callbacks report are the caller's adapter positions. Scrolling to the last item while
 * load-more is on calls OnLoadListener.loadMore() once, until the caller reports the page loaded
 * (loadMoreComplete / setLoadCompleteState).
 */
public class JRecyclerView extends RecyclerView {

    /**
     * View type of the footer row; the inner adapter must not return this value from
     * getItemViewType, or its rows would be created and bound as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    /**
     * Paging switch set by setLoadMore; while false, checkLoadMore never fires and the footer
     * shows its no-more-data state.
     */
    private boolean loadMore;
    /**
     * Set true by setLoadMore(true) and not cleared anywhere in this class, so from then on the
     * wrapper counts one footer row.
     */
    private boolean footerShown;
    /**
     * True from the call to loadMore() until loadMoreComplete or setLoadMore; it stops repeated
     * requests while scrolling goes on at the end of the list.
     */
    private boolean loading;
    private OnLoadListener onLoadListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Builds the footer view and switches a footer holder between its loading, no-more-data and
     * normal states.
     */
    private LoadFooterAdapter loadFooterAdapter;
    /**
     * The adapter actually given to RecyclerView; null while no caller adapter is set, which turns
     * checkLoadMore and updateFooter into no-ops.
     */
    private WrapAdapter wrapAdapter;
    /**
     * Last footer holder created, kept so updateFooter can restyle it at once without waiting for
     * a bind pass.
     */
    private ViewHolder footerHolder;

    public JRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public JRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        loadFooterAdapter = new SimpleLoadFooterAdapter(context);
        // Only forward scrolling (dy > 0 or dx > 0) checks for the end, so scrolling back never
        // asks for a page.
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Each call builds a new wrapper, which registers its own observer on the given adapter;
        // null passes through and leaves the view without an adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // A grid gets its span lookup replaced so the footer fills the whole row, e.g. with 3
        // spans and 10 items position 10 gets 3 spans; other positions go to the lookup the grid
        // had before.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter != null && wrapAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    /**
     * Turns paging on or off. Off shows the "no more data" footer once a page has been asked for.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (loadMore) {
            footerShown = true;
        }
        // A pending request is dropped here, so the next scroll to the end may call loadMore
        // again.
        loading = false;
        updateFooter();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The page asked for has arrived (or failed): the footer leaves its loading state and the next
     * scroll to the end may ask again.
     */
    public void loadMoreComplete() {
        loading = false;
        updateFooter();
    }

    public void setLoadCompleteState() {
        loadMoreComplete();
    }

    private void checkLoadMore() {
        // No request while paging is off, one is pending, no listener or adapter is set, or the
        // caller's list is empty.
        if (!loadMore || loading || onLoadListener == null || wrapAdapter == null) {
            return;
        }
        int itemCount = wrapAdapter.getInnerCount();
        if (itemCount == 0) {
            return;
        }
        // Compares with the caller's last index, not the footer: with 20 items the request fires
        // once position 19 is visible. loading is set before the listener runs, so a
        // loadMoreComplete made inside loadMore() still leaves the footer idle.
        if (findLastVisible() >= itemCount - 1) {
            loading = true;
            updateFooter();
            onLoadListener.loadMore();
        }
    }

    /**
     * A GridLayoutManager is a LinearLayoutManager and takes the first branch; for staggered grids
     * the largest per-span position wins, e.g. {17, 19} gives 19. Any other manager gives -1, so
     * load-more never fires.
     */
    private int findLastVisible() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /**
     * Restyles the cached footer holder directly, then lets the wrapper recount; a full refresh
     * happens only when the footer appears or disappears.
     */
    private void updateFooter() {
        if (wrapAdapter == null) {
            return;
        }
        if (footerHolder != null && footerShown) {
            bindFooter(footerHolder);
        }
        wrapAdapter.notifyFooter();
    }

    /**
     * Loading is checked first, then paging off shows no more data; otherwise the footer is idle.
     */
    private void bindFooter(ViewHolder holder) {
        if (loading) {
            loadFooterAdapter.loadingState(holder);
        } else if (!loadMore) {
            loadFooterAdapter.noMoreDataState(holder);
        } else {
            loadFooterAdapter.normalState(holder);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        /**
         * Whether the last count given to RecyclerView included the footer, so notifyFooter can
         * tell when that count changes.
         */
        private boolean footerCounted;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerDataObserver(this));
            footerCounted = hasFooter();
        }

        int getInnerCount() {
            return inner.getItemCount();
        }

        private boolean hasFooter() {
            return footerShown;
        }

        /**
         * The footer sits at index inner count: with 5 items position 5 is the footer; while
         * footerShown is false no position is.
         */
        boolean isFooter(int position) {
            return hasFooter() && position == inner.getItemCount();
        }

        /**
         * notifyDataSetChanged runs only when the footer's presence flips; a state change of an
         * existing footer is covered by the rebind in updateFooter.
         */
        void notifyFooter() {
            boolean has = hasFooter();
            if (has != footerCounted) {
                footerCounted = has;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Recorded on each count so footerCounted matches what RecyclerView was last told.
            footerCounted = hasFooter();
            return inner.getItemCount() + (footerCounted ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? NO_ID : inner.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View view = loadFooterAdapter.getFooterView(LayoutInflater.from(parent.getContext()), parent);
                // Each new footer holder replaces the cached one that updateFooter restyles.
                footerHolder = new RecyclerHolder(view);
                return footerHolder;
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if (isFooter(position)) {
                // In a staggered grid the footer is made full-span so it sits alone below all
                // columns.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                bindFooter(holder);
                return;
            }
            // through the payload form, as RecyclerView itself binds: some adapters (vlayout's
            // DelegateAdapter) bind only there
            inner.onBindViewHolder(holder, position, java.util.Collections.emptyList());
            // Listeners are set again on every full bind, replacing those of a recycled holder;
            // the position is read at click time, so it follows moves after binding, and
            // NO_POSITION (item being removed) is ignored.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        if (p != NO_POSITION && onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder, v, p);
                        }
                    }
                });
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns false without a position or listener, so the long press is not
                        // consumed.
                        int p = holder.getAdapterPosition();
                        return p != NO_POSITION && onItemLongClickListener != null
                                && onItemLongClickListener.onItemLongClick(holder, v, p);
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull java.util.List<Object> payloads) {
            // Empty payloads mean a full bind, which goes through the method above so click
            // listeners are set; partial binds go straight to the caller's adapter and keep the
            // listeners already set.
            if (isFooter(position) || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Footer holders are built here, not by the caller's adapter, so they are kept out of
            // its lifecycle callbacks.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
