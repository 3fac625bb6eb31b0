package com.allevel.network.api;

import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber of one request. The answer goes to onSuccess, a failure to onFailure with its
 * message, and onFinish follows either. An answer with resCode "1001" or an HTTP 401 means the
 * session has expired: onlogin runs instead of onSuccess or onFailure.
 */
public abstract class BaseObserver<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        if (t instanceof BaseEntity && ResultCodes.LOGIN_EXPIRED.equals(((BaseEntity) t).getResCode())) {
            onlogin();
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            onlogin();
        } else {
            onFailure(e.getMessage());
        }
        onFinish();
    }

    public abstract void onSuccess(T t);

    public void onFailure(String message) {
    }

    public void onFinish() {
    }

    /**
     * The session has expired.
     */
    protected void onlogin() {
    }
}
