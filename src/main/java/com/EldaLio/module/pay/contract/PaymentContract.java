/*
 * Pairs a payment view and presenter: the presenter starts an Alipay, WeChat or UnionPay payment
 * for an order id, and the view gets either an error or one of three result objects that carry a
 * pay URL.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.api.dao.PayViewAlipayDao;
import com.EldaLio.api.dao.PayViewAlipayQrDao;
import com.EldaLio.api.dao.PayViewWechatDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class PaymentContract {

    public interface View extends BaseView<Presenter> {

        void showError(String error);

        void showPayUrl(PayViewAlipayDao payAlipay);

        void showPayUrl(PayViewAlipayQrDao payQr);

        void showPayUrl(PayViewWechatDao payWechat);
    }

    public interface Presenter extends Stepper {

        void payByAlipay(Context context, String orderId);

        void payByWechat(Context context, String orderId);

        void payByUnionPay(Context context, String orderId);
    }
}
