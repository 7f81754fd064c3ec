/*
 * Manages the images picked for an order evaluation, each shown with an upload progress view and a
 * remark field. addImage appends a path under a fresh unique key. On the first bind of that key,
 * an ImageProgressUpload is created, stored in imageProgressUploads, and started while its state
 * is -1; later binds reuse it. Remarks typed into a row are stored on that upload. Before
 * submitting, getImageState checks that no upload is running or failed, and getPath turns every
 * kept upload into a JSON array. addImage and removeImage keep the popup window's selectImages
 * paths in step with imageSelects.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormEvaluateAdapter extends RecyclerView.Adapter<OrderFormEvaluateAdapter.OrderFormEvaluateHolder> {
    private Activity activity;
    private PublishSelectImagePopupWindow popupWindow;
    /**
     * Passed to each ImageProgressUpload created on bind.
     */
    private String imgaeUploadType;

    /**
     * One upload per row key: entries are added on first bind and dropped by removeImage, and
     * getPath and getImageState read only this map.
     */
    public HashMap<String, ImageProgressUpload> imageProgressUploads;

    public OrderFormEvaluateAdapter(Activity activity, String imgaeUploadType, PublishSelectImagePopupWindow popupWindow) {
        this.activity = activity;
        this.imgaeUploadType = imgaeUploadType;
        this.popupWindow = popupWindow;
        this.imageProgressUploads = new HashMap<>();
        this.imageSelects = new ArrayList<>();
    }

    /**
     * One map per row, holding "path" (a local file or an http URL) and "key" (the unique id from
     * addImage); its order is the display order.
     */
    public ArrayList<HashMap<String, String>> imageSelects;

    @Override
    public int getItemCount() {
        return imageSelects.size();
    }

    @Override
    public OrderFormEvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_form_evaluate_item, null);
        OrderFormEvaluateHolder orderFormEvaluateHolder = new OrderFormEvaluateHolder(view);

        return orderFormEvaluateHolder;
    }

    @Override
    public void onBindViewHolder(OrderFormEvaluateHolder holder, int position) {
        HashMap<String, String> stringStringHashMap = imageSelects.get(position);
        String path = stringStringHashMap.get("path");
        String key = stringStringHashMap.get("key");

        String img = path;
        // A path without "http" is treated as a local file and wrapped in the file scheme so the
        // image view can load it.
        if (!path.contains("http")) {
            img = Scheme.FILE.wrap(path);
        }
        holder.iv_order_form_evaluate_item_pic.setImageURI(Uri.parse(img));
        // Looked up by key rather than by position, so a recycled holder picks up the upload of
        // the row it now shows instead of starting a new one.
        holder.imageProgressUpload = imageProgressUploads.get(key);
        if (holder.imageProgressUpload == null) {
            holder.imageProgressUpload = new ImageProgressUpload(path, imgaeUploadType);
            imageProgressUploads.put(key, holder.imageProgressUpload);
        }
        holder.imageProgressUpload.setImageRemove(holder.iv_order_form_evaluate_item_del);
        holder.imageProgressUpload.setImageRemoveWord((View) holder.iv_order_form_evaluate_item_del.getParent());
        holder.imageProgressUpload.setProcessImageView(holder.pv_order_form_evaluate_item_process);
        // imageProgressUpload is assigned before this setText because setText fires the text
        // watcher, which writes the text to the holder's current upload. In the other order, this
        // row's remark would be copied into the previously bound upload.
        holder.et_order_form_evaluate_item_remark.setText(holder.imageProgressUpload.getRemark());
        // Only an upload in state -1 is started; uploads in any other state are left alone, so
        // rebinding never starts a second upload.
        if (holder.imageProgressUpload.getImageState() == -1) {
            holder.imageProgressUpload.upload();
        }
    }

    /**
     * Adds to both lists but does not notify, so callers must refresh the adapter afterward. The
     * key joins the path's hash with the current time in milliseconds: hash -42 at 1000 ms gives
     * "-421000". Picking the same path twice therefore yields two rows with separate uploads.
     */
    public void addImage(String path) {
        popupWindow.selectImages.add(path);
        String key = "" + path.hashCode() + System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("key", key);
        imageSelects.add(map);
    }

    /**
     * Drops the row's upload from the map first, so getPath and getImageState stop counting it. It
     * then removes the path from the popup list and the row itself; notifyItemRemoved shifts later
     * rows up by one.
     */
    public void removeImage(int position) {
        HashMap<String, String> stringStringHashMap = imageSelects.get(position);
        imageProgressUploads.remove(stringStringHashMap.get("key"));
        popupWindow.selectImages.remove(stringStringHashMap.get("path"));
        imageSelects.remove(position);
        notifyItemRemoved(position);
    }

    public interface EvaluateRemoveImageListener {
        void evaluateRemoveImageListener(String path);
    }

    /**
     * Builds a JSON array string with one object per upload, holding its image URL under img and
     * its remark under subject, with a null remark sent as "". Entries follow HashMap order, not
     * display order. With no uploads it returns "[]", and an entry whose put throws JSONException
     * is left out.
     */
    public String getPath() {
        JSONArray arr = new JSONArray();
        Set<String> ks = imageProgressUploads.keySet();
        for (String s : ks) {
            JSONObject jo = new JSONObject();
            ImageProgressUpload imageProgressUpload = imageProgressUploads.get(s);
            try {
                jo.put("img", imageProgressUpload.getImageUrl());
                jo.put("subject", imageProgressUpload.getRemark() == null ? "" : imageProgressUpload.getRemark());
                arr.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.toString();
    }

    /**
     * Returns false with a toast at the first upload found in state 1 or 3. Any other state
     * passes, and an empty map returns true.
     */
    public boolean getImageState() {
        Set<String> ks = imageProgressUploads.keySet();
        for (String s : ks) {
            ImageProgressUpload imageProgressUpload = imageProgressUploads.get(s);
            // 1: still uploading
            if (imageProgressUpload.getImageState() == 1) {
                ToastUtil.makeTextSuccess(activity, "图片正在上传中");
                return false;
            }
            // 3: upload failed
            if (imageProgressUpload.getImageState() == 3) {
                ToastUtil.makeTextSuccess(activity, "上传失败，点击重新上传");
                return false;
            }
        }
        return true;
    }

    /**
     * Views of one row plus the upload currently bound to it; the click and text listeners read
     * that field when they fire, not when they are created.
     */
    public class OrderFormEvaluateHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_order_form_evaluate_item_pic;
        ImageView iv_order_form_evaluate_item_del;
        EditText et_order_form_evaluate_item_remark;
        ProcessView pv_order_form_evaluate_item_process;
        ImageProgressUpload imageProgressUpload;

        public OrderFormEvaluateHolder(View itemView) {
            super(itemView);
            DensityUtils.applyFont(activity, itemView);
            iv_order_form_evaluate_item_pic = itemView.findViewById(R.id.iv_order_form_evaluate_item_pic);
            iv_order_form_evaluate_item_del = itemView.findViewById(R.id.iv_order_form_evaluate_item_del);
            et_order_form_evaluate_item_remark = itemView.findViewById(R.id.et_order_form_evaluate_item_remark);
            pv_order_form_evaluate_item_process = itemView.findViewById(R.id.pv_order_form_evaluate_item_process);
            iv_order_form_evaluate_item_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowBigImageActivity.class);
                    // The adapter position also serves as the index into popupWindow.selectImages,
                    // because addImage and removeImage change both lists together.
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("list", popupWindow.selectImages);
                    intent.putExtra("level", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            });
            iv_order_form_evaluate_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips taps while the row has no adapter position, such as during its
                    // removal, which would otherwise index the list with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        removeImage(position);
                    }
                }
            });
            et_order_form_evaluate_item_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads imageProgressUpload when the event fires, so the remark goes to
                    // whichever upload is bound to this holder at that moment.
                    imageProgressUpload.setRemark(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Tapping the progress view retries the upload bound to this row.
            pv_order_form_evaluate_item_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageProgressUpload.againUpload();
                }
            });
        }
    }
}
