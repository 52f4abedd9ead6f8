/*
 * Listener type for interstitial ad events; it declares no methods.
 */
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {
}
