/*
 * Shows a search screen with two tag lists in staggered grids and a confirm button that opens
 * ObjectAllListActivity. The "action" extra selects the mode: when it equals
 * SEARCK_ACTION_PHOTO_ALBUM, initData also reads "fid" and requests that column's authors.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartSearchAdapter;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.HashMap;

public class TalkartSearchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Value of the "action" extra that makes initData read fid and load authors.
     */
    public static final String SEARCK_ACTION_PHOTO_ALBUM = "search_action_photo_album";

    private TextView tv_search_confirm;
    private EditText et_search_text;
    private RelativeLayout rl_back;
    private RecyclerView rv_search_new_label_recycler_view;
    private RecyclerView rv_search_me_label_recycler_view;

    /**
     * Overwritten in onCreate; equals is called on the constant, so a missing extra (null) just
     * skips the album branch.
     */
    private String action = "";
    private String fid = "";

    private int requestInfoAuthor = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkart_search);

        //获取从不同界面进行搜索的标志
        action = getIntent().getStringExtra("action");

        initView();
        initData();
    }

    private void initView() {
        tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_search_confirm.setOnClickListener(this);
        et_search_text = (EditText) findViewById(R.id.et_search_text);
        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the key to default handling, so an editor action does not
                // start a search; only the confirm button does.
                return false;
            }
        });
        //返回按钮
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        //创建瀑布流
        rv_search_new_label_recycler_view = (RecyclerView) findViewById(R.id.rv_search_new_label_recycler_view);
        // Hot tags use four columns, while the user's own tags below use a single column.
        rv_search_new_label_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        TalkartSearchAdapter adapter = new TalkartSearchAdapter(this, TalkartSearchAdapter.AUCTION_HOT_LABEL);
        rv_search_new_label_recycler_view.setAdapter(adapter);

        rv_search_me_label_recycler_view = (RecyclerView) findViewById(R.id.rv_search_me_label_recycler_view);

        rv_search_me_label_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        TalkartSearchAdapter meLabelAdapter = new TalkartSearchAdapter(this, TalkartSearchAdapter.AUCTION_ME_LABEL);
        rv_search_me_label_recycler_view.setAdapter(meLabelAdapter);

    }


    private void initData() {
        if (SEARCK_ACTION_PHOTO_ALBUM.equals(action)) {
            fid = getIntent().getStringExtra("fid");
            //获取该栏目下的作者
            getPhotoAuthor();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.rl_back:
                finish();
                break;

            //按标签进行搜索
            case R.id.tv_search_confirm:
                searchPhoto();
                break;
        }
    }

    //获取该栏目下的作者列表
    private void getPhotoAuthor() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("r", "default/person/myInfoAuthors");
            // The column id from the "fid" extra is sent as the uid parameter.
            params.put("uid", fid);

            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String json) {
                }

                @Override
                public void requestFailure() {

                }
            });
        }

    private void searchPhoto() {
        // Opens the object list in photo_album mode; the fid and author extras are fixed values,
        // not taken from et_search_text or the fid field.
        Intent intent = new Intent(TalkartSearchActivity.this, ObjectAllListActivity.class);
        intent.putExtra("action", "photo_album");
        intent.putExtra("fid", "351");
        intent.putExtra("author", "王子武");
        startActivity(intent);
    }
}
