/*
 * Shows a grid of images in one of two modes. In read-only mode, URLs added through
 * setData(String) are shown with their delete control hidden. In the other mode, rows added
 * through addImage each get an ImageProgressUpload tracker, stored in imageProgressUploads under a
 * per-row key. When a row is bound, its views are attached to that tracker and the upload starts
 * if it has not started yet. addImage and removeImage keep imageSelects and
 * popupWindow.selectImages in step. getImagePath, getImageUrl and getImageState read the upload
 * results back out of the trackers.
 */
package com.galveria.talkart.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.customview.ProcessView;
import com.galveria.talkart.dialog.PublishSelectImagePopupWindow;
import com.galveria.talkart.httputil.ImageProgressUpload;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TalkartBigpayImageAdapter extends RecyclerView.Adapter<TalkartBigpayImageAdapter.TalkartBigPayHolder> {

    private ArrayList<String> data;

    private Activity activity;
    private PublishSelectImagePopupWindow popupWindow;
    /**
     * Picks the mode. False by default, which binds imageSelects with upload handling.
     * setData(String) sets it to true, after which rows come from data. Nothing shown here sets it
     * back to false.
     */
    private boolean loadLocation = false;
    /**
     * One upload tracker per selected image, keyed by the row's "key" entry. Because the tracker
     * lives here rather than in a holder, it outlives view recycling.
     */
    public HashMap<String,ImageProgressUpload> imageProgressUploads;
    /**
     * Each entry holds "path", which is a local path or http URL, and "key", which is the tracker
     * id. List order equals adapter position order.
     */
    public ArrayList<HashMap<String,String>> imageSelects;

    public TalkartBigpayImageAdapter(Activity activity, PublishSelectImagePopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        data = new ArrayList<>();
        imageProgressUploads = new HashMap<>();
        imageSelects = new ArrayList<>();
    }

    @NonNull
    @Override
    public TalkartBigPayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_big_pay_item, null);
        return new TalkartBigPayHolder(view, this, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull TalkartBigPayHolder holder, int i) {
        if (loadLocation){
            holder.setUrlData(i);
        }else{
            holder.setData(i);
        }
    }

    @Override
    public int getItemCount() {
        if (loadLocation) {
            return data.size();
        }else{
            return imageSelects.size();
        }
    }

    public class TalkartBigPayHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iv_order_form_evaluate_item_pic;
        public ImageView iv_order_form_evaluate_item_del;
        ProcessView pv_order_form_bigpay_item_process;
        ImageProgressUpload imageProgressUpload;

        public TalkartBigPayHolder(@NonNull View itemView, final TalkartBigpayImageAdapter adapter, final Activity activity) {
            super(itemView);
            DensityUtils.applyFont(activity, itemView);
            iv_order_form_evaluate_item_pic = itemView.findViewById(R.id.iv_order_form_evaluate_item_pic);
            iv_order_form_evaluate_item_del = itemView.findViewById(R.id.iv_order_form_evaluate_item_del);
            pv_order_form_bigpay_item_process = itemView.findViewById(R.id.pv_order_form_bigpay_item_process);
            iv_order_form_evaluate_item_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowBigImageActivity.class);
                    // The list sent to the viewer is chosen by mode, so the passed position
                    // indexes the same list the grid is showing.
                    intent.putExtra("position", getPosition());
                    if (loadLocation) {
                        intent.putExtra("list", data);
                    }else{
                        intent.putExtra("list", popupWindow.selectImages);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            });
            iv_order_form_evaluate_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier removals shift rows.
                    // NO_POSITION means the row is already leaving the adapter, so the click is
                    // ignored rather than removing a wrong or out-of-range entry.
                    int position = TalkartBigPayHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.removeImage(position);
                    }
                }
            });
        }

        public void setData(int position){
            HashMap<String, String> imageHashMap = imageSelects.get(position);
            String imageUrl = imageHashMap.get("path");
            String imageKey = imageHashMap.get("key");
            String showUrl = imageUrl;
            // Any path without "http" (which also matches https) is treated as a local file and
            // wrapped with the FILE scheme so the image view can load it. The unwrapped path is
            // what goes to the uploader.
            if (!imageUrl.contains("http")){
                showUrl = Scheme.FILE.wrap(imageUrl);
            }
            iv_order_form_evaluate_item_pic.setImageURI(Uri.parse(showUrl));
            // An existing tracker is reused, so a new one is created only the first time a key is
            // bound.
            imageProgressUpload = imageProgressUploads.get(imageKey);
            if (imageProgressUpload == null){
                imageProgressUpload = new ImageProgressUpload(imageUrl, "8");
                imageProgressUploads.put(imageKey, imageProgressUpload);
            }
            // The views are re-attached on every bind because a recycled holder may last have
            // shown a different image's tracker.
            imageProgressUpload.setImageRemove(iv_order_form_evaluate_item_del);
            imageProgressUpload.setImageRemoveWord((View) iv_order_form_evaluate_item_del.getParent());
            imageProgressUpload.setProcessImageView(pv_order_form_bigpay_item_process);
            pv_order_form_bigpay_item_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageProgressUpload.againUpload();
                }
            });
            // Only state -1 starts an upload. Rebinding a row whose tracker is in any other state
            // does not restart it; retrying goes through the progress view's click instead.
            if (imageProgressUpload.getImageState() == -1) {
                imageProgressUpload.upload();
            }
        }

        public void setUrlData(int position){
            String imageUrl = data.get(position);
            if (!imageUrl.contains("http")){
                imageUrl = Scheme.FILE.wrap(imageUrl);
            }
            ((View) iv_order_form_evaluate_item_del.getParent()).setVisibility(View.GONE);
            iv_order_form_evaluate_item_pic.setImageURI(Uri.parse(imageUrl));
        }
    }

    /**
     * Switches to read-only mode even when first is empty. Only a non-empty value is appended and
     * triggers a refresh.
     */
    public void setData(String first){
        this.loadLocation = true;
        if (!TextUtils.isEmpty(first)){
            data.add(first);
            notifyDataSetChanged();
        }
    }

    /**
     * The key is the URL's hash code followed by the current time in milliseconds. For example,
     * hash -7 at time 1000 gives "-71000", so the same URL added twice at different times gets
     * separate trackers.
     */
    public void addImage(String url){
        popupWindow.selectImages.add(url);
        int i = url.hashCode();
        String key = i + "" + System.currentTimeMillis();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("path", url);
        hashMap.put("key", key);
        imageSelects.add(hashMap);
    }

    /**
     * The map is read first because its key and path are needed to drop the tracker and the
     * selectImages entry. The row is removed last, and then only that row is notified.
     */
    public void removeImage(int position){
        HashMap<String, String> imageHashMap = imageSelects.get(position);
        imageProgressUploads.remove(imageHashMap.get("key"));
        popupWindow.selectImages.remove(imageHashMap.get("path"));
        imageSelects.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Joins every tracker's path with commas and trims the trailing comma. For example, "a,b,"
     * becomes "a,b", and no trackers gives "". Order follows HashMap iteration, not the order
     * images were added.
     */
    public String getImagePath(){
        StringBuffer stringBuffer=new StringBuffer();
        Set<String> keys = imageProgressUploads.keySet();
        for (String key : keys) {
            stringBuffer.append(imageProgressUploads.get(key).getImageUrlPath() + ",");
        }
        if (stringBuffer.length() != 0){
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the URL of whichever tracker the HashMap yields first, or "" when there are none.
     * With several images, the result is not tied to row order.
     */
    public String getImageUrl(){
        Set<String> keys = imageProgressUploads.keySet();
        for (String key : keys) {
            return imageProgressUploads.get(key).getImageUrl();
        }
        return "";
    }

    /**
     * Stops at the first tracker in state 1 or 3. It shows a toast saying the upload is in
     * progress or failed (tap to retry) and returns false. It returns true when no trackers exist
     * or none is in those states.
     */
    public boolean getImageState(){
        Set<String> keys = imageProgressUploads.keySet();
        for (String key : keys) {
            ImageProgressUpload imageProgressUpload = imageProgressUploads.get(key);
            if (imageProgressUpload.getImageState() == 1){
                ToastUtil.makeTextSuccess(activity, "图片正在上传中");
                return false;
            }else if (imageProgressUpload.getImageState() == 3){
                ToastUtil.makeTextSuccess(activity, "上传失败，点击重新上传");
                return false;
            }
        }
        return true;
    }
}
