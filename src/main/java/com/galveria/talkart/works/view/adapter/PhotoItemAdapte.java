/*
 * Shows a list of photo items as a vlayout grid section, either as two-column image cells or as
 * one-column text rows, chosen by the type passed to setData. setData replaces the whole list and
 * reshapes the shared GridLayoutHelper, while addNextData appends a page and tells RecyclerView
 * only about the new range. The item list is shared by binding, by getLastid and by updateImg,
 * which patches counts on one item and refreshes its row. Every row uses the same view type, so
 * setData must run before binding for the holder kind to match the layout.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;
import com.galveria.talkart.works.presenter.TalkartPhotoPresenter;
import com.galveria.talkart.works.view.holder.PhotoImgHolder;
import com.galveria.talkart.works.view.holder.PhotoTextHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhotoItemAdapte extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * One view type for the whole section, set by setData; 3 selects text rows in one column, and
     * any other value selects image cells in two columns.
     */
    int holderType;
    Activity activity;
    List<TalkartPhotoItemModel> photoData;
    GridLayoutHelper gridLayoutHelper;
    TalkartPhotoPresenter photoPresenter;

    public PhotoItemAdapte(Activity context,TalkartPhotoPresenter presenter) {
        this.activity = context;
        photoPresenter = presenter;
        photoData = new ArrayList<>();
        // The helper is built once and returned by onCreateLayoutHelper, so setData changes this
        // same object instead of replacing it.
        gridLayoutHelper = new GridLayoutHelper(2);
        // With auto expand off, a lone item in the last row keeps one column's width and does not
        // stretch across the row.
        gridLayoutHelper.setAutoExpand(false);

    }

    public void setData(int type,List<TalkartPhotoItemModel> photos){
        holderType = type;

        // For example, setData(3, list) gives one column with no gap and only a 10dp right
        // padding; setData(1, list) gives two columns with a 10dp gap and 10dp padding on every
        // side.
        if(holderType == 3){
            gridLayoutHelper.setSpanCount(1);
            gridLayoutHelper.setGap(0);
            gridLayoutHelper.setPadding(0,0,0,0);
            gridLayoutHelper.setPaddingRight(DensityUtils.dip2px(activity,10));
        }else{
            gridLayoutHelper.setSpanCount(2);
            gridLayoutHelper.setGap(DensityUtils.dip2px(activity,10));
            gridLayoutHelper.setPadding(DensityUtils.dip2px(activity,10),
                    DensityUtils.dip2px(activity,10),
                    DensityUtils.dip2px(activity,10),
                    DensityUtils.dip2px(activity,10));
        }

        // The list is cleared before the null check, so passing null leaves the section empty
        // rather than keeping the old items.
        photoData.clear();

        if(photos!=null){
            photoData.addAll(photos);
        }

        notifyDataSetChanged();
    }

    public void addNextData(List<TalkartPhotoItemModel> nextPhotos){
        // The count is read before adding, so the inserted range starts at the old end: with 20
        // items and 10 new ones this notifies positions 20 to 29.
        int nowCounts = getItemCount();
        if(nextPhotos!=null){
            photoData.addAll(nextPhotos);
            notifyItemRangeInserted(nowCounts,nextPhotos.size());
        }
    }

    /**
     * Returns the id of the last item; on an empty list get(-1) throws, the exception is swallowed
     * and the initial value is returned.
     */
    public String getLastid(){
        String id = "";

        try{
            TalkartPhotoItemModel model = photoData.get(photoData.size()-1);
            id = model.getId();
        }catch (Exception e){

        }

        return id;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one section never mixes text and image holders.
        return holderType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Decides by the field rather than by viewType; both hold the same value because
        // getItemViewType returns holderType.
        if(holderType==3){
            return new PhotoTextHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo_album_text,parent,false),activity);
        }else{
            return new PhotoImgHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_photo_album_img,parent,false),photoPresenter);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof PhotoTextHolder){

            // Text rows also receive the item before them; at position 0, get(-1) throws and is
            // caught, so null is passed.
            TalkartPhotoItemModel nextModel = null;

            try{
                nextModel = photoData.get(position-1);
            }catch (Exception e){

            }

            ((PhotoTextHolder)holder).setData(position,photoData.get(position),nextModel);
        }else{
            ((PhotoImgHolder)holder).setData(photoData.get(position),position);
        }

    }

    @Override
    public int getItemCount() {
        return photoData.size();
    }

    /**
     * Copies praise, love and share counts onto the first item whose id matches infoModel. The
     * search runs on the main thread, where setData and addNextData change the list, and that one
     * row is refreshed there. If nothing matches, nothing is emitted or refreshed.
     */
    public void updateImg(final TalkartInfoModel infoModel){

        if(photoData == null){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                String id = infoModel.getId();

                for(TalkartPhotoItemModel model : photoData){
                    if(!id.equals(model.getId())){
                        continue;
                    }
                    Integer.valueOf(model.getType());

                    model.setPraise(infoModel.getIsPraise());
                    model.setLove_number(infoModel.getLove_num());
                    model.setShare_num(infoModel.getShare_num());

                    // Only the first match is changed and emitted, and the break stops the loop,
                    // so at most one row is refreshed.
                    int index = photoData.indexOf(model);
                    emitter.onNext(index);
                    break;
                }

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Refreshes just the matched row so the new praise, love and share counts
                        // are bound again.
                        notifyItemChanged(integer);
                    }
                });
    }
}
