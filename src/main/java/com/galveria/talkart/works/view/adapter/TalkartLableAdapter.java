/*
 * Drives a filter panel of label rows, where each row shows a name and a grid of child labels.
 * Each row's grid adapter reports taps to lableItemUpdateClickListen, which records the child in
 * lableSelectMap under the row's link. A child with a link of its own opens the rows that
 * allLableMap lists under that link through initData, and tapping it again closes them through
 * removeMainLable and removeRows. After each change, setCallbackData rewrites the caller's select
 * map grouped by label type and notifies the listener. The grid adapters read lableSelectMap and
 * temporaryLinkSelectMap directly to draw each child, so both maps are updated before
 * notifyDataSetChanged.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.LimitQueue;
import com.galveria.talkart.works.model.InfoLableModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TalkartLableAdapter extends RecyclerView.Adapter<TalkartLableAdapter.LableHolder> implements TalkartLableItemAdapter.LableItemOnClickListen {

    /**
     * Rows given at construction. areaReset returns to these, and initData appends them back when
     * the opened row is one of them.
     */
    private List<InfoLableModel> baseLableModels = new ArrayList<>();
    /**
     * Rows currently shown, in display order. getItemCount and onBindViewHolder read this list.
     */
    private List<InfoLableModel> lableModels = new ArrayList<>();
    /**
     * Scratch copy of the shown rows, used while initData rebuilds lableModels.
     */
    private List<InfoLableModel> temporaryLableModels = new ArrayList<>();
    /**
     * For each row link, the one linked child whose rows are opened beneath that row. A new linked
     * pick in the same row replaces the entry.
     */
    public HashMap<String, InfoLableModel> temporaryLinkSelectMap = new HashMap<>();
    /**
     * Selected children of each row, keyed by the row's link, which is the value passed with each
     * tap.
     */
    public Map<String, LimitQueue<InfoLableModel>> lableSelectMap = new HashMap<>();
    /**
     * Rows to open, keyed by the link of the child that opens them.
     */
    Map<String, List<InfoLableModel>> allLableMap;
    private Context context;
    private LayoutInflater inflater;
    TalkartLableOnclick talkartLableOnclick;
    /**
     * Set by initData when the row holding the tapped child is one of the base rows.
     */
    boolean isDefaultModel = false;
    /**
     * Types written into select by setCallbackData, so that the next run can remove them before
     * writing fresh ones.
     */
    Set<String> selectKeys = new HashSet<>();

    /**
     * Both lists get their own copies of the given rows, so later changes to the caller's list do
     * not reach the adapter. select is kept by reference and filled by setCallbackData.
     */
    public TalkartLableAdapter(Context context, Map<String, List<InfoLableModel>> allLableMap, List<InfoLableModel> lableModels, HashMap<String, Map<String, String>> select) {
        this.context = context;
        this.select = select;
        this.allLableMap = allLableMap;
        inflater = LayoutInflater.from(context);
        this.lableModels.addAll(lableModels);
        baseLableModels.addAll(lableModels);
        // With null, initData just copies the rows back unchanged.
        initData(null);
    }

    /**
     * Rows are copied in order up to and including the first row whose children contain
     * infoLableModel by equals. The rows that allLableMap lists under that child's link follow
     * that row, and the remaining rows are dropped. Example: shown [A, B, C], all base, and a
     * child of B linking to [D] gives [A, B, D]; the base step then appends C, giving [A, B, D,
     * C]. If no row holds the child, every row is kept.
     */
    public void initData(InfoLableModel infoLableModel) {
        isDefaultModel = false;
        temporaryLableModels.clear();
        temporaryLableModels.addAll(lableModels);
        lableModels.clear();
        if (null != infoLableModel) {
            for (InfoLableModel lableModel : temporaryLableModels) {
                lableModels.add(lableModel);
                List<InfoLableModel> ll = lableModel.getLables();
                if (!ll.contains(infoLableModel)) continue;
                if (baseLableModels != null && !isDefaultModel) {
                    if (baseLableModels.contains(lableModel)) {
                        isDefaultModel = true;
                    }
                }

                // Takes the instance stored in the row rather than the argument, so the link is
                // read from the row's own child.
                InfoLableModel x = ll.get(ll.indexOf(infoLableModel));
                List<InfoLableModel> infos = allLableMap.get(x.getLink());
                if (null != infos) {
                    lableModels.addAll(infos);
                }
                // Rows after the matched one are not copied; they come back only through the
                // base-row step below.
                break;
            }
            // Base rows missing from the rebuilt list are appended at its end, after the opened
            // rows.
            if (baseLableModels != null && isDefaultModel) {//添加基础数据
                for (InfoLableModel lableModel : baseLableModels) {
                    if (!lableModels.contains(lableModel)) {
                        lableModels.add(lableModel);
                    }
                }
            }
        } else {
            // Without a model, the rows are copied back exactly as they were.
            Iterator iterator = temporaryLableModels.iterator();
            while (iterator.hasNext()) {
                InfoLableModel lableModel = (InfoLableModel) iterator.next();
                lableModels.add(lableModel);
            }
        }
    }

    /**
     * Clears every selection, shows the base rows again and republishes the now-empty result into
     * select.
     */
    public void areaReset() {
        temporaryLinkSelectMap.clear();
        lableSelectMap.clear();
        lableModels.clear();
        lableModels.addAll(baseLableModels);
        // lableSelectMap is empty at this point, so the only effect on select is removing the
        // types published earlier.
        setCallbackData();
        notifyDataSetChanged();
    }

    /**
     * Caller's result map, keyed by label type. Each entry holds a "sort" string and a "title"
     * string.
     */
    HashMap<String, Map<String, String>> select;

    private void setCallbackData() {
        // Runs on the calling (main) thread and writes into the shared select map there. The
        // listener is then called on the main thread with empty strings. Example: selected values
        // "a" and "b" of type T give select[T] = {sort: T, title: "a,b"}. The order of values
        // follows HashMap key order.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                HashMap<String, StringBuffer> map = new HashMap<>();
                Set<String> set = lableSelectMap.keySet();
                // Types published earlier are removed first, so a type with no selections left
                // disappears from select.
                for (String key : selectKeys) {
                    select.remove(key);
                }
                // Values are grouped by each child's getType rather than by row key, so children
                // of different rows with the same type share one comma-joined title.
                for (String key : set) {
                    for (InfoLableModel lableModel : lableSelectMap.get(key)) {
                        String sort = lableModel.getType();
                        StringBuffer stringBuffer = map.get(sort);
                        if (stringBuffer == null) {
                            stringBuffer = new StringBuffer();
                            map.put(sort, stringBuffer);
                            stringBuffer.append(lableModel.getValue());
                        } else {
                            stringBuffer.append(",").append(lableModel.getValue());
                        }
                    }
                }
                Set<String> k = map.keySet();
                for (String key : k) {
                    // A type that was not removed above, meaning this adapter never wrote it,
                    // keeps its existing map; only sort and title are overwritten there.
                    Map<String, String> sort = select.get(key);
                    if (sort == null) {
                        sort = new HashMap<>();
                        select.put(key, sort);
                    }
                    sort.put("sort", key);
                    sort.put("title", map.get(key).toString());
                    selectKeys.add(key);
                }
                // A single empty string is emitted, and it serves only to trigger the listener
                // below.
                emitter.onNext("");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (talkartLableOnclick != null) {
                    talkartLableOnclick.talkartLableOnclick("", "");
                }
            }
        });
    }

    @Override
    public LableHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.layout_sift_adapter_item, parent, false);
        LableHolder holder = new LableHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LableHolder viewHolder, int i) {
        InfoLableModel lableModel = lableModels.get(i);
        viewHolder.setData(lableModel);
    }

    @Override
    public int getItemCount() {
        return lableModels.size();
    }


    @Override
    public void lableItemUpdateClickListen(InfoLableModel lableModel, String value, int selectedLenth) {
        String link = lableModel.getLink();

        LimitQueue<InfoLableModel> currentLabelSelectList = lableSelectMap.get(value);
        if (currentLabelSelectList == null) {//该标签下第一次被点击
            // A linked child in a row limited to one pick gets a queue of 10 instead. For example,
            // a link "k" with limit 1 gives LimitQueue(10), while a limit of 3 stays 3.
            if (!TextUtils.isEmpty(link) && selectedLenth == 1) {
                selectedLenth = 10;
            }
            currentLabelSelectList = new LimitQueue<InfoLableModel>(selectedLenth);
            lableSelectMap.put(value, currentLabelSelectList);
        }

        if (!TextUtils.isEmpty(link)) {//当前点击子标签是否有下拉关联
            if (temporaryLinkSelectMap.containsKey(value)) {//该一级标签下的关联标签
                // containsValue checks the entries of every row, so this is true when the tapped
                // child is the opened child of any row; tapping it again closes it.
                if (temporaryLinkSelectMap.containsValue(lableModel)) {//当前选择餐目录下已经进行过关联选择，当前点击的就是关联选择校验子标签
                    temporaryLinkSelectMap.remove(value, lableModel);//首先移除父标签
                    currentLabelSelectList.remove(lableModel);//该标签下的子标签集合删除当前标签
                    currentLabelSelectList.remove(lableModel);//该标签下的子标签集合删除当前标签
                    // Clears selections held in the rows opened under this link, including deeper
                    // openings, and then takes those rows off the list.
                    removeMainLable(link);
                    removeRows(link);

                    // initData(null) leaves lableModels as removeRows left it.
                    initData(null);
                } else { //当前选择餐目录下没有进行关联子标签
                    if (!currentLabelSelectList.contains(lableModel)) {//是否已经点击过，没有则放到该标签下的子标签集合
                        currentLabelSelectList.offer(lableModel);
                    }
                    temporaryLinkSelectMap.put(value, lableModel);//并将该子标签放到需要关联关系的集合,不管原来集合是否已经有该标签，直接覆盖原有标签
                    // initData rebuilds from this row, so the rows that followed it, including an
                    // earlier pick's opened rows, are replaced by the rows under this child.
                    // Selections made inside those rows stay in lableSelectMap, and the earlier
                    // pick stays in the queue without being the map entry, which the grid draws
                    // differently.
                    initData(lableModel);
                }
            } else {//该一级标签下没有关联标签关联
                // First linked pick in this row: the rows under the child are opened, and the
                // child becomes the row's entry in temporaryLinkSelectMap.
                initData(lableModel);
                currentLabelSelectList.offer(lableModel);//父标签放到选中子标签集合
                temporaryLinkSelectMap.put(value, lableModel);//lable用于关联的父标签集合
            }

        } else {//当前点击的是没有关联关系子标签
            // Plain children toggle, so a second tap removes them from the row's queue.
            if (currentLabelSelectList.contains(lableModel)) {//是否已经点击过，移除
                currentLabelSelectList.remove(lableModel);
            } else {
                currentLabelSelectList.offer(lableModel);
            }
        }
        // The redraw comes first, and the listener is told only after select has been rewritten.
        notifyDataSetChanged();
        setCallbackData();
    }

    /**
     * Returns true when any row listed under the model's link has a non-empty queue under its own
     * link in lableSelectMap.
     */
    private boolean isHas(InfoLableModel lableModel) {
        String link = lableModel.getLink();
        List<InfoLableModel> linkList = allLableMap.get(link);
        if (null != linkList) {
            for (InfoLableModel linkModel : linkList) {
                LimitQueue<InfoLableModel> models = lableSelectMap.get(linkModel.getLink());
                if (models != null && models.size() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the rows listed under param and removes every child from the queue keyed by that
     * child's getPid(). A child with its own link is walked first, recursively, and then the row's
     * temporaryLinkSelectMap entry is dropped. Example: param "k" lists row D with link "d" whose
     * child E links to "e"; the rows under "e" are cleared, then entry "d" is removed, and E is
     * taken out of the queue for E's pid.
     */
    private void removeMainLable(String param) {
        List<InfoLableModel> linkList = allLableMap.get(param);
        if (linkList == null) return;
        for (InfoLableModel linkModel : linkList) {//根据link关联父标签的子标签集合来移除选中标签集合里的标签
            List<InfoLableModel> ll = linkModel.getLables();
            if (ll == null) continue;
            for (InfoLableModel l : ll) {
                String link = l.getLink();
                if (!TextUtils.isEmpty(link)) {
                    removeMainLable(link);
                    temporaryLinkSelectMap.remove(linkModel.getLink());
                }

                LimitQueue<InfoLableModel> models = lableSelectMap.get(l.getPid());
                if (models != null) {
                    models.remove(l);
                }
            }
        }
    }

    /**
     * Takes the rows listed under param, and every row opened beneath them, off the shown rows.
     */
    private void removeRows(String param) {
        List<InfoLableModel> linkList = allLableMap.get(param);
        if (linkList == null) return;
        for (InfoLableModel linkModel : linkList) {
            lableModels.remove(linkModel);
            List<InfoLableModel> ll = linkModel.getLables();
            if (ll == null) continue;
            for (InfoLableModel l : ll) {
                // Recursion stops at children without a link and at links that allLableMap does
                // not hold.
                if (!TextUtils.isEmpty(l.getLink())) removeRows(l.getLink());
            }
        }
    }

    public void setTalkartLableOnclick(TalkartLableOnclick talkartLableOnclick) {
        this.talkartLableOnclick = talkartLableOnclick;
    }

    /**
     * Listener told after each selection change. The only call in this adapter passes two empty
     * strings.
     */
    public interface TalkartLableOnclick {
        void talkartLableOnclick(String uuid, String sort);
    }

    /**
     * Row view holder with a title, a toggle text and a grid of children. Each holder creates one
     * TalkartLableItemAdapter2 here and reuses it across binds.
     */
    class LableHolder extends SquareMainBaseHolder {
        @BindView(R.id.item_frameTv)
        TextView itemFrameTv;
        @BindView(R.id.item_selectTv)
        TextView itemSelectTv;
        @BindView(R.id.item_select_lay)
        LinearLayout itemSelectLay;
        @BindView(R.id.item_selectGv)
        RecyclerView itemSelectGv;

        public LableHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Four children per grid line; the offsets below use pos % 4 to match this span.
            itemSelectGv.setLayoutManager(new GridLayoutManager(context, 4));
            itemSelectGv.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildLayoutPosition(view);

                    // Both branches give every cell a top offset of 30, and a left offset of 30
                    // except in the first column. For example, position 4 gets left 0 and position
                    // 5 gets left 30.
                    if (pos < 3) {
                        outRect.top = 30;
                        if (pos % 4 == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = 30;
                        }
                        //上面部分
                    } else {
                        outRect.top = 30;
                        //底部分
                        if (pos % 4 == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = 30;
                        }
                    }
                }
            });
            // The grid adapter gets this row's toggle text view and this adapter as its click
            // handler.
            TalkartLableItemAdapter2 adapter = new TalkartLableItemAdapter2(context, itemSelectTv, TalkartLableAdapter.this);
            itemSelectGv.setAdapter(adapter);
        }

        public void setData(InfoLableModel lableModel) {
            itemFrameTv.setText(lableModel.getName());

            // The tag holds the key of the row last bound into this grid. Rebinding the same row
            // only refreshes the child states instead of resetting the children and the folded
            // state.
            String itemTag = (String) itemSelectGv.getTag();
            String currentTag = lableModel.getValue();
            if (TextUtils.isEmpty(currentTag)) {
                // A row without a value falls back to the adapter position as its key, such as
                // "3".
                currentTag = "" + getAdapterPosition();
            }
            if (itemTag != null && itemTag.equals(currentTag)) {
                itemSelectGv.getAdapter().notifyDataSetChanged();
            } else {
                TalkartLableItemAdapter2 adapter = (TalkartLableItemAdapter2) itemSelectGv.getAdapter();
                adapter.setData(lableModel);
                itemSelectGv.setTag(currentTag);
            }
        }
    }


    /**
     * Lets the grid adapters reach the click handler, which is this adapter itself.
     */
    public TalkartLableItemAdapter.LableItemOnClickListen getLableItemOnClickListen() {
        return this;
    }
}
