/*
 * Lists items for a given fid and author in a single-column RecyclerView that PhotoSearchPresenter
 * fills through the PhotoSearchContract.View callbacks. Pull-to-refresh and the retry view call
 * loadData, whose result arrives in setData and replaces the list; load-more passes the adapter's
 * last id to loadNextData, and setNextData appends the batch. Media picked with PictureSelector is
 * turned into WorkImgBean entries and handed to the presenter, and a contact-choice result
 * forwards the chosen friends and groups to the share dialog. After a comment succeeds the row is
 * redrawn and, when the result carries a rewid, a red-envelope popup opens.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.ObjectAllListAdapter;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.mvp.Contract.PhotoSearchContract;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.presenter.PhotoSearchPresenter;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectAllListActivity extends BaseActivity implements PhotoSearchContract.View {


    PhotoSearchPresenter photoSearchPresenter;

    LinearLayout ll_not_data;
    LinearLayout ll_not_net;
    SmartRefreshLayout swipe_container;

    TalkartRedEnvelopePop talkartRedEnvelopePop;

    private RecyclerView rv_object_alllist_recycler_view;
    private GridLayoutManager mgr;
    private ObjectAllListAdapter adapter;
    private int lastVisibleItem;
    private int requestIdSquare = 0;
    private int requestIdSquareNext = 0;
    private ShareDialog shareDialog;
    /**
     * activity 获取源
     */
    private String action = "";
    public static final String OBJECTALL_ACTIVITY_PHOTO_ALBUN = "photo_album";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_object_all_list);
        shareDialog = new ShareDialog(ObjectAllListActivity.this);
        // Only photo_album changes the screen, by giving it the album-search title; a missing
        // extra leaves action null, which the constant's equals handles.
        action = getIntent().getStringExtra("action");
        if(OBJECTALL_ACTIVITY_PHOTO_ALBUN.equals(action)) {
            setTitle("搜相册", true, "", false, "");
        }
        String fid = getIntent().getStringExtra("fid");
        String author = getIntent().getStringExtra("author");
        // fid and author from the intent scope what the presenter loads; the activity itself is
        // passed as the View that receives setData, setNextData and commentSucceed.
        photoSearchPresenter = new PhotoSearchPresenter(this,fid,author,this);
        initView();
    }


    private void initView() {
        rv_object_alllist_recycler_view = (RecyclerView) findViewById(R.id.rv_object_alllist_recycler_view);
        // The adapter holds the presenter so row actions can reach it directly rather than through
        // this activity.
        adapter = new ObjectAllListAdapter(this,photoSearchPresenter);
        rv_object_alllist_recycler_view.setAdapter(adapter);
        // A span count of 1 makes the grid a plain vertical list.
        mgr = new GridLayoutManager(this, 1);
        mgr.setOrientation(GridLayoutManager.VERTICAL);
        rv_object_alllist_recycler_view.setLayoutManager(mgr);

        swipe_container = findViewById(R.id.swipe_container);
        swipe_container.setEnableRefresh(true);
        swipe_container.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                photoSearchPresenter.loadData();
            }
        });
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Paging is keyed on the id of the last loaded item, not a page number;
                // setNextData ends the load-more state.
                photoSearchPresenter.loadNextData(adapter.getLastId());
            }
        });

        ll_not_data = findViewById(R.id.ll_not_data);
        ll_not_net = findViewById(R.id.ll_not_net);
        // Tapping the no-network view retries the first page and hides itself; setData shows it
        // again if the result is still null.
        ll_not_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSearchPresenter.loadData();
                ll_not_net.setVisibility(View.GONE);
            }
        });

        initData();
    }

    /**
     * The spinner shown here is dismissed in setData, which the loadData result reaches;
     * setNextData never dismisses it.
     */
    public void initData(){
        showProgress();
        photoSearchPresenter.loadData();
    }





    public static final int REQUEST_CODE_MY_FAVORITE = 1235;
    public static final int ACTIVITY_REQUEST_CODE_UPDATE = 1522;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled; cancelled pickers and dialogs fall through with
        // nothing done.
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                //上传图片
                case 66:
                    // Each picked item becomes one bean: videos get imgType 2 with a generated
                    // thumbnail as locationPath and the file in videoPath, anything else gets
                    // imgType 1 with its real path. Any mime type containing video counts as a
                    // video.
                    List<LocalMedia> resultItems = PictureSelector.obtainMultipleResult(intent);
                    if(resultItems == null || resultItems.size()==0){
                        return;
                    }
                    for(LocalMedia item:resultItems){
                        if(item.getMimeType().contains("video")){//视频
                            String locationVideoPath = item.getRealPath();
                            String locationImgPath = VideoUtils.getVideoThumb(this,locationVideoPath);
                            WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                            workImgBean.setImgType(2);
                            workImgBean.setLocationPath(locationImgPath);
                            workImgBean.setVideoPath(locationVideoPath);
                            photoSearchPresenter.commentAddImg(workImgBean);
                        }else {//图片
                            WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                            workImgBean.setImgType(1);
                            workImgBean.setLocationPath(item.getRealPath());
                            photoSearchPresenter.commentAddImg(workImgBean);
                        }
                    }
                    break;
                case 10034:
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(intent);
                    //增加的图片或视频只可能有一个，所以不进行列表遍历
                    if(medias == null || medias.size()==0){
                        return;
                    }
                    // Same conversion as request 66, but only the first item is used and any
                    // further ones are ignored.
                    LocalMedia item = medias.get(0);
                    if(item.getMimeType().contains("video")){//视频
                        String locationVideoPath = item.getRealPath();
                        String locationImgPath = VideoUtils.getVideoThumb(this,locationVideoPath);
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);
                        workImgBean.setLocationPath(locationImgPath);
                        workImgBean.setVideoPath(locationVideoPath);
                        photoSearchPresenter.commentAddImg(workImgBean);
                    }else {//图片
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);
                        workImgBean.setLocationPath(item.getRealPath());
                        photoSearchPresenter.commentAddImg(workImgBean);
                    }
                    break;
                case ShareDialog.REQUEST_CODE_CHOISE_CONTACT:{
                    //分享给选中的好友和群组
                    if(shareDialog!=null&&intent!=null){
                        ArrayList friends = (ArrayList) intent.getSerializableExtra("friend_list");
                        ArrayList groups = (ArrayList) intent.getSerializableExtra("group_list");
                        shareDialog.shareShuohua(friends,groups);
                    }
                    break;
                }

            }
        }
    }



    //设置下拉刷新的数据
    @Override
    public void setData(List<TalkartInfoModel> datas) {
        // A null list shows the no-network view and an empty one the no-data view; in both cases
        // the adapter keeps its previous rows. Otherwise the empty view is hidden and the
        // adapter's data replaced.
        dismissProgress();
        swipe_container.finishRefresh();
        if(datas==null){
            ll_not_net.setVisibility(View.VISIBLE);
            return;
        }
        if(datas.size() == 0){
            ll_not_data.setVisibility(View.VISIBLE);
            return;
        }
        ll_not_data.setVisibility(View.GONE);
        adapter.setData(datas);
    }
    //设置上拉加载后的数据，这里是追加在后面
    @Override
    public void setNextData(List<TalkartInfoModel> datas) {
        // A null or empty batch puts the footer into its no-more-data state, so paging stops; a
        // non-empty batch is appended and the footer reset.
        if(datas==null||datas.size()==0){
            swipe_container.finishLoadMoreWithNoMoreData();
            return;
        }
        adapter.addData(datas);
        swipe_container.finishLoadMore();
    }

    @Override
    public void commentSucceed(int position,Map<String,String> result) {
        //需处理评论之后的逻辑,例如更新数据
        if(adapter!=null){
            // Only the commented row is redrawn, by its position, rather than rebinding the whole
            // list.
            adapter.notifyItemChanged(position);
        }

        if(result == null){
            return;
        }
        // A non-empty rewid is what opens the popup; uname, ulogo and message fill it and rewid is
        // passed through. The popup is created on first use and reused for later comments.
        String rewid = result.get("rewid");
        if(TextUtils.isEmpty(rewid)){
            return;
        }
        String uname = result.get("uname");
        String ulogo = result.get("ulogo");
        String message = result.get("message");
        if(talkartRedEnvelopePop == null){
            talkartRedEnvelopePop = new TalkartRedEnvelopePop(this);
        }
        talkartRedEnvelopePop.redOpen("",ulogo,uname,message,rewid);
    }
}
