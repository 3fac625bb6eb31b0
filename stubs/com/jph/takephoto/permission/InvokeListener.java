/*
 * Stand-in for TakePhoto 4 (com.jph.takephoto), which no registry serves: a plain picker that runs
 * the device camera or gallery and hands back the image file, with the members the app calls.
 * com.jph.takephoto.R is not here: the build generates it with the app resources.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Asked before each pick whether its permissions are there; WAIT holds the pick.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
