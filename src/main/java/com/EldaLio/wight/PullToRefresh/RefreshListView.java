/*
 * Tracks a pull from the touch-down point stored in dispatchTouchEvent and turns half of the
 * finger's travel into the header's top padding; it watches for the scroll to go idle on the last
 * row. The refreshing and loadingMore flags stop each action from firing twice. They stay set
 * until the caller calls finishRefresh or finishLoadMore, which also reset the padding. A pull is
 * ignored while refreshing, and load-more is ignored while either flag is set.
 */
package com.EldaLio.wight.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView: pulling the top down past the header's height and releasing calls
 * onDownPullRefresh; scrolling to the last row calls onLoadingMore. The header and footer are
 * hidden by a top padding of minus their height; finishRefresh and finishLoadMore hide them again.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private TextView headerView;
    private TextView footerView;
    private int headerHeight;
    private int footerHeight;
    private float downY;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener onRefreshListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = createLabel(context, "下拉刷新");
        footerView = createLabel(context, "正在加载...");
        // measure(0, 0) is an unspecified measure, so it gives each label its natural height
        // before any layout. That height is how far each label is pushed out of view.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        // false makes the header and footer unselectable, but they still count in getCount, and
        // the load-more check relies on that.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        finishRefresh();
        finishLoadMore();
        setOnScrollListener(this);
    }

    private TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return label;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 隐藏头部，结束下拉刷新
     */
    public void finishRefresh() {
        refreshing = false;
        headerView.setText("下拉刷新");
        headerView.setPadding(0, -headerHeight, 0, 0);
    }

    /**
     * 隐藏底部，结束加载更多
     */
    public void finishLoadMore() {
        loadingMore = false;
        footerView.setPadding(0, -footerHeight, 0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // dispatchTouchEvent sees every event, while onTouchEvent can miss the down event when
            // a child takes it, so the start of the pull is recorded here.
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshing && getFirstVisiblePosition() == 0) {
            // Half the drag minus the header height. With a 60 px header, a 100 px drag gives 50 -
            // 60 = -10, so the header is partly shown. A 140 px drag gives 70 - 60 = 10, and the
            // label changes to ask for release.
            int top = (int) (ev.getY() - downY) / 2 - headerHeight;
            // Moves that would leave the header fully hidden, such as an upward drag, fall through
            // to normal list scrolling.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && top > -headerHeight) {
                headerView.setPadding(0, top, 0, 0);
                headerView.setText(top >= 0 ? "松开刷新" : "下拉刷新");
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && headerView.getPaddingTop() > -headerHeight) {
                if (headerView.getPaddingTop() >= 0) {
                    refreshing = true;
                    headerView.setPadding(0, 0, 0, 0);
                    headerView.setText("正在刷新...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onDownPullRefresh();
                    }
                } else {
                    finishRefresh();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the footer is the last
        // visible row, and only once scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && !loadingMore && !refreshing
                && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            footerView.setPadding(0, 0, 0, 0);
            // Selecting the last position scrolls the footer, which is now expanded, into view.
            setSelection(getCount() - 1);
            if (onRefreshListener != null) {
                onRefreshListener.onLoadingMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
