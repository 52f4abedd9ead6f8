/*
 * Base for dialogs that supply their view through createContentView. setupWindow installs that
 * view, keeps the window's layout params, turns on dimming behind the dialog, sets alpha and dim
 * levels and applies the window animation.
 */
package com.jalletix.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.library.resources.R;

/**
 * 自定义对话框父类
 */
public abstract class WindowDialog extends Dialog {

    private Window window;
    /**
     * Both fields stay null until setupWindow runs, so setSize and setDimAmount must only be
     * called after it.
     */
    private WindowManager.LayoutParams layoutParams;

    protected WindowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 子类必须实现此方法提供一个内容视图即{@link View}
     */
    protected abstract View createContentView();

    /**
     * 在创建好内容视图后调用
     */
    protected void setupWindow() {

        // setup window content view
        super.setContentView(createContentView());

        // get window
        window = getWindow();

        // get layout params
        layoutParams = window.getAttributes();

        super.setCanceledOnTouchOutside(true);

        // dim the content behind the dialog
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.alpha = 0.98765f;
        // Default dim level; subclasses can replace it with setDimAmount, as LoadingDialog does
        // with 0.
        layoutParams.dimAmount = 0.56789f;

        // set window animation
        window.setWindowAnimations(R.style.DT_DIALOG_ANIMATIONS);

    }

    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }

    public void setDimAmount(float dimAmount) {
        layoutParams.dimAmount = dimAmount;
    }

}
