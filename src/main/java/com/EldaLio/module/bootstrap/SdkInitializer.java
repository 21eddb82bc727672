/*
 * Runs SDK start-up against the game server. The constructor stores the app id, key, channel and
 * version name in AppConfig, and start then loads any local patch and sends a signed init request.
 * The init reply drives a fixed sequence: crash log upload, config apply, an optional
 * announcement, then update handling. The result of update handling decides in handleInitResult
 * whether GameSdk is told that init succeeded, and patch download and ad SDK setup follow from the
 * same reply. Every outcome reaches the game as a GameSdk message.
 */
package com.EldaLio.module.bootstrap;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.crash.LCrashHandler;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.AdverDao;
import com.EldaLio.api.dao.InitDao;
import com.EldaLio.api.dao.NoticeDao;
import com.EldaLio.api.dao.UpdateDao;
import com.EldaLio.main.GameSdk;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 游戏 SDK 后台连接逻辑
 */
public class SdkInitializer {
    private Context context;
     private CompositeSubscription subscriptions=null;

    public SdkInitializer() {}

    public SdkInitializer(Context context, String appId, String appKey) {
        this();
        this.context = context;
        subscriptions =new CompositeSubscription();
        // The keys are saved before start so that signing in requestInit can read
        // AppConfig.appKey.
        saveAppKeys(appId, appKey);
    }


    public void start() {
        // The local patch is loaded before the network request, whatever its result.
        new PatchLogic(context).loadPatch();
        requestInit(context);
    }
    /**
     * 向服务器发送初始化请求
     */
    private void requestInit(Context context) {
        final Map<String, Object> params = ParamsBuilder.buildInitParams(context);
        // The init and crash-log requests share this key: the init prefix followed by the app key.
        String sign = ParamSigner.signParams(params, AppConfig.initKeyPrefix + AppConfig.appKey);
        Subscription subscription = ApiClient.getInstance().requestInit(sign, new LoadingSubscriber<String>(false, context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {



                Logger.log("初始化返回 =》 " + result );


                // Gson returns null for an empty reply, and the else branch below treats that as
                // an init failure.
                InitDao initDao = new Gson().fromJson(result, InitDao.class);

                if (initDao != null) {

                    // 上传奔溃日志
                    uploadCrashLog();

                    AppConfig.applyInitConfig(initDao);

                    //显示公告, 关闭公告后再处理更新

                    final UpdateDao update=initDao.getUpdate();
                    final UpdateNoticeLogic updateNoticeLogic=new UpdateNoticeLogic(context);
                    // The update result is passed on to handleInitResult; only "success" completes
                    // init there.
                    final UpdateNoticeLogic.UpdateResultCallback updateCallback = new UpdateNoticeLogic.UpdateResultCallback() {
                        @Override
                        public void onResult(String result) {
                            handleInitResult(initDao, result);
                        }
                    };
                    NoticeDao notice=initDao.getNotice();
                    // The announcement is shown only for code 0 with non-empty text. Closing it
                    // starts update handling, so the update dialog never overlaps the notice;
                    // otherwise update handling starts at once.
                    if(notice.getCode()==0 && !TextUtils.isEmpty(notice.getContent())) {
                        AnnouncementDialogLogic announcementDialogLogic = new AnnouncementDialogLogic(context);
                        announcementDialogLogic.showNotice(notice.getContent(), new AnnouncementDialogLogic.NoticeCallback() {
                            @Override
                            public void onResult(String result) {
                                updateNoticeLogic.handleUpdateInfo(update, updateCallback);
                            }
                        });
                    } else {
                        updateNoticeLogic.handleUpdateInfo(update, updateCallback);
                    }

                    if (initDao.getPatch() != null) {
                        // This only downloads the patch; loading happens only in loadPatch, which
                        // start calls before the init request.
                        new PatchLogic(context).downloadPatch(initDao.getPatch());
                    }


                    if(initDao.getAdverParams()!=null){
                        List<AdverDao> adverDaoList=initDao.getAdverParams();
                        if(adverDaoList!=null&&adverDaoList.size()>0) {

                            // Only the first ad entry is used. Type "6" sets up TeaAgent, and any
                            // other type is ignored.
                            AdverDao adverDao = adverDaoList.get(0);

                            switch (adverDao.getType()) {
                                case "6": {
                                    //初始化今日头条
                                    initTeaAgent(context,adverDao);
                                    break;
                                }
                            }

                        }
                    }

                }else{
                    // an empty reply has no message of its own
                    GameSdk.getInstance().sendMessage(GameSdk.MSG_INIT_FAIL, "初始化失败");
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure message is shown to the player and passed to the game unchanged.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                GameSdk.getInstance().sendMessage(GameSdk.MSG_INIT_FAIL, message);
            }
        }));
        subscriptions.add(subscription);
    }

