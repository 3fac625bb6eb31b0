/*
 * Stand-in for the Luban-style image compressor library (imported by the app as lib.image.compress,
 * image.compress.lib and an obfuscated b.b.a), which no registry serves: the members the app calls,
 * written from its callers.
 */
package lib.image.compress;

import java.io.File;
import java.util.List;

/**
 * Progress of one compression, reported on the main thread.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(List<File> files);

    void onError(Throwable e);
}
