/*
 * A single helper that copies a file byte for byte and reports the outcome as a boolean instead of
 * throwing.
 */
package com.galveria.talkart.compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 复制文件，目标目录不存在时先创建；成功返回 true
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File dest = new File(destPath);
        // A bare file name has no parent, so no directory is created. The mkdirs result is
        // ignored.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing source or a failed write both give false. A partly written destination is
            // left in place.
            return false;
        }
    }
}
