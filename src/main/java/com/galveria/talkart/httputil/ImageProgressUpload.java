/*
 * Tracks one image through compression and upload, and mirrors its state on a progress view and a
 * remove icon. upload or againUpload starts a worker thread. The thread either accepts an address
 * already on the server, or compresses the local file once, posts it through the inherited
 * uploadImage, and reads state, path and url from the JSON reply. It records the result in
 * imageState and sends message 1, 2 or 3 to mHandler, which updates the views on the thread that
 * built this object. processView and imageRemove must be set before an upload starts, because the
 * handler uses both without null checks; isInit reports whether they are set.
 */
package com.galveria.talkart.httputil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galveria.talkart.compressor.Compressor;
import com.galveria.talkart.customview.ProcessView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.okhttp.listener.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片压缩上传工具
 */
public class ImageProgressUpload extends ImageUploadUtil {
    private String originalPath;//原图的位置
    private String breviaryPath;//原图压缩的位置
    private String uploadType;//图片上传类型，都写在了ImageUploadUtil中
    private String imageUrlPath;//上传成功后的路径
    private String imageUrl;//上传成功后的网络路径
    private String remark;//其他信息，可以存放json
    private ProcessView processView;//上传状态显示的view
    private ImageView imageRemove;//删除图标View
    private View imageRemoveWord;//删除图标和它的字所在的View，随删除图标显示或隐藏，可不设
    /**
     * Starts at -1, meaning no upload has run yet. The worker thread writes it and the UI thread
     * reads it.
     */
    private int imageState = -1;//图片上传状态  1：正在上传  2：上传成功 3：上传失败
    /**
     * Filled from the decoded compressed bitmap just before posting. They stay 0 until then, and
     * also for addresses that are already uploaded.
     */
    int width = 0;//宽
    int height = 0;//高

    public String getImageUrlPath() {
        return imageUrlPath;
    }


    public void setImageUrlPath(String imageUrlPath) {
        this.imageUrlPath = imageUrlPath;
    }

