/*
 * Maps ModalidadeFoto objects to and from rows of the MODALIDADE_FOTO SQLite table through
 * greenDAO's AbstractDao, with the id column as the Long key. Each Property's ordinal is the
 * column's position in the table, and it is used twice: bindValues binds to index ordinal + 1, and
 * the read methods read cursor column offset + ordinal. createTable and dropTable manage the
 * schema, and the table's column order must stay aligned with those ordinals. Boolean fields are
 * stored as INTEGER 0 or 1. Null fields are left unbound, so they are written as SQL NULL and read
 * back as null.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "MODALIDADE_FOTO". */
public class ModalidadeFotoDao extends AbstractDao<ModalidadeFoto, Long> {

    /**
     * The createTable and dropTable SQL repeat this name as a literal instead of using the
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "MODALIDADE_FOTO";

    /**
     * Properties of entity ModalidadeFoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in "_id". Each later ordinal must equal the column's
         * position in the CREATE TABLE statement, because binding and reading both depend on it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CodModalidade = new Property(1, Long.class, "CodModalidade", false, "COD_MODALIDADE");
        public final static Property CodigoTipoFoto = new Property(2, Integer.class, "CodigoTipoFoto", false, "CODIGO_TIPO_FOTO");
        public final static Property Nome = new Property(3, String.class, "Nome", false, "NOME");
        public final static Property QtdMinFotos = new Property(4, Integer.class, "QtdMinFotos", false, "QTD_MIN_FOTOS");
        public final static Property QtdMaxFotos = new Property(5, Integer.class, "QtdMaxFotos", false, "QTD_MAX_FOTOS");
        public final static Property Ordem = new Property(6, Integer.class, "Ordem", false, "ORDEM");
        /**
         * The three Boolean properties have INTEGER columns, which bindValues and readEntity
         * convert to and from 0 and 1.
         */
        public final static Property MinimaResolucao = new Property(7, Boolean.class, "MinimaResolucao", false, "MINIMA_RESOLUCAO");
        public final static Property UtilizaBoroscopio = new Property(8, Boolean.class, "UtilizaBoroscopio", false, "UTILIZA_BOROSCOPIO");
        public final static Property UtilizaCameraIP = new Property(9, Boolean.class, "UtilizaCameraIP", false, "UTILIZA_CAMERA_IP");
    }


    public ModalidadeFotoDao(DaoConfig config) {
        super(config);
    }
    
    public ModalidadeFotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds "IF NOT EXISTS " so the call does nothing on a database that already
        // has the table. Passing false makes SQLite raise an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the positions that Properties, bindValues and readEntity
        // all assume, so adding or reordering a column means changing all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"MODALIDADE_FOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COD_MODALIDADE\" INTEGER," + // 1: CodModalidade
                "\"CODIGO_TIPO_FOTO\" INTEGER," + // 2: CodigoTipoFoto
                "\"NOME\" TEXT," + // 3: Nome
                "\"QTD_MIN_FOTOS\" INTEGER," + // 4: QtdMinFotos
                "\"QTD_MAX_FOTOS\" INTEGER," + // 5: QtdMaxFotos
                "\"ORDEM\" INTEGER," + // 6: Ordem
                "\"MINIMA_RESOLUCAO\" INTEGER," + // 7: MinimaResolucao
                "\"UTILIZA_BOROSCOPIO\" INTEGER," + // 8: UtilizaBoroscopio
                "\"UTILIZA_CAMERA_IP\" INTEGER);"); // 9: UtilizaCameraIP
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODALIDADE_FOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModalidadeFoto entity) {
        // Null fields skip their bind call below, so clearing first is what turns them into NULL.
        // Without it, a reused statement would keep the previous entity's value in those slots.
        stmt.clearBindings();
 
        // A null id stays unbound and becomes NULL, which lets the INTEGER PRIMARY KEY
        // AUTOINCREMENT column assign a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CodModalidade = entity.getCodModalidade();
        if (CodModalidade != null) {
            stmt.bindLong(2, CodModalidade);
        }
 
        Integer CodigoTipoFoto = entity.getCodigoTipoFoto();
        if (CodigoTipoFoto != null) {
            stmt.bindLong(3, CodigoTipoFoto);
        }
 
        String Nome = entity.getNome();
        if (Nome != null) {
            stmt.bindString(4, Nome);
        }
 
        Integer QtdMinFotos = entity.getQtdMinFotos();
        if (QtdMinFotos != null) {
            stmt.bindLong(5, QtdMinFotos);
        }
 
        Integer QtdMaxFotos = entity.getQtdMaxFotos();
        if (QtdMaxFotos != null) {
            stmt.bindLong(6, QtdMaxFotos);
        }
 
        Integer Ordem = entity.getOrdem();
        if (Ordem != null) {
            stmt.bindLong(7, Ordem);
        }
 
        Boolean MinimaResolucao = entity.getMinimaResolucao();
        if (MinimaResolucao != null) {
            // A true flag is stored as 1 and false as 0, so MinimaResolucao = false writes 0 into
            // column 8.
            stmt.bindLong(8, MinimaResolucao ? 1L: 0L);
        }
 
        Boolean UtilizaBoroscopio = entity.getUtilizaBoroscopio();
        if (UtilizaBoroscopio != null) {
            stmt.bindLong(9, UtilizaBoroscopio ? 1L: 0L);
        }
 
        Boolean UtilizaCameraIP = entity.getUtilizaCameraIP();
        if (UtilizaCameraIP != null) {
            stmt.bindLong(10, UtilizaCameraIP ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0. A NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModalidadeFoto readEntity(Cursor cursor, int offset) {
        // The offset allows reading an entity whose columns do not start at cursor column 0. For
        // example, with offset 3, id is read from column 3 and Nome from column 6.
        ModalidadeFoto entity = new ModalidadeFoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CodModalidade
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // CodigoTipoFoto
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Nome
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // QtdMinFotos
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // QtdMaxFotos
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // Ordem
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // MinimaResolucao
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // UtilizaBoroscopio
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // UtilizaCameraIP
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModalidadeFoto entity, int offset) {
        // This fills an existing instance in place, using the same column mapping as the
        // constructor form. A NULL column overwrites the field with null instead of leaving its
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodModalidade(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCodigoTipoFoto(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNome(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQtdMinFotos(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setQtdMaxFotos(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOrdem(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMinimaResolucao(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUtilizaBoroscopio(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUtilizaCameraIP(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ModalidadeFoto entity, long rowId) {
        // The rowid that SQLite assigned on insert is written back into the entity, so getId
        // matches the stored row. The returned value becomes the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ModalidadeFoto entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO run updates on this entity type, not only inserts and
        // deletes.
        return true;
    }
    
}
