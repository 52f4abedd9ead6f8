package com.qq.e.ads.c;

/**
 * Empty abstract adapter, so InterstitialADInfo can pass an anonymous instance.
 */
public abstract class InterstitialADListenerAdapter implements
    InterstitialADListener {
}
