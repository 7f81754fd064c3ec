package com.galveria.talkart;

import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/** A picture the user picks in the gallery: a small PNG in the app's cache, as the picker hands it back. */
public final class Pictures {
    /** A 1×1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private Pictures() {
    }

    /** The picked picture, written under that file name. */
    public static LocalMedia picked(String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setRealPath(picture.getAbsolutePath());
        media.setMimeType("image/png");
        return media;
    }

    /**
     * The upload asks the media retriever for the (compressed) picture's type: for a still picture the platform
     * has no extractor and refuses it, which the app takes as text/plain.
     */
    public static void stillPictureUploaded(String name) {
        File compressed = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"), name);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(compressed.getAbsolutePath()),
                new IllegalArgumentException("setDataSource failed"));
    }
}
