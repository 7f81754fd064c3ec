/*
 * Builds and runs a dropdown filter bar: it fetches label groups from a server, turns a JSON menu
 * description into one panel per tab, and reports the user's choices as a JSON list. setData
 * parses the server reply in parsMenu2 into lableMap, then builds panels into views in the same
 * order as the titles it hands to the menu bar, so a tab position indexes its panel. Tab clicks go
 * to showMenu, which swaps that panel into the expandable layout, and cloneMenu closes it again.
 * Each panel writes its choice through addData into the shared selected map, and setCallBackData
 * serialises that whole map for the listener.
 */
package com.galveria.talkart.works.view.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.RangeSeekBar;
import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyBoardUtils;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.contract.InfoMenuListener;
import com.galveria.talkart.works.contract.TalkartInfoLabelCallback;
import com.galveria.talkart.works.model.InfoAreaModel;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.galveria.talkart.works.view.adapter.LableOrderAdapter;
import com.galveria.talkart.works.view.adapter.PriceRangerAdapter;
import com.galveria.talkart.works.view.adapter.TalkartLableAdapter;
import com.galveria.talkart.works.view.widget.ResizeScrollView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener only so the expandable menu container can swallow touches (see
 * onTouch). One instance owns one menu bar, one panel container and one dimming background view.
 */
public class InfoMenuHelper implements View.OnTouchListener {

    Activity context;
    ExpandableLinearLayout menuLayout;
    View menuBg;
    TalkartMenuView llInfoListMenu;
    /**
     * Holds only the parent groups built by parsMenu2, keyed by the response key; each parent
     * label carries its child labels, so child groups are reachable only through those parents.
     */
    private Map<String, List<InfoLableModel>> lableMap;
    /**
     * 所有标签，以 menu_id（为空时以 value）为键
     */
    public Map<String, InfoLableModel> temporaryLableMap;

    /**
     * Current filter choices keyed by a panel's sort value; each value is a map with "sort" and
     * "title" entries written by addData. It is cleared on each setData and is also handed to
     * every area label adapter.
     */
    HashMap<String, Map<String, String>> selected = new HashMap<>();
    Gson gson;
    /**
     * Reused buffer for setCallBackData, rebuilt from selected on each call.
     */
    List<Map<String, String>> list;
    /**
     * Panels in the same order as the titles passed to the menu bar, so tab position pos maps to
     * views.get(pos).
     */
    List<View> views;
    /**
     * Position of the open tab, or -1 while the menu is closed; showMenu and cloneMenu keep it in
     * step with the container's expanded state.
     */
    int selectMenu = -1;
    /**
     * Built once by showOrder and reused; any later call returns this same view.
     */
    View orderLableView;
    RecyclerView rvInfoListOrder;
    TextView tvInfoOrderReset;
    TextView tvInfoOrderComplete;
    /**
     * Built once by showPriceRange and reused, like orderLableView.
     */
    View priceRangeView;
    RecyclerView rvPriceRange;
    //自定义滑动条
    RangeSeekBar rvPriceRangeSeekbar;
    //一键清空
    TextView tv_price_range_reset;
    //完成btn
    TextView tv_price_range_complete;

    EditText et_price_range_min;
    EditText et_price_range_max;

    PriceRangerAdapter priceRangerAdapter;
    InfoMenuListener listener;

    /**
     * Hides the menu bar until setData has titles to show, and routes every tab click into
     * showMenu. setData must have built the panels before a tab is clicked, because showMenu reads
     * views by position.
     */
    public InfoMenuHelper(Activity context, ExpandableLinearLayout menuLayout, TalkartMenuView llInfoListMenu, View menuBg) {
        this.context = context;
        this.menuLayout = menuLayout;
        this.menuBg = menuBg;
        this.llInfoListMenu = llInfoListMenu;

        this.llInfoListMenu.setVisibility(View.GONE);
        menuLayout.setOnTouchListener(this);
        llInfoListMenu.setMenuOnClick(new TalkartMenuView.MenuOnClick() {
            @Override
            public void menuOnclick(int pos) {
                showMenu(pos);
            }
        });

        views = new ArrayList<>();

    }


