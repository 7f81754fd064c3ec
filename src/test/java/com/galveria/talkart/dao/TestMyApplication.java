package com.galveria.talkart.dao;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import okhttp3.OkHttpClient;

/**
 * The app under Robolectric (which takes Test&lt;Application&gt; of the same package): Fresco's native code is
 * built for Android, not the JVM, so once the app has started, its image pipeline is set again on Java
 * memory and the Java transcoder.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.shutDown();
        ImagePipelineConfig.Builder config = OkHttpImagePipelineConfigFactory.newBuilder(this, new OkHttpClient())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());
    }
}
