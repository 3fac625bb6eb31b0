package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

/**
 * Answer that carries one string: a new id, an uploaded file or a message.
 */
public class FileUploadEntity extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
