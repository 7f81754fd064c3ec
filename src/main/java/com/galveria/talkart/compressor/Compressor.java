/*
 * Shrinks an image file for upload in two stages: a power-of-two subsample while decoding, then an
 * exact scale so the result fits inside maxWidth by maxHeight without distorting it. The bitmap is
 * written as JPEG at quality 80 into the cache subdirectory, under the source file's own name.
 * Whenever the source can't be decoded or the write fails, the original file is returned instead.
 */
package com.galveria.talkart.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：按比例缩到不超过 maxWidth × maxHeight，存为 JPEG 到缓存目录 images/ 下（文件名不变）。
 * 用法：new Compressor.Builder(context).build().compressToFile(file)
 */
public class Compressor {

    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;
    private final String destinationDirectoryPath;

    private Compressor(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.compressFormat = builder.compressFormat;
        this.quality = builder.quality;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * 压缩后的文件；原文件不是可解码的图片时返回原文件。
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels. Sizes of 0 or less
        // mean the file is not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return file;
        }
        int inSampleSize = 1;
        // The sample size doubles while both halved sides still reach the limits. For a 4000x3000
        // image with 612x816 limits: 2000 and 1500 pass, so the size becomes 2, then 1000 passes
        // but 750 is below 816, so decoding happens at 2, giving 2000x1500.
        while (options.outWidth / (inSampleSize * 2) >= maxWidth && options.outHeight / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The scale is capped at 1, so images already inside the limits are never enlarged. From
        // the 2000x1500 example: min(612/2000, 816/1500) is 0.306, which rounds to 612x459.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap, so the original is recycled only when
            // a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) {
            // The mkdirs result is not checked. If the directory is missing, opening the stream
            // throws FileNotFoundException, an IOException, and the original file is returned.
            dir.mkdirs();
        }
        // The output keeps the source name even though it is JPEG, and it overwrites any earlier
        // output with that name.
        File out = new File(dir, file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(compressFormat, quality, fos);
            fos.flush();
        } catch (IOException e) {
            return file;
        } finally {
            // Runs on both success and failure, so the bitmap is never usable after this method.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out;
    }

    public static class Builder {
        /**
         * The Builder has no setters, so every Compressor uses these defaults.
         */
        private int maxWidth = 612;
        private int maxHeight = 816;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int quality = 80;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            // The cache subdirectory is fixed per Context when the Builder is created.
            destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
