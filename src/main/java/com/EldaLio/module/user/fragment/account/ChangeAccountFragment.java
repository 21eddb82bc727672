/*
 * Lets a logged-in user bind a new account name and password. Input is checked locally, a
 * one-time-binding confirmation dialog is shown, and only then is the request handed to the
 * presenter. On success, onAccountChanged rewrites the stored credentials and the switch-user
 * list, resets AppConfig.accountChangeRequired and updates the hosting BaseAccountActivity. It
 * then pops back or finishes the activity, depending on the shouldShowBack argument read in
 * onCreateView. The constructor creates the presenter but keeps no reference, so the presenter
 * field is filled only through setPresenter.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.presenter.BindAccountPresenter;
import com.EldaLio.module.user.contract.ChangeAccountContract.ChangeAccountPresenter;
import com.EldaLio.module.user.contract.ChangeAccountContract.ChangeAccountView;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.ClearEditText;

/**
 * 修改帐号
 */
public class ChangeAccountFragment extends BackFragment implements View
        .OnClickListener, ChangeAccountView {
    private ClearEditText accountEdit;
    private ClearEditText passwordEdit;
    private ClearEditText confirmPasswordEdit;
    private Button submitButton;

    /**
     * Assigned only in setPresenter; it stays null until that callback has run, and onClick's
     * confirm listener depends on it.
     */
    private ChangeAccountPresenter presenter;

    /**
     * Read from the "shouldShowBack" argument in onCreateView and false when no arguments were
     * set. That choice decides whether a successful bind pops this fragment or finishes the whole
     * activity.
     */
    private boolean shouldShowBack;

    public ChangeAccountFragment() {
        new BindAccountPresenter(this);
    }

    /**
     * hide keyboard
     */
    public static void hideKeyboard(View v) {
        // Uses the application window token, so any attached view works as the argument, such as
        // the root view or accountEdit. It hides only when the input method reports itself active.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * show keyboard
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // hideKeyboard in onPause.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void setPresenter(ChangeAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAccountChanged(String message) {
        // The current user is read before anything is saved, so its uid carries over to the new
        // credentials and its old name can still be removed from the switch list.
        User user = UserManager.getInstance().getUser();
//        如果不是手机号登录或者不允许手机号登录，那么就需要移除原有账号
        if (!CommonUtils.isPhoneNumber(user.getUserName()) || !AppConfig.phoneLoginEnabled) {
//            移除原有的账号
            UserStore.removeSwitchUser(
                    user.getUserName());
        }

        // The new values are read back from the fields rather than passed in, so the fields must
        // still hold what was submitted when the presenter reports success.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

//            保存新的登录信息
        UserManager.getInstance().saveUser(account,
                password, user.getUid());
//            保存新账户密码到切换账户列表
        LoginUser loginUser = new LoginUser(account, password, LoginUser.LoginType.ACCOUNT_PWD);
        // The entry is always stored as ACCOUNT_PWD, whatever way the user originally logged in.
        UserStore.saveSwitchUser(getActivity(), loginUser);

        // Reset only after a successful bind; any code reading this flag afterwards sees false.
        AppConfig.accountChangeRequired = false;
        ((BaseAccountActivity) getActivity()).setAccountName(account);
        // When shouldShowBack is true the fragment pops back to the previous screen. Otherwise the
        // host activity is finished, with a null check in case the fragment is already detached.
        if (shouldShowBack) {
            popStack();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAccountChangeFailed(String error) {
        // Shows the presenter's error text unchanged; the fields keep their input so the user can
        // retry.
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Values are trimmed, so input made only of spaces counts as empty. Each stringIsEmpty
        // check that returns true stops the submission.
        String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (stringIsEmpty(account, "账号不能为空")) {
            return;
        }
        if (stringIsEmpty(password, "密码不能为空")) {
            return;
        }
        if (stringIsEmpty(confirmPassword, "密码不能为空")) {
            return;
        }
        // For example, "abcde" (5 characters) is rejected here, while "abcdef" moves on to the
        // equality check.
        if (password.length() < 6 || confirmPassword.length() < 6) {
            ToastHelper.showToast(getActivity(), "密码需6~20位长度");
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastHelper.showToast(getActivity(), "两次密码不一致，请重新输入");
            return;
        }

        // Nothing is sent unless the user confirms the dialog. The listener captures the trimmed
        // account and password as they were at click time.
        DialogUtils.showConfirmDialog(getActivity(), "此账号只可绑定一次，绑定后不可修改", new
                DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.changeAccount(getActivity(), account,
                                password);
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Layout and view ids are resolved at runtime from name strings through ResourceIds, so a
        // renamed resource fails at runtime rather than at compile time.
        View root = LayoutInflater.from(getActivity())
                .inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_change_account"),
                        container, false);
        accountEdit = (ClearEditText) root
                .findViewById(ResourceIds.getIdRes(getActivity(), "l_frg_change_account_input"));
        passwordEdit = (ClearEditText) root.findViewById(ResourceIds.getIdRes
                (getActivity(), "l_frg_change_account_pwd_once_input"));
        confirmPasswordEdit = (ClearEditText) root.findViewById(ResourceIds.getIdRes
                (getActivity(), "l_frg_change_account_pwd_twice_input"));
        accountEdit.requestFocus();

        viewPostHeightToActivity(root.findViewById(ResourceIds.getIdRes
                (getActivity(), "id_frg_change_account_layout")));

        // The submit button is looked up under the name "l_real_name_ensure", the same name
        // RealNameValidateFragment uses for its confirm button.
        submitButton = (Button) root.findViewById(ResourceIds.getIdRes(getActivity(),
                "l_real_name_ensure"));
        submitButton.setOnClickListener(this);

        // Tapping anywhere on the background hides the keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        ((BaseAccountActivity) getActivity()).setTitle("绑定账号");
        // Without arguments, shouldShowBack keeps its default of false and the back button is
        // hidden.
        if (getArguments() != null) {
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if (shouldShowBack) {
            ((BaseAccountActivity) getActivity()).setBackVisible(true);
        } else {
            ((BaseAccountActivity) getActivity()).setBackVisible(false);
        }
        ((BaseAccountActivity) getActivity()).hideAccountName(true);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment is paused so it does not stay open over the next
        // screen.
        hideKeyboard(accountEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
