/*
 * Stand-in for RxFFmpeg's RxFFmpegInvoke (native FFmpeg, not served). No transcoding happens here:
 * runFFmpegCmd copies the "-i" input file to the output path (the last argument), so callers that
 * go on with the output file find the original video there.
 */
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public RxFFmpegInvoke setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * No media probing without FFmpeg: null.
     */
    public String getMediaInfo(String path) {
        return null;
    }

    /**
     * Returns 0 when the output file was written, 1 otherwise.
     */
    public int runFFmpegCmd(String[] command) {
        if (command == null || command.length < 2) {
            return 1;
        }
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        String output = command[command.length - 1];
        if (input == null) {
            return 1;
        }
        try {
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(new File(input).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException | RuntimeException e) {
            return 1;
        }
    }
}
