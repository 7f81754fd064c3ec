/*
 * Shows one list of orders in a RecyclerView, or an empty-state message naming the order type when
 * the list is empty. setData may arrive before or after the views exist. Before, it stores the
 * list and type and sets isInitData so that initView applies them later; after, it fills the
 * adapter at once. The root view is kept across onCreateView calls, and initView runs each time to
 * rebind the views and reapply any stored data. setTimer forwards to the row holders that are
 * currently bound.
 */
package com.galveria.talkart.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.OrderListAdapter;
import com.galveria.talkart.recyclerviewholder.OrderListBaseViewHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListFragment extends BaseFragment {
    RecyclerView rv_order_list_fragment;
    LinearLayout ll_order_list_not_data;
    ImageView iv_order_list_not_data;
    TextView tv_order_list_not_data;

    /**
     * Set only when setData is called before the views exist; it tells initView to apply data and
     * type.
     */
    boolean isInitData = false; // 是否传输数据
    ArrayList<HashMap<String, Object>> data;

    /**
     * The order type name used in the empty-state text; stored only on the early path of setData.
     */
    String type = "";

    private OrderListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflated root is kept and returned on later calls, so the same RecyclerView
        // and its decoration are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_order_list_fragment, null);
        }
        initView();
        return rootView;
    }

    /**
     * 初始化相关视图
     */
    private void initView() {
        rv_order_list_fragment = (RecyclerView) rootView.findViewById(R.id.rv_order_list_fragment);
        ll_order_list_not_data = (LinearLayout) rootView.findViewById(R.id.ll_order_list_not_data);
        iv_order_list_not_data = (ImageView) rootView.findViewById(R.id.iv_order_list_not_data);
        tv_order_list_not_data = (TextView) rootView.findViewById(R.id.tv_order_list_not_data);

       rv_order_list_fragment.setLayoutManager(new LinearLayoutManager(getActivity()));
       // The count check keeps a second 3 dp decoration from being stacked on the reused
       // RecyclerView each time initView runs.
       if (rv_order_list_fragment.getItemDecorationCount() == 0)
       rv_order_list_fragment.addItemDecoration(new RecyclerView.ItemDecoration() {
           @Override
           public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
               super.onDraw(c, parent, state);
           }

           @Override
           public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
               // Every row gets a 3 dp gap above it; the other sides stay zero.
               outRect.top = DensityUtils.dip2px(getActivity(), 3);
           }
       });

       // isInitData is not cleared after use, so each later initView reapplies the stored list.
       // The data must be non-null, because size() is read on it.
       if (isInitData) {
           if (adapter == null) {
               // The adapter is created on first use and kept; later calls only replace its data.
               adapter = new OrderListAdapter(getActivity());
               rv_order_list_fragment.setAdapter(adapter);
           }
           adapter.setData(data);
           if (data.size() == 0) {
               ll_order_list_not_data.setVisibility(View.VISIBLE);
               tv_order_list_not_data.setText("暂无" + type + "订单");
               rv_order_list_fragment.setVisibility(View.GONE);
           } else {
               ll_order_list_not_data.setVisibility(View.GONE);
               rv_order_list_fragment.setVisibility(View.VISIBLE);
           }
       }
    }

    /**
     * 设置定时器
     */
    public void setTimer() {
        // findViewHolderForPosition returns null for rows not currently laid out, so only those
        // holders get setTimer. Each bound holder must be an OrderListBaseViewHolder, or the cast
        // fails.
        if (rv_order_list_fragment != null && adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                OrderListBaseViewHolder viewHolder = (OrderListBaseViewHolder) rv_order_list_fragment.findViewHolderForPosition(i);
                if (viewHolder != null) {
                    viewHolder.setTimer();
                }
            }
        }
    }

    /**
     * 设置数据
     * @param data 传递过来的数据
     */
    public void setData(ArrayList<HashMap<String, Object>> data, String type) {
        // A null RecyclerView means initView has not run yet, so the values are held for it.
        if (rv_order_list_fragment == null) {
            isInitData = true;
            this.data = data;
            this.type = type;
        } else {
            if (adapter == null) {
                adapter = new OrderListAdapter(getActivity());
                rv_order_list_fragment.setAdapter(adapter);
            }
            adapter.setData(data);
            // An empty list hides the RecyclerView and shows 暂无 + type + 订单; a null list would
            // throw at size().
            if (data.size() == 0) {
                ll_order_list_not_data.setVisibility(View.VISIBLE);
                tv_order_list_not_data.setText("暂无" + type + "订单");
                rv_order_list_fragment.setVisibility(View.GONE);
            } else {
                ll_order_list_not_data.setVisibility(View.GONE);
                rv_order_list_fragment.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
