/*
 * Entry point to a greenDAO database at schema version 1 holding three tables, for
 * DotRequestTable, DownLoadModel and HandShankTable. Construction wraps the database and registers
 * each DAO class, and newSession hands those configs to a DaoSession. OpenHelper creates all three
 * tables when the database is first made, while DevOpenHelper answers a version change by
 * recreating them, which loses every stored row. createAllTables and dropAllTables call the three
 * DAOs in the same order.
 */
package com.jalletix.overseas.models.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true a repeat call skips tables that already exist; with false an
        // existing table makes the CREATE fail.
        DotRequestTableDao.createTable(db, ifNotExists);
        DownLoadModelDao.createTable(db, ifNotExists);
        HandShankTableDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        DotRequestTableDao.dropTable(db, ifExists);
        DownLoadModelDao.dropTable(db, ifExists);
        HandShankTableDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database, running onCreate or onUpgrade as
        // needed, before the session is built on it.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in StandardDatabase so both constructors continue on
        // the same Database-based path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class left out here would make daoConfigMap.get return null in DaoSession, and its
        // clone call there would throw.
        registerDaoClass(DotRequestTableDao.class);
        registerDaoClass(DownLoadModelDao.class);
        registerDaoClass(HandShankTableDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that within one session an entity loaded twice by the same key comes
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because onCreate runs only for a new database, where none of the
            // tables exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true keeps the drop from failing on tables the old schema lacks; onCreate then
            // rebuilds all three empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
