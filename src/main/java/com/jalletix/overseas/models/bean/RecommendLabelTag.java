/*
 * Holds the data of one label tag: its id, name, description, icon link, user identity and today's
 * post count. Each has a plain getter and setter, and nothing is validated.
 */
package com.jalletix.overseas.models.bean;

public class RecommendLabelTag {
    /**
     * 标签简介
     */
    private String description;

    /**
     * 标签图标链接下载地址
     */
    private String tag_icon;

    /**
     * 用户身份
     */
    private String user_identify;

    /**
     * 帖子数量
     */
    private int today_posts;

    /**
     * 标签编号
     */
    private int tag_id;

    /**
     * 标签名称
     */
    private String tag_name;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag_icon() {
        return tag_icon;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public String getUser_identify() {
        return user_identify;
    }

    public void setUser_identify(String user_identify) {
        this.user_identify = user_identify;
    }

    /**
     * today_posts is a primitive int, so a new instance reads 0 until it is set, rather than null.
     */
    public int getToday_posts() {
        return today_posts;
    }

    public void setToday_posts(int today_posts) {
        this.today_posts = today_posts;
    }

    /**
     * tag_id also defaults to 0 when it is never set, while the String fields default to null.
     */
    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
