/*
 * Resets a password by phone: the user requests an SMS code, enters it with a new password twice,
 * and submits. Input checks run here before the presenter's sendCode or resetPassword is called;
 * results come back through showCodeSent, showSuccess or showError. A content observer on the SMS
 * inbox is registered in onCreate and removed in onDestroy, and setVerifyCode fills the code
 * field. showCodeSent starts a 60-second countdown on the code button, and success pops the
 * fragment.
 */
package com.EldaLio.module.login.account;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.module.TitledFragment;
import com.EldaLio.module.login.contract.RetrievePasswordContract;
import com.EldaLio.module.login.presenter.RetrievePasswordPresenterImpl;
import com.EldaLio.module.login.timer.CodeCountDownTimer;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;

public class RetrievePasswordFragment extends TitledFragment implements View.OnClickListener, RetrievePasswordContract.RetrievePasswordView {
    private RetrievePasswordContract.RetrievePasswordPresenter presenter;
    private EditText phoneEdit, verifyCodeEdit, passwordEdit, confirmPasswordEdit;
    private TextView verifyCodeText; // 验证码按钮
    private CodeCountDownTimer countDownTimer; // 倒计时
    private Button submitButton; // 重置密码按钮
    private BaseMessageContentObserver smsObserver;// 短信监听

    public RetrievePasswordFragment() {
        // The presenter is not kept here; it arrives through setPresenter and is needed by every
        // request and lifecycle step below.
        new RetrievePasswordPresenterImpl(this);
    }

    @Override
    public void setVerifyCode(String code) {
        // 设置验证码输入框内容,实现自动填充验证码
        verifyCodeEdit.setText(code);
    }

    public void setPresenter(RetrievePasswordContract.RetrievePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // A successful reset leaves this screen by popping the back stack after the toast.
        getFragmentManager().popBackStack();
    }

    @Override

    public void showCodeSent(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // Runs for 60000 ms with 1000 ms ticks, so the code button is disabled for about a minute
        // before it can resend.
        countDownTimer = new CodeCountDownTimer(verifyCodeText, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // goBackImgBtn has no listener set in onCreateView, so this branch runs only if another
        // part of the screen attaches this listener to it.
        if (id == ResourceIds.getResourceId(getActivity(), "goBackImgBtn", "id")) {
            getFragmentManager().popBackStack();

        } else if (id == ResourceIds.getResourceId(getActivity(), "forgetPasswordBtn", "id")) {
            submitReset();

        } else if (id == ResourceIds.getResourceId(getActivity(), "verifyTv", "id")) {
            requestVerifyCode();

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                true, smsObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_forgetpassword", "layout"), container, false);
        View rLayout = view.findViewById(ResourceIds.getIdRes(getActivity(), "id_frg_forget_pwd_layout"));
        // Passes the root layout to TitledFragment's viewPostHeightToActivity.
        viewPostHeightToActivity(rLayout);

        submitButton = (Button) view.findViewById(ResourceIds.getResourceId(getActivity(), "forgetPasswordBtn", "id"));
        verifyCodeText = (TextView) view.findViewById(ResourceIds.getResourceId(getActivity(), "verifyTv", "id"));
        phoneEdit = (EditText) view.findViewById(ResourceIds.getResourceId(getActivity(), "phoneET", "id"));
        verifyCodeEdit = (EditText) view.findViewById(ResourceIds.getResourceId(getActivity(), "verifyET", "id"));
        passwordEdit = (EditText) view.findViewById(ResourceIds.getResourceId(getActivity(), "passwordET", "id"));
        confirmPasswordEdit = (EditText) view.findViewById(ResourceIds.getResourceId(getActivity(), "againPasswordET", "id"));

        submitButton.setOnClickListener(this); // 重置密码按钮
        verifyCodeText.setOnClickListener(this); // 验证码按钮
        // Underlines the verification-code button text.
        verifyCodeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to the code button after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
         // Unregisters the SMS observer registered in onCreate. getActivity() must still return
         // the activity here, or this call fails.
         if (smsObserver != null){
             getActivity().getContentResolver().unregisterContentObserver(smsObserver);
             smsObserver = null;
         }
        presenter.previous();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTitle("找回密码");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        // Pairs with presenter.previous() in onDestroy.
        presenter.next();
    }


    /**
     * 验证码请求
     **/
    private void requestVerifyCode() {
        // The phone is trimmed and checked with CommonUtils.isPhoneNumber before any request; an
        // invalid number only shows a toast.
        String phone = phoneEdit.getText().toString().trim();
        // 判断手机格式是否正确
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        // Clears any old code before requesting a new one, so an auto-filled or typed value never
        // belongs to an earlier request.
        verifyCodeEdit.setText("");
        presenter.sendCode(getActivity(), phone);
    }


    /**
     * 重置密码请求
     **/
    private void submitReset() {
        // All four fields are trimmed, so a password typed with surrounding spaces is compared and
        // sent without them.
        String phone = phoneEdit.getText().toString().trim();
        String sms = verifyCodeEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        String pwdAgain = confirmPasswordEdit.getText().toString().trim();
        // Empty checks come first, in field order, and only the first empty field is reported.
        if (stringIsEmpty(phone, "手机号码不能为空")) {
            return;
        }
        if (stringIsEmpty(sms, "验证码不能为空")) {
            return;
        }
        if (stringIsEmpty(pwd, "密码不能为空")) {
            return;
        }
        if (stringIsEmpty(pwdAgain, "再次输入密码不能为空")) {
            return;
        }
        // 判断手机号格式是否正确
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        // 密码长度不少于6位
        if (pwd.length() < 6) {
            ToastHelper.showToast(getActivity(), "密码需6~20位长度");
            return;
        }

        if (!pwd.equals(pwdAgain)) {
            ToastHelper.showToast(getActivity(), "两次密码不一致");
            return;
        }
        // Only reached when every check passed. The presenter replies through showSuccess or
        // showError.
        presenter.resetPassword(getActivity(), phone, sms, pwd);
    }
}
