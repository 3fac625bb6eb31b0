/*
 * Subclasses FileProvider without changes, so FileProvider supplies all file-sharing behavior.
 */
package com.mellemex.repairandroidwx.base;

import androidx.core.content.FileProvider;

public class EaseuiFileProvider extends FileProvider {

}
