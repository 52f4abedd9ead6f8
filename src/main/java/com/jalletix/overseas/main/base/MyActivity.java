/*
 * Base screen that wraps each subclass layout in a shared title bar, tracks downloads, starts
 * downloads and launches games in the emulator screen. onCreate installs the frame layout and
 * registers the activity with both the TaskManager and EventBus, and onDestroy undoes both.
 * Download news arrives two ways: directly as TaskManager.Listener callbacks, whose toasts show
 * only when this activity is in front, and as DownloadResultEvent posts from the application,
 * which onUserEvent saves to DownloadManager. launchGame and, on the main screen, onCreate also
 * save usage rows through DotRequestManager, and on the main screen back must be pressed twice
 * within two seconds to quit.
 */
package com.jalletix.overseas.main.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gba.a.R;
import com.calrarex.arc.EmuActivity;
import com.jalletix.baselibrary.base.BaseAppCompatActivity;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.baselibrary.utils.DeviceUtils;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.overseas.dot.DotRequestManager;
import com.jalletix.overseas.dot.DotService;
import com.jalletix.overseas.main.activity.MainActivity;
import com.jalletix.overseas.models.db.DotRequestTable;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.tools.DownloadManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyActivity extends BaseAppCompatActivity implements TaskManager.Listener {

    protected RelativeLayout rootBarLayout;
    private RelativeLayout titleBar;
    private ImageView titleIcon;
    protected LinearLayout backLayout;
    private ImageView backIcon;
    private ImageView baseLine;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;
    private RelativeLayout rightBar;
    private LinearLayout contentLayout;

    protected Activity activity;

    protected Context context;
    /**
     * Static, so the armed state of the double back press is shared by every instance and lasts
     * until the timer clears it.
     */
    private static Boolean isExit = false;
    private Display display;
    protected TaskManager downloadController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly so the frame layout is installed without going through the
        // override below, which expects this frame to exist already.
        super.setContentView(R.layout.activity_mybase);
        activity = this;
        context = this;
        display = getWindowManager().getDefaultDisplay();
        downloadController = TaskManager.getInstance();
        // Every live instance is a listener, which is why the result callbacks below check
        // isTopActivity before showing a toast.
        downloadController.addListener(this);
        // EventBus registration needs at least one @Subscribe method, and onUserEvent provides it.
        EventBus.getDefault().register(context);

        // Only the main screen saves a startClient row, so opening other screens adds none.
        if (activity instanceof MainActivity) {
            DotRequestTable startTable = new DotRequestTable(null,
                    DeviceUtils.getDeviceId(context),
                    DeviceUtils.getDeviceModel(),
                    "", context.getResources().getString(R.string.app_name), DeviceUtils.getAppVersion(context),
                    "", System.currentTimeMillis(), false, 0, "startClient");
            DotRequestManager.getInstance().save(startTable);
        }
    }

    @Override
    public void setContentView(int resource) {

        rootBarLayout = (RelativeLayout) findViewById(R.id.root_bar_rl);
        titleBar = (RelativeLayout) findViewById(R.id.bar_title_rl);
        titleText = (TextView) findViewById(R.id.bar_title_tx);
        titleIcon = (ImageView) findViewById(R.id.bar_title_iv);
        backLayout = (LinearLayout) findViewById(R.id.bar_back_ll);
        // The shared back area closes the current screen.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyActivity.this.finish();
            }
        });
        backIcon = (ImageView) findViewById(R.id.bar_back_iv);
        baseLine = (ImageView) findViewById(R.id.base_line_iv);
        rightText = (TextView) findViewById(R.id.bar_right_tx);
        rightIcon = (ImageView) findViewById(R.id.bar_right_iv);
        rightBar = (RelativeLayout) findViewById(R.id.bar_right_rl);
        contentLayout = (LinearLayout) findViewById(R.id.root_content_ll);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the match-parent layout params are set by hand before the
        // view is added.
        final View view = layoutInflater.inflate(resource, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onDestroy() {
        // Both registrations are dropped before the superclass teardown, so a destroyed screen no
        // longer receives download callbacks or events.
        downloadController.removeListener(this);
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    protected LinearLayout getBackLayout() {
        return backLayout;
    }

    protected void hideTopBar() {
        // rootBarLayout is set only once setContentView(int) has run; before that the call does
        // nothing.
        if (rootBarLayout != null) {
            rootBarLayout.setVisibility(View.GONE);
            baseLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the text title and hides the icon title; the view is returned so callers can style it
     * further.
     */
    public TextView setTitleText(String text) {
        titleText.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.GONE);
        titleText.setText(text);
        return titleText;
    }

    /**
     * Same as setTitleText, but reads the string from a resource id.
     */
    public TextView setTitleRes(int id) {
        titleText.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.GONE);
        titleText.setText(getResources().getString(id));
        return titleText;
    }

    /**
     * Shows the right icon in place of the right text and returns it so callers can attach a click
     * handler.
     */
    protected ImageView setRightIcon(int resId) {
        rightIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightIcon.setImageResource(resId);
        return rightIcon;
    }

    /**
     * Builds a DownLoadModel for the URL, stores it and submits a download task; if
     * DownloadManager already knows that URL, nothing happens.
     */
    public void startDownload(String gameName, String gameDownloadUrl, String downloadKey, String gameId, String gameIconUrl, String gameVersion) {
        String downloadDir = MyApplication.getInstance().getAppRootPath();

        // The zip name is the text after the last slash, cut at the first underscore: a URL ending
        // in /abc_123.zip gives abc.zip, while /abc.zip is kept as is. With no slash, lastIndexOf
        // gives -1 and the whole URL is used.
        String zipName = gameDownloadUrl.substring(gameDownloadUrl.lastIndexOf("/") + 1);
        if (zipName.contains("_")) {
            zipName = zipName.substring(0, zipName.indexOf("_")) + ".zip";
        }
        LogUtils.log("tbl>>>>>>>>filedir:" + downloadDir + ", zipName:" + zipName);

        // The unzip folder is the root plus the zip name without .zip, for example root + abc, and
        // the archive itself is saved as root + abc.zip.
        DownLoadModel temp = new DownLoadModel(gameDownloadUrl, downloadKey, downloadDir,
                downloadDir + zipName.replace(".zip", ""), downloadDir + zipName, 0, gameIconUrl, 0, 0, 0,
                gameName, zipName, gameId, "0", System.currentTimeMillis(), gameVersion);

        DownloadManager downloadManager = DownloadManager.getInstance();
        // The URL is the duplicate key, so repeated taps on the same game submit only one task.
        if (!downloadManager.isExist(temp.getDownloadUrl())) {
            downloadManager.insertDownload(temp);
            try {
                LogUtils.log("tbl>>>>>>>>temp.getDownloadUrl():" + temp.getDownloadUrl());
                LogUtils.log("tbl>>>>>>>>temp.getGameZipName():" + temp.getGameZipName());
                LogUtils.log("tbl>>>>>>>>temp.getDownloadDir():" + temp.getDownloadDir());
                LogUtils.log("tbl>>>>>>>>temp.getGameName():" + temp.getGameName());
                downloadController.submit(new DownloadTask(temp.getDownloadUrl(), temp
                        .getGameZipName(), temp.getDownloadDir(), temp.getGameName()));
            } catch (Exception e) {
                // A failing submit is reported only as a toast showing the exception message.
                showShortToast(e.getMessage());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DownloadResultEvent e) {
        LogUtils.log(">>>tbl:" + e.speed);
        // Every live MyActivity receives this event and writes the same status, so it is saved
        // whichever screen is in front, the emulator's too.
        DownloadManager.getInstance().updataDownload(e.url, e.status,
                e.speed);
    }

    /**
     * Starts the emulator screen on the UI thread and, separately, saves a gameStart row if a
     * download record exists for the URL.
     */
    public void launchGame(final String downloadUrl, final String romPath) {

        File romFile = new File(romPath);
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so off that thread the gameStart row below may be saved before the emulator
        // screen starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stamps the download record with the current time before the game starts.
                DownloadManager.getInstance().updataDownload(downloadUrl, System.currentTimeMillis());

                String userID = "2000";
                String gameID = "509474702";
                String version = "2";
                String roomID = 10000 + "";
                String serverIP = "203.0.113.1";
                String serverPort = 5369 + "";
                String porder = "0";
                String startMode = "0";
                // The parameters are joined into a JSON string by hand: romPath is inserted as is,
                // and startMode and porder are written as bare numbers, not quoted strings.
                String orderParam = "{" +
                        "\"romPath\":\"" + romPath + "\"" +
                        ",\"startMode\":" + startMode +
                        ",\"userID\":\"" + userID + "\"" +
                        ",\"gameID\":\"" + gameID + "\"" +
                        ",\"version\":\"" + version + "\"" +
                        ",\"roomID\":\"" + roomID + "\"" +
                        ",\"serverIP\":\"" + serverIP + "\"" +
                        ",\"serverPort\":\"" + serverPort + "\"" +
                        ",\"porder\":" + porder
                        + "}";

                Intent localIntent = new Intent(context,
                        EmuActivity.class);
                // The emulator screen receives romPath twice, as its own extra and inside
                // jsonData.
                localIntent.putExtra("romPath", romPath);
                localIntent.putExtra("jsonData", orderParam);
                startActivity(localIntent);
            }
        });

        DownLoadModel temp = DownloadManager.getInstance().getDownloadByUrl(downloadUrl);
        // Without a stored record there is no game id, so no usage row is written.
        if (temp != null) {
            String gameId = temp.getGameId();
            String appversion = DeviceUtils.getAppVersion(context);
            String deviceNumber = DeviceUtils.getDeviceId(context);
            String markId = "";
            String channel = context.getResources().getString(R.string.app_name);
            String model = DeviceUtils.getDeviceModel();
            long timestamp = System.currentTimeMillis();
            boolean uploaded = false;
            int uploadNum = 0;
            String eventId = "gameStart";

            DotRequestTable table = new DotRequestTable(null, deviceNumber, model, markId, channel, appversion, gameId, timestamp, uploaded, uploadNum, eventId);
            DotRequestManager.getInstance().save(table);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the main screen takes over the back key; every other screen falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity instanceof MainActivity) {
                exitOnSecondBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // First back press arms the exit for two seconds, the second one exits
    private void exitOnSecondBack() {
        // A press while armed exits; otherwise the press arms the exit, shows a toast and
        // schedules a timer that disarms it after 2000 ms, creating a new Timer thread for each
        // arming press.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "One more exit program", Toast.LENGTH_SHORT).show();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            new Timer().schedule(task, 2000L);
        } else {
            // DotService is stopped before exitApp and System.exit(0) end the process.
            Intent dotService = new Intent(context, DotService.class);
            stopService(dotService);

            exitApp();
            System.exit(0);
        }
    }

    public int getScreenWidth() {
        // Width in pixels of the default display captured in onCreate.
        return display.getWidth();
    }

    @Override
    public void onSubmitted(String url, String saveDir) {
        // Shows the toast only from the activity in front, since every live instance gets the same
        // callback.
        if (isTopActivity()) {
            showShortToast(getResources().getString(R.string.download_start_str) + "\"" + saveDir + "\"");
        }
    }

    @Override
    public void onSizeReceived(String url, long size) {

    }

    @Override
    public void onProgress(String url, int total, String saveDir) {
        // Unlike the toasts, this progress write is not gated, so every live instance writes the
        // same value.
        DownloadManager.getInstance().updataProDownload(url, total);
    }

    @Override
    public void onUnzipped(String url, String saveDir) {
        if (isTopActivity()) {
            showShortToast("\"" + saveDir + "\"" + getResources().getString(R.string.download_su_str));
        }
    }

    @Override
    public void onDownloadFailed(String url, String saveDir) {
        if (isTopActivity()) {
            showShortToast("\"" + saveDir + "\"" + getResources().getString(R.string.download_fail_str));
        }
    }

    @Override
    public void onUnzipStarted(String url, String saveDir) {

    }

    @Override
    public void onCodeFailed(String saveDir, int total, String errorMessage) {

    }

    @Override
    public void onUnzipFailed(String url, String saveDir) {
        if (isTopActivity()) {
            showShortToast("\"" + saveDir + "\"" + getResources().getString(R.string.zip_fail_str));
        }
    }

    @Override
    public void onDownloadPaused(String url, String saveDir) {
        if (isTopActivity()) {
            showShortToast(saveDir + getResources().getString(R.string.download_stop_str));
        }
    }

    protected boolean isTopActivity() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Matches by substring: getLocalClassName drops the application package, so with package p
        // and class p.ui.Home the local name ui.Home is found inside the top class name p.ui.Home.
        // getRunningTasks(1) must return at least one task for get(0) to succeed.
        return am.getRunningTasks(1).get(0).topActivity.getClassName().contains(activity.getLocalClassName());
    }

}
