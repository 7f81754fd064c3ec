/*
 * Lets the user pick local images from a grid grouped by album folder, take a photo, preview or
 * crop, and then either hands one picked image to the scene editor or returns several paths to the
 * caller. The options arrive as intent extras from start and are read in onCreate. They decide
 * which controls are shown and what a tap on a picture does. LocalMediaLoader fills the folder
 * popup and the grid, and ImageListAdapter reports selection changes, camera taps and picture taps
 * back here. Every finishing path goes through the onSelectDone overloads, and results from the
 * camera, preview, crop and scene editor come back through onActivityResult, told apart by request
 * code.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import draft.DraftManager;

import callback.ValueConsumer;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.utils.DisplayUtils;
import com.yongchun.library.adapter.ImageFolderAdapter;
import com.yongchun.library.adapter.ImageListAdapter;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.model.LocalMediaFolder;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.utils.GridSpacingItemDecoration;
import com.yongchun.library.utils.LocalMediaLoader;
import com.yongchun.library.utils.ScreenUtils;
import com.yongchun.library.view.FolderWindow;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImagePreviewActivity;

import scheduler.SchedulerProvider;

import io.reactivex.i_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *  图片选择页面
 *  单张选择完成之后跳转到场景编辑页面
 */
public class ExImageSelectorActivity extends AppCompatActivity {

    /**
     * 相片最大张数
     */
    private int maxSelectNum = 9;
    /**
     * 选择模式
     */
    private int selectMode = 1;
    /**
     * 是否需要相机功能
     */
    private boolean showCamera = true;
    /**
     * 是否需要预览
     */
    private boolean enablePreview = true;
    /**
     * 是否裁剪
     */
    private boolean enableCrop = false;

    /**
     * Column count of the grid. initView passes it to both GridSpacingItemDecoration and
     * GridLayoutManager, so spacing and columns stay in step only while both use this one value.
     */
    private int spanCount = 4;
    private RelativeLayout titleLeftLayout;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private TextView doneText;
    private TextView previewText;
    /**
     * 图片列表
     */
    private RecyclerView recyclerView;
    private ImageListAdapter imageAdapter;
    /**
     * 顶部相册文件夹
     */
    private LinearLayout folderLayout;
    private TextView folderName;
    /**
     * 相册文件夹弹窗
     */
    private FolderWindow folderWindow;
    /**
     * Set in startCamera before the camera launches, saved in onSaveInstanceState and restored in
     * onCreate, so the request 67 result can still find the file if this activity is recreated in
     * between.
     */
    private String cameraPath;
    /**
     * Used to look up the draft in DraftManager, and forwarded to the scene editor and in the
     * multi-image result.
     */
    private String draftId;

