/*
 * Edits a set of users shown as a grid of avatars followed by one add tile, in one of three modes
 * chosen by the intent's "action_key" extra. Blacklist and no-look modes fetch the current set on
 * open from default/person/getBlack or getLook. Tapping Complete posts the whole set as
 * comma-joined ids to blackMore or lookMore, and the screen finishes on success. Specify mode
 * makes no requests: it starts from the intent's "list" extra and returns the edited set to the
 * caller under the same key. datas is what the grid shows; the bubble on a tile removes a user,
 * and the add tile opens ChooseFriendsActivity, whose picks come back through onActivityResult.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动设置黑名单
 * 不看他的视频
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three mode keys are compared with the intent's "action_key" extra, which the intent must
     * carry, since onCreate calls equals on it directly.
     */
    public String ACTION_KEY_SPECIFY_BLACKLIST = "action_key_specify_blacklist"; // 指定黑名单

    public String ACTION_KEY_BLACKLIST = "action_key_blacklist"; // 黑名单

    public String ACTION_KEY_NO_LOOK = "action_key_no_look"; // 不看他的视频

    private String actionKey;
    private TextView tvDesc;// 介绍黑名单详情
    private BlackListAdapter adapter;
    /**
     * Shared by the adapter, getUserIds and the specify-mode result; every change to it is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<TalkartFriendBean> datas;// 所有要设置为黑名单的人
    private LayoutInflater inflater;
    private LinearLayout llContainer;
    private TextView tvComplete;// 完成按钮
    /**
     * Description text chosen per mode in onCreate and shown above the grid.
     */
    private String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_blacklist);
        Intent intent = getIntent();
        // init runs first because it finds tvDesc and seeds datas from the "list" extra. In
        // blacklist and no-look modes a non-empty server reply later replaces that seed.
        init();
        actionKey = intent.getStringExtra("action_key");
        if (actionKey.equals(ACTION_KEY_BLACKLIST)) {
            desc = getTString(R.string.blacklist);
            // The users argument is only read by the two save requests, so the fetch calls pass
            // "".
            loadData(REQUEST_ID_GET_BLACKLIST, "");
        } else if (actionKey.equals(ACTION_KEY_NO_LOOK)) {
            desc = getTString(R.string.nolook);
            loadData(REQUEST_ID_GET_NOLOOK, "");
        } else if (actionKey.equals(ACTION_KEY_SPECIFY_BLACKLIST)) {
            desc = getTString(R.string.blacklist_specify);
        }

        tvDesc.setText(desc);
        // init already made this activity the click listener of tv_title_right; setTitle only
        // changes its text and visibility, so the Complete tap still reaches onClick.
        setTitle(R.string.painter_blacklist, true, R.string.back, true, R.string.complete);
    }

    private void init() {
        inflater = LayoutInflater.from(this);
        llContainer = (LinearLayout) findViewById(R.id.layout_blacklist_container);
        tvComplete = (TextView) findViewById(R.id.tv_title_right);
        tvDesc = (TextView) findViewById(R.id.tv_blacklist_desc);
        tvComplete.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        datas = new ArrayList<TalkartFriendBean>();
        adapter = new BlackListAdapter();

        // A missing or empty "list" extra leaves datas empty, so only the add tile shows.
        ArrayList<TalkartFriendBean> list = (ArrayList<TalkartFriendBean>) getIntent().getSerializableExtra("list");
        if (list != null && list.size() != 0) {
            datas.addAll(list);
        }
        gridView.setAdapter(adapter);
        // The column count depends on screen width; see getGridFitColumn.
        gridView.setNumColumns(getGridFitColumn());
    }

    /**
     * Sends uid and token on every call, then picks endpoint and HTTP method from id: the fetch
     * ids use GET, the save ids POST the users string. Every requestFailure callback is empty, so
     * a network error leaves the screen unchanged with no message.
     */
    private void loadData(int id, final String users) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        if (id == REQUEST_ID_GET_BLACKLIST) {
            params.put("r", "default/person/getBlack");
            VolleyBaseHttp.getInstance().sendGetString(params,  new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String jsonStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            ArrayList<TalkartFriendBean> list = jsonToBean(jsonArray);
                            // An empty or missing list in a successful reply leaves datas as it
                            // was, so any seed from the intent stays on screen.
                            if (list != null && list.size() > 0) {
                                datas.clear();
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A state other than 1 shows the server's own message.
                            String message = jsonObject.optString("message");
                            ToastUtil.makeTextError(BlackListActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        } else if (id == REQUEST_ID_GET_NOLOOK) {
            params.put("r", "default/person/getLook");
            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String jsonStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            ArrayList<TalkartFriendBean> list = jsonToBean(jsonArray);
                            if (list != null && list.size() > 0) {
                                datas.clear();
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            String message = jsonObject.optString("message");
                            ToastUtil.makeTextError(BlackListActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        } else if (id == REQUEST_ID_BLACK_MORE) {
            // users holds the comma-joined uids from getUserIds.
            params.put("r", "default/person/blackMore");
            params.put("users", users);
            VolleyBaseHttp.getInstance().sendPostString(params,  new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String jsonStr) {
                    try {
                        Bundle bundle = ResponseFactory.parseBlackMoreResult(jsonStr);
                        int state = bundle.getInt("state");
                        if (state == 1) {
                            // On success the screen closes, so the caller sees no further change
                            // here.
                            ToastUtil.makeTextSuccess(BlackListActivity.this, getTString(R.string.set_success));
                            finish();
                        } else {
                            String message = bundle.getString("message");
                            ToastUtil.makeTextError(BlackListActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        } else if (id == REQUEST_ID_NO_LOOKMORE) {
            // Same flow as the blacklist save, but with the no-look endpoint and parser.
            params.put("users", users);
            params.put("r", "default/person/lookMore");
            VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String jsonStr) {
                    try {
                        Bundle bundle = ResponseFactory.parseNoLookMoreResult(jsonStr);
                        int state = bundle.getInt("state");
                        if (state == 1) {
                            ToastUtil.makeTextSuccess(BlackListActivity.this, getTString(R.string.set_success));
                            finish();
                        } else {
                            String message = bundle.getString("message");
                            ToastUtil.makeTextError(BlackListActivity.this, message);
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

    /**
     * Maps each element's id, nickname and logo to uid, nick name and picture. A null or empty
     * array yields an empty list, never null, and optString turns missing keys into "".
     */
    private ArrayList<TalkartFriendBean> jsonToBean(JSONArray jsonArray) {
        ArrayList<TalkartFriendBean> list = new ArrayList<TalkartFriendBean>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                TalkartFriendBean bean = new TalkartFriendBean();
                JSONObject object = jsonArray.optJSONObject(i);
                bean.setUid(object.optString("id"));
                bean.setNickName(object.optString("nickname"));
                bean.setPic(object.optString("logo"));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Counts how many 65dp tiles with 10dp gaps fit in the screen width less 40dp. The loop below
     * tests k tiles as 65k + (10k - 1) px against the room left.
     */
    private int getGridFitColumn() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int filterViewWidth = DensityUtils.dip2px(this, 65);
        int filterViewSubX = DensityUtils.dip2px(this, 10);

        int repeat = 0;
        int fitColumn = 0;
        // For example, if the values come out as 65, 10 and 40 px on a 480 px screen, the room is
        // 440. Five tiles need 374 and fit; six need 449 and do not, so the result is 5. If even
        // one tile does not fit, the result is 0.
        while ((filterViewWidth * (repeat + 1)) + (filterViewSubX * (repeat + 1) - 1) <= screenWidth - DensityUtils.dip2px(this, 40)) {
            repeat++;
            fitColumn = repeat;
        }
        return fitColumn;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right button (Complete) is handled.
        if (v.getId() == R.id.tv_title_right) {
            if (actionKey.equals(ACTION_KEY_BLACKLIST)) {
                loadData(REQUEST_ID_BLACK_MORE, getUserIds());
            } else if (actionKey.equals(ACTION_KEY_NO_LOOK)) {
                loadData(REQUEST_ID_NO_LOOKMORE, getUserIds());
            } else if (actionKey.equals(ACTION_KEY_SPECIFY_BLACKLIST)) {
                // Specify mode needs at least one user; otherwise it shows a toast and stays open.
                if (datas != null && datas.size() != 0) {
                    Intent intent = new Intent();
                    // Returned under "list", the same key init reads, so a caller can pass the
                    // result back in to reopen with that set.
                    intent.putExtra("list", datas);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.makeText(this, getTString(R.string.no_seclects));
                }
            }

        }
    }

    /**
     * Joins uids with commas and no trailing separator: uids 12, 34 and 56 give "12,34,56", and an
     * empty set gives "".
     */
    private String getUserIds() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(datas.get(i).getUid());
        }
        return sb.toString();
    }

    /**
     * Request code for the friend chooser, matched in onActivityResult.
     */
    protected final int REQUEST_CODE_ADD_BLACK = 6200;

    /**
     * The ids 1 to 4 only select a branch in loadData; they are never sent to the server.
     */
    protected final int REQUEST_ID_GET_BLACKLIST = 1;

    protected final int REQUEST_ID_GET_NOLOOK = 2;

    protected final int REQUEST_ID_BLACK_MORE = 3;

    protected final int REQUEST_ID_NO_LOOKMORE = 4;

    class BlackListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the trailing add tile.
            return datas.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; nothing here reads the item.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Views are recycled, so both branches below set all four pieces of visibility (bubble
            // parent, select parent, header, name) so nothing carries over from another cell.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_blacklist, null);
                holder = new ViewHolder();
                holder.ivBubble = (ImageView) convertView.findViewById(R.id.btn_bubble);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.ivHeader = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions below datas.size() are user tiles; the one past the end is the add tile.
            if (position < datas.size()) {
                ((View) holder.ivBubble.getParent()).setVisibility(View.VISIBLE);
                ((View) holder.iv_select.getParent()).setVisibility(View.GONE);
                holder.ivHeader.setVisibility(View.VISIBLE);
                holder.ivBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time; notifyDataSetChanged rebinds every
                        // cell, so the remaining tiles get fresh positions.
                        datas.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                // Clears any listener left on a recycled header view.
                holder.ivHeader.setOnClickListener(null);
                holder.ivHeader.setImageURI(Uri.parse(datas.get(position).getPic()));
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(datas.get(position).getNickName());
            } else {
                // 添加按钮
                ((View) holder.ivBubble.getParent()).setVisibility(View.GONE);
                holder.ivHeader.setVisibility(View.GONE);
                ((View) holder.iv_select.getParent()).setVisibility(View.VISIBLE);
                holder.iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the uids already in the set to the chooser.
                        ArrayList<String> selectedId = new ArrayList<String>();
                        for (int i = 0; i < datas.size(); i++) {
                            selectedId.add(datas.get(i).getUid());
                        }
                        ChooseFriendsActivity.startActivity(BlackListActivity.this, REQUEST_CODE_ADD_BLACK, "action_key_add_number", false, false, false, selectedId);
                    }
                });
                holder.tvName.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivBubble;
            ImageView iv_select;
            SimpleDraweeView ivHeader;
            TextView tvName;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_ADD_BLACK is handled. The chosen friends come back
        // under "friend_list" and are appended after the existing entries.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BLACK) {
                if (data != null) {
                    ArrayList<TalkartFriendBean> list = (ArrayList<TalkartFriendBean>) data.getSerializableExtra("friend_list");
                    if (list != null && list.size() > 0) {
                        datas.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
