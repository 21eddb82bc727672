/*
 * Rewrites each HTTP reply before Retrofit converts it. A 200 body is parsed as BaseData, its Data
 * field is decrypted with DesCipher, and the object is re-serialized with the plain text added as
 * decodeData. Any other status moves ApiUrl to its next host and substitutes a short JSON error
 * body.
 */
package com.EldaLio.net.client;

import com.EldaLio.api.ApiUrl;
import com.EldaLio.net.model.BaseData;
import com.EldaLio.config.AppConfig;
import com.EldaLio.e.codec.DesCipher;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptInterceptor implements Interceptor {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * 解密主体内容
     */
    private String decryptBody(InputStream in) throws IOException {
        // The byte-order mark is stripped before Gson parses the text.
        String body = ParamSigner.stripBom(ParamSigner.readStream(in));
        Gson gson = new Gson();
        BaseData resp = gson.fromJson(body, BaseData.class);
        if (resp == null) {
            // an empty reply fails the call as a network error
            throw new IOException("network error: empty response");
        }
        String decodeData = "";
        try {
            // The key is the primary prefix joined to the shared suffix. On any exception, the
            // backup prefix with the same suffix is tried next.
            decodeData = DesCipher.decrypt(resp.getData(), AppConfig.dataKeyPrefix + AppConfig.dataKeySuffix);
        } catch (Exception e) {
            try {
                decodeData = DesCipher.decrypt(resp.getData(), AppConfig.backupDataKeyPrefix + AppConfig.dataKeySuffix);
            } catch (Exception e1) {
                // 两个密钥都解密失败时保留空字符串
            }
        }
        resp.setDecodeData(decodeData);
        return gson.toJson(resp);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String body = "";
        if (response.code() == 200) {
            body = decryptBody(response.body().byteStream());
        } else {
            // Rotating the host here makes later requests go to the next address ApiUrl holds.
            ApiUrl.getInstance().nextHost();
            body = "{\"Result\": false, \"Msg\": \" network error" + response.code() + "\"}";
        }
        // The original body is closed once it has been read. The new JSON body goes onto a copy of
        // the response, so the status and headers stay as received.
        response.body().close();
        ResponseBody newBody = ResponseBody.create(JSON_MEDIA_TYPE, body);
        Response newRes = response.newBuilder().body(newBody).build();
        return newRes;
    }
}
