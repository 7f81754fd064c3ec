/*
 * Wraps the Fresco image pipeline to prefetch images, check the memory cache and load a decoded
 * Bitmap for a callback. loadImageBitmap checks the path and calls fetch, which subscribes to a
 * decoded-image data source on the UI thread. On success the bitmap is copied, handed to a single
 * background thread and then posted to the main looper for onSuccess. Failure and cancellation go
 * straight to the callback from the subscriber. One shared instance owns the background executor.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fresco Utils
 *
 */
public class FrescoUtil {
    /**
     * Shared instance, created on the first getInstance call.
     */
    static FrescoUtil instance;
    /**
     * There is one worker thread, so success hand-offs run in the order their copies were
     * submitted.
     */
    private ExecutorService executeBackgroundTask = Executors.newSingleThreadExecutor();

    /**
     * 初始化
     * @return
     */
    public static FrescoUtil getInstance() {
        if (instance == null) {
            instance = new FrescoUtil();
        }
        return instance;
    }

    /**
     * 加载Bitmap，可在主线程或子线程中操作Bitmap
     */
    public interface FrescoBitmapCallback<T> {
        /**
         * 回调函数，注意：成功结果在主线程中回调
         * @param url  图片的url
         * @param mBitmap 图片的bitmap
         */
        void onSuccess(Uri url, T mBitmap);

        /**
         * 回调函数，图片加载失败时回调
         * @param uri   图片的url
         * @param throwable 图片的错误信息
         */
        void onFailure(Uri uri, Throwable throwable);

        /**
         * 回调函数，图片加载取消时回调
         * @param uri   图片的url
         */
        void onCancel(Uri uri);
    }

    /**
     * 预加载图片
     * @param context 上下文
     * @param uri     图片地址，可以是网络地址，也可以是本地图片
     */
    public void preLoadImg(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) return;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // FULL_FETCH as the lowest level lets the request go past the caches to disk or network.
        // The image is then requested into both the decoded bitmap cache and the disk cache.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();
        imagePipeline.prefetchToBitmapCache(imageRequest, context);
        imagePipeline.prefetchToDiskCache(imageRequest, context);
    }

    /**
     * 判断URL图片是否在内存缓存中
     * @param url
     * @return
     */
    public boolean getCacheInDisk(String url) {
        // Checks only the decoded bitmap memory cache, so a uri prefetched to disk alone returns
        // false.
        return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
    }

    /**
     * @param path   本地地址或网络地址
     * @param callback
     */
    public final void loadImageBitmap(final String path, final FrescoBitmapCallback<Bitmap> callback) {
        // An empty path reports failure at once with a null cause and never reaches the pipeline.
        // Without a callback it just returns.
        if (StringUtil.isEmpty(path)) {
            if (callback != null) {
                callback.onFailure(Uri.parse(""), null);
            }
            return;
        }
        Uri uri = Uri.parse(path);
        // An exception thrown while setting up the request is reported to the callback as a
        // failure with that exception.
        try {
            fetch(uri, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(uri, e);
            }
        }
    }

    private void fetch(final Uri uri, final FrescoBitmapCallback<Bitmap> callback) throws Exception {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        final ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        final BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                if (callback == null) {
                    return;
                }

                // A null or recycled bitmap produces no callback at all, and neither does a copy
                // that comes back null or recycled on the background thread.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // 在回调内复制bitmap，复制成功后在主线程回调
                    // Bitmap.copy returns null when it cannot allocate the copy.
                    final Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    // The returned Future is not kept. The task runs on the single background
                    // thread and only forwards the copy to the main thread.
                    handlerBackgroundTask(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() throws Exception {
                            if (copy != null && !copy.isRecycled()) {
                                postResult(copy, uri, callback);
                            }
                            return copy;
                        }
                    });
                }
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
                if (callback == null) {
                    return;
                }
                callback.onCancel(uri);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback == null) {
                    return;
                }
                // The cause stays null when no data source is given, so onFailure may receive a
                // null throwable.
                Throwable throwable = null;
                if (dataSource != null) {
                    throwable = dataSource.getFailureCause();
                }
                callback.onFailure(uri, throwable);
            }
        };
        // Subscriber methods run on the UI thread, so onFailure and onCancel arrive there
        // directly. Success takes a detour through the background executor.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }


    /**
     * Generic so that any result type can be posted. The callback is non-null here because the
     * subscriber returns early without one.
     */
    private <T> void postResult(final T t, final Uri uri, final FrescoBitmapCallback<T> callback) {
        // Posting to the main looper guarantees onSuccess runs on the main thread even though the
        // result is handed over from the background executor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(uri, t);
            }
        });
    }

    /**
     * Submits to the single-thread executor, so the task waits behind any earlier ones.
     */
    private <T> Future<T> handlerBackgroundTask(Callable<T> callable) {
        return executeBackgroundTask.submit(callable);
    }

}
