/*
 * Vlayout section that shows one full-width banner carousel. The banner page views are built once
 * in the constructor from the given maps by BannerUtil, then passed into the single TalkartBanner
 * when its holder is created.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.BannerUtil;
import com.galveria.talkart.utils.DensityUtils;

import java.util.List;
import java.util.Map;

public class BannerAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder>{
    Context context;
    List<View> list;
    public BannerAdapter(Context context, List<Map<String,String>> list){
        this.context=context;
        // The views are built at construction, so later changes to the input maps are not
        // reflected unless a new adapter is made.
        this.list= BannerUtil.initBannerView(context,list);
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public SquareMainBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TalkartBanner talkartBanner=new TalkartBanner(context);
        // Height is fixed at 200dp turned into pixels for the current screen density, for example
        // 600px at a density of 3.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,200));
        talkartBanner.setLayoutParams(params);
        talkartBanner.setData(list);
        return new SquareMainBaseHolder(talkartBanner);
    }

    /**
     * The section always holds exactly one row, the banner itself.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {

    }

}
