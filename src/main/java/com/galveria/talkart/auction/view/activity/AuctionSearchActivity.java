/*
 * Search screen for auction previews, built on a presenter that answers through the view callbacks
 * below. The intent's "action" and "id" go to AuctionSearchPresenter, and "action" also picks the
 * input hint. Every callback rebuilds one shared list, adapters, and hands it to a single
 * DelegateAdapter over a VirtualLayoutManager. The hot-tag adapter stays at the front of that
 * list, and each result section follows it as a header adapter plus an item adapter. A search
 * starts from the title helper, the confirm button or a tapped hot tag. Scrolling to the end asks
 * for more info results, using the last id of searchAdapter.
 */
package com.galveria.talkart.auction.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.contact.AuctionSearchContract;
import com.galveria.talkart.auction.presenter.AuctionSearchPresenter;
import com.galveria.talkart.auction.view.adapter.AuctionSearchAdapter;
import com.galveria.talkart.auction.view.adapter.AuctionSearchHotAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.utils.AuctionPreviewTitleUtil;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 拍卖预览搜索界面
 */
public class AuctionSearchActivity extends TalkartBaseActivity implements AuctionSearchContract.View {

    @BindView(R.id.tv_photo_search_confirm)
    TextView tvPhotoSearchConfirm;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_photo_search)
    EditText etPhotoSearch;
    @BindView(R.id.iv_editor_delete)
    ImageView ivEditorDelete;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.rv_auction_preview_search)
    RecyclerView rvAuctionPreviewSearch;
    /**
     * Built in initVariables from the intent extras; every later search, load-more and hot-tag
     * request goes through it.
     */
    AuctionSearchPresenter presenter;
    /**
     * The smallest |dy| of one scroll callback that may toggle the back-to-top button; only the
     * scroll listener's setScrollThreshold writes it.
     */
    private int mScrollThreshold;
    private DelegateAdapter delegateAdapter;
    /**
     * Ordered sections given to delegateAdapter: the hot-tag adapter first when it exists, then
     * header/items pairs from requestData, or the empty-result row from requestNotData.
     */
    private List<DelegateAdapter.Adapter> adapters;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    RelativeLayout llNotData;
    /**
     * Created on the first requestHotTag and reused after that, so its tag-click listener is
     * attached once.
     */
    AuctionSearchHotAdapter hotAdapter;
    private String action;
    /**
     * Item adapter of the info section, the only one that load-more appends to; it is assigned
     * only in requestData when infoList is non-empty, so it can still point at an earlier search's
     * section.
     */
    AuctionSearchAdapter searchAdapter;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auction_preview_search);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rlTitle);
        // Must be non-null, because initViews calls equals on it to choose the hint.
        action = getIntent().getStringExtra("action");
        String id = getIntent().getStringExtra("id");
        presenter = new AuctionSearchPresenter(this, this, action, id);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvAuctionPreviewSearch.setLayoutManager(layoutManager);
        // One DelegateAdapter joins all section adapters into a single RecyclerView list laid out
        // by the shared VirtualLayoutManager.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        adapters = new LinkedList<>();
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-to-top jumps straight to item 0 without animating, then hides the button
                // and its frame until the next upward scroll.
                rvAuctionPreviewSearch.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
                ((View) ivGoBack.getParent()).setVisibility(View.GONE); // the frame with its word 顶部
            }
        });
        llNotData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a hot-tag failure: hide the error panel and request the tags again;
                // the result comes back through requestHotTag or hotTagHttpError.
                llNotData.setVisibility(View.GONE);
                presenter.loadHotTag();
            }
        });
        rvAuctionPreviewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only once scrolling stops with the final item visible, for
                // example last visible 11 of 12 items; it is skipped until an info section has
                // created searchAdapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (presenter != null && lastVisibleItem == (totalItemCount - 1)) {
                        if (searchAdapter != null)
                            presenter.loadMore(searchAdapter.getLastId());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward movement (dy < 0) shows the back-to-top frame and downward hides it; with
                // a threshold of 0, dy = -30 shows it and dy = 0 changes nothing.
                boolean mIsScrollStateChange = (Math.abs(dy) > mScrollThreshold);
                if (mIsScrollStateChange) {
                    //dy<0为向上滑动，dy>0为向下滑动
                    if (dy < 0) {
                        ivGoBack.setVisibility(View.VISIBLE);
                        ((View) ivGoBack.getParent()).setVisibility(View.VISIBLE); // the frame with its word 顶部
                    } else {
                        ivGoBack.setVisibility(View.GONE);
                        ((View) ivGoBack.getParent()).setVisibility(View.GONE); // the frame with its word 顶部
                    }
                }
            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });

        // Any other action value keeps the hint from the layout.
        if (action.equals("action_all")) {
            etPhotoSearch.setHint("搜索");
        } else if (action.equals("action_org")) {
            etPhotoSearch.setHint("本次拍卖专场/作品");
        } else if (action.equals("action_show_list")) {
            etPhotoSearch.setHint("本专场拍品/图录号");
        }
        // The title helper watches the input and the delete icon and reports a search string,
        // which runs the same search-plus-progress path as the button and the hot tags.
        new AuctionPreviewTitleUtil(etPhotoSearch, ivEditorDelete, new AuctionPreviewTitleUtil.AuctionPreviewTitleSearchListien() {
            @Override
            public void titleSearchContent(String content) {
                presenter.loadSearch(content);
                showProgress();
            }
        });

        etPhotoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button label mirrors the input: empty text shows 取消 (cancel), any text shows
                // 搜索 (search); the click handler below uses that label as its state.
                if (TextUtils.isEmpty(s.toString())) {
                    tvPhotoSearchConfirm.setText("取消");
                } else {
                    tvPhotoSearchConfirm.setText("搜索");
                }
            }
        });
        tvPhotoSearchConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: cancel closes the screen; otherwise the trimmed
                // text is searched and the field is cleared, which sets the label back to cancel
                // through the watcher.
                if (tvPhotoSearchConfirm.getText().toString().equals("取消")) {
                    finish();
                } else {
                    String content = etPhotoSearch.getText().toString().trim();
                    etPhotoSearch.setText("");
                    presenter.loadSearch(content);
                    showProgress();
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Only hot tags are requested at start; search results come later through requestData or
        // requestNotData.
        presenter.loadHotTag();
    }

    @Override
    public void requestHotTag(List<String> data) {
        if (hotAdapter == null) {
            hotAdapter = new AuctionSearchHotAdapter(this, data, 1, null);
            hotAdapter.setSearchTagOnClick(new AuctionSearchHotAdapter.SearchTagOnClick() {
                @Override
                public void searchTag(String tag) {
                    presenter.loadSearch(tag);
                    showProgress();
                }
            });
        }
        // Inserting at index 0 puts the hot tags ahead of any result sections already in the list.
        adapters.add(0, hotAdapter);

        delegateAdapter.setAdapters(adapters);
        // The delegate is set on the RecyclerView here; the other callbacks only replace its
        // adapters and refresh it.
        rvAuctionPreviewSearch.setAdapter(delegateAdapter);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestNotData() {
        dismissProgress();
        // A single entry that is the hot tags is kept. Anything else is cleared back to the hot
        // adapter. For example, hot tags plus two sections of header and items give 5 entries,
        // which drop to 1.
        if (adapters.size() != 1 || adapters.get(0) != hotAdapter) {
            adapters.clear();
            if (hotAdapter != null)
                adapters.add(hotAdapter);
        }
        // Type 2 with no data is the empty-result row placed under the hot tags.
        AuctionSearchHotAdapter notDataAdapter = new AuctionSearchHotAdapter(this, null, 2, null);
        adapters.add(notDataAdapter);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void hotTagHttpError() {
        dismissProgress();
        // Only a hot-tag failure shows the tappable retry panel; other failures only show a toast.
        llNotData.setVisibility(View.VISIBLE);
    }

    @Override
    public void httpError() {
        dismissProgress();
        ToastUtil.makeText(this, "网络正在开小差，请检查网络");
    }

    @Override
    public void requestData(String expoNumbre, List<Map<String, String>> expoList,
                            String saleroomNumbre, List<Map<String, String>> saleroomList,
                            String infoNumbre, List<Map<String, String>> infoList) {
        dismissProgress();
        // Same reset as in requestNotData, so each search starts again from just the hot tags.
        if (adapters.size() != 1 || adapters.get(0) != hotAdapter) {
            adapters.clear();
            if (hotAdapter != null)
                adapters.add(hotAdapter);
        }
        // Each non-empty list adds a type 3 header, carrying action, total and search text in
        // moreData, then an item adapter of type 5, 6 or 7. For example expo with 3 items,
        // saleroom empty and info with 2 items gives hot tags, header, expo items, header, info
        // items: 5 entries.
        if (expoList != null && expoList.size() != 0) {
            HashMap<String, String> moreData = new HashMap<>();
            moreData.put("action", "expo");
            moreData.put("numbre", expoNumbre);
            moreData.put("search", presenter.getSearchName());
            AuctionSearchHotAdapter auctionSearchHotAdapter = new AuctionSearchHotAdapter(this, null, 3, moreData);
            adapters.add(auctionSearchHotAdapter);
            AuctionSearchAdapter auctionSearchAdapter = new AuctionSearchAdapter(this, expoList, 5);
            adapters.add(auctionSearchAdapter);
        }
        if (saleroomList != null && saleroomList.size() != 0) {
            HashMap<String, String> moreData = new HashMap<>();
            moreData.put("action", "salerroom");
            moreData.put("numbre", saleroomNumbre);
            moreData.put("search", presenter.getSearchName());
            AuctionSearchHotAdapter auctionSearchHotAdapter = new AuctionSearchHotAdapter(this, null, 3, moreData);
            adapters.add(auctionSearchHotAdapter);
            AuctionSearchAdapter auctionSearchAdapter = new AuctionSearchAdapter(this, saleroomList, 6);
            adapters.add(auctionSearchAdapter);
        }
        if (infoList != null && infoList.size() != 0) {
            HashMap<String, String> moreData = new HashMap<>();
            moreData.put("action", "info");
            moreData.put("numbre", infoNumbre);
            moreData.put("search", presenter.getSearchName());
            AuctionSearchHotAdapter auctionSearchHotAdapter = new AuctionSearchHotAdapter(this, null, 3, moreData);
            adapters.add(auctionSearchHotAdapter);
            // Only the info items are kept in a field, so the load-more at the end of the list
            // grows this section alone.
            searchAdapter = new AuctionSearchAdapter(this, infoList, 7);
            adapters.add(searchAdapter);
        }
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestInfoMoreData(List<Map<String, String>> treasureList) {
        // A null or empty page shows 没有更多数据 (no more data); otherwise the rows are appended to the
        // info section.
        if (treasureList == null || treasureList.size() == 0) {
            ToastUtil.makeText(this, "没有更多数据");

        } else {
            if (searchAdapter != null)
                searchAdapter.addData(treasureList);
        }
    }

    @Override
    public void requestMoreHttpError() {

    }
}
