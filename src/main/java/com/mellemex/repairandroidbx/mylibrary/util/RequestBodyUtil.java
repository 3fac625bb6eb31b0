package com.mellemex.repairandroidbx.mylibrary.util;

/**
 * 与 MultipartUtil 相同（toRequestBody 等）
 */
public class RequestBodyUtil extends MultipartUtil {
}
