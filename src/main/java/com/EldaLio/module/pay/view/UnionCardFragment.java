/*
 * Collects a bank card's number, holder name, id number, expiry date, phone and card type, then
 * asks the presenter to add the card. onCreateView wires the inputs and presets type 1, and
 * onCheckedChanged updates cardType as the radio choice changes. The add button runs submitCard,
 * which stops at the first empty field or else builds a UnionCardDao for the presenter; on success
 * the screen pops itself off the back stack.
 */
package com.EldaLio.module.pay.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.EldaLio.api.dao.UnionCardDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.pay.contract.UnionCardContract;
import com.EldaLio.module.recharge.UnionCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.ResourceIds;

public class UnionCardFragment extends BackFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, UnionCardContract.View {

    private EditText cardNumberInput;
    private EditText holderNameInput;
    private EditText idNumberInput;
    private EditText expiryInput;
    private EditText phoneInput;
    private Button addButton;
    private RadioGroup typeGroup;
    private RadioButton cardRadio;
    private UnionCardContract.Presenter presenter;

    /**
     * Starts at 1 in onCreateView and changes only through onCheckedChanged; submitCard copies it
     * into the card object.
     */
    private int cardType;

    public UnionCardFragment() {
        new UnionCardPresenter(this);
    }

    private void submitCard() {
        // Each field is trimmed, so input made only of spaces counts as empty.
        String cardNumber = cardNumberInput.getText().toString().trim();
        String holderName = holderNameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        String expiry = expiryInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();

        // Checks run in on-screen order and each returns at its first failure, so only the first
        // empty field's prompt is passed to stringIsEmpty's handling and nothing reaches the
        // presenter.
        if(stringIsEmpty(cardNumber, "银行卡不能为空")) {
            return;
        }
        if(stringIsEmpty(holderName, "持卡人姓名不能为空")) {
            return;
        }
        if(stringIsEmpty(idNumber, "身份证不能为空")) {
            return;
        }
        if(stringIsEmpty(expiry, "有效期不能为空")) {
            return;
        }
        if(stringIsEmpty(phone, "手机号码不能为空")) {
            return;
        }

        UnionCardDao unionCardDao = new UnionCardDao();
        unionCardDao.setCard(cardNumber);
        unionCardDao.setName(holderName);
        unionCardDao.setIdCard(idNumber);
        unionCardDao.setExpDate(expiry);
        unionCardDao.setMobile(phone);
        unionCardDao.setType(cardType);
        // The presenter answers through showSuccess or showError.
        presenter.addUnionCard(getActivity(), unionCardDao);
    }

    @Override
    public void showSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // After a successful add, this screen leaves by popping the fragment back stack; showError
        // keeps the form open for another try.
        getFragmentManager().popBackStack();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // cardRB is type 1 (as preset in onCreateView), the other button type 2.
        cardType = i == cardRadio.getId() ? 1 : 2;
    }

    @Override
    public void onClick(View view) {
        // Resource ids are resolved by name at runtime, so the click is matched against the id
        // found for AddBtn.
        if(view.getId() == ResourceIds.getResourceId(getActivity(), "AddBtn", "id")) {
            submitCard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_unioncard", "layout"), container, false);
        typeGroup = view.findViewById(ResourceIds.getResourceId(getActivity(), "typeRG", "id"));
        cardRadio = view.findViewById(ResourceIds.getResourceId(getActivity(), "cardRB", "id"));
        cardNumberInput = view.findViewById(ResourceIds.getResourceId(getActivity(), "unioncardET", "id"));
        holderNameInput = view.findViewById(ResourceIds.getResourceId(getActivity(), "userNameET", "id"));
        idNumberInput = view.findViewById(ResourceIds.getResourceId(getActivity(), "idcardET", "id"));
        expiryInput = view.findViewById(ResourceIds.getResourceId(getActivity(), "timeET", "id"));
        phoneInput = view.findViewById(ResourceIds.getResourceId(getActivity(), "phoneET", "id"));
        addButton = view.findViewById(ResourceIds.getResourceId(getActivity(), "AddBtn", "id"));

        addButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        // RadioGroup.check calls the listener only when the checked id changes, so cardType is
        // also set directly to keep it at 1 when cardRB was already checked.
        typeGroup.check(cardRadio.getId());
        cardType = 1;

        // The hosting activity must be a BaseAccountActivity for this cast; this screen, unlike
        // the card list, shows the back button.
        BaseAccountActivity accountActivity = (BaseAccountActivity) getActivity();
        accountActivity.setTitle("验证银行卡信息");
        accountActivity.setBackVisible(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with next in onResume.
        presenter.previous();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.next();
    }

    @Override
    public void setPresenter(UnionCardContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
