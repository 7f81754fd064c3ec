/*
 * Uploads a local image in the background and reports the original path, server URL, image id and
 * error message through UploadImgListener. The four public methods differ only in the type code
 * handed to the server. Each one stores the listener and creates an HttpClientAsyncTask. The
 * constructor either answers at once for paths already on the server, or starts the task. The task
 * compresses the image, reads its size and uploads it, and onPostExecute parses the JSON reply.
 */
package com.galveria.talkart.hx.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galveria.talkart.compressor.Compressor;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ImageUploadUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述          上传
 */

public class UploadImg extends ImageUploadUtil {
    /**
     * Replaced by each upload call. A task reports to whichever listener is stored here when it
     * finishes.
     */
    private UploadImgListener uploadImgListener;

    /**
     * On success msg is empty. On failure serverPath and imgId are empty and msg holds the
     * server's message or a fixed failure text.
     */
    public interface UploadImgListener{
        void uploadImgListener(String path,String serverPath,String imgId,String msg);
    }

    public void uploadHeadPortrait(String path,UploadImgListener uploadImgListener){
        this.uploadImgListener = uploadImgListener;
        new HttpClientAsyncTask(path,"14");
    }

    public void uploadGalleryPic(String path,UploadImgListener uploadImgListener){
        this.uploadImgListener = uploadImgListener;
        new HttpClientAsyncTask(path,"19");
    }

    public void uploadPersonalImg(String path,UploadImgListener uploadImgListener){
        this.uploadImgListener = uploadImgListener;
        new HttpClientAsyncTask(path,"60");
    }

    public void uploadOrderEvaluate(String path,UploadImgListener uploadImgListener){
        this.uploadImgListener = uploadImgListener;
        new HttpClientAsyncTask(path,"30");
    }



    public class HttpClientAsyncTask extends AsyncTask<String, Void, String> {

        private String type;
        private String path;

        public HttpClientAsyncTask(String path,String type) {
            this.type = type;
            this.path = path;
            if (path.contains("http") && path.indexOf("upload") != -1) {
                String img_id = path.substring(path.indexOf("upload") + 7,
                        path.length());
                if (uploadImgListener != null) {
                    uploadImgListener.uploadImgListener(path,path,img_id,"");
                }
            }else{
                // Runs doInBackground off the main thread, then runs onPostExecute with its result
                // on the main thread.
                this.execute();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The empty string returned after a failed upload is not valid JSON, so it reaches
                // the catch below and reports the fixed failure text.
                JSONObject object = new JSONObject(result);
                int state = object.optInt("state");
                if (state == 1) {
                    String url = object.optString("url");
                    // The server's "path" field is passed on as the image id.
                    String img_id = object.optString("path");
                    if (uploadImgListener != null){
                        uploadImgListener.uploadImgListener(path, url, img_id, "");
                    }
                } else {
                    if (uploadImgListener != null){
                        uploadImgListener.uploadImgListener(path, "", "", object.optString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (uploadImgListener != null){
                    uploadImgListener.uploadImgListener(path, "", "", "上传失败");
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The size is read from the compressed copy, and that compressed copy is also the file
            // that gets uploaded.
            File file = new Compressor.Builder(MyApplication.instance).build().compressToFile(new File(path));
            String fileName = file.getPath();
            String width = "";
            String height = "";
            try {
                // If the file cannot be decoded, the error is caught and width and height are sent
                // as empty strings.
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                width = bitmap.getWidth() + "";
                height = bitmap.getHeight() + "";
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result = uploadImage(file, width, height,
                        type, null).body().string();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
