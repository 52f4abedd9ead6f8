/*
 * Per-session holder of the three DAOs, built from the config map that DaoMaster registered. Each
 * config is cloned before its identity scope is set up, so sessions keep separate entity caches
 * while sharing one database. registerDao links each entity class to its DAO for the base
 * session's generic entity calls, and clear empties all three caches at once.
 */
package com.jalletix.overseas.models.greendao.gen;

import com.jalletix.overseas.models.db.DotRequestTable;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.db.HandShankTable;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dotRequestTableDaoConfig;
    private final DaoConfig downLoadModelDaoConfig;
    private final DaoConfig handShankTableDaoConfig;

    private final DotRequestTableDao dotRequestTableDao;
    private final DownLoadModelDao downLoadModelDao;
    private final HandShankTableDao handShankTableDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the config held in DaoMaster's map;
        // without it every session would share one cache and reset it.
        dotRequestTableDaoConfig = daoConfigMap.get(DotRequestTableDao.class).clone();
        dotRequestTableDaoConfig.initIdentityScope(type);

        downLoadModelDaoConfig = daoConfigMap.get(DownLoadModelDao.class).clone();
        downLoadModelDaoConfig.initIdentityScope(type);

        handShankTableDaoConfig = daoConfigMap.get(HandShankTableDao.class).clone();
        handShankTableDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, because each DAO takes its
        // config's identity scope when constructed.
        dotRequestTableDao = new DotRequestTableDao(dotRequestTableDaoConfig, this);
        downLoadModelDao = new DownLoadModelDao(downLoadModelDaoConfig, this);
        handShankTableDao = new HandShankTableDao(handShankTableDaoConfig, this);

        registerDao(DotRequestTable.class, dotRequestTableDao);
        registerDao(DownLoadModel.class, downLoadModelDao);
        registerDao(HandShankTable.class, handShankTableDao);
    }

    /**
     * Only cached entities are dropped; database rows are untouched, and later loads build fresh
     * objects.
     */
    public void clear() {
        dotRequestTableDaoConfig.clearIdentityScope();
        downLoadModelDaoConfig.clearIdentityScope();
        handShankTableDaoConfig.clearIdentityScope();
    }

    public DotRequestTableDao getDotRequestTableDao() {
        return dotRequestTableDao;
    }

    public DownLoadModelDao getDownLoadModelDao() {
        return downLoadModelDao;
    }

    public HandShankTableDao getHandShankTableDao() {
        return handShankTableDao;
    }

}
