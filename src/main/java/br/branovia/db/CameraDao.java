/*
 * Maps Camera objects to rows of the CAMERA table for the greenDAO base class: a key, two numeric
 * codes, a description and an address string. Both codes are Long values kept in INTEGER columns
 * and the strings sit in TEXT columns. Each field is nullable; a null field is written as SQL NULL
 * and read back as null. Property ordinals 0 to 4, the createTable column order, bind positions 1
 * to 5 and cursor offsets offset + 0 to offset + 4 describe the same columns and must change
 * together.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.welvanix.branovia.es.model.Camera;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CAMERA".
*/
public class CameraDao extends AbstractDao<Camera, Long> {

    public static final String TABLENAME = "CAMERA";

    /**
     * Properties of entity Camera.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CodCamera = new Property(1, Long.class, "CodCamera", false, "COD_CAMERA");
        public final static Property CodKit = new Property(2, Long.class, "CodKit", false, "COD_KIT");
        public final static Property Descricao = new Property(3, String.class, "Descricao", false, "DESCRICAO");
        public final static Property EnderecoIP = new Property(4, String.class, "EnderecoIP", false, "ENDERECO_IP");
    };


    public CameraDao(DaoConfig config) {
        super(config);
    }
    
    public CameraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which fails if CAMERA already exists; IF
        // NOT EXISTS turns that into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COD_CAMERA\" INTEGER," + // 1: CodCamera
                "\"COD_KIT\" INTEGER," + // 2: CodKit
                "\"DESCRICAO\" TEXT," + // 3: Descricao
                "\"ENDERECO_IP\" TEXT);"); // 4: EnderecoIP
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Camera entity) {
        // Resets every parameter to NULL so that fields skipped below as null are stored as NULL
        // instead of reusing the previous entity's bindings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id the key parameter stays NULL and SQLite picks the row id; AUTOINCREMENT keeps
        // it above any id used before, even for deleted rows.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CodCamera = entity.getCodCamera();
        if (CodCamera != null) {
            stmt.bindLong(2, CodCamera);
        }
 
        Long CodKit = entity.getCodKit();
        if (CodKit != null) {
            stmt.bindLong(3, CodKit);
        }
 
        String Descricao = entity.getDescricao();
        if (Descricao != null) {
            stmt.bindString(4, Descricao);
        }
 
        String EnderecoIP = entity.getEnderecoIP();
        if (EnderecoIP != null) {
            stmt.bindString(5, EnderecoIP);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Camera readEntity(Cursor cursor, int offset) {
        // Fields are read by position. With offset 0 the key is column 0 and EnderecoIP is column
        // 4; a nonzero offset reads the same five columns further right in a wider cursor.
        Camera entity = new Camera( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CodCamera
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // CodKit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Descricao
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // EnderecoIP
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Camera entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodCamera(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCodKit(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDescricao(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnderecoIP(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Camera entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Camera entity) {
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
        // Returning true lets the base class write to the entity, as updateKeyAfterInsert does
        // with the new id.
        return true;
    }
    
}
