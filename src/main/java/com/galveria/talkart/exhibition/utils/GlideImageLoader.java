/*
 * Supplies banner pages with center-cropped image views and loads each page's picture with Glide.
 */
package com.galveria.talkart.exhibition.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.com.youth.banner.loader.ImageLoaderInterface;

import java.util.Map;

/**
 * 展览首页轮播图: 每页一个 ImageView, 数据为推荐展览的字段 (取 "banner" 图) 或图片地址
 */
public class GlideImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A map item contributes its "banner" value and anything else is used as is; a missing key
        // or a null path reaches Glide as null.
        Object url = path instanceof Map ? ((Map<?, ?>) path).get("banner") : path;
        Glide.with(context).load(url == null ? null : url.toString()).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
