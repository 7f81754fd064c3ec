/*
 * Stand-in for SmartRefreshLayout v1's api.RefreshLayout (com.scwang.smartrefresh, not served):
 * the v1 name of the served v2 kernel's RefreshLayout, which has every method the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
