/*
 * Turns a RequestParams into the form body that Retrofit sends: the Gid, Data, Version and UID
 * fields, joined with & in that fixed order.
 */
package com.EldaLio.net.converter;

import com.EldaLio.api.service.RequestParams;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Writes RequestParams as a form body. Data is already URL-encoded by DesCipher.
 */
public class BaseRequestConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws java.io.IOException {
        // Throws ClassCastException if this converter is registered for any type other than
        // RequestParams.
        RequestParams params = (RequestParams) value;
        // Data is appended as is, while the other three fields go through encode. A null field
        // becomes an empty value, so a null gid yields "Gid=&Data=...".
        String body = "Gid=" + encode(params.gid) + "&Data=" + (params.data == null ? "" : params.data)
                + "&Version=" + encode(params.version) + "&UID=" + encode(params.uid);
        return RequestBody.create(FORM, body);
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        // URLEncoder also turns spaces into "+", which is what a form-urlencoded body expects.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
