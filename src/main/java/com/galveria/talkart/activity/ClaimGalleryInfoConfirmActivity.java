/*
 * Lets the user pick pictures by camera or gallery into a grid, then uploads the first picked
 * picture as a gallery claim image. The grid's adapter reads the shared `data` list of local file
 * paths and always adds a trailing "add" tile. Tapping that tile checks or requests camera and
 * storage permissions and then opens a photo-source menu, and `onActivityResult` appends the
 * returned path and refreshes the grid. The upload button sends `data.get(0)` to `UploadImg`, and
 * its callback posts a success or failure code to `MyHandler`, which shows the matching toast.
 */
package com.galveria.talkart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.http.UploadImg;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClaimGalleryInfoConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the value that `init` reads into `id`.
     */
    public static final String ID = "id";

    /**
     * Values of `Message.what` that `MyHandler.handleMessage` switches on; the upload callback
     * only ever sends FAIL or SUC.
     */
    protected static final int MSG_TYPE_FAIL = 0;
    protected static final int MSG_TYPE_SUC = 1;
    protected static final int MSG_TYPE_NOTIFY_REFRESH = 2;

    private String id;
    private LayoutInflater inflater;
    private PickPictureAdapter adapter;
    private Handler handler;
    /**
     * Local file paths of the picked pictures in the order they were added. It is shared by the
     * adapter, the remove buttons, `onActivityResult` and the upload, which reads only index 0.
     */
    private ArrayList<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_claim_gallery_confirm);
        setTitle(R.string.info_confirm, true, R.string.back, false, R.string.complete);

        init();
    }

    /**
     * Must run after `setContentView`, because it looks up `btn_upload` and `gridview` in the
     * inflated layout. `data` is created before the adapter is attached because `getCount` reads
     * `data.size()`.
     */
    private void init() {
        id = getIntent().getStringExtra(ID);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        data = new ArrayList<>();
        gridView.setAdapter(adapter = new PickPictureAdapter());
        gridView.setNumColumns(getGridFitColumn());
        // The handler is built with the no-argument constructor while `onCreate` runs on the UI
        // thread, so it binds to that thread's looper and its toasts are shown there.
        handler = new MyHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending upload result so no toast is posted against an activity that is being
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Counts how many 65dp cells, spaced 10dp apart, fit in the screen width minus a 40dp margin.
     * For example, a 1080px screen at density 3 gives 195px cells, 30px spacing and 960px of room.
     * Four columns take 780+119=899px, which fits, while five would take 975+149=1124px, so the
     * result is 4. The result is 0 if not even one cell fits.
     */
    private int getGridFitColumn() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = DensityUtils.dip2px(this, 65);
        int horizontalSpacing = DensityUtils.dip2px(this, 10);
        int margin = DensityUtils.dip2px(this, 40);
        int val = 0;
        for (int i = 1; (i * itemWidth + (i * horizontalSpacing - 1)) <= screenWidth - margin; i++) {
            val = i;
        }
        return val;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                // Only the first picked picture is uploaded; any further paths in `data` stay in
                // the grid but are not sent.
                if (data != null && data.size() > 0) {
                    showProgress();
                    File file = new File(data.get(0));
                    UploadImg uploadImg = new UploadImg();
                    // A failed upload comes back with an empty image id.
                    uploadImg.uploadGalleryPic(data.get(0), new UploadImg.UploadImgListener() {
                        @Override
                        public void uploadImgListener(String address, String width, String height, String type) {
                            dismissProgress();
                            // The result is decided only by whether `height` is empty. It goes
                            // through the handler so that the toast runs on the handler's looper
                            // and is dropped if `onDestroy` has already cleared the queue.
                            handler.sendEmptyMessage(TextUtils.isEmpty(height) ? MSG_TYPE_FAIL : MSG_TYPE_SUC);
                        }
                    });
                } else {
                    ToastUtil.makeText(this, getTString(R.string.please_select_pics));
                }
                break;
        }
    }

    /**
     * Built lazily on first use and then reused, so the listener and titles are set up only once.
     */
    CustomizeMenusUtil menus;//头像选定、图库、拍照选择弹窗

    /**
     * The listener maps menu positions to actions. Position 0 just closes the menu, position 1
     * opens the camera with request code 100, and position 2 opens the single-choice image gallery
     * with request code 66. Both pickers allow cropping, and `onActivityResult` relies on those
     * two codes.
     */
    private void showAvatarSelect() {
        if (menus == null) {
            menus = new CustomizeMenusUtil(this);
            ArrayList<String> list = new ArrayList<>();
            list.add("拍照");
            list.add("从手机相册选择");
            menus.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
                @Override
                public void onClickListener(int position) {
                    switch (position) {
                        case 0:
                            menus.dismiss();
                            break;
                        case 1:
                            menus.dismiss();
                            //启动相机
                            PictureSelector.create(ClaimGalleryInfoConfirmActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .isEnableCrop(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(100);
                            break;
                        case 2:
                            menus.dismiss();
                            PictureSelector.create(ClaimGalleryInfoConfirmActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .theme(R.style.picture_default_style)
                                    .isWeChatStyle(true)
                                    .recordVideoSecond(30)
                                    .isPageStrategy(true)
                                    .isWithVideoImage(true)
                                    .isMaxSelectEnabledMask(true)
                                    .imageSpanCount(4)
                                    .isReturnEmpty(true)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .isPreviewImage(true)
                                    .isCamera(true)
                                    .isZoomAnim(true)
                                    .isCompress(false)
                                    .isEnableCrop(true)
                                    .synOrAsy(false)
                                    .isGif(false)
                                    .isOpenClickSound(false)
                                    .forResult(66);
                            break;
                    }
                }
            });
            menus.setMenusTitle(list);
            // On the first call the menu is created and shown; later calls just show the existing
            // instance.
            menus.creatMenus().show();
        } else {
            menus.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. The `data` parameter here is the result Intent and hides
        // the field, so the picture list is reached as `this.data`.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:  //拍照选择
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias == null || localMedias.size() == 0) {
                        return;
                    }
                    // A cropped picture is stored by its crop output path, otherwise by its real
                    // path. Only the first returned item is used, which matches the
                    // single-selection setup.
                    this.data.add(localMedias.get(0).isCut() ? localMedias.get(0).getCutPath() : localMedias.get(0).getRealPath());
                    adapter.notifyDataSetChanged();
                    break;
                case 66://图库选择
                    // Same handling as the camera case: an empty or missing result returns without
                    // touching the list.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() == 0) {
                        return;
                    }
                    String headImagePath = selectList.get(0).isCut() ? selectList.get(0).getCutPath() : selectList.get(0).getRealPath();
                    this.data.add(headImagePath);
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    class PickPictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell per picked picture plus one trailing "add" tile. With two pictures,
            // positions 0 and 1 show thumbnails and position 2 is the add tile.
            return data.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Picture cells reuse a recycled view through its `ViewHolder` tag and make the remove
            // button's parent visible again, since an add tile hides it.
            if (position < data.size()) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_blacklist, null);
                    holder = new ViewHolder();
                    holder.ivBubble = (ImageView) convertView.findViewById(R.id.btn_bubble);
                    holder.ivHeader = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else
                    holder = (ViewHolder) convertView.getTag();

                ((View) holder.ivBubble.getParent()).setVisibility(View.VISIBLE);
                holder.ivBubble.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener captures `position` from when the cell was bound. Removing
                        // shifts later paths down by one, and `notifyDataSetChanged` rebinds every
                        // cell so each listener gets its new index.
                        data.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.ivHeader.setImageBitmap(null);
                holder.ivHeader.setBackgroundDrawable(null);
                // The raw file path is turned into a URI string with the file scheme, because the
                // image view is given a URI rather than a path.
                String url_sdcard = Scheme.FILE.wrap(data.get(position));
                holder.ivHeader.setImageURI(Uri.parse(url_sdcard));
                holder.tvName.setVisibility(View.INVISIBLE);
            } else {
                // The add tile is inflated fresh on every call instead of recycling `convertView`.
                // Its remove button is hidden and it shows the add icon and a prompt text.
                convertView = inflater.inflate(R.layout.item_blacklist, null);
                ViewHolder holder = new ViewHolder();
                holder.ivBubble = (ImageView) convertView.findViewById(R.id.btn_bubble);
                holder.ivHeader = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);

                ((View) holder.ivBubble.getParent()).setVisibility(View.GONE);
                holder.ivHeader.setImageBitmap(null);
                holder.ivHeader.setBackgroundDrawable(null);
                holder.ivHeader.setImageResource(R.drawable.icon_add);

                holder.ivHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断是否具有文件读写和相机权限
                        if (AndPermission.hasPermissions(ClaimGalleryInfoConfirmActivity.this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            showAvatarSelect();
                        } else {
                            //请求权限
                            AndPermission.with(ClaimGalleryInfoConfirmActivity.this)
                                    .runtime()
                                    .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .rationale(new RuntimeRationale())
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            showAvatarSelect();
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // Only when the user has permanently denied a
                                            // permission does a dialog offer the system settings
                                            // page. On returning from settings the three
                                            // permissions are checked again, and either the menu
                                            // opens or a failure toast is shown.
                                            if (AndPermission.hasAlwaysDeniedPermission(ClaimGalleryInfoConfirmActivity.this, permissions)) {
                                                PermissionDialogUtil.getInstance().showImageSaveDialog(ClaimGalleryInfoConfirmActivity.this, permissions, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        AndPermission.with(ClaimGalleryInfoConfirmActivity.this)
                                                                .runtime()
                                                                .setting()
                                                                .onComeback(new Setting.Action() {
                                                                    @Override
                                                                    public void onAction() {
                                                                        if (AndPermission.hasPermissions(ClaimGalleryInfoConfirmActivity.this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))
                                                                            showAvatarSelect();
                                                                        else
                                                                            ToastUtil.makeText(ClaimGalleryInfoConfirmActivity.this, "权限获取失败");
                                                                    }
                                                                }).start();
                                                    }
                                                }, null);
                                            }
                                        }
                                    }).start();
                        }
                    }
                });

                // The prompt text appears only on the add tile; picture cells set it invisible.
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(getTString(R.string.please_select_pics));
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivBubble;
            SimpleDraweeView ivHeader;
            TextView tvName;
        }

    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive. A message that arrives after the activity is collected is ignored.
     */
    static class MyHandler extends android.os.Handler {

        private WeakReference<ClaimGalleryInfoConfirmActivity> mOuter;

        public MyHandler(ClaimGalleryInfoConfirmActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClaimGalleryInfoConfirmActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case MSG_TYPE_FAIL:
                        ToastUtil.makeTextError(outer, outer.getTString(R.string.upload_fail_and_try_again_later));
                        break;
                    case MSG_TYPE_SUC:
                        ToastUtil.makeTextSuccess(outer, outer.getTString(R.string.upload_success_and_wait_tothrough));
                        break;
                    case MSG_TYPE_NOTIFY_REFRESH:
                        // Reads the adapter through the activity; no shown code sends this code.
                        outer.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
