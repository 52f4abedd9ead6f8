/*
 * Shows a settings screen with a version label and two tappable rows, whose title comes from the
 * extra that createIntent puts on the launching intent. Tapping the check-version row sends the
 * app flag and the installed version code to a remote update endpoint. The reply is parsed into
 * updateBean, and its code picks the outcome: "200" opens an update dialog through runOnUiThread,
 * and "300" sends a message to updateHandler, which shows a toast. The dialog's update button
 * later reads the download link from the same updateBean.
 */
package com.jalletix.overseas.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.JavaType;
import com.gba.a.R;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.UpdateBean;
import com.jalletix.overseas.utils.JsonMapper;

import java.io.IOException;
import java.util.HashMap;

public class MoreSettingActivity extends MyActivity {
    @Bind(R.id.papaVer)
    TextView papaVer;
    /**
     * Written by the network callback and read later by the dialog's update button, and it stays
     * null until a check response has been parsed.
     */
    UpdateBean updateBean;

    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(MoreSettingActivity.this, "It's the latest version", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        ButterKnife.bind(this);
    }

    /**
     * Returns the intent for starting this screen, and bindClicks reads the title extra back from
     * it.
     */
    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, MoreSettingActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        // The title is taken from the launching intent's extra, and getStringExtra returns null
        // when the intent carries no title.
        setTitleText(getIntent().getStringExtra("title"));
    }

    @OnClick({R.id.checkVerLayout, R.id.shareLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkVerLayout:
                checkForUpdate();
                break;
            case R.id.shareLayout:
                break;
        }
    }


    /**
     * 获取版本更新信息
     **/
    private void checkForUpdate() {
        try {
            HashMap<String, String> params = new HashMap<>();
            String type = getResources().getString(R.string.Home_Title).replace(" ", "");
            params.put("type", type);
            // getPackageInfo can throw NameNotFoundException, which the outer catch handles; that
            // catch covers only code run while building the request, not the callback.
            String versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Spaces are removed before the flag goes into the query, so a flag of "A B" is sent
            // as "AB".
            String appFlag = getResources().getString(R.string.app_flag).replace(" ", "");
            HttpUtils.get("https://update.example/forum/checkupdate?type="
                    + appFlag + "&version=" + versionCode, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.e("getUpdateInformation:", "onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body in one pass, and the body cannot be read a
                    // second time.
                    String body = response.body().string();
                    if (body != null) {
                        updateBean = new UpdateBean();
                        JavaType jt = JsonMapper.getInstance().createCollectionType(UpdateBean.class);
                        updateBean = JsonMapper.getInstance().fromJson(body, jt);
                        Log.e("TAG", updateBean.toString());
                        //是否更新  code  200 是更新  300 无更新
                        String code = updateBean.getData().getCode();

                        if (code.equals("200")) {
                            // The dialog is opened from the callback, so showUpdateDialog moves
                            // the work to the UI thread itself.
                            showUpdateDialog();
                        } else if (code.equals("300")) {
                            // The toast is routed through updateHandler so it is shown on the main
                            // thread, not on the callback's thread.
                            Message msg = new Message();
                            msg.what = 1;
                            updateHandler.sendMessage(msg);
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showUpdateDialog() {
        // The dialog must be built and shown on the UI thread, while this method is called from
        // the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreSettingActivity.this);
                builder.setTitle("Update tip");
                builder.setMessage("Whether to update ?");
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = updateBean.getData().getLink();
                        String scheme = url.substring(0, url.indexOf(":"));
                        // Only schemes containing "http" open the link, and any other scheme makes
                        // the tap do nothing.
                        if (scheme.indexOf("https") != -1 || scheme.indexOf("http") != -1) {
                            Intent intent = new Intent();
                            // ACTION_VIEW with the link as data lets the system choose an app,
                            // such as a browser, to open the download page.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(updateBean.getData().getLink());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                });
                builder.create().show();
            }
        });
    }

}
