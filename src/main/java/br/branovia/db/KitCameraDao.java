/*
 * Maps KitCamera entities to rows of the KIT_CAMERA table for greenDAO's AbstractDao. The
 * Properties ordinals 0 to 2 fix one column order, and createTable, bindValues (as bind positions
 * 1 to 3) and both readEntity methods (as cursor offsets) all follow it. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity so that later updates and
 * deletes find the row by key.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.welvanix.branovia.es.model.KitCamera;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KIT_CAMERA".
 * The kit's Cameras list is not a column; cameras have their own table (CameraDao).
*/
public class KitCameraDao extends AbstractDao<KitCamera, Long> {

    public static final String TABLENAME = "KIT_CAMERA";

    /**
     * Properties of entity KitCamera.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset 0 in readKey and readEntity and bind position 1 in
         * bindValues; the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals must stay in step with the column order in createTable, because the readers use
         * them as positions and not as names.
         */
        public final static Property CodKit = new Property(1, Long.class, "CodKit", false, "COD_KIT");
        public final static Property Nome = new Property(2, String.class, "Nome", false, "NOME");
    };


    public KitCameraDao(DaoConfig config) {
        super(config);
    }
    
    public KitCameraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves the
        // table and its rows as they are instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite never hands a deleted row's id to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"KIT_CAMERA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COD_KIT\" INTEGER," + // 1: CodKit
                "\"NOME\" TEXT);"); // 2: Nome
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIT_CAMERA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KitCamera entity) {
        // The statement is reused across entities, and a null field skips its bind, so without
        // this the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CodKit = entity.getCodKit();
        if (CodKit != null) {
            stmt.bindLong(2, CodKit);
        }
 
        String Nome = entity.getNome();
        if (Nome != null) {
            stmt.bindString(3, Nome);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; offset + 0 is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KitCamera readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong would give a number for NULL
        // and turn a missing COD_KIT into a value.
        KitCamera entity = new KitCamera( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CodKit
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Nome
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KitCamera entity, int offset) {
        // Overwrites every field, setting to null each one whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodKit(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KitCamera entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it lets later calls find the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KitCamera entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
