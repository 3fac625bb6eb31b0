package com.szy.lib.network.api;

import rx.Subscriber;

/**
 * Subscriber of one API call: the answer goes to onSuccess, an error to onFailure, and onFinish
 * runs last either way.
 */
public abstract class BaseCallback<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable throwable) {
        onFailure(throwable.getMessage());
        onFinish();
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String err);

    /**
     * Runs after the answer or the error; subclasses close their dialogs here.
     */
    public void onFinish() {
    }
}
