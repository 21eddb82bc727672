/*
 * Lists the gift codes the user already holds, paged ten at a time through a pull-to-refresh list,
 * and copies a code to the clipboard when its row's button is tapped. loadLength is the offset
 * sent with each request: pull-down resets it to 0, load-more adds 10, and a failed load-more
 * takes the 10 back. The presenter answers through loadMyGiftBagSuccess, which replaces the rows
 * at offset 0 and appends them otherwise, or through loadMyGiftBagFail. onResume and onDestroy
 * forward to the presenter's onStart and onDestroy.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftEntryDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.module.user.adapter.MyGiftBagAdapter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.MyGiftBagPresenter;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyGiftBagFragment extends BackFragment implements  MyGiftBagContract.View, MyGiftBagAdapter.OnOperateGiftBagClickListener, OnRefreshListener {
    private MyGiftBagContract.Presenter mPresenter;
    private RefreshListView mLvGiftBag;
    private MyGiftBagAdapter mMyGiftBagAdapter;
    private List<GiftEntryDao> mMyGiftBagDaoList;
    /**
     * Offset of the page being requested; 0 means the first page, whose result replaces the rows
     * instead of adding to them.
     */
    private int loadLength =0;
    private TextView mTvNoData;

    public MyGiftBagFragment(){
        // the presenter hands itself back through setPresenter
        new MyGiftBagPresenter(this);
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_gift_bag_my_gift_bag_k", "layout"), container,false);
        mLvGiftBag = (RefreshListView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_gift_bag_my_gift_bag_listView", "id"));
        mTvNoData = (TextView)root.findViewById(ResourceIds.getIdRes(getActivity(),"k_frg_my_gift_bag_receiveGiftBag_noData"));
        // The list and adapter must exist before the first load is sent, since the success
        // callback fills the list that the adapter was built over.
        initListView();
        if(getActivity() != null) {
            mPresenter.loadMyGiftBag(getActivity(),loadLength);
        }
        ((BaseAccountActivity)getActivity()).setTitle("我的礼包");
        ((BaseAccountActivity)getActivity()).setBackVisible(true);
        ((BaseAccountActivity)getActivity()).hideAccountName(true);
        return root;
    }

    private void initListView(){
        // The adapter keeps this list, so later results are copied into it rather than replacing
        // the field.
        mMyGiftBagDaoList = new ArrayList<>();
        mMyGiftBagAdapter = new MyGiftBagAdapter(mMyGiftBagDaoList);
        mLvGiftBag.setAdapter(mMyGiftBagAdapter);
        mLvGiftBag.setOnRefreshListener(this);
        mMyGiftBagAdapter.setListener(this);

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onStart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(MyGiftBagContract.Presenter presenter) {
            mPresenter = presenter;
    }

    @Override
    public void loadMyGiftBagSuccess(List<GiftEntryDao> giftBagMineDaos) {
        // Both spinners are stopped, whichever request this answers.
        mLvGiftBag.finishLoadMore();
        mLvGiftBag.finishRefresh();
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // At offset 0 the rows are replaced, so a refresh does not repeat them; at 10, 20 and so
        // on the page is appended. The null-adapter branches build a new adapter over the page
        // itself.
        if (loadLength == 0) {
            if (mMyGiftBagAdapter == null) {
                mMyGiftBagAdapter =  new MyGiftBagAdapter(giftBagMineDaos);
                mLvGiftBag.setAdapter(mMyGiftBagAdapter);
                mMyGiftBagAdapter.setListener(this);
            } else {
                mMyGiftBagDaoList.clear();
                mMyGiftBagDaoList.addAll(giftBagMineDaos);
                mMyGiftBagAdapter.notifyDataSetChanged();
            }
        }else {
            if (mMyGiftBagAdapter == null) {
                mMyGiftBagAdapter =  new MyGiftBagAdapter(giftBagMineDaos);
                mLvGiftBag.setAdapter(mMyGiftBagAdapter);
                mMyGiftBagAdapter.setListener(this);
            } else {
                mMyGiftBagDaoList.addAll(giftBagMineDaos);
                mMyGiftBagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The "noData" message shows the empty view, except after a load-more. Other errors show it only
     * when no rows are loaded; otherwise they toast so the existing rows stay.
     */
    @Override
    public void loadMyGiftBagFail(String s) {
        // A failed load-more takes its page back, so the next load-more asks for it again.
        boolean loadingMore = loadLength > 0;
        if (loadingMore) {
            // For example, a load-more at offset 20 that fails sets the offset back to 10, so the
            // next load-more asks for 20 again.
            loadLength -= 10;
        }
        mLvGiftBag.finishRefresh();
        mLvGiftBag.finishLoadMore();
        if (!TextUtils.isEmpty(s)) {
            if (s.equals("noData")){
                // met by a load-more, the end of the list leaves the rows shown
                if (!loadingMore) {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }else{
                if (mMyGiftBagDaoList == null || mMyGiftBagDaoList.size() == 0){
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }else {
                    ToastHelper.showToast(getActivity(), s);
                }
            }
        }
    }

    @Override
    public void onOperateGiftBagClick(GiftEntryDao item) {
        // Copies the tapped row's content as plain text.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", item.getContent());
        cm.setPrimaryClip(mClipData);
        ToastHelper.showToast(getActivity(),"礼包码复制成功");
    }

    @Override
    public void onDownPullRefresh() {
        // Resetting to 0 makes the result replace the rows instead of being appended.
        loadLength = 0;
        mPresenter.loadMyGiftBag(getActivity(),loadLength);
    }

    @Override
    public void onLoadingMore() {
        // The offset moves before the request, so the result arrives with loadLength above 0 and
        // is appended.
        loadLength+=10;
        mPresenter.loadMyGiftBag(getActivity(),loadLength);
    }

    /**
     * Clears the rows and the offset so the next load starts over from the first page.
     */
    public void resetDataToOrignal() {
        loadLength = 0;
        mMyGiftBagDaoList.clear();
    }
}
