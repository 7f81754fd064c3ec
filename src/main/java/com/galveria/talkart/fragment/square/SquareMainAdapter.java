/*
 * Feeds a vlayout list section of info items, or a single "no data" row when there is nothing to
 * show. The isNotData flag links getItemCount, getItemViewType, onCreateViewHolder and binding, so
 * all four must agree on the two modes. setData replaces the contents, and addData appends with a
 * range insert. updataInfo and updateComplaint change an existing item in place and notify only
 * that position. getLastId reports the id of the last item held.
 */
package com.galveria.talkart.fragment.square;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.mvp.presenter.SquareMainPresenter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.holder.TalkartMainInfoItemHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SquareMainAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {
    private Activity context;

    private List<TalkartInfoModel> mainInfoBeans;
    SquareMainPresenter presenter;
    /**
     * This is 5 dp converted to pixels for the given context.
     */
    int gap = 0;

    LayoutInflater inflate;

    public SquareMainAdapter(Activity context, SquareMainPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.mainInfoBeans = new ArrayList<>();
        inflate = LayoutInflater.from(context);
        gap = DensityUtils.dip2px(context, 5);
    }

    public void setData(List<TalkartInfoModel> list) {
        mainInfoBeans.clear();
        // A null or empty list switches to placeholder mode, where getItemCount reports one row.
        if (list == null || list.size() == 0) {
            isNotData = true;
        } else {
            isNotData = false;
            mainInfoBeans.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<TalkartInfoModel> list) {
        if (list != null) {
            // While the placeholder row is shown, a range insert would not match what is on
            // screen, so a non-empty page triggers a full refresh instead. An empty page leaves
            // the placeholder in place.
            if (isNotData) {
                if (list.size() > 0) {
                    isNotData = false;
                    mainInfoBeans.addAll(list);
                    notifyDataSetChanged();
                }
                return;
            }
            // The count is read before adding, so the inserted range starts at the old end. With
            // 10 items, adding 5 calls notifyItemRangeInserted(10, 5).
            int itemCount = getItemCount();
            mainInfoBeans.addAll(list);
            notifyItemRangeInserted(itemCount, list.size());
        }
    }

    /**
     * When this is true, the adapter shows exactly one placeholder row and ignores mainInfoBeans.
     */
    boolean isNotData = false;

    @Override
    public int getItemViewType(int position) {
        // Type 1 means the placeholder row and type 0 means an info item. onCreateViewHolder picks
        // the layout with the same numbers.
        if (isNotData) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getLastId() {
        // With an empty list the index is -1, and the exception is turned into "".
        try {
            return mainInfoBeans.get(mainInfoBeans.size() - 1).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public SquareMainPresenter getPresenter() {
        return presenter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();

    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflate.inflate(R.layout.item_talkart_info, parent, false);
            return new TalkartMainInfoItemHolder(itemView, context, this);
        } else {
            View itemView = inflate.inflate(R.layout.layout_talkart_notdata, parent, false);
            return new SquareMainBaseHolder(itemView);
        }

    }

    @Override
    protected void onBindViewHolderWithOffset(SquareMainBaseHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        if (!isNotData) {
            // In data mode the holder was created for view type 0, so it is the
            // TalkartMainInfoItemHolder built in onCreateViewHolder.
            TalkartInfoModel info = mainInfoBeans.get(position);
            ((TalkartMainInfoItemHolder) holder).setData(info, position);
        } else {

            TextView tv_not_data = holder.itemView.findViewById(R.id.tv_not_data);
            tv_not_data.setText("没有数据");
        }

    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        if (isNotData) {

            return 1;
        }
        return mainInfoBeans.size();
    }

    /**
     * Looks up the entry with the same id on the main thread, where the list itself is changed, and
     * copies the praise and comment fields onto it. The change is notified there too. Only the first match is updated; with no
     * match nothing is emitted.
     */
    public void updataInfo(final TalkartInfoModel infoModel) {
        if (infoModel != null) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    String id = infoModel.getId();
                    for (int i = 0; i < mainInfoBeans.size(); i++) {
                        TalkartInfoModel talkartInfoModel = mainInfoBeans.get(i);
                        if (talkartInfoModel.getId().equals(id)) {
                            talkartInfoModel.setIsPraise(infoModel.getIsPraise());
                            talkartInfoModel.setLove_num(infoModel.getLove_num());
                            talkartInfoModel.setLove_list(infoModel.getLove_list());
                            talkartInfoModel.setIsCommented(infoModel.getIsCommented());
                            talkartInfoModel.setComment_num(infoModel.getComment_num());
                            talkartInfoModel.setComment_list(infoModel.getComment_list());
                            mainInfoBeans.set(i, talkartInfoModel);
                            emitter.onNext(i);
                            break;
                        }
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Integer index) {
                    try {
                        // The index is delivered in a later main-thread step, so the list may
                        // have changed before this runs.
                        notifyItemChanged(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * This marks the item as complained about and raises its grade_num by one, so 4 becomes 5. A
     * position outside the list throws inside the try, and nothing changes.
     */
    public void updateComplaint(int position) {
        try {
            TalkartInfoModel talkartInfoModel = mainInfoBeans.get(position);
            talkartInfoModel.setIsComplain(1);
            talkartInfoModel.setGrade_num(talkartInfoModel.getGrade_num() + 1);
            notifyItemChanged(position);
        } catch (Exception e) {

        }

    }
}