    private void initGdt(Context context,AdverDao adverDao){
        //初始化广点通
        GDTAction.init(context,adverDao.getAppId(),adverDao.getAppKey());
        GDTAction.logAction("START_APP");
        AppConfig.gdtInitialized=true;
        Logger.log("广点通  --> 初始化 openGdt");
    }

    /**
     * Receives "success" or "update" from update handling. A matching special channel sets only
     * its flag and sends no message. Otherwise "success" marks the SDK as initialized and sends
     * MSG_INIT_SUCCESS, carrying the H5 login link if there is one, else the word "success". An
     * "update" result sends nothing, so init stays unfinished while the update is pending.
     */
    private void handleInitResult(InitDao initDao,String result){
        Logger.log("初始化成功  === "+initDao.toString());
        if ("true".equals(initDao.getLoginUrl())) {
            //使用老版登录地址游戏登陆接口
            AppConfig.useOldLoginUrl = true;
        }
        // Zero keeps the current online time.
        if (initDao.getOnlineTime() != 0) {
            AppConfig.onlineTime = initDao.getOnlineTime();
        }
        if(AppConfig.specialChannel.equals(initDao.getChannel())) {
            AppConfig.specialChannelMatched=true;
        }else if(result.equals("success")){
            AppConfig.sdkInitialized = true;
            String h5LoginLink=initDao.getH5LoginLink();
            if(!TextUtils.isEmpty(h5LoginLink)) {
                GameSdk.getInstance().sendMessage(GameSdk.MSG_INIT_SUCCESS, h5LoginLink);
            }else{
                GameSdk.getInstance().sendMessage(GameSdk.MSG_INIT_SUCCESS, result);
            }
        }
    }

    private void saveAppKeys(String appId, String appKey) {
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        // The channel name is read through CommonUtils.getMetaData under the key "okAgent".
        AppConfig.channelName = CommonUtils.getMetaData(context, "okAgent");
        AppConfig.versionName = CommonUtils.getVersionName(context);
    }


    /**
     * Reads the whole crash log from LCrashHandler's file as UTF-8 and uploads it with a signed
     * request. The file is deleted only when the server replies through onNext, so a failed upload
     * leaves it in place for the next init.
     */
    private void uploadCrashLog() {

        final File crashFile = LCrashHandler.crashLogFile(context);
        if (crashFile.exists()) {
            String crashFileData = null;
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(crashFile.getAbsolutePath()));
                try {
                    long fileLen = crashFile.length();
                    // A Java byte array holds at most Integer.MAX_VALUE bytes, so longer files are
                    // rejected before the buffer is allocated.
                    if (fileLen > Integer.MAX_VALUE)
                        throw new IOException("日志文件内容太长");

                    byte[] buf = new byte[(int) fileLen];
                    in.readFully(buf);
                    crashFileData = new String(buf, "UTF-8");

                } finally {
                    in.close();
                }
            } catch (IOException e) {

                // Any read error lands here and leaves the data null, so nothing is uploaded.
                Logger.log("日志文件内容太长");
            }

            if (!TextUtils.isEmpty(crashFileData)) {

                Logger.log("奔溃日志内容 start ： \n" + crashFileData + "\n  奔溃日志  end.");

                Map<String, Object> params = ParamsBuilder.buildCrashParams(context, crashFileData);
                String sign = ParamSigner.signParams(params, AppConfig.initKeyPrefix + AppConfig.appKey);
                Subscription subscription = ApiClient.getInstance().requestCrashLog(sign, new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.log("onError  上传日志文件失败 = " + e.getMessage());

                    }

                    public void onUploadSuccess(String str) {

                        Logger.log("onNext  上传日志文件成功，返回 = " + str);

                        crashFile.delete();


                    }

                    @Override
                    public void onNext(Object object) {
                        // Each reply is cast to a String; this is the only path that deletes the
                        // log file.
                        onUploadSuccess((String) object);
                    }


                });
                new CompositeSubscription().add(subscription);

            }
        }
    }

    //初始化今日头条
    private void initTeaAgent(Context context, AdverDao adverDao){
        //初始化
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(adverDao.getAppName()) //这里设置appName
                .setChannel(adverDao.getChannel()) //设置渠道号
                .setAid(Integer.valueOf(adverDao.getAid()))  //设置对应的应用id
                .createTeaConfig());
        // Set after TeaAgent.init returns; getAid must hold a decimal integer for Integer.valueOf.
        // The flag lets RoleInfoReporter send level events.
        AppConfig.jrttInitialized = true;
        Logger.log("今日头条  --> 初始化 openJrttSDK");
    }
}
