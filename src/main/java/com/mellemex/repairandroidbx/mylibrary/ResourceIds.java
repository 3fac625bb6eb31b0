package com.mellemex.repairandroidbx.mylibrary;

import com.mellemex.repairandroidbx.R;

/**
 * mylibrary 中控件使用的资源，对应应用的 R
 */
public final class ResourceIds {

    public static final class drawable {
        public static final int sidebar_background = R.drawable.sidebar_background;
    }

    public static final class color {
        public static final int sidebar_text = R.color.sidebar_text;
        public static final int sidebar_yellow = R.color.sidebar_yellow;
    }

    public static final class styleable {
        public static final int[] cleancircle = R.styleable.cleancircle;
        public static final int cleancircle_progresswidth = R.styleable.cleancircle_progresswidth;
    }
}
