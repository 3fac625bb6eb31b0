/*
 * Maps RoundCheckFormEntity objects to rows of the ROUND_CHECK_FORM_ENTITY SQLite table and back,
 * on top of greenDAO's AbstractDao with a Long key. createTable and dropTable manage the table.
 * The two bindValues methods copy an entity's fields into statement parameters for writes, and
 * readKey and the readEntity methods copy cursor columns back out. A single column order ties them
 * together: Property ordinal n is column n of the CREATE TABLE, cursor column offset + n, and bind
 * parameter n + 1. The _id key is assigned by SQLite on insert and written back into the entity by
 * updateKeyAfterInsert.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RoundCheckFormEntityDao extends AbstractDao<RoundCheckFormEntity, Long> {

    /**
     * Table name used by queries. It must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "ROUND_CHECK_FORM_ENTITY";

    /**
     * Properties of entity RoundCheckFormEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column's position. For example, RoundCheckCode at
         * 1 is read from offset + 1 and bound as parameter 2. Reordering these entries without
         * changing the reads and binds below would shift every field into the wrong column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RoundCheckCode = new Property(1, String.class, "roundCheckCode", false, "ROUND_CHECK_CODE");
        public final static Property RcqID = new Property(2, String.class, "rcqID", false, "RCQ_ID");
        public final static Property RoundCheckRemark = new Property(3, String.class, "roundCheckRemark", false, "ROUND_CHECK_REMARK");
        public final static Property RoundCheckTime = new Property(4, String.class, "roundCheckTime", false, "ROUND_CHECK_TIME");
        public final static Property Commitck = new Property(5, String.class, "commitck", false, "COMMITCK");
        public final static Property RoundCheckDeviceContentList = new Property(6, String.class, "roundCheckDeviceContentList", false, "ROUND_CHECK_DEVICE_CONTENT_LIST");
        public final static Property CreateDate = new Property(7, String.class, "createDate", false, "CREATE_DATE");
        public final static Property OrgId = new Property(8, String.class, "orgId", false, "ORG_ID");
    }


    public RoundCheckFormEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed here is handed to AbstractDao, which allows this DAO to take part in
     * session-level caching and queries.
     */
    public RoundCheckFormEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which makes it SQLite's rowid, so a row inserted with a
        // null id gets the next rowid. ROUND_CHECK_CODE is UNIQUE: a plain insert of a second row
        // with the same code fails on the constraint, while SQLite does not treat NULL codes as
        // equal, so several rows may have no code.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUND_CHECK_FORM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ROUND_CHECK_CODE\" TEXT UNIQUE ," + // 1: roundCheckCode
                "\"RCQ_ID\" TEXT," + // 2: rcqID
                "\"ROUND_CHECK_REMARK\" TEXT," + // 3: roundCheckRemark
                "\"ROUND_CHECK_TIME\" TEXT," + // 4: roundCheckTime
                "\"COMMITCK\" TEXT," + // 5: commitck
                "\"ROUND_CHECK_DEVICE_CONTENT_LIST\" TEXT," + // 6: roundCheckDeviceContentList
                "\"CREATE_DATE\" TEXT," + // 7: createDate
                "\"ORG_ID\" TEXT);"); // 8: orgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUND_CHECK_FORM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoundCheckFormEntity entity) {
        // Clearing first matters because a field skipped below as null must reach SQLite as NULL,
        // not as the value this statement held for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, and therefore NULL, so SQLite picks the rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roundCheckCode = entity.getRoundCheckCode();
        if (roundCheckCode != null) {
            stmt.bindString(2, roundCheckCode);
        }
 
        // getRcqID replaces a null rcqID with "" and stores it back into the entity, so this
        // column is bound as an empty string and never left NULL. A read that finds NULL in RCQ_ID
        // is therefore written back as "".
        String rcqID = entity.getRcqID();
        if (rcqID != null) {
            stmt.bindString(3, rcqID);
        }
 
        String roundCheckRemark = entity.getRoundCheckRemark();
        if (roundCheckRemark != null) {
            stmt.bindString(4, roundCheckRemark);
        }
 
        String roundCheckTime = entity.getRoundCheckTime();
        if (roundCheckTime != null) {
            stmt.bindString(5, roundCheckTime);
        }
 
        String commitck = entity.getCommitck();
        if (commitck != null) {
            stmt.bindString(6, commitck);
        }
 
        String roundCheckDeviceContentList = entity.getRoundCheckDeviceContentList();
        if (roundCheckDeviceContentList != null) {
            stmt.bindString(7, roundCheckDeviceContentList);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(8, createDate);
        }
 
        // orgId is the last of the nine columns and goes to parameter 9, matching ordinal 8 in
        // Properties.
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(9, orgId);
        }
    }

    /**
     * This overload takes Android's own SQLiteStatement instead of greenDAO's DatabaseStatement
     * wrapper. It must bind the same fields to the same parameter numbers as the overload above,
     * or writes will differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoundCheckFormEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roundCheckCode = entity.getRoundCheckCode();
        if (roundCheckCode != null) {
            stmt.bindString(2, roundCheckCode);
        }
 
        String rcqID = entity.getRcqID();
        if (rcqID != null) {
            stmt.bindString(3, rcqID);
        }
 
        String roundCheckRemark = entity.getRoundCheckRemark();
        if (roundCheckRemark != null) {
            stmt.bindString(4, roundCheckRemark);
        }
 
        String roundCheckTime = entity.getRoundCheckTime();
        if (roundCheckTime != null) {
            stmt.bindString(5, roundCheckTime);
        }
 
        String commitck = entity.getCommitck();
        if (commitck != null) {
            stmt.bindString(6, commitck);
        }
 
        String roundCheckDeviceContentList = entity.getRoundCheckDeviceContentList();
        if (roundCheckDeviceContentList != null) {
            stmt.bindString(7, roundCheckDeviceContentList);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(8, createDate);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(9, orgId);
        }
    }

    /**
     * Returning true lets update calls rewrite an existing row, matched by its _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * offset is the index of this entity's first column in the cursor. It is 0 for a plain query
     * and larger when the columns follow another table's columns. The key is read from column
     * offset + 0, and a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RoundCheckFormEntity readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field. Because the constructor assigns every argument,
        // this replaces the "" defaults that fields such as commitck and orgId have in a new
        // RoundCheckFormEntity.
        RoundCheckFormEntity entity = new RoundCheckFormEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roundCheckCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rcqID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roundCheckRemark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roundCheckTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commitck
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roundCheckDeviceContentList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // orgId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoundCheckFormEntity entity, int offset) {
        // Refills an existing entity in place, reading the columns in the same offset order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoundCheckCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRcqID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoundCheckRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoundCheckTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommitck(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoundCheckDeviceContentList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrgId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RoundCheckFormEntity entity, long rowId) {
        // rowId is the rowid SQLite assigned on insert. Since _id aliases the rowid, it is the
        // row's key, and storing it in the entity lets later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RoundCheckFormEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RoundCheckFormEntity entity) {
        // An entity counts as stored only once its id is set, either by updateKeyAfterInsert or by
        // readEntity.
        return entity.getId() != null;
    }

}
