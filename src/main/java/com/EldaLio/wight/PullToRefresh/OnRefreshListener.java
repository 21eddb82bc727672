package com.EldaLio.wight.PullToRefresh;

/**
 * RefreshListView 的刷新回调
 */
public interface OnRefreshListener {

    /**
     * 下拉刷新
     */
    void onDownPullRefresh();

    /**
     * 滑到底部加载更多
     */
    void onLoadingMore();
}
