/*
 * Changes the current account's password, given the old password. The old, new and repeated
 * passwords are checked locally and then sent to the presenter. On success the new password is
 * saved under AppConfig.accountName with the current uid, the switch-user list is updated, and the
 * fragment pops itself. The constructor creates the presenter, which reaches the field only
 * through setPresenter, and onDestroy forwards the teardown to it.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.presenter.AccountPasswordPresenter;
import com.EldaLio.module.user.contract.ChangePasswordContract.ChangePasswordPresenter;
import com.EldaLio.module.user.contract.ChangePasswordContract.ChangePasswordView;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;

/**
 * 密码改密页面
 */
public class ChangePasswordFragment extends BackFragment implements View.OnClickListener, ChangePasswordView {

    /**
     * Null until setPresenter is called; used by submitChangePassword and onDestroy.
     */
    private ChangePasswordPresenter presenter;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText againPasswordEdit;
    private Button submitButton;

    public ChangePasswordFragment() {
        new AccountPasswordPresenter(this);
    }

    @Override
    public void onPasswordChanged(String message) {

        ToastHelper.showToast(getActivity(), message);
        // The new password is read back from the field, so it must still hold the submitted value.
        // The account name comes from AppConfig.accountName, not from this screen.
        String newPassword = newPasswordEdit.getText().toString().trim();
        UserManager.getInstance().saveUser(AppConfig.accountName,
                newPassword, UserManager.getInstance().getUser().getUid());
        LoginUser loginUser = new LoginUser(AppConfig.accountName, newPassword, LoginUser.LoginType.ACCOUNT_PWD);
        UserStore.saveSwitchUser(getActivity(), loginUser);
        popStack();
    }

    @Override
    public void showError(String error) {
        ToastHelper.showToast(getActivity(), error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the submit button has this listener. Its id is resolved by name on every click and
        // compared with the clicked view.
        if (id == ResourceIds.getResourceId(getActivity(), "pwdchangesPwdBtn", "id")) {
            //            提交修改密码请求
            submitChangePassword();
        }
    }

    /**
     * 提交修改密码请求
     */
    private void submitChangePassword() {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = againPasswordEdit.getText().toString().trim();
        if (stringIsEmpty(oldPassword, "原密码不能为空")) {
            return;
        }
        if (stringIsEmpty(newPassword, "新密码不能为空")) {
            return;
        }
        if (stringIsEmpty(confirmPassword, "再次输入密码不能为空")) {
            return;
        }
        // Only the old and new passwords are length-checked, because the confirmation must equal
        // the new one anyway. For example, new "abcdef" with confirm "abcde" passes this check but
        // fails the equality check below.
        if (oldPassword.length() < 6 || newPassword.length() < 6) {
            ToastHelper.showToast(getActivity(), "密码需6~20位长度");
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            ToastHelper.showToast(getActivity(), "两次密码不一致，请重新输入");
            return;
        }

        // Sends the old password together with the new one; the result comes back through
        // onPasswordChanged or showError.
        presenter.changePassword(getActivity(), oldPassword, newPassword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_pwd_changes_pwd", "layout"), container, false);
        viewPostHeightToActivity(root.findViewById(ResourceIds.getIdRes(getActivity(), "id_frg_pwd_change_pwd_layout")));
        oldPasswordEdit = (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(), "oldPasswordET"));
        newPasswordEdit = (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(), "newPasswordET"));
        againPasswordEdit =
                (EditText) root.findViewById(ResourceIds.getIdRes(getActivity(),
                        "againPasswordET"));
        submitButton =
                (Button) root.findViewById(ResourceIds.getIdRes(getActivity(), "pwdchangesPwdBtn"));

        submitButton.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTitle("密码改密");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).hideAccountName(true);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter can release its work tied to this view.
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }
}
