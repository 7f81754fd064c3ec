/*
 * Adds a single-row vlayout section that holds a 45dp white PhotoAlbmMenuView showing the album's
 * counts. When the user picks a menu entry, the view calls back into the holder, which turns the
 * entry id into a request type, a filter string and the entry's text and passes them to the
 * presenter's requestInfoData. The counts are read from the model only when the holder is built,
 * since binding does nothing.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.PhotoAlbmMenuView;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.TalkartPhotoModel;
import com.galveria.talkart.works.presenter.TalkartPhotoPresenter;

public class PhotoMenuAdapter extends DelegateAdapter.Adapter<PhotoMenuAdapter.PhotoMenuHolder> {

    Activity activity;
    TalkartPhotoModel model;
    TalkartPhotoPresenter photoPresenter;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }


    public PhotoMenuAdapter(Activity activity, TalkartPhotoModel model, TalkartPhotoPresenter presenter){
        this.activity = activity;
        this.model = model;
        this.photoPresenter = presenter;
    }

    @Override
    public PhotoMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PhotoAlbmMenuView view = new PhotoAlbmMenuView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity,45)));
        view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // The holder gets the model at creation and fills the view in its constructor, which is
        // why onBindViewHolder can stay empty.
        return new PhotoMenuHolder(view,model);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoMenuHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(@NonNull PhotoMenuHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row: the menu bar.
        return 1;
    }

    public class PhotoMenuHolder extends RecyclerView.ViewHolder implements PhotoAlbmMenuView.PhotoAlbumMenuCallback{

        /**
         * Typed copy of the row view, so the menu view's own methods can be called without
         * casting.
         */
        PhotoAlbmMenuView itemView;
        TalkartPhotoModel model;

        public PhotoMenuHolder(@NonNull PhotoAlbmMenuView itemView,TalkartPhotoModel model) {
            super(itemView);
            this.itemView = itemView;
            this.model = model;
            this.itemView.init();
            // Registers this holder as the menu's callback, so every menu choice reaches
            // photoAlbumMenuCallback.
            this.itemView.setPhotoAlbumMenuCallback(this);
            setData();
        }

        public void setData(){
            itemView.setCountsData(model.getCounts());
        }

        @Override
        public void photoAlbumMenuCallback(int id) {

            int type = 0;
            String filter = "";
            CharSequence menuTxt = null;

            // Ids 0, 2, 3 and 4 map to types 2, 7, 6 and 3 with an empty filter; ids 101 to 103
            // all use type 1 with filters "3", "2" and "1" in that order. For example, id 102
            // gives type 1, filter "2" and the text from getMenuText(1,2).
            switch (id){
                case 0:
                    type = 2;
                    filter = "";
                    menuTxt = itemView.getMenuText(0,0);
                    break;
                case 2:
                    type = 7;
                    filter = "";
                    menuTxt = itemView.getMenuText(2,1);
                    break;
                case 3:
                    type = 6;
                    filter = "";
                    menuTxt = itemView.getMenuText(3,1);
                    break;
                case 4:
                    type = 3;
                    filter = "";
                    menuTxt = itemView.getMenuText(4,1);
                    break;

                case 101:
                    type=1;
                    filter = "3";
                    menuTxt = itemView.getMenuText(1,1);
                    break;
                case 102:
                    type=1;
                    filter = "2";
                    menuTxt = itemView.getMenuText(1,2);
                    break;
                case 103:
                    type=1;
                    filter = "1";
                    menuTxt = itemView.getMenuText(1,3);
                    break;

            }

            // An id outside the listed cases still reaches the presenter, with type 0, an empty
            // filter and null text.
            photoPresenter.requestInfoData(type,filter,menuTxt);
        }
    }
}
