/*
 * Places a payment order: it picks the user code, builds and signs the order parameters, and sends
 * them through ApiClient with a loading subscriber. On success it either hands the parsed order to
 * SdkCore or opens BaseAccountActivity with the raw response. The Context constructor must be used
 * before placeOrder, because only it creates the CompositeSubscription that each request's
 * Subscription is added to. The context passed to placeOrder, not the field, drives the toasts,
 * the activity start and the Activity cast.
 */
package com.EldaLio.module.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.OrderResponse;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.main.SdkCore;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;
import com.qq.gdt.action.GDTAction;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 支付下单管理器
 *
 * <p>组装并签名下单参数，发送下单请求，根据返回的支付方式交给SDK完成支付或打开支付页面，
 * 并在启用时上报广点通（GDT）下单行为。</p>
 */
public class PaymentOrderManager {

    /**
     * Set only by the Context constructor; placeOrder uses its own context parameter instead.
     */
    private Context context;
    /**
     * Collects the Subscription of every order request; stays null when the no-argument
     * constructor is used.
     */
    private CompositeSubscription subscriptions = null;

    public PaymentOrderManager() {

    }

    public PaymentOrderManager(Context context) {
        this();
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 发起支付订单
     *
     * <p>支付信息带有用户码时先用它更新本地保存的用户。下单成功后，
     * 返回的支付方式与配置的渠道一致且渠道不是"14"时交给SDK完成支付，否则打开支付页面。</p>
     *
     * @param context 上下文，需为Activity
     * @param paymentInfo 支付信息
     */
    public void placeOrder(final Context context, final PaymentInfo paymentInfo) {
        // Defaults to the stored user's uid. A non-empty user code in paymentInfo overrides it and
        // is saved with the stored name and password, so the stored user carries the new code
        // afterwards.
        String userCode = UserManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(paymentInfo.getUserCode())){
            userCode = paymentInfo.getUserCode();
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(),UserManager.getInstance().getUser().getPwd(),userCode);
        }
        // The signing key is the two AppConfig parts joined in that order, and the same userCode
        // goes into both the signed parameters and the request call.
        String requestParams = ParamSigner.signParams(ParamsBuilder.buildOrderParams(context,paymentInfo,userCode), AppConfig.orderKeyPrefix+AppConfig.orderKeySuffix);
        //启动Rxjava发送请求
        Subscription subscription = ApiClient.getInstance().requestOrder(requestParams,
                userCode,new LoadingSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onError(String msg) {
                        // A failed request only shows its message; nothing else is changed.
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.debug("下单成功  --> "+response);
                        // The response is parsed into OrderResponse, and then the fields from
                        // paymentInfo are copied onto it so the SDK path receives them together
                        // with the server's order data.
                        OrderResponse orderResponse = new Gson().fromJson(response,OrderResponse.class);
                        orderResponse.setBillNo(paymentInfo.getBillNo());
                        orderResponse.setProductId(paymentInfo.getProductId());
                        orderResponse.setExtraInfo(paymentInfo.getExtraInfo());
                        orderResponse.setServerName(paymentInfo.getServerName());
                        orderResponse.setServerId(paymentInfo.getServerId());
                        orderResponse.setRoleName(paymentInfo.getRoleName());
                        orderResponse.setRoleId(paymentInfo.getRoleId());
                        orderResponse.setLevel(paymentInfo.getLevel());
                        orderResponse.setVip(paymentInfo.getVip());
                        orderResponse.setBalance(paymentInfo.getBalance());
                        orderResponse.setCurrency(paymentInfo.getCurrency());
                        orderResponse.setPartyName(paymentInfo.getPartyName());
                        //上报广点通回调事件
                        if (AppConfig.gdtEnabled) {
                            GDTAction.logAction("COMPLETE_ORDER");
                        }

                        // SdkCore takes over only when the returned pay type equals the configured
                        // channel and that channel is not "14"; a mismatch or channel "14" both
                        // open the payment page. Example: channel "3" with pay type "3" goes to
                        // SdkCore, while pay type "5" opens the page.
                        if (AppConfig.payChannel.equals(orderResponse.getPayType())){
                            if (AppConfig.payChannel.equals("14")) {
                                Intent intent = new Intent(context, BaseAccountActivity.class);
                                Bundle bundle = new Bundle();
                                // The page receives the unparsed response string under pay_info,
                                // without the fields copied from paymentInfo, plus showingType 2.
                                bundle.putString("pay_info", response);
                                intent.putExtras(bundle);
                                intent.putExtra("showingType",2);
                                context.startActivity(intent);
                                ((Activity)context).overridePendingTransition(0, 0);
                            } else {
                                //交给SDK完成支付
                                SdkCore.getInstance().setPayCallback(context,orderResponse);

                            }
                        } else {
                            //启动支付页面完成支付
                            Intent intent = new Intent(context, BaseAccountActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("pay_info", response);
                            intent.putExtras(bundle);
                            intent.putExtra("showingType",2);
                            // The cast that follows requires context to be an Activity, and the
                            // zero transitions switch to the page without animation.
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(0, 0);

                        }
                    }
                }));
        // Added to the shared CompositeSubscription, which holds every request this manager has
        // started.
        subscriptions.add(subscription);


    }
}
