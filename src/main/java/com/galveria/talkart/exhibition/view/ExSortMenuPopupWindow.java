/*
 * Shows a full-width dropdown of sort options grouped into menus, with one option list per menu
 * index, and reports each tap to a listener. initData fills menuData with the groups, defaults
 * each menu's selection to its first option, and adds one equal-width pointer view per group.
 * showPop(index) loads that group into the recycler adapter, shows only that group's pointer
 * arrow, and anchors the window below the given view. selectMenuData is shared by the popup and
 * its adapter: rows compare their name with the selection for the current index, and a tap stores
 * the tapped model there before calling the listener.
 */
package com.galveria.talkart.exhibition.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.exhibition.data.ExConfigData;
import com.galveria.talkart.exhibition.exmodel.ExSortModel;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExSortMenuPopupWindow extends PopupWindow {
    private View rootView;
    private LayoutInflater inflater;
    private Activity activity;
    private List<List<ExSortModel>> menuData;
    private LinearLayout ll_ex_sort_menu_pointer;
    private RecyclerView rv_ex_sort_menu_list;
    private ArrayList<View> pointerList;
    private ExSortMenuAdapter adapter;
    /**
     * Stays -1 until showPop sets it; the adapter uses it to pick which entry of selectMenuData is
     * current and where a tap is stored.
     */
    private int exSortMenuIndex=-1;
    /**
     * Maps each menu index to its chosen option; the keys are positions in the list given to
     * initData.
     */
    private Map<Integer, ExSortModel> selectMenuData;
    ExSortMenuListen listen;


    public ExSortMenuPopupWindow(Activity context) {
        this.activity = context;
        selectMenuData =new HashMap<>();
        pointerList = new ArrayList<>();
        menuData = new ArrayList<>();

        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the window's size comes from setWidth and setHeight below.
        rootView = inflater.inflate(R.layout.layout_ex_sort_menu_pop, null);

        DensityUtils.applyFont(context,rootView);

        initView();

        this.setContentView(rootView);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimBottom3);
        // A non-null background lets PopupWindow handle outside touches on older platform
        // versions.
        this.setBackgroundDrawable(new BitmapDrawable());

        // Loads the initial groups from the shared config; if it returns null, initData returns
        // early and the popup has no groups.
        initData(ExConfigData.getInstance().getExSortLable());

    }

    private void initView() {
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ll_ex_sort_menu_pointer = (LinearLayout) rootView.findViewById(R.id.ll_ex_sort_menu_pointer);
        rv_ex_sort_menu_list = (RecyclerView) rootView.findViewById(R.id.rv_ex_sort_menu_list);
        rv_ex_sort_menu_list.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        adapter = new ExSortMenuAdapter();
        rv_ex_sort_menu_list.setAdapter(adapter);

        // Touches below the list close the popup
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the root below the list's bottom edge dismisses the popup;
                // returning true consumes every touch so none pass through.
                int height = rv_ex_sort_menu_list.getBottom();
                int y = (int) event.getY();
                if (y > height) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public void initData(List<List<ExSortModel>> data) {
        if (data == null) {
            return;
        }
        // menuData and pointerList are cleared here, but selectMenuData keeps keys at or above the
        // new group count from earlier calls.
        menuData.clear();
        menuData.addAll(data);
        ll_ex_sort_menu_pointer.removeAllViews();
        pointerList.clear();
        for (int i=0;i<data.size();i++){
            // Each group must hold at least one option, otherwise get(0) throws; every call resets
            // each selection to the first option.
            selectMenuData.put(i,data.get(i).get(0));
            View view = inflater.inflate(R.layout.layout_ex_sort_menu_pointer, null);
            view.findViewById(R.id.iv_ex_sort_menu_pointer).setVisibility(View.GONE);
            // Width 0 with weight 1 splits the row equally, for example three groups each take a
            // third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            ll_ex_sort_menu_pointer.addView(view, layoutParams);
            pointerList.add(view);
        }
    }

    public void setSelectMenuData(ExSortModel centreNow,ExSortModel cityNow,ExSortModel timeNow) {
        // Overwrites the selections for menus 0 and 1 only; the list shows them the next time
        // showPop rebinds it.
        selectMenuData.put(0,cityNow);
        selectMenuData.put(1,timeNow);
    }

    public void showPop(View anchor,int index) {
        this.exSortMenuIndex = index;
        // index must be a valid position in menuData, otherwise this throws before anything is
        // shown.
        adapter.setData(menuData.get(index));
        for (int i = 0; i < pointerList.size(); i++) {
            View view = pointerList.get(i);
            if (i == index) {
                view.findViewById(R.id.iv_ex_sort_menu_pointer).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_ex_sort_menu_pointer).setVisibility(View.GONE);
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        show(anchor, 0, 0);
    }

    public void show(View anchor, int xOff, int yOff) {
        // On N and later the height is set to the space below the anchor. For example, a
        // 1920-pixel screen with the anchor's bottom at 400 gives 1520. Earlier versions keep the
        // MATCH_PARENT height set in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            showAsDropDown(anchor, xOff, yOff);
        } else {
            showAsDropDown(anchor, xOff, yOff);
        }
    }

    class ExSortMenuAdapter extends RecyclerView.Adapter<ExSortMenuPopupWindow.ExSortMenuViewHolder> {
        /**
         * Shadows the outer field and holds only the current group's options, set by showPop.
         */
        private List<ExSortModel> menuData;

        public void setData(List<ExSortModel> data) {
            this.menuData = data;
            notifyDataSetChanged();
        }

        @Override
        public ExSortMenuPopupWindow.ExSortMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_ex_sort_menu_item, null);
            ExSortMenuPopupWindow.ExSortMenuViewHolder holder = new ExSortMenuPopupWindow.ExSortMenuViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ExSortMenuPopupWindow.ExSortMenuViewHolder holder, int position) {
            final ExSortModel model = menuData.get(position);
            // Matches by name, not identity, so a model passed to setSelectMenuData highlights an
            // equally named row; an entry must exist for exSortMenuIndex or this throws.
            if (selectMenuData.get(exSortMenuIndex).getName().equals(model.getName())) {
                holder.tv_ex_sort_menu_item_title.setTextColor(ContextCompat.getColor(activity, R.color.title_bg));
                holder.iv_ex_sort_menu_item_pic.setVisibility(View.VISIBLE);
            } else {
                holder.tv_ex_sort_menu_item_title.setTextColor(ContextCompat.getColor(activity, R.color.shuohua_gray_1));
                holder.iv_ex_sort_menu_item_pic.setVisibility(View.GONE);
            }
            holder.tv_ex_sort_menu_item_title.setText(model.getName());
            holder.rl_ex_sort_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap updates the selection and notifies the listener but neither dismisses
                    // the popup nor rebinds the rows; the listener gets this map itself.
                    selectMenuData.put(exSortMenuIndex,model);
                    if (listen != null) {
                        listen.selectExSortMenu(exSortMenuIndex,selectMenuData);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before the first setData the list is null, so the adapter reports no rows.
            if (menuData == null) {
                return 0;
            } else {
                return menuData.size();
            }
        }
    }

    class ExSortMenuViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_ex_sort_menu_item;
        TextView tv_ex_sort_menu_item_title;
        ImageView iv_ex_sort_menu_item_pic;

        public ExSortMenuViewHolder(View itemView) {
            super(itemView);
            rl_ex_sort_menu_item = (RelativeLayout) itemView.findViewById(R.id.rl_ex_sort_menu_item);
            tv_ex_sort_menu_item_title = (TextView) itemView.findViewById(R.id.tv_ex_sort_menu_item_title);
            iv_ex_sort_menu_item_pic = (ImageView) itemView.findViewById(R.id.iv_ex_sort_menu_item_pic);
        }
    }

    public void setExSortMenuListen(ExSortMenuListen listen){
        this.listen = listen;
    }

    /**
     * Receives the index of the tapped menu and the map of current selections for every menu.
     */
    public interface ExSortMenuListen {
         void selectExSortMenu(int exSortMenuIndex, Map<Integer, ExSortModel> selectMenuData);
    }

}
