/*
 * Plain entity holding one statistics event until it is uploaded: who sent it (imei, mac, uid),
 * from which app and version, for which gameId, when, and of which eventType. isUpload and
 * uploadNum carry its upload state. The all-fields constructor and the getter/setter pairs give
 * the DAO a way to build and update rows, so every field has both.
 */
package com.jalletix.overseas.models.db;

/**
 * One statistics record waiting for upload (entity of DotRequestTableDao). DotService sends imei as
 * the device id, versionName as the app version.
 */
public class DotRequestTable {

    /**
     * id is a boxed Long rather than long, so a record can exist with no id yet (null).
     */
    private Long id;
    private String imei;
    private String mac;
    private String uid;
    private String appName;
    private String versionName;
    private String gameId;
    /**
     * time is a plain long; its unit is set by whoever fills it.
     */
    private long time;
    /**
     * The accessor pair is getIsUpload/setIsUpload, keeping the is prefix in the property name,
     * not the usual isUpload().
     */
    private boolean isUpload;
    /**
     * uploadNum is a plain int taken as given; nothing here bounds it or counts it up.
     */
    private int uploadNum;
    /**
     * eventType is free text, so it can hold names such as the startClient and gameStart records;
     * nothing here limits its values.
     */
    private String eventType;

    /**
     * Takes every field in declaration order; several neighbouring parameters are Strings, so
     * swapping appName and versionName still compiles but stores them wrongly.
     */
    public DotRequestTable(Long id, String imei, String mac, String uid, String appName,
                           String versionName, String gameId, long time, boolean isUpload,
                           int uploadNum, String eventType) {
        this.id = id;
        this.imei = imei;
        this.mac = mac;
        this.uid = uid;
        this.appName = appName;
        this.versionName = versionName;
        this.gameId = gameId;
        this.time = time;
        this.isUpload = isUpload;
        this.uploadNum = uploadNum;
        this.eventType = eventType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
