/*
 * Lets a user unbind the phone number from the account by entering the number and an SMS code.
 * Taps go through onClick to sendCode or unbindPhone, which validate the input and hand off to the
 * presenter. The presenter answers through the view callbacks startCountDown, setVerifyCode,
 * showError and onUnbindSuccess. On success, the stored switch-user record is rebuilt for
 * account-password login and the unbound number is removed from the saved users. A dialog then
 * offers a follow-up binding screen. An SMS content observer lives from onCreate to onDestroy,
 * alongside the presenter subscription begun in onResume.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.EldaLio.module.user.contract.UnbindPhoneContract;
import com.EldaLio.module.user.presenter.UnbindMobilePresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;

public class UnbindPhoneFragment extends TitledFragment implements View.OnClickListener, UnbindPhoneContract.UnbindPhoneView {
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView codeTextView;
	private Button unbindButton;

	private UnbindPhoneContract.UnbindPhonePresenter presenter;
	//验证码
	private CodeCountDownTimer countDownTimer;
	//短信观察者
	private BaseMessageContentObserver smsObserver;

	/**
	 * Set by unbindPhone and read again by onUnbindSuccess, so it holds the number that was
	 * submitted, not whatever the field shows later.
	 */
	private String phoneNumber;
	/**
	 * Read by finishUnbind. When it is empty, the current user's stored password is used instead.
	 */
	private String password;

	/**
	 * The presenter created here is not stored. The presenter field is only set through
	 * setPresenter, which must run before any click or lifecycle callback uses it.
	 */
	public UnbindPhoneFragment() {
		new UnbindMobilePresenter(this);
	}

	private void sendCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Nothing is sent and the code field is not focused unless the number passes the format
		// check.
		if (!CommonUtils.isPhoneNumber(phone)) {
			ToastHelper.showToast(getActivity(), "手机号码格式有误");
			return;
		}
		presenter.sendCode(getActivity(), phone);
		// The code field is made focusable before requestFocus, then the keyboard is forced open
		// so the user can type the code straight away.
		codeEdit.setFocusable(true);
		codeEdit.setFocusableInTouchMode(true);
		codeEdit.requestFocus();
		//强制弹出软键盘
		InputMethodManager inputManager =
				(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(codeEdit, InputMethodManager.SHOW_FORCED);
	}

	private void unbindPhone() {
		phoneNumber = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();

		// Checks run in this order: empty number, empty code, then number format. The first
		// failure stops before the presenter is called.
		if (stringIsEmpty(phoneNumber, "手机号码不能为空")) {
			return;
		}
		if (stringIsEmpty(code, "验证码不能为空")) {
			return;
		}
		if (!CommonUtils.isPhoneNumber(phoneNumber)) {
			ToastHelper.showToast(getActivity(), "手机号码格式有误");
			return;
		}
		presenter.unbindPhone(getActivity(), phoneNumber, code);
	}

	/**
	 * 解绑结束后，切换用户
	 */
	private void finishUnbind(String name) {
		//获取密码，构建登录用户user
		LoginUser user = null;
		// Both branches save the user under AppConfig.accountName with the uid from readUser and
		// build an account-password LoginUser. They differ only in where the password comes from.
		if (!TextUtils.isEmpty(password)) {
			//密码不为空，保存user
			UserManager.getInstance().saveUser(AppConfig.accountName,
					password, UserManager.getInstance().readUser().getUid());
			user = new LoginUser(AppConfig.accountName,
					password, LoginUser.LoginType.ACCOUNT_PWD);
		} else {
			//没有密码则使用当前用户的密码，保存user
			UserManager.getInstance().saveUser(AppConfig.accountName,
					UserManager.getInstance().getUser().getPwd(), UserManager.getInstance().readUser().getUid());
			user = new LoginUser(AppConfig.accountName,
					UserManager.getInstance().getUser().getPwd(), LoginUser.LoginType.ACCOUNT_PWD);
		}

		//存储最新状态
		UserStore.saveSwitchUser(getActivity(), user);
		//如果手机号不为空，移除该手机号
		if (!TextUtils.isEmpty(name)) {
			UserStore.removeUserByName(name);
		}
	}

	public void attachPresenter(UnbindPhoneContract.UnbindPhonePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setPresenter(UnbindPhoneContract.UnbindPhonePresenter presenter) {
		attachPresenter(presenter);
	}

	@Override
	public void setVerifyCode(String code) {
		codeEdit.setText(code);
	}

	@Override
	public void onUnbindSuccess(String msg, String userName) {
		//解绑成功
		ToastHelper.showToast(getActivity(), msg);
		//切换用户
		finishUnbind(phoneNumber);
		//游客或帐号登录
		if (AppConfig.oneKeyFlag) {
			//游客
			DialogUtils.showDialog(getActivity(),
					"为了您的账号安全，请尽快绑定您的账号。一旦丢失，概不负责。",
					new DialogUtils.DialogCallback() {
						@Override
						public void onConfirm() {
							// Both buttons pop this fragment first. Confirm then opens a follow-up
							// screen: account binding when oneKeyFlag is set, phone binding
							// otherwise.
							popStack();
							ChangeAccountFragment fragment = new ChangeAccountFragment();
							replaceFragmentToAccountActivity(fragment, true);
						}

						@Override
						public void onCancel() {
							popStack();
						}
					}, "立即绑定", "取消", true);
		} else {
			//帐号
			DialogUtils.showDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机，一旦丢失，概不负责。",
					new DialogUtils.DialogCallback() {
						@Override
						public void onConfirm() {
							popStack();
							BindPhoneFragment fragment = new BindPhoneFragment();
							replaceFragmentToAccountActivity(fragment, true);
						}

						@Override
						public void onCancel() {
							popStack();
						}
					}, "立即绑定", "取消", true);
		}
	}

	@Override
	public void startCountDown(String msg) {
		ToastHelper.showToast(getActivity(), msg);
		// Runs for 60 * 1000 ms with a 1000 ms interval, giving 60 ticks. The timer is kept in a
		// field so onDestroy can cancel it.
		countDownTimer = new CodeCountDownTimer(codeTextView, 60 * 1000, 1000);
		countDownTimer.start();
	}

	@Override
	public void showError(String msg) {
		ToastHelper.showToast(getActivity(), msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// IDs are looked up by resource name on every click and compared with the clicked view's
		// ID.
		if (id == ResourceIds.getResourceId(getActivity(), "unbindingPhoneBtn", "id")) {
			unbindPhone();
		} else if (id == ResourceIds.getResourceId(getActivity(), "verifyTv", "id")) {
			sendCode();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册短信观察者
		smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_unbunding_user_phone", "layout"), container, false);
		viewPostHeightToActivity(root.findViewById(ResourceIds.getIdRes(getActivity(), "id_frg_unbinding_user_phone_layout")));
		unbindButton = (Button) root.findViewById(ResourceIds.getResourceId(getActivity(), "unbindingPhoneBtn", "id"));
		codeTextView = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "verifyTv", "id"));
		phoneEdit = (EditText) root.findViewById(ResourceIds.getResourceId(getActivity(), "phoneET", "id"));
		codeEdit = (EditText) root.findViewById(ResourceIds.getResourceId(getActivity(), "verifyET", "id"));
		phoneEdit.setText(AppConfig.mobileNum);
		unbindButton.setOnClickListener(this);
		codeTextView.setOnClickListener(this);
		codeTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		((BaseAccountActivity) getActivity()).setTitle("解绑手机");
		((BaseAccountActivity) getActivity()).setBackVisible(true);
		((BaseAccountActivity) getActivity()).hideAccountName(true);

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer and observer are released and nulled before presenter.unsubscribe. getActivity
		// is still needed here to reach the content resolver.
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
		presenter.subscribe();
	}
}
