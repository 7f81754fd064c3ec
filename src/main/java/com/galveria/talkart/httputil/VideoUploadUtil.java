/*
 * Builds a multipart form that uploads one file as the `video` part to the uploadVideo route, and
 * passes it to the inherited upload helper with progress and result callbacks.
 */
package com.galveria.talkart.httputil;

import com.galveria.talkart.httputil.okhttp.listener.ProgressListener;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VideoUploadUtil extends OkhttpFileUtil {
    public void uploadImage(File file, ProgressListener progressListener, Callback resultCallBack) {
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);
        // A null media type leaves the part untyped; the part's file name comes from the File.
        mbody.addFormDataPart("r", "default/sympathy/uploadVideo")
                .addFormDataPart("video", file.getName(), RequestBody.create(null, file));
        upload(mbody.build(), progressListener, resultCallBack);
    }
}
