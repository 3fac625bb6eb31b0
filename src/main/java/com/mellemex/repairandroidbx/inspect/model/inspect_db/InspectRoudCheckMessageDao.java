/*
 * Maps InspectRoudCheckMessage objects to and from the INSPECT_ROUD_CHECK_MESSAGE SQLite table for
 * greenDAO's AbstractDao, which calls the methods here. createTable and dropTable manage the
 * schema. The two bindValues overloads fill insert and update statements from the entity's
 * getters. readKey and both readEntity methods rebuild the key or the object from a cursor row.
 * All of them depend on one column order: ordinal 0 for _id through 7 for ROUNDTIMENUMBER. That
 * order must stay the same in Properties, the CREATE TABLE text, the bind indexes and the cursor
 * offsets.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INSPECT_ROUD_CHECK_MESSAGE".
*/
public class InspectRoudCheckMessageDao extends AbstractDao<InspectRoudCheckMessage, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable. Those methods build their SQL
     * from literal strings, not from this constant.
     */
    public static final String TABLENAME = "INSPECT_ROUD_CHECK_MESSAGE";

    /**
     * Properties of entity InspectRoudCheckMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. readEntity reads a column at offset + ordinal, and bindValues binds it at ordinal
         * + 1 because SQLite bind indexes start at 1. So Id (ordinal 0) binds at index 1, and
         * Roundtimenumber (ordinal 7) binds at index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentID = new Property(1, String.class, "contentID", false, "CONTENT_ID");
        public final static Property RoundCheckResult = new Property(2, String.class, "roundCheckResult", false, "ROUND_CHECK_RESULT");
        public final static Property RoundCheckspeclialResult = new Property(3, String.class, "roundCheckspeclialResult", false, "ROUND_CHECKSPECLIAL_RESULT");
        public final static Property RoundCheckContentDate = new Property(4, String.class, "roundCheckContentDate", false, "ROUND_CHECK_CONTENT_DATE");
        public final static Property CreateDate = new Property(5, String.class, "createDate", false, "CREATE_DATE");
        public final static Property OrgId = new Property(6, String.class, "orgId", false, "ORG_ID");
        public final static Property Roundtimenumber = new Property(7, String.class, "roundtimenumber", false, "ROUNDTIMENUMBER");
    }


    public InspectRoudCheckMessageDao(DaoConfig config) {
        super(config);
    }
    
    public InspectRoudCheckMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // if the table already exists. With false, a second call makes SQLite fail because the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column is an alias for the rowid, so a row inserted
        // with a NULL _id gets a fresh id. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"INSPECT_ROUD_CHECK_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" TEXT," + // 1: contentID
                "\"ROUND_CHECK_RESULT\" TEXT," + // 2: roundCheckResult
                "\"ROUND_CHECKSPECLIAL_RESULT\" TEXT," + // 3: roundCheckspeclialResult
                "\"ROUND_CHECK_CONTENT_DATE\" TEXT," + // 4: roundCheckContentDate
                "\"CREATE_DATE\" TEXT," + // 5: createDate
                "\"ORG_ID\" TEXT," + // 6: orgId
                "\"ROUNDTIMENUMBER\" TEXT);"); // 7: roundtimenumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is missing does nothing instead of
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSPECT_ROUD_CHECK_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InspectRoudCheckMessage entity) {
        // The statement is reused, and a null field is skipped rather than bound. Without this
        // reset, a skipped parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the key, and
        // updateKeyAfterInsert then copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(2, contentID);
        }
 
        String roundCheckResult = entity.getRoundCheckResult();
        if (roundCheckResult != null) {
            stmt.bindString(3, roundCheckResult);
        }
 
        String roundCheckspeclialResult = entity.getRoundCheckspeclialResult();
        if (roundCheckspeclialResult != null) {
            stmt.bindString(4, roundCheckspeclialResult);
        }
 
        String roundCheckContentDate = entity.getRoundCheckContentDate();
        if (roundCheckContentDate != null) {
            stmt.bindString(5, roundCheckContentDate);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(6, createDate);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(7, orgId);
        }
 
        String roundtimenumber = entity.getRoundtimenumber();
        if (roundtimenumber != null) {
            stmt.bindString(8, roundtimenumber);
        }
    }

    /**
     * Binds the same columns as the DatabaseStatement overload, but on the platform
     * SQLiteStatement. The two overloads must change together, or statements of the two types
     * would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InspectRoudCheckMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(2, contentID);
        }
 
        String roundCheckResult = entity.getRoundCheckResult();
        if (roundCheckResult != null) {
            stmt.bindString(3, roundCheckResult);
        }
 
        String roundCheckspeclialResult = entity.getRoundCheckspeclialResult();
        if (roundCheckspeclialResult != null) {
            stmt.bindString(4, roundCheckspeclialResult);
        }
 
        String roundCheckContentDate = entity.getRoundCheckContentDate();
        if (roundCheckContentDate != null) {
            stmt.bindString(5, roundCheckContentDate);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(6, createDate);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(7, orgId);
        }
 
        String roundtimenumber = entity.getRoundtimenumber();
        if (roundtimenumber != null) {
            stmt.bindString(8, roundtimenumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, returning null when it is NULL. offset lets the row start
        // after other tables' columns; for example, offset 3 reads cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InspectRoudCheckMessage readEntity(Cursor cursor, int offset) {
        // Passes columns to the all-arguments constructor in ordinal order 0 to 7, and that
        // parameter order must match. With offset 0, a row whose ORG_ID is NULL gives orgId null
        // from column 6.
        InspectRoudCheckMessage entity = new InspectRoudCheckMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roundCheckResult
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roundCheckspeclialResult
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roundCheckContentDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orgId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // roundtimenumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InspectRoudCheckMessage entity, int offset) {
        // Refills an existing object in place instead of creating a new one, using the same offset
        // + ordinal positions as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoundCheckResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoundCheckspeclialResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoundCheckContentDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoundtimenumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InspectRoudCheckMessage entity, long rowId) {
        // rowId comes from the insert that just ran. Storing it makes hasKey true afterwards, so a
        // later save of the same object updates this row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InspectRoudCheckMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads entity.getId() directly, so the argument must not be null.
     */
    @Override
    public boolean hasKey(InspectRoudCheckMessage entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true because the entity has setters, which lets the DAO write values back into an
     * existing object, as updateKeyAfterInsert and the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
