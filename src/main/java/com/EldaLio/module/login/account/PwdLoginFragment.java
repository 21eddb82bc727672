/*
 * Phone-and-password login screen that checks both fields and passes them to the password-login
 * presenter. On onLoginSuccess it saves the credentials, finishes the host activity and sends the
 * LoginDao to GameSdk. The presenter is created in the constructor and returned through
 * setPresenter, subscribed in onResume and unsubscribed in onDestroy. Picking a saved record fills
 * both fields. The code-login link and the back button pop the fragment back stack, and the
 * forgot-password link opens BaseAccountActivity with showingType 4.
 */
package com.EldaLio.module.login.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.contract.PhonePwdLoginContract;
import com.EldaLio.module.login.presenter.PhonePwdLoginPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.ClearEditText;
import com.EldaLio.wight.PhonePopupEditText;

public class PwdLoginFragment extends BackFragment implements View.OnClickListener, PhonePwdLoginContract.PhonePwdLoginView, PhonePopupEditText.OnPhoneRecordClickListener {
    private TextView loginButton;
    private TextView useCodeLoginButton;
    private FrameLayout backLayout;
    private TextView forgetPwdButton;
    private PhonePopupEditText phoneInput;
    private ClearEditText passwordInput;
    private View userImgView;

    private View rootView;
    private PhonePwdLoginContract.PhonePwdLoginPresenter presenter;
    /**
     * phoneNum and password are set in onClick just before login is requested and are what
     * onLoginSuccess stores, so they reflect the fields at click time rather than at callback
     * time.
     */
    private String phoneNum;
    private String password;

    public PwdLoginFragment() {
        // 创建 presenter，由其回调 setPresenter 绑定到本界面。
        new PhonePwdLoginPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_login_phone_pwd_k", "layout"), container, false);
        backLayout = (FrameLayout) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_back"));
        userImgView = rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_userImg"));
        phoneInput = (PhonePopupEditText) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_phone_input"));
        phoneInput.setHint("请输入手机号");
        phoneInput.setAnchorView(userImgView);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setOnPhoneRecordClickListener(this);
        passwordInput = (ClearEditText) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_password_input"));
        loginButton = (TextView) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_login"));
        useCodeLoginButton = (TextView) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_use_code_login"));
        forgetPwdButton = (TextView) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_forget_password"));
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        useCodeLoginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        // Underlines the forgot-password text by setting its paint flags.
        forgetPwdButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return rootView;
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(getActivity(), message);
    }

    @Override
    public void onPhoneRecordClick(String phone, String password) {
        // Unlike the code-login screen, a chosen record fills the password field too.
        phoneInput.setText(phone);
        passwordInput.setText(password);
    }

    @Override
    public void onLoginSuccess(LoginDao loginDao) {
        // Saves the phone and password, then a LoginUser of type ACCOUNT_PWD for switching, both
        // built from the click-time fields, not from loginDao.
        UserStore.savePhoneUser(getActivity(), phoneNum, password);
        LoginUser loginUser = new LoginUser(phoneNum, password, LoginUser.LoginType.ACCOUNT_PWD);
        UserStore.saveSwitchUser(getActivity(), loginUser);
        // The welcome toast goes through GameSdk's activity, not this fragment's, because the
        // fragment's activity is finished on the next line.
        new ToastHelper(GameSdk.getInstance().activity).show(loginDao.getUserName() + " , 欢迎回来 ", Toast.LENGTH_SHORT);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        Logger.debug("loginDao ===  " + loginDao.toString());
        // The result is handed to GameSdk last, after the activity is finished, as message 1001
        // carrying the LoginDao.
        GameSdk.getInstance().sendMessage(1001, loginDao);
    }


    public void attachPresenter(PhonePwdLoginContract.PhonePwdLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The only place presenter is assigned; onClick, onResume and onDestroy depend on the
     * presenter created in the constructor having called back here first.
     */
    @Override
    public void setPresenter(PhonePwdLoginContract.PhonePwdLoginPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_login", "id")) {
            phoneNum = phoneInput.getText().toString();
            password = passwordInput.getText().toString();
            // Checks the phone first, then the password, and toasts only the first missing one.
            // The presenter is called only when both are non-empty.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastHelper.showToast(getActivity(), "请输入手机号");
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.showToast(getActivity(), "请输入密码");
            } else {
                presenter.login(getActivity(), phoneNum, password);
            }
        } else if (viewId == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_use_code_login", "id")) {
            // 使用验证码登录。
            getFragmentManager().popBackStack();

        } else if (viewId == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_back", "id")) {
            // Behaves exactly like the code-login branch: both pop the back stack, returning to
            // whichever fragment was below this one.
            getFragmentManager().popBackStack();
        } else if (viewId == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_pwd_forget_password", "id")) {
            // 跳转到重置密码界面。
            Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens BaseAccountActivity with showingType 4 in a new task and no transition
            // animation.
            intent.putExtra("showingType", 4);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on every resume, then asks the phone input to update its dropdown visibility.
        presenter.subscribe();
        phoneInput.updateDropDownVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
