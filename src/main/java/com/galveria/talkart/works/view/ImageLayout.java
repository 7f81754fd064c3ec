/*
 * Shows up to three pictures of a post in a fixed-size block whose size comes from the screen
 * width rather than from the parent's measure specs. setData must be called first: it computes the
 * dimensions through initView, rebuilds the child views from the model's picture list and records
 * their count in size. onMeasure then reports the computed size, and onLayout places the children
 * by that count. One picture is shown as three full-size layers (blurred copy, mask, fitted
 * image); two as a wide left tile and a full-height right tile; three or more as a left tile
 * beside two stacked right tiles. Tapping a picture opens ShowBigImageActivity with the whole list
 * and the tapped index.
 */
package com.galveria.talkart.works.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * Describe:图片控件
 */
public class ImageLayout extends ViewGroup {

    /**
     * Holds the list from the last setData call that supplied one. The whole list goes to the
     * big-image screen, so pictures beyond the third can still be reached from there.
     */
    ArrayList<String> images;
    /**
     * Number of pictures from the last setData call; it picks the onLayout branch. While it is 0,
     * onLayout places nothing.
     */
    int size = 0;

    public ImageLayout(Context context) {
        this(context, null);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLayout(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The l, t, r, b arguments are ignored and the precomputed fields are used instead. Each
     * branch expects exactly the children setData added for the same count, or getChildAt returns
     * null. Example: width 690 gives height (int)(690*0.5714)=394 and h=197; with gap 4,
     * h2=(394-4)>>1=195. The left tile spans x 0..489, and the right tiles start at x 493.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (size) {
            case 0:
                break;
            default:
                getChildAt(0)
                        .layout(0, 0,
                                width - h
                                        - gap,
                                height);
                // The right column is h wide, and its top tile is h2 tall, so a gap-high strip is
                // left before the bottom tile.
                getChildAt(1).layout(width - h,
                        0, width,
                        h2);
                getChildAt(2).layout(width - h,
                        h2 + gap,
                        width, height);
                break;
            // With two pictures the left tile keeps the same width, and the right tile fills the
            // whole column height.
            case 2:
                getChildAt(0)
                        .layout(0, 0,
                                width - h
                                        - gap,
                                height);
                getChildAt(1).layout(width - h,
                        0, width,
                        height);

                break;
            // All three layers fill the frame. Child order sets drawing order: the blur at index 0
            // is drawn first, then the mask, and the clickable foreground at index 2 ends up on
            // top.
            case 1:
                getChildAt(0)
                        .layout(0, 0,
                                width, height);
                getChildAt(1)
                        .layout(0, 0,
                                width, height);
                getChildAt(2)
                        .layout(0, 0,
                                width, height);
                break;
        }
    }

    /**
     * Pixel sizes that initView fills and onMeasure and onLayout read; h is the right column width
     * and h2 the height of one stacked right tile.
     */
    int gap;
    int width;
    int height;
    int h;
    int h2;

    /**
     * Width is the screen width minus 30dp, and height is 0.5714 of it. h2 splits the height left
     * after one gap, e.g. (394-4)>>1=195. This also replaces images with an empty list, which is
     * why setData saves the old list before calling it.
     */
    public void initView() {
        images = new ArrayList<String>();
        gap = DensityUtils.dip2px(getContext(), 2f);
        width = DensityUtils.getWidth(getContext()) - DensityUtils.dip2px(getContext(), 30f);
        height = (int) (width * 0.5714f);
        h = height >> 1;
        h2 = (height - gap) >> 1;
    }

    /**
     * The specs are ignored. Until setData has run, width and height are still 0, so the view
     * measures to zero size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    /**
     * Pixel size of the first picture taken from the model, where -1 means unknown. initView does
     * not reset them, so a failed parse leaves the values from the previous call.
     */
    float wpic = -1;
    float hpic = -1;

    // 添加图片数据
    public void setData(TalkartInfoModel data) {
        // Kept because initView replaces images; it is restored if the model has no picture list.
        ArrayList<String> oldImages = images;
        initView();
        // A null or non-numeric value throws here and is caught, so the ratio checks below fall
        // back to center crop only while these are still -1.
        try {
            wpic = Float.valueOf(data.getWpic());
            hpic = Float.valueOf(data.getHpic());
        } catch (Exception e) {
            e.printStackTrace();
        }
        images = (ArrayList<String>) data.getPic();
        // With no list, the old list and the existing child views stay as they were; only the
        // dimensions were recomputed by initView.
        if (images == null) {
            images = oldImages;
            return;
        }
        // Views are cleared before adding so that child indices 0..n match what onLayout expects
        // for the new count.
        removeAllViews();
        size = images.size();
        switch (size) {
            case 0:
                break;
            //1张图
            case 1:
                try {
                    // Background layer: a blurred copy loaded with 3 blur iterations and radius 5.
                    // Any exception falls back to a plain center-crop view from getImageView.
                    SimpleDraweeView url = showUrlBlur(PathUtil.getUrlPath175(images.get(0)), 3, 5);
                    addView(url, 0);
                } catch (Exception e) {
                    addView(getImageView(""), 0);
                }

                // A plain view filled with the mask color sits between the blurred background and
                // the foreground picture.
                View v = new View(getContext());
                v.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.info_mask_bg));
                addView(v, 1);
                // The foreground uses FIT_CENTER so the whole picture stays visible over the blur;
                // only this layer reacts to taps.
                SimpleDraweeView image = getImageView2(PathUtil.getUrlPath64(images.get(0)));
                image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclock(0);
                    }
                });
                addView(image, 2);
                break;
            //两张图
            case 2:
                SimpleDraweeView simpleDraweeViewAt32;
                // A tall first picture gets a focus crop. Example: 600×900 gives 900/600=1.5,
                // which is above 1.3, so getImageView3 keeps the upper part. 800×600 gives 0.75,
                // so it is center-cropped.
                if (wpic != -1 && hpic != -1) {
                    if ((hpic / wpic) > 1.3D) {
                        simpleDraweeViewAt32 = getImageView3(PathUtil.getUrlPath32(images.get(0)));
                    } else {
                        simpleDraweeViewAt32 = getImageView(PathUtil.getUrlPath32(images.get(0)));
                    }
                } else {
                    simpleDraweeViewAt32 = getImageView(PathUtil.getUrlPath32(images.get(0)));
                }

                simpleDraweeViewAt32.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclock(0);
                    }
                });

                // The second tile is always center-cropped, whatever the picture ratio.
                SimpleDraweeView rightImage = getImageView(PathUtil.getUrlPath32(images.get(1)));
                rightImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclock(1);
                    }
                });
                addView(simpleDraweeViewAt32, 0);
                addView(rightImage, 1);
                break;
            //三张及以上
            default:
                // Only the first three pictures get tiles here, using the same tall-picture rule
                // for the left tile as the two-picture case.
                SimpleDraweeView leftImage;
                if (wpic != -1 && hpic != -1) {
                    if (hpic / wpic > 1.3D) {
                        leftImage = getImageView3(PathUtil.getUrlPath32(images.get(0)));
                    } else {
                        leftImage = getImageView(PathUtil.getUrlPath32(images.get(0)));
                    }
                } else {
                    leftImage = getImageView(PathUtil.getUrlPath32(images.get(0)));
                }
                leftImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclock(0);
                    }
                });

                final SimpleDraweeView rightTopImage = getImageView(PathUtil.getUrlPath32(images.get(1)));
                rightTopImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclock(1);
                    }
                });


                final SimpleDraweeView rightBottomImage = getImageView(PathUtil.getUrlPath32(images.get(2)));
                rightBottomImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclock(2);
                    }
                });

                addView(leftImage, 0);
                addView(rightTopImage, 1);
                addView(rightBottomImage, 2);

                break;
        }
    }

    // 封装的 取图片的方法 取出的图片为 CENTER_CROP的格式
    private SimpleDraweeView getImageView(String url) {
        // Builds a drawee view with center-crop scaling for the picture, the placeholder and the
        // failure image, then starts loading url right away.
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getContext().getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setPlaceholderImage(R.drawable.back_info_default_icon);
        builder.setFailureImage(R.drawable.back_info_default_icon);
        draweeView.setHierarchy(builder.build());
        Uri uri = Uri.parse(url);
        //获取文件名(filename)
        String filename = new File(uri.toString()).getName();
        // The GIF test looks only at the suffix of the last path segment of the URL string, so a
        // suffix followed by a query does not match. GIFs are loaded by Glide into the view;
        // everything else goes through Fresco's setImageURI.
        if (filename.endsWith(".gif") || filename.endsWith(".GIF")) {
            Glide.with(getContext())
                    .asGif()
                    .load(uri)
                    .into(draweeView);
        } else {
            draweeView.setImageURI(Uri.parse(url));
        }
        return draweeView;
    }

    /**
     * Same as getImageView except that the loaded picture uses FIT_CENTER, so it is shown whole
     * instead of cropped.
     */
    private SimpleDraweeView getImageView2(String url) {
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getContext().getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        builder.setPlaceholderImage(R.drawable.back_info_default_icon);
        builder.setFailureImage(R.drawable.back_info_default_icon);
        draweeView.setHierarchy(builder.build());

        Uri uri = Uri.parse(url);
        //获取文件名(filename)
        String filename = new File(uri.toString()).getName();
        if (filename.endsWith(".gif") || filename.endsWith(".GIF")) {
            Glide.with(getContext())
                    .asGif()
                    .load(uri)
                    .into(draweeView);
        } else {
            draweeView.setImageURI(Uri.parse(url));
        }
        return draweeView;
    }

    // 封装的 取图片的方法 取出的图片为 FOCUS_CROP的格式
    private SimpleDraweeView getImageView3(String url) {
        // Like getImageView, but the picture uses FOCUS_CROP, so cropping keeps the area around
        // the focus point instead of the center.
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getContext().getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setPlaceholderImage(R.drawable.back_info_default_icon);
        builder.setFailureImage(R.drawable.back_info_default_icon);
        // The focus point is horizontally centered and 30% down from the top, so tall pictures
        // keep their upper part.
        builder.setActualImageFocusPoint(new PointF(0.5f, 0.3f));
        draweeView.setHierarchy(builder.build());

        Uri uri = Uri.parse(url);
        //获取文件名(filename)
        String filename = new File(uri.toString()).getName();
        if (filename.endsWith(".gif") || filename.endsWith(".GIF")) {
            Glide.with(getContext())
                    .asGif()
                    .load(uri)
                    .into(draweeView);
        } else {
            draweeView.setImageURI(Uri.parse(url));
        }
        return draweeView;
    }

    /**
     * 高斯模糊的加载方法
     *
     * @param img_url   图片的Uri
     * @param iteration 迭代次数，越大越耗内存
     * @param blurRadius      模糊图的半径，越大越模糊
     */
    private SimpleDraweeView showUrlBlur(String img_url, int iteration, int blurRadius) {
        // Sets up and starts the load like getImageView, then replaces the controller with one
        // whose request runs Fresco's IterativeBoxBlurPostProcessor with the given iteration count
        // and radius.
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getContext().getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        builder.setPlaceholderImage(R.drawable.back_info_default_icon);
        builder.setFailureImage(R.drawable.back_info_default_icon);
        draweeView.setHierarchy(builder.build());

        Uri uri = Uri.parse(img_url);
        //获取文件名(filename)
        String filename = new File(uri.toString()).getName();
        if (filename.endsWith(".gif") || filename.endsWith(".GIF")) {
            Glide.with(getContext())
                    .asGif()
                    .load(uri)
                    .into(draweeView);
        } else {
            draweeView.setImageURI(Uri.parse(img_url));
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new IterativeBoxBlurPostProcessor(iteration, blurRadius)).build();
        // Passing the current controller as the old one lets Fresco reuse it instead of building a
        // new one.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .build();
        draweeView.setController(controller);
        return draweeView;
    }


    /**
     * Opens the big-image screen with the tapped index, the full images list and the fixed level
     * string "/32_", all as extras; FLAG_ACTIVITY_CLEAR_TOP is set on the intent.
     */
    private void onclock(int i) {
        Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
        intent.putExtra("position", i);// 点击进入的图片加载的位置
        intent.putExtra("list", images);
        intent.putExtra("level", "/32_");// 对应屏幕点击查看大图的情况
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }
}
