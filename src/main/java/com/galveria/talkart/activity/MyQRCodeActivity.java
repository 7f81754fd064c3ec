/*
 * Encodes the signed-in user's uid and phone, formatted into a query-string URL, as a QR code and
 * shows it in the screen's image view. createQRCodeBitmap encodes at 300 pixels square with low
 * error correction and UTF-8. It then copies the bit matrix into an ARGB bitmap, black for set
 * modules and white for the rest.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class MyQRCodeActivity extends BaseActivity {

    /**
     * Width and height in pixels passed to the encoder; encoding at display size avoids scaling
     * the bitmap afterwards, which the note below says can blur it and make it unreadable.
     */
    private static final int QRCODE_SIZE = 300;

    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_qr_code);
        setTitle(R.string.my_qr_code, true, R.string.back, false, -1);

        init();

        DensityUtils.applyFont(this, getView());
    }

    private void init() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_qr_code);
        imageView.setImageBitmap(createQRCodeBitmap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();

                }
                break;
        }
    }

    /**
     * 生成二维码Bitmap
     */
    private Bitmap createQRCodeBitmap() {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        // 配置参数
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // 容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        // 设置字符集编码类型
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The uid fills the first placeholder and the phone the second in the URL's query string.
        String qrContent = String.format("https://www.qrscan.example/?r=default/set/scanCode&uid=%1$s&phone=%2$s", UserInfoBean.getUserInfo(this).getUid(), UserInfoBean.getUserInfo(this).getPhone());
        BitMatrix matrix = null;
        try {
            // On WriterException the method returns null, so the image view is given no bitmap.
            matrix = new MultiFormatWriter().encode(qrContent, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
            // The size is read back from the matrix instead of assumed from QRCODE_SIZE.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 300, the module at x 2, y 1 lands at 1*300+2
                        // = 302. 0xff000000 is opaque black and 0xffffffff is opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds rows back to back with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
