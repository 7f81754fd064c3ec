/*
 * Shows gallery search results and loads more pages as the user scrolls, then opens a gallery
 * after a verification step. The caller passes the first page in the "list" extra and the search
 * text in "content". Each time the last row becomes visible, the next page is requested with that
 * text and appended to the list the adapter already holds. The page counter is advanced before the
 * request and rolled back on any failure, so the next scroll retries the same page; an empty page
 * ends paging.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.SearchGalleryAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class SearchGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
PullToRefreshBase.OnLastItemVisibleListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_gallery);
        setTitle(R.string.search_gallery, true, R.string.back, false, -1);
        init();
    }

    /**
     * Owned by this activity and shared with the adapter; new pages are appended in place and then
     * announced with notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> list;
    private SearchGalleryAdapter adapter;
    /**
     * Number of the last page shown; the caller's list counts as page 1.
     */
    private int page = 1;
    /**
     * Becomes false once the server returns an empty page, and it never turns true again in this
     * screen.
     */
    private boolean hasMore = true;
    private String content;
    private ListView listView;
    private PullToRefreshListView ptrListView;

    private void init(){
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        ptrListView.setOnLastItemVisibleListener(this);
        listView = ptrListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        Intent intent = getIntent();
        list = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("list");
        content = intent.getStringExtra("content");
        // Without a list no adapter is set, so the screen stays empty.
        if(list != null){
            adapter = new SearchGalleryAdapter(this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one because the refreshable view reports a row ahead of the
        // data; tapping position 1 reads list index 0.
        HashMap<String, String> map = list.get(position - 1);
        final String gid = map.get("id");
        final String singture = map.get("signature");
        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                Intent intent = new Intent(SearchGalleryActivity.this,GalleryShowActivity.class);
                // A non-empty signature opens the gallery details action, and a null or empty one
                // opens the nearby action; the id is passed in both cases.
                if(singture != null && !"".equals(singture)){
                    intent.putExtra("action", "action_key_gallery_datails");
                }else{
                    intent.putExtra("action", "action_key_gallery_nearby");
                }
                intent.putExtra("id", gid);
                startActivity(intent);
            }
        });

    }

    private int requestIdGallery;
    @Override
    public void onLastItemVisible() {
        if(hasMore){
            // Example: the first scroll moves page from 1 to 2 and sends page=2; if that request
            // fails, page drops back to 1, so the next scroll asks for page 2 again.
            page += 1;
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", UserInfoBean.getUserInfo(SearchGalleryActivity.this).getUid());
            map.put("token", UserInfoBean.getUserInfo(SearchGalleryActivity.this).getToken());
            map.put("page", page + "");
            map.put("name", content);
            // The "r" parameter names the server route for the gallery search.
            map.put("r", "default/set/searchGallery");
            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String result) {
                    Bundle data = null;
                    try {
                        data = ResponseFactory.parseSearchGalleryResult(result);
                        int state = data.getInt("state");
                        if(state == 1){
                            ArrayList<HashMap<String,String>> idataList = (ArrayList<HashMap<String,String>>) data.getSerializable("list");
                            // A null or empty page counts as the end of the results; the counter
                            // is kept at the empty page, and later scrolls send nothing.
                            if(idataList != null && idataList.size() > 0){
                                list.addAll(idataList);
                                adapter.notifyDataSetChanged();
                            }else{
                                hasMore = false;
                                ToastUtil.makeText(SearchGalleryActivity.this, getString(R.string.no_moredata));
                            }
                        }else{
                            // Any state other than 1 is shown as the server's message and undoes
                            // the page increment.
                            String message = data.getString("message");
                            ToastUtil.makeText(SearchGalleryActivity.this, message);
                            page -= 1;
                        }

                    } catch (JSONException e) {
                        // A response that cannot be parsed also undoes the increment, so that page
                        // is retried.
                        e.printStackTrace();
                        page -= 1;
                    }
                }

                @Override
                public void requestFailure() {
                    // A network failure undoes the increment the same way.
                    page -= 1;
                }
            });
        }
    }
}
