/*
 * Lists the gift bags available to claim, paged ten at a time through a pull-to-refresh list, and
 * opens GiftBagDetailFragment for a row when its button is tapped. loadLength is the offset sent
 * to the presenter: pull-down sets it to 0, load-more adds 10, and a failed load-more takes the 10
 * back. Results arrive through showGiftBagData, which replaces the rows at offset 0 and appends
 * them otherwise; failures arrive through getGiftBagFailed. onResume and onDestroy forward to the
 * presenter.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftItemDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.contract.ReceiveGiftBagContract;
import com.EldaLio.module.user.adapter.GiftBagProgressAdapter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.ReceiveGiftBagPresenter;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGiftBagFragment extends BackFragment implements ReceiveGiftBagContract.View ,GiftBagProgressAdapter.OnOperateGiftBagClickListener,OnRefreshListener {
    private ReceiveGiftBagContract.Presenter presenter;
    private RefreshListView mLvGiftBag;
    private GiftBagProgressAdapter mReceiveGiftBagAdapter;
    private List<GiftItemDao> giftBagLists;
    /**
     * Offset of the page in flight; 0 marks a first page, whose result replaces the rows.
     */
    private int loadLength=0;
    private TextView mTvNoData;

    public ReceiveGiftBagFragment(){
        // the presenter hands itself back through setPresenter
        new ReceiveGiftBagPresenter(this);
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_gift_bag_receive_gift_bag_k", "layout"), container,false);
        mLvGiftBag = (RefreshListView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_gift_bag_receiveGiftBag_listView", "id"));
        mTvNoData = (TextView)root.findViewById(ResourceIds.getIdRes(getActivity(),"k_frg_gift_bag_receiveGiftBag_noData"));
        Logger.log("领取礼包   ：  onCreateView");
        // Must run before the first request so the adapter and its backing list exist when the
        // results arrive.
        initListView();
        if(getActivity() != null) {
            presenter.loadGiftBags(getActivity(),loadLength);
        }
        ((BaseAccountActivity)getActivity()).setTitle("领取礼包");
        ((BaseAccountActivity)getActivity()).setBackVisible(true);
        ((BaseAccountActivity)getActivity()).hideAccountName(true);
        return root;
    }

    private void initListView(){
        // The adapter keeps this list, so results are copied into it rather than replacing the
        // field.
        giftBagLists = new ArrayList<>();
        mReceiveGiftBagAdapter = new GiftBagProgressAdapter(giftBagLists);
        mReceiveGiftBagAdapter.setListener(this);
        mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
        mLvGiftBag.setOnRefreshListener(this);
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with presenter.onDestroy in onDestroy, which is skipped if no presenter was set.
        presenter.onStart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(ReceiveGiftBagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGiftBagData(List<GiftItemDao> giftBagDaos) {
        mLvGiftBag.finishLoadMore();
        mLvGiftBag.finishRefresh();
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // For example, a refresh at offset 0 replaces all rows, and a load-more at offset 10
        // appends its page after the first.
        if (loadLength == 0) {
            if (mReceiveGiftBagAdapter == null) {
                // These branches build an adapter over the page itself and set no tap listener on
                // it.
                mReceiveGiftBagAdapter =  new GiftBagProgressAdapter(giftBagDaos);
                mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
            } else {
                giftBagLists.clear();
                giftBagLists.addAll(giftBagDaos);
                mReceiveGiftBagAdapter.notifyDataSetChanged();
            }
        }else {
            if (mReceiveGiftBagAdapter == null) {
                mReceiveGiftBagAdapter =  new GiftBagProgressAdapter(giftBagDaos);
                mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
            } else {
                giftBagLists.addAll(giftBagDaos);
                mReceiveGiftBagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The "noData" message shows the empty view, except after a load-more. Other errors show it only
     * when the list is empty; otherwise they toast.
     */
    @Override
    public void getGiftBagFailed(String msg) {
        // A failed load-more takes its page back, so the next load-more asks for it again.
        boolean loadingMore = loadLength > 0;
        if (loadingMore) {
            // For example, a failed load-more at offset 10 returns the offset to 0, and the next
            // load-more asks for 10 again.
            loadLength -= 10;
        }
        mLvGiftBag.finishRefresh();
        mLvGiftBag.finishLoadMore();
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("noData")){
                // met by a load-more, the end of the list leaves the rows shown
                if (!loadingMore) {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }else{
                if(giftBagLists == null || giftBagLists.size() == 0){
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }else {
                    ToastHelper.showToast(getActivity(), msg);
                }
            }
        }
    }

    @Override
    public void onOperateGiftBagClick(GiftItemDao item) {
        // A row without a gift id opens nothing.
        String giftId= item.getGiftId();
        if (!TextUtils.isEmpty(giftId)) {
            GiftBagDetailFragment fragment = new GiftBagDetailFragment();
            Bundle bundle = new Bundle();
            // The id travels under the detail fragment's argument key, which that fragment reads
            // in onCreateView before it loads anything.
            bundle.putString(GiftBagDetailFragment.GIFT_BAG_ID, giftId);
            fragment.setArguments(bundle);
            replaceFragmentToAccountActivity(fragment, true);
        }
    }

    @Override
    public void onDownPullRefresh() {
        // Offset 0 makes the result replace the rows.
        loadLength = 0;
        presenter.loadGiftBags(getActivity(),loadLength);
    }

    @Override
    public void onLoadingMore() {
        // Without an activity the offset is left alone, so it only advances when a request is
        // actually sent.
        if(getActivity() != null) {
            loadLength+=10;
            presenter.loadGiftBags(getActivity(),loadLength);
        }
    }

    /**
     * Clears the rows and the offset so the next load starts again from the first page.
     */
    public void resetDataToOrignal() {
        loadLength = 0;
        giftBagLists.clear();
    }
}
