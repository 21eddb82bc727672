/*
 * Converts a response body into the type Retrofit asked for, using the Gson adapter that
 * GsonConverterFactory supplies. Parsing is lenient. If the body is malformed JSON and nothing is
 * left to read, a built-in failure JSON is parsed instead. Any other error leaves the result null,
 * and the body is closed in every case.
 */
package com.EldaLio.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class BaseResponseConverter<T> implements Converter {
    private TypeAdapter<T> adapter;
    private Gson gson;

    BaseResponseConverter() {
    }

    BaseResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;
    }

    /**
     * 解析对象数据
     */
    public T parseBody(ResponseBody responseBody) {
        T o = null;
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        // Lenient mode accepts JSON that strict parsing would reject, such as unquoted names or
        // single-quoted strings.
        jsonReader.setLenient(true);
        try {
            try {
                o = adapter.read(jsonReader);

            } catch (JsonSyntaxException e) {

                // The fallback body replaces the result only when the remaining text is empty.
                // Malformed text that is not empty returns null.
                if ("".equals(readString(responseBody.charStream()))) {
                    jsonReader = gson.newJsonReader(new StringReader("{\"Result\": false, \"Msg\": \"unknown error:3\",\"Data\":null}"));
                    jsonReader.setLenient(true);
                    o = adapter.read(jsonReader);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // 读取备用内容失败时直接返回已解析的结果
        } finally {
            responseBody.close();
        }
        return o;
    }

    public String readString(Reader reader) throws IOException {
        if (null == reader) {
            return null;
        }

        try {
            StringBuilder buffer = new StringBuilder();
            // Reads 1000 characters at a time until read returns -1. A null reader gives null, and
            // a read error gives a fixed failure JSON. The reader is closed either way.
            char[] sbuf = new char[1000];

            int bytesRead;
            while ((bytesRead = reader.read(sbuf)) != -1) {
                buffer.append(sbuf, 0, bytesRead);
            }
            return buffer.toString();
        } catch (Exception e) {
            return "{ \"Result\":false,\"Msg\":\"unknown error:2\", \"Data\":null}";
        } finally {
            reader.close();
        }
    }

    @Override
    public Object convert(Object value) {
        // The cast relies on Retrofit passing only ResponseBody values to a response converter.
        return parseBody((ResponseBody) value);
    }

}
