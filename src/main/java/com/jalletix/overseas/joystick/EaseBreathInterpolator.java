/*
 * Maps animation progress to a breath curve: a sine rise from 0 to 1 over the first third, then a
 * squared sine fall back to 0. For example, input 0 gives 0, 0.333 gives about 1, and 1 gives 0.
 */
package com.jalletix.overseas.joystick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class EaseBreathInterpolator implements Interpolator {
    public EaseBreathInterpolator() {
    }

    public EaseBreathInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {
        if (input < 0.333) {
            // 上升过程
            double x = 3 * input * Math.PI;
            return (float) (Math.sin(x - Math.PI / 2) * 0.5 + 0.5f);
        } else {
            // 下降过程
            double x = Math.PI - 3 * Math.PI * 0.5 * input;
            return (float) Math.pow((Math.sin(x) * 0.5 + 0.5f), 2);
        }
    }
}
