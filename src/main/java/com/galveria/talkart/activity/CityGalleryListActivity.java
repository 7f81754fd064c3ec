/*
 * Lists the galleries of one city, given by the id and name extras, in a pull-to-refresh list that
 * loads from the server page by page. Pulling down reloads page 1 and replaces the rows; reaching
 * the last row fetches the current page and appends it, until an empty page clears isHasMore. The
 * shared page counter moves forward after each successful response. Tapping a row runs the
 * verification step before opening GalleryShowActivity, and the title's right button passes the
 * loaded rows to MapActivity.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class CityGalleryListActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, View.OnClickListener{
    public static final String ACTION_KEY_NAME = "name";
    public static final String ACTION_KEY_ID = "id";
    /**
     * These ids choose which response handler loadData attaches: replace the rows or append to
     * them.
     */
    protected static int REQUESTID_GALLERY_CITY_REFRESH = 1;
    protected static int REQUESTID_GALLERY_CITY_MORE = 2;

    private int requestIdGalleryCityRefresh;
    private int requestIdGalleryCityMore;

    private PullToRefreshListView ptrListView;
    private ListView listView;
    private TextView tvEmpty;

    private CityGalleryAdapter adapter;
    private ArrayList<HashMap<String, String>> list;

    /**
     * Next page to request: after a refresh loads page 1, this becomes 2.
     */
    private int page = 1;
    /**
     * Cleared when a load-more returns no rows; a successful refresh with rows sets it again.
     */
    private boolean isHasMore = true;

    /** 添加画廊 */
    private static final int REQUEST_CODE_ADD = 0;
    /** 修改画廊信息 */
    private static final int REQUEST_CODE_EDIT = 1;

    private String id;
    private String name;
    /**
     * Kept so that the map screen can show the same heading.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_gallery);

        final Intent intent = getIntent();
        // Without both extras the user is told the city info is missing and the screen finishes.
        if (!intent.hasExtra(ACTION_KEY_ID) || !intent.hasExtra(ACTION_KEY_NAME)) {
            ToastUtil.makeText(this, getTString(R.string.lack_cityinfos));
            finish();
        }
        id = intent.getStringExtra(ACTION_KEY_ID);
        name = intent.getStringExtra(ACTION_KEY_NAME);
        title = name + getTString(R.string.other_gallery);
        setTitle(name + getTString(R.string.other_gallery), true, "", true, "地图");
        // tvRight is the title's right-hand "map" button, set up by setTitle.
        tvRight.setOnClickListener(this);

        init();
    }

    private void init() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        listView = ptrListView.getRefreshableView();
        tvEmpty = (TextView) findViewById(android.R.id.empty);

        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnLastItemVisibleListener(this);
        ptrListView.setRefreshing(false);
        // Calls the refresh handler directly, so the first page is requested as soon as the screen
        // opens.
        onPullDownToRefresh(ptrListView); // PullToRefresh 2.1.1 (the served one) starts no refresh itself
        listView.setOnItemClickListener(this);

        list = new ArrayList<HashMap<String, String>>();
        adapter = new CityGalleryAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refresh always asks for page 1 explicitly; on success page++ moves the counter to 2 for
        // the next load-more.
        page = 1;
        loadData(CityGalleryListActivity.REQUESTID_GALLERY_CITY_REFRESH, id, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onLastItemVisible() {
        // Asks for the current page counter, for example page 2 right after a refresh.
        if (isHasMore)
            loadData(CityGalleryListActivity.REQUESTID_GALLERY_CITY_MORE, id, page);
    }

    private void loadData(int requestId, String cityId, int pageNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", "" + cityId);
        params.put("page", "" + pageNum);
        // The r parameter picks the server route; city and page are sent as strings.
        params.put("r", "default/set/galleryCity");

        if (requestId == CityGalleryListActivity.REQUESTID_GALLERY_CITY_REFRESH) {
            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String result) {
                    // Stops the refresh spinner before parsing, so it stops even when parsing
                    // fails.
                    ptrListView.onRefreshComplete();
                    try {
                        Bundle resultBundle = ResponseFactory.parseGalleryCityResult(result);
                        int state = resultBundle.getInt("state");
                        // State 1 means success; any other state shows the server's message and
                        // keeps the rows as they are.
                        if (state == 1) {
                            page++;
                            ArrayList<HashMap<String, String>> data =
                                    (ArrayList<HashMap<String, String>>) resultBundle.get("list");
                            if (data != null && data.size() > 0) {
                                // A refresh with rows turns paging back on, even after an earlier
                                // empty page.
                                isHasMore = true;
                                list.clear();
                                list.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty refresh keeps the old rows on screen and only shows a
                                // toast.
                                ToastUtil.makeText(CityGalleryListActivity.this, getTString(R.string.nodata));
                            }

                        } else {
                            String message = resultBundle.getString("message");
                            ToastUtil.makeText(CityGalleryListActivity.this, message);
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {
                    ptrListView.onRefreshComplete();
                }
            });
        } else if (requestId == CityGalleryListActivity.REQUESTID_GALLERY_CITY_MORE) {
            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String result) {
                    try {
                        Bundle resultBundle = ResponseFactory.parseGalleryCityResult(result);
                        int state = resultBundle.getInt("state");
                        if (state == 1) {
                            // page advances on every success, including an empty page.
                            page++;
                            ArrayList<HashMap<String, String>> data =
                                    (ArrayList<HashMap<String, String>>) resultBundle.get("list");
                            if (data != null && data.size() > 0) {
                                list.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page stops further load-more requests until the next
                                // refresh that returns rows.
                                isHasMore = false;
                                ToastUtil.makeText(CityGalleryListActivity.this, getTString(R.string.no_moredata));
                            }

                        } else {
                            String message = resultBundle.getString("message");
                            ToastUtil.makeText(CityGalleryListActivity.this, message);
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

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list == null || list.size() == 0)
            return;
        // The pull-to-refresh list counts its header row ahead of the data, so the first gallery
        // is at position 1.
        final HashMap<String, String> map = list.get(position - 1);

       // The gallery page opens only from the callback handed to the verification step.
       TalkartVerificationUtil.getInstance().verification(CityGalleryListActivity.this,
                new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        String galleryId = map.get("id");
                        String signature = "";
                        if (map.containsKey("signature")) {
                            signature = map.get("signature");
                        }
                         Intent intent = new Intent(CityGalleryListActivity.this, GalleryShowActivity.class);
                            // A gallery without a signature opens in the nearby mode, and one with
                            // a signature opens in the details mode.
                            if (signature == null || "".equals(signature)) {
                                intent.putExtra("action", "action_key_gallery_nearby");
                            } else {
                                intent.putExtra("action", "action_key_gallery_datails");
                            }
                            intent.putExtra("id", galleryId);
                            startActivity(intent);

                    }
                });
    }

    /**
     * Shares the activity's list object, so the activity calls notifyDataSetChanged after each
     * change to that list.
     */
    class CityGalleryAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> data;
        private Context context;
        private LayoutInflater inflater;

        public CityGalleryAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            HashMap<String, String> entitysMap = data.get(position);

            // Inflates a row and caches its views only when no recycled view is offered; recycled
            // rows reuse the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_gallery, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.ivPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_gallery_pic);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_gallery_name);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_gallery_address);
                holder.ivDivider = convertView.findViewById(R.id.iv_divider);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tvName.setText(entitysMap.get("name"));
            holder.tvAddress.setText(entitysMap.get("address"));
            holder.ivPic.setImageURI(Uri.parse(entitysMap.get("logo")));
            // The divider is hidden on the last row only, so no line shows under the final
            // gallery.
            if (position == data.size() - 1)
                holder.ivDivider.setVisibility(View.INVISIBLE);
            else
                holder.ivDivider.setVisibility(View.VISIBLE);

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView ivPic;
            TextView tvName;
            TextView tvAddress;
            View ivDivider;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("action_key", "action_key_nearby_gallery");
            // Sends the rows loaded so far, so the map shows only the pages already fetched.
            intent.putExtra("list", list);
            intent.putExtra("title", title);
            startActivity(intent);
        }

    }
}
