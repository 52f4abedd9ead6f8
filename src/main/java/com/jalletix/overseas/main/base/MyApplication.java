/*
 * Sets up the whole app: onCreate derives the storage root from the package name, opens the
 * greenDAO database named after it, caches its DAOs and attaches one TaskManager listener that
 * turns download callbacks into DownloadResultEvent posts. The init calls must run in their order,
 * since each uses fields set by the one before. Other classes reach the root path and DAOs through
 * the static instance.
 */
package com.jalletix.overseas.main.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.calrarex.arcapp.AppConfig;
import com.jalletix.baselibrary.base.BaseApplication;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.baselibrary.utils.DeviceUtils;
import com.jalletix.baselibrary.utils.FileUtils;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.models.greendao.gen.DaoMaster;
import com.jalletix.overseas.models.greendao.gen.DaoSession;
import com.jalletix.overseas.models.greendao.gen.DotRequestTableDao;
import com.jalletix.overseas.models.greendao.gen.DownLoadModelDao;
import com.jalletix.overseas.tools.DownloadManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Application singleton. instance is set at the start of onCreate, so getInstance returns null
 * before that.
 */
public class MyApplication extends BaseApplication {

    private String dbName;
    private String appRootPath;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private DownLoadModelDao downLoadModelDao;
    private DotRequestTableDao dotRequestTableDao;
    private TaskManager downloadController;

    private String primaryCode = "111111";
    private String secondaryCode = "222222";

    private static MyApplication instance = null;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls because initAppPaths and initDatabase pass instance as their
        // context.
        instance = this;
        Fresco.initialize(this);
        // Must come before initDatabase, which names the database after dbName; initDaos in turn
        // needs the session that initDatabase creates.
        initAppPaths();
        initDatabase();
        initDaos();
        initDownloadCallbacks();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files on platforms without native multidex
        // support, and runs here so those classes can be reached before onCreate.
        MultiDex.install(this);
    }


    private void initDownloadCallbacks() {
        downloadController = TaskManager.getInstance();
        // One listener for the whole process: every callback except onSizeReceived posts an event
        // with its own status code, and MyActivity.onUserEvent saves that status on the main
        // thread.
        downloadController.addListener(new TaskManager.Listener() {
            @Override
            public void onSubmitted(String url, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(2, url));
            }

            @Override
            public void onSizeReceived(String url, long size) {
                // The total size is written straight to DownloadManager instead of going through
                // EventBus.
                DownloadManager.getInstance().updataDownloadTotalSize(url, size);
            }

            @Override
            public void onProgress(String url, int total, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(5, url, total, saveDir));
            }

            @Override
            public void onUnzipped(String url, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(1, url, saveDir));
            }

            @Override
            public void onDownloadFailed(String url, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(4, url, saveDir));
            }

            @Override
            public void onUnzipStarted(String url, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(6, url, saveDir));
            }

            @Override
            public void onCodeFailed(String saveDir, int total, String errorMessage) {

                EventBus.getDefault().post(new DownloadResultEvent(7, saveDir, total, errorMessage));
            }

            @Override
            public void onUnzipFailed(String url, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(8, url, saveDir));
            }

            @Override
            public void onDownloadPaused(String url, String saveDir) {
                EventBus.getDefault().post(new DownloadResultEvent(3, url, saveDir));
            }
        });

    }

    /**
     * 初始化文件目录
     */
    private void initAppPaths() {
        // dbName is the last segment of the package name, so a.b.c gives c, and the root path
        // becomes FileUtils.rootDir + c + /.
        dbName = DeviceUtils.getPackageName(instance).substring(DeviceUtils.getPackageName(instance).lastIndexOf(".") + 1);
        appRootPath = FileUtils.rootDir + dbName + "/";
        // The emulator library's AppConfig paths point at the same root.
        AppConfig.PRIVATE_PATH = appRootPath;
        AppConfig.APP_PATH = appRootPath;
        File file = new File(FileUtils.rootDir, dbName);

        LogUtils.log("tbl>>>appRootPath:" + appRootPath);
        LogUtils.log("tbl>>>file.exists():" + file.exists());
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            LogUtils.log("tbl>>>file.mkdirs():" + ret);
            // If the folder cannot be created, FileUtils.init is called and the whole derivation
            // runs again, recomputing dbName and appRootPath from FileUtils.rootDir.
            if (!ret) {
                FileUtils.init(instance);
                initAppPaths();
            }

        }
    }

    /**
     * 初始化DAO
     */
    private void initDaos() {
        downLoadModelDao = daoSession.getDownLoadModelDao();
        dotRequestTableDao = daoSession.getDotRequestTableDao();
    }

    /**
     * 初始化数据库，默认使用DEV模式
     */
    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version rises,
        // so stored downloads and usage rows are lost on such an upgrade.
        devOpenHelper = new DaoMaster.DevOpenHelper(instance, dbName, null);

        database = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    private DaoMaster.DevOpenHelper devOpenHelper;

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DownLoadModelDao getDownLoadModelDao() {
        return downLoadModelDao;
    }

    public DotRequestTableDao getDotRequestTableDao() {
        return dotRequestTableDao;
    }

    public String getAppRootPath() {
        return appRootPath;
    }

    @Override
    public String getGameDirectory() {
        return appRootPath;
    }

    public String getDbName() {
        return dbName;
    }
}
