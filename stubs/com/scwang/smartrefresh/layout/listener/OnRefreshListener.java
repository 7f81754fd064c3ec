/*
 * Stand-in for SmartRefreshLayout v1's listener.OnRefreshListener (com.scwang.smartrefresh, not
 * served); the v1 SmartRefreshLayout in this package hands it on to the v2 kernel.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