    public ImageProgressUpload(String originalPath, String uploadType) {
        this.originalPath = originalPath;
        this.uploadType = uploadType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ProcessView getProcessImageView() {
        return processView;
    }

    public void setProcessImageView(ProcessView processView) {
        this.processView = processView;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getImageState() {
        return imageState;
    }

    public void setImageState(int imageState) {
        this.imageState = imageState;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getBreviaryPath() {
        return breviaryPath;
    }

    public void setBreviaryPath(String breviaryPath) {
        this.breviaryPath = breviaryPath;
    }

    public void setImageRemove(ImageView imageRemove) {
        this.imageRemove = imageRemove;
    }

    public void setImageRemoveWord(View imageRemoveWord) {
        this.imageRemoveWord = imageRemoveWord;
    }

    public ImageView getImageRemove() {
        return imageRemove;
    }

    /**
     * True only when both views that the handler touches without checks are present;
     * imageRemoveWord is optional.
     */
    public boolean isInit() {
        if (processView == null || imageRemove == null) {
            return false;
        } else
            return true;
    }

    public int getBreviaryWidth() {
        return width;
    }
    public int getBreviaryHeight() {
        return height;
    }

    /**
     * 如果上传失败，在点击处调用
     */
    public void againUpload() {
        // Only a failed upload (state 3) is retried; in any other state the call does nothing.
        if (imageState == 3) {
            uploadImage uploadImage = new uploadImage();
            uploadImage.start();
        }
    }

    //上传
    public void upload() {
        // Refuses only while a run is in progress. From state -1, 2 or 3 it starts a fresh thread,
        // so calling it after a success uploads the image again.
        if (imageState == 1) {
            return;
        }
        uploadImage uploadImage = new uploadImage();
        uploadImage.start();
    }

    /**
     * 图片压缩并上传
     */
    class uploadImage extends Thread implements ProgressListener {
        @Override
        public void run() {
            if (originalPath.contains("http")) {//如果是网络图片
                setImageUrl(originalPath);//设置网络图片地址
                if (originalPath.indexOf("upload") != -1) {
                    imageUrlPath = originalPath.substring(originalPath.indexOf("upload") + 7, originalPath.length());//设置图片上传后的地址
                    //修改图片状态为上传成功
                    setImageState(2);
                    //上传成功后的处理
                    Message successMessage = Message.obtain();
                    successMessage.what = 2;
                    mHandler.sendMessage(successMessage);
                    return;
                }
            }
            //修改图片状态为正在上传
            setImageState(1);
            //上传中的处理
            Message progressMessage = Message.obtain();
            // Progress 0 makes the progress view visible before compression starts.
            progressMessage.what = 1;
            progressMessage.arg1 = 0;
            mHandler.sendMessage(progressMessage);
            // Compression runs only when no compressed path is set yet, so a retry reuses the
            // first compressed file.
            if (TextUtils.isEmpty(breviaryPath)) {
                Compressor compressor = new Compressor.Builder(MyApplication.instance).build();
                File file = compressor.compressToFile(new File(originalPath));
                setBreviaryPath(file.getPath());
            }
            // decodeFile returns null for an unreadable file. That case is turned into an
            // IOException so that it reaches the failure branch.
            Bitmap bitmap = BitmapFactory.decodeFile(breviaryPath);
            try {
                if (bitmap == null) {
                    throw new IOException("cannot decode image: " + breviaryPath);
                }
                height = bitmap.getHeight();
                width = bitmap.getWidth();
                // Blocks until the server replies, which is why this runs on its own thread. Width
                // and height are sent as decimal strings.
                Response response = uploadImage(new File(breviaryPath), bitmap.getWidth() + "", bitmap.getHeight() + "", uploadType, this);
                // Reading the body as a string also closes it.
                String msg = response.body().string();
                JSONObject object = new JSONObject(msg);
                int state = object.optInt("state");
                // Any state other than 1, and any IO or JSON error, falls through to the failure
                // branch below. getString throws when url is missing, unlike optString for path,
                // so a reply without url counts as a failure.
                if (state == 1) {
                    //获取上传成功后的地址
                    String imgPath = object.optString("path");
                    //获取上传成功后的网络地址
                    String Url = object.getString("url");
                    setImageUrlPath(imgPath);
                    setImageUrl(Url);
                    //修改图片状态为上传成功
                    setImageState(2);
                    //上传成功后的处理
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                    return;

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //修改图片状态为上传失败
            setImageState(3);
            //上传失败后的处理
            Message failureMessage = Message.obtain();
            failureMessage.what = 3;
            mHandler.sendMessage(failureMessage);
            return;
        }

        @Override
        public void onProgress(long progress, long total, boolean done) {
            // Multiplies before dividing in long arithmetic so small fractions are not lost. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
            final int cut = (int) (progress * 100 / total);
            //上传中的处理
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = cut;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates this object. The object must
     * therefore be constructed on the main thread for the view updates to be legal.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //显示进度
                    processView.setProgress(msg.arg1);
                    //显示进度View
                    processView.setVisibility(View.VISIBLE);
                    //隐藏删除按钮
                    imageRemove.setVisibility(View.GONE);
                    if (imageRemoveWord != null) imageRemoveWord.setVisibility(View.GONE);
                    break;
                case 2:
                    //隐藏进度view
                    processView.setVisibility(View.GONE);
                    //显示删除按钮
                    imageRemove.setVisibility(View.VISIBLE);
                    if (imageRemoveWord != null) imageRemoveWord.setVisibility(View.VISIBLE);
                    break;
                // The view stays visible with the retry text, and the remove icon comes back, so
                // the image can be retried or discarded.
                case 3:
                    //改变提示文字
                    processView.setText("失败\n点击重试");
                    //显示进度view
                    processView.setVisibility(View.VISIBLE);
                    //显示删除按钮
                    imageRemove.setVisibility(View.VISIBLE);
                    if (imageRemoveWord != null) imageRemoveWord.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

}
