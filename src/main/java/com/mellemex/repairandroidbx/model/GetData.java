/*
 * Contract for subscribing a Subscriber to an Observable and later cancelling it.
 */
package com.mellemex.repairandroidbx.model;

import rx.Observable;
import rx.Subscriber;

public interface GetData {

    void getDataInfo(Observable observable, Subscriber subscriber);

    void destroy();
}
