/*
 * Searches public chat groups by name on the server and lists them, with pull-down refresh and
 * paging when the list bottom is reached. loadData builds a GET request from the route, the stored
 * uid and token, the typed name and the gid cursor. A fresh load (false) replaces the list and a
 * load-more (true) appends to it. gid holds the "gid" of the last loaded row, and pull-down or the
 * search button reset it to "". isMore stops paging once a page comes back short or empty. Tapping
 * a row opens GroupSimpleDetailActivity with that group's fields.
 */
package com.galveria.talkart.hx.chatx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PublicGroupsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,PullToRefreshBase.OnLastItemVisibleListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    private GroupsAdapter adapter;
    private Button btn_query;
    private EditText query;
    private int mRequestId;
    private int mRequestId2;
    /**
     * Mirrors the search box on every keystroke but is only sent on the next loadData call; typing
     * alone never triggers a search.
     */
    private String name = "";
    /**
     * Paging cursor: empty asks for the first page, otherwise the gid of the last row already
     * shown.
     */
    private String gid = "";
    /**
     * Gates onLastItemVisible. A fresh load sets it back to true, and a short or empty page sets
     * it to false.
     */
    boolean isMore = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_public_groups);
        setTitle(R.string.group_public, true, R.string.back, false, R.string.publish);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnLastItemVisibleListener(this);
        // The inner ListView also carries the pull-to-refresh header, which is why item clicks
        // below subtract one from the position.
        lv = pullToRefreshListView.getRefreshableView();
        adapter = new GroupsAdapter(this);
        lv.setAdapter(adapter);
        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        query = (EditText) findViewById(R.id.query);
        ImageButton clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button's parent is made INVISIBLE rather than GONE, so the search row
                // keeps its layout when the text is empty.
                if (s.length() > 0) {

                    ((View) clearButton.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) clearButton.getParent()).setVisibility(View.INVISIBLE);
                }
                name = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first load runs with an empty name and cursor, i.e. the first page of all public
        // groups.
        loadData(false);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index shifted past the header row: tapping the first group arrives as i = 1 and
                // reads groupList[0].
                Map<String, String> map = (Map<String, String>) adapter.getItem(i - 1);
                Intent intent= new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class);
                intent.putExtra("group_id",map.get("group_id"));
                intent.putExtra("group_name",map.get("group_name"));
                intent.putExtra("group_logo",map.get("group_logo"));
                intent.putExtra("group_abstract",map.get("group_abstract"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLastItemVisible() {
        // Fires each time the last row scrolls into view. After an empty or short page isMore is
        // false, so no further requests go out.
        if(isMore){
            loadData(true);
        }
    }

    /**
     * Pull-up is ignored; paging happens only through onLastItemVisible.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Clears the cursor so the refresh fetches the first page again instead of continuing
        // after the old last row.
        gid = "";
        loadData(false);

    }

    private void loadData(boolean isLoadMore){
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("r", "default/chat/searchGroup");
        m.put("uid", UserInfoBean.getUserInfo(this).getUid());
        m.put("token", UserInfoBean.getUserInfo(this).getToken());
        m.put("name", name);
        m.put("gid", gid);
        // Load-more branch: appends to the current rows and never touches the refresh spinner.
        if(isLoadMore){
            VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String response) {
                    try {
                        Bundle result = ResponseFactory.hxGroupSearch(response);
                        // State 1 means success; any other state shows the server's "message" in a
                        // toast.
                        if (result.getInt("state") == 1) {
                            List<Map<String, Object>> list = (List<Map<String, Object>>)result.getSerializable("list");
                            if(list.size()!=0) {
                                adapter.groupList.addAll(list);
                                // Advances the cursor to the new last row. After two pages of 20
                                // rows, gid comes from groupList[39].
                                gid = (String)adapter.groupList.get(adapter.getCount()-1).get("gid");
                                adapter.notifyDataSetChanged();
                            }else{
                                // An empty page ends paging for this search until a fresh load
                                // sets isMore back to true.
                                isMore = false;
                                ToastUtil.makeText(PublicGroupsActivity.this,"没有更多群");
                            }
                        } else {
                            String msg = result.getString("message");
                            ToastUtil.makeText(PublicGroupsActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        }else{
            VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    // Reset before parsing, so a new search or pull-down reopens paging even if
                    // the previous search had run out.
                    isMore = true;
                    // Stops the spinner first, so it ends even when parsing throws or the state is
                    // not 1.
                    pullToRefreshListView.onRefreshComplete();
                    try {
                        Bundle result = ResponseFactory.hxGroupSearch(response);
                        if (result.getInt("state") == 1) {
                            if (adapter != null) {
                                // Cleared before adding, so a fresh load replaces the old rows
                                // instead of appending to them.
                                adapter.groupList.clear();
                                List<Map<String, Object>> list = (List<Map<String, Object>>)result.getSerializable("list");

                                if(list.size()!=0) {
                                    adapter.groupList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    gid = (String)adapter.groupList.get(adapter.getCount()-1).get("gid");
                                    // A page shorter than 20 rows is taken as the last one. For
                                    // example, 12 results set isMore to false and scrolling down
                                    // sends no load-more.
                                    if(list.size() < 20){
                                        isMore = false;
                                    }
                                }else{
                                    ToastUtil.makeText(PublicGroupsActivity.this,"没有群聊");
                                    isMore = false;
                                }
                            }
                        } else {
                            String msg = result.getString("message");
                            ToastUtil.makeText(PublicGroupsActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {
                    // Failure only stops the spinner; the rows, cursor and isMore keep their
                    // previous values.
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query:
                // Restarts the search from the first page using whatever name currently holds.
                gid = "";
                loadData(false);
                break;
            case R.id.search_clear:
                // Clearing the text fires onTextChanged, which empties name and hides the clear
                // button. The list is not reloaded until the next search or refresh.
                query.getText().clear();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the rows as string-keyed maps from the search response. groupList is public and is
     * filled directly by the loadData callbacks, which must call notifyDataSetChanged afterwards.
     */
    private class GroupsAdapter extends BaseAdapter {

        public List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
        private Context context;
        private LayoutInflater inflater;

        public GroupsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewholder holder = null;
            // Inflates a row only when nothing is recycled, and caches its child views in the tag
            // so reused rows skip findViewById.
            if (convertView == null) {
                holder = new viewholder();

                convertView = inflater.inflate(R.layout.row_group, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.name);
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
                holder.group_abstract=(TextView)convertView.findViewById(R.id.group_abstract);
                convertView.setTag(holder);
            } else {
                holder = (viewholder) convertView.getTag();
            }

            DensityUtils.applyFont(context, convertView);

            Map<String, Object> _group = (Map<String, Object>) getItem(position);

            String name = (String) _group.get("group_name");
            holder.tv_name.setText(name);

            String url = (String) _group.get("group_logo");
            // The logo string is parsed as a URI and handed to the SimpleDraweeView to load.
            holder.avatar.setImageURI(Uri.parse(url));

            String ab=(String)_group.get("group_abstract");
            holder.group_abstract.setText(ab);

            return convertView;
        }

        class viewholder {
            TextView tv_name;
            TextView group_abstract;
            SimpleDraweeView avatar;
        }
    }
}
