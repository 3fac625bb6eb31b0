/*
 * Maps RoundCheckTimeEntity objects, which hold a number, a start and end date and an rcqID, to
 * rows of the ROUND_CHECK_TIME_ENTITY SQLite table. The key type is Void because the entity has no
 * primary-key field. readKey, getKey and updateKeyAfterInsert therefore all return null, and
 * hasKey always answers false. Writes go through the two bindValues methods, and reads go through
 * the readEntity methods. Both follow the Properties order, where ordinal n is cursor column
 * offset + n and bind parameter n + 1.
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
 * DAO for table "ROUND_CHECK_TIME_ENTITY".
 */
public class RoundCheckTimeEntityDao extends AbstractDao<RoundCheckTimeEntity, Void> {

    public static final String TABLENAME = "ROUND_CHECK_TIME_ENTITY";

    /**
     * Properties of entity RoundCheckTimeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Number comes first in the column order, so it is read from offset + 0 and bound as
         * parameter 1. Nothing here marks it as unique, so duplicate numbers are stored as
         * separate rows.
         */
        public final static Property Number = new Property(0, String.class, "number", false, "NUMBER");
        public final static Property StartDate = new Property(1, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(2, String.class, "endDate", false, "END_DATE");
        public final static Property RcqID = new Property(3, String.class, "rcqID", false, "RCQ_ID");
    }


    public RoundCheckTimeEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to AbstractDao unchanged.
     */
    public RoundCheckTimeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // None of the four TEXT columns is declared a primary key, so SQLite keeps only its hidden
        // rowid, which this DAO never reads. Rows can be found only by querying column values
        // through Properties, for example RcqID.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUND_CHECK_TIME_ENTITY\" (" +
                "\"NUMBER\" TEXT," + // 0: number
                "\"START_DATE\" TEXT," + // 1: startDate
                "\"END_DATE\" TEXT," + // 2: endDate
                "\"RCQ_ID\" TEXT);"); // 3: rcqID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUND_CHECK_TIME_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoundCheckTimeEntity entity) {
        // Clearing first makes a null field reach SQLite as NULL instead of the previous entity's
        // value left on this statement.
        stmt.clearBindings();
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(1, number);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(2, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(3, endDate);
        }
 
        String rcqID = entity.getRcqID();
        if (rcqID != null) {
            stmt.bindString(4, rcqID);
        }
    }

    /**
     * This overload must bind the same fields to the same parameter numbers as the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoundCheckTimeEntity entity) {
        stmt.clearBindings();
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(1, number);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(2, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(3, endDate);
        }
 
        String rcqID = entity.getRcqID();
        if (rcqID != null) {
            stmt.bindString(4, rcqID);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * No key column exists, so no key is read from the cursor whatever the offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RoundCheckTimeEntity readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field. For example, a row with no END_DATE yields
        // getEndDate() returning null.
        RoundCheckTimeEntity entity = new RoundCheckTimeEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // number
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // rcqID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoundCheckTimeEntity entity, int offset) {
        // Refills an existing entity in place, reading the same four columns in the same order as
        // the constructor form above.
        entity.setNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRcqID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(RoundCheckTimeEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RoundCheckTimeEntity entity) {
        // With a Void key there is never a key value to return, even for an entity that has
        // already been stored.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RoundCheckTimeEntity entity) {
        // Always false, because no field of the entity identifies its row.
        return false;
    }

}
