/*
 * Shows the account-and-password login screen. It checks the typed account and password, hands
 * them to the presenter, and on success stores the credentials, shows a welcome toast, closes the
 * host activity and passes the login result to GameSdk. The presenter is attached through
 * setPresenter and is stepped with next() in onResume and previous() in onDestroy. Picking a saved
 * record from the account field's drop-down fills both inputs, and other buttons open
 * registration, password recovery or go back.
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
import com.EldaLio.module.login.contract.AccountPwdLoginContract;
import com.EldaLio.module.login.presenter.AccountPwdLoginPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.ClearEditText;

public class AccountPwdLoginFragment extends BackFragment implements View.OnClickListener, AccountPwdLoginContract.AccountPwdLoginView, AccountPopupEditText.RecordClickListener {
    /**
     * Argument key for an account name that onStart copies into the account field when it is
     * non-empty.
     */
    public static final String USE_ACCOUNT_NAME = "use_account_name";
    /**
     * Argument key read in onStart. When true the back button pops the fragment stack; otherwise
     * it finishes the activity.
     */
    public static final String CAN_BACK_STACK = "canBackStack";
    /**
     * Set only when the login button is clicked, and read again in onLoginSuccess, so the values
     * saved are the ones that were submitted.
     */
    private String accountName; // 登录账号
    private String password; // 密码
    private AccountPwdLoginContract.AccountPwdLoginPresenter presenter;
    private View rootView;
    private FrameLayout backLayout;// 返回键布局
    private AccountPopupEditText accountInput;// 账号输入框
    private View userImgView;// 用户头像视图，作为账号下拉列表的锚点
    private ClearEditText passwordInput;// 密码输入框
    private TextView loginButton; // 账号登录按钮
    private TextView registerButton;// 注册按钮
    private TextView forgetPasswordButton;// 忘记密码按钮
    /**
     * Stays false when the fragment has no arguments, so back then closes the whole activity.
     */
    private boolean canBackStack;

    public AccountPwdLoginFragment() {
        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter, and onResume, onDestroy and the login click dereference it.
        new AccountPwdLoginPresenterImpl(this);
    }

    @Override
    public void onLoginSuccess(LoginDao loginDao) {
        // Saves the account first, then records a LoginUser of type ACCOUNT_PWD for account
        // switching, both from the submitted fields rather than from loginDao.
        UserStore.saveAccountUser(getActivity(), accountName, password);
        LoginUser user = new LoginUser(accountName, password, LoginUser.LoginType.ACCOUNT_PWD);
        UserStore.saveSwitchUser(getActivity(), user);
        new ToastHelper(GameSdk.getInstance().activity).show(loginDao.getUserName() + " , 欢迎回来 ", 0);
        // The activity is finished before the result is sent, and overridePendingTransition(0, 0)
        // turns off the closing animation.
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        // Hands loginDao to GameSdk with message code 1001 as the final step.
        GameSdk.getInstance().sendMessage(1001, loginDao);
    }

    @Override
    public void setPresenter(AccountPwdLoginContract.AccountPwdLoginPresenter presenter) {
        setAccountPresenter(presenter);
    }

    /**
     * setPresenter delegates here, so both routes set the same field.
     */
    public void setAccountPresenter(AccountPwdLoginContract.AccountPwdLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(getActivity(), msg);
    }

    @Override
    public void onRecordClick(String name, String password) {
        // Fills both fields from a saved record; no login starts until the login button is
        // pressed.
        accountInput.setText(name);
        passwordInput.setText(password);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIds.getResourceId(getActivity(), "k_frg_login_account_pwd_login", "id")) {
            // Checks run in order (empty account, empty password, length) and stop at the first
            // failure with a toast. For example "abc12" is five characters, fails the length check
            // and never reaches the presenter.
            accountName = accountInput.getText().toString();
            password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(accountName)) {
                ToastHelper.showToast(getActivity(), "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastHelper.showToast(getActivity(), "请输入密码");
                return;
            }
            if (password.length() < 6) {
                ToastHelper.showToast(getActivity(), "密码需6~20位长度");
                return;
            }
            // Only input that passed every check reaches the presenter; the result comes back
            // through onLoginSuccess or showToast.
            this.presenter.login(getActivity(), accountName, password);
        } else if (i == ResourceIds.getResourceId(getActivity(), "k_frg_login_account_pwd_register", "id")) {
            addFragmentToActivity(new AccountRegisterFragment(), true);

        } else if (i == ResourceIds.getResourceId(getActivity(), "k_frg_login_account_pwd_back", "id")) {

            // Pops the back stack when the fragment was opened with canBackStack true; otherwise
            // it finishes the activity if one is attached.
            if (canBackStack) getFragmentManager().popBackStack();
            else if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (i == ResourceIds.getResourceId(getActivity(), "k_frg_login_account_pwd_forget_password", "id")) {
            // Opens BaseAccountActivity in a new task with showingType 4 and no transition
            // animation.
            Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 4);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name at run time through ResourceIds
        // instead of generated R constants.
        this.rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_login_account_pwd_k", "layout"), container, false);
        this.backLayout = (FrameLayout) this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_back"));
        this.userImgView = this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_userImg"));
        this.accountInput = (AccountPopupEditText) this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_account_input"));
        this.accountInput.setHint("请输入账号");
        // The user image view anchors the saved-account drop-down, and this fragment receives
        // record clicks through onRecordClick.
        this.accountInput.setAnchorView(this.userImgView);
        // Input type 1 is InputType.TYPE_CLASS_TEXT, which gives plain visible text.
        this.accountInput.setInputType(1);
        this.accountInput.setOnRecordClickListener(this);
        this.passwordInput = (ClearEditText) this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_password_input"));
        this.loginButton = (TextView) this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_login"));
        this.registerButton = (TextView) this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_register"));
        this.forgetPasswordButton = (TextView) this.rootView.findViewById(ResourceIds.getIdRes(getActivity(), "k_frg_login_account_pwd_forget_password"));
        this.backLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.forgetPasswordButton.setOnClickListener(this);
        // Flag value 8 is Paint.UNDERLINE_TEXT_FLAG, which underlines the forget-password link.
        this.forgetPasswordButton.getPaint().setFlags(8);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with presenter.next() in onResume.
        this.presenter.previous();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.next();
        // Refreshes the drop-down each time the screen comes back, so the saved-record list stays
        // current.
        this.accountInput.updateDropDownVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments are applied on every onStart, so a prefilled account name overwrites what was
        // typed before the fragment stopped.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String useAccountName = bundle.getString(USE_ACCOUNT_NAME);
            if (!TextUtils.isEmpty(useAccountName)) {
                this.accountInput.setText(useAccountName);
            }
            canBackStack = bundle.getBoolean(CAN_BACK_STACK);
        } else {
            // Without arguments both fields are cleared on each start.
            this.accountInput.setText("");
            this.passwordInput.setText("");
        }
    }
}
