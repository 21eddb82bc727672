/*
 * Keeps one process-wide record of the role currently in game and reports online time to the
 * server on a fixed period. saveOnLineRoleInfo stores the role and, on its first call after
 * creation, reset or shutdown, schedules a Timer whose HeartbeatTask calls sendOnLineTime on the
 * timer thread. Each report is signed and sent through ApiClient, and its Subscription is kept in
 * a shared set. resetAlreadySave and shutDown cancel the timer, so the next save starts a new one.
 * setContext must be called before reports, because the subscriber and the failure toast use that
 * context.
 */
package com.EldaLio.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.EldaLio.api.dao.BaseResultDao;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 在线用户信息，以及上传在线时长
 */

public class OnLineUser {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String userName;
    private Context context;
    private CompositeSubscription subscriptions = null;//订阅集合
    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static OnLineUser onLineUser=null;
    private Timer timer;
    private HeartbeatTask alarmTask;
    private boolean isAlreadySave =false;//是否已经保存过角色信息

    private OnLineUser() {
        subscriptions = new CompositeSubscription();
        timer = new Timer();
        alarmTask = new HeartbeatTask();
    }

    public static OnLineUser getInstance() {
        if(onLineUser==null){
            synchronized (OnLineUser.class){
                if(onLineUser==null){
                    onLineUser=new OnLineUser();
                }
            }
        }
        return onLineUser;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAlreadySave() {
        return isAlreadySave;
    }

    /**
     * Unlike shutDown, this leaves pending report subscriptions in place.
     */
    public void resetAlreadySave() {
        isAlreadySave=false;
        if(timer!=null||alarmTask!=null){
            timer.cancel();
            timer=null;
            alarmTask.cancel();
            alarmTask=null;
        }
    }

    /**
    * 保存或更新当前在线的角色信息，首次保存时开始定时上传在线时长
    */
    public void saveOnLineRoleInfo(@NonNull String serverId,@NonNull String serverName,@NonNull String roleId,@NonNull String roleName,@NonNull String userName) {
        this.serverId=serverId;
        this.serverName=serverName;
        this.roleId=roleId;
        this.roleName=roleName;
        this.userName=userName;
        // Scheduling happens only once per saved state and only when AppConfig.onlineTime is
        // positive; the value is in minutes, so 5 gives a period of 5*60*1000 = 300000 ms, with
        // the first report sent at once.
        if(!isAlreadySave&&AppConfig.onlineTime>0){
            // A cancelled Timer or TimerTask cannot be scheduled again, so after a reset or
            // shutdown both objects are rebuilt here.
            if(timer==null||alarmTask==null){
                timer=new Timer();
                alarmTask=new HeartbeatTask();
            }
            isAlreadySave=true;
            timer.schedule(alarmTask, 0,AppConfig.onlineTime*60*1000);
        }
        // Set even when onlineTime is not positive, so later calls never schedule, yet
        // sendOnLineTime still sends when called directly.
        isAlreadySave=true;
    }

    /**
    * 发送在线时长信息
    */
    public void sendOnLineTime(){
        if(isAlreadySave){
            String uid = UserManager.getInstance().getUser().getUid();
            // The report carries this singleton's role fields and the current uid, signed with a
            // key formed by joining the two AppConfig key parts.
            String params = ParamSigner.signParams(ParamsBuilder.buildOnlineReportParams(getInstance(),uid), AppConfig.orderKeyPrefix + AppConfig.orderKeySuffix);
            Subscription subscription = ApiClient.getInstance().requestOnlineReport(params, uid, new LoadingSubscriber<>(false, context,new ResultCallback<String>() {
                @Override
                public void onFailure(String msg) {
                    Logger.log("提交角色信息失败  === "+msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) {
                    Logger.log("在线时长接口请求成功  "+result);
                    BaseResultDao obj = new Gson().fromJson(result, BaseResultDao.class);
                    // A reply code of 1 makes GameSdk send message 6 with "logout"; any other code
                    // is only logged.
                    if(obj.getCode() == 1){
                        GameSdk.getInstance().sendMessage(6,"logout");
                    }
                }
            }));
            subscriptions.add(subscription);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private class HeartbeatTask extends TimerTask{

        @Override
        public void run() {
            sendOnLineTime();
        }
    }


    /**
    * 停止上传在线时长并取消订阅
    */
    public void shutDown(){
        isAlreadySave=false;
        if(timer!=null||alarmTask!=null){
            timer.cancel();
            timer=null;
            alarmTask.cancel();
            alarmTask=null;
            // clear() keeps the set usable for the heartbeat that a later enterServer starts
            subscriptions.clear();
        }
    }
}
