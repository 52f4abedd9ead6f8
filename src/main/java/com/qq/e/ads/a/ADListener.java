package com.qq.e.ads.a;

/**
 * 广告事件回调监听
 */
public interface ADListener 
{
}
