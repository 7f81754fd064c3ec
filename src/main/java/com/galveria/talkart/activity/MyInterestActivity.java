/*
 * Shows the user's followed painters in a four-column grid and a horizontal row of recommended
 * painters, and syncs changes to the server. onCreate sets up both lists, then loadData requests
 * the followed list and the recommendations. Tapping a recommendation moves it into the grid and
 * posts a follow. The title's right button switches the grid adapter in and out of manage mode.
 * While in manage mode, tapping a grid item posts an unfollow and removes it. The mgr field is
 * shared between the grid set-up and the inner item decoration.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.InterestHotAdapter;
import com.galveria.talkart.adapter.MyInterestAdapter;
import com.galveria.talkart.bean.InterestBean;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener so the title's right button can toggle manage mode in onClick.
 */
public class MyInterestActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Grid adapter for the followed painters; its isRemove flag gates manageInterest, and its
     * manageInterest() result picks the title label.
     */
    private MyInterestAdapter adapter;

    private RecyclerView rv_interest_recycler_view;
    private RelativeLayout rl_hot_interest;
    private RecyclerView rv_recommend_interest_recycler_view;
    private InterestHotAdapter hotAdapter;

    /**
     * Cleared the first time a grid item is removed, so the warning dialog appears at most once
     * for each activity instance.
     */
    private boolean isShowManageDialog=true;
    int request_id_my_interest = 0;
    int request_id_hot_interest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interest);
        // The right title text starts as "管理" and onClick swaps it with "完成".
        setTitle("我的兴趣", true, "返回", true, "管理");
        // initView must run before loadData, because the network callbacks write into the adapters
        // it creates.
        initView();
        loadData();
    }

    private void initView() {
        rl_hot_interest = (RelativeLayout) findViewById(R.id.rl_hot_interest);
        // tvRight is assigned here but not declared in this class, so it is a field of
        // BaseActivity.
        tvRight = (BrandTextView) findViewById(R.id.tv_title_right);
        tvRight.setOnClickListener(this);
        tvRight.setTextColor(getResources().getColor(R.color.title_bg));
        rv_interest_recycler_view = (RecyclerView) findViewById(R.id.rv_interest_recycler_view);
        adapter = new MyInterestAdapter(this);
        mgr = new GridLayoutManager(this, 4);
        // Items of view type 0 take 1 of the 4 columns and any other type takes the full row, so
        // four type-0 items share a row while, for example, a type-1 item sits alone on its own
        // row.
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 0)//获取当前position的item类型
                    return 1;
                else
                    return 4;
            }
        });
        mgr.setOrientation(GridLayoutManager.VERTICAL);
        rv_interest_recycler_view.setLayoutManager(mgr);
        rv_interest_recycler_view.setAdapter(adapter);
        rv_interest_recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter.setInterestOnitemClick(new MyInterestAdapter.InterestOnitemClick() {
            @Override
            public void interestOnitemClick(InterestBean bean, int position) {
                manageInterest(bean);
            }
        });
        rv_recommend_interest_recycler_view = (RecyclerView) findViewById(R.id.rv_recommend_interest_recycler_view);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recommend_interest_recycler_view.setLayoutManager(manager);
        hotAdapter = new InterestHotAdapter(this);
        rv_recommend_interest_recycler_view.setAdapter(hotAdapter);
        // The recommendation adapter reuses the grid adapter's click interface, so both lists
        // deliver an InterestBean and its position.
        hotAdapter.setInterestOnitemClick(new MyInterestAdapter.InterestOnitemClick() {
            @Override
            public void interestOnitemClick(InterestBean bean, int position) {
                // Only a valid in-range position is acted on; for example, with 3 items left,
                // positions 0 to 2 pass and -1 or 3 are ignored.
                if (position != -1) {
                    if (position <= hotAdapter.getItemCount() - 1) {
                        // The text is read before the bean changes lists, and the follow is then
                        // posted with that text.
                        String interestText = bean.getInterestText();
                        // The grid and the row are updated locally before the server answers, and
                        // no reply is checked.
                        adapter.addData(bean);
                        hotAdapter.removeData(position);
                        addInterest(interestText);
                    }
                }
            }
        });
    }

    private void loadData() {
        // The followed list is requested first, and then the recommendations below; the two
        // replies may arrive in either order.
        initInterestData();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "default/person/getMyInterestAuthor");
        map.put("uid", UserInfoBean.getUserInfo(MyInterestActivity.this).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyInterestActivity.this).getToken());
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // Any state other than 1 leaves the recommendation row as it is, and so does a
                    // failed request.
                    if (resultObject.optInt("state") == 1) {
                        JSONArray array = resultObject.optJSONArray("list");
                        ArrayList<InterestBean> list = new ArrayList<InterestBean>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            InterestBean bean = new InterestBean();
                            bean.setInterestText(object.optString("author"));
                            bean.setGroupName(object.optString("na"));
                            // Recommended beans get type 0, so a bean later moved into the grid
                            // takes a single column in the span lookup.
                            bean.setType(0);
                            list.add(bean);
                        }
                        // When there are no recommendations, the whole hot section is hidden
                        // instead of showing an empty row.
                        if (list.size() == 0) {
                            rl_hot_interest.setVisibility(View.GONE);
                        } else {
                            hotAdapter.setData(list);
                        }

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
     * Each successful reply replaces the grid's contents entirely; this method also runs again
     * from onActivityResult.
     */
    private void initInterestData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "default/person/interestAuthor");
        map.put("uid", UserInfoBean.getUserInfo(MyInterestActivity.this).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyInterestActivity.this).getToken());
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String result) {
                try {
                    ArrayList<InterestBean> list = ResponseFactory.parseInterestList(result);
                    adapter.setData(list);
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
     * 管理兴趣
     *
     * @param bean
     */
    private void manageInterest(final InterestBean bean) {
        // Taps outside manage mode do nothing.
        if (adapter.isRemove) {
            if (isShowManageDialog) {
                // The flag is cleared before the dialog is shown, so even closing the dialog
                // without the button uses up the one-time warning.
                isShowManageDialog=false;
                final TalkartAlertDialog dialog = new TalkartAlertDialog(this);
                dialog.setContent("您将不再关注此画家，该画家作品将不会在您的兴趣圈中显示");
                TalkartAlertButton button = new TalkartAlertButton();
                button.setText("我知道了");
                dialog.setButtons(button);
                dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {

                    @Override
                    public void onAlertDialogClick(int which) {
                        // The dialog has a single button at index 0, and tapping it both unfollows
                        // on the server and removes the item locally.
                        if (which == 0) {
                            removeInterest(bean.getInterestText(), false);
                            adapter.removeData(bean);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else{
                // Once the warning has been seen, later taps unfollow at once with no
                // confirmation.
                removeInterest(bean.getInterestText(), false);
                adapter.removeData(bean);
            }

        }
    }

    /**
     * Posts a follow with type "1". The null listener means the reply is ignored.
     */
    private void addInterest(String painter) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "default/person/interest");
        map.put("uid", UserInfoBean.getUserInfo(MyInterestActivity.this).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyInterestActivity.this).getToken());
        map.put("painter", painter);
        map.put("type", "1");
        VolleyBaseHttp.getInstance().sendPostString(map, null);
    }

    /**
     * The interest flag chooses type "1" to follow or "2" to unfollow; the only call here passes
     * false, which gives an unfollow.
     */
    private void removeInterest(String painter, boolean interest) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "default/person/interest");
        map.put("uid", UserInfoBean.getUserInfo(MyInterestActivity.this).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyInterestActivity.this).getToken());
        map.put("painter", painter);
        if (interest) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        VolleyBaseHttp.getInstance().sendPostString(map, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // The adapter's return picks the label: true shows "完成" and false shows "管理".
                if (adapter.manageInterest()) {
                    setTitleRight("完成");
                } else {
                    setTitleRight("管理");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return with request code 18550 reloads the followed list; every other
        // result is passed to super unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 18550:
                        initInterestData();
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid间隔
     *
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int outline = 0;
        private int inner = 0;

        /**
         * The outer spacing of 10dp and the inner spacing of 8dp are converted to pixels once,
         * when the decoration is built.
         */
        public GridSpacingItemDecoration() {
            outline = DensityUtils.dip2px(MyInterestActivity.this, 10);
            inner = DensityUtils.dip2px(MyInterestActivity.this, 8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int viewPosition = parent.getChildPosition(view);
            if (viewPosition != 0) {
                mgr.getSpanSizeLookup().getSpanSize(viewPosition);
                mgr.getSpanSizeLookup().getSpanSize(viewPosition - 1);
            }

        }

    }

    /**
     * Shared by initView, which creates and attaches it, and by the decoration, which reads its
     * span lookup.
     */
    GridLayoutManager mgr;


}
