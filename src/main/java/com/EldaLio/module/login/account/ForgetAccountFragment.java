/*
 * Lists the account records the presenter loads so the user can find a forgotten account.
 * onCreateView finds the list view and then asks the presenter to load, and the presenter answers
 * through showAccounts or showMessage. onResume sets the host BaseAccountActivity title and back
 * button and calls presenter.next(), and onDestroy calls presenter.previous().
 */
package com.EldaLio.module.login.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.EldaLio.api.dao.AccountRecord;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.adapter.ForgetAccountAdapter;
import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.module.login.presenter.ForgetAccountPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class ForgetAccountFragment extends BackFragment implements ForgetAccountContract.ForgetAccountView {
    private ForgetAccountContract.ForgetAccountPresenter presenter;
    private ForgetAccountAdapter adapter;
    private ListView listView;

    public ForgetAccountFragment() {
        // The presenter is not stored here; setPresenter must have run before onCreateView calls
        // loadAccounts.
        new ForgetAccountPresenterImpl(this);
    }


    public void setPresenter(ForgetAccountContract.ForgetAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAccounts(List<AccountRecord> accounts) {
        // A new adapter is built on every call, replacing the whole list instead of updating it.
        adapter = new ForgetAccountAdapter(accounts);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_forget_account"), null);
        listView = (ListView) view.findViewById(ResourceIds.getIdRes(getActivity(), "l_frg_forget_account_listView"));
        // listView is found before loading starts, so showAccounts has a list to fill even if the
        // presenter answers at once.
        presenter.loadAccounts(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.previous();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTitle("找回账号");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        presenter.next();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
