/*
 * Sits in Retrofit's call adapter chain. For each service method it asks the RxJava factory for an
 * adapter and, when one exists, wraps it. The wrapper passes successful emissions through and
 * replaces only an HttpException, using toApiException to read the error body with Gson.
 */
package com.valvirex.gapplus.network;

import com.google.gson.Gson;
import com.valvirex.gapplus.model.ApiError;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the RxJava adapter so that an HTTP error reaches onError as an ApiExceptionWithMessage
 * made from the error body ({"errors": [{"code": .., "message": ..}]}). Other failures, such as
 * no connection, pass through unchanged.
 */
public class ApiErrorCallAdapterFactory extends CallAdapter.Factory {

    private final RxJavaCallAdapterFactory mRxFactory = RxJavaCallAdapterFactory.create();
    private final Gson mGson = new Gson();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<Object>> rxAdapter =
                (CallAdapter<Object, Observable<Object>>) mRxFactory.get(returnType, annotations, retrofit);
        // Null tells Retrofit this factory cannot adapt the method's return type, so Retrofit
        // moves on to any other adapter factory.
        if (rxAdapter == null) {
            return null;
        }
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return rxAdapter.responseType();
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                // onErrorResumeNext swaps only the terminal error; values already emitted are
                // untouched.
                return rxAdapter.adapt(call).onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Throwable throwable) {
                        return Observable.error(throwable instanceof HttpException
                                ? toApiException((HttpException) throwable) : throwable);
                    }
                });
            }
        };
    }

    private ApiExceptionWithMessage toApiException(HttpException e) {
        List<ApiError> errors = null;
        try {
            // The error body can be read only once, and this is that read. A null body, unreadable
            // text or JSON without "errors" all fall into the catch or the null check and leave
            // errors null.
            ErrorBody body = mGson.fromJson(e.response().errorBody().string(), ErrorBody.class);
            if (body != null) {
                errors = body.errors;
            }
        } catch (Exception ignored) {
            // A body that is not an error list leaves only the status.
        }
        // For example, a 400 whose body is {"errors":[{"code":4,"message":"..."}]} yields status
        // 400 and a list with one ApiError whose code is 4.
        return new ApiExceptionWithMessage(e.code(), errors);
    }

    private static class ErrorBody {
        List<ApiError> errors;
    }
}
