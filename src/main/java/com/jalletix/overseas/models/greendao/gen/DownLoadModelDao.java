/*
 * Maps DownLoadModel objects to rows of the DOWN_LOAD_MODEL table for greenDAO, keyed by the
 * download URL. The Properties ordinals, the column order in createTable, the 1-based bind
 * positions in both bindValues overloads and the cursor offsets in both readEntity methods all
 * follow one sixteen-column sequence, so adding or moving a field means changing every one of them
 * together. Writes go through bindValues into an insert or update statement. Reads go from a
 * cursor row through readEntity, where offset lets the columns start partway into a wider result.
 * Five numeric fields are primitives kept in NOT NULL columns, and the text columns other than the
 * URL accept NULL.
 */
package com.jalletix.overseas.models.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalletix.overseas.models.db.DownLoadModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "DOWN_LOAD_MODEL".
*/
public class DownLoadModelDao extends AbstractDao<DownLoadModel, String> {

    /**
     * Table name for the base class; createTable and dropTable spell the same name out literally,
     * so a rename has to change them as well.
     */
    public static final String TABLENAME = "DOWN_LOAD_MODEL";

    /**
     * Properties of entity DownLoadModel.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes the download URL the primary key, and the column is
         * declared PRIMARY KEY, so the table holds at most one row per URL.
         */
        public final static Property DownloadUrl = new Property(0, String.class, "downloadUrl", true, "DOWNLOAD_URL");
        public final static Property GameId = new Property(1, String.class, "gameId", false, "GAME_ID");
        public final static Property DownloadDir = new Property(2, String.class, "downloadDir", false, "DOWNLOAD_DIR");
        public final static Property GamePath = new Property(3, String.class, "gamePath", false, "GAME_PATH");
        public final static Property GameZipPath = new Property(4, String.class, "gameZipPath", false, "GAME_ZIP_PATH");
        /**
         * Ordinals are 0-based while statement positions are 1-based: totalSize at ordinal 5 is
         * bound at position 6 and read from cursor column offset + 5.
         */
        public final static Property TotalSize = new Property(5, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property GameSize = new Property(6, String.class, "gameSize", false, "GAME_SIZE");
        /**
         * The int type and the text TYPE_STR at ordinal 15 are stored as separate columns, and
         * nothing in this class keeps them consistent with each other.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(9, int.class, "progress", false, "PROGRESS");
        public final static Property GameName = new Property(10, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameZipName = new Property(11, String.class, "gameZipName", false, "GAME_ZIP_NAME");
        public final static Property GameImg = new Property(12, String.class, "gameImg", false, "GAME_IMG");
        public final static Property Speed = new Property(13, String.class, "speed", false, "SPEED");
        public final static Property OpenRecentTime = new Property(14, long.class, "openRecentTime", false, "OPEN_RECENT_TIME");
        public final static Property TypeStr = new Property(15, String.class, "typeStr", false, "TYPE_STR");
    }


    public DownLoadModelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DownLoadModelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only DOWNLOAD_URL and the five primitive-backed columns carry NOT NULL; an entity with a
        // null URL leaves position 1 unbound and so breaks that constraint on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_MODEL\" (" +
                "\"DOWNLOAD_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: downloadUrl
                "\"GAME_ID\" TEXT," + // 1: gameId
                "\"DOWNLOAD_DIR\" TEXT," + // 2: downloadDir
                "\"GAME_PATH\" TEXT," + // 3: gamePath
                "\"GAME_ZIP_PATH\" TEXT," + // 4: gameZipPath
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 5: totalSize
                "\"GAME_SIZE\" TEXT," + // 6: gameSize
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"PROGRESS\" INTEGER NOT NULL ," + // 9: progress
                "\"GAME_NAME\" TEXT," + // 10: gameName
                "\"GAME_ZIP_NAME\" TEXT," + // 11: gameZipName
                "\"GAME_IMG\" TEXT," + // 12: gameImg
                "\"SPEED\" TEXT," + // 13: speed
                "\"OPEN_RECENT_TIME\" INTEGER NOT NULL ," + // 14: openRecentTime
                "\"TYPE_STR\" TEXT);"); // 15: typeStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS so dropping an absent table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, writing property ordinal n at position
     * n+1. Bindings are cleared first because null strings are skipped rather than bound, and on a
     * reused statement a skipped position would otherwise keep the previous entity's value instead
     * of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadModel entity) {
        // clear previous bindings
        stmt.clearBindings();
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(1, downloadUrl);
        }
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }
 
        String downloadDir = entity.getDownloadDir();
        if (downloadDir != null) {
            stmt.bindString(3, downloadDir);
        }
 
        String gamePath = entity.getGamePath();
        if (gamePath != null) {
            stmt.bindString(4, gamePath);
        }
 
        String gameZipPath = entity.getGameZipPath();
        if (gameZipPath != null) {
            stmt.bindString(5, gameZipPath);
        }
        // Primitive fields are bound unconditionally because they cannot be null, which matches
        // their NOT NULL columns.
        stmt.bindLong(6, entity.getTotalSize());
 
        String gameSize = entity.getGameSize();
        if (gameSize != null) {
            stmt.bindString(7, gameSize);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getProgress());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(11, gameName);
        }
 
        String gameZipName = entity.getGameZipName();
        if (gameZipName != null) {
            stmt.bindString(12, gameZipName);
        }
 
        String gameImg = entity.getGameImg();
        if (gameImg != null) {
            stmt.bindString(13, gameImg);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(14, speed);
        }
        stmt.bindLong(15, entity.getOpenRecentTime());
 
        String typeStr = entity.getTypeStr();
        if (typeStr != null) {
            stmt.bindString(16, typeStr);
        }
    }

    /**
     * Same binding as the overload above, but for the platform SQLiteStatement; the two must stay
     * identical or rows written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadModel entity) {
        stmt.clearBindings();
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(1, downloadUrl);
        }
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }
 
        String downloadDir = entity.getDownloadDir();
        if (downloadDir != null) {
            stmt.bindString(3, downloadDir);
        }
 
        String gamePath = entity.getGamePath();
        if (gamePath != null) {
            stmt.bindString(4, gamePath);
        }
 
        String gameZipPath = entity.getGameZipPath();
        if (gameZipPath != null) {
            stmt.bindString(5, gameZipPath);
        }
        stmt.bindLong(6, entity.getTotalSize());
 
        String gameSize = entity.getGameSize();
        if (gameSize != null) {
            stmt.bindString(7, gameSize);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getProgress());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(11, gameName);
        }
 
        String gameZipName = entity.getGameZipName();
        if (gameZipName != null) {
            stmt.bindString(12, gameZipName);
        }
 
        String gameImg = entity.getGameImg();
        if (gameImg != null) {
            stmt.bindString(13, gameImg);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(14, speed);
        }
        stmt.bindLong(15, entity.getOpenRecentTime());
 
        String typeStr = entity.getTypeStr();
        if (typeStr != null) {
            stmt.bindString(16, typeStr);
        }
    }

    /**
     * Reads only the primary key from column offset, the same position readEntity uses for
     * downloadUrl, so a key can be had without building the entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DownLoadModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the column order. NULL text columns become null, while the primitive columns are read
        // with no null check because their NOT NULL constraint guarantees a value. With offset 3,
        // for example, gameName comes from cursor column 13.
        DownLoadModel entity = new DownLoadModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // downloadUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // downloadDir
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gamePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gameZipPath
            cursor.getLong(offset + 5), // totalSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gameSize
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // status
            cursor.getInt(offset + 9), // progress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gameName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gameZipName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gameImg
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // speed
            cursor.getLong(offset + 14), // openRecentTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // typeStr
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, the key included, so an object
     * can be refreshed in place instead of a new one being allocated.
     */
    @Override
    public void readEntity(Cursor cursor, DownLoadModel entity, int offset) {
        entity.setDownloadUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadDir(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGamePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameZipPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalSize(cursor.getLong(offset + 5));
        entity.setGameSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setProgress(cursor.getInt(offset + 9));
        entity.setGameName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGameZipName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGameImg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpeed(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOpenRecentTime(cursor.getLong(offset + 14));
        entity.setTypeStr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * The key is the URL rather than the SQLite rowId, so rowId is ignored and the entity's own
     * URL is returned as its key after insert.
     */
    @Override
    protected final String updateKeyAfterInsert(DownLoadModel entity, long rowId) {
        return entity.getDownloadUrl();
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public String getKey(DownLoadModel entity) {
        if(entity != null) {
            return entity.getDownloadUrl();
        } else {
            return null;
        }
    }

    /**
     * A non-null URL counts as having a key; greenDAO's save uses this to choose update over
     * insert.
     */
    @Override    
    public boolean hasKey(DownLoadModel entity) {
        return entity.getDownloadUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
