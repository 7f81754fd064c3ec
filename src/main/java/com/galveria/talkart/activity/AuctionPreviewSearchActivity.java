/*
 * Runs a text search over auction previews and shows the results in a paged single-column list.
 * The intent's action and id choose the search hint and which server route and filter each request
 * uses. Three fields hold shared state: searchText, the lastid paging cursor, and moreType. Each
 * new search clears lastid, and a request with an empty lastid replaces the adapter's rows, while
 * reaching the end of the list copies the last row's id into lastid and appends the next page.
 * parseSearchInfo flattens the response arrays into string maps for the adapter, and messages
 * posted to MyHandler, which the adapter is given, switch moreType and search again.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.AuctionPreviewSearchAdapter;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.AuctionPreviewTitleUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖会预展搜索
 */
public class AuctionPreviewSearchActivity extends BaseActivity implements
        View.OnClickListener{

    private RecyclerView rv_auction_preview_search;
    /**
     * Built with a span count of 1, so it lays rows out as a single column; the end-of-list check
     * reads its last visible position.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Scroll-to-top button: shown on an upward scroll, hidden on a downward one or when tapped.
     */
    private ImageView iv_go_back;

    private TextView tv_photo_search_confirm;
    private EditText et_photo_search;
    private ImageView iv_editor_delete;

    private AuctionPreviewSearchAdapter adapter;

    /**
     * Read from the launching intent; only "action_all", "action_org" and "action_show_list" pick
     * a hint and a search route.
     */
    private String action = "";
    /**
     * Sent as expo_id for "action_org" and as room_id for "action_show_list"; "action_all" does
     * not send it.
     */
    private String id = "";
    private String searchText = "";
    /**
     * Paging cursor: empty means request the first page; otherwise it holds the id of the last
     * loaded row and is sent as "lastid".
     */
    private String lastid = "";
    private int moreType = 0;   //0，普通搜索 1，搜索拍卖会更多 2，搜索专场更多
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem = 0;

    /**
     * Given to the adapter in initView and cleared of pending messages in onDestroy.
     */
    MyHandler myHandler;

    int mScrollThreshold;       //滑动超过此距离时切换回到顶部按钮的显示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auction_preview_search);
        // Both extras are read before initView, which calls equals on action, so the intent must
        // supply "action".
        action = getIntent().getStringExtra("action");
        id = getIntent().getStringExtra("id");

        initView();
    }

    private void initView() {
        rv_auction_preview_search = findViewById(R.id.rv_auction_preview_search);
        // Span count 1 makes the grid behave as a vertical list.
        gridLayoutManager = new GridLayoutManager(this,1);

        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation, then hides the button until the next upward scroll.
                rv_auction_preview_search.scrollToPosition(0);
                iv_go_back.setVisibility(View.GONE);
            }
        });
        rv_auction_preview_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a vertical delta larger than mScrollThreshold changes the button; smaller
                // moves leave it as it was.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    // Negative dy means the content moved toward the top, so the button is
                    // offered.
                    if (dy < 0) {
                        iv_go_back.setVisibility(View.VISIBLE);
                    } else {
                        iv_go_back.setVisibility(View.GONE);
                    }
                }
            }

            // Member of this anonymous listener, so it can only be called from inside it.
            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });
        rv_auction_preview_search.setLayoutManager(gridLayoutManager);

        // The handler must exist before the adapter is built, since the adapter receives it here.
        myHandler = new MyHandler(this);
        adapter = new AuctionPreviewSearchAdapter(this,myHandler);

        rv_auction_preview_search.setAdapter(adapter);

        tv_photo_search_confirm = findViewById(R.id.tv_photo_search_confirm);
        tv_photo_search_confirm.setOnClickListener(this);

        et_photo_search = findViewById(R.id.et_photo_search);
        iv_editor_delete = findViewById(R.id.iv_editor_delete);

        // Each action gets its own hint text; any other action keeps the hint from the layout.
        if (action.equals("action_all")) {
            et_photo_search.setHint("搜索");
        } else if (action.equals("action_org")) {
            et_photo_search.setHint("本次拍卖专场/作品");
        } else if (action.equals("action_show_list")) {
            et_photo_search.setHint("本专场拍品/图录号");
        }

        // Searches started from this helper follow the same reset as the confirm button: new text,
        // empty cursor, moreType 0.
        new AuctionPreviewTitleUtil(et_photo_search, iv_editor_delete,
                new AuctionPreviewTitleUtil.AuctionPreviewTitleSearchListien() {
                    @Override
                    public void titleSearchContent(String str) {
                        searchText = str;
                        lastid = "";
                        moreType = 0;
                        // searchInfo only queues an asynchronous request, so showProgress runs
                        // before the result arrives, and both callbacks dismiss it.
                        searchInfo();
                        showProgress();
                    }
                });

        et_photo_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm button's label doubles as its mode: an empty field turns it into a
                // cancel button, which onClick checks by comparing this label.
                if (TextUtils.isEmpty(editable.toString())) {
                    tv_photo_search_confirm.setText("取消");
                } else {
                    tv_photo_search_confirm.setText("搜索");
                }
            }
        });

        // Hot tags are fetched once, independent of any search text.
        loadTag();

        // A second listener that handles paging; the scroll-to-top listener registered above stays
        // in place.
        rv_auction_preview_search.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 items and lastVisibleItem 19, 19 + 1 == 20, so a stop at the
                // bottom loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    //滑到最后一项时加载更多
                    loadMoreData();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Kept here because onScrollStateChanged has no position of its own to compare.
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_photo_search_confirm) {
            // Empty field: the label reads "取消" and the tap closes the screen instead of
            // searching.
            if (tv_photo_search_confirm.getText().toString().equals("取消")) {
                finish();
            } else {
                //搜索
                searchText = et_photo_search.getText().toString().trim();
                // Clearing lastid and moreType makes the request a first-page general search that
                // replaces the current rows.
                lastid = "";
                moreType = 0;
                searchInfo();
                showProgress();
            }

        }
    }

    /**
     * Fetches the hot-tag list; the adapter receives it only when state is 1 and "list" is an
     * array. A failed request or unparsable response leaves the tags unchanged.
     */
    private void loadTag() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/expo/getExpoTags");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("state", 0) == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if (jsonArray != null) {
                            ArrayList<String> tagList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                // optString turns each entry into a string, so numeric tags arrive
                                // as their text form.
                                tagList.add(jsonArray.optString(i));
                            }
                            adapter.setHotTagData(tagList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });

    }

    /**
     * Works out the next-page cursor from the adapter's last row and requests it. Stops without a
     * request when the adapter has no last row.
     */
    private void loadMoreData() {
        Map<String, String> map = adapter.getLastData();
        if (map == null) {
            return;
        }
        // In a general search only a trailing work row ("info") has a pageable id. If the list
        // ends in a company, expo, saleroom, "more" or empty row, no further page is requested.
        if (moreType == 0) {
            String type = map.get("type");
            if (type == null) {
                return;
            }
            if (type.equals("info")) {
                lastid = map.get("id");
            } else {
                return;
            }
        } else {
            // In "more" modes every row carries an id, so the last one is used as the cursor
            // whatever its type.
            lastid = map.get("id");
        }
        searchInfo();
    }

    /**
     * Picks the route from moreType first, then from action, and sends "name" with the search
     * text. An empty lastid gives a first page that replaces the adapter's rows. Otherwise lastid
     * is sent, and the parsed page is appended with isRefresh and isSearchAll both false.
     */
    private void searchInfo() {
        // Hands the current text to the adapter before the request goes out, for every route and
        // page.
        adapter.setSearchType(searchText);
        HashMap<String, String> map = new HashMap<>();
        // moreType 1 and 2 ignore action and id and search only by name.
        if (moreType == 1) {
            map.put("r", "default/expo/moreExpo");
            map.put("name", searchText);
            if (TextUtils.isEmpty(lastid)) {
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                        .VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        // First page of the expo list: isRefresh true adds the section header and
                        // marks the first row, and isSearchAll false leaves out "more" rows and
                        // the empty placeholder.
                        adapter.setSearchData(parseSearchInfo(result, true, false));
                        dismissProgress();
                    }

                    @Override
                    public void requestFailure() {
                        dismissProgress();
                    }
                });
            } else {
                map.put("lastid", lastid);
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                        .VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        // Appended pages are parsed without headers, so the new rows continue the
                        // sections already shown.
                        adapter.addSearchData(parseSearchInfo(result, false, false));
                        dismissProgress();
                    }

                    @Override
                    public void requestFailure() {
                        dismissProgress();
                    }
                });
            }
        } else if (moreType == 2) {
            map.put("r", "default/expo/moreSaleRoom");
            map.put("name", searchText);
            if (TextUtils.isEmpty(lastid)) {
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                        .VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        adapter.setSearchData(parseSearchInfo(result, true, false));
                        dismissProgress();
                    }

                    @Override
                    public void requestFailure() {
                        dismissProgress();
                    }
                });
            } else {
                map.put("lastid", lastid);
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                        .VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        adapter.addSearchData(parseSearchInfo(result, false, false));
                        dismissProgress();
                    }

                    @Override
                    public void requestFailure() {
                        dismissProgress();
                    }
                });
            }
        } else {
            // moreType 0: the action decides the route and the extra filter; an action other than
            // the three listed sends nothing.
            if (action.equals("action_all")) {
                map.put("r", "default/expo/searchExpo");
                map.put("name", searchText);
                if (TextUtils.isEmpty(lastid)) {
                    VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                            .VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            // The general search parses its first page with isSearchAll true, so
                            // capped sections get a "more" row and an empty result gets the
                            // view_type 10 row.
                            adapter.setSearchData(parseSearchInfo(result, true, true));
                            dismissProgress();
                        }

                        @Override
                        public void requestFailure() {
                            dismissProgress();
                        }
                    });
                } else {
                    map.put("lastid", lastid);
                    VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                            .VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            adapter.addSearchData(parseSearchInfo(result, false, false));
                            dismissProgress();
                        }

                        @Override
                        public void requestFailure() {
                            dismissProgress();
                        }
                    });
                }
            } else if (action.equals("action_org")) {
                map.put("r", "default/expo/searchAuktionen");
                map.put("name", searchText);
                // Limits the search to the auction whose id came in the intent.
                map.put("expo_id", id);
                if (TextUtils.isEmpty(lastid)) {
                    VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                            .VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            // This route parses its first page with isSearchAll false, so it never
                            // gets "more" rows or the empty placeholder.
                            adapter.setSearchData(parseSearchInfo(result, true, false));
                            dismissProgress();
                        }

                        @Override
                        public void requestFailure() {
                            dismissProgress();
                        }
                    });
                } else {
                    map.put("lastid", lastid);
                    VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                            .VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            adapter.addSearchData(parseSearchInfo(result, false, false));
                            dismissProgress();
                        }

                        @Override
                        public void requestFailure() {
                            dismissProgress();
                        }
                    });
                }
            } else if (action.equals("action_show_list")) {
                map.put("r", "default/expo/searchSaleRoom");
                map.put("name", searchText);
                // Limits the search to the sale room whose id came in the intent.
                map.put("room_id", id);
                if (TextUtils.isEmpty(lastid)) {
                    VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                            .VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            // Like the general search, this first page uses isSearchAll true.
                            adapter.setSearchData(parseSearchInfo(result, true, true));
                            dismissProgress();
                        }

                        @Override
                        public void requestFailure() {
                            dismissProgress();
                        }
                    });
                } else {
                    map.put("lastid", lastid);
                    VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp
                            .VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            adapter.addSearchData(parseSearchInfo(result, false, false));
                            dismissProgress();
                        }

                        @Override
                        public void requestFailure() {
                            dismissProgress();
                        }
                    });
                }
            }

        }
    }

    /**
     * @param isRefresh 是否是第一页数据
     * @param isSearchAll 是否是全部搜索，非单一类型搜索
     */
    private ArrayList<Map<String, String>> parseSearchInfo(String info,
                                                           boolean isRefresh, boolean isSearchAll) {
        // Builds one flat list for the adapter: "view_type" "3" rows hold a section title, "1"
        // rows hold a result, "2" rows hold a load-more entry with the section's "type", and "10"
        // marks an empty general result. Section order is fixed: company, expo, saleroom, info. On
        // a JSONException it returns null, which callers pass on to the adapter unchanged.
        try {
            JSONObject jsonObject = new JSONObject(info);
            ArrayList<Map<String, String>> searchList = new ArrayList<>();

            //companyList
            JSONArray companyList = jsonObject.optJSONArray("company_list");
            // A missing or empty array adds no rows, not even a header.
            if (companyList != null && companyList.length() != 0) {
                if (isRefresh) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("text", "拍卖公司");
                    map1.put("view_type", "3");
                    searchList.add(map1);
                }
                // Companies, expos and salerooms show at most three rows each. Example: five
                // companies give max 3; two give max 2.
                int max = 3;
                if (companyList.length() < 3) {
                    max = companyList.length();
                }
                for (int i = 0; i < max; ++i) {
                    JSONObject jsonObject1 = companyList.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonObject1.optString("id"));
                    map.put("text", jsonObject1.optString("apellation"));
                    map.put("apellation", jsonObject1.optString("apellation"));
                    map.put("logo", jsonObject1.optString("logo"));
                    map.put("view_type", "1");
                    map.put("type", "company");

                    // Only the first row of a first page is flagged "1" for "isImgType"; rows on
                    // appended pages are all "0".
                    if (i == 0 && isRefresh) {
                        map.put("isImgType", "1");
                    } else {
                        map.put("isImgType", "0");
                    }
                    searchList.add(map);
                }
                // Example: five companies with isSearchAll true give a header, three rows and one
                // load-more row; exactly three companies give no load-more row.
                if (companyList.length() > 3 && isSearchAll) {
                    Map<String, String> map = new HashMap<>();
                    map.put("view_type", "2");
                    map.put("text", "点击，加载更多");
                    map.put("type", "company");
                    searchList.add(map);
                }
            }

            //expoList
            JSONArray expoList = jsonObject.optJSONArray("expo_list");
            if (expoList != null && expoList.length() != 0) {
                if (isRefresh) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("text", "拍卖会");
                    map1.put("view_type", "3");
                    searchList.add(map1);
                }
                int max = 3;
                if (expoList.length() < 3) {
                    max = expoList.length();
                }
                for (int i = 0; i < max; ++i) {
                    JSONObject jsonObject1 = expoList.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonObject1.optString("id"));
                    map.put("name", jsonObject1.optString("name"));
                    map.put("text", jsonObject1.optString("name"));
                    map.put("company_id", jsonObject1.optString("company_id"));
                    map.put("company_name", jsonObject1.optString("company_name"));
                    map.put("view_type", "1");
                    map.put("type", "expo");
                    if (i == 0 && isRefresh) {
                        map.put("isImgType", "1");
                    } else {
                        map.put("isImgType", "0");
                    }
                    searchList.add(map);
                }
                // Here the load-more row needs more than two expos, so three expos already get
                // one.
                if (expoList.length() > 2 && isSearchAll) {
                    Map<String, String> map = new HashMap<>();
                    map.put("view_type", "2");
                    map.put("text", "点击，加载更多");
                    map.put("type", "expo");
                    searchList.add(map);
                }
            }

            //saleroomList
            JSONArray saleroomList = jsonObject.optJSONArray("saleroom_list");
            if (saleroomList != null && saleroomList.length() != 0) {
                if (isRefresh) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("text", "专场");
                    map1.put("view_type", "3");
                    searchList.add(map1);
                }

                int max = 3;
                if (saleroomList.length() < 3) {
                    max = saleroomList.length();
                }
                for (int i = 0; i < max; ++i) {
                    JSONObject jsonObject1 = saleroomList.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonObject1.optString("id"));
                    map.put("room_name", jsonObject1.optString("room_name"));
                    map.put("text", jsonObject1.optString("room_name"));
                    map.put("thumbnail", jsonObject1.optString("thumbnail"));
                    map.put("view_type", "1");
                    map.put("type", "saleroom");
                    if (i == 0 && isRefresh) {
                        map.put("isImgType", "1");
                    } else {
                        map.put("isImgType", "0");
                    }
                    searchList.add(map);
                }
                if (saleroomList.length() > 3 && isSearchAll) {
                    Map<String, String> map = new HashMap<>();
                    map.put("view_type", "2");
                    map.put("text", "点击，加载更多");
                    map.put("type", "saleroom");
                    searchList.add(map);
                }
            }

            //infoList
            JSONArray infoList = jsonObject.optJSONArray("info_list");
            if (infoList != null && infoList.length() != 0) {
                if (isRefresh) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("text", "拍卖作品");
                    map1.put("view_type", "3");
                    searchList.add(map1);
                }

                // Work rows are not capped; every entry in the page is added, which is why paging
                // in a general search follows the last info row.
                for (int i = 0; i < infoList.length(); ++i) {
                    JSONObject jsonObject1 = infoList.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonObject1.optString("id"));
                    map.put("title", jsonObject1.optString("title"));
                    // Display text joins author and title with a space, e.g. author "A" and title
                    // "B" give "A B".
                    map.put("text", jsonObject1.optString("author")+" "+ jsonObject1.optString("title"));
                    map.put("author", jsonObject1.optString("author"));
                    map.put("pictures", jsonObject1.optString("pictures"));
                    map.put("view_type", "1");
                    map.put("type", "info");
                    if (i == 0 && isRefresh) {
                        map.put("isImgType", "1");
                    } else {
                        map.put("isImgType", "0");
                    }
                    searchList.add(map);
                }
            }

            // The placeholder is added only when all four arrays were missing or empty and
            // isSearchAll is true.
            if (searchList.size() == 0 && isSearchAll) {
                Map<String, String> map = new HashMap<>();
                map.put("view_type", "10");
                searchList.add(map);
            }

            return searchList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so none reach handleMessage after the activity is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Receives the adapter's messages on the main thread and turns each into a new first-page
     * request.
     */
    class MyHandler extends Handler {
        /**
         * Weak, so a queued message does not hold a destroyed activity; handleMessage skips work
         * once it is cleared.
         */
        private WeakReference<AuctionPreviewSearchActivity> mOuter;

        public MyHandler(AuctionPreviewSearchActivity activity) {
            mOuter = new WeakReference<AuctionPreviewSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AuctionPreviewSearchActivity activity = mOuter.get();
            if(activity != null){
                switch (msg.what) {
                    case 1221:   //tag selected
                        activity.searchText = msg.getData().getString("tag");
                        // A picked tag becomes the search text and starts a fresh general search.
                        activity.lastid = "";
                        activity.moreType = 0;
                        activity.searchInfo();
                        showProgress();
                        break;
                    case 1223:   //expo more
                        // searchText is kept, so the expo list is searched with the text already
                        // entered.
                        activity.lastid = "";
                        activity.moreType = 1;
                        activity.searchInfo();
                        showProgress();
                        break;
                    case 1224:   //saleroom more
                        activity.lastid = "";
                        // Switching to moreType 2 also routes later page loads through the
                        // saleroom list.
                        activity.moreType = 2;
                        activity.searchInfo();
                        showProgress();
                        break;
                }
            }

        }
    }
}
