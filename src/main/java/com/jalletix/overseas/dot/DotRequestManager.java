/*
 * Wraps the greenDAO DAO for stored event rows behind a lazily created singleton, and saving a row
 * also posts a DotEvent on the default EventBus, which DotService handles by starting an upload.
 * The DAO is taken from MyApplication on the first getInstance call, so the application object
 * must exist by then.
 */
package com.jalletix.overseas.dot;

import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.DotRequestTable;
import com.jalletix.overseas.models.event.DotEvent;
import com.jalletix.overseas.models.greendao.gen.DotRequestTableDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DotRequestManager {

    private DotRequestTableDao mDao;

    private static DotRequestManager instance;

    private DotRequestManager(){
        mDao= MyApplication.getInstance().getDotRequestTableDao();
    }

    public static DotRequestManager getInstance(){
        if (instance==null){
            instance=new DotRequestManager();
        }
        return instance;
    }

    public List<DotRequestTable> loadAll(){
        return mDao.queryBuilder().list();
    }

    public void save(DotRequestTable dotRequestTable){
        if (dotRequestTable!=null){
            // insertOrReplace overwrites any row with the same key, so saving an existing row
            // updates it instead of adding a duplicate.
            mDao.insertOrReplace(dotRequestTable);

            //发送一个事件
            DotEvent dotEvent=new DotEvent();
            EventBus.getDefault().post(dotEvent);
        }
    }

    public void deleteById(long id){
        DotRequestTable requestTable = mDao.queryBuilder().where(DotRequestTableDao.Properties.Id.eq(id)).unique();
        if (requestTable!=null){
            mDao.delete(requestTable);
        }
    }

    public void deleteAll(){
        mDao.deleteAll();
    }
}
