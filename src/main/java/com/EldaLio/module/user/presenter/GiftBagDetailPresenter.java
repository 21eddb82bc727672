/*
 * Drives a gift-bag detail screen that loads a gift's details, the server list and the roles on a
 * chosen server, and then claims the gift for a server and role. Every method follows the same
 * path: read the uid from UserManager, build the parameters, sign them with userKeyPrefix +
 * userKeySuffix, start an ApiClient request with a LoadingSubscriber, and send the parsed reply to
 * a success or fail method on the View. The intended order is server list, then roles for the
 * chosen serverId, then getGiftBag with those ids and names, but the code does not enforce it. All
 * requests share one CompositeSubscription, and unsubscribe clears it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.GiftDetailResultDao;
import com.EldaLio.api.dao.RoleListDao;
import com.EldaLio.api.dao.ServerListDao;
import com.EldaLio.api.dao.UnionPayCardCheckDao;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GiftBagDetailPresenter implements GiftBagDetailContract.Presenter {

    private CompositeSubscription subscriptions;

    GiftBagDetailContract.View view;

    private Subscription subscription;

    public GiftBagDetailPresenter(GiftBagDetailContract.View view){
        this.view = view;
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadServerList(final Context context) {
        // The uid is sent only as a request argument here, because buildServerListParams receives
        // just the context.
        String uid = UserManager.getInstance().getUser().getUid();

        Map<String, Object> _params = ParamsBuilder.buildServerListParams(context);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);

        subscription = ApiClient.getInstance().requestServerList(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.getServerListFail(msg);
                // Failures are both forwarded to the view and logged with the raw message.
                Logger.info("获取服务器列表接口参数失败  ------>" + msg);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("礼获取服务器列表接口参数成功   ------> " + response);
                ServerListDao result = new Gson().fromJson(response, ServerListDao.class);
                // Only code 0 delivers the server list. Any other code replaces the server's
                // message with a fixed failure text.
                if (result.getCode() == 0){
                    view.getServerListSuccess(result.getServers());
                }else {
                    view.getServerListFail("没有区服列表");
                }
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void loadGiftBagDetailById(final Context context, String id) {
        String uid = UserManager.getInstance().getUser().getUid();

        // Both the gift id and the uid are part of the signed payload.
        Map<String, Object> _params = ParamsBuilder.buildGiftBagDetailParams(context, id, uid);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);
        subscription = ApiClient.getInstance().requestShowGift(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.loadGiftBagDetailByIdFail(msg);
                Logger.info("礼包信息接口参数获取失败  ------>" + msg);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("礼包信息接口参数获取成功   ------> " + response);
                GiftDetailResultDao result = new Gson().fromJson(response, GiftDetailResultDao.class);
                // Code 0 hands the parsed gift to the view. Any other code reports a fixed failure
                // text instead of the server's own message.
                if (result.getCode() == 0){
                    view.loadGiftBagDetailByIdSuccess(result.getGift());
                }else {
                    view.loadGiftBagDetailByIdFail("获取礼包详情失败");
                }
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void getGiftBag(Context context, String id, String serverId, String serverName, String roleId, String roleName) {
        final String uid = UserManager.getInstance().getUser().getUid();

        // The gift id, uid, server id and name, and role id and name are all signed together, so
        // the server receives the names alongside the ids.
        Map<String, Object> _params = ParamsBuilder.buildReceiveGiftParams(context, id, uid, serverId, serverName, roleId, roleName);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);
        subscription = ApiClient.getInstance().requestGetGift(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.getGiftBagFail(msg);
                Logger.info("领取礼包失败  ---> " + msg);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("领取礼包成功  ---> " + response);
                UnionPayCardCheckDao result = new Gson().fromJson(response, UnionPayCardCheckDao.class);
                // Unlike the other methods, this one makes no code check. The raw code, the card
                // and the message all go to getGiftBagSuccess, and the view decides the outcome
                // from the code.
                int code = result.getCode();
                view.getGiftBagSuccess(code, result.getCard(), result.getMessage());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void loadServerRoleList(final Context context, String serverId) {
        String uid = UserManager.getInstance().getUser().getUid();

        // Argument order differs from the other builders: uid comes before serverId here, while
        // buildGiftBagDetailParams takes the id first and then the uid.
        Map<String, Object> _params = ParamsBuilder.buildServerRoleParams(context, uid, serverId);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);

        subscription = ApiClient.getInstance().requestServerRole(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.getServerRoleListFail(msg);
                Logger.info("获取服务器角色列表接口参数失败  ------>" + msg);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("礼获取服务器角色列表接口参数成功   ------> " + response);
                RoleListDao result = new Gson().fromJson(response, RoleListDao.class);
                // A role list is shown only for code 0; otherwise the view gets a fixed failure
                // text.
                if (result.getCode() == 0){
                    view.getServerRoleListSuccess(result.getRoles());
                }else {
                    view.getServerRoleListFail("无法获取角色列表");
                }
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }


}
