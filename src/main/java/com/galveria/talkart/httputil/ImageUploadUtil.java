/*
 * Adds image upload on top of OkhttpFileUtil. Both uploadImage overloads build the same multipart
 * form: the upload type, a fixed route value r, width, height, and the file under pic. They then
 * hand the form to the inherited upload. The overload with a Callback enqueues the request and
 * returns at once; the other blocks and returns the Response, which the caller must read or close.
 * The TYPE constants are the values passed as the type field.
 */
package com.galveria.talkart.httputil;

import com.galveria.talkart.httputil.okhttp.listener.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传管理
 */
public class ImageUploadUtil extends OkhttpFileUtil {
    /** 后续约定的类型都写进来！！！*/
    /** 订单评价 */
    public static final String TYPE_ORDER_EVALUATE = "30";
    /** 申请退款 */
    public static final String TYPE_ORDER_REFUND = "31";

    /** 相册上传  */
    public static final String TYPE_GALLERY = "19";
    /** 头像上传  */
    public static final String TYPE_HEADER = "14";
    /** 素材-展会商品噶 */
    public static final String TYPE_BIG_PAY = "8";
    /** 个人图片墙 */
    public static final String PERSONAL_IMAGE_WALL = "60";

    /**
     * 图片上传
     * @param file 上传图片file
     * @param ImgWidth 图片宽度
     * @param ImgHeight 图片高度
     * @param Type 上传图片类型
     * @param listener 进度回调
     * @param callback 上传回调
     */
    public void uploadImage(File file, String ImgWidth, String ImgHeight,String Type, ProgressListener listener, Callback callback){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // RequestBody.create with a null media type sends the file part without a Content-Type,
        // and the part is named after the file itself.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", Type)
                .addFormDataPart("r", "default/person/uploadPicture")
                .addFormDataPart("width", ImgWidth)
                .addFormDataPart("height", ImgHeight)
                .addFormDataPart("pic", file.getName(), RequestBody.create(null, file));
        upload(builder.build(), listener, callback);
    }

    /**
     * 图片上传
     * @param file 上传图片file
     * @param ImgWidth 图片宽度
     * @param ImgHeight 图片高度
     * @param Type 上传图片类型
     * @param listener 进度回调
     */
    public Response uploadImage(File file, String ImgWidth, String ImgHeight, String Type, ProgressListener listener) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", Type)
                .addFormDataPart("r", "default/person/uploadPicture")
                .addFormDataPart("width", ImgWidth)
                .addFormDataPart("height", ImgHeight)
                .addFormDataPart("pic", file.getName(), RequestBody.create(null, file));
        // Runs synchronously on the calling thread, so it must not be called from the main thread.
        return upload(builder.build(), listener);
    }



}
