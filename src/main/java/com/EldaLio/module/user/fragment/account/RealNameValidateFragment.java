/*
 * Verifies a real name by submitting a name and an ID number to the presenter. If
 * AppConfig.idCardFlag is set, onCreateView asks the presenter for the current status. When the
 * user is already verified, showVerifiedInfo fills both fields, locks them, hides the submit
 * button and shows a tip. The presenter is created in the constructor and arrives through
 * setPresenter; it is started on every resume and unsubscribed on destroy.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.contract.RealNameValidateContract.RealNameValidatePresenter;
import com.EldaLio.module.user.contract.RealNameValidateContract.RealNameValidateView;
import com.EldaLio.module.user.presenter.RealNamePresenter;
import com.EldaLio.util.ResourceIds;

/**
 * 实名验证界面
 */
public class RealNameValidateFragment extends BackFragment implements
        View.OnClickListener, RealNameValidateView {
    private EditText nameEdit;
    private EditText idNumberEdit;
    private Button submitButton;
    private TextView tipText;

    /**
     * Null until setPresenter is called; onCreateView, onResume and onDestroy all use it.
     */
    private RealNameValidatePresenter presenter;

    public RealNameValidateFragment() {
        new RealNamePresenter(this);
    }

    private void submitRealName() {
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();

        // Trimmed values are used, so input made only of spaces counts as empty and stops the
        // submission.
        if (stringIsEmpty(name, "身份证姓名不能为空")) {
            return;
        }
        if (stringIsEmpty(idNumber, "身份证号码不能为空")) {
            return;
        }

        // The ID number is passed on without local format checks; the result comes back through
        // onVerifySuccess, showError or showNotice.
        presenter.verifyRealName(getActivity(), name, idNumber);
    }

    @Override
    public void setPresenter(RealNameValidatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVerifySuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        popStack();
    }

    @Override
    public void showVerifiedInfo(String name, String idCard) {
        // Turning off focus and setting TYPE_NULL together make the fields read-only. The text is
        // set afterwards, so the values stay visible.
        nameEdit.setFocusable(false);
        idNumberEdit.setFocusable(false);
        nameEdit.setInputType(InputType.TYPE_NULL);
        idNumberEdit.setInputType(InputType.TYPE_NULL);
        // Hiding the button prevents a second submission for a user who is already verified.
        submitButton.setVisibility(View.GONE);
        tipText.setText("您已实名认证成功，如需修改，请联系客服");
        nameEdit.setText(name);
        idNumberEdit.setText(idCard);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNotice(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is resolved from "l_real_name_ensure", the same name onCreateView uses to find
        // the button.
        if (id == ResourceIds.getResourceId(getActivity(), "l_real_name_ensure", "id")) {
            submitRealName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_real_name_validate", "layout"), container, false);
        viewPostHeightToActivity(root.findViewById(ResourceIds.getIdRes(getActivity(),
                "id_frg_real_name_validate_layout")));

        nameEdit = (EditText) root.findViewById(ResourceIds.getResourceId(getActivity(),
                "l_real_name_input_name", "id"));
        idNumberEdit = (EditText) root.findViewById(ResourceIds.getResourceId(getActivity(),
                "l_real_name_input_id", "id"));
        submitButton = (Button) root.findViewById(ResourceIds.getResourceId(getActivity(),
                "l_real_name_ensure", "id"));
        tipText = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(),
                "l_real_name_tip", "id"));
        submitButton.setOnClickListener(this);

        // The status check runs only when the flag is set. It happens during view creation, before
        // onResume calls presenter.start.
        if (AppConfig.idCardFlag) {
            presenter.checkVerifyStatus(getActivity());
        }

        ((BaseAccountActivity) getActivity()).setTitle("实名制认证");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).hideAccountName(true);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, including when the screen comes back from the back stack.
        presenter.start();
    }
}
