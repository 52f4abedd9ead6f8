/*
 * Maps DotRequestTable entities to rows of the DOT_REQUEST_TABLE SQLite table: eleven columns with
 * a nullable Long key in _id. Properties gives each column's index, Java type, property name and
 * column name. That index order, the CREATE TABLE column order, the bind slots (index plus one)
 * and the cursor offsets must all line up, so a new column has to be added in each of them. Writes
 * go through bindValues and reads through readEntity, and after an insert updateKeyAfterInsert
 * copies the new row id into the entity. Time, IsUpload and UploadNum are primitives in NOT NULL
 * columns; every other column may hold NULL.
 */
package com.jalletix.overseas.models.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalletix.overseas.models.db.DotRequestTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DOT_REQUEST_TABLE".
*/
public class DotRequestTableDao extends AbstractDao<DotRequestTable, Long> {

    public static final String TABLENAME = "DOT_REQUEST_TABLE";

    /**
     * Properties of entity DotRequestTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 with the primary-key flag set marks Id as the key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Imei = new Property(1, String.class, "imei", false, "IMEI");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property AppName = new Property(4, String.class, "appName", false, "APP_NAME");
        public final static Property VersionName = new Property(5, String.class, "versionName", false, "VERSION_NAME");
        public final static Property GameId = new Property(6, String.class, "gameId", false, "GAME_ID");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        /**
         * SQLite has no boolean type, so this column holds INTEGER 1 or 0 and is read back as
         * nonzero or zero.
         */
        public final static Property IsUpload = new Property(8, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property UploadNum = new Property(9, int.class, "uploadNum", false, "UPLOAD_NUM");
        public final static Property EventType = new Property(10, String.class, "eventType", false, "EVENT_TYPE");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public DotRequestTableDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DotRequestTableDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's rowid alias, so an insert that binds no id gets a
        // new rowid assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"DOT_REQUEST_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMEI\" TEXT," + // 1: imei
                "\"MAC\" TEXT," + // 2: mac
                "\"UID\" TEXT," + // 3: uid
                "\"APP_NAME\" TEXT," + // 4: appName
                "\"VERSION_NAME\" TEXT," + // 5: versionName
                "\"GAME_ID\" TEXT," + // 6: gameId
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 8: isUpload
                "\"UPLOAD_NUM\" INTEGER NOT NULL ," + // 9: uploadNum
                "\"EVENT_TYPE\" TEXT);"); // 10: eventType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOT_REQUEST_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DotRequestTable entity) {
        // Every slot is reset to NULL first, so a null field left unbound is stored as NULL rather
        // than keeping a value bound for an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slots count from 1: Property index 0 goes to slot 1, index 10 to slot 11.
            stmt.bindLong(1, id);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(5, appName);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(6, versionName);
        }
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(7, gameId);
        }
        stmt.bindLong(8, entity.getTime());
        // true binds 1L and false binds 0L, matching the nonzero test in readEntity.
        stmt.bindLong(9, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(10, entity.getUploadNum());
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(11, eventType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DotRequestTable entity) {
        // Binds the same slots as the DatabaseStatement overload but on a raw Android
        // SQLiteStatement, so a column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(5, appName);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(6, versionName);
        }
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(7, gameId);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(10, entity.getUploadNum());
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(11, eventType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column at offset, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DotRequestTable readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n; with offset 0, TIME is at 7 and EVENT_TYPE at 10. The three primitives are
        // read without null checks and rely on their NOT NULL columns, and getShort(...) != 0
        // turns the stored 1 or 0 back into a boolean.
        DotRequestTable entity = new DotRequestTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imei
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // versionName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gameId
            cursor.getLong(offset + 7), // time
            cursor.getShort(offset + 8) != 0, // isUpload
            cursor.getInt(offset + 9), // uploadNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // eventType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DotRequestTable entity, int offset) {
        // Refills an existing entity in place, reading the columns in the same order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImei(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGameId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setIsUpload(cursor.getShort(offset + 8) != 0);
        entity.setUploadNum(cursor.getInt(offset + 9));
        entity.setEventType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DotRequestTable entity, long rowId) {
        // The insert's rowId becomes the entity's id, so the entity can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DotRequestTable entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DotRequestTable entity) {
        // Unlike getKey there is no null check, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update calls rewrite existing rows of this table.
        return true;
    }
    
}
