/*
 * Maps each group name to its home functions, reusing the flat list's item bean so both replies
 * share one shape.
 */
package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * Home functions by group name.
 */
public class FunctionEntity extends BaseResponse {
    private Map<String, List<HomeFunctionEntity.DataBean>> data;

    public Map<String, List<HomeFunctionEntity.DataBean>> getData() {
        return data;
    }
}
