/*
 * Stand-in for TakePhoto 4 (com.jph.takephoto), which no registry serves: a plain picker that runs
 * the device camera or gallery and hands back the image file, with the members the app calls.
 * com.jph.takephoto.R is not here: the build generates it with the app resources.
 */
package com.jph.takephoto.model;

/**
 * Result of a pick: the image, or null when there is none.
 */
public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
