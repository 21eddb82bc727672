/*
 * Lets the user choose how to pay for an order passed in as JSON on the activity intent.
 * loadPayInfo parses the order, fills in the amount and product name, keeps the payment types that
 * pass its filter and preselects the first. Choosing a row or tapping the pay button dispatches on
 * payType: Alipay, WeChat and UnionPay go to the presenter, whose showPayUrl callbacks open the
 * returned URL in a WebPayFragment, while type 3 opens the bank card list for the order.
 */
package com.EldaLio.module.pay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.api.dao.OrderResponse;
import com.EldaLio.api.dao.PayTypeDao;
import com.EldaLio.api.dao.PayViewAlipayDao;
import com.EldaLio.api.dao.PayViewAlipayQrDao;
import com.EldaLio.api.dao.PayViewWechatDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.payment.adapter.PayTypeAdapter;
import com.EldaLio.module.pay.contract.PaymentContract;
import com.EldaLio.module.recharge.PaymentPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PayTypeFragment extends BackFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PaymentContract.View {


    private TextView amountText;
    private TextView productNameText;
    private Button payButton;
    private ListView typeList;

    private OrderResponse payInfo;
    private ArrayList<PayTypeDao> payTypes;
    private PayTypeAdapter typeAdapter;
    private PaymentContract.Presenter presenter;

    /**
     * Pay id of the selected type: 1 Alipay, 2 WeChat, 3 bank card list, 4 UnionPay; any other
     * value only shows a prompt.
     */
    int payType;
    public PayTypeFragment() {
        new PaymentPresenter(this);
    }

    /**
     * Passes the order id as the orderId argument that BankCardListFragment reads when it loads
     * cards.
     */
    private void openBankCards(String orderId) {
        BankCardListFragment cardListFragment = new BankCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        cardListFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(cardListFragment, true);
    }

    public void loadPayInfo() {
        // The order arrives as a JSON string in the pay_info extra, and Gson maps it onto
        // OrderResponse.
        String payInfoStr = getActivity().getIntent().getStringExtra("pay_info");
        Gson gson = new Gson();
        payInfo = gson.fromJson(payInfoStr, OrderResponse.class);
        amountText.setText("¥" + payInfo.getAmount());
        productNameText.setText(payInfo.getProductName());
        PayTypeDao[] payTypeDaos = payInfo.getPayTypes();
        payTypes = new ArrayList<>();
        for(PayTypeDao dao : payTypeDaos) {
            // Only types whose closed value is nonzero are listed; the rest are dropped before the
            // adapter sees them.
            if(dao.getClosed() != 0) {
                payTypes.add(dao);
            }
        }
        // Preselects the first kept type, so at least one type must pass the filter or get(0)
        // throws. For example, ids [2 closed=1, 1 closed=0, 3 closed=1] keep [2, 3] and set
        // payType to 2.
        payTypes.get(0).setEnabled(true);
        payType = payTypes.get(0).getPayId();
        typeAdapter = new PayTypeAdapter(payTypes);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(this);
    }

    /**
     * The three showPayUrl overloads act the same way: each reads the result's code URL and opens
     * it in a new WebPayFragment under the url argument.
     */
    @Override
    public void showPayUrl(PayViewAlipayDao payAlipay) {
        String url = payAlipay.getCodeUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebPayFragment payFragment = new WebPayFragment();
        payFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(payFragment, true);
    }

    @Override
    public void showPayUrl(PayViewAlipayQrDao payQr) {
        String url = payQr.getCodeUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebPayFragment payFragment = new WebPayFragment();
        payFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(payFragment, true);
    }

    @Override
    public void showPayUrl(PayViewWechatDao payWechat) {
        String url = payWechat.getCodeUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebPayFragment payFragment = new WebPayFragment();
        payFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(payFragment, true);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Resource ids are resolved by name at runtime. The button re-runs, for the type last
        // chosen, the same dispatch that onItemClick runs on selection.
        if(view.getId() == ResourceIds.getResourceId(getActivity(), "PayBtn", "id")) {
            switch (payType) {
                case 1:
                    presenter.payByAlipay(getActivity(), payInfo.getOrderId());
                    break;
                case 2:
                    presenter.payByWechat(getActivity(), payInfo.getOrderId());
                    break;
                case 3:
                    openBankCards(payInfo.getOrderId());
                    break;
                case 4:
                    presenter.payByUnionPay(getActivity(), payInfo.getOrderId());
                    break;
                default:
                    ToastHelper.showToast(getActivity(), "请选择支付方式");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_payview", "layout"), container, false);
        amountText = view.findViewById(ResourceIds.getIdRes(getActivity(), "amountTV"));
        productNameText = view.findViewById(ResourceIds.getIdRes(getActivity(), "productNameTV"));
        payButton = view.findViewById(ResourceIds.getIdRes(getActivity(), "PayBtn"));
        typeList = view.findViewById(ResourceIds.getIdRes(getActivity(), "typeLV"));

        payButton.setOnClickListener(this);
        BaseAccountActivity accountActivity = (BaseAccountActivity) getActivity();
        accountActivity.hideAccountName(false);
        // Runs after the views are found, because loadPayInfo writes into amountText,
        // productNameText and typeList.
        loadPayInfo();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with next in onResume; previous runs once at destruction, next on every resume.
        presenter.previous();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a row both marks it as the only enabled type and starts its payment at once,
        // without waiting for the pay button.
        payType = payTypes.get(position).getPayId();
        for(int i = 0; i < payTypes.size(); i ++) {
            payTypes.get(i).setEnabled(false);
        }
        payTypes.get(position).setEnabled(true);
        typeAdapter.notifyDataSetChanged();
        switch (payType) {
            case 1:
                presenter.payByAlipay(getActivity(), payInfo.getOrderId());
                break;
            case 2:
                presenter.payByWechat(getActivity(), payInfo.getOrderId());
                break;
            case 3:
                openBankCards(payInfo.getOrderId());
                break;
            case 4:
                presenter.payByUnionPay(getActivity(), payInfo.getOrderId());
                break;
            default:
                // This branch checks for a detached activity before showing the prompt.
                if(getActivity() != null) {
                    ToastHelper.showToast(getActivity(), "请选择支付方式");
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAccountActivity accountActivity = (BaseAccountActivity) getActivity();
        // Title and back button are set on every resume, so they are applied again when this
        // fragment returns after another screen set its own.
        accountActivity.setTitle("充值");
        accountActivity.setBackVisible(false);
        presenter.next();
    }

    @Override
    public void setPresenter(PaymentContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
