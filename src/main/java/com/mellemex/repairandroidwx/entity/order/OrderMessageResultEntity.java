/*
 * Wraps one form page as the reply's data, so the page bean itself need not extend BaseResponse.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class OrderMessageResultEntity extends BaseResponse {
    private OrderMessageEntity data;

    public OrderMessageEntity getData() {
        return data;
    }
}
