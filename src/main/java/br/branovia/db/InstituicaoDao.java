/*
 * Maps Instituicao objects to rows of the INSTITUICAO table for the greenDAO base class: a key, an
 * integer code and two text fields, all nullable. bindValues turns an entity into statement
 * parameters, the two readEntity methods turn a cursor row into a new or existing object, and
 * updateKeyAfterInsert writes the generated key back. Property ordinals, createTable column order,
 * bind positions and cursor offsets follow the same order: id, Codigo, Nome, Cnpj.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INSTITUICAO".
*/
public class InstituicaoDao extends AbstractDao<Instituicao, Long> {

    public static final String TABLENAME = "INSTITUICAO";

    /**
     * Properties of entity Instituicao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codigo = new Property(1, Integer.class, "Codigo", false, "CODIGO");
        public final static Property Nome = new Property(2, String.class, "Nome", false, "NOME");
        public final static Property Cnpj = new Property(3, String.class, "Cnpj", false, "CNPJ");
    };


    public InstituicaoDao(DaoConfig config) {
        super(config);
    }
    
    public InstituicaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call on an existing table a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INSTITUICAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODIGO\" INTEGER," + // 1: Codigo
                "\"NOME\" TEXT," + // 2: Nome
                "\"CNPJ\" TEXT);"); // 3: Cnpj
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTITUICAO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Instituicao entity) {
        // Every parameter is reset to NULL first, so a null field skipped below is stored as NULL
        // and does not keep the previous entity's value in the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer Codigo = entity.getCodigo();
        if (Codigo != null) {
            // Codigo is an Integer widened to long for bindLong; readEntity narrows it back with
            // getInt.
            stmt.bindLong(2, Codigo);
        }
 
        String Nome = entity.getNome();
        if (Nome != null) {
            stmt.bindString(3, Nome);
        }
 
        String Cnpj = entity.getCnpj();
        if (Cnpj != null) {
            stmt.bindString(4, Cnpj);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Instituicao readEntity(Cursor cursor, int offset) {
        // Column k of this table is read at offset + k, so with offset 0 the key is column 0 and
        // Cnpj column 3; each isNull check turns SQL NULL into a Java null.
        Instituicao entity = new Instituicao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // Codigo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Nome
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Cnpj
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Instituicao entity, int offset) {
        // Updates the given object in place; a NULL column sets its field to null, overwriting
        // whatever it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCnpj(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Instituicao entity, long rowId) {
        // The new row id becomes the entity's id, so later updates or deletes of this object
        // target the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Instituicao entity) {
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
