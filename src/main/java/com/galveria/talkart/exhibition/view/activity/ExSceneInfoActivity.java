/*
 * Lists the scenes of one draft exhibition in a two-column grid and lets the user submit them or
 * leave. initVariables loads the draft from TalkartDraftData by the id in the intent, and
 * initViews hands the model's scene list to the adapter, which is refreshed on resume and after
 * results from other screens. Results for requests 99 and 100 add each picked image as a new
 * scene; request 300 only refreshes. Submitting needs at least one scene, saves the draft and
 * starts TalkartUploadService with the draft id. Leaving in edit mode saves or deletes the draft
 * without asking; otherwise a dialog asks whether to save.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.model.ExSceneModel;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.exhibition.view.adapter.ExSceneInfoAdapter;
import com.galveria.talkart.service.TalkartUploadService;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 创建博览场景录入data
 */
public class ExSceneInfoActivity extends TalkartBaseActivity {


    @BindView(R.id.rl_title_back)
    RelativeLayout rlTitleBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rv_ex_scene_info)
    RecyclerView rvExSceneInfo;

    private ExSceneInfoAdapter adapter;


    // 对话框
    private TalkartAlertDialog alertDialog;

    String draftId;
    TalkartDraftBean<ExSceneModel> temporaryBean;
    /**
     * Grid spacing in pixels: distance is the 15dp top and outer edge margin, itemDistance the 4dp
     * gap on the side facing the other column.
     */
    private int distance, itemDistance;
    private String action;

    /**
     * 编辑场景信息入口
     */
    public static void reviseSceneInfo(Activity activity, String action, String draftId) {

        Intent intent = new Intent(activity, ExSceneInfoActivity.class);
        intent.putExtra("draftId", draftId);
        intent.putExtra("action", action);
        activity.startActivity(intent);

    }

    @Override
    protected void initVariables(Bundle arguments) {
        setContentView(R.layout.activity_ex_scene_info);
        Eyes.setStatusBarLightMode(this, -1);

        action = getIntent().getStringExtra("action");
        draftId = getIntent().getStringExtra("draftId");

        // Must be set here, before initViews reads its content model for the adapter.
        temporaryBean = TalkartDraftData.getInstance().getDraftBean(draftId);
    }

    @Override
    protected void initViews(Bundle arguments) {

        distance = DensityUtils.dip2px(this, 15);
        itemDistance = DensityUtils.dip2px(this, 4);
        rvExSceneInfo.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ExSceneInfoAdapter(this, draftId, action);
        rvExSceneInfo.setAdapter(adapter);
        rvExSceneInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Even adapter positions are the left column and odd ones the right, e.g. position
                // 3 gets left 4dp and right 15dp; every item gets 15dp on top.
                int childPosition = parent.getChildAdapterPosition(view);
                outRect.top = distance;
                if (childPosition % 2 == 0) {
                    outRect.right = itemDistance;
                    outRect.left = distance;
                } else {
                    outRect.left = itemDistance;
                    outRect.right = distance;
                }

            }
        });

        adapter.setExSceneDatas(temporaryBean.getContentModel().getScenelBeans());
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // The scene list is read from the shared draft model, so the grid is redrawn each time
            // this screen comes back to the front.
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.rl_title_back, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                close();
                break;
            case R.id.tv_title_right:

                // A missing content model or an empty scene list blocks submission with a toast
                // and keeps the screen open.
                if (temporaryBean.getContentModel() == null || temporaryBean.getContentModel().getScenelBeans().size() == 0) {
                    ToastUtil.makeTextSuccess(this, "请添加作品");
                    return;
                }

                // The draft is saved first because the upload service is given only the draft id.
                TalkartDraftData.getInstance().draftSave(temporaryBean);
                Intent intent = new Intent(this, TalkartUploadService.class);
                intent.putExtra("draftId", draftId);
                startService(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                close();
                // The back key is consumed and handled like the title back button.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭
     */
    private void close() {
        // Edit mode: an empty draft is deleted through draftDel with -1 and a non-empty one is
        // saved, then the screen closes without a prompt.
        if (!TextUtils.isEmpty(action) && action.equals("edit")) {
            if (temporaryBean.getContentModel() == null || temporaryBean.getContentModel().getScenelBeans().size() == 0) {
                TalkartDraftData.getInstance().draftDel(temporaryBean, -1);
            } else {
                //保存草稿
                TalkartDraftData.getInstance().draftSave(temporaryBean);
            }

            finish();
        } else {

            // The dialog is built once and reused. Index 0 is the first button given to
            // setButtons, "确定", which saves; any other index closes without saving.
            if (alertDialog == null) {
                TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
                talkartAlertButton.setText("确定");
                TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
                talkartAlertButton1.setText("取消");
                alertDialog = new TalkartAlertDialog(this);
                alertDialog.setContent("是否保存草稿");
                alertDialog.setButtons(talkartAlertButton, talkartAlertButton1);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if (index == 0) {
                            //保存草稿
                            TalkartDraftData.getInstance().draftSave(temporaryBean);
                        }
                        finish();
                        alertDialog.dismiss();
                    }
                });
            }

            alertDialog.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            // Requests 99 and 100 are both read as picture-selector results; each picked item
            // becomes a new scene holding only its real local path. An empty or missing selection
            // returns early and skips the super call below.
            if (requestCode == 99 || requestCode == 100) {

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }

                for (LocalMedia localMedia : selectList) {
                    ExScenelBean sceneDataBean = new ExScenelBean();
                    sceneDataBean.setImgLocalPath(localMedia.getRealPath());
                    temporaryBean.getContentModel().addScenelBeans(sceneDataBean);
                }
                adapter.setExSceneDatas(temporaryBean.getContentModel().getScenelBeans());
                adapter.notifyDataSetChanged();

            } else if (requestCode == 300) {
                // Request 300 refreshes the grid only when a result intent came back.
                if (data != null) {
                    // 填充datas
                    adapter.setExSceneDatas(temporaryBean.getContentModel().getScenelBeans());
                    // 刷新adapter
                    adapter.notifyDataSetChanged();
                }

            }
        }

        // Reached for every result except the early return on an empty selection.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
