/*
 * Abstract interstitial listener base, subclassed anonymously when InterstitialADInfo creates its
 * ad.
 */
package com.qq.e.ads.interstitial;

public abstract class InterstitialADListenerAdapter implements
    InterstitialADListener {
}
