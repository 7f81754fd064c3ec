package com.galveria.talkart.dao;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app under Robolectric (which takes Test&lt;Application&gt; of the same package). The login lives in
 * statics (and in the comment and settings requests' singletons), which outlive the Application Robolectric makes for each
 * test: they are dropped first, so each test starts as the app does on a fresh device; so do ButterKnife's
 * clicks, which it lets through again in a post that Robolectric drops when a test ends. Fresco's native code
 * is built for Android, not the JVM, so once the app has started, its image pipeline is set again on Java
 * memory and the Java transcoder.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        forget(TalkartVerificationUtil.class, "instance");
        forget(UserInfoBean.class, "bean");
        forget(UserInfoBean.class, "uid");
        forget(RequestCommentOperation.class, "instance"); // keeps the user it was made for
        forget(TalkartSettingRequest.class, "instance"); // keeps the push id's retry budget of one run of the app
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Amap's last GPS fix, stamped with the device's clock, which starts again in each test: the fix of a test before looks fresh
        forget(ReflectionHelpers.loadClass(getClassLoader(), "com.amap.api.col.3nl.h"), "j");
        super.onCreate();
        Fresco.shutDown();
        ImagePipelineConfig.Builder config = OkHttpImagePipelineConfigFactory.newBuilder(this, new OkHttpClient())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());
    }

    private static void forget(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
