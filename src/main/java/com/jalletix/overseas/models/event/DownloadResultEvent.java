/*
 * Event reporting a download result, keyed by status and url, with optional type, game name,
 * progress and speed. Each constructor fills only its own fields and leaves the rest null or 0.
 */
package com.jalletix.overseas.models.event;

public class DownloadResultEvent {
    public int status;
    public String url;
    public int progress;
    public String speed;
    public String gameName;
    public int type;

    public DownloadResultEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }

    public DownloadResultEvent(int status, String url, int type) {
        this.status = status;
        this.url = url;
        this.type = type;
    }
    public DownloadResultEvent(int status, String url,String gameName) {
        this.status = status;
        this.url = url;
        this.gameName = gameName;
    }

    /**
     * Takes status, url, progress and speed; a call with only three arguments whose third is an
     * int picks the type overload instead and leaves progress at 0.
     */
    public DownloadResultEvent( int status,String url,int progress,String speed) {
        this.url = url;
        this.status = status;
        this.progress = progress;
        this.speed = speed;
    }
}
