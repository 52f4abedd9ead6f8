/*
 * Holds two lists of BannerBean, top_banner_ad and fast_entrance_ad. Each list is read and
 * replaced whole through its getter and setter.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

public class HandShankAdBean {
    private List<BannerBean> top_banner_ad;//首页banner

    public List<BannerBean> getTop_banner_ad() {
        return top_banner_ad;
    }

    public void setTop_banner_ad(List<BannerBean> top_banner_ad) {
        this.top_banner_ad = top_banner_ad;
    }

    public List<BannerBean> getFast_entrance_ad() {
        return fast_entrance_ad;
    }

    public void setFast_entrance_ad(List<BannerBean> fast_entrance_ad) {
        this.fast_entrance_ad = fast_entrance_ad;
    }

    private List<BannerBean> fast_entrance_ad;//广告入口

    /**
     * Declares no fields, so each list element carries no data.
     */
    public static class BannerBean {
    }
}
