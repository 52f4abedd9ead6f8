/*
 * Shows the page given in the url extra inside a WebView, under a bar with a fixed title whose
 * back area closes the screen. The page is set up and loaded only when the type extra is 0 or
 * absent. createIntent builds an intent with only the url, so screens started through it always
 * take that path. Links tapped inside the page load in the same WebView.
 */
package com.jalletix.overseas.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gba.a.R;

public class SetWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.ll_bar_back)
    LinearLayout ll_bar_back;
    @Bind(R.id.ll_bar_more)
    LinearLayout ll_bar_more;
    @Bind(R.id.tv_title_bar)
    TextView tv_title;
    /**
     * Taken from the type extra, with 0 as the default; any other value leaves the WebView without
     * a page.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_web_view);
        ButterKnife.bind(this);
        ll_bar_back.setOnClickListener(this);
        tv_title.setText("Acme all-in-one emulator");
        Intent intent = getIntent();

        String url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            //加载html网页
            WebSettings settings = mWebView.getSettings();
            //启用JS
            settings.setJavaScriptEnabled(true);
            //设置缓存模式：不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //设置支持缩放
            settings.setSupportZoom(true);
            //加载网页
            mWebView.loadUrl(url);
            //解决页面跳转被要求使用浏览器打开
            mWebView.setWebViewClient(new WebViewClient() {
                //当有新连接打开时调用此方法
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //让WebView从新载入网页
                    view.loadUrl(url);
                    // Returning true tells the WebView the link has been handled, which the line
                    // above does by loading it in this view.
                    return true;
                }
            });
        }
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, SetWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bar_back:
                Log.e("TAG", "SS");
                finish();
                break;
        }
    }

    /**
     * Passes every key on to the default handling unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
