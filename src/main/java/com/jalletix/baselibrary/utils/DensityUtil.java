/*
 * Scales dp by the screen density and rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 +
 * 0.5, truncated to 8.
 */
package com.jalletix.baselibrary.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
