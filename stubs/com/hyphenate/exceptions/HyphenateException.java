/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.exceptions.HyphenateException: thrown by
 * the in-memory group and contact managers with an EMError code.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
