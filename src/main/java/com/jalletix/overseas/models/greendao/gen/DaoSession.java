package com.jalletix.overseas.models.greendao.gen;

import com.jalletix.overseas.models.db.DotRequestTable;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.db.HandShankTable;

import java.util.Map;

import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

public class DaoSession extends c_2 {

    private final a_2 dotRequestTableDaoConfig;
    private final a_2 downLoadModelDaoConfig;
    private final a_2 handShankTableDaoConfig;

    private final DotRequestTableDao dotRequestTableDao;
    private final DownLoadModelDao downLoadModelDao;
    private final HandShankTableDao handShankTableDao;

    /**
     * daoConfigMap must hold an entry for each of the three DAO classes. A missing key gives null
     * from get, and the constructor then fails with a NullPointerException.
     */
    public DaoSession(org.greenrobot.a.b.a_2 db, d type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        dotRequestTableDaoConfig = daoConfigMap.get(DotRequestTableDao.class).a();
        dotRequestTableDaoConfig.a(type);

        downLoadModelDaoConfig = daoConfigMap.get(DownLoadModelDao.class).a();
        downLoadModelDaoConfig.a(type);

        handShankTableDaoConfig = daoConfigMap.get(HandShankTableDao.class).a();
        handShankTableDaoConfig.a(type);

        dotRequestTableDao = new DotRequestTableDao(dotRequestTableDaoConfig, this);
        downLoadModelDao = new DownLoadModelDao(downLoadModelDaoConfig, this);
        handShankTableDao = new HandShankTableDao(handShankTableDaoConfig, this);

        registerDao(DotRequestTable.class, dotRequestTableDao);
        registerDao(DownLoadModel.class, downLoadModelDao);
        registerDao(HandShankTable.class, handShankTableDao);
    }

    /**
     * Covers the same three configs as the constructor; a config added there must also be added
     * here or clear will skip it.
     */
    public void clear() {
        dotRequestTableDaoConfig.c();
        downLoadModelDaoConfig.c();
        handShankTableDaoConfig.c();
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
