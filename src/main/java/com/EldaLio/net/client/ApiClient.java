/*
 * Single shared entry point for the SDK's HTTP calls. Each request method takes an endpoint
 * address from ApiUrl by number and wraps the caller's data with AppConfig.appKey through
 * RequestParams. It hands the resulting Observable to subscribeResult, which runs the call on an
 * io thread, delivers on the main thread, and passes each reply through ResponseMapper before the
 * caller's subscriber sees it. Replies reach the converter already rewritten by
 * DecryptInterceptor, which both JSON clients built here install. downloadPatch uses a separate
 * client with neither, saves the file through PatchManager and loads it with PatchLoader only
 * after a successful save.
 */
package com.EldaLio.net.client;

import android.content.Context;

import com.EldaLio.api.ApiUrl;
import com.EldaLio.net.ResponseMapper;
import com.EldaLio.net.converter.GsonConverterFactory;
import com.EldaLio.net.model.BaseData;
import com.EldaLio.api.service.ApiService;
import com.EldaLio.api.service.RequestParams;
import com.EldaLio.config.AppConfig;
import com.EldaLio.reflect.PatchLoader;
import com.EldaLio.util.Logger;
import com.EldaLio.util.PatchManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile ApiClient instance;
    // Download callbacks share one pool, whose idle threads end, instead of a new pool per download.
    private static final ExecutorService DOWNLOAD_CALLBACK_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Built once per ApiClient. Every request method except requestFindAccount shares this client
     * and its 10-second read and write timeouts.
     */
    private ApiService apiService = buildRetrofit().create(ApiService.class);

    private ApiClient() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the Subscription so that callers can unsubscribe and drop the reply.
     */
    private Subscription subscribeResult(Observable<BaseData<String>> observable,
                                         Subscriber<String> subscriber) {
        // debounce passes on only an item that is followed by 1000 ms without another, and each
        // call yields one reply. subscribeOn puts the network call on an io thread. Because
        // observeOn comes before flatMap, both ResponseMapper and the subscriber run on the
        // Android main thread, where LoadingSubscriber's dialog calls belong.
        return observable
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ResponseMapper.mapResponse())
                .subscribe(subscriber);
    }

    /**
     * Methods of this form pass an empty third argument to RequestParams.build. Only the getUrl
     * number, which selects the endpoint address, differs between them.
     */
    public Subscription requestInit(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(1), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestLogin(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(2), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestFuseLogin(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(3), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestAccountRegister(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(4), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestMobileRegister(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(5), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestMobileCode(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(10), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestMobilePassword(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(11), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestCrashLog(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(23), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestCodeLogin(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(25), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    public Subscription requestFastLogin(String data, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(28), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    // 使用读写超时较长的客户端
    public Subscription requestFindAccount(String data, Subscriber<String> callback) {
        // A new OkHttp client and Retrofit are built on every call here, instead of reusing
        // apiService.
        Observable<BaseData<String>> observable = buildLongTimeoutRetrofit().create(ApiService.class)
                .request(ApiUrl.getInstance().getUrl(27), RequestParams.build(AppConfig.appKey, data, ""));
        return subscribeResult(observable, callback);
    }

    /**
     * This family passes the caller's extra value through RequestParams.buildWithExtra. Otherwise
     * it matches the methods above, and again only the getUrl number differs.
     */
    public Subscription requestRealName(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(6), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestBindUser(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(7), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestBindMobile(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(8), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestUnbindMobile(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(9), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestAccountPassword(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(12), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestOrder(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(13), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestPayLog(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(14), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestRole(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(15), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestAlipayNative(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(16), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestWeixinPayNative(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(17), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestPayNative(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(18), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestCheckUnionPayCard(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(19), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestAddUnionPayCard(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(20), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestDeleteUnionPayCard(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(22), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestOnlineReport(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(24), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestUserReal(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(26), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestGiftList(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(29), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestOwnGift(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(30), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestShowGift(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(31), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestGetGift(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(32), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestServerList(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(33), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestServerRole(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(34), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }

    public Subscription requestDownloadUrl(String data, String extra, Subscriber<String> callback) {
        Observable<BaseData<String>> observable =
                apiService.request(ApiUrl.getInstance().getUrl(35), RequestParams.buildWithExtra(AppConfig.appKey, data, "", extra));
        return subscribeResult(observable, callback);
    }


    /**
     * 修复包下载
     */
    public void downloadPatch(final Context context, String url, final String md5, final int patchCode) {
        // Built per download. It has neither DecryptInterceptor nor the Gson converter factory, so
        // the raw ResponseBody reaches the callback untouched.
        Retrofit retrofit = buildDownloadRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<ResponseBody> retrofitResponseCall = apiService.downloadFile(url);
        // enqueue returns at once. Both callbacks run on DOWNLOAD_CALLBACK_EXECUTOR rather than
        // the main thread, so saving and loading the file do not block the UI.
        retrofitResponseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.log("RetrofitUtil -> 下载补丁文件失败。");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The patch is loaded only when savePatchFile reports success. It is loaded
                    // from the path PatchManager gives for this context, not from the response
                    // itself.
                    boolean isSuccessSave = PatchManager.savePatchFile(context, response.body(), patchCode);
                    if (isSuccessSave) {
                        String patchPath = PatchManager.getPatchFilePath(context);
                        PatchLoader.load(patchPath);
                    }
                } else {
                    // A non-2xx status ends here with only a log line.
                    Logger.log("RetrofitUtil -> 下载补丁文件失败 ,onResponse is failed!");
                }
            }
        });
    }

    private Retrofit buildRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as an application interceptor, so every reply is decrypted and rewritten before
        // GsonConverterFactory parses it.
        builder.addInterceptor(new DecryptInterceptor());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        // Lets OkHttp retry a request on its own after a connection failure.
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://apisdk.gameapi.example")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Same setup as buildRetrofit except for 60-second read and write timeouts. Nothing caches the
     * result, so each call builds a fresh client.
     */
    public Retrofit buildLongTimeoutRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new DecryptInterceptor());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://apisdk.gameapi.example")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit;
    }

    /**
     * 构建Retrofit对象
     */
    public Retrofit buildDownloadRetrofit() {
        // Only the connect timeout is set, so the file transfer uses OkHttp's default read and
        // write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();

        // On Android, Retrofit delivers callbacks on the main thread by default. callbackExecutor
        // moves them onto the shared pool instead.
        return builder.baseUrl("https://apisdk.gameapi.example")
                .callbackExecutor(DOWNLOAD_CALLBACK_EXECUTOR)
                .client(client)
                .build();
    }
}
