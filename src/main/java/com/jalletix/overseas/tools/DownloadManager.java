/*
 * Wraps the app's DownLoadModelDao as a lazily created singleton, with rows keyed by download URL.
 * Every update method loads the row by URL, changes one or two fields and writes it back. When no
 * row exists it silently does nothing, so a row must be inserted before it can be updated. Queries
 * split rows into status 1 (unzipped) and the rest, and getDownloadByType filters in memory after
 * loading all rows, most recently opened first.
 */
package com.jalletix.overseas.tools;

import com.jalletix.overseas.common.TabTypeInterface;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.greendao.gen.DownLoadModelDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored games, one row per download URL. Status codes: 0 none, 1 unzipped (launchable),
 * 2 submitted, 3 paused, 4 failed, 5 downloading, 6 downloaded, 7 unzipping, 8 unzip failed.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Fetches the DAO from the application on every call rather than caching it, so the manager
     * holds no database state of its own.
     */
    private DownLoadModelDao dao() {
        return MyApplication.getInstance().getDownLoadModelDao();
    }

    public boolean isExist(String url) {
        return getDownloadByUrl(url) != null;
    }

    public void insertDownload(DownLoadModel model) {
        // insertOrReplace means inserting a URL that already has a row overwrites that row instead
        // of adding a second one.
        dao().insertOrReplace(model);
    }

    /**
     * The row of this URL, null when there is none.
     */
    public DownLoadModel getDownloadByUrl(String url) {
        // load looks up by primary key, which here is the URL.
        return dao().load(url);
    }

    /**
     * Sets status and the speed text in one write, e.g. (url, 5, speed) marks the row as
     * downloading and stores that speed string.
     */
    public void updataDownload(String url, int status, String speed) {
        DownLoadModel model = getDownloadByUrl(url);
        if (model != null) {
            model.setStatus(status);
            model.setSpeed(speed);
            dao().update(model);
        }
    }

    /**
     * Records when the game was last opened.
     */
    public void updataDownload(String url, long openTime) {
        DownLoadModel model = getDownloadByUrl(url);
        if (model != null) {
            model.setOpenRecentTime(openTime);
            dao().update(model);
        }
    }

    public void updataDownload(String url, int status) {
        DownLoadModel model = getDownloadByUrl(url);
        if (model != null) {
            model.setStatus(status);
            dao().update(model);
        }
    }

    public void updataDownload(List<DownLoadModel> models) {
        // Writes all the given models in one transaction.
        dao().updateInTx(models);
    }

    public void updataProDownload(String url, int progress) {
        DownLoadModel model = getDownloadByUrl(url);
        if (model != null) {
            model.setProgress(progress);
            dao().update(model);
        }
    }

    public void updataDownloadTotalSize(String url, long totalSize) {
        DownLoadModel model = getDownloadByUrl(url);
        if (model != null) {
            model.setTotalSize(totalSize);
            dao().update(model);
        }
    }

    /**
     * Rows not yet unzipped (any status but 1).
     */
    public List<DownLoadModel> getnotFinishDownload() {
        return dao().queryBuilder().where(DownLoadModelDao.Properties.Status.notEq(1)).list();
    }

    /**
     * Rows unzipped and launchable (status 1).
     */
    public List<DownLoadModel> getAllFinishDownload() {
        return dao().queryBuilder().where(DownLoadModelDao.Properties.Status.eq(1)).list();
    }

    /**
     * True while any download is unfinished.
     */
    public boolean getAllNotFinishDownload() {
        // Uses count() instead of loading rows, so it stays cheap when many downloads are stored.
        return dao().queryBuilder().where(DownLoadModelDao.Properties.Status.notEq(1)).count() > 0;
    }

    /**
     * The status of this URL's row, -2 when there is none.
     */
    public int getDownloadTaskStatus(String url) {
        DownLoadModel model = getDownloadByUrl(url);
        // -2 can't collide with a stored status, since stored codes run from 0 to 8.
        return model == null ? -2 : model.getStatus();
    }

    public void deleteDownload(String url) {
        dao().deleteByKey(url);
    }

    public void deleteAllFinishDownload() {
        // Loads the status 1 rows first, then deletes exactly those in one transaction; unfinished
        // rows are kept.
        dao().deleteInTx(getAllFinishDownload());
    }

    /**
     * My games by tab: 0 all, -1 imported ROMs, otherwise the games whose typeStr (a comma list of
     * type ids) holds the id. Most recently opened first.
     */
    public List<DownLoadModel> getDownloadByType(int type) {
        // Loads every row once, ordered by OpenRecentTime descending; the filtering below keeps
        // that order.
        List<DownLoadModel> all = dao().queryBuilder().orderDesc(DownLoadModelDao.Properties.OpenRecentTime).list();
        if (type == TabTypeInterface.TYPE_ALL) {
            return all;
        }
        List<DownLoadModel> result = new ArrayList<>();
        for (DownLoadModel model : all) {
            // For TYPE_LOCAL only the row's type is checked. For other tabs, typeStr is split on
            // commas and matched as whole ids, so typeStr "3,12" matches tabs 3 and 12 but not 1
            // or 2, and "3, 12" does not match 12 because of the space. A null typeStr never
            // matches.
            if (type == TabTypeInterface.TYPE_LOCAL ? model.getType() == TabTypeInterface.TYPE_LOCAL
                    : model.getTypeStr() != null && Arrays.asList(model.getTypeStr().split(",")).contains(String.valueOf(type))) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Games whose name contains the key.
     */
    public List<DownLoadModel> searchDownloadByKey(String key) {
        // The key is wrapped in % wildcards for a substring match, so a % or _ inside the key also
        // acts as a wildcard.
        return dao().queryBuilder().where(DownLoadModelDao.Properties.GameName.like("%" + key + "%")).list();
    }
}
