/*
 * Binds a phone number to the account with a verification code. Tapping the verify link checks the
 * number format and asks the presenter to send a code, which starts a 60-second countdown on the
 * link. An SMS content observer is registered for this fragment's lifetime, and setVerifyCode can
 * fill in the code field. Submitting sends the number and code to the presenter. On success the
 * number is stored in AppConfig and the page either pops or finishes the activity, depending on
 * the shouldShowBack argument.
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

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.TitledFragment;
import com.EldaLio.module.login.timer.CodeCountDownTimer;
import com.EldaLio.module.user.contract.BindPhoneContract.BindPhonePresenter;
import com.EldaLio.module.user.contract.BindPhoneContract.BindPhoneView;
import com.EldaLio.module.user.presenter.BindMobilePresenter;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;

public class BindPhoneFragment extends TitledFragment implements View.OnClickListener, BindPhoneView {

    private TextView verifyCodeText;
    private Button bindPhoneButton;
    private EditText phoneEditText, verifyEditText;
    /**
     * Replaced each time a code is sent; only the latest one is cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Captured when the user submits, so a success stores the number that was sent, even if the
     * field changes later.
     */
    private String phoneNumber;
    private String password;
    private BaseMessageContentObserver smsObserver;
    /**
     * False when no arguments are given; controls both the header back button and how
     * onBindSuccess leaves the page.
     */
    private boolean showBackButton;

    private BindPhonePresenter presenter;

    /**
     * The presenter field stays null until setPresenter or setBindPresenter assigns it. sendCode,
     * bindPhone, start and unsubscribe all depend on that assignment.
     */
    public BindPhoneFragment() {
        new BindMobilePresenter(this);
    }

    /**
     * An invalid number only shows a toast; no request is made and focus does not move.
     */
    private void sendVerifyCode() {
        String phone = phoneEditText.getText().toString().trim();
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast(getActivity(), "手机号码格式有误");
        } else {
            // Clears any old code, then focuses the code field and shows the keyboard.
            verifyEditText.setText("");
            presenter.sendCode(getActivity(), phone);
            verifyEditText.setFocusable(true);
            verifyEditText.setFocusableInTouchMode(true);
            verifyEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(verifyEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Does no local check of the number or code; the presenter reports problems through showError.
     */
    private void submitBind() {
        phoneNumber = phoneEditText.getText().toString().trim();
        String verifyCode = verifyEditText.getText().toString().trim();
        presenter.bindPhone(getActivity(), phoneNumber, password, verifyCode);
    }

    public void setBindPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setVerifyCode(String code) {
        verifyEditText.setText(code);
    }

    @Override
    public void onBindSuccess(String message) {
        ToastHelper.showToast(getActivity(), message);
        AppConfig.mobileNum = phoneNumber;
        AppConfig.mobileFlag = true;
        // With a back button the page was pushed from another page, so popping returns there;
        // otherwise it opened the activity, which is closed, if the fragment is still attached.
        if (showBackButton) {
            popStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCodeSent(String message) {
        ToastHelper.showToast(getActivity(), message);
        // Runs for 60 s in 1 s ticks.
        countDownTimer = new CodeCountDownTimer(verifyCodeText, 60000l, 1000l);
        countDownTimer.start();
    }

    @Override
    public void showError(String error) {
        ToastHelper.showToast(getActivity(), error);
    }

    @Override
    public void onClick(View v) {
        // View ids are compared with ids resolved by resource name at click time.
        int id = v.getId();
        if (id == ResourceIds.getResourceId(getActivity(), "verifyTv", "id")) {
            sendVerifyCode();
        } else if (id == ResourceIds.getResourceId(getActivity(), "bindPhoneBtn", "id")) {
            submitBind();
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
        View view = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_bindphone", "layout"), container, false);
        viewPostHeightToActivity(view.findViewById(ResourceIds.getIdRes(getActivity(), "id_frg_bind_phone_layout")));
        verifyCodeText = (TextView) view.findViewById(ResourceIds.getResourceId(getActivity(), "verifyTv", "id"));
        bindPhoneButton = (Button) view.findViewById(ResourceIds.getResourceId(getActivity(), "bindPhoneBtn", "id"));
        phoneEditText = (EditText) view.findViewById(ResourceIds.getResourceId(getActivity(), "phoneET", "id"));
        verifyEditText = (EditText) view.findViewById(ResourceIds.getResourceId(getActivity(), "verifyET", "id"));
        verifyCodeText.setOnClickListener(this);
        verifyCodeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindPhoneButton.setOnClickListener(this);
        ((BaseAccountActivity) getActivity()).setTitle("绑定手机");
        // Read after the header calls above.
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean("shouldShowBack");
        }
        if (showBackButton) {
            ((BaseAccountActivity) getActivity()).setBackVisible(true);
        } else {
            ((BaseAccountActivity) getActivity()).setBackVisible(false);
        }
        ((BaseAccountActivity) getActivity()).hideAccountName(true);
        // By now the header is set: title "绑定手机", back visibility from shouldShowBack, and the
        // account name hidden after 120 ms.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the link after the page is gone.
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
    public void onResume() {
        super.onResume();
        // Runs on each resume, not just the first.
        presenter.start();
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        setBindPresenter(presenter);
    }
}
