/*
 * Supplies the exhibition item grid at the end of an album detail page inside a vlayout
 * DelegateAdapter, two cells per row. Each cell is an ExFieldInfoItemHolder bound to one exlist
 * map. setData replaces the rows and creates the list, so it runs before addData appends a page;
 * getLastId reports the last row's id. updateInfoLove and updateShareNum find a row by its id key,
 * edit its counter text in place and rebind just that cell.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.exhibition.view.holder.ExFieldInfoItemHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 展译专辑详情尾部展译列表
 */
public class ExhiblionFieldInfoItemAdapter extends DelegateAdapter.Adapter<ExFieldInfoItemHolder> {

    Activity activity;

    List<Map<String, String>> exlist;

    ExFieldInfoPresenter presenter;

    private String exid;

    /**
     * Built on the first onCreateLayoutHelper call and reused after that, so later calls return
     * the same helper object.
     */
    GridLayoutHelper gridLayoutHelper;


    public ExhiblionFieldInfoItemAdapter(Activity activity, String exid, ExFieldInfoPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.exid = exid;

    }

    /**
     * Creates the list on first use, then replaces its contents; a null list leaves it empty.
     */
    public void setData(List<Map<String, String>> list) {
        if (exlist == null) {
            exlist = new ArrayList<>();
        }
        exlist.clear();
        if (list != null) {
            exlist.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty pages are ignored. Otherwise the insert starts at the old count: 6 cells plus
     * 4 gives notifyItemRangeInserted(6, 4).
     */
    public void addData(List<Map<String, String>> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        int itemCount = getItemCount();
        this.exlist.addAll(list);
        notifyItemRangeInserted(itemCount, list.size());
    }

    /**
     * An empty list makes get(-1) throw, and a null list throws too; both are caught and return an
     * empty string.
     */
    public String getLastId() {
        try {
            return this.exlist.get(this.exlist.size()-1).get("id");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with a 10dp gap, 8dp margins on the left, right and bottom, none on top, and
        // autoExpand off so a lone last cell is not widened to fill the row.
        if (gridLayoutHelper == null) {
            gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setGap(DensityUtils.dip2px(activity, 10.0F));
            gridLayoutHelper.setMargin(DensityUtils.dip2px(activity, 8.0F), 0,
                    DensityUtils.dip2px(activity, 8.0F), DensityUtils.dip2px(activity, 8.0F));
            gridLayoutHelper.setAutoExpand(false);
        }
        return gridLayoutHelper;
    }

    @Override
    public ExFieldInfoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_ex_field_info_item, parent, false);
        return new ExFieldInfoItemHolder(convertView, activity,exid,presenter);
    }

    @Override
    public void onBindViewHolder(ExFieldInfoItemHolder holder, int position) {
        holder.setData(this.exlist.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero until setData first creates the list.
        return this.exlist == null ? 0 : this.exlist.size();
    }


    /**
     * A non-null love marks the row liked and adds one to praisenum; null marks it unliked and
     * subtracts one. The count is parsed from text, so "12" becomes "13" on a like. A missing or
     * non-numeric value leaves praiseNum at 0 and stores "0" either way.
     */
    public void updateInfoLove(String id, LoveModel love) {
        int position = -1;
        Map<String, String> tmp = null;
        for (Map<String, String> stringStringHashMap : this.exlist) {
            if (stringStringHashMap.get("id").equals(id)) {
                position = this.exlist.indexOf(stringStringHashMap);
                tmp = stringStringHashMap;
                break;
            }
        }
        // Rows whose id is not found are left alone, and nothing is rebound.
        if (tmp != null) {
            if (love != null){
                tmp.put("ispraise","1");
                int praiseNum = 0;
                try {
                    praiseNum = Integer.valueOf(tmp.get("praisenum")) + 1;
                } catch (Exception e) {}
                tmp.put("praisenum", "" + praiseNum);
            } else {
                tmp.put("ispraise","0");
                int praiseNum = 0;
                try {
                    praiseNum = Integer.valueOf(tmp.get("praisenum")) - 1;
                } catch (Exception e){}
                tmp.put("praisenum", "" + praiseNum);
            }

            notifyItemChanged(position);
        }
    }

    /**
     * Adds one to the sharenum text of the matching row, so "4" becomes "5". If the value does not
     * parse, the exception skips both the write and the rebind.
     */
    public void updateShareNum(String id) {
        int position = -1;
        Map<String, String> tmp = null;
        for (Map<String, String> stringStringHashMap : this.exlist) {
            if (stringStringHashMap.get("id").equals(id)) {
                position = this.exlist.indexOf(stringStringHashMap);
                tmp = stringStringHashMap;
                break;
            }
        }
        if (tmp != null) {
            try {
                int tn = Integer.valueOf(tmp.get("sharenum")) + 1;
                tmp.put("sharenum", "" + tn);
                notifyItemChanged(position);
            } catch (Exception e) {}
        }
    }
}
