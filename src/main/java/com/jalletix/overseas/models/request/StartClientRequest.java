/*
 * Write-only model of the startClient record: the caller fills a DataBean through setters and
 * wraps it with setData, and the field names and nesting form the sent object.
 */
package com.jalletix.overseas.models.request;

/**
 * Statistics record "startClient", sent as {"data":{...}}.
 */
public class StartClientRequest {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String deviceId;
        private String mac;
        private String appName;
        private String appVersion;
        /**
         * opTime is a string, so the caller formats the time itself before setting it.
         */
        private String opTime;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }
    }
}
