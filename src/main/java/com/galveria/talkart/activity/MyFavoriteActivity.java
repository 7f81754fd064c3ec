/*
 * Shows the signed-in user's favorited works in a pull-to-refresh list and lets the user act on
 * each entry. One Handler receives numbered messages for praise, comment, reply, collect,
 * complaint, share, link copy and comment deletion. Most branches first store the row index in the
 * shared position field, which later network callbacks and onActivityResult read back. Pages come
 * through VolleyBaseHttp: a pull-down reloads from page 1 and replaces the rows, and reaching the
 * last row appends the next page while isEndMore is set. Long-pressing a row asks for
 * confirmation, then removes the favorite on the server and locally; child screens report back
 * through onActivityResult, which patches the affected row.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.MyCollectAdapter;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Registers itself on its own PullToRefreshListView for pull-down reloads and last-row visibility,
 * so both paging entry points land in this class.
 */
public class MyFavoriteActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    private PullToRefreshListView ptrListView;
    private ListView listView;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on pull-down and grows by one
     * after each response with state 1. After the first load it is 2, so the next scroll to the
     * end asks for page "2".
     */
    private int page = 1;
    private MyCollectAdapter adapter;
    private Handler handler;
    /**
     * Row data handed to MyCollectAdapter. It is changed in place (cleared, appended, edited) and
     * then notifyDataSetChanged is called, so this field must keep pointing at the instance the
     * adapter was given.
     */
    private ArrayList<Map<String, Object>> list;
    /**
     * fromId, fromName, toId and toName hold the sender and recipient of the comment being
     * written. sendCommentDialog fills them, and sendComment copies them into the local reply
     * entry on success.
     */
    private String fromId = "";
    private String fromName = "";
    private String toId = "";
    private String toName = "";
    private int type;
    /**
     * Index in list of the row last acted on. Each handler branch sets it before a request or
     * child screen starts, and sendComment, sendDelComment and onActivityResult read it later, so
     * those results apply to whichever row was selected last.
     */
    private int position;
    /**
     * Index of the row picked by the last long press, already shifted past the list header;
     * sendDelCollect removes this index on success.
     */
    private int deletePosition;
    /**
     * Id from the last comment, reply or delete-comment message. sendDelComment matches comment
     * entries against this field, not against its own argument.
     */
    private String commentId;
    private String imageUrl;
    /**
     * Request code for ObjectShowActivity; its result may carry an updated row that setAdapterData
     * swaps in.
     */
    private int ACTIVITY_REQUEST_CODE_UPDATE = 1502;
    /**
     * Trimmed text from the reply box; empty text is rejected before any request is sent.
     */
    private String commentContent = "";
    private String collectNum;
    private PopupWindow del_comment_pw;
    /**
     * Set to true when a page with state 1 comes back, and back to false when that page is empty.
     * It starts false, so onLastItemVisible requests nothing until a first page has loaded.
     */
    private boolean isEndMore;
    private ArrayList<FriendBean> selectPer;
    /**
     * Request code for the contact picker opened by handler message 7.
     */
    public final static int REQUEST_CODE_CHOISE_CONTACT = 100;
    private PopupWindow reply_pw;
    private int requestIdMyFavorite;
    private int requestIdNextPage;
    private int requestIdDelCollect;
    private int requestIdDelComment;
    private int collectRequestId;
    private int supportRequestId;
    private int sendCommentRequestId;
    protected static final int REQUEST_DEL_COMMENT = 6;
    protected static final int REQUEST_PICTURE_COLLECT_DEL_PARAM = 7;
    /**
     * Request code for ComplaintReasonActivity. onActivityResult tests it before the other codes,
     * so any OK result with code 0 takes the complaint branch.
     */
    protected static final int REQUEST_CODE_FOR_REFRESH = 0;
    protected static final int REQUEST_CODE_MY_FAVORITE = 0;
    /**
     * Created on the first long press and reused afterwards.
     */
    TalkartAlertDialog cancelFavoriteDialog;
    /**
     * Built in onCreate so that handler message 4 and the contact-picker result in
     * onActivityResult use the same instance.
     */
    ShareDialog shareDialog;

    /**
     * Sets the layout and title before init, because init looks up the list view and starts the
     * first page request. Listeners are attached last, once listView exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_favorite);
        setTitle(R.string.my_favorite, true, R.string.back, false, -1);
        shareDialog = new ShareDialog(this);
        init();
        initListener();
    }

    /**
     * Wires taps to open the detail screen and long presses to the unfavorite confirmation.
     */
    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView wraps the adapter with header rows, so the item is read
                // through HeaderViewListAdapter, whose getItem already skips the header offset.
                HeaderViewListAdapter headListAdapter = (HeaderViewListAdapter) parent.getAdapter();
                Map<String, Object> map = (Map<String, Object>) headListAdapter.getItem(position);
                String photoId = map.get("id").toString();
                String action = map.get("type").toString();
                // Opens the detail screen with the row id and type; its result comes back under
                // ACTIVITY_REQUEST_CODE_UPDATE.
                Intent intent = new Intent(MyFavoriteActivity.this, ObjectShowActivity.class);
                intent.putExtra("key_id", photoId);
                intent.putExtra("action", action);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_UPDATE);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position_long, long id) {
                // Long-click positions count one header row, so position 1 maps to list index 0.
                deletePosition = position_long - 1;
                // Presses past the end of the data are ignored; returning true marks the long
                // press as consumed in every case.
                if (list == null || list.size() - 1 < deletePosition) {
                    return true;
                }
                // The id is read now and captured by the dialog, while the row index stays in
                // deletePosition for removal after the server confirms.
                final String id_fromMap = (String) list.get(deletePosition).get("id");
                cancelFavorite(id_fromMap);
                return true;
            }
        });
    }

    /**
     * Shows a two-button confirmation. The dialog and its buttons are built only once, but the
     * click callback is replaced on every call, so it deletes the id of the current press rather
     * than the first one.
     */
    private void cancelFavorite(final String id) {
        if (cancelFavoriteDialog == null) {
            cancelFavoriteDialog = new TalkartAlertDialog(this);
            cancelFavoriteDialog.setContent("不再收藏作品");
            TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
            talkartAlertButton1.setText("取消收藏");
            TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
            talkartAlertButton2.setText("一会再说");
            cancelFavoriteDialog.setButtons(talkartAlertButton1, talkartAlertButton2);
        }
        cancelFavoriteDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                // Index 0 is the first button passed to setButtons; any other choice only closes
                // the dialog.
                if (which == 0) {
                    deleteFavorite(id);
                }
                cancelFavoriteDialog.dismiss();
            }
        });
        cancelFavoriteDialog.show();
    }

    /**
     * Binds the list, builds the message handler, attaches the adapter together with that handler
     * and fires the page 1 request.
     */
    private void init() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        listView = ptrListView.getRefreshableView();
        list = new ArrayList<>();
        // Each message carries a numeric what code and a Bundle. Most branches record position
        // first because the outcome arrives later, in a network callback or in onActivityResult.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    // Praise: the id and type from the bundle are sent as strings; type and
                    // position are also kept in fields.
                    case 0:
                        int id = msg.getData().getInt("id");
                        type = msg.getData().getInt("type");
                        position = msg.getData().getInt("position");
                        sendSupport(String.valueOf(id), String.valueOf(type));
                        break;
                    // Opens a comment box for the item with no reply hint. The fid value read here
                    // is not used, so the comment goes out with an empty fid.
                    case 1:
                        commentId = bundle.getString("id");
                        bundle.getString("fid");
                        position = bundle.getInt("position");
                        sendCommentDialog(commentId, "", "");
                        break;
                    // Reply: like case 1, but it passes the target name and fid, so the box shows
                    // a reply hint and the request carries the fid.
                    case 20:
                        commentId = bundle.getString("id");
                        String fid = bundle.getString("fid");
                        position = bundle.getInt("position");
                        toName = bundle.getString("to_name");
                        sendCommentDialog(commentId, toName, fid);
                        break;
                    // Sends a collect request for the row's id.
                    case 6:
                        position = bundle.getInt("position");
                        sendCollect(list.get(position).get("id").toString());
                        break;
                    // Opens the complaint screen with the row id and author; its OK result updates
                    // the complaint fields in onActivityResult.
                    case 5:
                        position = bundle.getInt("position");
                        Intent intent = new Intent(MyFavoriteActivity.this, ComplaintReasonActivity.class);
                        intent.putExtra("id", list.get(position).get("id").toString());
                        intent.putExtra("userId", list.get(position).get("user_id").toString());
                        startActivityForResult(intent, REQUEST_CODE_FOR_REFRESH);
                        break;
                    // Opens a single-choice friend picker that may also show groups.
                    case 7:
                        position = bundle.getInt("position");
                        Intent intent1 = new Intent(MyFavoriteActivity.this, ChoosePaintFriendsActivity.class);
                        intent1.putExtra("action", "action_key_choose_paint_friend");
                        intent1.putExtra("aciont_key_option", "action_key_choice_single");
                        intent1.putExtra("action_key_show_group", true);
                        startActivityForResult(intent1, REQUEST_CODE_CHOISE_CONTACT);
                        break;
                    // Hands the whole row map to the share dialog.
                    case 4:
                        position = bundle.getInt("position");
                        Map<String, Object> data = list.get(position);
                        shareDialog.setData(data);
                        shareDialog.show();
                        break;
                    // Copies a share link built from the row id to the clipboard.
                    case 21:
                        position = bundle.getInt("position");
                        String shareId = "" + list.get(position).get("id");
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText("https://www.share-site.example/?r=default/share/index&id="
                                + shareId + "&type=1");
                        break;
                    // Asks for confirmation before deleting a comment; the id stays in commentId
                    // for sendDelComment.
                    case 22:
                        commentId = bundle.getString("id");
                        position = bundle.getInt("position");
                        showDelCommentDialog(commentId);
                        break;
                    // Only closes the progress indicator.
                    case 11:
                        dismissProgress();
                        break;
                }
            }
        };
        adapter = new MyCollectAdapter(this, list, handler);
        listView.setAdapter(adapter);
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnLastItemVisibleListener(this);
        // The first load always asks for page "1".
        sendMyFavorite(page + "");
    }

    /**
     * Thin wrapper; the row leaves the list only when sendDelCollect sees state 1.
     */
    private void deleteFavorite(final String id) {
        sendDelCollect(id);
    }

    /**
     * Loads one page of favorites and replaces all rows with it; the argument is the page number
     * as text. onRefreshComplete runs on both success and failure, so the pull indicator never
     * keeps spinning.
     */
    private void sendMyFavorite(String report) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/myCollect");
        params.put("page", report);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {
                ptrListView.onRefreshComplete();
                try {
                    Bundle bundle = ResponseFactory.parseSquareResult(body);
                    int state = bundle.getInt("state");
                    // State 1 advances page. For example, page "1" with 10 rows leaves list
                    // holding those 10 rows and page at 2. An empty page keeps the old rows, shows
                    // the no-data toast and turns further loading off.
                    if(state==1) {
                        isEndMore = true;
                        page = page + 1;
                        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) bundle.get("list");
                        if (list != null && list.size() > 0) {
                            // Clearing and refilling instead of assigning a new list keeps the
                            // adapter's reference valid.
                            MyFavoriteActivity.this.list.clear();
                            MyFavoriteActivity.this.list.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.makeText(MyFavoriteActivity.this, getString(R.string.nodata));
                            isEndMore = false;
                        }
                    }else {
                        String message = bundle.getString("message");
                        ToastUtil.makeText(MyFavoriteActivity.this,message);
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
    }

    /**
     * Same request as sendMyFavorite, but rows are appended instead of replaced, and refresh is
     * never ended because a scroll triggers it, not a pull. After two pages of 10 rows, list holds
     * 20 rows and page is 3. An empty reply sets isEndMore to false, so scrolling to the end sends
     * nothing until a pull-down reload succeeds.
     */
    private void sendMyFavoriteNext(String report) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/myCollect");
        params.put("page", report);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {
                try {
                    Bundle bundle = ResponseFactory.parseSquareResult(body);
                    int state = bundle.getInt("state");
                    if(state==1) {
                        isEndMore = true;
                        page = page + 1;
                        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) bundle.get("list");
                        if (list != null && list.size() > 0) {
                            MyFavoriteActivity.this.list.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.makeText(MyFavoriteActivity.this, getString(R.string.no_moredata));
                            isEndMore = false;
                        }
                    }else {
                        String message = bundle.getString("message");
                        ToastUtil.makeText(MyFavoriteActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure leaves page and isEndMore unchanged, so the next time the last row becomes
            // visible the same page is requested again.
            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Sends a praise for one item; the parsed state is read but the row is not updated locally.
     */
    private void sendSupport(String id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/picture/praise");
        params.put("id", id);
        params.put("type", type);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {
                try {
                    Bundle bundle = ResponseFactory.parseSupportResult(body);
                    bundle.getInt("state");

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
     * Sends a collect request; its response is not read.
     */
    private void sendCollect(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/picture/collect");
        params.put("id", id);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {

            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Posts the comment. On state 1 it builds a local entry from the id the server returned plus
     * the sender and recipient fields set by sendCommentDialog, so the row updates without a
     * reload.
     */
    private void sendComment(String id, String fid, final String commentContent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/picture/comment");
        params.put("id", id);
        params.put("content", commentContent);
        params.put("fid", fid);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {
                try {
                    Bundle bundle = ResponseFactory.parseSendComment(body);
                    int state = (int) bundle.getInt("state");
                    if(state==1) {
                        String commentId = bundle.getString("id");
                        Map<String, Object> replyData = new HashMap<>();
                        replyData.put("id", commentId);
                        replyData.put("from_id", fromId);
                        replyData.put("from_name", fromName);
                        replyData.put("to_id", toId);
                        replyData.put("to_name", toName);
                        replyData.put("content", commentContent);
                        // The new entry goes to the front of the row's "commect_list", and the
                        // same list is also stored under "comment". comment_number is parsed from
                        // its text form and stored back as an Integer, so "3" becomes 4.
                        ArrayList<Map<String, Object>> commectList = (ArrayList<Map<String, Object>>) list.get(position).get("commect_list");
                        commectList.add(0, replyData);
                        int commentNum = Integer.parseInt(list.get(position).get("comment_number").toString());
                        commentNum++;
                        list.get(position).put("comment", commectList);
                        list.get(position).put("comment_number", commentNum);
                        adapter.notifyDataSetChanged();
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
     * Deletes a comment by id. On success it removes, from the row at position, the first entry
     * whose id equals the commentId field and lowers comment_number by one, for example 5 to 4.
     */
    private void sendDelComment(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/deleteComment");
        params.put("id", id);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {
                try {
                    Bundle bundle = ResponseFactory.parseDeleteComment(body);
                    int state = bundle.getInt("state");
                    if(state==1) {
                    int commentNum;
                    ArrayList<Map<String, Object>> commentList;
                        commentList = (ArrayList<Map<String, Object>>) list.get(position).get("commect_list");
                        // If the row has no comment entries, the count is left as it is, but the
                        // success toast still shows.
                        if (commentList != null && commentList.size() > 0) {
                            for (Map<String, Object> map : commentList) {
                                String idFromMap = (String) map.get("id");
                                if (commentId.equals(idFromMap)) {
                                    commentList.remove(map);
                                    break;
                                }
                            }
                            // The count is lowered once the list is non-empty, whether or not an
                            // entry matched commentId.
                            commentNum = Integer.valueOf(list.get(position).get("comment_number").toString());
                            list.get(position).put("comment_number", commentNum - 1);
                        }
                    adapter.notifyDataSetChanged();
                    ToastUtil.makeTextSuccess(MyFavoriteActivity.this, getString(R.string.hasdeleted));
                } else {
                    String message = bundle.getString("message");
                    ToastUtil.makeText(MyFavoriteActivity.this, message);
                }
            } catch (
                    JSONException e)

            {
                e.printStackTrace();
            }

        }

            @Override
            public void requestFailure() {
            }
        });
    }

    /**
     * Removes the favorite on the server. Only on state 1 is the row at deletePosition dropped
     * locally; otherwise an error toast asks the user to try again.
     */
    private void sendDelCollect(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/picture/collectDel");
        params.put("id", id);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String body) {
                try {
                    Bundle bundle = ResponseFactory.parseCollectDel(body);
                    int state = (int) bundle.getInt("state");
                    if(state==1) {
                        list.remove(deletePosition);
                        adapter.notifyDataSetChanged();
                    }else{
                            ToastUtil.makeTextError(MyFavoriteActivity.this, getString(R.string.operate_fail_and_reoperate));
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
     * Works as a toggle: a popup already showing is closed; otherwise a new full-screen popup is
     * inflated each time and shown from the bottom. Confirm calls sendDelComment with the id and
     * closes the popup.
     */
    private void showDelCommentDialog(final String id) {
        if (del_comment_pw != null && del_comment_pw.isShowing()) {
            del_comment_pw.dismiss();
        } else {
            View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_comment, null);
            del_comment_pw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button btn_take_photo = (Button) popupView.findViewById(R.id.btn_del);
            Button btn_pick_photo = (Button) popupView.findViewById(R.id.btn_cancel);
            //取消按钮
            btn_pick_photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //销毁弹出框
                    del_comment_pw.dismiss();
                }
            });
            //设置按钮监听
            btn_take_photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendDelComment(id);
                    del_comment_pw.dismiss();
                }
            });
            //设置外部可点击
            del_comment_pw.setOutsideTouchable(true);
            del_comment_pw.setFocusable(true);
            // 点击外部关闭
            popupView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int height = popupView.findViewById(R.id.layout_popup).getTop();
                    int y = (int) event.getY();
                    if (y < height) {
                        del_comment_pw.dismiss();
                    }
                    return true;
                }
            });
            del_comment_pw.setBackgroundDrawable(new BitmapDrawable());
            //设置动画
            del_comment_pw.setAnimationStyle(R.style.AnimBottom);
            //在底部显示
            del_comment_pw.showAtLocation(MyFavoriteActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same toggle as the delete popup, for the comment box. Before showing, it fills fromId and
     * fromName from the current user and toId and toName from the arguments, so the success
     * callback in sendComment can build the local entry.
     */
    private void sendCommentDialog(final String commentId, String toName, String fid) {
        if (reply_pw != null && reply_pw.isShowing()) {
            reply_pw.dismiss();
        } else {
            View popupView = LayoutInflater.from(this).inflate(R.layout.reply_pop_window, null);
            reply_pw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            reply_pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            final EditText et_replyInput = (EditText) popupView.findViewById(R.id.et_input);
            final InputMethodManager imm = (InputMethodManager) et_replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard so that it opens along with the popup.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Button btn_send = (Button) popupView.findViewById(R.id.btn_send);
            fromId = UserInfoBean.getUserInfo(this).getUid();
            fromName = UserInfoBean.getUserInfo(this).getNickname();
            toId = fid;
            this.toName = toName;
            // The "<me> reply <name>" hint is set only when fid or the name is non-empty; case 1
            // passes both empty, so the layout's own hint stays.
            if (!TextUtils.isEmpty(fid) || !TextUtils.isEmpty(this.toName)) {
                String replyHint = fromName + getString(R.string.reply) + this.toName;
                et_replyInput.setHint(replyHint);
            }
            //发送按钮
            btn_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    commentContent = et_replyInput.getText().toString().trim();
                    if (TextUtils.isEmpty(commentContent)) {
                        ToastUtil.makeText(MyFavoriteActivity.this, getString(R.string.content_isnotempty));
                        return;
                    }
                    //发送评论
                    sendComment(commentId, fid, commentContent);
                    //销毁弹出框
                    reply_pw.dismiss();
                }
            });
            //表情点击
            final Button bt_comment_expression = (Button) popupView.findViewById(R.id.bt_comment_expression);
            final LinearLayout ll_square_smileLayout = (LinearLayout) popupView.findViewById(R.id.ll_square_smile);
            ViewPager vp_square_smile = (ViewPager) popupView.findViewById(R.id.vp_square_smile);
            LinearLayout ll_square_smile_index = (LinearLayout) popupView.findViewById(R.id.ll_square_smile_index);
            // Switches between the emoji panel and the keyboard, swapping the button icon each
            // time.
            bt_comment_expression.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_square_smileLayout.getVisibility() == View.GONE) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        ll_square_smileLayout.setVisibility(View.VISIBLE);
                        bt_comment_expression.setBackgroundResource(R.drawable.jianpan);
                    } else {
                        ll_square_smileLayout.setVisibility(View.GONE);
                        bt_comment_expression.setBackgroundResource(R.drawable.biaoqing);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            //表情滑动部分
            ExpressionPagerData expressionPagerData = new ExpressionPagerData(this, et_replyInput, 15);
            List<View> listData = expressionPagerData.getSmile();
            ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(listData);
            vp_square_smile.setAdapter(expressionPagerAdapter);
            MySmileGroupOnPageChangeListener listener = new MySmileGroupOnPageChangeListener(expressionPagerData.setSmileIndex(ll_square_smile_index, vp_square_smile), this);
            vp_square_smile.setOnPageChangeListener(listener);
            //设置外部可点击
            reply_pw.setOutsideTouchable(true);
            reply_pw.setFocusable(true);
            // 点击外部关闭
            popupView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int height = popupView.findViewById(R.id.ll_reply_input).getTop();
                    int y = (int) event.getY();
                    if (y < height) {
                        reply_pw.dismiss();
                    }
                    return true;
                }
            });
            reply_pw.setBackgroundDrawable(new BitmapDrawable());
            //设置动画
            reply_pw.setAnimationStyle(R.style.AnimBottom);
            //在底部显示
            reply_pw.showAtLocation(MyFavoriteActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Restarts paging at 1 and replaces the rows; calls for any view other than this activity's
     * list are ignored.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == ptrListView) {
            page = 1;
            sendMyFavorite(page + "");
        }
    }

    /**
     * Pull-up does nothing; more rows load through onLastItemVisible instead.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Requests the next page only while isEndMore is true.
     */
    @Override
    public void onLastItemVisible() {
        if (isEndMore) {
            sendMyFavoriteNext(page + "");
        }
    }

    //投诉、分享和作品详情返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes are tested in this order: complaint, share
        // contact picker, detail screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_REFRESH) {
                try {
                    // complaint_number is kept as text, so "4" becomes "5", and complain flips
                    // between "0" and "1". A NumberFormatException skips the rest of the update
                    // and the list refresh.
                    String complaintNum = Integer.valueOf((String) list.get(position).get("complaint_number")) + 1 + "";
                    list.get(position).put("complaint_number", complaintNum);
                    if (Integer.parseInt(list.get(position).get("complain") + "") == 0) {
                        list.get(position).put("complain", "1");
                    } else {
                        list.get(position).put("complain", "0");
                    }
                    adapter.notifyDataSetChanged();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == ShareDialog.REQUEST_CODE_CHOISE_CONTACT) {
                // Forwards the chosen friends and groups to the share dialog for sending.
                if (shareDialog != null && data != null) {
                    ArrayList<FriendBean> friend_list = (ArrayList<FriendBean>) data.getSerializableExtra("friend_list");
                    ArrayList group_list = (ArrayList) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(friend_list, group_list);
                }
            }else if (requestCode == ACTIVITY_REQUEST_CODE_UPDATE) {
                // The detail screen may return the row as a SerializableMap under "data"; without
                // it the list is only redrawn.
                SerializableMap serializableMap = null;
                if (data.hasExtra("data")){
                    serializableMap = (SerializableMap) data.getSerializableExtra("data");
                }
                if (serializableMap != null){
                    Map<String, Object> map = serializableMap.getMap();
                    setAdapterData(map);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the first row in the adapter data whose id text equals the new map's id and replaces
     * it at the same index, so order is kept. With ids [7, 9, 12] and new id 9, the new map goes
     * to index 1; if no row matches, nothing changes.
     */
    private void setAdapterData(Map<String, Object> newDataMap) {
        String id = newDataMap.get("id").toString();
        ArrayList<Map<String, Object>> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> map = data.get(i);
            String oldId = map.get("id").toString();
            if (id.equals(oldId)) {
                data.remove(i);
                data.add(i,newDataMap);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

}
