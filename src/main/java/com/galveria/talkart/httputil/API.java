/*
 * Builds one shared Retrofit instance over a configured OkHttp client and hands out a lazily
 * created UnsplashApi service from it. get() creates the API on its first call and returns the
 * same object afterwards. The constructor runs initRetrofit, which calls initOkhttp, so the client
 * exists before any service is created. The static RxJava transformers complete the setup: one
 * moves subscription work to the io scheduler and delivery to the Android main thread. The other
 * routes errors through ExceptionHandle, so subscribers receive the converted throwable.
 */
package com.galveria.talkart.httputil;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {
    private static API api;
    private UnsplashApi unsplashApi;
    private Retrofit retrofit;

    /**
     * Lazy singleton: the first call constructs the API and later calls return that instance. The
     * constructor is public, so new API() still builds a separate Retrofit.
     */
    public static API get() {
        if (api == null) {
            api = new API();
        }
        return api;
    }


    public API() {
        initRetrofit();
    }

    public void initRetrofit() {
        // Retrofit tries converter factories in the order they were added. StringConverterFactory
        // therefore gets the first chance at each type, and Gson, which accepts any type, must
        // stay last.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://www.api-host.example/")
                .client(initOkhttp())
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public OkHttpClient initOkhttp() {
        // The logger body is empty, so the lines produced even at BODY level are dropped.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added: the cache interceptor, then logging,
        // then the header rewrite. The logged request therefore does not yet carry the rewritten
        // User-Agent. OkHttp requires HTTP_1_1 in the protocol list, so it must stay there
        // whatever else is listed.
        OkHttpClient defaultOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CaheInterceptor(MyApplication.getInstance()))
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Removing before adding leaves exactly one User-Agent. Connection close
                        // asks the server to drop the connection after each response, so
                        // connections are not reused.
                        return chain.proceed(chain.request().newBuilder()
                                .removeHeader("User-Agent")//移除旧的
                                .addHeader("Connection", "close")
                                .addHeader("User-Agent", MyApplication.getInstance().getHeader())//添加真正的头部
                                .build());
                    }

                })
                .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)))
                .build();
        return defaultOkHttpClient;
    }

    /**
     * Created on first use from the shared retrofit, then reused on later calls.
     */
    public UnsplashApi unsplashApi() {
        if (unsplashApi == null) {
            unsplashApi = retrofit.create(UnsplashApi.class);
        }
        return unsplashApi;
    }


    /**
     * 添加线程管理并订阅
     */
    public static ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            // Applied with compose: the work and its disposal run on the io scheduler, and results
            // arrive on the main thread, so onNext can touch views.
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * 异常处理
     * 该类是Api的内部类,用于自定义Observable.onErrorResumeNext(func)中的func函数
     */
    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

        @Override
        public Observable<T> apply(Throwable t) throws Exception {
            /*
             * 在打印log或者直接throw异常的时候，异常信息会打印多次
             * 只有return了一个Observable.error异常信息才会打印一次
             */
            return Observable.error(ExceptionHandle.handleException(t));
        }
    }

    /**
     * 处理返回数据需要的方法
     */
    public static class HandleFuc<T> implements Function<T, T> {
        @Override
        public T apply(T response) throws Exception {
            return response;
        }
    }

    /**
     * onErrorResumeNext拦截器
     */
    public static ErrorTransformer errorTransformer = new ErrorTransformer<>();

    /**
     * The private constructor leaves the static errorTransformer as the only instance. map with
     * HandleFuc passes each item through unchanged, and onErrorResumeNext replaces any error with
     * the one ExceptionHandle builds.
     */
    public static class ErrorTransformer<T> implements ObservableTransformer {
        private ErrorTransformer() {
        }

        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.map(new HandleFuc<T>())
                    .onErrorResumeNext(new HttpResponseFunc<T>());
        }
    }

}
