/*
 * Shows a swipeable full-screen pager of images and videos, where subclasses supply the item
 * count, each item's path and the local save path for a given extension. The inner pager adapter
 * builds or recycles one page per position. It shows a video player for paths containing ".mp4"
 * and a zoomable photo view otherwise, and a tap finishes the activity with that position as the
 * result. A long press offers to save an image whose URL is not yet in the application-wide
 * downloaded set. download checks storage and permissions and stores the URL in the url field.
 * saveFile then fetches the image on a background thread through Fresco and writes it to disk:
 * GIFs are copied from the disk cache, and other images are re-encoded from their bitmap.
 */
package com.galveria.talkart.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.jzvd.JzvdStd;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.compressor.FileUtil;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.FileUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.Utils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public abstract class TalkartShowBigImageBaseActivity extends BaseActivity {
    /**
     * Inserted by getNewString between the last folder and the file name to build the
     * high-resolution network URL; left empty, network URLs are shown unchanged.
     */
    public String imageLevel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }


    public abstract String getImagePath(int position);

    public class PicPagerAdapter extends PagerAdapter {
        /**
         * Pages removed by destroyItem wait here, and instantiateItem takes from this list first,
         * so a layout is inflated only when the list is empty.
         */
        private LinkedList<View> mViewCache = null;

        public PicPagerAdapter() {
            mViewCache = new LinkedList<View>();
        }

        @Override
        public int getCount() {
            // The count is asked of the subclass each time, so it must agree with the positions
            // getImagePath accepts.
            return imageSize();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The removed page is kept rather than dropped; its tag still holds the ViewHolder, so
            // a reuse needs no view lookups.
            mViewCache.add(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // The inherited behaviour reports every page as unchanged, so notifyDataSetChanged
            // does not rebuild pages already created.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View rootView = null;
            ViewHolder holder = null;
            // 复用convertView
            if (mViewCache.size() == 0) {
                // The holder is stored as the root view's tag so that a recycled page can reach
                // both child views directly.
                holder = new ViewHolder();
                rootView = LayoutInflater.from(TalkartShowBigImageBaseActivity.this).inflate(
                        R.layout.layout_show_big_image_item, null, false);
                holder.photoview = rootView.findViewById(R.id.iv_big_image);
                holder.videoView = rootView.findViewById(R.id.jz_video);
                rootView.setTag(holder);
            } else {
                // The oldest cached page is reused; its content, visibility and listeners are all
                // overwritten below.
                rootView = mViewCache.removeFirst();
                holder = (ViewHolder) rootView.getTag();
            }
            final String path = getImagePath(position);
            // Both views are hidden first because a recycled page may still show the other kind of
            // item.
            holder.videoView.setVisibility(View.GONE);
            holder.photoview.setVisibility(View.GONE);
            // This is a plain substring test, so "a.mp4?x=1" also counts as a video, while an
            // empty path falls through to the image branch.
            if (path.contains(".mp4")) {
                holder.videoView.setVisibility(View.VISIBLE);
                holder.videoView.setUp(path, "");
                // The assignment is to a static field of the player class, so it applies to every
                // JzvdStd, not only this page.
                JzvdStd.WIFI_TIP_DIALOG_SHOWED =true;
            } else {
                holder.photoview.setVisibility(View.VISIBLE);
                final String highResolution;
                String lowResolution;
                if (!TextUtils.isEmpty(path)) {
                    //如果是网络地址
                    if (path.contains("http")) {
                        highResolution = getNewString(path);
                        lowResolution = path;
                    } else {
                        if (!path.contains("file://")){
                            lowResolution = "file://" + path;
                        }else {
                            lowResolution = path;
                        }

                        highResolution = lowResolution;
                    }
                } else {
                    // An empty path gives two URIs parsed from "", so no separate high-resolution
                    // source is tried.
                    lowResolution = "";
                    highResolution = lowResolution;
                }
                holder.photoview.setPhotoUri(Uri.parse(highResolution), Uri.parse(lowResolution), TalkartShowBigImageBaseActivity.this);
                holder.photoview.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        Intent intent = new Intent();
                        // position is captured per page, so the result carries the index of the
                        // page actually tapped, under the "position" extra with RESULT_OK.
                        intent.putExtra("position", position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                holder.photoview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The path is read again at press time rather than reusing the one used
                        // for display.
                        final String url = getImagePath(position);
                        // The prompt appears only for URLs that the save routine has not yet added
                        // to the shared set, so an image saved once in this process is not offered
                        // again.
                        if (!MyApplication.getInstance().downloadImgSet.contains(url)) {
                            final TalkartAlertDialog dialog = new TalkartAlertDialog(TalkartShowBigImageBaseActivity.this);
                            dialog.setContent("是否保存图片？");
                            dialog.setIcon(R.drawable.icon_complain_smile);
                            TalkartAlertButton confirmButton = new TalkartAlertButton();
                            confirmButton.setText("确定");
                            TalkartAlertButton cancelButton = new TalkartAlertButton();
                            cancelButton.setText("取消");
                            dialog.setButtons(confirmButton, cancelButton);
                            dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int which) {
                                    // Index 0 is the confirm button, passed first to setButtons;
                                    // the dialog is dismissed for either button.
                                    if (which == 0) {
                                        download(url);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
            // The page fills the container, and the same view is returned as the key that
            // isViewFromObject compares by identity.
            container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        class ViewHolder {
            PhotoDraweeView photoview;
            JzvdStd videoView;
        }


    }


    public abstract int imageSize();

    /**
     * Holds the URL most recently passed to download; saveFile reads it on its worker thread.
     */
    private String url;

    private void saveFile() {
        // Without a URL nothing is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The fetch and the file writes run on a new thread, off the UI thread; success messages
        // are posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileUtils.getProductionPath();
                String s = url.substring(url.lastIndexOf(".") + 1);
                SaveImageFromDataSource(url, downloadPath(s));
            }
        }.start();
    }

    /**
     * Fetches the decoded image for url through the Fresco pipeline and writes it to
     * localSavePath. CallerThreadExecutor runs the callback on whichever thread delivers the
     * result, which is why each message is posted to the UI thread.
     */
    private void SaveImageFromDataSource(final String url, final String localSavePath) {
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, TalkartShowBigImageBaseActivity.this);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                try {
                CloseableImage image = imageReference.get();
                Map<String, Object> extras = image.getExtras();
                // The format comes from the image's extras under "image_format". GIFs take the
                // branch that copies the encoded bytes instead of re-encoding a bitmap.
                String formatString = (String) extras.get("image_format");
                if (!TextUtils.isEmpty(formatString) && formatString.equals("GIF")) {
                    // The encoded-image cache key is built from the same request, so it finds the
                    // bytes this fetch stored in the main disk cache.
                    final CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, TalkartShowBigImageBaseActivity.this);
                    // If the disk cache has no entry for the key, or the copy fails, nothing is
                    // saved and no message is shown.
                    if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                        File cacheFile =  ((FileBinaryResource) resource).getFile();
                        if (FileUtil.copyFile(cacheFile.getAbsolutePath(), localSavePath)) {
                            ContentValues newContentValues = new ContentValues(2);
                            newContentValues.put("mime_type", "image/gif");
                            newContentValues.put("_data", localSavePath);
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newContentValues);
                            // Recording the URL here is what stops the long-press prompt from
                            // appearing again for this image.
                            MyApplication.getInstance().downloadImgSet.add(url);
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + localSavePath)));
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    ToastUtil.makeTextSuccess(TalkartShowBigImageBaseActivity.this, "保存成功：" + localSavePath);
                                }
                            });
                        }
                    }
                } else {
                    FileOutputStream out;
                    try {
                        // A non-GIF result is cast to CloseableBitmap; if it is anything else, the
                        // cast throws and the generic catch below only logs it.
                        Bitmap bmp = ((CloseableBitmap) image).getUnderlyingBitmap();
                        File file = new File(localSavePath);
                        out = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        ContentValues newContentValues = new ContentValues(2);
                        newContentValues.put("mime_type", "image/jpeg");
                        newContentValues.put("_data", file.getAbsolutePath());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newContentValues);
                        MyApplication.getInstance().downloadImgSet.add(url);
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getParentFile())));
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                ToastUtil.makeTextSuccess(TalkartShowBigImageBaseActivity.this, "保存成功：" + file.getPath());
                            }
                        });
                    } catch (FileNotFoundException fe) {
                        // Write failures are only logged; the user sees no message.
                        fe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                } finally {
                    // The image reference is released on every path through the try, including
                    // after exceptions in either branch.
                    CloseableReference.closeSafely(imageReference);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    public abstract String downloadPath(String s);

    /**
     * 下载图片
     *
     * @param imageUrl 图片地址
     */
    public void download(final String imageUrl) {
        // With no SD card, an error toast is shown and the method returns before the url field
        // changes.
        if (!Utils.hasSDCard()) {
            ToastUtil.makeTextError(TalkartShowBigImageBaseActivity.this, getString(R.string.sdcard_was_not_detected));
            return;
        }
        // The URL is stored before the permission check, because the grant callback calls saveFile
        // asynchronously and reads this field.
        url = imageUrl;
        // Both read and write storage permissions must already be held for the save to start at
        // once.
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveFile();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            saveFile();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A settings dialog is offered only when a permission is permanently
                            // denied; an ordinary denial ends the attempt silently.
                            if (AndPermission.hasAlwaysDeniedPermission(TalkartShowBigImageBaseActivity.this, permissions)) {
                                PermissionDialogUtil.getInstance()
                                        .showImageSaveDialog(TalkartShowBigImageBaseActivity.this, permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the app's permission settings. On return the
                                                // permissions are checked again, and if both are
                                                // granted the whole download is repeated, including
                                                // the SD card check.
                                                AndPermission.with(TalkartShowBigImageBaseActivity.this)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(TalkartShowBigImageBaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                    download(imageUrl);
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                            }
                        }
                    })
                    .start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取新的图片地址
     *
     * @param pathString 旧的图片地址
     * @return 新的图片地址
     */
    public String getNewString(String pathString) {

        // An empty imageLevel returns the path unchanged; a null or empty path otherwise gives "".
        if (TextUtils.isEmpty(imageLevel)) {
            return pathString;
        }
        String resultStr = "";
        if (null != pathString && !pathString.equals("")) {
            int pos = pathString.lastIndexOf("/");
            String folder = pathString.substring(0, pos);
            String fileName = pathString.substring(pos + 1, pathString.length());
            resultStr = folder + imageLevel + fileName;
        }
        return resultStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
