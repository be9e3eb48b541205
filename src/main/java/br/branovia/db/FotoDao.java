/*
 * Maps Foto objects to the 22 columns of the FOTO table for the greenDAO base class. The columns
 * hold names and paths, texts, a sample number, two codes, latitude and longitude as text, yes/no
 * flags, a hash, two byte arrays, a capture source number and a reuse flag. Three fields are
 * primitives in NOT NULL columns, always written and read without a null check; every other field
 * is nullable and round-trips NULL as null. Property ordinals 0 to 21, the createTable column
 * order, bind positions 1 to 22 and cursor offsets offset + 0 to offset + 21 are one sequence.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FOTO".
 * VeiculoPesado is not a column: it is set in memory only and reads back false.
*/
public class FotoDao extends AbstractDao<Foto, Long> {

    public static final String TABLENAME = "FOTO";

    /**
     * Properties of entity Foto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NomeArquivo = new Property(1, String.class, "NomeArquivo", false, "NOME_ARQUIVO");
        public final static Property Caminho = new Property(2, String.class, "Caminho", false, "CAMINHO");
        public final static Property CaminhoEditada = new Property(3, String.class, "CaminhoEditada", false, "CAMINHO_EDITADA");
        public final static Property Descricao = new Property(4, String.class, "Descricao", false, "DESCRICAO");
        public final static Property NumeroAmostra = new Property(5, Integer.class, "NumeroAmostra", false, "NUMERO_AMOSTRA");
        public final static Property InformacaoAdicional = new Property(6, String.class, "InformacaoAdicional", false, "INFORMACAO_ADICIONAL");
        public final static Property CodCategoria = new Property(7, int.class, "CodCategoria", false, "COD_CATEGORIA");
        public final static Property CodVistoria = new Property(8, long.class, "CodVistoria", false, "COD_VISTORIA");
        public final static Property Latitude = new Property(9, String.class, "Latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(10, String.class, "Longitude", false, "LONGITUDE");
        public final static Property Aplicavel = new Property(11, Boolean.class, "Aplicavel", false, "APLICAVEL");
        public final static Property MinimaResolucao = new Property(12, Boolean.class, "MinimaResolucao", false, "MINIMA_RESOLUCAO");
        public final static Property UtilizaBoroscopio = new Property(13, Boolean.class, "UtilizaBoroscopio", false, "UTILIZA_BOROSCOPIO");
        public final static Property UtilizaCameraIP = new Property(14, Boolean.class, "UtilizaCameraIP", false, "UTILIZA_CAMERA_IP");
        public final static Property Reenvio = new Property(15, Boolean.class, "Reenvio", false, "REENVIO");
        public final static Property Enviada = new Property(16, boolean.class, "Enviada", false, "ENVIADA");
        public final static Property Hash = new Property(17, String.class, "Hash", false, "HASH");
        public final static Property Foto = new Property(18, byte[].class, "Foto", false, "FOTO");
        public final static Property FotoEditada = new Property(19, byte[].class, "FotoEditada", false, "FOTO_EDITADA");
        public final static Property FonteCapturaImagem = new Property(20, Integer.class, "FonteCapturaImagem", false, "FONTE_CAPTURA_IMAGEM");
        public final static Property Reutilizada = new Property(21, Boolean.class, "Reutilizada", false, "REUTILIZADA");
    };


    public FotoDao(DaoConfig config) {
        super(config);
    }
    
    public FotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a second call on an existing FOTO table a no-op; without it the
        // statement fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is set only on COD_CATEGORIA, COD_VISTORIA and ENVIADA, the three columns
        // backed by primitive fields, and bindValues always binds those three. Boolean flags are
        // INTEGER columns holding 1 or 0, and FOTO and FOTO_EDITADA are BLOB columns holding byte
        // arrays.
        db.execSQL("CREATE TABLE " + constraint + "\"FOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOME_ARQUIVO\" TEXT," + // 1: NomeArquivo
                "\"CAMINHO\" TEXT," + // 2: Caminho
                "\"CAMINHO_EDITADA\" TEXT," + // 3: CaminhoEditada
                "\"DESCRICAO\" TEXT," + // 4: Descricao
                "\"NUMERO_AMOSTRA\" INTEGER," + // 5: NumeroAmostra
                "\"INFORMACAO_ADICIONAL\" TEXT," + // 6: InformacaoAdicional
                "\"COD_CATEGORIA\" INTEGER NOT NULL ," + // 7: CodCategoria
                "\"COD_VISTORIA\" INTEGER NOT NULL ," + // 8: CodVistoria
                "\"LATITUDE\" TEXT," + // 9: Latitude
                "\"LONGITUDE\" TEXT," + // 10: Longitude
                "\"APLICAVEL\" INTEGER," + // 11: Aplicavel
                "\"MINIMA_RESOLUCAO\" INTEGER," + // 12: MinimaResolucao
                "\"UTILIZA_BOROSCOPIO\" INTEGER," + // 13: UtilizaBoroscopio
                "\"UTILIZA_CAMERA_IP\" INTEGER," + // 14: UtilizaCameraIP
                "\"REENVIO\" INTEGER," + // 15: Reenvio
                "\"ENVIADA\" INTEGER NOT NULL ," + // 16: Enviada
                "\"HASH\" TEXT," + // 17: Hash
                "\"FOTO\" BLOB," + // 18: Foto
                "\"FOTO_EDITADA\" BLOB," + // 19: FotoEditada
                "\"FONTE_CAPTURA_IMAGEM\" INTEGER," + // 20: FonteCapturaImagem
                "\"REUTILIZADA\" INTEGER);"); // 21: Reutilizada
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Foto entity) {
        // The base class reuses compiled statements, so this reset to NULL keeps a null field
        // below from inheriting the value bound for the previous Foto.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key NULL and SQLite assigns a new AUTOINCREMENT row id for the
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String NomeArquivo = entity.getNomeArquivo();
        if (NomeArquivo != null) {
            stmt.bindString(2, NomeArquivo);
        }
 
        String Caminho = entity.getCaminho();
        if (Caminho != null) {
            stmt.bindString(3, Caminho);
        }
 
        String CaminhoEditada = entity.getCaminhoEditada();
        if (CaminhoEditada != null) {
            stmt.bindString(4, CaminhoEditada);
        }
 
        String Descricao = entity.getDescricao();
        if (Descricao != null) {
            stmt.bindString(5, Descricao);
        }
 
        Integer NumeroAmostra = entity.getNumeroAmostra();
        if (NumeroAmostra != null) {
            // The Integer is widened to long for binding; SQLite stores it as INTEGER and
            // readEntity narrows it back with getInt.
            stmt.bindLong(6, NumeroAmostra);
        }
 
        String InformacaoAdicional = entity.getInformacaoAdicional();
        if (InformacaoAdicional != null) {
            stmt.bindString(7, InformacaoAdicional);
        }
        // CodCategoria and CodVistoria are primitives, so there is no null to skip. They always
        // reach their NOT NULL columns, at bind positions 8 and 9 for ordinals 7 and 8.
        stmt.bindLong(8, entity.getCodCategoria());
        stmt.bindLong(9, entity.getCodVistoria());
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(10, Latitude);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(11, Longitude);
        }
 
        Boolean Aplicavel = entity.getAplicavel();
        if (Aplicavel != null) {
            // Each nullable flag maps true to 1 and false to 0; a null flag is left NULL, which
            // readEntity returns as null rather than false.
            stmt.bindLong(12, Aplicavel ? 1L: 0L);
        }
 
        Boolean MinimaResolucao = entity.getMinimaResolucao();
        if (MinimaResolucao != null) {
            stmt.bindLong(13, MinimaResolucao ? 1L: 0L);
        }
 
        Boolean UtilizaBoroscopio = entity.getUtilizaBoroscopio();
        if (UtilizaBoroscopio != null) {
            stmt.bindLong(14, UtilizaBoroscopio ? 1L: 0L);
        }
 
        Boolean UtilizaCameraIP = entity.getUtilizaCameraIP();
        if (UtilizaCameraIP != null) {
            stmt.bindLong(15, UtilizaCameraIP ? 1L: 0L);
        }
 
        Boolean Reenvio = entity.getReenvio();
        if (Reenvio != null) {
            stmt.bindLong(16, Reenvio ? 1L: 0L);
        }
        // Enviada is a primitive boolean bound as 1 or 0 every time, so the NOT NULL ENVIADA
        // column always receives a value.
        stmt.bindLong(17, entity.getEnviada() ? 1L: 0L);
 
        String Hash = entity.getHash();
        if (Hash != null) {
            stmt.bindString(18, Hash);
        }
 
        byte[] Foto = entity.getFoto();
        if (Foto != null) {
            // bindBlob stores the array's bytes as a BLOB; a null array leaves the column NULL,
            // and getBlob returns the bytes when the row is read back.
            stmt.bindBlob(19, Foto);
        }
 
        byte[] FotoEditada = entity.getFotoEditada();
        if (FotoEditada != null) {
            stmt.bindBlob(20, FotoEditada);
        }
 
        Integer FonteCapturaImagem = entity.getFonteCapturaImagem();
        if (FonteCapturaImagem != null) {
            // Position 21 is ordinal 20. Every bind index here is the Property ordinal plus one,
            // because SQLite parameters are numbered from 1 while cursor columns start at 0.
            stmt.bindLong(21, FonteCapturaImagem);
        }
 
        Boolean Reutilizada = entity.getReutilizada();
        if (Reutilizada != null) {
            stmt.bindLong(22, Reutilizada ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Foto readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow ordinal order, so Reutilizada is read at offset + 21 as
        // the last argument. A new column must be inserted at the matching spot here and in the
        // setter version below.
        Foto entity = new Foto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // NomeArquivo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Caminho
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CaminhoEditada
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Descricao
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // NumeroAmostra
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // InformacaoAdicional
            cursor.getInt(offset + 7), // CodCategoria
            cursor.getLong(offset + 8), // CodVistoria
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Latitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Longitude
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // Aplicavel
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // MinimaResolucao
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // UtilizaBoroscopio
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // UtilizaCameraIP
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // Reenvio
            cursor.getShort(offset + 16) != 0, // Enviada
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Hash
            cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18), // Foto
            cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19), // FotoEditada
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // FonteCapturaImagem
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0 // Reutilizada
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Foto entity, int offset) {
        // Refills an existing Foto in place from the cursor, field by field, in the same offset
        // order as the constructing readEntity. Nullable columns become null, so any earlier value
        // is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNomeArquivo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCaminho(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCaminhoEditada(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescricao(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumeroAmostra(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInformacaoAdicional(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The NOT NULL columns are read with no isNull check, so CodCategoria, CodVistoria and
        // Enviada always get a value, matching their primitive types.
        entity.setCodCategoria(cursor.getInt(offset + 7));
        entity.setCodVistoria(cursor.getLong(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAplicavel(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMinimaResolucao(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setUtilizaBoroscopio(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setUtilizaCameraIP(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setReenvio(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        // Enviada is true for any nonzero stored value; 0 gives false.
        entity.setEnviada(cursor.getShort(offset + 16) != 0);
        entity.setHash(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Both blob columns are loaded into memory together with the rest of the row.
        entity.setFoto(cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18));
        entity.setFotoEditada(cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19));
        entity.setFonteCapturaImagem(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setReutilizada(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Foto entity, long rowId) {
        // The row id SQLite produced for the insert becomes the entity's id, so later updates or
        // deletes of this object hit the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Foto entity) {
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
