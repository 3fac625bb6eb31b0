/*
 * Holds the single service instance and the steps every HttpModel request passes through.
 * getApiService creates the service lazily with double-checked locking on the class, and
 * removeVirtualService discards it and builds a new one from the current UserSession domain.
 * getMap replaces null parameter maps. setModel refuses to subscribe while logged out, checks its
 * arguments, and subscribes with I/O off the main thread and callbacks on it.
 */
package com.mellemex.repairandroidbx.model.apiservice;

import com.mellemex.repairandroidbx.utils.AppState;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class HttpModelBase {
    /**
     * Initialised when the class loads, using the domain stored at that moment; a later domain
     * change takes effect here only after removeVirtualService.
     */
    protected static BxApiSerivce bxApiSerivce = getApiService();
    private static BxApiSerivce virtualbxApiSerivce;

    public HttpModelBase() {
        super();
        // Every new model resets ApiConfig's base URL. An empty domain gives the default address.
        ApiConfig.setBaseUrl(UserSession.DOMAIN_NAME.get());
    }

    public static void removeVirtualService() {
        virtualbxApiSerivce = null;
        bxApiSerivce=getApiService();
    }

    protected static BxApiSerivce getApiService() {
        if (null == virtualbxApiSerivce) {
            synchronized (HttpModelBase.class) {
                if (null == virtualbxApiSerivce) {
                    String baseUrl= UserSession.DOMAIN_NAME.get();
                    virtualbxApiSerivce = ApiConfig.createService(BxApiSerivce.class, baseUrl, "1.0.3");
                }
            }
        }
        return virtualbxApiSerivce;
    }

    protected Map<String, String> getMap() {
        return new HashMap<String, String>();
    }

    protected Map<String, String> getMap(Map<String, String> m) {
        if (m == null) {
            return new HashMap<>();
        }
        return m;
    }

    protected void setModel(Observable observable, Subscriber subscriber) {
        // The login check runs before the null checks, so while logged out a null observable or
        // subscriber does not throw.
        if (!AppState.isLogin()) {
            ToastUtil.show(ToastMessages.NOT_LOGIN_TIP);
            LoadingDialog.dismissAll();
            return;
        }
        if (null == observable) {
            throw new IllegalArgumentException("observable can't is null");
        }
        if (null == subscriber) {
            throw new IllegalArgumentException("subscriber can't is null");
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