    /**
     * Uses request code 66, so the caller's onActivityResult sees 66 both for the multi-image
     * result and for the forwarded scene editor result. The extra keys must match the ones
     * onCreate reads.
     */
    public static void start(Activity activity, int maxSelectNum, int selectMode,
                             boolean showCamera, boolean enablePreview, boolean enableCrop, String draftId) {
        Intent intent = new Intent(activity, ExImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnablePreview", enablePreview);
        intent.putExtra("EnableCrop", enableCrop);
        intent.putExtra("draftId", draftId);
        activity.startActivityForResult(intent, 66);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselector);
        maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 9);
        selectMode = getIntent().getIntExtra("SelectMode", 1);
        showCamera = getIntent().getBooleanExtra("ShowCamera", true);
        enablePreview = getIntent().getBooleanExtra("EnablePreview", true);
        enableCrop = getIntent().getBooleanExtra("EnableCrop", false);
        draftId = getIntent().getStringExtra("draftId");
        // Makes the modes exclusive: selectMode 1 turns cropping off whatever was passed, and any
        // other mode turns preview off, so onPictureClick never sees both enabled.
        if (selectMode == 1) {
            enableCrop = false;
        } else {
            enablePreview = false;
        }
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
        }
        initView();
        registerListener();
        new LocalMediaLoader(this, 1)
            .loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    folderWindow.bindFolder(folders);
                    imageAdapter.bindImages(folders.get(0).getImages());
                }
            });
    }

    public void initView() {
        // folderWindow
        folderWindow = new FolderWindow(this);
        // title
        titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title_text);
        titleText.setText("相册");
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        doneText = (TextView) findViewById(R.id.tv_title_right_text);
        doneText.setBackgroundResource(R.drawable.back_level_bg);
        doneText.setText("完成");
        doneText.setPadding(DisplayUtils.dip2px(this, 8.0F), DisplayUtils.dip2px(this, 3.0F),
            DisplayUtils.dip2px(this, 8.0F), DisplayUtils.dip2px(this, 3.0F));
        doneText.setTextColor(getResources().getColor(R.color.black));
        doneText.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        // title right，单选的template无完成按钮

        // preview
        previewText = (TextView) findViewById(R.id.preview_text);
        previewText.setVisibility(enablePreview ? View.VISIBLE : View.GONE);
        // folder
        folderLayout = (LinearLayout) findViewById(R.id.folder_layout);
        folderName = (TextView) findViewById(R.id.folder_name);
        // list
        recyclerView = (RecyclerView) findViewById(R.id.folder_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtils.dip2px(this, 2), false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        imageAdapter = new ImageListAdapter(this, maxSelectNum, selectMode, showCamera, enablePreview);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * 点击事件
     **/
    public void registerListener() {
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderWindow.isShowing()) {
                    folderWindow.dismiss();
                } else {
                    folderWindow.showAsDropDown(titleLayout);
                }
            }
        });
        // 点击照片
        imageAdapter.setOnImageSelectChangedListener(new ImageListAdapter.OnImageSelectChangedListener() {
            @Override
            public void onChange(List<LocalMedia> selectImages) {
                // 更新title状态
                boolean enable = selectImages.size() != 0;
                doneText.setEnabled(enable);
                previewText.setEnabled(enable);
                if (enable) {
                    // With 3 of 9 picked, done_num gets "3" and "9" and preview_num gets "3". With
                    // none picked, both buttons are disabled and show their plain texts.
                    doneText.setText(getString(R.string.done_num, selectImages.size() + "", maxSelectNum + ""));
                    previewText.setText(getString(R.string.preview_num, selectImages.size() + ""));
                } else {
                    doneText.setText(R.string.done);
                    previewText.setText(R.string.preview);
                }
            }

            @Override
            public void onTakePhoto() {
                startCamera();
            }

            @Override
            public void onPictureClick(LocalMedia media, int position) {
                // In preview mode a tap opens the whole current folder at the tapped position.
                // Otherwise the tapped image goes to cropping, or straight to onSelectDone as a
                // single path.
                if (enablePreview) {
                    startPreview(imageAdapter.getImages(), position);
                } else {
                    if (enableCrop) {
                        startCrop(media.getPath());
                    } else {
                        onSelectDone(media.getPath());
                    }
                }
            }
        });
        // 点击 确认 按钮
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every selected image. With none selected, onSelectDone just finishes.
                onSelectDone(imageAdapter.getSelectedImages());
            }
        });
        // 选择相册
        folderWindow.setOnItemClickListener(new ImageFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, List<LocalMedia> images) {
                folderWindow.dismiss();
                imageAdapter.bindImages(images);
                folderName.setText(name);
            }
        });
        // 预览
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreview(imageAdapter.getSelectedImages(), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored, a cancelled camera capture included, and the picker
        // stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Camera result: the photo already sits at cameraPath. The media-scan broadcast
            // registers it before it is cropped or used.
            case 67:
                // notify system
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new
                    File(cameraPath))));
                if (enableCrop) {
                    startCrop(cameraPath);
                } else {
                    onSelectDone(cameraPath);
                }
                break;
            // Preview result: when isDone is set, the returned list becomes the final selection.
            // Otherwise the edited selection is only pushed back into the grid.
            case 68:
                boolean isDone = data.getBooleanExtra("isDone", false);
                List<LocalMedia> outputList = (List<LocalMedia>) data.getSerializableExtra
                    ("outputList");
                if (isDone) {
                    onSelectDone(outputList);
                } else {
                    imageAdapter.bindSelectImages(outputList);
                }
                break;
            // Crop result: the cropped file comes in outputPath and is treated as a single picked
            // image.
            case 69:
                String path = data.getStringExtra("outputPath");
                onSelectDone(path);
                break;
            // Scene editor result: its data is handed back unchanged to whoever started this
            // picker, and then the picker closes.
            case 100:
                setResult(RESULT_OK,data);
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("CameraPath", cameraPath);
    }

    /**
     * 调用相机拍照
     */
    public void startCamera() {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = FileUtils.createCameraFile(this);
            // Stored before launching because request 67 reads the photo from this path, not from
            // the result intent.
            cameraPath = cameraFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(takePictureIntent, 67);
        }
    }

    public void startPreview(List<LocalMedia> images, int position) {
        // The preview gets the list to browse, the current selection and maxSelectNum, and opens
        // at position. The selected-only preview always starts at 0.
        ImagePreviewActivity.startPreview(this, images, imageAdapter.getSelectedImages(), maxSelectNum, position);
    }

    public void startCrop(String path) {
        ImageCropActivity.startCrop(this, path);
    }

    public void onSelectDone(List<LocalMedia> images) {
        ArrayList<String> result = new ArrayList<>();
        for (LocalMedia media : images) {
            result.add(media.getPath());
        }
        onSelectDone(result);
    }

    public void onSelectDone(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        onSelectDone(result);
    }

    /**
     * Decides by count. Zero paths finish with no result set. Exactly one is added to the draft
     * and opens the scene editor. Two or more go back to the caller as outputList.
     */
    public void onSelectDone(ArrayList<String> result) {
        if (result.size() == 0) {
            finish();
        } else if(result.size() == 1){

            //取出当前草稿
            TalkartDraftBean curDraft = DraftManager.getInstance().getDraft(draftId);
            //取出当前元素的资源
            ExScenelBean model = new ExScenelBean();
            // The new scene bean holds only the local path. It is appended to the draft fetched by
            // draftId before the editor opens with the same draftId.
            model.setImgLocalPath(result.get(0));
            //添加进当前草稿
            curDraft.addContent(model);
            //跳转到场景编辑页面
            Intent intent = new Intent(this, ExSceneEditActivity.class);
            intent.putExtra("draftId",draftId);
            // Request code 100 makes onActivityResult forward the editor's result. This picker
            // stays open underneath in the meantime.
            startActivityForResult(intent,100);
            // 一秒后清空已选中的图片
            i_2.a(1L, TimeUnit.SECONDS)
                    .a(SchedulerProvider.getScheduler())
                    .a(new ValueConsumer() {
                        @Override
                        public void accept(Object value) throws Exception {
                            // accept casts the emitted value to Long for onTimer, which ignores it
                            // and only rebinds an empty selection, so the grid no longer shows the
                            // image just handed on.
                            onTimer((Long) value);
                        }

                        public void onTimer(Long tick) throws Exception {
                            imageAdapter.bindSelectImages(new ArrayList<>());
                        }
                    });

        }
        else {
            // Two or more paths skip the scene editor and are returned with draftId.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("outputList",result);
            intent.putExtra("draftId",draftId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
