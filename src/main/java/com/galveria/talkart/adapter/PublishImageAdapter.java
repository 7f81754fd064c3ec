/*
 * Drives a publish screen's image grid: each selected image becomes a tile, followed by two fixed
 * tiles, an add-image button and a blacklist button. imageSelects holds one path/key entry per
 * image and is kept in step with the popup's selectImages path list by addImage and removeImage.
 * Upload records live in imageProgressUploads under each entry's key and are created the first
 * time a tile is bound, and setData starts any record still in its not-started state. Before
 * publishing, the host calls getImageState to check every record, then getImagePath to collect the
 * uploaded URLs.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.customview.ProcessView;
import com.galveria.talkart.dialog.PublishSelectImagePopupWindow;
import com.galveria.talkart.httputil.ImageProgressUpload;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PublishImageAdapter extends RecyclerView.Adapter<PublishImageAdapter.PublishImageViewHolder> {

    /**
     * Keyed by each image's generated key; insertion order is kept, so getImagePath returns URLs
     * in the order the records were first created.
     */
    public LinkedHashMap<String, ImageProgressUpload> imageProgressUploads;//带进度上传的图片信息记录
    /**
     * One map per image tile with "path" and "key"; its size is imageCount and so decides where
     * the two fixed tiles fall.
     */
    public ArrayList<HashMap<String,String>> imageSelects;//显示用的图片列表

    private int imageWidth;//显示图片宽高
    private LayoutInflater inflater;
    private Context context;
    /**
     * Its selectImages list mirrors the selected paths and is handed whole to the big-image
     * screen.
     */
    PublishSelectImagePopupWindow popupWindow;
    private PublishImageOnclick publishImageOnclick;
    /**
     * Passed to every ImageProgressUpload created in setData.
     */
    private String imageUploadType;//图片上传类型

    public PublishImageAdapter(Context context,String imageUploadType,PublishSelectImagePopupWindow popupWindow){
        this.context=context;
        this.popupWindow=popupWindow;
        this.imageUploadType=imageUploadType;
        this.inflater=LayoutInflater.from(context);
        imageProgressUploads=new LinkedHashMap<>();
        imageSelects=new ArrayList<>();
        imageWidth= DensityUtils.dip2px(context,80);
    }

    //增加图片
    public void addImage(String path){

        // Added to the popup's list as well so the preview screen sees the same paths; the grid
        // changes only when the caller notifies the adapter.
        popupWindow.selectImages.add(path);

        // The key joins the path hash and current millis as text, e.g. hash -42 at millis 1000
        // gives "-421000", so the same path added at different times gets its own upload record.
        String imageKey=""+path.hashCode()+System.currentTimeMillis();
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("path",path);
        hashMap.put("key",imageKey);
        imageSelects.add(hashMap);

    }

    //删除图片（更新视图和数量）
    public void removeImage(int position){

        // The entry is read first because both its key and its path are needed to drop the upload
        // record and the popup path.
        HashMap<String, String> hashMap = imageSelects.get(position);
        imageProgressUploads.remove(hashMap.get("key"));
        popupWindow.selectImages.remove(hashMap.get("path"));
        imageSelects.remove(position);
        // Only this slot animates out; the tiles after it, including the two fixed ones, shift up
        // by one.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // Images plus the add tile plus the blacklist tile: with 3 images this is 5, the add tile
        // at position 3 and the blacklist tile at 4.
        return imageCount()+1+1;
    }

    public int imageCount(){
        return imageSelects.size();
    }

    @Override
    public PublishImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_published_grida,null);
        return new PublishImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PublishImageViewHolder holder, int position) {
        holder.setData(position);
    }

    public class PublishImageViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView item_grida_image;
        private ImageView select_grida_image;
        private ProcessView pb_vertical_simple_shape;
        private ImageView remove_view;
        private LinearLayout tv_shielding_person;
        ImageProgressUpload imageProgressUpload;//上传图片类

        public PublishImageViewHolder(View itemView) {
            super(itemView);
            item_grida_image= (SimpleDraweeView) itemView.findViewById(R.id.item_grida_image);
            remove_view= (ImageView) itemView.findViewById(R.id.remove_view);
            pb_vertical_simple_shape= (ProcessView) itemView.findViewById(R.id.pb_vertical_simple_shape);
            select_grida_image = (ImageView) itemView.findViewById(R.id.select_grida_image);
            tv_shielding_person = (LinearLayout) itemView.findViewById(R.id.tv_shielding_person);
        }

        /**
         * Picks the tile kind from position relative to imageCount: equal means the add tile, one
         * past means the blacklist tile, anything lower is an image; each branch sets every
         * child's visibility because holders are recycled across kinds.
         */
        public void setData(final int position) {

            if(position - imageCount()==0){//最后一个加号

                item_grida_image.setVisibility(View.GONE);
                remove_view.setVisibility(View.GONE);
                pb_vertical_simple_shape.setVisibility(View.GONE);

                select_grida_image.setVisibility(View.VISIBLE);
                select_grida_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(publishImageOnclick!=null){
                            publishImageOnclick.onClickAddImagePath();
                        }
                    }
                });
                tv_shielding_person.setVisibility(View.GONE);

            }else if(position - imageCount()==1){//屏蔽黑名单

                item_grida_image.setVisibility(View.GONE);
                remove_view.setVisibility(View.GONE);
                pb_vertical_simple_shape.setVisibility(View.GONE);
                select_grida_image.setVisibility(View.GONE);
                tv_shielding_person.setVisibility(View.VISIBLE);
                tv_shielding_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(publishImageOnclick!=null){
                            publishImageOnclick.onClickAddBlackList();
                        }
                    }
                });
            }else {

                select_grida_image.setVisibility(View.GONE);
                tv_shielding_person.setVisibility(View.GONE);

                item_grida_image.setVisibility(View.VISIBLE);
                remove_view.setVisibility(View.VISIBLE);
                pb_vertical_simple_shape.setVisibility(View.VISIBLE);

                // position is below imageCount in this branch, so the lookup is in range.
                HashMap<String,String> hashMap=imageSelects.get(position);
                final String path=hashMap.get("path");
                String imageKey=hashMap.get("key");
                imageProgressUpload= imageProgressUploads.get(imageKey);
                // Progress and remove views are handed to the upload on every bind, so they are
                // this holder's even when the record was created in another one.
                if(imageProgressUpload ==null){//未上传
                    // The first bind of this image creates its record; later binds, including
                    // after recycling, find it by key, so rebinding does not create a second
                    // upload.
                    imageProgressUpload=new ImageProgressUpload(path,imageUploadType);
                    imageProgressUploads.put(imageKey,imageProgressUpload);
                }else if(imageProgressUpload.getImageState()==2){//上传成功
                    // A finished upload hides its progress view; any other state leaves it visible
                    // as set above.
                    pb_vertical_simple_shape.setVisibility(View.GONE);
                }
                imageProgressUpload.setProcessImageView(pb_vertical_simple_shape);
                imageProgressUpload.setImageRemove(remove_view);

                item_grida_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到大图界面
                        Intent intent = new Intent(context, ShowBigImageActivity.class);
                        // Index of this tile among the images, which matches its index in
                        // selectImages while the two lists are kept in step.
                        intent.putExtra("position", getPosition());
                        intent.putExtra("list", popupWindow.selectImages);
                        intent.putExtra("level", "/32_");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
                remove_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than captured in setData, because earlier
                        // removals shift positions; NO_POSITION means the holder is no longer
                        // attached to an item.
                        int adapterPosition = getAdapterPosition();
                        if(adapterPosition == RecyclerView.NO_POSITION){
                            return;
                        }
                        removeImage(adapterPosition);
                    }
                });

                pb_vertical_simple_shape.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries through the record this holder was last bound to.
                        imageProgressUpload.againUpload();
                    }
                });
                // Paths containing "http" are used as they are and others get the file scheme;
                // decoding is capped at 150x150 for the thumbnail.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(path.contains("http")?path:Scheme.FILE.wrap(path)))
                        .setResizeOptions(new ResizeOptions(150, 150))
                        .build();
                item_grida_image.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .build());
                // Only a record in its not-started state (-1) is uploaded, and this runs after the
                // views are handed over so progress shows on this tile.
                if(imageProgressUpload.getImageState()==-1){//尚未开始上传
                    imageProgressUpload.upload();
                }
            }
        }
    }

    /**
     * Host callbacks for the two fixed tiles; their clicks do nothing until setPublishImageOnclick
     * supplies one.
     */
    public interface PublishImageOnclick{
        void onClickAddImagePath();
        void onClickAddBlackList();
    }

    public void setPublishImageOnclick(PublishImageOnclick publishImageOnclick) {
        this.publishImageOnclick = publishImageOnclick;
    }

    public String getImagePath(){

        // Appends each record's URL plus a comma, e.g. "u1,u2," trimmed to "u1,u2"; with no
        // records the result is an empty string.
        StringBuffer stringBuffer=new StringBuffer();
        for(String imageKey:imageProgressUploads.keySet()) {
            ImageProgressUpload imageProgressUpload=imageProgressUploads.get(imageKey);
            stringBuffer.append(imageProgressUpload.getImageUrlPath() + ",");
        }
        //去掉末尾的逗号
        if(stringBuffer.length()>0) {
            stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
        }
        return stringBuffer.toString();
    }

    public boolean getImageState(){

        // No records means no image tile was ever bound, which is treated as nothing selected.
        if(imageProgressUploads==null||imageProgressUploads.size()==0){
            ToastUtil.makeTextSuccess(context,"请选择照片");
            return false;
        }
        for(String imageKey:imageProgressUploads.keySet()) {
            ImageProgressUpload imageProgressUpload=imageProgressUploads.get(imageKey);
            // Stops at the first record still uploading (1) or failed (3), so only one toast
            // shows; any other state passes.
            if(imageProgressUpload.getImageState()==1) {
                ToastUtil.makeTextSuccess(context,"图片正在上传中");
                return false;
            }else if(imageProgressUpload.getImageState()==3) {
                ToastUtil.makeTextSuccess(context,"上传失败，点击重新上传");
                return false;
            }
        }

        return true;
    }



}
