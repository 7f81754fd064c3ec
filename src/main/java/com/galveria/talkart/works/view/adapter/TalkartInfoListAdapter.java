/*
 * Feeds a mixed list in which each entry is a TalkartInfoBaseModel wrapper. The wrapper's info
 * type picks the row layout and holder (1 for a work post, 2 gallery, 3 friend, 4 and 5 exhibition
 * items), and its body is cast to the matching bean when the row is bound. setData replaces the
 * whole list and addData appends a page at the end. updataInfo and updateComplaint change a work
 * post's body in place and refresh just that row.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.holder.ExMainItemHolder;
import com.galveria.talkart.exhibition.view.holder.ExOrgItemHolder;
import com.galveria.talkart.works.model.ExMainWorksBean;
import com.galveria.talkart.works.model.ExOrgWorksBean;
import com.galveria.talkart.works.model.FriendWorksBean;
import com.galveria.talkart.works.model.GalleryWorksBean;
import com.galveria.talkart.works.model.TalkartInfoBaseModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoListPresenter;
import com.galveria.talkart.works.view.holder.TalkartFriendHolder;
import com.galveria.talkart.works.view.holder.TalkartGalleryItemHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoItemHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TalkartInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    /**
     * Each entry's info type must be 1 to 5, and its body must be the bean class that
     * onBindViewHolder casts it to for that type, or binding throws.
     */
    private List<TalkartInfoBaseModel> mainInfoBeans;
    private Activity activity;
    private TalkartInfoListPresenter presenter;

    public TalkartInfoListAdapter(Activity activity, TalkartInfoListPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        inflater = LayoutInflater.from(activity);
        mainInfoBeans = new ArrayList<>();
    }

    public void setData(List<TalkartInfoBaseModel> list) {
        // The old entries are always cleared first, so null input leaves the list empty.
        if (mainInfoBeans == null) {
            mainInfoBeans = new ArrayList<>();
        }
        mainInfoBeans.clear();
        if (list != null) {
            mainInfoBeans.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void addData(List<TalkartInfoBaseModel> data) {
        // Counted before adding, so with 10 items and a page of 5 the new rows are announced at
        // positions 10 to 14.
        int itemCount = getItemCount();
        if (data != null) {
            mainInfoBeans.addAll(data);
            this.notifyItemRangeInserted(itemCount, data.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the data, so its numbers must match the cases in
        // onCreateViewHolder and onBindViewHolder.
        TalkartInfoBaseModel talkartInfoBaseModel = mainInfoBeans.get(position);
        return talkartInfoBaseModel.getInfoType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view;
        switch (type) {
            case 1:
                view = inflater.inflate(R.layout.item_talkart_info, viewGroup, false);
                // Only the work-post holder is given the adapter itself.
                TalkartInfoListAdapter talkartInfoListAdapter=this;
                return new TalkartInfoItemHolder(view,activity,talkartInfoListAdapter);
            case 2://画廊
                view = inflater.inflate(R.layout.item_gallery_info_holder, viewGroup, false);
                return new TalkartGalleryItemHolder(view,activity);
            case 3://朋友
                view = inflater.inflate(R.layout.item_main_friend_info, viewGroup, false);
                return new TalkartFriendHolder(view,activity);
            case 4://艺脉首页
                view = inflater.inflate(R.layout.layout_ex_main_list_item, viewGroup, false);
                // The exhibition home item is the only holder given the list presenter.
                return new ExMainItemHolder(view,activity,presenter);
            case 5://艺脉
                view = inflater.inflate(R.layout.item_ex_org_holder, viewGroup, false);
                return new ExOrgItemHolder(activity,view);

        }
        // A type outside 1 to 5 gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Recomputed from the data; each case casts both the holder and the body, so a type and a
        // body that disagree throw ClassCastException.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                ((TalkartInfoItemHolder) viewHolder).setData((TalkartInfoModel) mainInfoBeans.get(position).getBody(),position);
                break;
            case 2:
                ((TalkartGalleryItemHolder) viewHolder).setData((GalleryWorksBean) mainInfoBeans.get(position).getBody());
                break;
            case 3:
                ((TalkartFriendHolder) viewHolder).setData((FriendWorksBean) mainInfoBeans.get(position).getBody());
                break;
            case 4:
                ((ExMainItemHolder) viewHolder).setData((ExMainWorksBean) mainInfoBeans.get(position).getBody());
                break;
            case 5:
                ((ExOrgItemHolder) viewHolder).setData((ExOrgWorksBean) mainInfoBeans.get(position).getBody());
                break;
        }
    }

    public String getVideoPath(int position) {
        // Only meaningful for work-post rows; any other body fails the cast.
        TalkartInfoModel body = (TalkartInfoModel) mainInfoBeans.get(position).getBody();
        return body.getMovie();

    }

    @Override
    public int getItemCount() {
        return mainInfoBeans.size();
    }

    public TalkartInfoListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Copies like and comment state from a detail model into the matching list item, matching by
     * id. Only the first match is updated. Bodies of other classes are skipped.
     */
    public void updataInfo(TalkartInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        // The search runs on the main thread, where the list itself is changed. The change notice
        // is delivered there too, because RecyclerView notifications must come from there.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                String id = infoModel.getId();
                for (int i = 0; i < mainInfoBeans.size(); i++) {
                    TalkartInfoBaseModel talkartInfoBaseModel=mainInfoBeans.get(i);
                    if (!(talkartInfoBaseModel.getBody() instanceof TalkartInfoModel)) {
                        continue;
                    }
                    TalkartInfoModel body = (TalkartInfoModel) talkartInfoBaseModel.getBody();
                    if (body.getId().equals(id)) {
                        body.setIsPraise(infoModel.getIsPraise());
                        body.setLove_num(infoModel.getLove_num());
                        body.setLove_list(infoModel.getLove_list());
                        body.setIsCommented(infoModel.getIsCommented());
                        body.setComment_num(infoModel.getComment_num());
                        body.setComment_list(infoModel.getComment_list());
                        mainInfoBeans.set(i, talkartInfoBaseModel);
                        // With no match nothing is emitted, so no row is refreshed.
                        emitter.onNext(i);
                        break;
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                    // Exceptions from the notify are printed and not passed on.
                    notifyItemChanged(integer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void updateComplaint(int position) {
        // Marks the post as complained about and adds one to its grade_num; a bad position or a
        // body that is not a work post throws, the exception is swallowed, and no row is
        // refreshed.
        try {
            TalkartInfoModel body = (TalkartInfoModel) mainInfoBeans.get(position).getBody();
            body.setIsComplain(1);
            body.setGrade_num(body.getGrade_num()+1);
            notifyItemChanged(position);
        } catch (Exception e) {
        }
    }
}
