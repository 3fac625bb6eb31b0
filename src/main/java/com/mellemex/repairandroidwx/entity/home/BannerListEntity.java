package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

/**
 * Answer of the home banner list.
 */
public class BannerListEntity extends BaseResponse {
}
