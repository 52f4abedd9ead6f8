/*
 * Maps HandShankTable objects to the four-column HAND_SHANK_TABLE table for greenDAO, keyed by the
 * address string. Every field is a boxed type, so each is null-checked on write and read, and any
 * column may hold NULL. The Boolean isConnect is stored as INTEGER 1 or 0 and read back with any
 * non-zero value meaning true. The Properties ordinals, the createTable column order, the 1-based
 * bind positions and the cursor offsets all follow the same sequence and must change together.
 */
package com.jalletix.overseas.models.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalletix.overseas.models.db.HandShankTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "HAND_SHANK_TABLE".
*/
public class HandShankTableDao extends AbstractDao<HandShankTable, String> {

    /**
     * The address is the primary key, so update and delete find a pad's row by its address.
     */
    public static final String TABLENAME = "HAND_SHANK_TABLE";

    /**
     * Properties of entity HandShankTable.
     */
    public static class Properties {
        public final static Property Address = new Property(0, String.class, "address", true, "ADDRESS");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * time and isConnect are boxed and their columns have no NOT NULL, so an unset value
         * round-trips as null rather than 0 or false.
         */
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property IsConnect = new Property(3, Boolean.class, "isConnect", false, "IS_CONNECT");
    }


    public HandShankTableDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public HandShankTableDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true emits IF NOT EXISTS so repeated creation does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HAND_SHANK_TABLE\" (" +
                "\"ADDRESS\" TEXT," + // 0: address
                "\"NAME\" TEXT," + // 1: name
                "\"TIME\" INTEGER," + // 2: time
                "\"IS_CONNECT\" INTEGER);"); // 3: isConnect
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAND_SHANK_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds ordinal n at position n+1; because a null field is skipped, the preceding clear is
     * what leaves that position NULL when the statement is reused.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HandShankTable entity) {
        // clear previous bindings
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
            stmt.bindLong(3, time.longValue());
        }
 
        Boolean isConnect = entity.getIsConnect();
        if (isConnect != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(4, isConnect ? 1L: 0L);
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
            // The Long is auto-unboxed here, and the null check above is what keeps that from
            // throwing.
            stmt.bindLong(3, time);
        }
 
        Boolean isConnect = entity.getIsConnect();
        if (isConnect != null) {
            stmt.bindLong(4, isConnect ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HandShankTable readEntity(Cursor cursor, int offset) {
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
    
    /**
     * The address, not the SQLite rowId, serves as the key, so rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(HandShankTable entity, long rowId) {
        return entity.getAddress();
    }
    
    /**
     * Calls the getter directly, so a null entity throws NullPointerException instead of returning
     * null.
     */
    @Override
    public String getKey(HandShankTable entity) {
        return entity.getAddress();
    }

    /**
     * A non-null address counts as having a key, which greenDAO's save uses to pick update over
     * insert.
     */
    @Override    
    public boolean hasKey(HandShankTable entity) {
        return entity.getAddress() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
