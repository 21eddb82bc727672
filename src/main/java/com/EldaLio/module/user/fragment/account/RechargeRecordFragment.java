/*
 * Shows the account's recharge history in a pull-to-refresh list and lets the user copy an order
 * ID. Records are loaded through the presenter with a requested record count. showRecords then
 * replaces the whole list contents instead of appending to them. Paging is simulated: load-more
 * grows that count by five, and the count shrinks back when the reply brings no new rows. lastSize
 * remembers how many rows were last shown. The presenter is subscribed in onResume and
 * unsubscribed in onDestroy.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.api.dao.PayRecordDataDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.payment.adapter.PayRecordAdapter;
import com.EldaLio.module.pay.contract.RechargeRecordContract;
import com.EldaLio.module.recharge.RechargeRecordPresenter;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class RechargeRecordFragment extends BackFragment implements PayRecordAdapter.OnCopyClickListener, RechargeRecordContract.View, OnRefreshListener {
    private RefreshListView listView;
    private TextView noRecordView;

    private RechargeRecordContract.Presenter presenter;
    private ArrayList<PayRecordDataDao> orders;
    private PayRecordAdapter adapter;
    /**
     * Row count of the last accepted result. It starts at 0, so an empty first reply counts as
     * unchanged.
     */
    private int lastSize;
    /**
     * This is the number of records requested per load, not a page offset. It starts at 10 and
     * moves in steps of 5, and showRecords never lowers it below 10.
     */
    private int pageSize = 10;
    /**
     * True for pull-down refreshes, so that an unchanged result does not show the no-more-data
     * toast.
     */
    private boolean isPullDown = false;

    /**
     * The presenter built here is not kept. The presenter field is set only through setPresenter,
     * and onCreateView calls loadRecords on it, so that call must have happened before the view is
     * created.
     */
    public RechargeRecordFragment() {
        new RechargeRecordPresenter(this);
    }

    private void initList() {
        orders = new ArrayList<>();
        // The adapter is given this same list instance. Positions reported to onCopyClick
        // therefore index orders directly, and showRecords only needs notifyDataSetChanged after
        // changing it.
        adapter = new PayRecordAdapter(orders);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        adapter.setListener(this);
    }

    @Override
    public void onCopyClick(int position) {
        String orderId = orders.get(position).getOrderId();
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", orderId));

        ToastHelper.showToast(getActivity(), "订单号复制成功");
    }

    public void attachPresenter(RechargeRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(RechargeRecordContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void showError(String msg) {
        // Any load failure is shown as the empty-record text. Both refresh indicators are stopped
        // so the list does not stay in a loading state.
        noRecordView.setVisibility(View.VISIBLE);
        noRecordView.setText("暂无充值记录");
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    @Override
    public void showRecords(ArrayList<PayRecordDataDao> payTypes) {
        // An unchanged size is read as no more data. Example: 10 rows are shown, load-more asks
        // for 15, and 10 come back, so pageSize returns to 10 and the list is left as it was.
        if (payTypes.size() == lastSize) {
            if (pageSize > 10) {
                pageSize -= 5;
            }
            listView.finishRefresh();
            listView.finishLoadMore();
            if (!isPullDown) {
                ToastHelper.showToast(getActivity(), "没有更多数据了");
            }

        } else {
            noRecordView.setVisibility(View.GONE);
            listView.finishRefresh();
            listView.finishLoadMore();
            // Replaces rather than appends, since each request asks for the full first pageSize
            // records.
            orders.clear();
            orders.addAll(payTypes);
            lastSize = orders.size();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_payrecord", "layout"), container, false);
        listView = (RefreshListView) root.findViewById(ResourceIds.getIdRes(getActivity(), "payRecordListView"));
        noRecordView = (TextView) root.findViewById(ResourceIds.getIdRes(getActivity(), "payRecord_noRecord"));
        initList();
        presenter.loadRecords(getActivity(), pageSize);
        ((BaseAccountActivity) getActivity()).setTitle("充值记录");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).hideAccountName(true);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDownPullRefresh() {
        isPullDown = true;
        // Keeps the current pageSize, so a refresh reloads as many rows as are already shown.
        presenter.loadRecords(getActivity(), pageSize);
    }

    @Override
    public void onLoadingMore() {
        pageSize += 5;
        isPullDown = false;
        presenter.loadRecords(getActivity(), pageSize);
    }
}
