/*
 * Maps TaskContentEntity objects to rows of the TASK_CONTENT_ENTITY table, which has seven
 * nullable text columns and no primary key. createTable and dropTable manage the schema. Both
 * bindValues overloads copy an entity's fields into numbered statement parameters for writes. The
 * readEntity overloads turn a cursor row back into a new entity or refill an existing one. Four
 * things must list the columns in the same order: the Properties ordinals, the CREATE TABLE column
 * list, the bind indices and the cursor offsets. The key methods report no key, so rows are
 * written and read but never identified by one.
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
 * DAO for table "TASK_CONTENT_ENTITY".
*/
public class TaskContentEntityDao extends AbstractDao<TaskContentEntity, Void> {

    /**
     * Used by the base class as the table name; the SQL strings below spell the same name out, so
     * a rename must change all of them.
     */
    public static final String TABLENAME = "TASK_CONTENT_ENTITY";

    /**
     * Properties of entity TaskContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column's position. It must equal both the
         * readEntity cursor offset and the bind index minus one; for example, ContentPID is 6,
         * read at offset + 6 and bound at 7.
         */
        public final static Property ContentID = new Property(0, String.class, "contentID", false, "CONTENT_ID");
        public final static Property ContentName = new Property(1, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property ContentCode = new Property(2, String.class, "contentCode", false, "CONTENT_CODE");
        public final static Property ContentStandard = new Property(3, String.class, "contentStandard", false, "CONTENT_STANDARD");
        public final static Property ContentFlag = new Property(4, String.class, "contentFlag", false, "CONTENT_FLAG");
        public final static Property ContentType = new Property(5, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentPID = new Property(6, String.class, "contentPID", false, "CONTENT_PID");
    }


    /**
     * Takes only the table configuration and no session.
     */
    public TaskContentEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also keeps the session, so entities loaded through it are tied to that session.
     */
    public TaskContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT_ID is UNIQUE but not a primary key. Inserting a second row with an existing
        // non-null contentID fails the constraint, while SQLite lets several rows hold a NULL
        // contentID.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_CONTENT_ENTITY\" (" + //
                "\"CONTENT_ID\" TEXT UNIQUE ," + // 0: contentID
                "\"CONTENT_NAME\" TEXT," + // 1: contentName
                "\"CONTENT_CODE\" TEXT," + // 2: contentCode
                "\"CONTENT_STANDARD\" TEXT," + // 3: contentStandard
                "\"CONTENT_FLAG\" TEXT," + // 4: contentFlag
                "\"CONTENT_TYPE\" TEXT," + // 5: contentType
                "\"CONTENT_PID\" TEXT);"); // 6: contentPID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_CONTENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskContentEntity entity) {
        // Clearing first matters because statements are reused: every parameter resets to NULL, so
        // a null field skipped below is written as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String contentID = entity.getContentID();
        if (contentID != null) {
            // SQLite parameters are 1-based, so column 0 binds at index 1.
            stmt.bindString(1, contentID);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(2, contentName);
        }
 
        String contentCode = entity.getContentCode();
        if (contentCode != null) {
            stmt.bindString(3, contentCode);
        }
 
        String contentStandard = entity.getContentStandard();
        if (contentStandard != null) {
            stmt.bindString(4, contentStandard);
        }
 
        String contentFlag = entity.getContentFlag();
        if (contentFlag != null) {
            stmt.bindString(5, contentFlag);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(6, contentType);
        }
 
        String contentPID = entity.getContentPID();
        if (contentPID != null) {
            stmt.bindString(7, contentPID);
        }
    }

    /**
     * Same binding for greenDAO's Database statement wrapper; it must stay in step with the
     * SQLiteStatement overload above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskContentEntity entity) {
        stmt.clearBindings();
 
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(2, contentName);
        }
 
        String contentCode = entity.getContentCode();
        if (contentCode != null) {
            stmt.bindString(3, contentCode);
        }
 
        String contentStandard = entity.getContentStandard();
        if (contentStandard != null) {
            stmt.bindString(4, contentStandard);
        }
 
        String contentFlag = entity.getContentFlag();
        if (contentFlag != null) {
            stmt.bindString(5, contentFlag);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(6, contentType);
        }
 
        String contentPID = entity.getContentPID();
        if (contentPID != null) {
            stmt.bindString(7, contentPID);
        }
    }

    /**
     * With no key column, no key is read from a cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TaskContentEntity readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row: with offset 0,
        // columns 0 to 6 are read, and with offset 3, contentPID comes from column 9. SQL NULL
        // becomes a Java null instead of going through getString.
        TaskContentEntity entity = new TaskContentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentStandard
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentFlag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // contentPID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskContentEntity entity, int offset) {
        // Fills an existing instance through its setters, with the same offset and NULL handling
        // as the constructor-based overload.
        entity.setContentID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentStandard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentFlag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentPID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(TaskContentEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TaskContentEntity entity) {
        // Entities carry no key value, so hasKey below is false for every entity.
        return null;
    }

    @Override
    public boolean hasKey(TaskContentEntity entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities can be changed in place, which the setter-based
        // readEntity relies on.
        return true;
    }
    
}
