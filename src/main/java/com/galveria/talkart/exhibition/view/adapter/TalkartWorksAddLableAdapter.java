/*
 * Drives a multi-level label picker: each outer row shows one row model's labels in an inner grid,
 * and picking a label with a link opens the rows stored under that link in allLableMap. Selections
 * sit in two maps keyed by pid, which on clicks is the link of the row holding the label.
 * lableSelectMap holds every pick per row, and temporaryLinkSelectMap holds the linked label that
 * currently opens rows. The constructor and areaReset seed both maps through initSelect and then
 * rebuild the shown rows with initData. Row clicks arrive through lableItemUpdateClickListen, and
 * getSelectedsLable reads the picks back in tree order.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.LimitQueue;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.view.adapter.TalkartLableItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkartWorksAddLableAdapter extends RecyclerView.Adapter<TalkartWorksAddLableAdapter.LableHolder> implements TalkartLableItemAdapter.LableItemOnClickListen {
    /**
     * Rows per link; a linked label's getLink selects the rows it opens.
     */
    Map<String, List<InfoLableModel>> allLableMap;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows currently shown, in order; rebuilt by initData and pruned when a linked label is
     * deselected.
     */
    private List<InfoLableModel> lableModels = new ArrayList<>();
    /**
     * The rows under menuKey, used by areaReset and to refill rows after a base row is expanded.
     */
    private List<InfoLableModel> baseLableModels = new ArrayList<>();
    private List<InfoLableModel> temporaryLableModels = new ArrayList<>();
    public Map<String, InfoLableModel> temporaryLinkSelectMap = new HashMap<>();
    public Map<String, LimitQueue<InfoLableModel>> lableSelectMap = new HashMap<>();
    /**
     * Link of the first base row; its queue is the root of getSelectedsLable.
     */
    String mainMenuId;
    boolean isDefaultModel = false;
    List<InfoLableModel> selecteds;
    Map<String, InfoLableModel> temporaryLableMap;

    /**
     * allLableMap must map menuKey to a non-empty list, because its first row gives mainMenuId.
     * Selections are seeded before initData so that a preselected main-menu label opens its child
     * rows at once.
     */
    public TalkartWorksAddLableAdapter(Context context, Map<String, List<InfoLableModel>> allLableMap, Map<String, InfoLableModel> temporaryLableMap, String menuKey, List<InfoLableModel> selecteds) {
        this.context = context;
        this.allLableMap = allLableMap;
        this.temporaryLableMap = temporaryLableMap;
        this.selecteds = selecteds;

        List<InfoLableModel> lables = allLableMap.get(menuKey);
        lableModels.addAll(lables);
        baseLableModels.addAll(lables);
        inflater = LayoutInflater.from(context);
        InfoLableModel infoLableModel = allLableMap.get(menuKey).get(0);
        mainMenuId = infoLableModel.getLink();
        InfoLableModel temporar = initSelect();
        initData(temporar);
    }

    /**
     * Rebuilds both maps from selecteds and returns the first selected label whose pid is
     * mainMenuId, or null if there is none. Each pid met must have an entry in temporaryLableMap,
     * whose selectedNum goes to the new queue.
     */
    public InfoLableModel initSelect() {
        temporaryLinkSelectMap.clear();
        lableSelectMap.clear();
        InfoLableModel temporar = null;
        if (selecteds == null || selecteds.size() == 0) {

            return temporar;
        } else {
            for (InfoLableModel lable : selecteds) {
                String pid = lable.getPid();
                LimitQueue<InfoLableModel> queue = lableSelectMap.get(pid);
                if (queue == null) {
                    if (pid.equals(mainMenuId)) {
                        temporar = lable;
                    }
                    int selectedNum = temporaryLableMap.get(pid).getSelectedNum();
                    queue = new LimitQueue<>(selectedNum);
                    lableSelectMap.put(pid, queue);

                }
                // If several labels share a pid, the first one with a link is kept here, while all
                // of them go into the queue.
                if (!TextUtils.isEmpty(lable.getLink()) && !temporaryLinkSelectMap.containsKey(pid)) {
                    temporaryLinkSelectMap.put(lable.getPid(), lable);
                }
                queue.add(lable);
            }
        }
        return temporar;
    }


    /**
     * Refills lableModels from its previous contents. With a label, rows are copied up to and
     * including the first row holding it, then that label's child rows are added; if that row is a
     * base row, missing base rows are appended. Example: base rows [A, B, C], with the label in A
     * linking to [X], give [A, X, B, C]. With null, or with no row holding the label, the rows
     * come back unchanged.
     */
    public void initData(InfoLableModel tomporar) {
        isDefaultModel = false;
        temporaryLableModels.clear();
        temporaryLableModels.addAll(lableModels);
        lableModels.clear();
        if (tomporar != null) {
            for (InfoLableModel lableModel : temporaryLableModels) {
                lableModels.add(lableModel);

                List<InfoLableModel> lables = lableModel.getLables();
                if (lables.contains(tomporar)) {
                    if (baseLableModels != null && !isDefaultModel) {
                        if (baseLableModels.contains(lableModel)) {
                            isDefaultModel = true;
                        }
                    }

                    InfoLableModel infoLableModel = lables.get(lables.indexOf(tomporar));
                    String link = infoLableModel.getLink();
                    List<InfoLableModel> list = allLableMap.get(link);
                    if (list != null) {
                        lableModels.addAll(list);
                    }
                    // Stopping here drops the rows after the matching row, which is how rows
                    // opened by an earlier choice disappear.
                    break;
                }
            }
            if (baseLableModels != null && isDefaultModel) {
                for (InfoLableModel baselable : baseLableModels) {
                    if (!lableModels.contains(baselable)) {
                        lableModels.add(baselable);
                    }
                }
            }
        } else {
            for (InfoLableModel lableModel : temporaryLableModels) {
                lableModels.add(lableModel);
            }

        }


    }

    /**
     * Discards click changes: the picks come back from selecteds, the rows return to the base
     * list, and the main-menu pick is expanded again.
     */
    public void areaReset() {
        InfoLableModel temporar = initSelect();
        lableModels.clear();
        lableModels.addAll(baseLableModels);
        initData(temporar);
        notifyDataSetChanged();
    }


    /**
     * Appends, comma separated and depth first, the values picked in the rows under value,
     * following each pick's own link. Example: under value, row R1 has picks a (linking to L) and
     * b, and under L a row has pick c; the buffer gets "a,c,b".
     */
    private void getSonValue(String value, StringBuffer stringBuffer) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<InfoLableModel> sonLables = allLableMap.get(value);
        for (InfoLableModel lable : sonLables) {
            String link = lable.getLink();
            LimitQueue<InfoLableModel> infoLableSelectedQueue = lableSelectMap.get(link);
            if (infoLableSelectedQueue == null || infoLableSelectedQueue.size() == 0) {
            } else {
                for (InfoLableModel lable2 : infoLableSelectedQueue) {
                    String value2 = lable2.getValue();
                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(value2);
                    } else {
                        stringBuffer.append(",");
                        stringBuffer.append(value2);
                    }
                    getSonValue(lable2.getLink(), stringBuffer);
                }
            }

        }
    }


    /**
     * Walks the same way as getSonValue but collects models, starting from the main-menu queue. It
     * returns an empty list when the main menu has no picks.
     */
    public List<InfoLableModel> getSelectedsLable() {
        List<InfoLableModel> selectedsLable = new ArrayList<>();
        LimitQueue<InfoLableModel> queue = lableSelectMap.get(mainMenuId);
        if (queue == null || queue.size() == 0) {
            return selectedsLable;
        }
        for (InfoLableModel lable : queue) {
            selectedsLable.add(lable);
            getSonValue2(lable.getLink(), selectedsLable);
        }
        return selectedsLable;
    }


    private void getSonValue2(String value, List<InfoLableModel> selectedsLable) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<InfoLableModel> sonLables = allLableMap.get(value);
        if(sonLables == null){
            return;
        }
        for (InfoLableModel lable : sonLables) {
            String link = lable.getLink();
            LimitQueue<InfoLableModel> infoLableSelectedQueue = lableSelectMap.get(link);
            if (infoLableSelectedQueue == null || infoLableSelectedQueue.size() == 0) {
            } else {
                for (InfoLableModel lable2 : infoLableSelectedQueue) {
                    selectedsLable.add(lable2);
                    getSonValue2(lable2.getLink(), selectedsLable);
                }
            }

        }
    }

    @Override
    public LableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_sift_adapter_item, parent, false);
        return new LableHolder(view);
    }

    @Override
    public void onBindViewHolder(LableHolder holder, int position) {
        holder.setData(lableModels.get(position));
    }

    @Override
    public int getItemCount() {
        return lableModels.size();
    }

    /**
     * One row: a title, a toggle text and a four-column grid backed by its own item adapter.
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

        public LableHolder(View groupView) {
            super(groupView);
            ButterKnife.bind(this, groupView);
            itemSelectGv.setLayoutManager(new GridLayoutManager(context, 4));
            // Every cell gets a 30 px top offset and a 30 px left offset, except cells in the
            // first column (position % 4 == 0), such as 0, 4 and 8.
            itemSelectGv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int chiltPos = parent.getChildLayoutPosition(view);
                    if (chiltPos < 3) {
                        outRect.top = 30;
                        if (chiltPos % 4 == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = 30;
                        }
                    } else {
                        outRect.top = 30;
                        if (chiltPos % 4 == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = 30;
                        }
                    }
                }
            });
            TalkartWorksAddLableItemAdapter subMenuAdapter = new TalkartWorksAddLableItemAdapter(context, itemSelectTv, TalkartWorksAddLableAdapter.this);
            itemSelectGv.setAdapter(subMenuAdapter);
        }

        public void setData(InfoLableModel lableModel) {
            itemFrameTv.setText(lableModel.getName());
            // The tag remembers the row the grid last showed: rebinding the same row only
            // refreshes it, while a recycled holder reloads its labels.
            String tag = (String) itemSelectGv.getTag();
            //获得当前Group 的值
            String link = lableModel.getValue();
            if (TextUtils.isEmpty(link)) {
                // A row without a value is keyed by its adapter position.
                link = getAdapterPosition() + "";
            }
            if (tag != null) {
                if (tag.equals(link)) {
                    itemSelectGv.getAdapter().notifyDataSetChanged();
                } else {
                    TalkartWorksAddLableItemAdapter adapter = (TalkartWorksAddLableItemAdapter) itemSelectGv.getAdapter();
                    adapter.setData(lableModel);
                    itemSelectGv.setTag(link);
                }
            } else {
                TalkartWorksAddLableItemAdapter adapter = (TalkartWorksAddLableItemAdapter) itemSelectGv.getAdapter();
                adapter.setData(lableModel);
                itemSelectGv.setTag(link);
            }


        }
    }

    @Override
    public void lableItemUpdateClickListen(InfoLableModel lable, String pid, int selectedNum) {
        LimitQueue<InfoLableModel> queue = lableSelectMap.get(pid);
        if (queue == null) {
            queue = new LimitQueue<>(selectedNum);
            lableSelectMap.put(pid, queue);
        }
        String link = lable.getLink();
        if (!TextUtils.isEmpty(link)) {
            if (temporaryLinkSelectMap.containsKey(pid)) {
                // containsValue scans the open labels of all rows, so this is true when the
                // clicked label is an open one.
                if (temporaryLinkSelectMap.containsValue(lable)) {
                    //没有选中
                    temporaryLinkSelectMap.remove(pid);
                    queue.remove(lable);

                    //删除之前父类以下的所有显示
                    //1.获得当前父类的连接
                    //2.获得以下所有 lable
                    //3.从list 中删除  allLableMap  temporaryLinkSelectMap  queue
                    removeMainLable(link);
                    // Picks beneath were cleared just above; now the child rows and every row
                    // opened under them leave the shown list.
                    List<InfoLableModel> sonLables = allLableMap.get(link);
                    if (sonLables != null) {
                        for (InfoLableModel sonLable : sonLables) {
                            lableModels.remove(sonLable);
                            removeDeeperRows(sonLable);
                        }
                    }
                    InfoLableModel temporar = null;
                    initData(temporar);
                } else {
                    //当未选呢种类Map 和当前选中项不一致时，替换现有选项
                    InfoLableModel temporar = temporaryLinkSelectMap.get(pid);
                    //设置之前一致前，首先判断当前选中 子类是否被选，
                    //1.首先得到当前选中Lable的Link ,   以此获得本次选择的下一级menu。
                    //2.查询下一级的 selectQeueue  中是否有数据
                    boolean isSelected = isHas(temporar);
                    // While rows under the old label still hold picks, it stays in the queue, so
                    // those picks keep counting.
                    if (!isSelected) {
                        queue.remove(temporar);
                    }
                    queue.offer(lable);
                    temporaryLinkSelectMap.put(pid, lable);
                    // initData keeps rows only up to this row, dropping the old label's child
                    // rows, and then appends the new label's rows.
                    initData(lable);
                }


            } else {
                initData(lable);
                queue.offer(lable);
                temporaryLinkSelectMap.put(pid, lable);
            }
        } else {

            if (queue.contains(lable)) {
                queue.remove(lable);
            } else {
                queue.offer(lable);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True when a row under temporar's link has a non-empty queue, that is, something is picked
     * one level below it.
     */
    private boolean isHas(InfoLableModel temporar) {
        String link = temporar.getLink();
        List<InfoLableModel> list = allLableMap.get(link);
        if (list != null) {
            for (InfoLableModel sonLable : list) {
                LimitQueue<InfoLableModel> infoLableSelectedQueue = lableSelectMap.get(sonLable.getLink());
                if (infoLableSelectedQueue == null || infoLableSelectedQueue.size() == 0) {
                } else {
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Clears every pick in the rows under main, at any depth. It recurses into each linked label
     * first, drops that row's open label, and removes each label from the queue of its pid. The
     * rows themselves stay shown.
     */
    private void removeMainLable(String main) {

        List<InfoLableModel> infoModels = allLableMap.get(main);
        if (infoModels == null) {
            return;
        }
        for (InfoLableModel lable : infoModels) {
            List<InfoLableModel> list = lable.getLables();
            if (list == null) {
                continue;
            }
            for (InfoLableModel infoLable : list) {
                String value = infoLable.getLink();
                if (TextUtils.isEmpty(value)) {

                } else {
                    removeMainLable(value);
                    temporaryLinkSelectMap.remove(lable.getLink());

                }
                LimitQueue<InfoLableModel> slecteds = lableSelectMap.get(infoLable.getPid());
                if (slecteds != null) {
                    slecteds.remove(infoLable);
                }

            }
        }
    }

    /**
     * Removes from the shown rows every row opened beneath row's child labels, at any depth.
     */
    private void removeDeeperRows(InfoLableModel row) {
        List<InfoLableModel> list = row.getLables();
        if (list == null) {
            return;
        }
        for (InfoLableModel infoLable : list) {
            List<InfoLableModel> rows = allLableMap.get(infoLable.getLink());
            if (rows == null) {
                continue;
            }
            for (InfoLableModel sonRow : rows) {
                lableModels.remove(sonRow);
                removeDeeperRows(sonRow);
            }
        }
    }

    /**
     * Item adapters send their clicks through this and always get this adapter.
     */
    public TalkartLableItemAdapter.LableItemOnClickListen getLableItemOnClickListen() {
        return this;
    }

}
