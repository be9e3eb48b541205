/*
 * Maps AutorizacaoDetran objects to rows of the AUTORIZACAO_DETRAN table for the greenDAO base
 * class. The Properties ordinals, the column order in createTable, the 1-based bind positions and
 * the 0-based cursor offsets all follow the same order: id, plate, yard code. Adding or reordering
 * a column therefore means changing all four together. bindValues writes an entity into a
 * statement, the readEntity pair turns a cursor row into an object, and updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTORIZACAO_DETRAN".
 * CodPatio is TEXT; query parameters are passed as text, so CodPatio.eq(int) still matches.
*/
public class AutorizacaoDetranDao extends AbstractDao<AutorizacaoDetran, Long> {

    public static final String TABLENAME = "AUTORIZACAO_DETRAN";

    /**
     * Properties of entity AutorizacaoDetran.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Placa = new Property(1, String.class, "Placa", false, "PLACA");
        public final static Property CodPatio = new Property(2, String.class, "CodPatio", false, "COD_PATIO");
    };


    public AutorizacaoDetranDao(DaoConfig config) {
        super(config);
    }
    
    public AutorizacaoDetranDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTORIZACAO_DETRAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLACA\" TEXT," + // 1: Placa
                "\"COD_PATIO\" TEXT);"); // 2: CodPatio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTORIZACAO_DETRAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AutorizacaoDetran entity) {
        // The base class reuses compiled statements. Clearing first makes every parameter NULL, so
        // a field skipped below because it is null is stored as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key parameter NULL, and SQLite then assigns the next AUTOINCREMENT
        // row id, which updateKeyAfterInsert stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Placa = entity.getPlaca();
        if (Placa != null) {
            stmt.bindString(2, Placa);
        }
 
        String CodPatio = entity.getCodPatio();
        if (CodPatio != null) {
            stmt.bindString(3, CodPatio);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AutorizacaoDetran readEntity(Cursor cursor, int offset) {
        // Offset is where this table's columns start in the cursor, so column k is read at offset
        // + k; each isNull check keeps SQL NULL as a Java null.
        AutorizacaoDetran entity = new AutorizacaoDetran( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Placa
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // CodPatio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AutorizacaoDetran entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaca(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCodPatio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AutorizacaoDetran entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AutorizacaoDetran entity) {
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
