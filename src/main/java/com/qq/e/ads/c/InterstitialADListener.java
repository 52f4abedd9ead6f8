package com.qq.e.ads.c;

/**
 * Declares no callbacks; the adapter implements it.
 */
public interface InterstitialADListener {
}
