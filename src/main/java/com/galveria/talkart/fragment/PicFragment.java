/*
 * Displays one item of a multimedia list as a blurred, center-cropped background with a
 * fit-centered foreground image, and adds a play icon for type 2 items. newInstance packs the
 * whole list and the index into the arguments, and initVariables reads them back under the same
 * keys. initViews then builds both Fresco hierarchies and controllers from that item. Tapping the
 * foreground opens TalkartMultimediaActivity with the full list and the index.
 */
package com.galveria.talkart.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartMultimediaActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.ENPlayView;
import com.galveria.talkart.mvp.model.MultimediaModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class PicFragment extends TalkartBaseFragment {
    /**
     * 背景毛玻璃
     */
    @BindView(R.id.sd_pic_fragment_bg)
    SimpleDraweeView sdPicFragmentBg;

    /**
     * 图片
     */
    @BindView(R.id.sd_pic_fragment)
    SimpleDraweeView sdPicFragment;

    /**
     * 播放图标
     */
    @BindView(R.id.iv_snap)
    ENPlayView iv_snap;

    //数据集合
    ArrayList<MultimediaModel> multimediaModels;

    //当前位置
    int position;

    /**
     * Passes the whole list, not one item, so the click handler can hand the full set to the
     * viewer.
     */
    public static PicFragment newInstance(ArrayList<MultimediaModel> data, int position) {
        PicFragment picFragment = new PicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data",data);
        bundle.putInt("position",position);
        picFragment.setArguments(bundle);
        return picFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against the container but not attached, so the container supplies the layout
        // params.
        return inflater.inflate(R.layout.fragment_pic,container,false);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The keys match newInstance. The bundle passed here must be non-null and hold them, since
        // getParcelableArrayList is called on it directly.
        multimediaModels = savedInstanceState.getParcelableArrayList("data");
        position =  savedInstanceState.getInt("position");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        /*
            根据类型选择背景图与前景图路径，类型2显示播放图标
         */
        String url = ""; //背景图路径
        String thumbnailUrl = ""; //前景图路径
        // position must be a valid index into the list, or get throws.
        MultimediaModel multimediaModel = multimediaModels.get(position);
        // Types 1 and 3 use the background and thumbnail paths separately; type 2 uses the
        // thumbnail for both and shows the play icon. Any other type keeps both paths as
        // initialised.
        switch (multimediaModel.getType()) {
            case 1:
                iv_snap.setVisibility(View.GONE);
                url = multimediaModel.getBgImagePath();
                thumbnailUrl = multimediaModel.getThumbPath();
                break;
            case 2:
                iv_snap.setVisibility(View.VISIBLE);
                url = multimediaModel.getThumbPath();
                thumbnailUrl = multimediaModel.getThumbPath();
                break;
            case 3:
                iv_snap.setVisibility(View.GONE);
                url = multimediaModel.getBgImagePath();
                thumbnailUrl = multimediaModel.getThumbPath();
                break;
        }

        /*
            通用背景
         */
        GenericDraweeHierarchyBuilder hierarchyBuilderB = new GenericDraweeHierarchyBuilder(getContext().getResources());
        // All three layers crop to fill, so the blurred backdrop covers the view edge to edge.
        hierarchyBuilderB.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilderB.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilderB.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilderB.setPlaceholderImage(R.drawable.back_info_default_icon);
        hierarchyBuilderB.setFailureImage(R.drawable.back_info_default_icon);
        sdPicFragmentBg.setHierarchy(hierarchyBuilderB.build());

        //背景毛玻璃
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(3,5))
                .setProgressiveRenderingEnabled(true).build();
        // IterativeBoxBlurPostProcessor(3, 5) blurs with 3 passes at radius 5. Because
        // setImageRequest comes after setUri, that request, which carries the blur and progressive
        // rendering, is the one loaded. setOldController lets Fresco reuse the view's current
        // controller.
        DraweeController controllerB = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(sdPicFragmentBg.getController())
                .build();
        sdPicFragmentBg.setController(controllerB);

        /*
            通用前景
         */
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getContext().getResources());
        // The actual image fits inside the view without cropping, while the placeholder and
        // failure images crop.
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setPlaceholderImage(R.drawable.back_info_default_icon);
        hierarchyBuilder.setFailureImage(R.drawable.back_info_default_icon);
        sdPicFragment.setHierarchy(hierarchyBuilder.build());

        // Loads the thumbnail as the main request and the background path as the low-resolution
        // request, which Fresco shows until the main image arrives; for type 2, both are the
        // thumbnail.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(thumbnailUrl))
                .setAutoPlayAnimations(true)
                .setImageRequest(ImageRequest.fromUri(thumbnailUrl))
                .setLowResImageRequest(ImageRequest.fromUri(url))
                .build();
        sdPicFragment.setController(controller);


        //点击查看大图
        sdPicFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer at the current item's index.
                TalkartMultimediaActivity.start(getActivity(),multimediaModels,position);
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
