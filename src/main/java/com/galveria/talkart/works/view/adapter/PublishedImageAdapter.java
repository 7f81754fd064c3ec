/*
 * Shows one of three grid cell kinds, chosen by a path string, and reports cell taps through a
 * callback interface. The marker "add" shows the add-image button and "blacklist" shows the
 * blocked-people cell. Any other string is loaded as a downscaled image through Fresco. Taps go to
 * publishedImageOnclick, which is set with setPublishedImageOnclick; when no listener is set, taps
 * do nothing.
 */
package com.galveria.talkart.works.view.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.Scheme;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PublishedImageAdapter extends RecyclerView.Adapter<PublishedImageAdapter.PublishedImageHolder> {

    public class PublishedImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView item_grida_image;
        private ImageView remove_view;
        private ImageView select_grida_image;
        private LinearLayout tv_shielding_person;

        public PublishedImageHolder(View view) {
            super(view);
            item_grida_image = view.findViewById(R.id.item_grida_image);
            remove_view = view.findViewById(R.id.remove_view);
            select_grida_image = view.findViewById(R.id.select_grida_image);
            tv_shielding_person = view.findViewById(R.id.tv_shielding_person);
        }

        public void setData(String path) {
            // Markers are matched exactly and case matters. Every other string is treated as an
            // image path or URL. path must be non-null.
            if (path.equals("add")) {
                item_grida_image.setVisibility(View.GONE);
                remove_view.setVisibility(View.GONE);
                select_grida_image.setVisibility(View.VISIBLE);
                select_grida_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so a listener set after binding still
                        // receives the tap.
                        if (publishedImageOnclick != null) {
                            publishedImageOnclick.onClickAddImagePath();
                        }
                    }
                });
                tv_shielding_person.setVisibility(View.GONE);
            } else if (path.equals("blacklist")) {
                item_grida_image.setVisibility(View.GONE);
                remove_view.setVisibility(View.GONE);
                select_grida_image.setVisibility(View.GONE);
                tv_shielding_person.setVisibility(View.VISIBLE);
                tv_shielding_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (publishedImageOnclick != null) {
                            publishedImageOnclick.onClickAddBlackList();
                        }
                    }
                });
            } else {
                // Any string containing "http" anywhere, https included, is used as it is.
                // Everything else is treated as a local file path and wrapped with Scheme.FILE so
                // Uri.parse yields a file URI Fresco can load.
                if (!path.contains("http")) {
                    path = Scheme.FILE.wrap(path);
                }
                // ResizeOptions of 150 by 150 make Fresco decode a downscaled bitmap, which keeps
                // memory small for grid thumbnails.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                        .setResizeOptions(new ResizeOptions(150, 150))
                        .build();

                item_grida_image.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).build());
            }
        }

    }

    /**
     * Null until setPublishedImageOnclick is called; every tap handler checks for null before
     * calling it.
     */
    PublishedImageOnclick publishedImageOnclick;

    public void setPublishedImageOnclick(PublishedImageOnclick publishedImageOnclick) {
        this.publishedImageOnclick = publishedImageOnclick;
    }

    /**
     * Callbacks for cell taps: the add cell calls onClickAddImagePath and the blacklist cell calls
     * onClickAddBlackList.
     */
    public interface PublishedImageOnclick {
        void onClickAddImagePath();

        void onClickImage();

        void onClickAddBlackList();
    }

    @Override
    public PublishedImageAdapter.PublishedImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(PublishedImageAdapter.PublishedImageHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
