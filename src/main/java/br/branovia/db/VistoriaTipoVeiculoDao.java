/*
 * Maps VistoriaTipoVeiculo objects to and from rows of VISTORIA_TIPO_VEICULO for greenDAO's
 * AbstractDao. The Properties ordinals fix the column order that bindValues, readKey and both
 * readEntity methods rely on: VISTORIA at index 0 and COD at index 1, counted from the cursor
 * offset. createTable and dropTable are static and run raw SQL on a given database, so they work
 * without any DAO instance. VISTORIA is declared INTEGER PRIMARY KEY, so SQLite's row id becomes
 * the entity key after an insert.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table VISTORIA_TIPO_VEICULO.
*/
public class VistoriaTipoVeiculoDao extends AbstractDao<VistoriaTipoVeiculo, Long> {

    public static final String TABLENAME = "VISTORIA_TIPO_VEICULO";

    /**
     * Properties of entity VistoriaTipoVeiculo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks Vistoria as the primary key property; Cod is an ordinary
         * column.
         */
        public final static Property Vistoria = new Property(0, Long.class, "Vistoria", true, "VISTORIA");
        public final static Property Cod = new Property(1, Long.class, "Cod", false, "COD");
    };


    public VistoriaTipoVeiculoDao(DaoConfig config) {
        super(config);
    }
    
    public VistoriaTipoVeiculoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "VISTORIA_TIPO_VEICULO" (...), so calling it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes VISTORIA an alias of SQLite's rowid, so inserting with a null
        // key gets a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"VISTORIA_TIPO_VEICULO\" (" + //
                "\"VISTORIA\" INTEGER PRIMARY KEY ," + // 0: Vistoria
                "\"COD\" INTEGER);"); // 1: Cod
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISTORIA_TIPO_VEICULO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VistoriaTipoVeiculo entity) {
        // The statement is reused across entities, so clearing first leaves a null field as SQL
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long Vistoria = entity.getVistoria();
        if (Vistoria != null) {
            // SQLite bind indexes start at 1, so property 0 binds at 1 and property 1 at 2.
            stmt.bindLong(1, Vistoria);
        }
 
        Long Cod = entity.getCod();
        if (Cod != null) {
            stmt.bindLong(2, Cod);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a SQL NULL key as null rather than a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VistoriaTipoVeiculo readEntity(Cursor cursor, int offset) {
        VistoriaTipoVeiculo entity = new VistoriaTipoVeiculo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Vistoria
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // Cod
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VistoriaTipoVeiculo entity, int offset) {
        // Fills an existing entity in place, using the same column offsets as the
        // constructor-based readEntity.
        entity.setVistoria(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCod(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VistoriaTipoVeiculo entity, long rowId) {
        // VISTORIA is the rowid, so rowId is the key. It is written back into the entity and
        // returned.
        entity.setVistoria(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VistoriaTipoVeiculo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getVistoria();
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
