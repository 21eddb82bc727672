/*
 * Lists the user's account options and sends each tap to a matching screen in the account
 * activity, or copies the user ID to the clipboard. Whether the bind or the unbind phone row
 * appears depends on AppConfig.mobileFlag as read when the view is created. Only the visible row
 * gets a click listener, so onClick never sees a tap on the hidden one. Screens are opened through
 * replaceFragmentToAccountActivity with true as the second argument.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;

public class UserInfoFragment extends BackFragment implements View.OnClickListener {
	private FrameLayout accountIdItem;
	private FrameLayout changePwdItem;
	private FrameLayout bindPhoneItem;
	private FrameLayout unbindPhoneItem;
	private FrameLayout realNameItem;
	private FrameLayout rechargeRecordItem;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch resolves an ID by resource name and compares it with the clicked view's ID,
		// and the first match wins.
		if (id == ResourceIds.getResourceId(getActivity(), "l_user_info_change_pwd", "id")) {
			replaceFragmentToAccountActivity(new ChangePasswordMenuFragment(), true);
		} else if (id == ResourceIds.getResourceId(getActivity(), "l_user_info_bind_phone", "id")) {
			BindPhoneFragment fragment = new BindPhoneFragment();
			Bundle bun = new Bundle();
			// The bind screen receives shouldShowBack set to true in its arguments.
			bun.putBoolean("shouldShowBack", true);
			fragment.setArguments(bun);
			replaceFragmentToAccountActivity(fragment, true);
		} else if (id == ResourceIds.getResourceId(getActivity(), "l_user_info_unbind_phone", "id")) {
			replaceFragmentToAccountActivity(new UnbindPhoneFragment(), true);
		} else if (id == ResourceIds.getResourceId(getActivity(), "l_user_info_real_name_verify", "id")) {
			replaceFragmentToAccountActivity(new RealNameValidateFragment(), true);
		} else if (id == ResourceIds.getResourceId(getActivity(), "l_user_info_recharge_record", "id")) {
			replaceFragmentToAccountActivity(new RechargeRecordFragment(), true);
		} else if (id == ResourceIds.getResourceId(getActivity(), "l_user_info_account_id", "id")) {
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies AppConfig.userCode as read at tap time, not when the view was built.
			ClipData clip = ClipData.newPlainText("text", AppConfig.userCode);
			clipboard.setPrimaryClip(clip);
			ToastHelper.showToast(getActivity(), "用户ID复制成功");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_user_info"), container, false);

		accountIdItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_info_account_id"));
		changePwdItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_info_change_pwd"));
		bindPhoneItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_info_bind_phone"));
		unbindPhoneItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_info_unbind_phone"));
		realNameItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_info_real_name_verify"));
		rechargeRecordItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_info_recharge_record"));

		// The two phone rows are left out here because only one of them is wired below.
		accountIdItem.setOnClickListener(this);
		changePwdItem.setOnClickListener(this);
		realNameItem.setOnClickListener(this);
		rechargeRecordItem.setOnClickListener(this);

		//已绑定显示解绑，否则显示绑定
		if (AppConfig.mobileFlag) {
			bindPhoneItem.setVisibility(View.GONE);
			unbindPhoneItem.setVisibility(View.VISIBLE);
			unbindPhoneItem.setOnClickListener(this);
		} else {
			bindPhoneItem.setVisibility(View.VISIBLE);
			unbindPhoneItem.setVisibility(View.GONE);
			bindPhoneItem.setOnClickListener(this);
		}

		((BaseAccountActivity) getActivity()).setTitle("用户信息");
		((BaseAccountActivity) getActivity()).setBackVisible(true);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
