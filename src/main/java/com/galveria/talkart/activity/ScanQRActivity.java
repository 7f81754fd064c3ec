/*
 * Reads a code from an image the user picks in the gallery and acts on its text. The title's right
 * button starts the picker. onActivityResult decodes the returned image in two passes, and the
 * static decode(Bitmap) runs the ZXing reader. handleResult then either returns the text to the
 * caller or opens a profile, a web page or a toast. The type extra read in onCreate decides which
 * path handleResult takes.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别二维码/条形码。
 * 相机预览区域为占位（此处不接相机），可从相册选取图片识别。
 * extra "type" 为 QR_TYPE_LOGISTICS_NUMBER 时，把识别出的物流单号以 "logistics_number" 返回；
 * 否则识别说画名片二维码（r=default/set/scanCode&uid=）打开个人详情，网址用 TalkartWebActivity 打开。
 */
public class ScanQRActivity extends BaseActivity implements View.OnClickListener {

    public static final String QR_TYPE_LOGISTICS_NUMBER = "qr_type_logistics_number";
    /**
     * Checked in onActivityResult so only the picker's result is handled.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1001;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        type = getIntent().getStringExtra("type");
        setTitle(QR_TYPE_LOGISTICS_NUMBER.equals(type) ? "扫描物流单号" : "扫一扫", true, getString(R.string.back), true, "相册");
        DensityUtils.applyFont(this, getView());
        findViewById(R.id.tv_title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored without a message.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data.getData());
            if (TextUtils.isEmpty(text)) {
                ToastUtil.makeText(this, "未识别到二维码");
            } else {
                handleResult(text);
            }
        }
    }

    /**
     * 识别图片中的二维码或条形码，识别不到返回 null
     */
    private String decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, so no pixels are allocated yet.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // 缩到 1024 以内，避免大图占用过多内存
            int sample = 1;
            // The sample doubles until both sides fit within 1024: a 3000x2000 image goes 1, 2, 4
            // and decodes at 750x500. If the size could not be read, outWidth is -1 and the sample
            // stays 1.
            while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
                sample *= 2;
            }
            // Fresh options clear inJustDecodeBounds; the stream is reopened because the first
            // pass consumed the earlier one.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            return decode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One packed ARGB int per pixel, width * height in total, which RGBLuminanceSource
        // converts to luminance.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader search more thoroughly, and the code's text is decoded as
        // UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            // The reader throws when no code is found, and that case returns null.
            return null;
        }
    }

    private void handleResult(String text) {
        // In logistics mode the raw text is returned unchecked as logistics_number and the page
        // closes.
        if (QR_TYPE_LOGISTICS_NUMBER.equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("logistics_number", text);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        Uri uri = Uri.parse(text);
        // A card needs both the scanCode route in the text and a non-empty uid parameter; the uid
        // is passed on as fid.
        if (text.contains("r=default/set/scanCode") && !TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
            // 说画名片
            Intent intent = new Intent(this, PersonalDetailsActivity.class);
            intent.putExtra("fid", uri.getQueryParameter("uid"));
            startActivity(intent);
            finish();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            TalkartWebActivity.start(this, text);
            finish();
        } else {
            // Any other text is only shown in a toast, and the page stays open.
            ToastUtil.makeText(this, text);
        }
    }
}
