/*
 * Records itself in a static instance field on creation and initialises the image loader once the
 * superclass setup has run.
 */
package com.mellemex.repairandroidbx.base;

import androidx.multidex.MultiDexApplication;

import com.allevel.fyimageloader.loader.ImageLoader;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;

    private void initImageLoader() {
        ImageLoader.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();
    }
}
