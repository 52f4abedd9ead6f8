/*
 * Shows a small translucent dialog with an animated loading image and a message, falling back to a
 * default Chinese loading text when the message is empty. The constructor inflates the content
 * view, then has WindowDialog install it, then sizes the window to 80dp square with no dimming.
 * The animation runs only between calls to startAnimation and stopAnimation.
 */
package com.jalletix.baselibrary.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.resources.R;
import com.jalletix.baselibrary.utils.DensityUtil;

/**
 * 资源加载对话框
 */
public class LoadingDialog extends WindowDialog {

    private Context context;

    private View contentView;

    private ImageView loadingImage;

    private TextView messageText;

    private AnimationDrawable animation;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.DT_DIALOG_Translucent);
        this.context = context;

        // message must not be null, since isEmpty is called on it directly.
        if (message.isEmpty()) message = "加载中...";

        contentView = LayoutInflater.from(context).inflate(R.layout
                .dt_now_page_loading, null);

        loadingImage = (ImageView) contentView.findViewById(R.id
                .loding_img);

        messageText = (TextView) contentView
                .findViewById(R.id.content_tv);

        animation = (AnimationDrawable) context.getResources()
                .getDrawable(R.drawable.loading_drawable);

        loadingImage.setImageDrawable(animation);

        messageText.setText(message);

        // Must come after inflation: setupWindow pulls contentView through createContentView and
        // creates the layout params that setDimAmount and setSize write into below.
        super.setupWindow();

        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);

        setDimAmount(0f);

        int px = DensityUtil.dip2px(context, 80);
        setSize(px, px);
    }

    @Override
    protected View createContentView() {
        return contentView;
    }

    public void startAnimation() {
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    public void stopAnimation() {
        if (animation.isRunning()) {
            animation.stop();
        }
    }
}