    /**
     * Rebuilds the menu from the menus JSON array, whose entries carry title, menu_type (1 label
     * list, 2 price range, 3 ordered labels), menu_id keys into lableMap and a value used as the
     * panel's sort key. Previous panels and choices are cleared first. The request asks for cached
     * data first and then the network, sending id and the stored location; isShowMenu decides
     * whether a non-empty bar is visible.
     */
    public void setData(String menus, String busMenu, boolean isShowMenu, String id) {
        views.clear();
        selected.clear();
        OkGo.<List<String>>get("https://www.gallery.example/")
                .tag(this)
                .cacheKey("searchmore_data")
                .cacheTime(-1)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params("r", "mall/menu/searchmore")
                .params("longitude", MyApplication.getInstance().getLongitude())
                .params("latitude", MyApplication.getInstance().getLatitude())
                .params("res", id)
                .execute(new TalkartBaseCallback<List<String>>() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public List<String> convertResponse(okhttp3.Response response) throws Throwable {
                        // A title is added only where a panel is added to views, keeping both
                        // lists aligned by index.
                        List<String> titles = new ArrayList<>();
                        String result = response.body().string();
                        JSONObject resultObject = new JSONObject(result);
                        // Any state other than 1 yields an empty list, so onSuccess hides the menu
                        // bar, and lableMap is not rebuilt.
                        if (resultObject.optInt("state") != 1) {
                            return titles;
                        }
                        // Must run before the menus loop, which looks up each menu_id in the
                        // lableMap built here.
                        parsMenu2(resultObject);
                        if (!TextUtils.isEmpty(busMenu)) {
                            try {
                                JSONArray busmenusarr = new JSONArray(busMenu);
                                if (busmenusarr.length() != 0) {
                                    for (int i = 0; i < busmenusarr.length(); i++) {
                                        JSONObject obj = busmenusarr.optJSONObject(i);
                                        String sort = obj.optString("sort");
                                        String value = obj.optString("title");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // An empty menus array returns no titles; a malformed one is logged
                            // and whatever titles were already built are returned.
                            JSONArray menusarr = new JSONArray(menus);
                            if (menusarr.length() == 0) {
                                return titles;
                            }
                            for (int i = 0; i < menusarr.length(); i++) {
                                JSONObject obj = menusarr.optJSONObject(i);
                                // getString throws when title is missing, which ends the whole
                                // loop through the outer catch while keeping the titles already
                                // added.
                                String name = obj.getString("title");
                                JSONArray menusIdArray = obj.optJSONArray("menu_id");
                                int type = obj.optInt("menu_type");
                                int select = obj.optInt("selectedNum", -2);
                                String sort = obj.optString("value");
                                switch (type) {
                                    case 1:
                                        try {
                                            // lableMap.get returns null for a key that names no
                                            // parent group; addAll then throws, and the catch
                                            // drops this whole entry before any view or title is
                                            // added for it.
                                            if (menusIdArray != null && menusIdArray.length() != 0) {
                                                List<InfoLableModel> lables = new ArrayList<>();
                                                for (int id = 0; id < menusIdArray.length(); id++) {
                                                    String lableKey = menusIdArray.optString(id);
                                                    List<InfoLableModel> tem = lableMap.get(lableKey);
                                                    lables.addAll(tem);
                                                }
                                                // Passes the parent labels themselves; their child
                                                // labels ride along inside each model.
                                                views.add(showAreaLable(lables, sort));
                                                titles.add(name);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        // The price panel is cached, so a second menu_type 2 entry
                                        // gets the same view, still bound to the first entry's
                                        // sort key.
                                        views.add(showPriceRange(sort));
                                        titles.add(name);
                                        break;
                                    case 3:
                                        // Unlike case 1, keys missing from lableMap are skipped,
                                        // and the panel lists the child labels of every parent in
                                        // the named groups rather than the parents. For example,
                                        // key "area" whose parent A holds children X and Y gives a
                                        // list of X and Y.
                                        if (menusIdArray != null && menusIdArray.length() != 0) {
                                            List<InfoLableModel> lables = new ArrayList<>();
                                            for (int id = 0; id < menusIdArray.length(); id++) {
                                                String lableKey = menusIdArray.optString(id);
                                                List<InfoLableModel> tem = lableMap.get(lableKey);
                                                if (tem == null) {
                                                    continue;
                                                }
                                                for (InfoLableModel model : tem) {
                                                    if (model.getLables() != null) {
                                                        lables.addAll(model.getLables());
                                                    }
                                                }
                                            }
                                            // showOrder is cached too, so only the first menu_type
                                            // 3 entry's labels and sort key take effect.
                                            views.add(showOrder(lables, sort));
                                            titles.add(name);
                                        }
                                        break;

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return titles;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                        List<String> titles = response.body();
                        if (titles.size() == 0) {
                            llInfoListMenu.setVisibility(View.GONE);
                        } else {

                            if (isShowMenu) {
                                llInfoListMenu.setVisibility(View.VISIBLE);
                            } else {
                                llInfoListMenu.setVisibility(View.GONE);
                            }
                            llInfoListMenu.setMenu(titles, true);
                        }
                    }
                });
    }

    /**
     * Clicking the open tab again closes the menu. Switching tabs replaces the panel without
     * repeating the expand and background fade, which run only when opening from the closed state
     * (selectMenu == -1). pos must be below views.size(), or get throws.
     */
    public void showMenu(int pos) {
        if (pos == selectMenu) {
            cloneMenu();
            return;
        }
        if (listener != null) {
            listener.menuShowListener(true);
        }
        // The container holds one panel at a time.
        menuLayout.removeAllViews();
        View menuView = views.get(pos);
        menuLayout.addView(menuView);
        menuLayout.requestLayout();
        if (selectMenu == -1) {
            menuLayout.expand();
            bgShow();
        }
        selectMenu = pos;
    }


    /**
     * Builds a fresh label list panel on every call. The adapter receives lableMap and the shared
     * selected map; its click callback ignores key and value and re-sends the whole selected map
     * through setCallBackData. Complete only closes the menu, and reset is delegated to the
     * adapter.
     */
    public View showAreaLable(List<InfoLableModel> models, String sort) {
        View lableView = LayoutInflater.from(context).inflate(R.layout.layout_pop_area_lable, null);
        RecyclerView infoListArea = lableView.findViewById(R.id.rv_info_list_area);
        TextView tvInfoAreaReset = lableView.findViewById(R.id.tv_info_area_reset);
        TextView tvInfoAreaComplete = lableView.findViewById(R.id.tv_info_area_complete);

        TalkartLableAdapter adapter = new TalkartLableAdapter(context, lableMap, models, selected);
        adapter.setTalkartLableOnclick(new TalkartLableAdapter.TalkartLableOnclick() {
            @Override
            public void talkartLableOnclick(String key, String value) {
                setCallBackData();
            }
        });
        infoListArea.setLayoutManager(new LinearLayoutManager(context));
        infoListArea.setAdapter(adapter);
        tvInfoAreaComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cloneMenu();
            }
        });
        tvInfoAreaReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.areaReset();
            }
        });

        return lableView;
    }

    /**
     * Builds the price panel once and caches it in priceRangeView with its widgets, so sort is
     * captured by the listeners at that first build. A choice is stored as "min,max" under sort,
     * with "-1" as max when the upper price text contains "10W".
     */
    public View showPriceRange(String sort) {

        if (priceRangeView == null) {
            priceRangeView = LayoutInflater.from(context).inflate(R.layout.layout_pop_price_range, null);
            ResizeScrollView sv_price_root = priceRangeView.findViewById(R.id.sv_price_root);
            sv_price_root.setOnResizeListener(new ResizeScrollView.OnResizeListener() {
                @Override
                public void OnResize(int w, int h, int oldw, int oldh) {
                    // oldh is 0 on the first layout pass, when there is no earlier height to
                    // compare against.
                    if (oldh == 0) {
                        return;
                    }
                    // Only a shrink, as when the soft keyboard opens, triggers a delayed scroll;
                    // growth is ignored. For example, oldh 1200 and h 700 give 500, and after 100
                    // ms the panel scrolls to y 800.
                    int i = oldh - h;
                    if (i > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sv_price_root.scrollTo(0, h + 100);
                            }
                        }, 100);

                    }
                }
            });
            rvPriceRange = priceRangeView.findViewById(R.id.rv_price_range);
            rvPriceRangeSeekbar = priceRangeView.findViewById(R.id.rv_price_range_seekbar);
            tv_price_range_reset = priceRangeView.findViewById(R.id.tv_price_range_reset);
            tv_price_range_complete = priceRangeView.findViewById(R.id.tv_price_range_complete);
            et_price_range_min = priceRangeView.findViewById(R.id.et_price_range_min);
            et_price_range_max = priceRangeView.findViewById(R.id.et_price_range_max);

