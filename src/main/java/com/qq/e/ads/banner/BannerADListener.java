/*
 * Abstract listener for banner ad events, with no methods of its own.
 */
package com.qq.e.ads.banner;

public abstract class BannerADListener implements ADListener 
{
}
