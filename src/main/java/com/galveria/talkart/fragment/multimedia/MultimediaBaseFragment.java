/*
 * Saves the media shown by a subclass to the device gallery. download() checks for external
 * storage and both storage permissions, asking for them or sending the user to settings when
 * needed, then passes the subclass's getUri() to saveFile. saveFile decodes the image through the
 * Fresco pipeline and writes the bitmap to a file, or for GIFs hands off to downloadGif, which
 * streams the original bytes over HTTP; both paths register the file with MediaStore, ask the
 * media scanner to scan its folder, and emit the file path. The path reaches the main thread,
 * where the URI is recorded in the application-wide downloadImgSet and a success toast is shown,
 * so later calls skip a URI already saved.
 */
package com.galveria.talkart.fragment.multimedia;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.OkhttpFileUtil;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.Utils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;
import com.yanzhenjie.permission.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class MultimediaBaseFragment extends TalkartBaseFragment {

    /**
     * Source of the image to save; download() calls toString() on it, so the save flow needs a
     * non-null value here.
     */
    protected abstract Uri getUri();

    /**
     * Full file path to write to; imgfix is the extension the caller appends, ".jpg" for decoded
     * bitmaps and ".gif" for GIFs.
     */
    protected abstract String downloadPath(String imgfix);

    private void saveFile(final Uri uri) {
        // A null URI returns before anything is fetched or subscribed.
        if (uri == null) return;

        // The Observable is subscribed on the io scheduler, but the real work finishes on the data
        // source's executor or the OkHttp callback thread; observeOn(mainThread) moves the emitted
        // path back to the UI thread so the toast can be shown.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();

                imageRequest.getBytesRange();

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // The fragment is passed as the caller context; the data source resolves to a
                // closeable reference to the decoded image, or fails.
                DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, MultimediaBaseFragment.this);
                dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // With progressive rendering, intermediate results can arrive; only the
                        // final one is handled, because isFinished() is false for the others.
                        if (dataSource.isFinished()) {
                            // getResult hands back a reference this code must release, and the
                            // finally block closes it on every exit, including the early return
                            // for a null bitmap.
                            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                            try {
                            CloseableImage closeableImage = imageReference.get();

                            String format = (String) closeableImage.getExtras().get("image_format");
                            // GIFs are not re-encoded from the decoded image; the source URI from
                            // the image extras is fetched again, so the saved file holds the
                            // original GIF bytes.
                            if (!TextUtils.isEmpty(format) && format.equals("GIF")) {
                                Uri uri = (Uri) closeableImage.getExtras().get("uri_source");
                                downloadGif(uri, emitter);
                            } else {
                                // PNG output is lossless, so Bitmap.compress ignores this quality
                                // value.
                                int imageQuality = 100;
                                //将解码后的图片写入文件
                                if (closeableImage instanceof CloseableBitmap) {
                                    Bitmap bitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
                                    if (bitmap == null) return;

                                    try {
                                        File file = new File(downloadPath(".jpg"));
                                        FileOutputStream outputStream = null;
                                        outputStream = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, imageQuality, outputStream);
                                        outputStream.flush();
                                        outputStream.close();

                                        // Capacity two covers the MIME type and DATA path columns;
                                        // the insert lists the file in MediaStore's external
                                        // images table.
                                        ContentValues values = new ContentValues(2);
                                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                                        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getParentFile())));
                                        // Emitting the path is what triggers the success toast and
                                        // the downloadImgSet entry; an exception above skips it
                                        // and is only printed.
                                        emitter.onNext(file.getAbsolutePath());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            } finally {
                                CloseableReference.closeSafely(imageReference);
                            }
                        }
                    }

                    // A failed fetch emits nothing, so the user gets no toast.
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    }
                }, Executors.newSingleThreadExecutor());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Empty paths are ignored; a saved URI goes into the shared set so
                        // download() and the image page's long-press skip it next time.
                        if (!TextUtils.isEmpty(s)) {
                            MyApplication.getInstance().downloadImgSet.add(uri.toString());
                            ToastUtil.makeTextSuccess(getContext(), "保存成功：" + s);
                        }
                    }
                });
    }

    /**
     * Fetches the GIF at uri through OkhttpFileUtil and writes its bytes unchanged to a
     * downloadPath(".gif") file, then registers and emits it like the bitmap path.
     */
    private void downloadGif(Uri uri, ObservableEmitter<String> emitter) {
        OkhttpFileUtil okhttpUtil = new OkhttpFileUtil();
        okhttpUtil.download(uri.toString(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = response.body().byteStream();

                //创建文件
                File file = new File(downloadPath(".gif"));
                FileOutputStream outputStream = new FileOutputStream(file);

                // Copies in 1024-byte chunks until read returns -1; a 2500-byte body might be read
                // as 1024, 1024 and 452 bytes, and writing only len bytes keeps stale buffer
                // contents out of the last chunk.
                byte[] bs = new byte[1024];
                int len;
                while ((len = inputStream.read(bs)) != -1) {
                    outputStream.write(bs, 0, len);
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();

                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getParentFile())));

                // This emitter comes from saveFile, so the GIF path reaches the same main-thread
                // consumer.
                emitter.onNext(file.getAbsolutePath());
            }
        });
    }

    /**
     * Entry point for saving. It stops with an error toast when no SD card is found; with both
     * storage permissions already held it saves only a URI not yet in downloadImgSet, otherwise it
     * requests them at runtime.
     */
    public void download() {
        if (!Utils.hasSDCard()) {
            ToastUtil.makeTextError(getContext(), getString(R.string.sdcard_was_not_detected));
            return;
        }

        if (AndPermission.hasPermissions(this, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
            if (!MyApplication.getInstance().downloadImgSet.contains(getUri().toString())) {
                saveFile(getUri());
            }
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Runs once the user grants both permissions in the runtime prompt.
                            saveFile(getUri());
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // The settings dialog appears only when a permission is permanently
                            // denied; an ordinary denial ends here, and a later download() asks
                            // again.
                            if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(getContext(), permissions
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the app's permission settings screen;
                                                // onComeback fires when the user returns from it.
                                                AndPermission.with(getContext())
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                // Calls download() again only if both permissions
                                                                // are now held, so it takes the permission-held
                                                                // branch with its duplicate check instead of
                                                                // prompting again.
                                                                if (AndPermission.hasPermissions(getContext(), Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
                                                                    download();
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                            }
                        }
                    }).start();
        }

    }
}
