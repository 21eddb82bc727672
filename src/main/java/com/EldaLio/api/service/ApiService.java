package com.EldaLio.api.service;

import com.EldaLio.net.model.BaseData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Retrofit interface. request POSTs a RequestParams body to a full URL and emits the reply as an
 * Observable of BaseData with string data. downloadFile streams a GET response rather than
 * buffering it whole.
 */
public interface ApiService {

    @POST
    Observable<BaseData<String>> request(@Url String url, @Body RequestParams params);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
