package com.mellemex.repairandroidbx.mylibrary.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 表单上传（Retrofit @PartMap）的字段：文字字段的请求体，文件字段的键和请求体
 */
public class MultipartUtil {

    /**
     * Parsed once and shared by every call.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    /**
     * 文字字段
     */
    public static RequestBody toRequestBody(String value) {
        // A null value is sent as an empty field.
        return RequestBody.create(TEXT, value == null ? "" : value);
    }

    public static RequestBody createTextPart(String value) {
        return toRequestBody(value);
    }

    /**
     * 文件字段的键：字段名和文件名，如 repairImageList"; filename="a.jpg
     */
    public static String toFileKey(String name, String fileName) {
        // The key is meant to be placed inside the part's quoted name: the embedded quote closes
        // the name and adds a filename parameter, giving name="repairImageList"; filename="a.jpg".
        return name + "\"; filename=\"" + fileName;
    }

    public static String createFormPart(String name, String fileName) {
        return toFileKey(name, fileName);
    }

    public static String createPartKey(String name, String fileName) {
        return toFileKey(name, fileName);
    }

    public static String fileKey(String name, String fileName) {
        return toFileKey(name, fileName);
    }

    /**
     * 图片文件字段的请求体
     */
    public static RequestBody toFileBody(File file) {
        return RequestBody.create(IMAGE, file);
    }

    public static RequestBody createFilePart(File file) {
        return toFileBody(file);
    }

    public static RequestBody createFileBody(File file) {
        return toFileBody(file);
    }

    public static RequestBody fileBody(File file) {
        return toFileBody(file);
    }
}
