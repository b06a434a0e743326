/*
 * Wraps a Gson converter factory. Request bodies go to the Gson factory unchanged. Response
 * converters delegate to Gson, but return null when Gson ends with EOFException on input that
 * stops early, such as an empty body, so the call gives a null result.
 */
package com.elrono.network;

import java.io.EOFException;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NullOnEmptyConverterFactory extends Converter.Factory {

    GsonConverterFactory gsonFactory;

    public NullOnEmptyConverterFactory(GsonConverterFactory gsonFactory) {
        this.gsonFactory = gsonFactory;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, final Retrofit retrofit) {

        // Built once per type and annotation set; the returned converter reuses it for each
        // response.
        final Converter delegate = gsonFactory.responseBodyConverter(type, annotations, retrofit);

        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return delegate.convert(value);
                } catch (EOFException e) {
                    return null;
                }
            }
        };
    }
}
