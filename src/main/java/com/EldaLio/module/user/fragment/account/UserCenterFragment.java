/*
 * Top-level menu of the account screen with four tappable rows: user info, customer service, gift
 * bag and switching account. Each tap either replaces the current fragment in the account activity
 * with true passed as the second argument, or, for switching account, sends a logout message
 * through GameSdk and closes the activity.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.main.GameSdk;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.module.user.fragment.service.CustomerServiceFragment;
import com.EldaLio.util.ResourceIds;

public class UserCenterFragment extends BackFragment implements View.OnClickListener {
	private FrameLayout accountItem;
	private FrameLayout customServiceItem;
	private FrameLayout giftBagItem;
	private FrameLayout switchAccountItem;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ResourceIds.getResourceId(getActivity(), "l_user_center_account", "id")) {
			replaceFragmentToAccountActivity(new UserInfoFragment(), true);

		} else if (id == ResourceIds.getIdRes(getActivity(), "l_user_center_custom_service")) {
			CustomerServiceFragment fragment = new CustomerServiceFragment();
			Bundle bundle = new Bundle();
			// The customer service screen gets a canBack flag set to true in its arguments.
			bundle.putBoolean("canBack", true);
			fragment.setArguments(bundle);
			replaceFragmentToAccountActivity(fragment, true);

		} else if (id == ResourceIds.getIdRes(getActivity(), "l_user_center_gift_bag")) {
			GiftBagFragment fragment = new GiftBagFragment();
			replaceFragmentToAccountActivity(fragment, true);

		} else if (id == ResourceIds.getIdRes(getActivity(), "l_user_center_switch_account")) {
			// The logout message with code 6 is sent before finish closes the account activity.
			GameSdk.getInstance().sendMessage(6, "logout");
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity())
				.inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_user_center"), container, false);

		// Views are found by resource name at runtime, and onClick resolves the same names again
		// to tell the rows apart.
		accountItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_center_account"));
		customServiceItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_center_custom_service"));
		giftBagItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_center_gift_bag"));
		switchAccountItem = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(), "l_user_center_switch_account"));

		accountItem.setOnClickListener(this);
		customServiceItem.setOnClickListener(this);
		giftBagItem.setOnClickListener(this);
		switchAccountItem.setOnClickListener(this);

		((BaseAccountActivity) getActivity()).setTitle("用户中心");
		((BaseAccountActivity) getActivity()).setBackVisible(false);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
