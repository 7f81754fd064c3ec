/*
 * Shows one picture inside ShowPictureActivity, growing it from a thumbnail rectangle (x, y,
 * width, hight) given to newInstance up to full screen and shrinking it back when closing.
 * loadData reads the arguments and calls showPhoto: if Fresco already has the full image on disk
 * it loads it straight away, otherwise it shows the thumbnail, centres it with centerView and only
 * then loads the full image. Once the full image is set, fullScreen resizes the view to the
 * screen, and close runs the reverse before calling finishAct. The animated entry and the black
 * background fade run only for the page the activity reports through getPositon while its isFirst
 * flag holds, and setBgAlphaAnimation clears that flag. createView must run before loadData,
 * because the screen size it reads is used there.
 */
package com.galveria.talkart.auction.view.fragment;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.activity.ShowPictureActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FrescoUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageFragment extends TalkartBaseFragment {
    private String imgData;
    private String thumbnailPath;
    private PhotoDraweeView photoview;
    /**
     * Starting size in pixels of the thumbnail rectangle; close() shrinks the view back to this
     * same size.
     */
    private int width;
    private int hight;
    private int position;


    private int x;//初始x坐标
    private int y;//初始y坐标
    private ValueAnimator valueAnimator;
    private final int NORMAL_SCALE_DURATION = 300;//正常动画时间
    private View v_parent;//父部局
    private int wWidth; // 屏幕宽度
    private int wHeight;
    private int bitMapHight;//图片实际高度

    private int closeScaleType = 1;//当前缩放状态，1是适配高度，2是适配宽度

    private int errorTime = 0;
    View rootView;

    public ImageFragment() {

    }

    public static ImageFragment newInstance(String imgData, String thumbnailPath,
                                            int width, int hight, int position, int x, int y) {

        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgData", imgData);
        bundle.putSerializable("thumbnailPath", thumbnailPath);
        bundle.putSerializable("width", width);
        bundle.putSerializable("hight", hight);
        bundle.putSerializable("position", position);
        bundle.putSerializable("x", x);
        bundle.putSerializable("y", y);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // 将布局文件转化为View对象
        rootView = inflater.inflate(R.layout.layout_show_big_image_item, container, false);
        // Screen size is read here so that loadData can use its centre as the default x and y when
        // there are no arguments.
        wWidth = DensityUtils.getWidth(getContext());
        wHeight = DensityUtils.getHeight(getContext());
        return rootView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        v_parent = rootView.findViewById(R.id.head_big_image);
        photoview = (PhotoDraweeView) rootView.findViewById(R.id.iv_big_image);
    }

    @Override
    protected void loadData() {
        imgData = getArguments() != null ? getArguments().getString("imgData") : null;
        thumbnailPath = getArguments() != null ? getArguments().getString("thumbnailPath") : null;
        // Without arguments the box defaults to 50 by 50 at the screen centre, for position 0.
        width = getArguments() != null ? getArguments().getInt("width") : 50;
        hight = getArguments() != null ? getArguments().getInt("hight") : 50;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        x = getArguments() != null ? getArguments().getInt("x") : wWidth / 2;
        y = getArguments() != null ? getArguments().getInt("y") : wHeight / 2;
        // Starts at the thumbnail height so close() has a height to shrink from before the full
        // image reports its own size.
        bitMapHight = hight;
        showPhoto();

    }

    public void showPhoto() {

        // Only the page the activity opened on, while isFirst is still true, starts transparent so
        // its background can fade in; every other page is black at once.
        if (position == ((ShowPictureActivity) getActivity()).getPositon() && ((ShowPictureActivity) getActivity()).isFirst()) {
            v_parent.setBackgroundColor(Color.TRANSPARENT);
        } else {
            v_parent.setBackgroundColor(Color.BLACK);
        }

        // The view starts at the thumbnail size; the later animations resize it from here.
        photoview.getLayoutParams().width = width;
        photoview.getLayoutParams().height = hight;

        // Cached path places the view at (x, y) and loads the full image uncentred, so fullScreen
        // later grows it from that spot; the uncached path reaches the full image through the
        // thumbnail's onFinalImageSet and centerView.
        if (FrescoUtil.getInstance().getCacheInDisk(imgData)) {//如果已经缓存，则调用缓存好的图片
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoview.getLayoutParams();
            params.topMargin = y;
            params.leftMargin = x;
            photoview.setLayoutParams(params);
            loadOrgImg(imgData, false);
        } else {
            loadThumbImg(thumbnailPath);//否则先展示缩略图
        }
    }

    public void loadThumbImg(String imgUrl) {

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(imgUrl))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);

                    }

                    @Override
                    public void onFinalImageSet
                            (String id,
                             ImageInfo imageInfo,
                             Animatable
                                     animatable) {

                        super.onFinalImageSet(id, imageInfo, animatable);

                        // Once the thumbnail is shown it is moved to the screen centre, and the
                        // full image is loaded after that move.
                        centerView();
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }
                })
                .build();
        photoview.setController(controller);

    }

    /**
     * is_center true means centerView has already moved the view, so the full-screen growth starts
     * from its current window position instead of the original x and y.
     */
    private void loadOrgImg(String imgUrl, final boolean is_center) {

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(imgUrl))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // The drawee matrix is switched off while loading fails and switched back
                        // on whenever an image is set.
                        photoview.setEnableDraweeMatrix(false);

                    }

                    @Override
                    public void onFinalImageSet
                            (String id,
                             ImageInfo imageInfo,
                             Animatable
                                     animatable) {

                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo != null) {
                            // Gives PhotoDraweeView the loaded image's pixel size so its scaling
                            // matches that image.
                            photoview.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }

                        photoview.setEnableDraweeMatrix(true);

                        // Height is capped at the screen height, e.g. a 2400 px image on a 1920 px
                        // screen gives 1920; close() uses this height for its starting box.
                        bitMapHight = imageInfo.getHeight() > wHeight ? wHeight : imageInfo.getHeight();

                        // 居中时计算最终尺寸和位置
                        if (is_center) {
                            // Target box is full width with the image height, centred: on a 1080
                            // by 1920 screen with bitMapHight 800 the top margin is 960 - 400 =
                            // 560 and the left margin 0.
                            Point endSize = new Point();
                            endSize.x = wWidth;
                            endSize.y = bitMapHight;
                            RelativeLayout.LayoutParams finalParams = (RelativeLayout.LayoutParams) photoview.getLayoutParams();
                            finalParams.topMargin = wHeight / 2 - endSize.y / 2;
                            finalParams.height = endSize.y;
                            finalParams.width = endSize.x;
                            finalParams.leftMargin = wWidth / 2 - endSize.x / 2;
                        }

                        // 判断当前缩放状态
                        if (wHeight >= imageInfo.getHeight()) {
                            closeScaleType = 1;
                        } else {
                            closeScaleType = 2;
                        }


                        if (is_center) {//是否居中
                            int[] location = new int[2];
                            // The window position left by centring becomes the start point handed
                            // to fullScreen.
                            photoview.getLocationInWindow(location);
                            int current_x = location[0];
                            int current_y = location[1];
                            fullScreen(current_x, current_y, true);
                        } else {

                            fullScreen(x, y, false);

                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                        photoview.setEnableDraweeMatrix(false);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                        if (imageInfo != null) {
                            photoview.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                        photoview.setEnableDraweeMatrix(true);
                    }
                })
                .build();
        photoview.setController(controller);

    }

    /**
     * 设置背景动画
     */
    private AlphaAnimation bgAlphaAnimation;

    /**
     * Fades the background from transparent to black over 300 ms, with fillAfter keeping it
     * opaque; it clears isFirst, so it runs once for the opening page.
     */
    public void setBgAlphaAnimation() {
        if (position == ((ShowPictureActivity) getActivity()).getPositon() && ((ShowPictureActivity) getActivity()).isFirst()) {
            ((ShowPictureActivity) getActivity()).setFirst(false);
            v_parent.setBackgroundColor(Color.BLACK);
            bgAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            bgAlphaAnimation.setDuration(NORMAL_SCALE_DURATION);
            bgAlphaAnimation.setFillAfter(true);
            v_parent.startAnimation(bgAlphaAnimation);
        }

    }

    /**
     * 缩放居中
     */
    public void centerView() {


        if (((ShowPictureActivity) getActivity()).isFirst() && ((ShowPictureActivity) getActivity()).getPositon() == position) {

            setBgAlphaAnimation();//背景动画

            // Animating 0 to 100 and dividing by 100 gives a fraction that IntEvaluator uses to
            // move the margins from (x, y) to the centre; with y = 200, wHeight 1920 and hight 300
            // the target is 810, and halfway gives 505.
            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator mEvaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue() / 100f;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoview.getLayoutParams();

                    params.topMargin = mEvaluator.evaluate(fraction, y, wHeight / 2 - hight / 2);
                    params.leftMargin = mEvaluator.evaluate(fraction, x, wWidth / 2 - width / 2);

                    photoview.setLayoutParams(params);
                }

            });
            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {


                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The full image is loaded only after centring ends, so the position read in
                    // loadOrgImg is the centred one.
                    errorTime = 0;
                    loadOrgImg(imgData, true);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueAnimator.start();


        } else {
            // Pages that are not the opening one are centred at once without animation and then
            // load the full image.
            RelativeLayout.LayoutParams finalParams = (RelativeLayout.LayoutParams) photoview.getLayoutParams();
            finalParams.topMargin = wHeight / 2 - hight / 2;
            finalParams.leftMargin = wWidth / 2 - width / 2;
            photoview.setLayoutParams(finalParams);

            errorTime = 0;
            loadOrgImg(imgData, true);


        }
    }


    public void fullScreen(final int x, final int y, boolean is_center) {


        // && binds tighter than ||, so this animates either for the opening page while isFirst
        // holds, or for a centred load on the page the activity reports as current; every other
        // case jumps straight to full screen.
        if (((ShowPictureActivity) getActivity()).isFirst() && ((ShowPictureActivity) getActivity()).getPositon() == position || is_center && ((ShowPictureActivity) getActivity()).getCurrentPosition() == position) {

            setBgAlphaAnimation();//背景动画

            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator mEvaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue() / 100f;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoview.getLayoutParams();

                    // Height and width grow from the thumbnail size to the screen size while both
                    // margins shrink to 0; x and y here are the parameters, not the fields.
                    params.height = mEvaluator.evaluate(fraction, hight, wHeight);
                    params.width = mEvaluator.evaluate(fraction, width, wWidth);
                    params.topMargin = mEvaluator.evaluate(fraction, y, 0);
                    params.leftMargin = mEvaluator.evaluate(fraction, x, 0);

                    photoview.setLayoutParams(params);
                }

            });
            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            valueAnimator.start();


        } else {
            // Jumps directly to a full-screen box at the top-left corner, with no animation.
            RelativeLayout.LayoutParams finalParams = (RelativeLayout.LayoutParams) photoview.getLayoutParams();
            finalParams.leftMargin = 0;
            finalParams.topMargin = 0;
            finalParams.height = wHeight;
            finalParams.width = wWidth;
            photoview.setLayoutParams(finalParams);


        }

    }


    /**
     * 关闭
     */
    public void close() {

        // Backgrounds are cleared so whatever lies behind shows while the picture shrinks.
        v_parent.setBackgroundColor(Color.TRANSPARENT);
        photoview.setBackgroundColor(Color.TRANSPARENT);

        // 计算拉升完毕后图片的坐标
        final int closeHight = bitMapHight;
        // The shrink starts from a full-width box of height bitMapHight centred vertically, e.g.
        // wHeight 1920 and height 800 give a top margin of 560, and ends at the thumbnail box (x,
        // y, width, hight).
        final int closeMarginTop = (wHeight - closeHight) / 2;

        valueAnimator = ValueAnimator.ofFloat(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue() / 100f;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoview.getLayoutParams();

                params.height = mEvaluator.evaluate(fraction, closeHight, hight);
                params.width = mEvaluator.evaluate(fraction, wWidth, width);
                params.topMargin = mEvaluator.evaluate(fraction, closeMarginTop, y);
                params.leftMargin = mEvaluator.evaluate(fraction, 0, x);

                photoview.setLayoutParams(params);
            }

        });
        valueAnimator.setDuration(NORMAL_SCALE_DURATION);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            // The activity is finished only after the shrink animation ends.
            @Override
            public void onAnimationEnd(Animator animation) {

                ((ShowPictureActivity) getActivity()).finishAct();


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.start();
    }

    /**
     * 结束动画
     */
    public void finishFlash() {
        ((ShowPictureActivity) getActivity()).setFinish(true);
        // After marking the activity as finishing, this plays the shrink animation if the activity
        // reports isAnimation or this is the page it opened on; otherwise it finishes the activity
        // at once.
        if (((ShowPictureActivity) getActivity()).isAnimation() || position == ((ShowPictureActivity) getActivity()).getPositon()) {
            close();
        } else {
            ((ShowPictureActivity) getActivity()).finishAct();
        }

    }


}
