package com.jalletix.overseas.models.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalletix.overseas.models.db.HandShankTable;

import org.greenrobot.a.a_2;
import org.greenrobot.a.b.c_2;
import org.greenrobot.a.g;

/** 
 * DAO for table "HAND_SHANK_TABLE".
*/
public class HandShankTableDao extends a_2<HandShankTable, Void> {

    /**
     * The table has no primary key column, so the DAO key type is Void.
     */
    public static final String TABLENAME = "HAND_SHANK_TABLE";

    /**
     * Properties of entity HandShankTable.
     */
    public static class Properties {
        public final static g Address = new g(0, String.class, "address", false, "ADDRESS");
        public final static g Name = new g(1, String.class, "name", false, "NAME");
        /**
         * Boxed types let a NULL column read back as null rather than as 0 or false.
         */
        public final static g Time = new g(2, Long.class, "time", false, "TIME");
        public final static g IsConnect = new g(3, Boolean.class, "isConnect", false, "IS_CONNECT");
    }


    public HandShankTableDao(org.greenrobot.a.d.a_2 config) {
        super(config);
    }
    
    public HandShankTableDao(org.greenrobot.a.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is nullable and none is unique, so identical rows can be stored more than
        // once.
        db.a("CREATE TABLE " + constraint + "\"HAND_SHANK_TABLE\" (" +
                "\"ADDRESS\" TEXT," + // 0: address
                "\"NAME\" TEXT," + // 1: name
                "\"TIME\" INTEGER," + // 2: time
                "\"IS_CONNECT\" INTEGER);"); // 3: isConnect
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.a.b.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAND_SHANK_TABLE\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c_2 stmt, HandShankTable entity) {
        // clear previous bindings
        stmt.d();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.a(1, address);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(2, name);
        }
 
        // The null check is needed because unboxing a null time would throw.
        Long time = entity.getTime();
        if (time != null) {
            stmt.a(3, time.longValue());
        }
 
        // Stored as 1 for true and 0 for false. A null value leaves the column NULL, so the field
        // is three-state.
        Boolean isConnect = entity.getIsConnect();
        if (isConnect != null) {
            stmt.a(4, isConnect ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HandShankTable entity) {
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
 
        Boolean isConnect = entity.getIsConnect();
        if (isConnect != null) {
            stmt.bindLong(4, isConnect ? 1L: 0L);
        }
    }

    /**
     * With no key column, readKey, updateKeyAfterInsert and getKey always return null, and hasKey
     * always returns false.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public HandShankTable readEntity(Cursor cursor, int offset) {
        // Any nonzero IS_CONNECT value reads as true (for example, 2 gives true). Only 0 gives
        // false, and NULL gives null.
        HandShankTable entity = new HandShankTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isConnect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HandShankTable entity, int offset) {
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsConnect(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Void updateKeyAfterInsert(HandShankTable entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(HandShankTable entity) {
        return null;
    }

    @Override    
    public boolean hasKey(HandShankTable entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
