/*
 * Subscriber base for this app's requests. Its onlogin hook first runs the parent's handling and
 * then calls logout2 on the application. onSuccess defaults to doing nothing. setContext stores a
 * Context and returns this, so it can be chained when the observer is created.
 */
package com.mellemex.repairandroidbx.model.apiservice;

import android.content.Context;

import com.mellemex.repairandroidbx.Myapplication;
import com.allevel.network.api.BaseObserver;

public abstract class ObserverResetLoginCallBack<BaseEntity> extends BaseObserver<BaseEntity>{
    protected Context context;

    @Override
    protected void onlogin() {
        super.onlogin();
        Myapplication.getInstance().logout2();
    }

    @Override
    public void onSuccess(BaseEntity baseEntity) {

    }
    public ObserverResetLoginCallBack setContext(Context context) {
        this.context = context;
        return this;
    }
}
