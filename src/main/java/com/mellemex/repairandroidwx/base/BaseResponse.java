package com.mellemex.repairandroidwx.base;

/**
 * Common envelope of every server answer: a result code ("200" on success) and a message. The
 * subclasses add the data they carry.
 */
public class BaseResponse {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
