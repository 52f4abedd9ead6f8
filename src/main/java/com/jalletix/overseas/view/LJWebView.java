/*
 * Wraps a WebView created in code and exposes a few of its settings; the WebChromeClient set in
 * the constructor drives the progress bar from page progress, so the bar shows from each new load
 * until it reaches 100. Callers use setWebViewClient for navigation; replacing the chrome client
 * through getWebView would stop the bar from updating.
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top edge; the bar follows the page progress and
 * hides when the page has loaded.
 */
public class LJWebView extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Matches WebChromeClient progress, which runs from 0 to 100.
        progressBar.setMax(100);
        // Added after the WebView, so the frame draws the bar on top of the page.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setBarHeight(int height) {
        // The layout params exist because the constructor added the bar with them; requestLayout
        // applies the new height.
        progressBar.getLayoutParams().height = height;
        progressBar.requestLayout();
    }

    public void setUseWideViewPort(boolean use) {
        webView.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        webView.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * The page reaches the object as window.<simple class name>, e.g. window.JsBridge.
     */
    public void addJsInterface(Object jsInterface) {
        // The JavaScript name follows the class's simple name, so renaming the class changes what
        // pages must call.
        webView.addJavascriptInterface(jsInterface, jsInterface.getClass().getSimpleName());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
