/*
 * Supplies Retrofit with this package's converters. Request bodies go to BaseRequestConverter.
 * Each response type gets a BaseResponseConverter that holds the Gson adapter for that type.
 * create() with no argument uses a default Gson.
 */
package com.EldaLio.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory<T> extends Converter.Factory {
    private String token = null;
    private Gson gson;
    private GsonConverterFactory() {
    }

    private GsonConverterFactory(Gson gson) {
        this();
        // Rejects null up front, so responseBodyConverter never runs without a Gson.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every request type gets the same converter, whatever type or annotations are passed.
        return new BaseRequestConverter();
    }

    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, Retrofit retrofit) {

        // The adapter is looked up per declared response type. For ApiService.request that type is
        // BaseData<String>, so the converter produces BaseData objects.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaseResponseConverter<>(gson, adapter);

    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                Retrofit retrofit) {
        // Defers to Retrofit's default string conversion.
        return super.stringConverter(type, annotations, retrofit);
    }
}
