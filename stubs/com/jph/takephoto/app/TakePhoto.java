/*
 * Stand-in for TakePhoto 4 (com.jph.takephoto), which no registry serves: a plain picker that runs
 * the device camera or gallery and hands back the image file, with the members the app calls.
 * com.jph.takephoto.R is not here: the build generates it with the app resources.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/**
 * Picks one image from the gallery or the camera; the activity passes its results in and gets
 * the image back through TakeResultListener.
 */
public interface TakePhoto {

    void onPickFromGallery();

    /**
     * @param outPutUri file the camera writes the photo to
     */
    void onPickFromCapture(Uri outPutUri);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
