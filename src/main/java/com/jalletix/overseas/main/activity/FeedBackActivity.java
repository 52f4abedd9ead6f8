/*
 * Shows a feedback web page and lets the page collect images from the user and get back their
 * uploaded URLs. The page calls JsBridge methods, which the WebView runs off the UI thread, so
 * each one posts its work to the handler. Picking images opens MyAlbumActivity; onActivityResult
 * stores the chosen paths and asks ImageCompressor for its state, and the answer reaches
 * compressListener. compressListener fills pendingPaths. uploadNextImage and uploadImage then send
 * those images one at a time and collect server URLs in uploadPaths. When the queue is empty, the
 * result goes to the page as JSON. FeedBackWebViewClient keeps url pointing at the last web page
 * loaded, and refresh reloads that page.
 */
package com.jalletix.overseas.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.LiveUploadData;
import com.jalletix.overseas.utils.ImageCompressor;
import com.jalletix.overseas.utils.JsonMapper;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.overseas.utils.NetWorkUtils;
import com.jalletix.overseas.utils.ToastUtils;
import com.jalletix.overseas.view.LJWebView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedBackActivity extends MyActivity {

    @Bind(R.id.webview)
    LJWebView webView;
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread where the lists and the web view are touched.
     */
    private Handler handler = new Handler();
    /**
     * Starts as the page built in onCreate and is then overwritten with every http, https or file
     * URL the web client sees.
     */
    private String url;
    /**
     * Only onReceivedError sets this, and nothing here clears it, so after one error
     * onPageFinished no longer unblocks network images.
     */
    private boolean pageLoadFailed = false;
    /**
     * Server URLs returned for the current batch, in upload order; chooseImages empties it before
     * a new pick.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Reassigned on every uploadNextImage call, so it only ever walks the head of pendingPaths.
     */
    Iterator<String> uploadIterator;
    private boolean uploading = false;
    /**
     * Compressed file paths still waiting to upload; each step removes the first entry before
     * sending it.
     */
    private List<String> pendingPaths = new ArrayList<>();
    /**
     * Original paths returned by the picker; they are the keys used to look up the compressor's
     * state and path maps.
     */
    List<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        rootBarLayout.setVisibility(View.GONE);

        // The start page picks its variant from the app_flag string resource, passed as the
        // emu_type query value.
        url = "http://feedback-api.example/game_feedback/index?emu_type=" + getResources().getString
                (R.string.app_flag);

        loadUrl(url);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url tracks the last loaded page, so refresh reloads the current page rather than
                // the start page.
                loadUrl(url);
            }
        });

    }

    /**
     * Applies the settings and installs a new client and a new JsBridge on every call, including
     * refresh. Does nothing if the web view was not bound.
     */
    private void loadUrl(String url) {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.setBarHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_dp_3));
            webView.setClickable(true);

            webView.setUseWideViewPort(true);
            webView.setSupportZoom(false);
            webView.setBuiltInZoomControls(false);
            webView.setJavaScriptEnabled(true);
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.setWebViewClient(new FeedBackWebViewClient(this));
            webView.addJsInterface(new JsBridge());
            webView.loadUrl(url);
        }
    }

    /**
     * Clears the previous batch first and passes an empty list as the preselection. Request code
     * 256 is the one onActivityResult checks.
     */
    public void chooseImages() {
        Intent intent = new Intent(this, MyAlbumActivity.class);
        Bundle bundle = new Bundle();
        uploadPaths.clear();
        selectedPaths.clear();
        bundle.putSerializable(MyAlbumActivity.KEY_SELECTED_IMAGES, (Serializable) selectedPaths);
        intent.putExtras(bundle);
        startActivityForResult(intent, 256);
    }

    /**
     * Methods the page's JavaScript can call. None touches the UI directly; each posts to the
     * handler.
     */
    public class JsBridge {

        @JavascriptInterface
        public void goBackUrl(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty message closes the screen; any other string is loaded as the next
                    // URL.
                    if ("".equals(message)) {
                        closeActivity();
                    } else {
                        webView.loadUrl(message);
                    }
                }
            });
        }

        @JavascriptInterface
        public void toastText(final String text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance(activity).showToastSystem(text);
                }
            });
        }

        @JavascriptInterface
        public void goChoiceUploadImage() {//选择上传图片
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chooseImages();
                }
            });
        }
    }

    /**
     * 下一张图片上传
     */
    private void uploadNextImage() {
        // Each call uploads at most one image. uploadImage's callback calls back here, which keeps
        // uploads in sequence. Example: pending [a, b]; a returns URL u and b fails, so
        // uploadPaths ends as [u] and the page gets code 1 with data [u]. If every image fails,
        // uploadPaths stays empty and the page gets code 0 with no data.
        uploadIterator = pendingPaths.iterator();
        if (uploadIterator != null && uploadIterator.hasNext()) {
            String image = uploadIterator.next();
            //移除待上传图片
            uploadIterator.remove();
            uploadImage(image);
        } else {
            LiveUploadData liveUploadData = new LiveUploadData();
            liveUploadData.setCode(1);
            if (uploadPaths.size() == 0) {
                liveUploadData.setCode(0);
            } else {
                try {
                    liveUploadData.setData(uploadPaths.toArray(new String[uploadPaths.size()]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String json = JsonMapper.getInstance().toJson(liveUploadData);//json序列化
            // The JSON is embedded inside a single-quoted JavaScript string literal passed to the
            // page's callback function.
            webView.loadUrl("javascript:papaChoiceAndUploadImg('" + json + "')");
            dismissLoading();
            uploading = false;
        }

    }

    /**
     * Uploads one compressed image to the feedback host, keeps the URL it answers and goes on
     * with the next image; a failed image is skipped.
     */
    private void uploadImage(String image) {
        File file = new File(image);
        // Sends a one-part multipart form field named file, using the file's own name and always
        // typed image/jpeg.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        HttpUtils.post("http://feedback-api.example/game_feedback/uploadImage", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                uploaded(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LiveUploadData result = null;
                try {
                    if (response.isSuccessful()) {
                        // Only a successful response is parsed. A read failure leaves result null,
                        // and so does a non-2xx status.
                        result = JsonMapper.getInstance().fromJson(response.body().string(),
                                JsonMapper.getInstance().createCollectionType(LiveUploadData.class));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The server's first data entry counts as the image URL, and only when the code is
                // 1 and data is non-empty. Any other outcome passes null, which skips the image
                // but continues the queue.
                uploaded(result != null && result.getCode() == 1 && result.getData() != null
                        && result.getData().length > 0 ? result.getData()[0] : null);
            }

            // Hops back to the UI thread before adding to uploadPaths and starting the next
            // upload, so the lists are never changed from the network thread.
            private void uploaded(final String imageUrl) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageUrl != null) {
                            uploadPaths.add(imageUrl);
                        }
                        uploadNextImage();
                    }
                });
            }
        });
    }


    /**
     * 关闭Web界面
     */
    private void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 256) {
            // With no extras in the result, getSelectedImages yields an empty list, so the
            // selection becomes empty.
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            selectedPaths.clear();
            selectedPaths.addAll(getSelectedImages(data));

            // The compressor's answer arrives through compressListener. The listener is registered
            // in onResume, which runs after onActivityResult when the picker returns.
            ImageCompressor.getInstance().pullCompressState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the page the screen is visible again each time the activity resumes.
        webView.loadUrl("javascript:papaActivityOnResume()");
        if (webView != null) {
            try {
                // Calls onResume on the inner view returned by getWebView through reflection. Any
                // failure is printed and resuming continues.
                webView.getWebView().getClass().getMethod("onResume").invoke(webView.getWebView(),
                        (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //add compress listener
        ImageCompressor.getInstance().addCompressListener(compressListener);
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            try {
                // Pause counterpart of the reflective onResume call; it runs before super.onPause.
                webView.getWebView().getClass().getMethod("onPause").invoke(webView.getWebView(),
                        (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Blanks the page and then unregisters the listener, so the shared compressor stops
        // calling into this finished activity.
        webView.loadUrl("");
        if (compressListener != null) {
            ImageCompressor.getInstance().removeCompressListener(compressListener);
        }
        super.onDestroy();
    }


    /**
     * Maps each selected path to its compressed path and keeps only those whose state is 1, in
     * selection order. Example: selected [a, b] with states {a:1, b:2} uploads only compressed a.
     * If compression is off or nothing was selected, uploadImages gets null and no result is sent
     * to the page.
     */
    private ImageCompressor.CompressListener compressListener = new ImageCompressor.CompressListener() {
        @Override
        public void onCompress(Boolean withCompressed, Map<String, String> compressedPathMapper,
                               Map<String, Integer> stateMapper) {
            if (!withCompressed || selectedPaths == null || selectedPaths.size() == 0) {
                uploadImages(null);
            } else {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    int state = stateMapper.get(path);
                    String compressPath = compressedPathMapper.get(path);
                    // only images whose state is 1 are kept
                    if (state == 1) {
                        paths.add(compressPath);
                    }
                }

                uploadImages(paths);
            }
        }

        // Null or empty input does nothing: no loading dialog and no JavaScript callback.
        private void uploadImages(List<String> paths) {
            if (paths != null && paths.size() > 0) {
                pendingPaths.clear();
                pendingPaths.addAll(paths);
                //show loading dialog
                showLoading("Uploading images");
                //upload
                uploadNextImage();
                uploading = true;
            }
        }
    };

    /**
     * Get selected images from intent
     */
    private List<String> getSelectedImages(Intent data) {
        // Reads the list the album screen stored under KEY_SELECTED_IMAGES; the cast is unchecked.
        if (data != null && data.getExtras() != null) {
            return (List<String>) data.getExtras().get(MyAlbumActivity.KEY_SELECTED_IMAGES);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The title extra set here is read back in bindClicks to label the screen.
     */
    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        // Without the extra, as when started through an intent not built by newIntent, the title
        // text is null.
        setTitleText(getIntent().getStringExtra("title"));
    }

    /**
     * Decides how navigations are handled and records each web URL into the activity's url.
     */
    private class FeedBackWebViewClient extends WebViewClient {

        public FeedBackWebViewClient(Context context) {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView pView, String url) {
            boolean result = true;
            if (!NetWorkUtils.isNetworkConnected(activity)) {
                Toast.makeText(FeedBackActivity.this, "network", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("weixin:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                FeedBackActivity.this.url = url;
                // Web and file URLs are recorded for refresh and left to the default WebViewClient
                // decision.
                result = super.shouldOverrideUrlLoading(pView, url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                FeedBackActivity.this.url = url;

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                FeedBackActivity.this.url = url;
            }

            // Network images are re-enabled only when the current url is not that data URL and no
            // load error has been seen.
            if (!FeedBackActivity.this.url.equals("data:text/html,chromewebdata") && !pageLoadFailed) {
                view.getSettings().setBlockNetworkImage(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            FeedBackActivity.this.pageLoadFailed = true;
            // After an error, the page is replaced with an empty HTML document, so the WebView's
            // own error page is not shown.
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
    }
}
