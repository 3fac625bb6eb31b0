/*
 * Maps InspectRoundCheckEntity objects to and from the twelve-column INSPECT_ROUND_CHECK_ENTITY
 * SQLite table for greenDAO's AbstractDao. The static createTable and dropTable manage the schema.
 * The paired bindValues copy getters into statement parameters, and readKey and both readEntity
 * methods turn cursor rows back into keys or objects. All of them use one fixed column order, from
 * ordinal 0 (_id) to 11 (ORG_ID). Adding or moving a column means editing Properties, the CREATE
 * TABLE string, both bind sequences and both readers in the same way. updateKeyAfterInsert closes
 * the loop by storing the row id SQLite assigns on insert.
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
 * DAO for table "INSPECT_ROUND_CHECK_ENTITY".
*/
public class InspectRoundCheckEntityDao extends AbstractDao<InspectRoundCheckEntity, Long> {

    /**
     * Must match the table name written out in createTable and dropTable, which embed it as a
     * literal instead of reading this field.
     */
    public static final String TABLENAME = "INSPECT_ROUND_CHECK_ENTITY";

    /**
     * Properties of entity InspectRoundCheckEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal. readEntity reads column offset +
         * ordinal, and bindValues binds parameter ordinal + 1. For example, Submitck (ordinal 9)
         * is read from offset + 9 and bound at index 10. Only Id is flagged as the primary key, so
         * every other property is an ordinary nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Roundnumber = new Property(1, String.class, "roundnumber", false, "ROUNDNUMBER");
        public final static Property RoundCheckCode = new Property(2, String.class, "roundCheckCode", false, "ROUND_CHECK_CODE");
        public final static Property RoundCheckContentCode = new Property(3, String.class, "roundCheckContentCode", false, "ROUND_CHECK_CONTENT_CODE");
        public final static Property RoundCheckContentValuelist = new Property(4, String.class, "roundCheckContentValuelist", false, "ROUND_CHECK_CONTENT_VALUELIST");
        public final static Property RoundCheckManID = new Property(5, String.class, "roundCheckManID", false, "ROUND_CHECK_MAN_ID");
        public final static Property RcqID = new Property(6, String.class, "rcqID", false, "RCQ_ID");
        public final static Property RoundCheckRemark = new Property(7, String.class, "roundCheckRemark", false, "ROUND_CHECK_REMARK");
        public final static Property RoundCheckContentDate = new Property(8, String.class, "roundCheckContentDate", false, "ROUND_CHECK_CONTENT_DATE");
        public final static Property Submitck = new Property(9, String.class, "submitck", false, "SUBMITCK");
        public final static Property CreateDate = new Property(10, String.class, "createDate", false, "CREATE_DATE");
        public final static Property OrgId = new Property(11, String.class, "orgId", false, "ORG_ID");
    }


    public InspectRoundCheckEntityDao(DaoConfig config) {
        super(config);
    }
    
    public InspectRoundCheckEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists decides whether the statement tolerates an existing table. Without IF NOT
        // EXISTS, creating the table a second time throws a SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting NULL there
        // makes SQLite generate the key. The eleven other columns are TEXT with no NOT NULL, so
        // null fields are stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INSPECT_ROUND_CHECK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ROUNDNUMBER\" TEXT," + // 1: roundnumber
                "\"ROUND_CHECK_CODE\" TEXT," + // 2: roundCheckCode
                "\"ROUND_CHECK_CONTENT_CODE\" TEXT," + // 3: roundCheckContentCode
                "\"ROUND_CHECK_CONTENT_VALUELIST\" TEXT," + // 4: roundCheckContentValuelist
                "\"ROUND_CHECK_MAN_ID\" TEXT," + // 5: roundCheckManID
                "\"RCQ_ID\" TEXT," + // 6: rcqID
                "\"ROUND_CHECK_REMARK\" TEXT," + // 7: roundCheckRemark
                "\"ROUND_CHECK_CONTENT_DATE\" TEXT," + // 8: roundCheckContentDate
                "\"SUBMITCK\" TEXT," + // 9: submitck
                "\"CREATE_DATE\" TEXT," + // 10: createDate
                "\"ORG_ID\" TEXT);"); // 11: orgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist raises an SQL error. ifExists
        // lets callers avoid that.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSPECT_ROUND_CHECK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InspectRoundCheckEntity entity) {
        // Reset every parameter to NULL first, because each null getter below is skipped rather
        // than bound. Otherwise a reused statement would carry over the previous entity's values.
        stmt.clearBindings();
 
        // A null id stays unbound at parameter 1, which lets SQLite assign the key on insert. A
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roundnumber = entity.getRoundnumber();
        if (roundnumber != null) {
            stmt.bindString(2, roundnumber);
        }
 
        String roundCheckCode = entity.getRoundCheckCode();
        if (roundCheckCode != null) {
            stmt.bindString(3, roundCheckCode);
        }
 
        String roundCheckContentCode = entity.getRoundCheckContentCode();
        if (roundCheckContentCode != null) {
            stmt.bindString(4, roundCheckContentCode);
        }
 
        String roundCheckContentValuelist = entity.getRoundCheckContentValuelist();
        if (roundCheckContentValuelist != null) {
            stmt.bindString(5, roundCheckContentValuelist);
        }
 
        String roundCheckManID = entity.getRoundCheckManID();
        if (roundCheckManID != null) {
            stmt.bindString(6, roundCheckManID);
        }
 
        String rcqID = entity.getRcqID();
        if (rcqID != null) {
            stmt.bindString(7, rcqID);
        }
 
        String roundCheckRemark = entity.getRoundCheckRemark();
        if (roundCheckRemark != null) {
            stmt.bindString(8, roundCheckRemark);
        }
 
        String roundCheckContentDate = entity.getRoundCheckContentDate();
        if (roundCheckContentDate != null) {
            stmt.bindString(9, roundCheckContentDate);
        }
 
        String submitck = entity.getSubmitck();
        if (submitck != null) {
            stmt.bindString(10, submitck);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(11, createDate);
        }
 
        // orgId is the last column, ordinal 11, so it binds at index 12. An entity with all fields
        // set binds parameters 1 through 12.
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(12, orgId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InspectRoundCheckEntity entity) {
        // Repeats the DatabaseStatement overload for the platform SQLiteStatement. Both overloads
        // must bind the same index for each field, or the two statement types would store
        // different layouts.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roundnumber = entity.getRoundnumber();
        if (roundnumber != null) {
            stmt.bindString(2, roundnumber);
        }
 
        String roundCheckCode = entity.getRoundCheckCode();
        if (roundCheckCode != null) {
            stmt.bindString(3, roundCheckCode);
        }
 
        String roundCheckContentCode = entity.getRoundCheckContentCode();
        if (roundCheckContentCode != null) {
            stmt.bindString(4, roundCheckContentCode);
        }
 
        String roundCheckContentValuelist = entity.getRoundCheckContentValuelist();
        if (roundCheckContentValuelist != null) {
            stmt.bindString(5, roundCheckContentValuelist);
        }
 
        String roundCheckManID = entity.getRoundCheckManID();
        if (roundCheckManID != null) {
            stmt.bindString(6, roundCheckManID);
        }
 
        String rcqID = entity.getRcqID();
        if (rcqID != null) {
            stmt.bindString(7, rcqID);
        }
 
        String roundCheckRemark = entity.getRoundCheckRemark();
        if (roundCheckRemark != null) {
            stmt.bindString(8, roundCheckRemark);
        }
 
        String roundCheckContentDate = entity.getRoundCheckContentDate();
        if (roundCheckContentDate != null) {
            stmt.bindString(9, roundCheckContentDate);
        }
 
        String submitck = entity.getSubmitck();
        if (submitck != null) {
            stmt.bindString(10, submitck);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(11, createDate);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(12, orgId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset + 0, or null if that column is NULL. A nonzero offset is used
        // when this table's columns follow others in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InspectRoundCheckEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow ordinals 0 to 11. For example, with offset 2 the
        // roundCheckRemark value comes from cursor column 9, and a NULL there becomes null, not an
        // empty string.
        InspectRoundCheckEntity entity = new InspectRoundCheckEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roundnumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roundCheckCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roundCheckContentCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roundCheckContentValuelist
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roundCheckManID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rcqID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // roundCheckRemark
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // roundCheckContentDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // submitck
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // orgId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InspectRoundCheckEntity entity, int offset) {
        // Overwrites every field of the given object from the row, including setting fields to
        // null where columns are NULL. No previous value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoundnumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoundCheckCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoundCheckContentCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoundCheckContentValuelist(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoundCheckManID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRcqID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoundCheckRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoundCheckContentDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubmitck(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrgId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InspectRoundCheckEntity entity, long rowId) {
        // Stores the row id returned by the insert, so the in-memory object now matches its row,
        // and hasKey and getKey return that id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InspectRoundCheckEntity entity) {
        // Returns null for a null entity, and also for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InspectRoundCheckEntity entity) {
        // Calls entity.getId() without a null check, so a null entity is not accepted here, unlike
        // getKey. The result is true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * Returns true because the entity's setters let greenDAO write keys and refreshed columns back
     * into an existing instance, as the methods above do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
