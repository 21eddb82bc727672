/*
 * Lets a user register with an account name and password, starting from a random name and a
 * 10-digit password filled in when the view is built. The register click checks that both fields
 * are filled and that the password has at least six characters, then hands both to the presenter.
 * The presenter reports back through onRegisterSuccess, which saves the submitted pair, finishes
 * the host activity and sends message 1001 with the result to GameSdk. The presenter subscribes on
 * every resume and unsubscribes on destroy.
 */
package com.EldaLio.module.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.contract.AccountRegisterContract.AccountRegisterPresenter;
import com.EldaLio.module.login.contract.AccountRegisterContract.AccountRegisterView;
import com.EldaLio.module.login.presenter.AccountRegisterPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;
import com.EldaLio.util.LinkTextHelper;
import com.EldaLio.util.Logger;
import com.EldaLio.util.PatchManager;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.ClearEditText;

import java.security.SecureRandom;
import java.util.Random;

public class AccountRegisterFragment extends BackFragment implements View.OnClickListener, AccountRegisterView, AccountPopupEditText.RecordClickListener {
    private ClearEditText accountEdit;
    private String userName;
    private String password;
    private ClearEditText pswEdit;
    private TextView registerButton;
    private FrameLayout backButton;
    private FrameLayout randomButton;
    private TextView tipView;
    private View rootView;
    private AccountRegisterPresenter presenter;
    /**
     * The new presenter object is not kept here: the presenter field is set only through
     * setPresenter, and onResume, onDestroy and the register click all rely on it.
     */
    public AccountRegisterFragment() {
        new AccountRegisterPresenterImpl(this);
    }

    // 生成指定位数的随机数字串
    private String getRandomNum(int length) {
        // Appends one digit from 0 to 9 per pass, so the result has exactly length characters, for
        // example "507" for length 3; a length of zero or less gives an empty string.
        String randomValue = "";
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            randomValue += random.nextInt(10);
        }
        return randomValue;
    }

    private void fillRandomAccount() {
        String time = System.currentTimeMillis() + "";
        // Drops the first two digits of the epoch millis and adds three random digits; with millis
        // 1234567890123 this gives "ok34567890123" plus, say, "482".
        String name = "ok" + time.substring(2) + getRandomNum(3);
        accountEdit.setText(name);
        // Ten digits, so the random password always passes the six-character minimum in onClick.
        String psw = getRandomNum(10);
        pswEdit.setText(psw);
    }

    /**
     * userName and password are the fields captured on the register click, not the current field
     * text. The pair is stored both as an account user and as an ACCOUNT_PWD switch record. The
     * toast uses the name returned by the server and is shown on GameSdk's activity rather than on
     * the activity finished just below.
     */
    @Override
    public void onRegisterSuccess(LoginDao loginDao) {
        PatchManager.captureScreen(getActivity());
        UserStore.saveAccountUser(getActivity(), userName, password);
        LoginUser loginUser = new LoginUser(userName, password, LoginUser.LoginType.ACCOUNT_PWD);
        UserStore.saveSwitchUser(getActivity(), loginUser);
        ToastHelper toast = new ToastHelper(GameSdk.getInstance().activity);
        toast.show(loginDao.getUserName() + " , 欢迎回来 ", 0);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        Logger.debug("loginDao ===  " + loginDao.toString());
        GameSdk.getInstance().sendMessage(1001, loginDao);

    }

    @Override
    public void setPresenter(AccountRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(getActivity(), msg);
    }

    /**
     * Only fills the fields; userName and password change on the next register click.
     */
    @Override
    public void onRecordClick(String userName, String psw) {
        accountEdit.setText(userName);
        pswEdit.setText(psw);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by resource name at runtime, so each branch compares against the
        // name's current id.
        if (id == ResourceIds.getResourceId(getActivity(), "k_account_register_back", "id")) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceIds.getResourceId(getActivity(), "k_account_register_now", "id")) {
            // Stored in fields so that onRegisterSuccess can save exactly the values that were
            // submitted.
            userName = accountEdit.getText().toString();
            password = pswEdit.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastHelper.showToast(getActivity(), "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastHelper.showToast(getActivity(), "请输入密码");
                return;
            }
            // Counts characters: "12345" is rejected and "123456" passes.
            if (password.length() < 6) {
                ToastHelper.showToast(getActivity(), "密码不能少于6位数");
                return;
            }
            //进行注册
            presenter.register(getActivity(), userName, password);
        } else if (id == ResourceIds.getResourceId(getActivity(), "k_account_register_random", "id")) {
            fillRandomAccount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and every view are resolved by resource name through ResourceIds.
        rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_login_account_register_k", "layout"), container, false);
        backButton = (FrameLayout) rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_account_register_back"));
        randomButton = (FrameLayout) rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_account_register_random"));
        accountEdit = (ClearEditText) rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_account_register_account_name"));
        pswEdit = (ClearEditText) rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_account_register_psw"));
        registerButton = (TextView) rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_account_register_now"));
        tipView = (TextView) rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_account_register_tip"));
        backButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Both links open BaseAccountActivity with showingType 6. The first link passes
        // protocol_Type 2 and the second passes 1.
        LinkTextHelper.getInstance().setTwoClickableSpans(tipView, "服务协议", new LinkTextHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(View view) {
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.putExtra("showingType", 6);
                intent.putExtra("protocol_Type", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        }, "隐私声明", new LinkTextHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(View view) {
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.putExtra("showingType", 6);
                intent.putExtra("protocol_Type", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });


        // Must come after the edit fields are found above, since fillRandomAccount writes into them.
        fillRandomAccount();
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unsubscribes once, after super, to pair with the subscribe calls made in onResume.
        presenter.unsubscribe();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a fragment that pauses and resumes subscribes again each time.
        presenter.subscribe();

    }


}
