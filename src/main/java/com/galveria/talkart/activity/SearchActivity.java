/*
 * Search screen with one text box and five buttons, each searching the same text in a different
 * place. Each button's clicks are throttled to one per second and routed to onViewClick.
 * onViewClick trims the text and stops with a toast if it is empty. It then either sends a GET
 * request and opens a result screen, or hands the text straight to another activity. A TextWatcher
 * hides the delete icon's container while the box is empty. Results travel as Serializable list
 * extras, and an action_key tells SearchResultActivity which kind of result it holds.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    ImageView ivEditorDelete;
    private TextWatcher watcher;
    private String content;

    private int requestIdSearchFriend, requestIdSearchBuyer, requestIdRecord, requestIdGallery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        setTitle(R.string.search, true, R.string.back, false, -1);
        init();
    }

    private void init() {
        etSearch = (EditText) findViewById(R.id.et_search);
        ivEditorDelete = (ImageView) findViewById(R.id.iv_editor_delete);
        // throttleFirst passes the first click and ignores further clicks for one second, so a
        // double tap cannot send two requests; each subscription looks its view up again by id and
        // hands it to onViewClick.
        RxView.clicks(findViewById(R.id.iv_editor_delete)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick(findViewById(R.id.iv_editor_delete));
            }
        });
        RxView.clicks(findViewById(R.id.tv_search_buyer)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick(findViewById(R.id.tv_search_buyer));
            }
        });
        RxView.clicks(findViewById(R.id.tv_search_saller)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick(findViewById(R.id.tv_search_saller));
            }
        });
        RxView.clicks(findViewById(R.id.tv_search_friend)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick(findViewById(R.id.tv_search_friend));
            }
        });
        RxView.clicks(findViewById(R.id.tv_search_gallery)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick(findViewById(R.id.tv_search_gallery));
            }
        });
        RxView.clicks(findViewById(R.id.tv_search_conversation_record)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick(findViewById(R.id.tv_search_conversation_record));
            }
        });
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon's parent is hidden, not the icon itself, so the whole clear area
                // disappears while the box is empty.
                if (TextUtils.isEmpty(s.toString())) {
                    ((View) ivEditorDelete.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) ivEditorDelete.getParent()).setVisibility(View.VISIBLE);
                }
            }
        };
        etSearch.addTextChangedListener(watcher);
    }

    public void onViewClick(View v) {
        // content is a field that the reply callbacks read again, so when two searches overlap a
        // callback sees the text of the latest click.
        content = etSearch.getText().toString().trim();
        // This check runs before the switch, so tapping the delete icon on an empty box shows the
        // prompt instead of clearing.
        if(TextUtils.isEmpty(content)){
            ToastUtil.makeText(this,getString(R.string.please_input_content));
          return;
        }
        switch (v.getId()) {
            case R.id.iv_editor_delete://去除搜索框文本
                etSearch.getEditableText().clear();
                break;
            case R.id.tv_search_friend:
                // Friend search is sent only from inside the verification callback, once
                // TalkartVerificationUtil calls it.
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", UserInfoBean.getUserInfo(SearchActivity.this).getUid());
                        params.put("token", UserInfoBean.getUserInfo(SearchActivity.this).getToken());
                        params.put("name", content);
                        params.put("r", "default/friend/searchPersonal");
                        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                            @Override
                            public void requestSuccessful(String result) {
                                try {
                                    Bundle bundle = ResponseFactory.parseSearchAddFriend(result.toString());
                                    // State 1 with a non-empty list opens the result screen in
                                    // friend mode; state 1 with an empty or missing list shows a
                                    // not-found toast; any other state shows the server's message.
                                    if (bundle.getInt("state") == 1) {
                                        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable("list");
                                        if (list != null && list.size() != 0) {
                                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                                            intent.putExtra("action_key", "action_key_search_friend");
                                            intent.putExtra("list", list);
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.makeText(SearchActivity.this, "找不到此好友");
                                        }
                                    } else {
                                        ToastUtil.makeText(SearchActivity.this, bundle.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Network failures are ignored in every search on this screen; the
                            // user gets no message.
                            @Override
                            public void requestFailure() {

                            }
                        });

                    }
                });

                break;
            case R.id.tv_search_gallery:
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", UserInfoBean.getUserInfo(this).getUid());
                params.put("token", UserInfoBean.getUserInfo(this).getToken());
                params.put("name", content);
                params.put("r", "default/set/searchGallery");
                // Only the first page is requested; SearchGalleryActivity receives that page
                // together with the search text.
                params.put("page", "1");
                VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        try {
                            Bundle bundle = ResponseFactory.parseSearchGalleryResult(result);
                            if (bundle.getInt("state") == 1) {
                                ArrayList<Map<String, Object>> maps = (ArrayList<Map<String, Object>>)
                                        bundle.getSerializable("list");
                                if (maps != null && maps.size() > 0) {
                                    Intent intent = new Intent(SearchActivity.this, SearchGalleryActivity.class);
                                    intent.putExtra("list", maps);
                                    // content is read when the reply arrives, not when the request
                                    // was sent.
                                    intent.putExtra("content", content);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.makeText(SearchActivity.this, "没有找到相关内容");
                                }

                            } else {
                                String message = bundle.getString("message");
                                ToastUtil.makeText(SearchActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {

                    }
                });
                break;
            // No request is made; for any non-empty text this button always shows the no-results
            // toast.
            case R.id.tv_search_conversation_record:
                ToastUtil.makeText(this, "没有找到相关内容");
                break;
            case R.id.tv_search_saller:
                // Nothing is requested from here; only the trimmed text is passed on to
                // SearchSellerActivity.
                Intent sellerIntent = new Intent(this, SearchSellerActivity.class);
                sellerIntent.putExtra("content",content);
                startActivity(sellerIntent);
                break;
            case R.id.tv_search_buyer:
                HashMap<String, String> searchBuyerParams = new HashMap<>();
                searchBuyerParams.put("uid", UserInfoBean.getUserInfo(this).getUid());
                searchBuyerParams.put("token", UserInfoBean.getUserInfo(this).getToken());
                searchBuyerParams.put("name", content);
                // Buyer search uses the searchforFriend route and opens the same result screen as
                // friend search, told apart by action_key_search_buyer.
                searchBuyerParams.put("r", "default/set/searchforFriend");
                VolleyBaseHttp.getInstance().sendGetString(searchBuyerParams, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        try {
                            Bundle bundle = ResponseFactory.parseSearchBuyer(result);
                            // Same branching as friend search: a non-empty list opens the results,
                            // an empty one shows a not-found toast, and any other state shows the
                            // server message.
                            if (bundle.getInt("state") == 1) {
                                ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable("list");
                                if (list != null && list.size() > 0) {
                                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                                    intent.putExtra("action_key", "action_key_search_buyer");
                                    intent.putExtra("list", list);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.makeText(SearchActivity.this, "找不到相关买家");
                                }
                            } else {
                                String message = bundle.getString("message");
                                ToastUtil.makeText(SearchActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {

                    }
                });
                break;
        }
    }
}
