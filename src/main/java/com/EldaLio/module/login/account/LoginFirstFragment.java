/*
 * Drives the first login screen: it finds saved credentials, offers a delayed auto-login dialog,
 * and falls back to the screen's own buttons. loadSavedLogin picks the credentials and hides the
 * screen, then showSwitchAccountDialog shows AutoLoginDialog. The dialog's timeout callback starts
 * a phone, account or fast login through the presenter chosen by loginType. The presenter answers
 * through onLoginSuccess, onLoginFailed, onPhoneBound or onAccountBound. On success the fragment
 * either finishes through loginAndFinish or first shows a bind-phone prompt, based on loginType,
 * autoLogin and a stored login counter. The fields accountName, password, loginType and autoLogin
 * are shared state between these callbacks and must be set before the dialog fires.
 */
package com.EldaLio.module.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.contract.LoginFirstContract;
import com.EldaLio.module.login.presenter.LoginFirstPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.DeviceIdHelper;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.AutoLoginDialog;

import java.util.Collections;
import java.util.List;

public class LoginFirstFragment extends BackFragment implements View.OnClickListener, LoginFirstContract.LoginFirstView {
    private LoginFirstContract.LoginFirstPresenter presenter;
    private FrameLayout backLayout;
    private TextView accountLoginText;
    private LinearLayout fastGameLayout;
    private LinearLayout phoneLoginLayout;
    private View rootView;
    private AutoLoginDialog switchDialog;
    /**
     * Read in onCreate; an empty value sets noDeviceId, which hides the fast-game button in
     * onCreateView.
     */
    private String deviceId;
    private boolean noDeviceId;
    /**
     * Preference keys for the two success counters kept in onLoginSuccess, one for fast logins and
     * one for other logins.
     */
    public static String loginCountKey = "loginCount";
    public static String accountLoginCountKey = "AccountLoginCount";
    /**
     * The bind-phone prompt appears once a counter read in onLoginSuccess has reached this value.
     */
    public static int maxLoginCount = 9;
    /**
     * Set from saved data in loadSavedLogin, then replaced from the server reply in
     * onLoginSuccess; also saved with each switch user.
     */
    private String accountName;
    private String password;

    /**
     * Chooses which presenter call onTimeout makes and which branch onLoginSuccess takes.
     */
    private LoginUser.LoginType loginType;
    /**
     * True for fresh fast logins and for the single stored user; false when the credentials came
     * from the saved switch-user list.
     */
    private boolean autoLogin;

    /**
     * The created presenter is not kept here; the presenter field is only filled when setPresenter
     * or setLoginPresenter is called.
     */
    public LoginFirstFragment() {
        new LoginFirstPresenterImpl(this);
    }

    /**
     * Saved switch users take precedence over the single stored User. If neither exists, the root
     * view stays visible and no dialog is shown.
     */
    private void loadSavedLogin() {
        List<LoginUser> users = UserStore.loadSwitchUsers();
        if (users != null && users.size() > 0) {
            rootView.setVisibility(View.GONE);
            // Reversing makes the list's last entry the one that is used.
            Collections.reverse(users);
            LoginUser usedUser = users.get(0);
            loginType = usedUser.getType();
            accountName = usedUser.getName();
            password = usedUser.getPsw();
            // False keeps onPhoneBound and onAccountBound on their direct finish path for these
            // saved users.
            autoLogin = false;
            showSwitchAccountDialog();
        } else {
            User user = UserManager.getInstance().readUser();
            if (user != null) {
                autoLogin = true;
                rootView.setVisibility(View.GONE);
                accountName = user.getUserName();
                password = user.getPwd();
                if (UserStore.getBooleanPref(getActivity(), "isPhoneLogin", false)) {
                    loginType = LoginUser.LoginType.PHONE_CODE;
                } else {
                    loginType = LoginUser.LoginType.ACCOUNT_PWD;
                }
                // Runs only on the single stored User path, after the credentials are copied into
                // the fields.
                UserStore.migrateOldUsers();
                showSwitchAccountDialog();
            }
        }
    }

