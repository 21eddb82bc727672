/*
 * Links itself to a host activity that implements BackListener. It registers with that listener
 * each time it starts and drops the reference when destroyed. popStack and
 * viewPostHeightToActivity also update a BaseAccountActivity host, restoring or expanding its
 * content area.
 */
package com.EldaLio.module;

import android.os.Bundle;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * 处理activity返回事件的Fragment
 */

public abstract class BackFragment extends BaseFragment {

    private BackListener backListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackListener) {
            backListener = (BackListener) getActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backListener != null) {
            backListener = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not once, so the last fragment to start is the last one the
        // listener was given.
        if (backListener != null) {
            backListener.setFragment(this);
        }
    }

    /**
     * pop栈顶fragment，响应activity的返回事件
     */
    public void popStack() {
        // popBackStack only queues the pop, so the account name and height below are refreshed
        // before the pop has run.
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
        if (getActivity() != null && getActivity() instanceof BaseAccountActivity) {
            ((BaseAccountActivity) getActivity()).showAccountName();
            ((BaseAccountActivity) getActivity()).restoreContentHeight();
        }
    }

    /**
     * 给Activity发送fragment的高度
     *
     * @param view 需要测量的view
     */
    public void viewPostHeightToActivity(View view) {
        if (view != null) {
            // Posting runs the height read on a later turn of the UI thread's queue, after the
            // view has had a chance to be measured.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int viewH = view.getMeasuredHeight();
                    // detached by now, or hosted by another activity: nothing to expand
                    if (getActivity() instanceof BaseAccountActivity) {
                        ((BaseAccountActivity) getActivity()).expandContent(viewH);
                    }
                }
            });
        }
    }
}
