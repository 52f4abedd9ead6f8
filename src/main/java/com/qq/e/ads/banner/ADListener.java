package com.qq.e.ads.banner;

/**
 * 广告事件回调监听
 */
public interface ADListener 
{
}
