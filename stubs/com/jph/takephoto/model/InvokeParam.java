/*
 * Stand-in for TakePhoto 4 (com.jph.takephoto), which no registry serves: a plain picker that runs
 * the device camera or gallery and hands back the image file, with the members the app calls.
 * com.jph.takephoto.R is not here: the build generates it with the app resources.
 */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * A TakePhoto call held while its permissions are asked for: the object, method and arguments
 * to run it with once they are granted.
 */
public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
