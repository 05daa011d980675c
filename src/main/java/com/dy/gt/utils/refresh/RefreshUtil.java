/*
 * Null-tolerant helpers that end or query a SmartRefreshLayout's refresh and load-more states.
 * Each does nothing, or returns false, when given null.
 */
package com.dy.gt.utils.refresh;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class RefreshUtil {
    /**
     * Ends only the operation in progress: load-more while loading, refresh while refreshing. In
     * any other state the layout is left alone.
     */
    public static void stopRefreshOrLoad(SmartRefreshLayout refreshLayout){
        if (refreshLayout==null){
            return;
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    public static void noData(SmartRefreshLayout refreshLayout){
        if (refreshLayout==null){
            return;
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    public static boolean isRefresh(SmartRefreshLayout refreshLayout){
        if (refreshLayout==null){
            return false;
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            return true;
        }
        return false;
    }
}
