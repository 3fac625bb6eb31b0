/*
 * Stand-in for ImmersionBar 2 (com.gyf.barlibrary), which no registry serves under this package.
 * Plain stand-in: the calls are accepted and the system status bar is left as the theme draws it.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

/**
 * Status-bar styling for one activity, configured fluently and applied by init.
 */
public class ImmersionBar {

    private ImmersionBar() {
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}
