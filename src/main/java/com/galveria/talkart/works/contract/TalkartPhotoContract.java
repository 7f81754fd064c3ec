/*
 * Presenter/view pair for a paged list of TalkartPhotoItemModel items. The presenter loads initial
 * data, loads by type, genre and title, pages by an infoid, and handles sharing, sale-state
 * switching and love for single items. The view sets or extends the list, updates love state by
 * position, and shows, hides and titles a search menu.
 */
package com.galveria.talkart.works.contract;

import android.widget.ImageView;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;
import com.galveria.talkart.works.model.TalkartPhotoModel;

import java.util.List;

public interface TalkartPhotoContract {
    interface Presenter extends BaseContract.Presenter {
        void requestInitData();

        /**
         * The type and genre are passed in explicitly, unlike requestNextData.
         */
        void requestInfoData(int type, String genre, CharSequence title);

        void requestNextData(String infoid);

        void photoInfoShare(TalkartPhotoItemModel talkartPhotoItemModel);

        /**
         * Receives the ImageView to update and an isOld flag along with the item.
         */
        void switchSaleStart(TalkartPhotoItemModel talkartPhotoItemModel, ImageView imageView, boolean isOld);

        void praiseLove(TalkartPhotoItemModel talkartPhotoItemModel, int i);
    }

    interface View extends BaseContract.View {

        void updateLoveState(int position);
        void setData(int status, List<TalkartPhotoItemModel> talkartPhotoItemModels);

        void setNextData(List<TalkartPhotoItemModel> talkartPhotoItemModels);

        void showSearchMenu();

        void hideSearchMenu();

        void setSearchMenuTitle(CharSequence menu);

        void setInitData(TalkartPhotoModel talkartPhotoModel);
    }
}
