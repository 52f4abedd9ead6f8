/*
 * Mutable record of one game download: its URL, game id, directory, game and archive paths,
 * numeric and text sizes, int type and status codes, progress, speed text, name, archive name,
 * image and a recent-open time. DaoSession registers this class with DownLoadModelDao, so
 * instances are what that DAO reads and writes. Each field is reached through a plain getter and
 * setter pair, and either constructor may build an instance.
 */
package com.jalletix.overseas.models.db;

public class DownLoadModel {

    /**
     * 下载地址
     */
    private String downloadUrl;
    private String gameId;
    private String downloadDir;

    private String gamePath;
    private String gameZipPath;
    /**
     * totalSize is a long kept beside the String gameSize; neither is derived from the other here,
     * so setting one leaves the other unchanged.
     */
    private long totalSize;


    private String gameSize;

    /**
     * type and status are plain int codes with no range check, so any int is stored as given.
     */
    private int type;

    private int status;

    /**
     * progress is stored as given with no clamping to any range.
     */
    private int progress;

    private String gameName;
    private String gameZipName;
    private String gameImg;
    private String speed;
    /**
     * openRecentTime is held as a raw long; no unit or clock is applied in this class.
     */
    private long openRecentTime;
    private String typeStr;

    public String getTypeStr() {
        return this.typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public long getOpenRecentTime() {
        return this.openRecentTime;
    }

    public void setOpenRecentTime(long openRecentTime) {
        this.openRecentTime = openRecentTime;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getGameImg() {
        return this.gameImg;
    }

    public void setGameImg(String gameImg) {
        this.gameImg = gameImg;
    }

    public String getGameZipName() {
        return this.gameZipName;
    }

    public void setGameZipName(String gameZipName) {
        this.gameZipName = gameZipName;
    }

    public String getGameName() {
        return this.gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGameSize() {
        return this.gameSize;
    }

    public void setGameSize(String gameSize) {
        this.gameSize = gameSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getGameZipPath() {
        return gameZipPath;
    }

    public void setGameZipPath(String gameZipPath) {
        this.gameZipPath = gameZipPath;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;

    }

    /**
     * Takes sixteen arguments in the same order the fields are declared and copies each straight
     * in; swapping two same-typed neighbours such as gamePath and gameZipPath still compiles but
     * stores each in the other's field.
     */
    public DownLoadModel(String downloadUrl, String gameId, String downloadDir,
                         String gamePath, String gameZipPath, long totalSize, String gameSize, int type,
                         int status, int progress, String gameName, String gameZipName, String gameImg,
                         String speed, long openRecentTime, String typeStr) {
        this.downloadUrl = downloadUrl;
        this.gameId = gameId;
        this.downloadDir = downloadDir;
        this.gamePath = gamePath;
        this.gameZipPath = gameZipPath;
        this.totalSize = totalSize;
        this.gameSize = gameSize;
        this.type = type;
        this.status = status;
        this.progress = progress;
        this.gameName = gameName;
        this.gameZipName = gameZipName;
        this.gameImg = gameImg;
        this.speed = speed;
        this.openRecentTime = openRecentTime;
        this.typeStr = typeStr;
    }

    /**
     * Leaves every String null and every number 0 until setters fill them.
     */
    public DownLoadModel() {
    }


}
