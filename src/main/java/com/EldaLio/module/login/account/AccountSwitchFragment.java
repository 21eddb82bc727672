/*
 * Shows one saved login and lets the user enter the game with it, pick or delete another saved
 * record, or open the general login page. The starting record is the edit's last login user or,
 * failing that, the user read from UserManager, with the type taken from the isPhoneLogin
 * preference. The fields userName, password and loginType hold the current choice; the record
 * callbacks, the delete dialog and the enter-game click all read or write them. Enter game picks a
 * presenter call by type, and the presenter answers through onLoginSuccess, onLoginFailed,
 * onPhoneBound or onAccountBound. Every completed login stores the switch record, sends message
 * 1001 to GameSdk and finishes the activity, sometimes after a bind prompt chosen by a stored
 * counter.
 */
package com.EldaLio.module.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.contract.LoginFirstContract.LoginFirstPresenter;
import com.EldaLio.module.login.contract.LoginFirstContract.LoginFirstView;
import com.EldaLio.module.login.presenter.AccountSwitchPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.SwitchAccountPopupEditText;

import java.util.Collections;
import java.util.List;

/**
 * 切换账号
 */

public class AccountSwitchFragment extends BackFragment implements View.OnClickListener,
        LoginFirstView, SwitchAccountPopupEditText.OnDeleteSwitchUserListener,
        SwitchAccountPopupEditText.OnSwitchUserClickListener {
    private TextView enterGameButton;
    private TextView loginOtherButton;
    private View userImgView;
    private SwitchAccountPopupEditText accountSwitchEdit;
    private String userName;
    private String password;
    private LoginUser.LoginType loginType;
    private View rootView;
    private LoginFirstPresenter presenter;

    /**
     * The presenter field is filled only through setPresenter; it is not assigned here.
     */
    public AccountSwitchFragment() {
        new AccountSwitchPresenterImpl(this);
    }

    @Override
    public void onLoginSuccess(LoginDao loginDao) {
        // Fast login takes its credentials from the server reply: the user name if present, else
        // the account name, with getLoginMsg as the password. If both names are empty, it shows a
        // toast and stops without finishing.
        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            // 记录一下用户名和密码
            String u = loginDao.getUserName();
            if (!TextUtils.isEmpty(u)) {
                userName = loginDao.getUserName();
                password = loginDao.getLoginMsg();
            } else {
                u = loginDao.getAccountName();
                if (TextUtils.isEmpty(u)) {
                    ToastHelper.showToast(getActivity(), "登录失败，请重新登录");
                    return;
                }
                userName = loginDao.getAccountName();
                password = loginDao.getLoginMsg();
            }

            // The counter stores the old value plus one, and the prompt shows when the old value
            // has reached maxLoginCount, after which it resets to 0. With a limit of 3, stored
            // values 0, 1 and 2 log in directly and 3 prompts, so every fourth login prompts.
            int tempCount = UserStore.getIntPref(LApplication.getAppContext(),
                    LoginFirstFragment.loginCountKey, 0);
            UserStore.putIntPref(LApplication.getAppContext(), LoginFirstFragment.loginCountKey,
                    tempCount + 1);
            if (tempCount >= LoginFirstFragment.maxLoginCount) {
                UserStore.putIntPref(LApplication.getAppContext(),
                        LoginFirstFragment.loginCountKey, 0);
                // With no activity attached, neither the dialog nor loginAndFinish runs, and this
                // login is not completed here.
                if (getActivity() != null) {
                    showBindAccountDialog(loginDao, false);
                }
            } else {
                loginAndFinish(loginDao);
            }
        } else {
            // 判断是否要提示用户绑定手机号码
            if (loginDao.getMobile() == 0) {
                loginAndFinish(loginDao);
            } else {
                int tempCount = UserStore.getIntPref(LApplication.getAppContext(),
                        LoginFirstFragment.accountLoginCountKey, 0);
                UserStore.putIntPref(LApplication.getAppContext(),
                        LoginFirstFragment.accountLoginCountKey, tempCount + 1);
                // 进行计次
                if (tempCount >= LoginFirstFragment.maxLoginCount) {
                    UserStore.putIntPref(LApplication.getAppContext(),
                            LoginFirstFragment.accountLoginCountKey, 0);
                    // 提示用户绑定手机号码
                    if (getActivity() != null) {
                        showBindPhoneDialog(loginDao, false);
                    }
                } else {
                    loginAndFinish(loginDao);
                }
            }
        }
    }

    @Override
    public void setPresenter(LoginFirstPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUserSelected(LoginUser user) {
        userName = user.getName();
        if (!TextUtils.isEmpty(userName)) {
            accountSwitchEdit.setText(userName);
        }
        password = user.getPsw();
        loginType = user.getType();
    }

    @Override
    public void onLoginFailed(String msg) {
        ToastHelper.showToast(getActivity(), msg);

        // 判断当前什么登录方式，进入具体的对应登录页面的登录方式里面
        if (loginType == LoginUser.LoginType.PHONE_CODE) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 2);
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra("pass_text", userName);
            }
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 3);
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra("pass_text", userName);
            }
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onPhoneBound(final LoginDao loginDao) {

        DialogUtils.showDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogUtils.OnConfirmListener() {

            @Override
            public void onConfirm() {
                rootView.setVisibility(View.VISIBLE);
                PhoneLoginFragment fragment = new PhoneLoginFragment();
                if (!TextUtils.isEmpty(loginDao.getMobileNum())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("use_mobile_num", loginDao.getMobileNum());
                    fragment.setArguments(bundle);
                }
                addFragmentToActivity(fragment, true);
            }
        }, "确定");

    }

    @Override
    public void onAccountBound(final LoginDao loginDao) {
        DialogUtils.showDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogUtils.OnConfirmListener() {

            @Override
            public void onConfirm() {
                rootView.setVisibility(View.VISIBLE);
                // 进行跳转
                AccountPwdLoginFragment fragment = new AccountPwdLoginFragment();
                if (!TextUtils.isEmpty(loginDao.getAccountName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("use_account_name", loginDao.getAccountName());
                    fragment.setArguments(bundle);
                }
                addFragmentToActivity(fragment, true);
            }
        }, "确定");
    }

    @Override
    //删除账号记录
    public void onDeleteUser(LoginUser user) {
        // 提示用户是否要删除记录
        if (user == null) {
            return;
        }
        final String name = user.getName();
        final String psw = user.getPsw();
        if (getActivity() != null) {
            String msg = "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）";
            DialogUtils.showDialog(getActivity(), msg, new DialogUtils.DialogCallback() {

                @Override
                public void onPositive() {
                    // Removes the record through the edit and then reloads the stored list to
                    // choose the next selection.
                    accountSwitchEdit.removeUser(name, psw);
                    // 重新判断当前的可用的最新记录
                    List<LoginUser> lastUsers = UserStore.loadSwitchUsers();

                    // With no records left, the page is replaced by LoginFirstFragment, passing
                    // false instead of the true used elsewhere.
                    if (lastUsers == null || lastUsers.size() == 0) {
                        // 跳转到区分登录的界面
                        LoginFirstFragment firstFragment = new LoginFirstFragment();
                        addFragmentToActivity(firstFragment, false);
                    } else {
                        // 取出来最新登录的账号，然后填充到输入框中
                        Collections.reverse(lastUsers);
                        LoginUser user = lastUsers.get(0);
                        accountSwitchEdit.setText(user.getName());
                        userName = user.getName();
                        password = user.getPsw();
                        loginType = user.getType();
                    }
                }

                @Override
                public void onNegative() {
                }
            }, "删除", "取消", true);
        }
    }


    /**
     * Builds the record from the current fields, not from loginDao, so the saved type is whatever
     * was selected. The toast goes to GameSdk's activity, and message 1001 is sent after this
     * activity finishes.
     */
    private void loginAndFinish(LoginDao loginDao) {
        // 记录一下用户名和密码
        LoginUser loginUser = new LoginUser(userName, password, loginType);
        UserStore.saveSwitchUser(getActivity(), loginUser);
        ToastHelper toast = new ToastHelper(GameSdk.getInstance().activity);
        toast.show(userName + " , 欢迎回来 ", 0);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);

        Logger.debug("loginDao ===  " + loginDao.toString());
        GameSdk.getInstance().sendMessage(1001, loginDao);

    }

    //提示绑定手机
    private void showBindPhoneDialog(final LoginDao loginDao, boolean canceledOnTouchOutside) {
        String msg = "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。";
        // Choosing "bind" still saves the user and reports the login (1001) before opening screen
        // type 5. Cancel goes through the normal loginAndFinish.
        DialogUtils.showDialog(getActivity(), msg, new DialogUtils.DialogCallback() {

            @Override
            public void onPositive() {
                // Repeats loginAndFinish without its toast, then opens BaseAccountActivity with
                // showingType 5 before finishing.
                LoginUser loginUser = new LoginUser(userName, password, loginType);
                UserStore.saveSwitchUser(getActivity(), loginUser);
                Logger.debug("loginDao ===  " + loginDao.toString());
                GameSdk.getInstance().sendMessage(1001, loginDao);
                // 绑定手机
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showingType", 5);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }

            @Override
            public void onNegative() {
                loginAndFinish(loginDao);
            }
        }, "绑定手机", "取消", canceledOnTouchOutside);
    }

    //提示绑定手机或账号
    private void showBindAccountDialog(final LoginDao loginDao, boolean canceledOnTouchOutside) {

        // Neither button skips binding. Both save the record and send 1001; the first opens
        // showingType 5 and the second showingType 8. The caller passes false for
        // canceledOnTouchOutside.
        String msg = "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。";
        DialogUtils.showDialog(getActivity(), msg, new DialogUtils.DialogCallback() {

            @Override
            public void onPositive() {
                LoginUser loginUser = new LoginUser(userName, password, loginType);
                UserStore.saveSwitchUser(getActivity(), loginUser);
                Logger.debug("loginDao ===  " + loginDao.toString());
                GameSdk.getInstance().sendMessage(1001, loginDao);
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showingType", 5);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }

            @Override
            public void onNegative() {
                LoginUser loginUser = new LoginUser(userName, password, loginType);
                UserStore.saveSwitchUser(getActivity(), loginUser);
                Logger.debug("loginDao ===  " + loginDao.toString());
                GameSdk.getInstance().sendMessage(1001, loginDao);
                // 绑定账号
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showingType", 8);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        }, "绑定手机", "绑定账号", canceledOnTouchOutside);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Enter game needs a non-empty name and a non-null type. FAST_LOGIN passes only the
        // activity and ignores the stored name and password; any other type does nothing.
        if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_account_switch_enter_game",
                "id")) {
            // 直接输入登录
            if (TextUtils.isEmpty(userName)) {
                ToastHelper.showToast(getActivity(), "请选择账号");
                return;
            }
            if (loginType == null) {
                ToastHelper.showToast(getActivity(), "请使用其他账号登录");
                return;
            }

            switch (loginType) {
                case PHONE_CODE:
                    presenter.phoneLogin(getActivity(), userName, password);
                    break;
                case ACCOUNT_PWD:
                    presenter.accountLogin(getActivity(), userName, password);
                    break;
                case FAST_LOGIN:
                    presenter.fastLogin(getActivity());
                    break;
                default:
                    break;
            }

        } else if (id == ResourceIds.getResourceId(getActivity(),
                "k_frg_login_account_switch_login_other_account", "id")) {
            // Another account: the login page shows its buttons, not the saved-login dialog.
            AppConfig.isSwitchAccount = true;
            LoginFirstFragment firstFragment = new LoginFirstFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBack", true);
            firstFragment.setArguments(bundle);
            addFragmentToActivity(firstFragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                ResourceIds.getResourceId(getActivity(), "l_frg_login_account_switch_k", "layout"),
                container, false);
        userImgView = rootView.findViewById(
                ResourceIds.getIdRes(getActivity(), "k_frg_login_account_switch_userImg"));
        accountSwitchEdit = (SwitchAccountPopupEditText) rootView.findViewById(
                ResourceIds.getIdRes(getActivity(), "k_frg_login_account_switch_account"));
        // The edit is anchored to the avatar view, and this fragment receives both record
        // selection and record deletion events.
        accountSwitchEdit.setAnchorView(userImgView);
        accountSwitchEdit.setHint("请选择账号");
        accountSwitchEdit.setOnRecordClickListener(this);
        accountSwitchEdit.setOnDeleteSwitchUser(this);
        enterGameButton = (TextView) rootView.findViewById(
                ResourceIds.getIdRes(getActivity(), "k_frg_login_account_switch_enter_game"));
        loginOtherButton = (TextView) rootView.findViewById(ResourceIds.getIdRes(getActivity(),
                "k_frg_login_account_switch_login_other_account"));
        enterGameButton.setOnClickListener(this);
        loginOtherButton.setOnClickListener(this);
        // 默认取最近的登录记录，没有记录时取 UserManager 中保存的用户
        LoginUser user = accountSwitchEdit.getLastLoginUser();
        if (user != null) {
            userName = user.getName();
            if (!TextUtils.isEmpty(userName)) {
                accountSwitchEdit.setText(userName);
            }
            password = user.getPsw();
            loginType = user.getType();
        } else {
            // Fallback when no switch record exists. The name and password are set before the
            // empty-name check, so an empty name returns early with loginType still null.
            User oldUser = UserManager.getInstance().readUser();

            if (oldUser != null) {
                userName = oldUser.getUserName();
                password = oldUser.getPwd();
                if (TextUtils.isEmpty(userName)) {
                    return rootView;
                }

                // Only PHONE_CODE or ACCOUNT_PWD can come from this path; the preference defaults
                // to false, which gives ACCOUNT_PWD.
                boolean isPhoneLogin = UserStore.getBooleanPref(getActivity(), "isPhoneLogin",
                        false);
                if (isPhoneLogin) {
                    loginType = LoginUser.LoginType.PHONE_CODE;
                } else {
                    loginType = LoginUser.LoginType.ACCOUNT_PWD;
                }
                accountSwitchEdit.setText(userName);
            }


        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes after super, once for the subscribe calls made on each resume.
        presenter.unsubscribe();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        presenter.subscribe();

        // Refreshes the drop-down after subscribing, so it reflects records that may have changed
        // while the fragment was paused.
        accountSwitchEdit.updateDropDownVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
