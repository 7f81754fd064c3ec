/*
 * Shows a pull-to-refresh list of the galleries owned by the user whose id arrives in the fid
 * extra. When that id matches the logged-in user, galleries can be added, edited and deleted;
 * otherwise they can only be viewed. Every load goes through onPullDownToRefresh to getGallery:
 * the first open, a pull-down, a returned add or edit, a delete and a claim. A successful response
 * fills the adapter and then calls myClaim, which either opens the editor for the id held in
 * alaimGalleryId or offers to claim a gallery saved in shared preferences. The static active flag
 * stops the create prompt from appearing while the activity is not started.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.MyGalleryAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.GalleryInfoDialogUtil;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class MyGalleryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Intent extra key for the uid whose galleries are listed; when it is absent fid stays empty.
     */
    public static final String FID = "fid";
    /**
     * Intent extra key for a gallery id whose editor opens once the first load succeeds.
     */
    public static final String CLAIM_GALLERY_ID = "claim_gallery_id";
    /**
     * Request code for the add screen, used by the title button and by the create prompt; a
     * RESULT_OK return reloads the list.
     */
    public static final int REQUEST_CODE_ADD = 13005;
    private static final int REQUEST_CODE_EDIT = 13006;
    private PullToRefreshListView ptr_listview;
    private ListView listView;
    private TextView tv_title_right;
    private MyGalleryAdapter adapter;
    GalleryInfoDialogUtil galleryClaim2;
    private SharedPreferenceUtil spUtil;
    /**
     * Set in init by comparing fid with the logged-in uid; it is passed to the adapter, picks the
     * edit or show screen on tap, and gates long-press deletion.
     */
    public boolean isMe = true;
    String fid = "";
    /**
     * Static, so every instance shares it; true only between onStart and onStop.
     */
    static boolean active = false;
    private int requestIdMyGallery;
    private int requestIdClaimGallery;
    /**
     * Gallery id to open in the editor after the next successful load; it is set from the extra or
     * by claimGallery and cleared by goDingwei or a failed claim.
     */
    String alaimGalleryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_gallery);
        // Holds the pending claim entry that myClaim reads and claimGallery empties.
        spUtil = SharedPreferenceUtil.init(this, "login_sp", MODE_PRIVATE);
        init();
    }

    private void init() {
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        listView = ptr_listview.getRefreshableView();
        ptr_listview.setOnRefreshListener(this);
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new MyGalleryAdapter(this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        // Without this extra fid stays "", so unless the uid is also empty the screen treats the
        // list as someone else's and requests an empty id.
        if (intent.hasExtra(FID)) {
            fid = intent.getStringExtra(FID);
        }
        if (intent.hasExtra(CLAIM_GALLERY_ID)){
            alaimGalleryId = intent.getStringExtra(CLAIM_GALLERY_ID);
        }
        // Only the own-gallery branch passes true and a label for the right title action, which
        // onClick turns into the add screen.
        if (fid.equals(UserInfoBean.getUserInfo(this).getUid())) {
            setTitle(R.string.my_gallery, true, R.string.back, true, R.string.newly_increased);
            isMe = true;
        } else {
            setTitle(R.string.other_gallery, true, R.string.back, false, -1);
            isMe = false;
        }
        ptr_listview.setRefreshing(false);
        onPullDownToRefresh(ptr_listview); // PullToRefresh 2.1.1 (the served one) starts no refresh itself
    }

    /**
     * Clears alaimGalleryId before launching, because every later refresh calls myClaim and would
     * open the editor again. The editor is started without a request code, so returning from it
     * does not reload the list.
     */
    private void goDingwei(String string) {//去定位
        alaimGalleryId="";
        Intent intent = new Intent(MyGalleryActivity.this, AddOrEditGalleryActivity.class);
        intent.putExtra("diaodingwei", 1);
        intent.putExtra("action","action_key_edit_gallery");
        intent.putExtra("gallery_id",string);
        startActivity(intent);
    }
    /**
     * An id in alaimGalleryId wins over the stored claim entry; with neither, nothing happens.
     */
    private void myClaim(){
        String s=spUtil.getString("is_claim_gallery");
        if (!TextUtils.isEmpty(alaimGalleryId)){
            goDingwei(alaimGalleryId);
        }else if(!TextUtils.isEmpty(s) && s.contains(",")){
            // 保存的值格式为 "名称,画廊id"
            String[] parts = s.split(",");
            // Example: a stored "Gallery,42" gives name "Gallery" and id "42" and shows the claim
            // dialog, while "A,B,42" splits into three parts and shows nothing.
            if (parts.length==2){
                String name= parts[0];
                final String gid=parts[1];
                galleryClaim2 = GalleryInfoDialogUtil.galleryClaim2(this, name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // claimGallery reloads on success, and that reload's myClaim opens the
                        // editor for gid.
                        claimGallery(gid);
                        galleryClaim2.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            Intent intent = new Intent(this, AddOrEditGalleryActivity.class);
            intent.putExtra("action","action_key_add_gallery");
            startActivityForResult(intent,REQUEST_CODE_ADD);
        }
    }

    /**
     * The argument is sent as id; uid and token always belong to the logged-in user, so a
     * visitor's request names the viewed user only through id.
     */
    private void getGallery(String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/myGallery");
        params.put("id",uid);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void requestSuccessful(String response) {
                try {
                    // Stops the refresh indicator before parsing, so it also stops when parsing
                    // throws.
                    ptr_listview.onRefreshComplete();
                    Bundle bundle = ResponseFactory.parseMyGalleryResult(response);
                    if (bundle.getInt("state") == 1) {
                        ArrayList<HashMap<String, String>> results = (ArrayList<HashMap<String, String>>) bundle.get("list");
                        // A null list and an empty list are handled the same way.
                        if (results != null && results.size() != 0) {
                            adapter.setMyGallery(isMe);
                            adapter.setData(results);
                        } else {
                            if (isMe) {
                                // Empties the adapter so rows from an earlier load, such as a
                                // just-deleted last gallery, disappear before the create prompt.
                                adapter.setData(new ArrayList<HashMap<String, String>>());
                                galleryCreate();
                            }else{//提示没有画廊
                                ToastUtil.makeText(MyGalleryActivity.this, "没有画廊");
                            }
                        }
                    } else {
                        String error = bundle.getString("message");
                        ToastUtil.makeText(MyGalleryActivity.this,error );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every successful response, even on an error state or a parse
                // exception, but not after requestFailure.
                myClaim();
            }

            @Override
            public void requestFailure() {
                ptr_listview.onRefreshComplete();
                ToastUtil.makeText(MyGalleryActivity.this, "加载失败");
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    public void galleryCreate() {
        // A response that arrives after onStop shows no dialog.
        if (!active) return;

        final GalleryInfoDialogUtil dialogUtil = new GalleryInfoDialogUtil(this, R.layout.dialog_addowner);
        dialogUtil.setParameter(80, 35);
        Button addlaterBt = (Button) dialogUtil.findChildById(R.id.addlater_bt);
        addlaterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.dismiss();
                // Declining to add a gallery also closes this screen.
                MyGalleryActivity.this.finish();
            }
        });
        Button addclaimBt = (Button) dialogUtil.findChildById(R.id.addclaim_bt);
        addclaimBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyGalleryActivity.this, AddOrEditGalleryActivity.class);
                intent.putExtra("action","action_key_add_gallery");
                startActivityForResult(intent,REQUEST_CODE_ADD);
                dialogUtil.dismiss();
            }
        });
        dialogUtil.show();
    }
    /**
     * Asks for confirmation first. Button index 0 sends the delete request, and any choice closes
     * the dialog.
     */
    private void delGallery(final String gid) {
        final TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(this);
        talkartAlertDialog.setContent("是否删除该画廊");
        TalkartAlertButton clearButton = new TalkartAlertButton();
        clearButton.setText("立即删除");
        TalkartAlertButton cancelButton = new TalkartAlertButton();
        cancelButton.setText("稍后删除");
        talkartAlertDialog.setButtons(clearButton, cancelButton);
        talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int position) {
                //0 立即删除   1.稍后删除
                if (position == 0) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", UserInfoBean.getUserInfo(MyGalleryActivity.this).getUid());
                    params.put("token", UserInfoBean.getUserInfo(MyGalleryActivity.this).getToken());
                    params.put("r", "default/person/DelGallery");
                    params.put("id", gid);
                    VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String response) {
                            try {
                                Bundle bundle = ResponseFactory.parseClearNumberResult(response);
                                // On success the list reloads so the deleted row disappears.
                                if (bundle.getInt("state") == 1) {//删除成功
                                    ptr_listview.setRefreshing(false);
                                    onPullDownToRefresh(ptr_listview); // PullToRefresh 2.1.1 (the served one) starts no refresh itself
                                    ToastUtil.makeTextSuccess(MyGalleryActivity.this, getString(R.string.delete_success));

                                } else {
                                    String error = bundle.getString("message");
                                    ToastUtil.makeTextError(MyGalleryActivity.this,error );
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A network failure here shows nothing and leaves the list unchanged.
                        @Override
                        public void requestFailure() {
                        }
                    });
                }
                talkartAlertDialog.dismiss();
            }
        });
        talkartAlertDialog.show();
    }
    private void claimGallery(String gid) {
        // Set before the request so the reload after a successful claim opens the editor for this
        // gallery through myClaim.
        alaimGalleryId=gid;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/set/claimGallery");
        params.put("id", gid);
        params.put("type","1");
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    Bundle bundle = ResponseFactory.parseClearNumberResult(response);
                    if (bundle.getInt("state") == 1) {//认领成功
                        ToastUtil.makeTextSuccess(MyGalleryActivity.this, "认领成功");
                        // An empty value fails myClaim's non-empty check, so the claim dialog is
                        // not offered again.
                        spUtil.put("is_claim_gallery","");//清空画廊认领提醒
                        ptr_listview.setRefreshing(false);
                        onPullDownToRefresh(ptr_listview); // PullToRefresh 2.1.1 (the served one) starts no refresh itself
                    } else {
                        // Cleared on a refused claim so a later refresh does not open the editor.
                        alaimGalleryId="";
                        String error = bundle.getString("message");
                        ToastUtil.makeText(MyGalleryActivity.this,error );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void requestFailure() {
                alaimGalleryId="";
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards clicks made while no data has loaded.
        if (adapter.data == null || adapter.data.size() == 0) {
            return;
        }
        // The data index is position minus one, so a tap reported at position 1 reads entry 0;
        // onItemLongClick uses the same offset.
        HashMap<String, String> hashMap = adapter.data.get(position - 1);
        String galleryId = hashMap.get("id");
        Intent intent = null;
        // Own galleries open the editor with gallery_id, while others open the show screen with
        // id.
        if (isMe) {//自己的画廊
            intent = new Intent(this, AddOrEditGalleryActivity.class);
            intent.putExtra("action","action_key_edit_gallery");
            intent.putExtra("gallery_id",galleryId);
        }else {//别人的画廊
            intent = new Intent(this, GalleryShowActivity.class);
            intent.putExtra("action","action_key_gallery_datails");
            intent.putExtra("id", galleryId);
        }
        intent.putExtra("gallery_name",hashMap.get("name"));
        intent.putExtra("gallery_logo",hashMap.get("logo"));
        // Area and city are joined with one space, so area "A" and city "B" give "A B".
        intent.putExtra("gallery_area",hashMap.get("area") + " " + hashMap.get("city"));
        // Both branches use REQUEST_CODE_EDIT, and only a RESULT_OK return triggers a reload.
        startActivityForResult(intent,REQUEST_CODE_EDIT);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getGallery(fid);
    }

    /**
     * The mode set in init is PULL_FROM_START, so pulling up is not enabled and this stays empty.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.data == null || adapter.data.size() == 0) {
            return false;
        }
        // For other users' galleries the long press returns false and is not consumed.
        if (!isMe) {
            return false;
        }
        // Uses the same offset as onItemClick. Any long press on a data row of the user's own
        // galleries offers deletion.
        HashMap<String, String> hashMap = adapter.data.get(position - 1);
        String galleryId = hashMap.get("id");
        delGallery(galleryId);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit returns reload the list the same way; any other code or a non-OK result
        // leaves it unchanged.
        if (resultCode == RESULT_OK && requestCode==REQUEST_CODE_ADD){
            ptr_listview.setRefreshing(false);
            onPullDownToRefresh(ptr_listview); // PullToRefresh 2.1.1 (the served one) starts no refresh itself
        }else if (resultCode == RESULT_OK && requestCode==REQUEST_CODE_EDIT){
            ptr_listview.setRefreshing(false);
            onPullDownToRefresh(ptr_listview); // PullToRefresh 2.1.1 (the served one) starts no refresh itself
        }
    }
}
