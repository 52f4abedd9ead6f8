/*
 * Mutable result of an image upload, where code tells whether data holds any stored image URLs.
 */
package com.jalletix.overseas.models.bean;

/**
 * Result of an image upload: code 1 with the URLs of the stored images in data, 0 when none.
 * The feedback page gets it through papaChoiceAndUploadImg; the upload answer has the same shape.
 */
public class LiveUploadData {
    private int code;
    /**
     * Read data only when code is 1; with code 0 it holds no usable URLs.
     */
    private String[] data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
