/*
 * Builds a two-tab page. onCreateView inflates the layout, gives the tab labels to the indicator,
 * creates both pages and selects tab 0. Every selection goes through onPageIndexSelected, which
 * does the hide, show or add in one transaction and sets the host title. pages and currentIndex
 * are the shared state, and pages must be assigned before the first selection. onDestroyView
 * removes whichever pages were added.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.wight.UnderlinePageIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 礼包: two tabs, "领取礼包" (ReceiveGiftBagFragment) and "我的礼包" (MyGiftBagFragment). The pages
 * sit in the activity's FragmentManager, in this page's container, because they push the detail
 * page into the account host with their own getFragmentManager(). A tab click shows its page and
 * hides the other; a page is added on its first selection.
 */
public class GiftBagFragment extends BackFragment implements OnPagerChangeListener.OnPageSelectedListener {

    /**
     * The labels double as the host title on selection, and their order must match the pages
     * array.
     */
    private final List<String> tabs = Arrays.asList("领取礼包", "我的礼包");
    private Fragment[] pages;
    private int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_gift_bag_k"), container, false);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) root.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_gift_bag_indicator"));
        indicator.setTabs(tabs);
        indicator.setOnTabsItemClickListener(new UnderlinePageIndicator.OnTabItemClickListener() {
            @Override
            public void onTabClick(View view, int index) {
                onPageIndexSelected(index);
            }
        });
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).hideAccountName(true);
        // New pages each time the view is built: the old ones went with the old view.
        pages = new Fragment[]{new ReceiveGiftBagFragment(), new MyGiftBagFragment()};
        // Resetting currentIndex makes index equal currentIndex on the next call. The first
        // transaction then only adds page 0 and hides nothing, even if tab 1 was selected before
        // the view was rebuilt.
        currentIndex = 0;
        onPageIndexSelected(0);
        return root;
    }

    @Override
    public void onPageIndexSelected(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Selecting the current tab again hides nothing and just shows it. Trace: from 0, clicking
        // 1 the first time hides pages[0] and adds pages[1]. Clicking 0 afterwards hides pages[1]
        // and shows pages[0], which is already added.
        if (index != currentIndex) {
            transaction.hide(pages[currentIndex]);
        }
        if (pages[index].isAdded()) {
            transaction.show(pages[index]);
        } else {
            transaction.add(ResourceIds.getIdRes(getActivity(), "k_frg_gift_bag_pages"), pages[index]);
        }
        transaction.commit();
        // Updated after the commit, so the next selection hides this page.
        currentIndex = index;
        ((BaseAccountActivity) getActivity()).setTitle(tabs.get(index));
    }

    /**
     * The pages leave with this page's view (the detail page replaces it, or back leaves it).
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (page.isAdded()) {
                transaction.remove(page);
            }
        }
        // commitAllowingStateLoss is used because onDestroyView can run after the activity has
        // saved its state, when commit() would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }
}
