/*
 * Maps BlackList objects to rows of the BLACK_LIST table for the greenDAO base class, with a text
 * package, a text name and an installed flag. The flag is a Boolean kept in an INTEGER column.
 * bindValues writes 1 or 0, and both readEntity methods turn the stored number back into true or
 * false, leaving NULL as null so all three states survive a round trip. Property ordinals,
 * createTable column order, bind positions (ordinal + 1) and cursor offsets (offset + ordinal)
 * must stay in step.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BLACK_LIST".
*/
public class BlackListDao extends AbstractDao<BlackList, Long> {

    public static final String TABLENAME = "BLACK_LIST";

    /**
     * Properties of entity BlackList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pacote = new Property(1, String.class, "Pacote", false, "PACOTE");
        public final static Property Nome = new Property(2, String.class, "Nome", false, "NOME");
        public final static Property Instalado = new Property(3, Boolean.class, "Instalado", false, "INSTALADO");
    };


    public BlackListDao(DaoConfig config) {
        super(config);
    }
    
    public BlackListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACOTE\" TEXT," + // 1: Pacote
                "\"NOME\" TEXT," + // 2: Nome
                "\"INSTALADO\" INTEGER);"); // 3: Instalado
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BlackList entity) {
        // Every parameter starts as NULL, so each skipped null field below is stored as NULL and
        // no value is carried over from the previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Pacote = entity.getPacote();
        if (Pacote != null) {
            stmt.bindString(2, Pacote);
        }
 
        String Nome = entity.getNome();
        if (Nome != null) {
            stmt.bindString(3, Nome);
        }
 
        Boolean Instalado = entity.getInstalado();
        if (Instalado != null) {
            // Instalado true binds 1 and false binds 0; null leaves the parameter NULL from
            // clearBindings.
            stmt.bindLong(4, Instalado ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BlackList readEntity(Cursor cursor, int offset) {
        BlackList entity = new BlackList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Pacote
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Nome
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // Instalado
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlackList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInstalado(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BlackList entity, long rowId) {
        // The row id SQLite produced for the insert becomes the entity's id, so a later update or
        // delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BlackList entity) {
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
