/*
 * Shows the saved bank cards for one order and lets the user delete a card, add one or pay with
 * one. onCreateView binds the list to an adapter over the shared cards list, then asks the
 * presenter to load cards; results come back through showCards, showDeleteSuccess, showError or
 * showErrorAndFinish. A delete keeps its row position in selectedIndex until its result arrives.
 * Picking a card replaces this screen with a WebPayFragment whose URL holds the user code, card
 * number and order id.
 */
package com.EldaLio.module.pay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EldaLio.api.dao.UnionCardDao;
import com.EldaLio.api.dao.UnionInfoDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.payment.adapter.UnionInfoAdapter;
import com.EldaLio.module.pay.contract.BankCardContract;
import com.EldaLio.module.recharge.BankCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.ResourceIds;

import java.util.ArrayList;

public class BankCardListFragment extends BackFragment implements View.OnClickListener,
        UnionInfoAdapter.OnUnionActionListener, BankCardContract.View {

    private ListView cardList;
    private ArrayList<UnionCardDao> cards;
    private UnionInfoAdapter cardAdapter;
    private RelativeLayout addCardLayout;
    /**
     * Set only through setPresenter; the constructor hands this view to a new BankCardPresenter,
     * and no other shown code assigns the field.
     */
    private BankCardContract.Presenter presenter;

    private String orderId;
    /**
     * Position of the card whose delete result is pending, or -1 when none is.
     */
    private int selectedIndex = -1;

    public BankCardListFragment() {
        new BankCardPresenter(this);
    }

    private void loadCards() {
        // The orderId argument is put there by PayTypeFragment.openBankCards and is read here so
        // onItemClick can add it to the pay URL.
        orderId = getArguments().getString("orderId");
        presenter.loadCards(getActivity());
    }

    @Override
    public void onDelete(int pos) {
        this.selectedIndex = pos;
        // For example, deleting row 2 stores 2 and sends that row's card number; showDeleteSuccess
        // later removes row 2.
        String cardNumber = cards.get(pos).getCard();
        presenter.deleteCard(getActivity(), cardNumber);
    }

    @Override
    public void showCards(UnionInfoDao mUnionInfoDao) {
        // A null or empty card list leaves the current rows and list visibility as they are.
        if(mUnionInfoDao.getCards() != null && mUnionInfoDao.getCards().size() > 0) {
            cardList.setVisibility(View.VISIBLE);
            cards.clear();
            cards.addAll(mUnionInfoDao.getCards());
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDeleteSuccess(String msg) {
        // Only a delete started by onDelete removes a row, and resetting to -1 afterwards keeps a
        // second success callback from removing another card.
        if(selectedIndex != -1) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            cards.remove(selectedIndex);
            cardAdapter.notifyDataSetChanged();
            selectedIndex = -1;
        }
    }

    @Override
    public void onItemClick(int pos) {
        String userCode = UserManager.getInstance().getUser().getUid();
        String card = cards.get(pos).getCard();

        Bundle bundle = new Bundle();
        // The pay URL path carries the user code, the chosen card number and the order id read in
        // loadCards.
        bundle.putString("url", "https://api.example/Api/Pay/UnionPayNative/userCode/"
                + userCode + "/card/" + card + "/orderId/" + orderId);
        popStack();
        WebPayFragment payFragment = new WebPayFragment();
        payFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(payFragment, true);
    }

    @Override
    public void showErrorAndFinish(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showError(String error) {
        // Clears a pending delete, so the failed request's row is kept and a later success can't
        // remove it.
        if(selectedIndex != -1) {
            selectedIndex = -1;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ResourceIds.getResourceId(getActivity(), "addCardRlLayout", "id")) {
            replaceFragmentToAccountActivity(new UnionCardFragment(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_unioninfo", "layout"), container, false);
        cardList = view.findViewById(ResourceIds.getResourceId(getActivity(), "unionInfoLV", "id"));
        addCardLayout = view.findViewById(ResourceIds.getResourceId(getActivity(), "addCardRlLayout", "id"));

        addCardLayout.setOnClickListener(this);
        // The list and adapter are built before loadCards, so presenter callbacks find them in
        // place.
        cards = new ArrayList<>();
        cardAdapter = new UnionInfoAdapter(cards);
        cardList.setAdapter(cardAdapter);
        cardAdapter.setListener(this);
        loadCards();

        BaseAccountActivity accountActivity = (BaseAccountActivity) getActivity();
        accountActivity.setTitle("银行卡");
        accountActivity.setBackVisible(false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with next in onResume; onResume can run several times, while previous runs once at
        // destruction.
        presenter.previous();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.next();
    }

    @Override
    public void setPresenter(BankCardContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
