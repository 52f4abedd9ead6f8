/*
 * Plain holder pairing a validity flag with a key string and a value string.
 */
package com.jalletix.baselibrary.download;

public class TaskInfo {
    boolean valid;
    String key;
    String value;

    public TaskInfo() {
    }

    public TaskInfo(boolean valid, String key, String value) {
        this.valid = valid;
        this.key = key;
        this.value = value;
    }
}
