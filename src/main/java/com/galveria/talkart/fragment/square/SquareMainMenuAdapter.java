/*
 * Shows a one-row section containing a single TalkartMainMenuView. The constructor builds that
 * view and fills it once from the given MainMenuBean. Every holder wraps that same view instance,
 * and binding adds nothing.
 */
package com.galveria.talkart.fragment.square;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;

public class SquareMainMenuAdapter  extends DelegateAdapter.Adapter<SquareMainBaseHolder> {
    MainMenuBean menuData;
    Activity activity;
    TalkartMainMenuView talkartMainMenuView;

    public SquareMainMenuAdapter(Activity activity,MainMenuBean menuData) {
        this.activity = activity;
        this.menuData=menuData;
        if (talkartMainMenuView==null){
            talkartMainMenuView = new TalkartMainMenuView(activity);
        }
        talkartMainMenuView.setData(menuData,activity);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // No new view is inflated here; the holder wraps the view built in the constructor.
        return new SquareMainBaseHolder(talkartMainMenuView);
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }


}