            // Seek bar positions run from 0 to 100; the starting coefficient pair matches preset
            // 0.
            rvPriceRangeSeekbar.setValue(0, 100);
            rvPriceRangeSeekbar.setPriceCoefficient(0, 1000);
            // Preset values 0 to 7 from getPriceRange select the cases of the switch below.
            priceRangerAdapter = new PriceRangerAdapter(context, getPriceRange());
            priceRangerAdapter.setLabelCallback(new TalkartInfoLabelCallback() {
                @Override
                public void infoLabelCallback(InfoAreaModel priceLimit) {
                    // Picking a preset resets the thumbs to the full 0 to 100 span and clears
                    // typed prices, so the stored range is the preset's whole span read back at
                    // positions 0 and 100.
                    rvPriceRangeSeekbar.setValue(0, 100);
                    int value = priceLimit.getValue();

                    et_price_range_min.setText("");
                    et_price_range_max.setText("");
                    // seekBarRadix and seekBarcoefficient keep the pair last handed to
                    // setPriceCoefficient; a value outside 0 to 7 leaves the previous pair on the
                    // seek bar.
                    switch (value) {
                        case 0:
                            seekBarRadix = 0;
                            seekBarcoefficient = 1000;
                            rvPriceRangeSeekbar.setPriceCoefficient(0, 1000);
                            break;
                        case 1:
                            seekBarRadix = 0;
                            seekBarcoefficient = 1;
                            rvPriceRangeSeekbar.setPriceCoefficient(0, 1);
                            break;
                        case 2:
                            seekBarRadix = 100;
                            seekBarcoefficient = 4;
                            rvPriceRangeSeekbar.setPriceCoefficient(100, 4);
                            break;
                        case 3:
                            seekBarRadix = 500;
                            seekBarcoefficient = 5;
                            rvPriceRangeSeekbar.setPriceCoefficient(500, 5);
                            break;
                        case 4:
                            seekBarRadix = 1000;
                            seekBarcoefficient = 20;
                            rvPriceRangeSeekbar.setPriceCoefficient(1000, 20);
                            break;
                        case 5:
                            seekBarRadix = 3000;
                            seekBarcoefficient = 20;
                            rvPriceRangeSeekbar.setPriceCoefficient(3000, 20);
                            break;
                        case 6:
                            seekBarRadix = 5000;
                            seekBarcoefficient = 50;
                            rvPriceRangeSeekbar.setPriceCoefficient(5000, 50);
                            break;
                        case 7:
                            seekBarRadix = 10000;
                            seekBarcoefficient = 900;
                            rvPriceRangeSeekbar.setPriceCoefficient(10000, 900);
                            break;
                    }
                    String leftPrice = rvPriceRangeSeekbar.getPrice(0);
                    String rightPrice = rvPriceRangeSeekbar.getPrice(100);
                    if (rightPrice.contains("10W")) {
                        rightPrice = "-1";
                    }
                    // Stored at once, without waiting for the complete button.
                    addData(sort, leftPrice + "," + rightPrice);
                }
            });
            // Four preset chips per row, each offset 5dp from the left and top.
            rvPriceRange.setLayoutManager(new GridLayoutManager(context, 4));
            rvPriceRange.setAdapter(priceRangerAdapter);
            int dec = DensityUtils.dip2px(context, 5);
            rvPriceRange.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = dec;
                    outRect.top = dec;
                }
            });
            rvPriceRangeSeekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                }
            });

            tv_price_range_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceRangerAdapter.priceRangerReset();
                }
            });
            // Typed prices take precedence over the seek bar. With both boxes empty the thumbs'
            // current positions are converted to prices; otherwise both boxes must be filled and
            // min must be strictly below max, or a toast is shown and the menu stays open.
            tv_price_range_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.closeKeybord(et_price_range_min, context);
                    KeyBoardUtils.closeKeybord(et_price_range_max, context);
                    String minPrice = et_price_range_min.getText().toString();
                    String maxPrice = et_price_range_max.getText().toString();
                    menuLayout.requestLayout();
                    if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {//直接使用滑动条的值
                        String leftPrice = rvPriceRangeSeekbar.getPrice(rvPriceRangeSeekbar.getCurrentRange()[0]);
                        String rightPrice = rvPriceRangeSeekbar.getPrice(rvPriceRangeSeekbar.getCurrentRange()[1]);
                        if (rightPrice.contains("10W")) {
                            rightPrice = "-1";
                        }
                        addData(sort, leftPrice + "," + rightPrice);
                    } else {

                        if (TextUtils.isEmpty(minPrice)) {
                            ToastUtil.makeText(context, "请输入最低价");
                            return;
                        }
                        if (TextUtils.isEmpty(maxPrice)) {
                            ToastUtil.makeText(context, "请输入最高价");
                            return;
                        }

                        // compareTo returns -1, 0 or 1, so any result other than -1 rejects the
                        // input: min 500 and max 500 give 0 and are refused, while min 100 and max
                        // 500 give -1 and pass.
                        if (StringUtil.strToBigDecimal(minPrice).compareTo(StringUtil.strToBigDecimal(maxPrice)) != -1) {
                            ToastUtil.makeText(context, "最低价不能大于等于最高价");
                            return;
                        }

                        // Applied to typed text as well, so a max containing "10W" is stored as
                        // the open bound "-1".
                        if (maxPrice.contains("10W")) {
                            maxPrice = "-1";
                        }
                        addData(sort, minPrice + "," + maxPrice);
                    }
                    // Reached only after a value was stored; each early return above keeps the
                    // panel open.
                    cloneMenu();
                }
            });
        }
        return priceRangeView;
    }

    /**
     * Last radix and coefficient pair chosen through a price preset.
     */
    int seekBarRadix = 1;
    int seekBarcoefficient = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this helper; it
     * runs the delayed scroll in showPriceRange.
     */
    Handler handler = new Handler() {
    };

    /**
     * Builds a new list of eight presets on each call; value i is the switch case in
     * showPriceRange that sets that preset's coefficient pair, and value 0 is the unlimited entry.
     */
    public List<InfoAreaModel> getPriceRange() {
        List<InfoAreaModel> priceLimits = new ArrayList<>();
        InfoAreaModel model;
        model = new InfoAreaModel();
        model.setName("不限");
        model.setValue(0);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥100以内");
        model.setValue(1);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥100-500");
        model.setValue(2);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥500-1000");
        model.setValue(3);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥1000-3000");
        model.setValue(4);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥3000-5000");
        model.setValue(5);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥5000-1万");
        model.setValue(6);
        priceLimits.add(model);

        model = new InfoAreaModel();
        model.setName("￥1万-10万以上");
        model.setValue(7);
        priceLimits.add(model);
        return priceLimits;
    }

    /**
     * Builds the ordered-label panel once and caches it; later calls ignore their arguments and
     * return the cached view. The adapter's callback reports the current selection set, which is
     * joined into a comma list of values and stored under sort.
     */
    private View showOrder(List<InfoLableModel> orders, String sort) {
        if (orderLableView == null) {
            orderLableView = LayoutInflater.from(context).inflate(R.layout.layout_pop_area_lable, null);
            rvInfoListOrder = orderLableView.findViewById(R.id.rv_info_list_area);
            tvInfoOrderReset = orderLableView.findViewById(R.id.tv_info_area_reset);
            tvInfoOrderComplete = orderLableView.findViewById(R.id.tv_info_area_complete);
            LableOrderAdapter adapter = new LableOrderAdapter(context, orders, true);
            adapter.setLabelCallback(new LableOrderAdapter.LableOrderCallback() {
                @Override
                public void lableOrderCallback(Set<InfoLableModel> orders) {
                    // Values follow the set's iteration order; e.g. a set yielding "new" then
                    // "hot" gives "new,hot", and an empty set stores "" under sort rather than
                    // removing the key.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (InfoLableModel model : orders) {
                        if (stringBuffer.length() == 0) {
                            stringBuffer.append(model.getValue());
                        } else {
                            stringBuffer.append(",").append(model.getValue());
                        }
                    }
                    addData(sort, stringBuffer.toString());
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // Auto-measure lets the list size itself to its content inside the expandable panel.
            layoutManager.setAutoMeasureEnabled(true);
            rvInfoListOrder.setLayoutManager(layoutManager);
            rvInfoListOrder.setAdapter(adapter);
            int dec = DensityUtils.dip2px(context, 5);
            rvInfoListOrder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = dec;
                }
            });
            // Complete only closes the menu; the choices were already stored by the adapter
            // callback.
            tvInfoOrderComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloneMenu();
                }
            });
            tvInfoOrderReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.areaReset();
                }
            });
            orderLableView.requestLayout();
            rvInfoListOrder.requestLayout();
        }
        return orderLableView;
    }

    /**
     * Closes the menu: notifies the listener, marks no tab open, collapses the container, fades
     * out the background and resets the bar. Every step runs even when nothing is open.
     */
    public void cloneMenu() {
        if (listener != null) {
            listener.menuShowListener(false);
        }
        selectMenu = -1;
        menuLayout.collapse();
        bgClone();
        llInfoListMenu.closeMenu();
    }


    /**
     * Makes the dimming background visible before fading it in over 500 ms; bgClone reverses this.
     */
    private void bgShow() {
        menuBg.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        menuBg.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * The background stays visible during the 500 ms fade and is set to GONE only when the
     * animation ends.
     */
    private void bgClone() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        menuBg.setAnimation(alphaAnimation);
        alphaAnimation.start();
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * True while a tab's panel is open.
     */
    public boolean isMenuShow() {
        return selectMenu != -1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setInfoMenuListener(InfoMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the entry for key on first use and overwrites it afterwards, so each sort key holds
     * one choice; e.g. addData("price", "100,500") stores {"sort":"price","title":"100,500"} and
     * then sends the whole selection.
     */
    public void addData(String key, String value) {
        Map<String, String> maps = selected.get(key);
        if (maps == null) {
            maps = new HashMap<>();
            selected.put(key, maps);
        }
        maps.put("sort", key);
        maps.put("title", value);
        setCallBackData();
    }

    /**
     * Sends the listener a JSON array of every entry in selected, e.g.
     * [{"sort":"price","title":"100,500"}], in HashMap iteration order. Without a listener the
     * list is still rebuilt but nothing is sent.
     */
    public void setCallBackData() {
        if (gson == null) {
            gson = new Gson();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        for (String key : selected.keySet()) {
            Map<String, String> item = selected.get(key);
            list.add(item);
        }
        if (listener != null) {
            String listJson = gson.toJson(list);
            listener.menuLableListener(listJson);
        }
    }

    /**
     * Walks every top-level key of the reply; non-array values such as state make optJSONArray
     * return null and are skipped. Each non-empty array becomes a group of labels whose pid is its
     * key; parent groups go into lableMap, and each parent label's menu_id names the child group
     * attached as its lables. Example:
     * {"area":[{"menu_id":"a1","menu_type":"1"}],"a1":[{"value":"x"}]} yields lableMap
     * {"area":[parent with lables [x]]}.
     */
    private void parsMenu2(JSONObject result) {
        lableMap = new HashMap<>();
        temporaryLableMap = new HashMap<>();
        Iterator<String> menus = result.keys();
        Map<String, List<InfoLableModel>> parentLable = new HashMap<>();
        Map<String, List<InfoLableModel>> childLable = new HashMap<>();
        while (menus.hasNext()) {
            String listKey = menus.next();

            JSONArray data = result.optJSONArray(listKey);
            if (data != null && data.length() != 0) {
                List<InfoLableModel> models = new ArrayList<>();
                // the last entry's menu_type decides whether the group is a parent group
                boolean isParent = false;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    InfoLableModel model = new InfoLableModel();
                    String name = obj.optString("name");
                    String value = obj.optString("value");
                    String menu_id = obj.optString("menu_id");
                    model.setType(obj.optString("type"));
                    model.setName(name);
                    model.setValue(value);
                    model.setLink(menu_id);
                    model.setPid(listKey);
                    String menu_type = obj.optString("menu_type");
                    // A main label is keyed by menu_id in temporaryLableMap; other labels by
                    // menu_id, or by value when menu_id is empty. A later entry with the same key
                    // replaces an earlier one.
                    if (menu_type.equals("1")) {
                        model.setSelectedNum(obj.optInt("selectedNum"));
                        model.setIsMain(1);
                        isParent = true;
                        temporaryLableMap.put(menu_id, model);
                    } else {
                        model.setIsMain(0);
                        if (TextUtils.isEmpty(menu_id)) {
                            temporaryLableMap.put(value, model);
                        } else {
                            temporaryLableMap.put(menu_id, model);
                        }
                        isParent = false;
                    }
                    models.add(model);
                }
                if (isParent) {
                    parentLable.put(listKey, models);
                } else {
                    childLable.put(listKey, models);
                }
            }
        }
        lableMap.clear();
        Set<String> keys = parentLable.keySet();
        for (String key : keys) {
            List<InfoLableModel> chilModels = parentLable.get(key);
            for (InfoLableModel model : chilModels) {
                // A parent whose menu_id names no child group gets null lables, which setData case
                // 3 checks for.
                List<InfoLableModel> child = childLable.get(model.getLink());
                model.setLables(child);
            }
            lableMap.put(key, chilModels);
        }
    }
}
