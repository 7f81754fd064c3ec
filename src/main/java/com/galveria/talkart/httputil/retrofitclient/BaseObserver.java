/*
 * RxJava observer base for requests that show a dialog while running. Subscribing shows it, and
 * completion or an error hides it. Every error is converted by ExceptionHandle into a
 * ResponeThrowable before reaching the subclass. onNext is left to subclasses.
 */
package com.galveria.talkart.httputil.retrofitclient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Retrofit 请求的观察者：订阅时 showDialog，结束或出错时 hideDialog，错误统一转换成 ResponeThrowable 交给 onError。
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        showDialog();
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        // This calls the abstract overload rather than recursing, because the ResponeThrowable
        // argument selects the more specific onError(ResponeThrowable).
        onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        hideDialog();
    }

    public abstract void onError(ExceptionHandle.ResponeThrowable e);

    protected abstract void showDialog();

    protected abstract void hideDialog();
}
