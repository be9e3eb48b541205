/*
 * Maps LocalAutorizado objects to the LOCAL_AUTORIZADO SQLite table for the greenDAO base class
 * AbstractDao, which calls these overrides when saving and loading. Each Properties entry's
 * ordinal is its column position: bindValues binds it at ordinal plus one, the read methods read
 * it at offset plus ordinal, and createTable declares columns in that same order. Those three
 * places must therefore change together. Only the ten scalar fields are stored; the plate list has
 * no column and is lost on a save and reload.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_AUTORIZADO".
*/
public class LocalAutorizadoDao extends AbstractDao<LocalAutorizado, Long> {

    public static final String TABLENAME = "LOCAL_AUTORIZADO";

    /**
     * Properties of entity LocalAutorizado.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, and it maps to _id. Its ordinal 0 is
         * the column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codigo = new Property(1, Integer.class, "Codigo", false, "CODIGO");
        public final static Property Nome = new Property(2, String.class, "Nome", false, "NOME");
        public final static Property Cnpj = new Property(3, String.class, "Cnpj", false, "CNPJ");
        public final static Property Latitude = new Property(4, Double.class, "Latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "Longitude", false, "LONGITUDE");
        public final static Property Raio = new Property(6, Double.class, "Raio", false, "RAIO");
        public final static Property Cidade = new Property(7, String.class, "Cidade", false, "CIDADE");
        public final static Property TipoPatio = new Property(8, Integer.class, "TipoPatio", false, "TIPO_PATIO");
        public final static Property TempoEnvio = new Property(9, Long.class, "TempoEnvio", false, "TEMPO_ENVIO");
    };


    public LocalAutorizadoDao(DaoConfig config) {
        super(config);
    }
    
    public LocalAutorizadoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, so it
        // can run at each start. Without it, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. No column is NOT NULL,
        // which matches the boxed fields that may hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_AUTORIZADO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODIGO\" INTEGER," + // 1: Codigo
                "\"NOME\" TEXT," + // 2: Nome
                "\"CNPJ\" TEXT," + // 3: Cnpj
                "\"LATITUDE\" REAL," + // 4: Latitude
                "\"LONGITUDE\" REAL," + // 5: Longitude
                "\"RAIO\" REAL," + // 6: Raio
                "\"CIDADE\" TEXT," + // 7: Cidade
                "\"TIPO_PATIO\" INTEGER," + // 8: TipoPatio
                "\"TEMPO_ENVIO\" INTEGER);"); // 9: TempoEnvio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table deletes all stored locations; ifExists avoids an error when the table
        // was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_AUTORIZADO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalAutorizado entity) {
        // The statement is reused across entities. A null field is skipped below, so clearing
        // first makes it end up as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column assigns a new key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer Codigo = entity.getCodigo();
        if (Codigo != null) {
            // Integer fields are bound with bindLong and land in INTEGER columns.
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
 
        Double Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindDouble(5, Latitude);
        }
 
        Double Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindDouble(6, Longitude);
        }
 
        Double Raio = entity.getRaio();
        if (Raio != null) {
            stmt.bindDouble(7, Raio);
        }
 
        String Cidade = entity.getCidade();
        if (Cidade != null) {
            stmt.bindString(8, Cidade);
        }
 
        Integer TipoPatio = entity.getTipoPatio();
        if (TipoPatio != null) {
            stmt.bindLong(9, TipoPatio);
        }
 
        Long TempoEnvio = entity.getTempoEnvio();
        if (TempoEnvio != null) {
            stmt.bindLong(10, TempoEnvio);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null for a NULL _id. The offset lets the base
        // class read this entity from a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalAutorizado readEntity(Cursor cursor, int offset) {
        // Builds a new object through the ten-argument constructor and turns each NULL column into
        // a null field; PlacasAutorizadas stays null.
        LocalAutorizado entity = new LocalAutorizado(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // Codigo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Nome
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Cnpj
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // Latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // Longitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // Raio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Cidade
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // TipoPatio
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // TempoEnvio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalAutorizado entity, int offset) {
        // Overwrites each stored field of an existing object in place, so references to it stay
        // valid; the plate list keeps whatever it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCnpj(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setRaio(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setCidade(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTipoPatio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTempoEnvio(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalAutorizado entity, long rowId) {
        // Copies SQLite's new row id into the entity after insert, so later updates and deletes
        // target the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalAutorizado entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh stored rows for this entity.
        return true;
    }
    
}
