/*
 * Thin Dialog subclass that only passes the theme on to Dialog; content and button handling come
 * from the caller.
 */
package com.jalletix.overseas.tools;

import android.app.Dialog;
import android.content.Context;

/**
 * Confirm dialog whose look comes from the theme it is given (R.style.MyDialog); callers set the
 * content view (bind_dialog) and wire its buttons.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }
}
