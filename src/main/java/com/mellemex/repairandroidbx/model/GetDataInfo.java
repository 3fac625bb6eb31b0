package com.mellemex.repairandroidbx.model;

import rx.a.b.a_2;
import rx.d_2;
import rx.j;

public class GetDataInfo implements GetData {

    /**
     * Only the subscriber from the latest getDataInfo call is kept, so destroy never reaches
     * earlier ones.
     */
    private j subscriber ;

    @Override
    public void destroy() {
        // Does nothing if getDataInfo never got past its argument checks.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    @Override
    public void  getDataInfo(d_2 observable, j subscriber)  {
        // Both checks run before the field is stored, so a rejected call keeps the previous
        // subscriber.
        if(observable==null) throw new IllegalArgumentException("observable can't is null");
        if(subscriber==null) throw new IllegalArgumentException("subscriber can't is null");
        this.subscriber = subscriber;
        // set the schedulers on the observable and attach the subscriber
        observable
                .b(rx.f.a_2.d())
                .a(a_2.a())
                .b(subscriber);

    }

}
