/*
 * Write-only model of the gameStart record, shaped like StartClientRequest with gameId added; fill
 * a DataBean through its setters and pass it to setData before sending.
 */
package com.jalletix.overseas.models.request;

/**
 * Statistics record "gameStart", sent as {"data":{...}}.
 */
public class StartGameRequest {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String deviceId;
        private String mac;
        /**
         * gameId is the one field that sets this record apart from startClient; left unset, it
         * stays null.
         */
        private String gameId;
        private String appName;
        private String appVersion;
        private String opTime;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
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
