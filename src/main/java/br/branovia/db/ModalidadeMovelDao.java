/*
 * Maps ModalidadeMovel objects to rows of the MODALIDADE_MOVEL SQLite table for the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema, bindValues writes an
 * entity's fields into a prepared statement, and both readEntity overloads and readKey turn cursor
 * columns back into fields. All of them depend on one fixed column order: the ordinal of each
 * Property, the position in CREATE TABLE, the statement index minus one and the cursor offset must
 * all agree. Booleans are stored as INTEGER 1/0, and every column may be NULL, which maps to a
 * null Java field.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MODALIDADE_MOVEL".
*/
public class ModalidadeMovelDao extends AbstractDao<ModalidadeMovel, Long> {

    /**
     * Table name used by createTable and dropTable; it must match the quoted name in both SQL
     * strings.
     */
    public static final String TABLENAME = "MODALIDADE_MOVEL";

    /**
     * Properties of entity ModalidadeMovel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, property name, whether it is the primary
         * key, and its column name; the ordinal equals the column's cursor offset, so Id at 0 is
         * read at offset + 0 and bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codigo = new Property(1, Integer.class, "Codigo", false, "CODIGO");
        public final static Property Nome = new Property(2, String.class, "Nome", false, "NOME");
        public final static Property CodCheckList = new Property(3, Integer.class, "CodCheckList", false, "COD_CHECK_LIST");
        public final static Property NomeCheckList = new Property(4, String.class, "NomeCheckList", false, "NOME_CHECK_LIST");
        public final static Property AvisaFaltaFilmagem = new Property(5, Boolean.class, "AvisaFaltaFilmagem", false, "AVISA_FALTA_FILMAGEM");
        public final static Property BloqueioBlackList = new Property(6, Boolean.class, "BloqueioBlackList", false, "BLOQUEIO_BLACK_LIST");
        public final static Property TipoPatio = new Property(7, Integer.class, "TipoPatio", false, "TIPO_PATIO");
        public final static Property ValidacaoGeoPosicao = new Property(8, String.class, "ValidacaoGeoPosicao", false, "VALIDACAO_GEO_POSICAO");
        public final static Property ConsultaBase = new Property(9, Boolean.class, "ConsultaBase", false, "CONSULTA_BASE");
        public final static Property FonteDadosConsulta = new Property(10, String.class, "FonteDadosConsulta", false, "FONTE_DADOS_CONSULTA");
        /**
         * The property name here is "InstituicaoApi", while the constant, getter and column use
         * Instituicao; QueryBuilder conditions built from this constant target the INSTITUICAO
         * column.
         */
        public final static Property Instituicao = new Property(11, String.class, "InstituicaoApi", false, "INSTITUICAO");
        public final static Property ReconhecimentoFacialInicial = new Property(12, Boolean.class, "ReconhecimentoFacialInicial", false, "RECONHECIMENTO_FACIAL_INICIAL");
        public final static Property ReconhecimentoFacialFinal = new Property(13, Boolean.class, "ReconhecimentoFacialFinal", false, "RECONHECIMENTO_FACIAL_FINAL");
        public final static Property ExibeChassi = new Property(14, Boolean.class, "ExibeChassi", false, "EXIBE_CHASSI");
        public final static Property ExibeFilmagem = new Property(15, Boolean.class, "ExibeFilmagem", false, "EXIBE_FILMAGEM");
        public final static Property Visivel = new Property(16, Boolean.class, "Visivel", false, "VISIVEL");
        public final static Property Ordem = new Property(17, Integer.class, "Ordem", false, "ORDEM");
        public final static Property TempoMaximo = new Property(18, Integer.class, "TempoMaximo", false, "TEMPO_MAXIMO");
    };


    /**
     * Base-class constructor without a session; the second constructor also passes the DaoSession
     * that owns this DAO.
     */
    public ModalidadeMovelDao(DaoConfig config) {
        super(config);
    }
    
    public ModalidadeMovelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the cursor offsets used by readEntity, so a new column must be
        // added in the same place in Properties, bindValues and both readEntity methods. Because
        // _id is INTEGER PRIMARY KEY, inserting it as NULL makes SQLite pick the next id, and
        // AUTOINCREMENT keeps ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MODALIDADE_MOVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODIGO\" INTEGER," + // 1: Codigo
                "\"NOME\" TEXT," + // 2: Nome
                "\"COD_CHECK_LIST\" INTEGER," + // 3: CodCheckList
                "\"NOME_CHECK_LIST\" TEXT," + // 4: NomeCheckList
                "\"AVISA_FALTA_FILMAGEM\" INTEGER," + // 5: AvisaFaltaFilmagem
                "\"BLOQUEIO_BLACK_LIST\" INTEGER," + // 6: BloqueioBlackList
                "\"TIPO_PATIO\" INTEGER," + // 7: TipoPatio
                "\"VALIDACAO_GEO_POSICAO\" TEXT," + // 8: ValidacaoGeoPosicao
                "\"CONSULTA_BASE\" INTEGER," + // 9: ConsultaBase
                "\"FONTE_DADOS_CONSULTA\" TEXT," + // 10: FonteDadosConsulta
                "\"INSTITUICAO\" TEXT," + // 11: Instituicao
                "\"RECONHECIMENTO_FACIAL_INICIAL\" INTEGER," + // 12: ReconhecimentoFacialInicial
                "\"RECONHECIMENTO_FACIAL_FINAL\" INTEGER," + // 13: ReconhecimentoFacialFinal
                "\"EXIBE_CHASSI\" INTEGER," + // 14: ExibeChassi
                "\"EXIBE_FILMAGEM\" INTEGER," + // 15: ExibeFilmagem
                "\"VISIVEL\" INTEGER," + // 16: Visivel
                "\"ORDEM\" INTEGER," + // 17: Ordem
                "\"TEMPO_MAXIMO\" INTEGER);"); // 18: TempoMaximo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODALIDADE_MOVEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModalidadeMovel entity) {
        // The statement is reused across entities, so earlier bindings must be cleared; a
        // parameter that is skipped below because its field is null then stays NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based while ordinals are 0-based, so each index is the
            // Property ordinal plus one. A null id leaves the parameter NULL, which lets SQLite
            // assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        Integer Codigo = entity.getCodigo();
        if (Codigo != null) {
            stmt.bindLong(2, Codigo);
        }
 
        String Nome = entity.getNome();
        if (Nome != null) {
            stmt.bindString(3, Nome);
        }
 
        Integer CodCheckList = entity.getCodCheckList();
        if (CodCheckList != null) {
            stmt.bindLong(4, CodCheckList);
        }
 
        String NomeCheckList = entity.getNomeCheckList();
        if (NomeCheckList != null) {
            stmt.bindString(5, NomeCheckList);
        }
 
        Boolean AvisaFaltaFilmagem = entity.getAvisaFaltaFilmagem();
        if (AvisaFaltaFilmagem != null) {
            // Booleans are written as 1 for true and 0 for false; a null Boolean leaves the column
            // NULL, so the stored values are 1, 0 or NULL.
            stmt.bindLong(6, AvisaFaltaFilmagem ? 1L: 0L);
        }
 
        Boolean BloqueioBlackList = entity.getBloqueioBlackList();
        if (BloqueioBlackList != null) {
            stmt.bindLong(7, BloqueioBlackList ? 1L: 0L);
        }
 
        Integer TipoPatio = entity.getTipoPatio();
        if (TipoPatio != null) {
            stmt.bindLong(8, TipoPatio);
        }
 
        String ValidacaoGeoPosicao = entity.getValidacaoGeoPosicao();
        if (ValidacaoGeoPosicao != null) {
            stmt.bindString(9, ValidacaoGeoPosicao);
        }
 
        Boolean ConsultaBase = entity.getConsultaBase();
        if (ConsultaBase != null) {
            stmt.bindLong(10, ConsultaBase ? 1L: 0L);
        }
 
        String FonteDadosConsulta = entity.getFonteDadosConsulta();
        if (FonteDadosConsulta != null) {
            stmt.bindString(11, FonteDadosConsulta);
        }
 
        String Instituicao = entity.getInstituicao();
        if (Instituicao != null) {
            stmt.bindString(12, Instituicao);
        }
 
        Boolean ReconhecimentoFacialInicial = entity.getReconhecimentoFacialInicial();
        if (ReconhecimentoFacialInicial != null) {
            stmt.bindLong(13, ReconhecimentoFacialInicial ? 1L: 0L);
        }
 
        Boolean ReconhecimentoFacialFinal = entity.getReconhecimentoFacialFinal();
        if (ReconhecimentoFacialFinal != null) {
            stmt.bindLong(14, ReconhecimentoFacialFinal ? 1L: 0L);
        }
 
        Boolean ExibeChassi = entity.getExibeChassi();
        if (ExibeChassi != null) {
            stmt.bindLong(15, ExibeChassi ? 1L: 0L);
        }
 
        Boolean ExibeFilmagem = entity.getExibeFilmagem();
        if (ExibeFilmagem != null) {
            stmt.bindLong(16, ExibeFilmagem ? 1L: 0L);
        }
 
        Boolean Visivel = entity.getVisivel();
        if (Visivel != null) {
            stmt.bindLong(17, Visivel ? 1L: 0L);
        }
 
        Integer Ordem = entity.getOrdem();
        if (Ordem != null) {
            stmt.bindLong(18, Ordem);
        }
 
        Integer TempoMaximo = entity.getTempoMaximo();
        if (TempoMaximo != null) {
            // Last parameter: index 19 corresponds to TempoMaximo's ordinal 18, the nineteenth
            // column.
            stmt.bindLong(19, TempoMaximo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the row's offset; the offset lets the key be read when
        // these columns do not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModalidadeMovel readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the column order. Each column is checked with isNull first, because Cursor getters
        // return 0 or false for NULL, and a null field would otherwise come back as a real value.
        ModalidadeMovel entity = new ModalidadeMovel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // Codigo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Nome
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CodCheckList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // NomeCheckList
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // AvisaFaltaFilmagem
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // BloqueioBlackList
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // TipoPatio
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ValidacaoGeoPosicao
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // ConsultaBase
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // FonteDadosConsulta
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Instituicao
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // ReconhecimentoFacialInicial
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // ReconhecimentoFacialFinal
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // ExibeChassi
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // ExibeFilmagem
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // Visivel
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // Ordem
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // TempoMaximo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModalidadeMovel entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null handling as the constructor path, so no field keeps an old value when its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCodCheckList(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNomeCheckList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvisaFaltaFilmagem(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setBloqueioBlackList(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setTipoPatio(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setValidacaoGeoPosicao(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConsultaBase(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setFonteDadosConsulta(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInstituicao(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReconhecimentoFacialInicial(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setReconhecimentoFacialFinal(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setExibeChassi(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setExibeFilmagem(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setVisivel(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setOrdem(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTempoMaximo(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ModalidadeMovel entity, long rowId) {
        // After an insert, the SQLite rowid is written back into the entity. Since _id is INTEGER
        // PRIMARY KEY it is the same value as _id, so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ModalidadeMovel entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type can be updated after they are
        // inserted.
        return true;
    }
    
}
