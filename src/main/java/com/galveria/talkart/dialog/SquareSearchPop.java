/*
 * Shows a full-screen search popup that offers hot words, live suggestions and a way to launch a
 * search. The constructor first inflates and binds the layout and wires the listeners, then
 * fetches the hot words. The hot-word response creates `searchMainAdapter` for `rvList`. Debounced
 * typing posts the query and fills `lvSearch` with suggestions. An IME search, a suggestion tap or
 * a hot-word tap each start `TalkartMainSearchActivity` and record the word through
 * `searchMainAdapter.addSearchTag`. The adapter stays null until the hot-word request succeeds, so
 * the earlier paths must check for it first.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.dialog.search.SearchClickListener;
import com.galveria.talkart.dialog.search.SearchMainAdapter;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.view.activity.TalkartMainSearchActivity;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SearchClickListener so that SearchMainAdapter can report a tapped hot word back
 * through searchClickListener, which is given `this` in initData.
 */
public class SquareSearchPop extends PopupWindow implements SearchClickListener {


    /**
     * Host activity, used to inflate views, show toasts and launch the search screen; show() also
     * anchors the popup to its decor view.
     */
    public Activity context;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_editor_delete)
    ImageView ivEditorDelete;
    @BindView(R.id.rl_square_search)
    RelativeLayout rlSquareSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_square_menu_left)
    ImageView ivSquareMenuLeft;
    /**
     * Stays null until initData's request succeeds, and stays null for good if that request fails,
     * because onError does nothing.
     */
    SearchMainAdapter searchMainAdapter;
    /**
     * Holds the suggestion strings shown in lvSearch; each suggestion response clears it and
     * refills it, so old suggestions never build up.
     */
    ArrayAdapter<String> arrayAdapter;

    public View rootView;
    @BindView(R.id.lv_search)
    ListView lvSearch;


    public SquareSearchPop(Activity context) {
        this.context = context;
        // initPop must run before initData, because initData's success callback sets the adapter
        // on rvList, which is bound in initPop.
        initPop();
        initData();
    }

    private void initPop() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_square_search, null);
        // Fills every @BindView field and wires onViewClicked; using any of those fields before
        // this line would meet null.
        ButterKnife.bind(this, rootView);
        DensityUtils.applyFont(context, rootView);
        this.setContentView(rootView);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new BitmapDrawable());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false so their default handling still runs. Because of trim, input of only
                // spaces counts as empty and shows the toast. This path does not dismiss the
                // popup.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.makeText(context, "请输入搜索内容");
                    } else {
                        TalkartMainSearchActivity.start(context, searchText);
                        if (searchMainAdapter != null) {
                            searchMainAdapter.addSearchTag(searchText);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Each suggestion row uses the item_search_history layout, and its text goes into
        // tv_search_history_text.
        arrayAdapter = new ArrayAdapter<>(context, R.layout.item_search_history, R.id.tv_search_history_text);
        lvSearch.setAdapter(arrayAdapter);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion is searched and recorded just like an IME search, but it
                // also hides the list and closes the popup.
                final String text = arrayAdapter.getItem(position);
                TalkartMainSearchActivity.start(context, text);
                if (searchMainAdapter != null) {
                    searchMainAdapter.addSearchTag(text);
                }
                lvSearch.setVisibility(View.GONE);
                dismiss();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(context));
        ivEditorDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires textChanges, so after the debounce the empty value
                // reaches onNext and hides the suggestion list.
                etSearch.setText("");
            }
        });
        // skip(1) ignores the initial empty value emitted on subscription
        RxTextView.textChanges(etSearch).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // Empty text hides the suggestions instead of sending a request for an empty
                // title.
                if (charSequence.length() == 0) {
                    lvSearch.setVisibility(View.GONE);
                } else {
                    request(charSequence.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // The suggestion list starts hidden and first appears when a suggestion response arrives.
        lvSearch.setVisibility(View.GONE);
    }

    private void request(String search) {
        // FIRST_CACHE_THEN_REQUEST delivers any stored result to onCacheSuccess first and then the
        // network result to onSuccess, so the list can be filled twice for one query. The cache
        // key is fixed and does not depend on `search`, so the cached list shown is whatever
        // response was last stored under that key. The cache lifetime is 100000 ms.
        OkGo.<ArrayList<String>>post("https://www.gallery.example/").tag(this).cacheKey("search_hot").cacheTime(100000).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params("r", "mall/search/propose")
                .params("title", search).execute(new TalkartBaseCallback<ArrayList<String>>() {
            @Override
            public void onCacheSuccess(Response<ArrayList<String>> response) {
                super.onCacheSuccess(response);
                arrayAdapter.clear();
                arrayAdapter.addAll(response.body());
                lvSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public ArrayList<String> convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject jsonObject = new JSONObject(response.body().string());
                ArrayList<String> list = new ArrayList<>();
                // Only a response with state 1 is read; any other state returns an empty list,
                // which still clears the adapter and shows an empty list.
                if (jsonObject.optInt("state") == 1) {
                    JSONArray array = jsonObject.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                }
                return list;
            }

            @Override
            public void onSuccess(Response<ArrayList<String>> response) {
                // Same update as the cache path, so the network result replaces whatever the cache
                // showed.
                arrayAdapter.clear();
                arrayAdapter.addAll(response.body());
                lvSearch.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initData() {
        // GETs the hot words without parameters beyond `r`. The parsing rule matches request(): an
        // empty list is returned unless state is 1.
        OkGo.<List<String>>get("https://www.gallery.example/").tag(this).
                params("r", "mall/search/hotwords").execute(new TalkartBaseCallback<List<String>>() {
            @Override
            public void onSuccess(Response<List<String>> response) {
                // Creating the adapter here is what turns on addSearchTag in the listeners wired
                // by initPop.
                searchMainAdapter = new SearchMainAdapter(context, response.body(), SquareSearchPop.this);
                rvList.setAdapter(searchMainAdapter);
            }

            @Override
            public List<String> convertResponse(okhttp3.Response response) throws Throwable {
                String json = response.body().string();
                JSONObject jsonObject = new JSONObject(json);
                List<String> list = new ArrayList<>();
                if (jsonObject.optInt("state") == 1) {
                    JSONArray array = jsonObject.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                }
                return list;
            }

            @Override
            public void onError(Response<List<String>> response) {
            }
        });
    }

    public void show() {
        // Together with the MATCH_PARENT size set in initPop, this covers the activity window,
        // sliding in with AnimBottom.
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void searchClickListener(String text) {
        // Called only by searchMainAdapter, so the adapter exists whenever this runs. It records
        // the word, launches the search, then closes the popup.
        searchMainAdapter.addSearchTag(text);
        TalkartMainSearchActivity.start(context, text);
        dismiss();
    }

    /**
     * Close button, connected to iv_square_menu_left by the binding class through a debounced
     * click listener.
     */
    @OnClick(R.id.iv_square_menu_left)
    public void onViewClicked() {
        dismiss();
    }
}
