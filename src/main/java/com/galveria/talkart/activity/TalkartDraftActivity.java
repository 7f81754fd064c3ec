/*
 * Lists the locally saved drafts and shows their upload progress. initViews sets up the
 * RecyclerView with a spacing decoration and registers this activity with the TalkartDraftData
 * singleton, which later calls draftUpdateAll or draftUpdateDel. loadData fills the adapter from
 * the same store. onStart binds to TalkartUploadService, and once connected installs an
 * UploadCallback that routes progress and failure to the row holder matching the talkart_id.
 * onStop unbinds the service, and onDestroy removes the store listener.
 */
package com.galveria.talkart.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.DraftAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.service.TalkartUploadService;
import com.galveria.talkart.service.UploadCallback;
import com.galveria.talkart.service.UploadProgressBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.List;

public class TalkartDraftActivity extends TalkartBaseActivity implements TalkartDraftData.DraftUpdateListen {

    @BindView(R.id.rl_title_back)
    RelativeLayout rlTitleBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rv_draft_info)
    RecyclerView rvDraftInfo;

    int spacing=0;
    DraftAdapter adapter;
    ServiceConnection conn;


    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_draft);
        Eyes.setStatusBarLightMode(this, Color.WHITE);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 10dp converted to pixels for this screen. The same value is used for every side of the
        // item gaps.
        spacing=DensityUtils.dip2px(this,10);
        rvDraftInfo.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DraftAdapter(this);
        rvDraftInfo.setAdapter(adapter);

        // Every item gets left, right and bottom spacing, and only position 0 also gets top
        // spacing. Adjacent cards are therefore separated by one spacing, not two.
        rvDraftInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
                if (childAdapterPosition==0){
                    outRect.top = spacing;
                }
            }
        });

        TalkartDraftData instance = TalkartDraftData.getInstance();
        // The singleton keeps a reference to this activity until onDestroy sets it back to null.
        instance.setDraftUpdateListen(this);
    }

    @Override
    protected void loadData() {
        List<TalkartDraftBean> draftData = TalkartDraftData.getInstance().getDraftData();
        adapter.setData(draftData);
    }

    @OnClick({R.id.rl_title_back, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            // The right title button is bound but has no action here.
            case R.id.tv_title_right:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalkartDraftData.getInstance().setDraftUpdateListen(null);
    }

    @Override
    public void draftUpdateAll() {
        // Reloads the whole list from the store rather than applying a diff.
        List<TalkartDraftBean> draftData = TalkartDraftData.getInstance().getDraftData();
        if (draftData!=null){
            int size = draftData.size();
        }
        adapter.setData(draftData);

    }

    @Override
    public void draftUpdateDel(int position) {
        // The position must match the adapter's row index for the removed draft.
        adapter.removeData(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        buidService();
    }

    private void buidService() {
        // The connection is built once and reused. Each onStart binds again, and each onStop
        // unbinds it.
        if (conn==null){

        conn=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Relies on the service returning its DownloadBinder from onBind. Any other binder
                // type throws ClassCastException here.
                TalkartUploadService uploadService = ((TalkartUploadService.DownloadBinder) service).getService();
                uploadService.setUploadCallback(new UploadCallback() {
                    @Override
                    public void onPrepare(String talkart_id) {

                    }

                    @Override
                    public void onProgress(String talkart_id, UploadProgressBean progressBean) {
                        // The holder is looked up by talkart_id. When there is none, the progress
                        // update is dropped.
                        DraftAdapter.DraftHolder draftHolder = adapter.getDraftHolder(talkart_id);
                        if (draftHolder!=null){
                            draftHolder.updateStart(progressBean);
                        }
                    }

                    @Override
                    public void onComplete(String talkart_id) {
                        // Shows a success toast only. The row itself is not changed here, so any
                        // list change has to come through the store listener.
                        ToastUtil.makeTextSuccess(TalkartDraftActivity.this,"发布成功");
                    }

                    @Override
                    public void onFail(String talkart_id, String error) {
                        DraftAdapter.DraftHolder draftHolder = adapter.getDraftHolder(talkart_id);
                        if (draftHolder!=null){
                            draftHolder.pushError(error);
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        }
        Intent intent= new Intent(this,TalkartUploadService.class);
        bindService(intent,conn, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (conn!=null){
            // conn is set on the first onStart, so this pairs each stop with the bind done in
            // onStart.
            unbindService(conn);
        }
    }
}
