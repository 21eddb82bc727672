/*
 * Reports a player's role data to the server for a scene such as entering a server or levelling
 * up. submitRoleInfo builds the parameters, signs them with the role key and sends them, and each
 * request's subscription is kept in a CompositeSubscription that the reporter owns. A shared flag
 * in AppConfig fixes the call order: a "levelUp" report is refused until an "enterServer" report
 * has succeeded.
 */
package com.EldaLio.module.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.ss.android.common.lib.EventUtils;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 上传角色信息 独立模块
 */
public class RoleInfoReporter {
    private CompositeSubscription subscriptions = null;

    public RoleInfoReporter() {
       subscriptions =new CompositeSubscription();
    }

    public void submitRoleInfo(Context context, ExtraDataInfo extraDataInfo) {
        /*调用上传角色相关 逻辑*/
        final String scene_Id=extraDataInfo.getScene_Id();

        //升级前必须先调用进入服务器的接口
        if(!TextUtils.isEmpty(scene_Id)&&scene_Id.equals("levelUp") && AppConfig.enteredServer==false){
            // The context must be an Activity here. The dialog only informs the player: its
            // confirm does nothing, and no request is sent.
            DialogUtils.showDialog(((Activity) context), "还未调用进入服务器的接口，请先调用该接口。", new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            }, "确定");
        } else {
            // The logged-in user's uid is the default account id.
            String uid = UserManager.getInstance().getUser().getUid();

            if (!TextUtils.isEmpty(extraDataInfo.getUserCode())) {
                // A non-empty user code from the game replaces the uid and is saved together with
                // the current user name and password, so later calls use it too.
                uid = extraDataInfo.getUserCode();
                UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(),UserManager.getInstance().getUser().getPwd(),uid);
            }
            Map<String, Object> params = ParamsBuilder.buildRoleParams(context, extraDataInfo, uid);
            // The signing key is the role prefix followed by the app key that was stored at
            // initialization.
            String sign = ParamSigner.signParams(params, AppConfig.roleKeyPrefix + AppConfig.appKey);
            Subscription subscription = ApiClient.getInstance().requestRole(sign,uid, new LoadingSubscriber<String>(false, context, new ResultCallback<String>() {
                @Override
                public void onFailure(String message) {
                    Logger.log("提交角色信息失败  === "+message);
                }

                @Override
                public void onSuccess(String s) {


                    Logger.log("提交角色信息  === "+s);
                    //进入服务器的角色信息上传成功后，将状态改为已调用
                    if("enterServer".equals(scene_Id)) {

                            // Set only after the server accepts the report, so a failed
                            // enterServer report still blocks levelUp.
                            AppConfig.enteredServer=true;

                    }

                    //今日头条  --> 等级事件接口统计用户
                    if(AppConfig.jrttInitialized&&"levelUp".equals(extraDataInfo.getScene_Id())){
                        try{
                            // Runs only once TeaAgent has been initialized. The level must be a
                            // decimal integer string; a parse failure is ignored and only skips
                            // this tracking event.
                            EventUtils.setUpdateLevel(Integer.valueOf(extraDataInfo.getLevel()));
                            Logger.log("今日头条  --> 升级接口   ExtraData -->   setUpdateLevel");
                        }catch (Exception e){

                        }
                    }



                }
            }));
            subscriptions.add(subscription);
        }
    }
}