    /**
     * 绑定手机弹窗(绑定账户登录)
     */
    private void showBindPhoneDialog(final LoginDao dao, boolean canCancel) {

        // Bind prompt for non-fast logins. Positive saves the switch user, sends message 1001 with
        // the login data, opens BaseAccountActivity with showingType 5 and finishes this activity.
        // Negative finishes through loginAndFinish. canCancel is false when reached through the
        // login counter.
        DialogUtils.showDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositive() {
                        // The auto-login dialog may already be gone, so it is only dismissed if
                        // still showing and the fragment is still attached.
                        if (switchDialog != null && switchDialog.isShowing() && getActivity() != null) {
                            switchDialog.dismiss();
                            switchDialog = null;
                        }
                        LoginUser user = new LoginUser(accountName, password, loginType);
                        UserStore.saveSwitchUser(getActivity(), user);
                        Logger.log("loginDao ===  " + dao.getUserName());
                        GameSdk.getInstance().sendMessage(1001, dao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }

                    @Override
                    public void onNegative() {
                        //登陆成功处理
                        loginAndFinish(dao);
                    }
                },
                "绑定手机", "取消", canCancel
        );
    }

    /**
     * 绑定手机弹窗（手机游客登录）
     */
    private void showFastGameBindDialog(final LoginDao dao, boolean canCancel) {
        // Same flow as showBindPhoneDialog, but for fast logins the account name is first taken
        // from the server reply, and the negative button is labelled for quick play.
        DialogUtils.showDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositive() {
                        if (switchDialog != null && switchDialog.isShowing() && getActivity() != null) {
                            switchDialog.dismiss();
                            switchDialog = null;
                        }
                        // Prefers the reply's user name over its account name; if both are empty
                        // it shows a toast but still saves with the previous accountName.
                        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
                            if (!TextUtils.isEmpty(dao.getUserName())) {
                                accountName = dao.getUserName();
                            } else if (!TextUtils.isEmpty(dao.getAccountName())) {
                                accountName = dao.getAccountName();
                            } else {
                                ToastHelper.showToast(getActivity(), "登录失败，请重新登录");
                            }
                        }
                        LoginUser user = new LoginUser(accountName, password, loginType);
                        UserStore.saveSwitchUser(getActivity(), user);
                        Logger.log("绑定手机    loginDao ===  " + dao.getUserName());
                        GameSdk.getInstance().sendMessage(1001, dao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }

                    @Override
                    public void onNegative() {
                        //登陆成功处理
                        loginAndFinish(dao);
                    }
                },
                "绑定手机", "快速游戏", canCancel
        );
    }

    private void showSwitchAccountDialog() {
        // accountName must already be set here because the dialog is built with it.
        switchDialog = new AutoLoginDialog(getActivity(), ResourceIds.getResourceId(getActivity(), "OkGame_Dialog_theme", "style"), accountName, new AutoLoginDialog.AutoLoginCallback() {
            @Override
            public void onSwitchAccount() {
                // Sets the global isSwitchAccount flag, so any later showSwitchAccountDialog
                // leaves its dialog unshown and shows the root view instead.
                if (switchDialog != null && switchDialog.isShowing()) {
                    switchDialog.dismiss();
                }
                AppConfig.isSwitchAccount = true;
                Intent intent = new Intent(getActivity(), SwitchAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showPage", 1);
                getActivity().startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }

            @Override
            public void onTimeout() {
                // Login types other than these three do nothing when tapped.
                switch (loginType) {
                    case PHONE_CODE:
                        presenter.phoneLogin(getActivity(), accountName, password);
                        break;
                    case ACCOUNT_PWD:
                        presenter.accountLogin(getActivity(), accountName, password);
                        break;
                    case FAST_LOGIN:
                        // Marks this as a fresh fast login, so onLoginSuccess goes to the
                        // cancellable bind prompt.
                        autoLogin = true;
                        presenter.fastLogin(getActivity());
                        break;
                }
            }
        });
        // The show is posted 200 ms later on a Handler. When it runs, it is skipped if the dialog
        // was cleared or the fragment was detached in the meantime.
        if (!AppConfig.isSwitchAccount) {
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (switchDialog != null && getActivity() != null) {
                        // Not cancellable, so the user must either switch accounts or let the
                        // timeout log in.
                        switchDialog.setCancelable(false);
                        switchDialog.show();
                    }
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 200L);
        } else {
            // In switch-account mode the dialog is built but never shown, and the hidden screen is
            // revealed again.
            rootView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Common success path. It saves the current credentials as a switch user, shows a welcome
     * toast, sends message 1001 with the login data and finishes the host activity with no
     * animation.
     */
    private void loginAndFinish(LoginDao dao) {
        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            if (!TextUtils.isEmpty(dao.getUserName())) {
                accountName = dao.getUserName();
            } else if (!TextUtils.isEmpty(dao.getAccountName())) {
                accountName = dao.getAccountName();
            } else {
                ToastHelper.showToast(getActivity(), "登录失败，请重新登录");
            }
        }
        // Saved even when the name lookup above failed, using whatever accountName already held.
        LoginUser user = new LoginUser(accountName, password, loginType);
        UserStore.saveSwitchUser(getActivity(), user);
        new ToastHelper(getActivity()).show(accountName + " , 欢迎回来 ", Toast.LENGTH_SHORT);
        Logger.log("loginDao ===  " + dao.getUserName());
        GameSdk.getInstance().sendMessage(1001, dao);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onLoginSuccess(LoginDao dao) {
        //登录成功
        String userName = dao.getUserName();
        // The user name wins over the account name. If both are empty, the method returns after a
        // toast and nothing is saved or finished.
        if (!TextUtils.isEmpty(userName)) {
            accountName = userName;
        } else {
            String accountNames = dao.getAccountName();
            if (TextUtils.isEmpty(accountNames)) {
                ToastHelper.showToast(getActivity(), "找不到账号，请重新打开游戏或切换其他账号登录");
                return;
            }
            accountName = accountNames;
        }
        // The reply's login message replaces the stored password, so the next saved switch user
        // carries it.
        password = dao.getLoginMsg();
        // A fresh fast login always gets the cancellable bind prompt.
        if (loginType == LoginUser.LoginType.FAST_LOGIN && autoLogin) {
            showFastGameBindDialog(dao, true);
        } else if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            // 登录次数达到上限时提示绑定手机，并重新计数
            int count = UserStore.getIntPref(LApplication.getAppContext(), loginCountKey, 0);
            UserStore.putIntPref(LApplication.getAppContext(), loginCountKey, count + 1);
            // The stored value is incremented before the check. With maxLoginCount 9, reads of 0
            // through 8 finish directly. The tenth success reads 9, resets the counter to 0 and
            // shows a non-cancellable prompt.
            if (count >= maxLoginCount) {
                UserStore.putIntPref(LApplication.getAppContext(), loginCountKey, 0);
                if (getActivity() != null) {
                    showFastGameBindDialog(dao, false);
                }

            } else {
                loginAndFinish(dao);
            }
        } else {
            // A zero mobile value finishes at once. Any other value goes through the account
            // counter, which works like the fast-login counter above.
            if (dao.getMobile() == 0) {
                loginAndFinish(dao);
            } else {
                int count = UserStore.getIntPref(LApplication.getAppContext(), accountLoginCountKey, 0);
                UserStore.putIntPref(LApplication.getAppContext(), accountLoginCountKey, count + 1);
                if (count >= maxLoginCount) {
                    UserStore.putIntPref(LApplication.getAppContext(), accountLoginCountKey, 0);
                    if (getActivity() != null) {
                        showBindPhoneDialog(dao, false);
                    }
                } else {
                    loginAndFinish(dao);
                }

            }

        }
    }

    @Override
    public void setPresenter(LoginFirstContract.LoginFirstPresenter presenter) {
        // The constructor's presenter reaches this fragment through this call.
        setLoginPresenter(presenter);
    }

    public void setLoginPresenter(LoginFirstContract.LoginFirstPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginFailed(String msg) {
        // Opens AccountPhoneActivity with showPage 2 for phone-code logins and 3 otherwise,
        // prefilling the account name when known. It then reveals the screen and dismisses the
        // auto-login dialog.
        ToastHelper.showToast(getActivity(), msg);
        if (loginType == LoginUser.LoginType.PHONE_CODE) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 2);
            if (!TextUtils.isEmpty(accountName)) {
                intent.putExtra("pass_text", accountName);
            }
            getActivity().startActivity(intent);
            rootView.setVisibility(View.VISIBLE);
            if (switchDialog != null) {
                switchDialog.dismiss();
            }
        } else {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 3);
            if (!TextUtils.isEmpty(accountName)) {
                intent.putExtra("pass_text", accountName);
            }
            getActivity().startActivity(intent);
            rootView.setVisibility(View.VISIBLE);
            if (switchDialog != null) {
                switchDialog.dismiss();
            }
        }

    }

    @Override
    public void onPhoneBound(final LoginDao dao) {
        // The dialog is only hidden here, not cleared, so onDestroy still dismisses it later.
        rootView.setVisibility(View.VISIBLE);
        if (switchDialog != null) {
            switchDialog.hide();
        }
        // Saved switch users finish directly. Fresh logins are told to use phone login, and
        // PhoneLoginFragment is prefilled with the reply's mobile number when it has one.
        if (!autoLogin) {
            rootView.setVisibility(View.GONE);
            loginAndFinish(dao);
        } else {
            DialogUtils.showDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PhoneLoginFragment fragment = new PhoneLoginFragment();
                            if (!TextUtils.isEmpty(dao.getMobileNum())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("use_mobile_num", dao.getMobileNum());
                                fragment.setArguments(bundle);
                            }
                            addFragmentToActivity(fragment, true);

                        }
                    }, "确定"

            );
        }
    }

    @Override
    public void onAccountBound(final LoginDao dao) {
        // Mirrors onPhoneBound but leads to AccountPwdLoginFragment.
        rootView.setVisibility(View.VISIBLE);
        if (switchDialog != null) {
            switchDialog.hide();
        }
        if (!autoLogin) {
            rootView.setVisibility(View.GONE);
            loginAndFinish(dao);
        } else {
            DialogUtils.showDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AccountPwdLoginFragment fragment = new AccountPwdLoginFragment();
                            if (!TextUtils.isEmpty(dao.getAccountName())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("use_account_name", dao.getAccountName());
                                // The canBackStack flag is only added when an account name is
                                // passed along.
                                bundle.putBoolean("canBackStack", true);
                                fragment.setArguments(bundle);
                            }
                            addFragmentToActivity(fragment, true);

                        }
                    }, "确定"

            );
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by resource name at runtime, so each branch compares against a
        // fresh lookup.
        if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_first_fast_game", "id")) {
            autoLogin = true;
            presenter.fastLogin(getActivity());
            // loginType is assigned after fastLogin is called; the success callback relies on it
            // being FAST_LOGIN by the time it runs.
            loginType = LoginUser.LoginType.FAST_LOGIN;
        } else if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_first_phone_login", "id")) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 2);
            getActivity().startActivity(intent);
        } else if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_first_account_login", "id")) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 3);
            getActivity().startActivity(intent);

        } else if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_first_back", "id")) {
            // The back button is only visible when the isShowBack argument is true.
            getFragmentManager().popBackStack();

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so noDeviceId is ready when the buttons are set up.
        deviceId = DeviceIdHelper.getInstance(getActivity()).getImei1();
        if (TextUtils.isEmpty(deviceId)) {
            noDeviceId = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_login_first_k", "layout"), container, false);
        fastGameLayout = (LinearLayout) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_first_fast_game"));
        phoneLoginLayout = (LinearLayout) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_first_phone_login"));
        accountLoginText = (TextView) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_first_account_login"));
        backLayout = (FrameLayout) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_first_back"));
        fastGameLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);
        accountLoginText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        if (noDeviceId) {
            fastGameLayout.setVisibility(View.GONE);
        }
        // Missing arguments and a false isShowBack both hide the back button.
        if (getArguments() != null) {
            if (getArguments().getBoolean("isShowBack")) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.GONE);
            }
        } else {
            backLayout.setVisibility(View.GONE);

        }
        // Called last because it may hide rootView and show the dialog, both of which need the
        // inflated view.
        loadSavedLogin();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscription happens on every onResume, but unsubscription happens only here.
        presenter.unsubscribe();
        if (switchDialog != null) {
            switchDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();

    }
}
