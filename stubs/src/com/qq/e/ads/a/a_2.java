// Stand-in for the ad SDK's banner size (com.qq.e.ads.a.a_2): the one size the code asks for.
package com.qq.e.ads.a;

public enum a_2 {
    BANNER
}
