package com.mellemex.repairandroidwx.network;

import com.szy.lib.network.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of ApiModel: holds the Retrofit service and runs each call on the io scheduler, handing the
 * result to the callback on the main thread.
 */
public class BaseApiModel {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected ApiService retrofitApiSerivce;

    public BaseApiModel() {
        retrofitApiSerivce = ApiClient.create(ApiService.class);
    }

    /**
     * Subscribes the callback to the call.
     */
    protected void setModel(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Query parameters without the null values, which Retrofit refuses in a query map.
     */
    protected Map<String, Object> getMap(Map<String, Object> map) {
        Map<String, Object> query = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    query.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return query;
    }

    /**
     * A JSON request body from its text.
     */
    protected RequestBody getBody(String json) {
        return RequestBody.create(JSON, json != null ? json : "");
    }
}
