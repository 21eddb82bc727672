/*
 * Handles login with a phone number and an SMS code. The number arrives in the KPhoneNum argument
 * and is shown read-only, and a 60-second countdown on the fetch button starts at once when the
 * number is present. An SMS content observer is registered in onCreate and removed in onDestroy.
 * The presenter answers through setVerifyCode, showCodeSent, showError and onLoginSuccess. On
 * success the phone and code captured at click time are saved, message 1001 is sent with the login
 * data, and the activity finishes.
 */
package com.EldaLio.module.login.account;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.TitledFragment;
import com.EldaLio.module.login.contract.PhoneCodeLoginContract;
import com.EldaLio.module.login.presenter.PhoneCodeLoginPresenterImpl;
import com.EldaLio.module.login.timer.CodeCountDownTimer;
import com.EldaLio.user.LoginUser;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.ClearEditText;

public class PhoneCodeFragment extends TitledFragment implements View.OnClickListener, PhoneCodeLoginContract.PhoneCodeLoginView {

    private View rootView;
    private TextView loginButton, fetchCodeButton, phoneNumView;
    private ClearEditText codeInput;
    private String phoneNum;
    private FrameLayout backLayout;
    private CodeCountDownTimer countDownTimer;
    /**
     * Watches the SMS provider from onCreate until onDestroy.
     */
    private BaseMessageContentObserver smsObserver;
    private PhoneCodeLoginContract.PhoneCodeLoginPresenter presenter;

    public PhoneCodeFragment() {
        // The created presenter is not kept here; the presenter field is only set through
        // setPresenter.
        new PhoneCodeLoginPresenterImpl(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Captured with phoneNum when login is tapped, so onLoginSuccess saves exactly the values that
     * were submitted.
     */
    private String smsCode;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_code_login", "id")) {
            // Both values are read before presenter.login so the fields hold them when the success
            // callback arrives.
            phoneNum = phoneNumView.getText().toString();
            smsCode = codeInput.getText().toString();
            if (getActivity() != null) {
                presenter.login(getActivity(), phoneNum, smsCode);
            }
        } else if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_code_fetch_code", "id")) {
            // This local copy shadows the field, so fetching a code does not change the number
            // saved on success.
            String phoneNum = phoneNumView.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastHelper.showToast(getActivity(), "手机号码不能为空");
                return;
            }
            presenter.sendCode(getActivity(), phoneNum);
            codeInput.setFocusable(true);
        } else if (id == ResourceIds.getResourceId(getActivity(), "k_frg_login_phone_code_back", "id")) {
            popStack();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_login_phone_code_k", "layout"), container, false);

        phoneNumView = (TextView) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_phone_code_phone_num"));
        loginButton = (TextView) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_phone_code_login"));
        fetchCodeButton = (TextView) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_phone_code_fetch_code"));
        codeInput = (ClearEditText) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_phone_code_input"));
        backLayout = (FrameLayout) rootView.findViewById(ResourceIds.getViewId(getActivity(), "k_frg_login_phone_code_back"));
        loginButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        fetchCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        String phoneNum = getArguments().getString("KPhoneNum");
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumView.setText(phoneNum);
            // 1 * 60 * 1000 gives 60000 ms with 1000 ms ticks, which is sixty ticks on the fetch
            // button.
            countDownTimer = new CodeCountDownTimer(fetchCodeButton, 1 * 60 * 1000, 1000);
            countDownTimer.start();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer and observer are released here, and their fields are cleared so they are not
        // released twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        presenter.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setPresenter(PhoneCodeLoginContract.PhoneCodeLoginPresenter presenter) {
        setLoginPresenter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so codeInput is already bound.
        codeInput.requestFocusAndShowKeyboard();
    }

    @Override
    public void onLoginSuccess(LoginDao loginDao) {
        // Stores the number and code captured in onClick, first as the phone user and then as a
        // PHONE_CODE switch user.
        UserStore.savePhoneUser(getActivity(), phoneNum, smsCode);
        LoginUser user = new LoginUser(phoneNum, smsCode, LoginUser.LoginType.PHONE_CODE);
        UserStore.saveSwitchUser(getActivity(), user);
        // The toast uses the SDK's activity rather than this fragment's, which is finished on the
        // next line.
        new ToastHelper(GameSdk.getInstance().activity).show(loginDao.getUserName() + " , 欢迎回来 ", Toast.LENGTH_SHORT);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        Logger.log("loginDao ===  " + loginDao.getUserName());
        GameSdk.getInstance().sendMessage(1001, loginDao);

    }

    public void setLoginPresenter(PhoneCodeLoginContract.PhoneCodeLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setVerifyCode(String s) {
        // Ignores empty codes and calls that arrive before the view is created.
        if (codeInput != null && !TextUtils.isEmpty(s)) {
            codeInput.setText(s);
        }
    }

    @Override
    public void showCodeSent(String msg) {
        // An empty message shows nothing and starts no new countdown; a non-empty one replaces the
        // timer field with a fresh 60-second timer.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(getActivity(), msg);
            countDownTimer = new CodeCountDownTimer(fetchCodeButton, 1 * 60 * 1000, 1000);
            countDownTimer.start();
        }
    }

    @Override
    public void showError(String msg) {
        ToastHelper.showToast(getActivity(), msg);
    }
}
