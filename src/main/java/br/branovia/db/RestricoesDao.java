/*
 * Maps Restricoes objects to rows of the three-column RESTRICOES SQLite table for the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema; bindValues writes id,
 * Vistoria and Json into a prepared statement, and readKey and both readEntity overloads read them
 * back by cursor offset. Property ordinals, CREATE TABLE order, statement indexes minus one and
 * cursor offsets must all line up, and a NULL column maps to a null field.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RESTRICOES".
*/
public class RestricoesDao extends AbstractDao<Restricoes, Long> {

    public static final String TABLENAME = "RESTRICOES";

    /**
     * Properties of entity Restricoes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vistoria = new Property(1, Long.class, "Vistoria", false, "VISTORIA");
        public final static Property Json = new Property(2, String.class, "Json", false, "JSON");
    };


    public RestricoesDao(DaoConfig config) {
        super(config);
    }
    
    public RestricoesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JSON is stored as TEXT and is not parsed here; Restricoes.deserializeRestricoes does
        // that after reading. A NULL _id on insert gets a new key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"RESTRICOES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VISTORIA\" INTEGER," + // 1: Vistoria
                "\"JSON\" TEXT);"); // 2: Json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESTRICOES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Restricoes entity) {
        // The statement is reused, so bindings are cleared first; a null field then leaves its
        // parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long Vistoria = entity.getVistoria();
        if (Vistoria != null) {
            stmt.bindLong(2, Vistoria);
        }
 
        String Json = entity.getJson();
        if (Json != null) {
            stmt.bindString(3, Json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Restricoes readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, id, Vistoria, Json, and each is checked with isNull
        // first, because getLong would return 0 for a NULL column.
        Restricoes entity = new Restricoes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Vistoria
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Restricoes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVistoria(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Restricoes entity, long rowId) {
        // Stores the new rowid, which equals _id for an INTEGER PRIMARY KEY, in the entity so
        // later updates find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Restricoes entity) {
        // A null entity or one not yet inserted has no key, so null is returned.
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
