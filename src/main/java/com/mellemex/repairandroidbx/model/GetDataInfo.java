/*
 * Runs an Observable's work on the io scheduler and delivers results on the Android main thread,
 * keeping the Subscriber so destroy can unsubscribe it.
 */
package com.mellemex.repairandroidbx.model;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetDataInfo implements GetData {

    /**
     * Only the latest subscriber is kept, so destroy cancels just the most recent call.
     */
    private Subscriber subscriber ;

    @Override
    public void destroy() {
        // Makes destroy harmless before any getDataInfo call.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    @Override
    public void  getDataInfo(Observable observable, Subscriber subscriber)  {
        if(observable==null) throw new IllegalArgumentException("observable can't is null");
        if(subscriber==null) throw new IllegalArgumentException("subscriber can't is null");
        this.subscriber = subscriber;
        // set the schedulers on the observable and attach the subscriber
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

}
