package com.mellemex.repairandroidbx.model;

import rx.d_2;
import rx.j;

public interface GetData {

    void getDataInfo(d_2 observable, j subscriber);

    /**
     * GetDataInfo's version unsubscribes the subscriber from its latest getDataInfo call.
     */
    void destroy();
}
