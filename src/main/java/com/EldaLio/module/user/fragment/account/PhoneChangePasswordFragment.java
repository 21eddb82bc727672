/*
 * Resets the password by phone verification code. The user sends a code to a valid phone number,
 * which starts a 60-second countdown on the send button, then submits the code with a new
 * password. On success the phone number and new password are saved as the account credentials,
 * keeping the current uid, and the fragment pops itself. An SMS content observer is registered in
 * onCreate and unregistered in onDestroy, together with cancelling the timer and tearing down the
 * presenter. The presenter is created in the constructor and reaches the field only through
 * setPresenter.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.module.TitledFragment;
import com.EldaLio.module.login.timer.CodeCountDownTimer;
import com.EldaLio.module.user.contract.PhoneChangePasswordContract.PhoneChangePasswordPresenter;
import com.EldaLio.module.user.contract.PhoneChangePasswordContract.PhoneChangePasswordView;
import com.EldaLio.module.user.presenter.MobilePasswordPresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;

/**
 * 手机改密
 */
public class PhoneChangePasswordFragment extends TitledFragment implements View.OnClickListener, PhoneChangePasswordView {

    /**
     * Null until setPresenter runs; used for sending codes, submitting, and in onDestroy.
     */
    private PhoneChangePasswordPresenter presenter;

    private EditText phoneEdit;
    private EditText verifyEdit;
    private EditText passwordEdit;
    private EditText againPasswordEdit;
    private TextView verifyButton;
    private Button submitButton;

    //验证码计时器
    private CodeCountDownTimer countDownTimer;

    /**
     * Created and registered in onCreate, and unregistered in onDestroy, so it lives as long as
     * the fragment rather than the view.
     */
    private BaseMessageContentObserver smsObserver;

    public PhoneChangePasswordFragment() {
        new MobilePasswordPresenter(this);
    }

    @Override
    public void setVerifyCode(String code) {
        // Fills the verification field with a code supplied from outside the view; the user can
        // still edit it.
        verifyEdit.setText(code);
    }

    @Override
    public void onPasswordChanged(String message) {
        ToastHelper.showToast(getActivity(), message);
        // Phone and password are read back from the fields, so they must still hold the submitted
        // values. The phone number becomes the saved account name, stored as ACCOUNT_PWD with the
        // current uid.
        String password = passwordEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        UserManager.getInstance().saveUser(phone,
                password, UserManager.getInstance().getUser().getUid());
        LoginUser loginUser = new LoginUser(phone, password, LoginUser.LoginType.ACCOUNT_PWD);
        UserStore.saveSwitchUser(getActivity(), loginUser);

        popStack();
    }

    @Override
    public void startCountdown(String message) {
        ToastHelper.showToast(getActivity(), message);
        // 60 * 1000 = 60000 ms in total with a 1000 ms interval, which gives about 60 ticks
        // applied to verifyButton.
        countDownTimer = new CodeCountDownTimer(verifyButton, 60 * 1000,
                1000);
        countDownTimer.start();
    }

    @Override
    public void showError(String error) {
        ToastHelper.showToast(getActivity(), error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.getResourceId(getActivity(), "verifyTv", "id")) {
//            发送验证码
            sendVerifyCode();
        } else if ( id == ResourceIds
                .getResourceId(getActivity(), "changesUserPasswordBtn", "id")) {
//            提交修改密码请求
            submitPasswordChange();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();

        // A malformed number stops here, before any request reaches the presenter.
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast(getActivity(), "手机号码格式有误");
        } else {
            // Any old code is cleared before a new one is requested, so a stale code cannot be
            // submitted by mistake.
            verifyEdit.setText("");
            presenter.sendVerifyCode(getActivity(), phone);
            // Focus is enabled and moved to the code field, and the keyboard is forced open, so
            // the user can type the code right away.
            verifyEdit.setFocusable(true);
            verifyEdit.setFocusableInTouchMode(true);
            verifyEdit.requestFocus();
            //焦点获取到验证码输入框并弹出键盘
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
                    (verifyEdit, InputMethodManager.SHOW_FORCED);
        }

    }

    /**
     * 提交修改密码请求
     */
    private void submitPasswordChange() {
        String phone = phoneEdit.getText().toString().trim();
        String verifyCode = verifyEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = againPasswordEdit.getText().toString().trim();

        // The empty checks run before the phone format check. An empty phone number is therefore
        // caught only by isPhoneNumber.
        if (stringIsEmpty(verifyCode, "验证码不能为空")) {
            return;
        }
        if (stringIsEmpty(password, "密码不能为空")) {
            return;
        }
        if (stringIsEmpty(confirmPassword, "再次输入密码不能为空")) {
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        // Only the new password's length is checked, and the confirmation must then match it
        // exactly. For example, "12345" fails here.
        if (password.length() < 6) {
            ToastHelper.showToast(getActivity(), "密码需6~20位长度");
            return;
        }

        if (!password.equals(confirmPassword)) {
            ToastHelper.showToast(getActivity(), "两次密码不一致");
            return;
        }

        // The argument order is password, phone, then code, which differs from the order of the
        // fields on screen.
        presenter.changePassword(getActivity(), password, phone, verifyCode);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smsObserver = new BaseMessageContentObserver(getActivity(), new
                MessageHandler(PhoneChangePasswordFragment.this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse
                ("content://sms/"), true, smsObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_phone_changes_pwd", "layout"), container, false);
        phoneEdit = (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(), "phoneET"));
        viewPostHeightToActivity(root.findViewById(ResourceIds.getIdRes(getActivity(), "id_frg_phone_change_phone_layout")));
        verifyEdit = (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(), "verifyET"));
        passwordEdit = (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(), "passwordET"));
        againPasswordEdit =
                (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(),
                        "againpasswordET"));
        verifyButton =
                (TextView) root.findViewById(ResourceIds.getIdRes(getActivity(), "verifyTv"));
        submitButton =
                (Button) root.findViewById(ResourceIds.getIdRes(getActivity(), "changesUserPasswordBtn"));

        verifyButton.setOnClickListener(this);
        //下划线
        verifyButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG );
        submitButton.setOnClickListener(this);

        // The phone field is prefilled from AppConfig.mobileNum, but it stays editable.
        phoneEdit.setText(AppConfig.mobileNum);

        ((BaseAccountActivity) getActivity()).setTitle("手机改密");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).hideAccountName(true);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating a button whose fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unregistering needs getActivity() to still be non-null at this point. The field is then
        // cleared so the observer is not unregistered twice.
        if (smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(
                    smsObserver);
            smsObserver = null;
        }
        // The presenter is torn down last, after the timer and the observer are released.
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(PhoneChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }
}
