/*
 * Shared upload machinery for the publish classes. The constructor builds one OkHttpClient whose
 * interceptor swaps in the application's User-Agent and asks for closed connections. postImage and
 * postVideo call that client synchronously, so they have to run off the main thread, as the
 * subclasses do on the RxJava IO scheduler. getObserver turns a publish stream into callbacks on
 * TalkartUploadService keyed by draft id. compressVideo re-encodes a video with FFmpeg into a
 * cache file before postVideo uploads it, and every failure surfaces as a TalkartPublishException
 * with a numeric code and optionally a server message.
 */
package com.galveria.talkart.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.galveria.talkart.compressor.Compressor;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.PathUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartPushUtilBase {

    /**
     * Receives the prepare, progress, fail and complete callbacks, and supplies the context used
     * for the cache directory.
     */
    TalkartUploadService uploadService;
    /**
     * One client is shared by both upload methods, with 100-second connect, write and read
     * timeouts and retry on connection failure.
     */
    OkHttpClient client;

    public TalkartPushUtilBase(TalkartUploadService service){
        uploadService = service;
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The existing User-Agent is removed first because addHeader appends, so
                        // without the removal two User-Agent headers would be sent.
                        Request request = chain
                                .request()
                                .newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("Connection", "close")
                                .addHeader("User-Agent", MyApplication.getInstance().getHeader())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hostname checking is delegated to the platform's default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100,TimeUnit.SECONDS)
                .readTimeout(100,TimeUnit.SECONDS)
                .build();
    }



    /**
     * Maps the four Observer events one to one onto uploadService calls for the given draft; the
     * subclasses subscribe it with observeOn on the main thread, so the service is called there.
     */
    public Observer<UploadProgressBean> getObserver(final String draftId){
        return new Observer<UploadProgressBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                uploadService.onPrepare(draftId);
            }

            @Override
            public void onNext(UploadProgressBean value) {
                uploadService.onProgress(draftId,value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The error is read as a TalkartPublishException; its message is first stored on
                // the draft and then handed to onFail.
                TalkartPublishException t = (TalkartPublishException) e;
                TalkartDraftData.getInstance().updateErrorMsg(draftId,t.getErrorMsg());
                uploadService.onFail(draftId,t.getErrorMsg());
            }

            @Override
            public void onComplete() {
                uploadService.onComplete(draftId);
            }
        };
    }


    /**
     * Checks the file, compresses non-GIF images, decodes the result to learn its pixel size, and
     * posts it as a multipart form with the given type; on state 1 it returns a map with the keys
     * path and url.
     */
    public  Map<String,String> postImage(String path,String type) throws TalkartPublishException {

        File file = new File(path);
        if(!file.exists()){
            // A missing file fails with code 1 before any network work.
            throw new TalkartPublishException(1);
        }

        // Only the exact suffixes .gif and .GIF skip compression, so for every other file the
        // compressor's output file replaces the original for the rest of the method.
        if(!path.endsWith(".gif") && !path.endsWith(".GIF")){
            file = new Compressor.Builder(MyApplication.instance)
                    .build()
                    .compressToFile(file);
        }

        // Decoding the uploaded file rather than the original makes the width and height fields
        // describe the image actually sent; a file that cannot be decoded fails with code 1.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if(bitmap == null){
            throw new TalkartPublishException(1);
        }
        int realHeight = bitmap.getHeight();
        int realWidth = bitmap.getWidth();


        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("r","default/person/uploadPicture");
        builder.addFormDataPart("width",String.valueOf(realWidth));
        builder.addFormDataPart("height",String.valueOf(realHeight));

        //创建RequestBody
        RequestBody body = RequestBody.create(MediaType.parse(getMimeType(file.getAbsolutePath())), file);
        // The pic part carries the file under its own name, with the media type from getMimeType.
        builder.addFormDataPart("pic", file.getName(), body);

        MultipartBody fileBody = builder.build();
        //创建请求
        Request request = new Request.Builder()
                .url("https://www.publish-api.example/index.php")
                .post(fileBody)
                .build();
        try{
            // A blocking call, which is why callers run this on a background thread.
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            LogUtil.i("http:  "+ result);
            JSONObject obj = new JSONObject(result);
            int state = obj.optInt("state");
            if(state == 1){
                String filePath = obj.optString("path");
                // getString makes url mandatory: a success response without it throws
                // JSONException and becomes code 4, while a missing path only yields an empty
                // string.
                String url = obj.getString("url");
                Map<String, String> map = new HashMap<>();
                map.put("path", filePath);
                map.put("url", url);
                return map;
            }else {
                TalkartPublishException e = new TalkartPublishException(0);
                e.setErrorMsg(obj.optString("message"));
                throw e;
            }
        } catch (IOException e) {
            // Network and I/O failures map to code 3, and unparseable responses map to code 4.
            throw new TalkartPublishException(3);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new TalkartPublishException(4);
        }
    }

    /**
     * Asks MediaMetadataRetriever for the file's MIME type; it falls back to text/plain when the
     * path is null or the retriever throws, and otherwise returns whatever extractMetadata
     * reports.
     */
    public static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "text/plain";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {

            }
        }
        return mime;
    }


    /**
     * Re-encodes the video with H.264 at 3000k bitrate and 30 fps using the superfast preset; -y
     * lets ffmpeg overwrite the target, and the new file's path is returned.
     */
    public String compressVideo(String videoPath, int width, int height){

        RxFFmpegInvoke.getInstance().getMediaInfo(videoPath);
        String targetPath = generateVideoPath();
        // 以较长的一边缩放到 640
        String scale = width > height ? "scale=640:-1" : "scale=-1:640";
        String cmd = "ffmpeg -y -i " + videoPath + " -b 3000k -r 30 -vcodec libx264 -vf " + scale + " -preset superfast " + targetPath;
        // The command is split on single spaces, so the paths reach ffmpeg as one argument each
        // only when they contain no spaces.
        String[] commond = cmd.split(" ");

        RxFFmpegInvoke.getInstance().runFFmpegCmd(commond);
        return targetPath;
    }

    /**
     * Uploads the file as the video part of a multipart form and returns the server's url on state
     * 1; a missing file fails with code 2.
     */
    public String postVideo(String path) throws TalkartPublishException {
        File file = new File(path);
        if(!file.exists()){
            throw new TalkartPublishException(2);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("r","default/sympathy/uploadVideo");

        //创建RequestBody
        RequestBody body = RequestBody.create(null, new File(path));
        builder.addFormDataPart("video", file.getName(), body);


        //创建请求
        MultipartBody fileBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.publish-api.example/index.php")
                .post(fileBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            String result = response.body().string();

            JSONObject obj = new JSONObject(result);
            int state = obj.optInt("state");
            if(state == 1){
                 obj.optString("path");
                 return obj.optString("url");
            }else {
                TalkartPublishException e = new TalkartPublishException(0);
                e.setErrorMsg(obj.optString("message"));
                throw e;
            }
        } catch (IOException e) {
            // Error codes match postImage: 3 for I/O failures and 4 for unparseable responses.
            e.printStackTrace();
            throw new TalkartPublishException(3);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new TalkartPublishException(4);
        }
    }

    /**
     * Builds a path inside a video folder of the external cache directory, creating the folder if
     * needed; the file name carries the current millisecond time, for example
     * Upload_1700000000000.mp4, so each compression writes a new file.
     */
    private String generateVideoPath(){
        String fileName = "/Upload_" + System.currentTimeMillis() + ".mp4";
        String dirPath = PathUtil.getExternalCacheDir(uploadService.getBaseContext())+"/video";
        File f = new File(dirPath);
        if(!f.exists()){
            f.mkdirs();
        }
        File out = new File(dirPath + fileName);
        return out.getAbsolutePath();
    }
}
