/*
 * Helpers for the HTTP client: readStream turns a response stream into one string, stripBom drops
 * a leading byte-order mark, and signParams builds a signed, DES-encrypted query string from a
 * parameter map. signParams sorts the keys, appends each URL-encoded value to a query and each raw
 * value to a signing string, then MD5-hashes that string with AppConfig.signKey. It adds the hash
 * as the sign parameter and encrypts the whole query with privateKey.
 */
package com.EldaLio.net.client;

import com.EldaLio.config.AppConfig;
import com.EldaLio.util.Logger;
import com.EldaLio.util.Md5Util;
import com.EldaLio.e.codec.DesCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class ParamSigner {

    public static String readStream(InputStream in) {
        String content = "";
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader buff = new BufferedReader(new InputStreamReader(in));
            // Lines are joined without their separators, so "a\nb" comes back as "ab". On
            // IOException the partial text is discarded and an empty result is returned; the
            // stream is not closed here.
            String line = buff.readLine();
            while (line != null) {
                builder.append(line);
                line = buff.readLine();
            }
            content = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String stripBom(String str) {
        String temp = str;
        // Only one leading U+FEFF is removed; a null str throws NullPointerException.
        if (temp.startsWith("\ufeff"))
            temp = temp.substring(1);
        return temp;
    }

    // HashMap 的key转成有序
    public static String signParams(Map<String, ?> keyValue, String privateKey) {
        // 参数名称按照 ASCII 码表顺序排序
        Object[] key = keyValue.keySet().toArray();
        // Sorts by natural ordering, so all keys must be mutually Comparable, such as Strings;
        // mixed key types throw ClassCastException.
        Arrays.sort(key);
        StringBuilder builder = new StringBuilder();
        StringBuilder params = new StringBuilder();

        String value =null;

        for (Object dataKey : key) {
        	value= String.valueOf(keyValue.get(dataKey));
            try {
                if (value == null) {
                	value = "null";
                }
                // Example: {b=2, a=1} gives params "a=1&b=2&" and builder "12". The query carries
                // URL-encoded values, while the signing text carries raw values with no keys or
                // separators.
                params.append(dataKey).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                builder.append(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // For the example, MD5 of "12" followed by signKey is computed and appended as
        // "a=1&b=2&sign=<hash>"; the loop's trailing & joins it to the query.
        String sign = builder.append(AppConfig.signKey).toString();

        sign = Md5Util.md5(sign);

        try {
            params.append("sign").append("=").append(URLEncoder.encode(sign, "UTF-8"));
            Logger.log(params.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sourceArgumentValue = null;

        try {
            sourceArgumentValue = DesCipher.encrypt(params.toString().trim(),privateKey);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Null if DES encryption throws, so callers must handle a missing result.
        return sourceArgumentValue;
    }
}
