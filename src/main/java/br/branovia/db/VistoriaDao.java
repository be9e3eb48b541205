/*
 * Maps Vistoria objects to and from rows of the SQLite table VISTORIA through greenDAO's
 * AbstractDao, keyed by a Long stored in the _id column. Four places follow the same order from 0
 * to 57: the Properties ordinals, the column order in createTable, the 1-based parameter indexes
 * in bindValues and the cursor offsets in both readEntity methods. A column added or moved must
 * therefore be changed in all four places together. On writes, AbstractDao hands bindValues a
 * compiled statement; on reads it calls readKey or readEntity with the offset where this entity's
 * columns begin in the cursor. After an insert, updateKeyAfterInsert copies the new row id back
 * into the object, while createTable, dropTable and the two ALTER helpers are static schema
 * operations run directly on a SQLiteDatabase.
 */
package br.branovia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VISTORIA".
*/
public class VistoriaDao extends AbstractDao<Vistoria, Long> {

    /**
     * Table name used unquoted by updateES and updateESPlacaMercoSul. createTable and dropTable
     * spell the name out in quotes instead, so a rename must touch those literals as well as this
     * constant.
     */
    public static final String TABLENAME = "VISTORIA";

    /**
     * Properties of entity Vistoria.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the property name, a primary-key flag
         * and the column name. The ordinal equals the cursor offset used in readEntity and is one
         * less than the parameter index in bindValues. For example, Placa has ordinal 3, is bound
         * at index 4 and is read from offset + 3. Id is the only property flagged as key, matching
         * the _id primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CodInspecaoMovelUGC = new Property(1, Integer.class, "CodInspecaoMovelUGC", false, "COD_INSPECAO_MOVEL_UGC");
        public final static Property CodModalidadeMovel = new Property(2, Integer.class, "CodModalidadeMovel", false, "COD_MODALIDADE_MOVEL");
        public final static Property Placa = new Property(3, String.class, "Placa", false, "PLACA");
        public final static Property Chassi = new Property(4, String.class, "Chassi", false, "CHASSI");
        public final static Property Renavam = new Property(5, String.class, "Renavam", false, "RENAVAM");
        public final static Property OS = new Property(6, String.class, "OS", false, "OS");
        public final static Property CodEmpresa = new Property(7, Integer.class, "CodEmpresa", false, "COD_EMPRESA");
        public final static Property CodLocalAutorizado = new Property(8, Integer.class, "CodLocalAutorizado", false, "COD_LOCAL_AUTORIZADO");
        public final static Property CodConsultaVeiculo = new Property(9, Integer.class, "CodConsultaVeiculo", false, "COD_CONSULTA_VEICULO");
        public final static Property TipoPatioVistoriaMovel = new Property(10, Integer.class, "TipoPatioVistoriaMovel", false, "TIPO_PATIO_VISTORIA_MOVEL");
        public final static Property MarcaModelo = new Property(11, String.class, "MarcaModelo", false, "MARCA_MODELO");
        public final static Property Especie = new Property(12, String.class, "Especie", false, "ESPECIE");
        public final static Property TipoVeiculo = new Property(13, String.class, "TipoVeiculo", false, "TIPO_VEICULO");
        public final static Property Carrocaria = new Property(14, String.class, "Carrocaria", false, "CARROCARIA");
        public final static Property CategoriaVeiculo = new Property(15, String.class, "CategoriaVeiculo", false, "CATEGORIA_VEICULO");
        public final static Property Combustivel = new Property(16, String.class, "Combustivel", false, "COMBUSTIVEL");
        public final static Property Cor = new Property(17, String.class, "Cor", false, "COR");
        public final static Property AnoFabricacao = new Property(18, Integer.class, "AnoFabricacao", false, "ANO_FABRICACAO");
        public final static Property AnoModelo = new Property(19, Integer.class, "AnoModelo", false, "ANO_MODELO");
        public final static Property Cilindradas = new Property(20, Integer.class, "Cilindradas", false, "CILINDRADAS");
        public final static Property Potencia = new Property(21, Integer.class, "Potencia", false, "POTENCIA");
        public final static Property Passageiros = new Property(22, Integer.class, "Passageiros", false, "PASSAGEIROS");
        /**
         * CMT, CapacidadeCarga, PBT and TamanhoPacote are Double properties backed by REAL columns
         * and bound with bindDouble.
         */
        public final static Property CMT = new Property(23, Double.class, "CMT", false, "CMT");
        public final static Property CapacidadeCarga = new Property(24, Double.class, "CapacidadeCarga", false, "CAPACIDADE_CARGA");
        public final static Property PBT = new Property(25, Double.class, "PBT", false, "PBT");
        public final static Property TempoValidadeEnvio = new Property(26, Integer.class, "TempoValidadeEnvio", false, "TEMPO_VALIDADE_ENVIO");
        public final static Property Status = new Property(27, Integer.class, "Status", false, "STATUS");
        public final static Property TipoVistoria = new Property(28, Integer.class, "TipoVistoria", false, "TIPO_VISTORIA");
        public final static Property CodVistoriaMovel = new Property(29, Integer.class, "CodVistoriaMovel", false, "COD_VISTORIA_MOVEL");
        /**
         * DataInicio and DataFim are stored as milliseconds since the epoch in INTEGER columns.
         * bindValues writes Date.getTime(), and readEntity rebuilds the Date from that number.
         */
        public final static Property DataInicio = new Property(30, java.util.Date.class, "DataInicio", false, "DATA_INICIO");
        public final static Property DataFim = new Property(31, java.util.Date.class, "DataFim", false, "DATA_FIM");
        public final static Property Latitude = new Property(32, String.class, "Latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(33, String.class, "Longitude", false, "LONGITUDE");
        public final static Property LatitudeLocal = new Property(34, String.class, "LatitudeLocal", false, "LATITUDE_LOCAL");
        public final static Property LongitudeLocal = new Property(35, String.class, "LongitudeLocal", false, "LONGITUDE_LOCAL");
        public final static Property LoginUsuario = new Property(36, String.class, "LoginUsuario", false, "LOGIN_USUARIO");
        /**
         * Booleans live in INTEGER columns as 1 or 0. ReenvioCompleto at ordinal 53 is stored the
         * same way.
         */
        public final static Property AutorizaLocaisVistoriaMovel = new Property(37, Boolean.class, "AutorizaLocaisVistoriaMovel", false, "AUTORIZA_LOCAIS_VISTORIA_MOVEL");
        /**
         * The byte[] properties from here through ImagemOCR map to BLOB columns and are bound and
         * read as raw bytes with no conversion on this side.
         */
        public final static Property FaceInicio = new Property(38, byte[].class, "FaceInicio", false, "FACE_INICIO");
        public final static Property FaceFim = new Property(39, byte[].class, "FaceFim", false, "FACE_FIM");
        public final static Property BiometriaFim = new Property(40, byte[].class, "BiometriaFim", false, "BIOMETRIA_FIM");
        public final static Property ImagemOCR = new Property(41, byte[].class, "ImagemOCR", false, "IMAGEM_OCR");
        public final static Property PlacaOCR = new Property(42, String.class, "PlacaOCR", false, "PLACA_OCR");
        public final static Property ErroEnvioVistoriaMovel = new Property(43, String.class, "ErroEnvioVistoriaMovel", false, "ERRO_ENVIO_VISTORIA_MOVEL");
        public final static Property ProgressoEnvio = new Property(44, Integer.class, "ProgressoEnvio", false, "PROGRESSO_ENVIO");
        public final static Property TamanhoPacote = new Property(45, Double.class, "TamanhoPacote", false, "TAMANHO_PACOTE");
        public final static Property IdsReconhecimentoFacial = new Property(46, String.class, "IdsReconhecimentoFacial", false, "IDS_RECONHECIMENTO_FACIAL");
        public final static Property StatusReconhecimentoFacial = new Property(47, Integer.class, "StatusReconhecimentoFacial", false, "STATUS_RECONHECIMENTO_FACIAL");
        public final static Property EmpresaDispositivo = new Property(48, Integer.class, "EmpresaDispositivo", false, "EMPRESA_DISPOSITIVO");
        public final static Property CodInstituicao = new Property(49, Integer.class, "CodInstituicao", false, "COD_INSTITUICAO");
        public final static Property FormaEnvio = new Property(50, Integer.class, "FormaEnvio", false, "FORMA_ENVIO");
        public final static Property TipoConsulta = new Property(51, Integer.class, "TipoConsulta", false, "TIPO_CONSULTA");
        public final static Property MotivoCorrecao = new Property(52, Integer.class, "MotivoCorrecao", false, "MOTIVO_CORRECAO");
        public final static Property ReenvioCompleto = new Property(53, Boolean.class, "ReenvioCompleto", false, "REENVIO_COMPLETO");
        public final static Property CodInspecaoReutilizada = new Property(54, Integer.class, "CodInspecaoReutilizada", false, "COD_INSPECAO_REUTILIZADA");
        public final static Property Eixos = new Property(55, String.class, "Eixos", false, "EIXOS");
        public final static Property Restricoes = new Property(56, String.class, "Restricoes", false, "RESTRICOES");
        /**
         * Last ordinal, 57. Since ordinals start at 0, the table has 58 columns and bindValues
         * uses parameter indexes 1 through 58.
         */
        public final static Property PlacaMercosul = new Property(57, Integer.class, "PlacaMercosul", false, "PLACA_MERCOSUL");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session; the table metadata comes from the
     * config handed to AbstractDao.
     */
    public VistoriaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also passes a DaoSession to AbstractDao, tying this DAO
     * to that session.
     */
    public VistoriaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS. Calling it on a
        // database that already has the table then does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, and each trailing comment number is the matching
        // Properties ordinal. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks a new,
        // ever-increasing id when the bound value is NULL and does not reuse ids of deleted rows.
        // Every other column is nullable with no default, which lets bindValues skip nulls.
        // RESTRICOES and PLACA_MERCOSUL are already part of this statement, so a table created
        // here must not be passed to the two ALTER helpers below.
        db.execSQL("CREATE TABLE " + constraint + "\"VISTORIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COD_INSPECAO_MOVEL_UGC\" INTEGER," + // 1: CodInspecaoMovelUGC
                "\"COD_MODALIDADE_MOVEL\" INTEGER," + // 2: CodModalidadeMovel
                "\"PLACA\" TEXT," + // 3: Placa
                "\"CHASSI\" TEXT," + // 4: Chassi
                "\"RENAVAM\" TEXT," + // 5: Renavam
                "\"OS\" TEXT," + // 6: OS
                "\"COD_EMPRESA\" INTEGER," + // 7: CodEmpresa
                "\"COD_LOCAL_AUTORIZADO\" INTEGER," + // 8: CodLocalAutorizado
                "\"COD_CONSULTA_VEICULO\" INTEGER," + // 9: CodConsultaVeiculo
                "\"TIPO_PATIO_VISTORIA_MOVEL\" INTEGER," + // 10: TipoPatioVistoriaMovel
                "\"MARCA_MODELO\" TEXT," + // 11: MarcaModelo
                "\"ESPECIE\" TEXT," + // 12: Especie
                "\"TIPO_VEICULO\" TEXT," + // 13: TipoVeiculo
                "\"CARROCARIA\" TEXT," + // 14: Carrocaria
                "\"CATEGORIA_VEICULO\" TEXT," + // 15: CategoriaVeiculo
                "\"COMBUSTIVEL\" TEXT," + // 16: Combustivel
                "\"COR\" TEXT," + // 17: Cor
                "\"ANO_FABRICACAO\" INTEGER," + // 18: AnoFabricacao
                "\"ANO_MODELO\" INTEGER," + // 19: AnoModelo
                "\"CILINDRADAS\" INTEGER," + // 20: Cilindradas
                "\"POTENCIA\" INTEGER," + // 21: Potencia
                "\"PASSAGEIROS\" INTEGER," + // 22: Passageiros
                "\"CMT\" REAL," + // 23: CMT
                "\"CAPACIDADE_CARGA\" REAL," + // 24: CapacidadeCarga
                "\"PBT\" REAL," + // 25: PBT
                "\"TEMPO_VALIDADE_ENVIO\" INTEGER," + // 26: TempoValidadeEnvio
                "\"STATUS\" INTEGER," + // 27: Status
                "\"TIPO_VISTORIA\" INTEGER," + // 28: TipoVistoria
                "\"COD_VISTORIA_MOVEL\" INTEGER," + // 29: CodVistoriaMovel
                "\"DATA_INICIO\" INTEGER," + // 30: DataInicio
                "\"DATA_FIM\" INTEGER," + // 31: DataFim
                "\"LATITUDE\" TEXT," + // 32: Latitude
                "\"LONGITUDE\" TEXT," + // 33: Longitude
                "\"LATITUDE_LOCAL\" TEXT," + // 34: LatitudeLocal
                "\"LONGITUDE_LOCAL\" TEXT," + // 35: LongitudeLocal
                "\"LOGIN_USUARIO\" TEXT," + // 36: LoginUsuario
                "\"AUTORIZA_LOCAIS_VISTORIA_MOVEL\" INTEGER," + // 37: AutorizaLocaisVistoriaMovel
                "\"FACE_INICIO\" BLOB," + // 38: FaceInicio
                "\"FACE_FIM\" BLOB," + // 39: FaceFim
                "\"BIOMETRIA_FIM\" BLOB," + // 40: BiometriaFim
                "\"IMAGEM_OCR\" BLOB," + // 41: ImagemOCR
                "\"PLACA_OCR\" TEXT," + // 42: PlacaOCR
                "\"ERRO_ENVIO_VISTORIA_MOVEL\" TEXT," + // 43: ErroEnvioVistoriaMovel
                "\"PROGRESSO_ENVIO\" INTEGER," + // 44: ProgressoEnvio
                "\"TAMANHO_PACOTE\" REAL," + // 45: TamanhoPacote
                "\"IDS_RECONHECIMENTO_FACIAL\" TEXT," + // 46: IdsReconhecimentoFacial
                "\"STATUS_RECONHECIMENTO_FACIAL\" INTEGER," + // 47: StatusReconhecimentoFacial
                "\"EMPRESA_DISPOSITIVO\" INTEGER," + // 48: EmpresaDispositivo
                "\"COD_INSTITUICAO\" INTEGER," + // 49: CodInstituicao
                "\"FORMA_ENVIO\" INTEGER," + // 50: FormaEnvio
                "\"TIPO_CONSULTA\" INTEGER," + // 51: TipoConsulta
                "\"MOTIVO_CORRECAO\" INTEGER," + // 52: MotivoCorrecao
                "\"REENVIO_COMPLETO\" INTEGER," + // 53: ReenvioCompleto
                "\"COD_INSPECAO_REUTILIZADA\" INTEGER," + // 54: CodInspecaoReutilizada
                "\"EIXOS\" INTEGER," + // 55: Eixos
                "\"RESTRICOES\" TEXT," + // 56: Restricoes
                "\"PLACA_MERCOSUL\" INTEGER);"); // 57: PlacaMercosul
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, the DROP raises an SQL error when the table is missing; with it, the
        // call is a no-op in that case. Every stored row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISTORIA\"";
        db.execSQL(sql);
    }

    /**
     * Schema step that appends the RESTRICOES column to an existing VISTORIA table. SQLite rejects
     * adding a column that is already present, so this must run only on a table created without
     * it. Existing rows get NULL in the new column, which readEntity turns into a null field.
     */
    public static void updateES(SQLiteDatabase db) {
    	 db.execSQL("ALTER TABLE " + TABLENAME + " ADD COLUMN RESTRICOES TEXT");
    }

    /**
     * Schema step that appends PLACA_MERCOSUL in the same way as updateES. It fails if the column
     * exists, for example on a table built by createTable above, and it leaves NULL in every
     * existing row.
     */
    public static void updateESPlacaMercoSul(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLENAME + " ADD COLUMN PLACA_MERCOSUL INTEGER");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vistoria entity) {
        // The same compiled statement is reused across entities. Without clearing first, a
        // parameter skipped below because its field is null would keep the value bound for the
        // previous entity; a cleared parameter is written as SQL NULL instead.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based and equal ordinal plus one, so the id goes to index 1.
        Long id = entity.getId();
        // A null id leaves index 1 as NULL, which makes SQLite assign the next AUTOINCREMENT value
        // on insert. updateKeyAfterInsert then stores that value in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer CodInspecaoMovelUGC = entity.getCodInspecaoMovelUGC();
        if (CodInspecaoMovelUGC != null) {
            // Integer fields are widened to long for binding, since SQLiteStatement binds integer
            // values only as long. The INTEGER column holds the same number.
            stmt.bindLong(2, CodInspecaoMovelUGC);
        }
 
        Integer CodModalidadeMovel = entity.getCodModalidadeMovel();
        if (CodModalidadeMovel != null) {
            stmt.bindLong(3, CodModalidadeMovel);
        }
 
        String Placa = entity.getPlaca();
        if (Placa != null) {
            // Text is bound as-is. An empty string is stored as an empty TEXT value, not as NULL,
            // so it reads back as an empty string, while a null field reads back as null.
            stmt.bindString(4, Placa);
        }
 
        String Chassi = entity.getChassi();
        if (Chassi != null) {
            stmt.bindString(5, Chassi);
        }
 
        String Renavam = entity.getRenavam();
        if (Renavam != null) {
            stmt.bindString(6, Renavam);
        }
 
        String OS = entity.getOS();
        if (OS != null) {
            stmt.bindString(7, OS);
        }
 
        Integer CodEmpresa = entity.getCodEmpresa();
        if (CodEmpresa != null) {
            stmt.bindLong(8, CodEmpresa);
        }
 
        Integer CodLocalAutorizado = entity.getCodLocalAutorizado();
        if (CodLocalAutorizado != null) {
            stmt.bindLong(9, CodLocalAutorizado);
        }
 
        Integer CodConsultaVeiculo = entity.getCodConsultaVeiculo();
        if (CodConsultaVeiculo != null) {
            stmt.bindLong(10, CodConsultaVeiculo);
        }
 
        Integer TipoPatioVistoriaMovel = entity.getTipoPatioVistoriaMovel();
        if (TipoPatioVistoriaMovel != null) {
            stmt.bindLong(11, TipoPatioVistoriaMovel);
        }
 
        String MarcaModelo = entity.getMarcaModelo();
        if (MarcaModelo != null) {
            stmt.bindString(12, MarcaModelo);
        }
 
        String Especie = entity.getEspecie();
        if (Especie != null) {
            stmt.bindString(13, Especie);
        }
 
        String TipoVeiculo = entity.getTipoVeiculo();
        if (TipoVeiculo != null) {
            stmt.bindString(14, TipoVeiculo);
        }
 
        String Carrocaria = entity.getCarrocaria();
        if (Carrocaria != null) {
            stmt.bindString(15, Carrocaria);
        }
 
        String CategoriaVeiculo = entity.getCategoriaVeiculo();
        if (CategoriaVeiculo != null) {
            stmt.bindString(16, CategoriaVeiculo);
        }
 
        String Combustivel = entity.getCombustivel();
        if (Combustivel != null) {
            stmt.bindString(17, Combustivel);
        }
 
        String Cor = entity.getCor();
        if (Cor != null) {
            stmt.bindString(18, Cor);
        }
 
        Integer AnoFabricacao = entity.getAnoFabricacao();
        if (AnoFabricacao != null) {
            stmt.bindLong(19, AnoFabricacao);
        }
 
        Integer AnoModelo = entity.getAnoModelo();
        if (AnoModelo != null) {
            stmt.bindLong(20, AnoModelo);
        }
 
        Integer Cilindradas = entity.getCilindradas();
        if (Cilindradas != null) {
            stmt.bindLong(21, Cilindradas);
        }
 
        Integer Potencia = entity.getPotencia();
        if (Potencia != null) {
            stmt.bindLong(22, Potencia);
        }
 
        Integer Passageiros = entity.getPassageiros();
        if (Passageiros != null) {
            stmt.bindLong(23, Passageiros);
        }
 
        Double CMT = entity.getCMT();
        if (CMT != null) {
            stmt.bindDouble(24, CMT);
        }
 
        Double CapacidadeCarga = entity.getCapacidadeCarga();
        if (CapacidadeCarga != null) {
            stmt.bindDouble(25, CapacidadeCarga);
        }
 
        Double PBT = entity.getPBT();
        if (PBT != null) {
            stmt.bindDouble(26, PBT);
        }
 
        // TempoValidadeEnvio comes from the entity as a Long and is bound with bindLong. Both
        // readEntity methods read it back with getLong.
        Long TempoValidadeEnvio = entity.getTempoValidadeEnvio();
        if (TempoValidadeEnvio != null) {
            stmt.bindLong(27, TempoValidadeEnvio);
        }
 
        Integer Status = entity.getStatus();
        if (Status != null) {
            stmt.bindLong(28, Status);
        }
 
        Integer TipoVistoria = entity.getTipoVistoria();
        if (TipoVistoria != null) {
            stmt.bindLong(29, TipoVistoria);
        }
 
        Integer CodVistoriaMovel = entity.getCodVistoriaMovel();
        if (CodVistoriaMovel != null) {
            stmt.bindLong(30, CodVistoriaMovel);
        }
 
        java.util.Date DataInicio = entity.getDataInicio();
        if (DataInicio != null) {
            // Dates are written as the millisecond count from getTime(). For example, a Date 1500
            // ms after the epoch is stored as 1500, and readEntity turns 1500 back into an equal
            // Date.
            stmt.bindLong(31, DataInicio.getTime());
        }
 
        java.util.Date DataFim = entity.getDataFim();
        if (DataFim != null) {
            stmt.bindLong(32, DataFim.getTime());
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(33, Latitude);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(34, Longitude);
        }
 
        String LatitudeLocal = entity.getLatitudeLocal();
        if (LatitudeLocal != null) {
            stmt.bindString(35, LatitudeLocal);
        }
 
        String LongitudeLocal = entity.getLongitudeLocal();
        if (LongitudeLocal != null) {
            stmt.bindString(36, LongitudeLocal);
        }
 
        String LoginUsuario = entity.getLoginUsuario();
        if (LoginUsuario != null) {
            stmt.bindString(37, LoginUsuario);
        }
 
        Boolean AutorizaLocaisVistoriaMovel = entity.getAutorizaLocaisVistoriaMovel();
        if (AutorizaLocaisVistoriaMovel != null) {
            // The Boolean is stored as 1 for true and 0 for false, while null stays NULL, so all
            // three states survive the round trip.
            stmt.bindLong(38, AutorizaLocaisVistoriaMovel ? 1L: 0L);
        }
 
        byte[] FaceInicio = entity.getFaceInicio();
        if (FaceInicio != null) {
            // Byte arrays go in as BLOB values exactly as the entity returns them, with no
            // encoding here.
            stmt.bindBlob(39, FaceInicio);
        }
 
        byte[] FaceFim = entity.getFaceFim();
        if (FaceFim != null) {
            stmt.bindBlob(40, FaceFim);
        }
 
        byte[] BiometriaFim = entity.getBiometriaFim();
        if (BiometriaFim != null) {
            stmt.bindBlob(41, BiometriaFim);
        }
 
        byte[] ImagemOCR = entity.getImagemOCR();
        if (ImagemOCR != null) {
            stmt.bindBlob(42, ImagemOCR);
        }
 
        String PlacaOCR = entity.getPlacaOCR();
        if (PlacaOCR != null) {
            stmt.bindString(43, PlacaOCR);
        }
 
        String ErroEnvioVistoriaMovel = entity.getErroEnvioVistoriaMovel();
        if (ErroEnvioVistoriaMovel != null) {
            stmt.bindString(44, ErroEnvioVistoriaMovel);
        }
 
        Integer ProgressoEnvio = entity.getProgressoEnvio();
        if (ProgressoEnvio != null) {
            stmt.bindLong(45, ProgressoEnvio);
        }
 
        Double TamanhoPacote = entity.getTamanhoPacote();
        if (TamanhoPacote != null) {
            stmt.bindDouble(46, TamanhoPacote);
        }
 
        String IdsReconhecimentoFacial = entity.getIdsReconhecimentoFacial();
        if (IdsReconhecimentoFacial != null) {
            stmt.bindString(47, IdsReconhecimentoFacial);
        }
 
        Integer StatusReconhecimentoFacial = entity.getStatusReconhecimentoFacial();
        if (StatusReconhecimentoFacial != null) {
            stmt.bindLong(48, StatusReconhecimentoFacial);
        }
 
        Integer EmpresaDispositivo = entity.getEmpresaDispositivo();
        if (EmpresaDispositivo != null) {
            stmt.bindLong(49, EmpresaDispositivo);
        }
 
        Integer CodInstituicao = entity.getCodInstituicao();
        if (CodInstituicao != null) {
            stmt.bindLong(50, CodInstituicao);
        }
 
        Integer FormaEnvio = entity.getFormaEnvio();
        if (FormaEnvio != null) {
            stmt.bindLong(51, FormaEnvio);
        }
 
        Integer TipoConsulta = entity.getTipoConsulta();
        if (TipoConsulta != null) {
            stmt.bindLong(52, TipoConsulta);
        }
 
        Integer MotivoCorrecao = entity.getMotivoCorrecao();
        if (MotivoCorrecao != null) {
            stmt.bindLong(53, MotivoCorrecao);
        }
 
        Boolean ReenvioCompleto = entity.getReenvioCompleto();
        if (ReenvioCompleto != null) {
            stmt.bindLong(54, ReenvioCompleto ? 1L: 0L);
        }
 
        Integer CodInspecaoReutilizada = entity.getCodInspecaoReutilizada();
        if (CodInspecaoReutilizada != null) {
            stmt.bindLong(55, CodInspecaoReutilizada);
        }
 
        Integer Eixos = entity.getEixos();
        if (Eixos != null) {
            stmt.bindLong(56, Eixos);
        }
 
        String Restricoes = entity.getRestricoes();
        if (Restricoes != null) {
            stmt.bindString(57, Restricoes);
        }
 
        Integer PlacaMercosul = entity.getPlacaMercosul();
        if (PlacaMercosul != null) {
            // Index 58 is the last parameter, matching ordinal 57 and the final column of
            // createTable.
            stmt.bindLong(58, PlacaMercosul);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, which gives AbstractDao the key without
        // building the whole entity. isNull is checked first so a NULL column maps to null rather
        // than to whatever getLong returns for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vistoria readEntity(Cursor cursor, int offset) {
        // Builds a new Vistoria by passing all 58 column values positionally, from offset + 0 to
        // offset + 57. The argument order must therefore match both the Vistoria constructor's
        // parameter list and the Properties ordinals. Each value is null when its column is NULL,
        // so SQL NULL reaches the object as null. The offset is the index of this entity's first
        // column in the cursor: with offset 0 Placa is read from column 3, with offset 10 from
        // column 13.
        Vistoria entity = new Vistoria( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // CodInspecaoMovelUGC
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // CodModalidadeMovel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Placa
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Chassi
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Renavam
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // OS
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // CodEmpresa
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // CodLocalAutorizado
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // CodConsultaVeiculo
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // TipoPatioVistoriaMovel
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // MarcaModelo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Especie
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // TipoVeiculo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Carrocaria
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // CategoriaVeiculo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Combustivel
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Cor
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // AnoFabricacao
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // AnoModelo
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // Cilindradas
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // Potencia
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // Passageiros
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // CMT
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // CapacidadeCarga
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // PBT
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // TempoValidadeEnvio
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // Status
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // TipoVistoria
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // CodVistoriaMovel
            cursor.isNull(offset + 30) ? null : new java.util.Date(cursor.getLong(offset + 30)), // DataInicio
            cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)), // DataFim
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // Latitude
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // Longitude
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // LatitudeLocal
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // LongitudeLocal
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // LoginUsuario
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // AutorizaLocaisVistoriaMovel
            cursor.isNull(offset + 38) ? null : cursor.getBlob(offset + 38), // FaceInicio
            cursor.isNull(offset + 39) ? null : cursor.getBlob(offset + 39), // FaceFim
            cursor.isNull(offset + 40) ? null : cursor.getBlob(offset + 40), // BiometriaFim
            cursor.isNull(offset + 41) ? null : cursor.getBlob(offset + 41), // ImagemOCR
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // PlacaOCR
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // ErroEnvioVistoriaMovel
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // ProgressoEnvio
            cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45), // TamanhoPacote
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // IdsReconhecimentoFacial
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // StatusReconhecimentoFacial
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48), // EmpresaDispositivo
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // CodInstituicao
            cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50), // FormaEnvio
            cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51), // TipoConsulta
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // MotivoCorrecao
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // ReenvioCompleto
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // CodInspecaoReutilizada
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // Eixos
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // Restricoes
            cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57) // PlacaMercosul
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vistoria entity, int offset) {
        // Overwrites every field of an existing Vistoria from the cursor, using the same offsets
        // and conversions as the constructing readEntity. A field whose column is NULL is set to
        // null rather than kept. Any change to one readEntity needs the same change in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodInspecaoMovelUGC(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCodModalidadeMovel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPlaca(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChassi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRenavam(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOS(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCodEmpresa(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCodLocalAutorizado(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCodConsultaVeiculo(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTipoPatioVistoriaMovel(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMarcaModelo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEspecie(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTipoVeiculo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCarrocaria(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategoriaVeiculo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCombustivel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAnoFabricacao(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAnoModelo(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCilindradas(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPotencia(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setPassageiros(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCMT(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setCapacidadeCarga(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setPBT(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setTempoValidadeEnvio(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setStatus(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setTipoVistoria(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setCodVistoriaMovel(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        // Rebuilds DataInicio and DataFim from stored milliseconds. A NULL column gives a null
        // Date rather than a Date at the epoch.
        entity.setDataInicio(cursor.isNull(offset + 30) ? null : new java.util.Date(cursor.getLong(offset + 30)));
        entity.setDataFim(cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)));
        entity.setLatitude(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLongitude(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLatitudeLocal(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLongitudeLocal(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLoginUsuario(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // Any nonzero stored value reads as true, so 1 gives true, 0 gives false and NULL gives
        // null. ReenvioCompleto at offset + 53 is read the same way.
        entity.setAutorizaLocaisVistoriaMovel(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setFaceInicio(cursor.isNull(offset + 38) ? null : cursor.getBlob(offset + 38));
        entity.setFaceFim(cursor.isNull(offset + 39) ? null : cursor.getBlob(offset + 39));
        entity.setBiometriaFim(cursor.isNull(offset + 40) ? null : cursor.getBlob(offset + 40));
        entity.setImagemOCR(cursor.isNull(offset + 41) ? null : cursor.getBlob(offset + 41));
        entity.setPlacaOCR(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setErroEnvioVistoriaMovel(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setProgressoEnvio(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setTamanhoPacote(cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45));
        entity.setIdsReconhecimentoFacial(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setStatusReconhecimentoFacial(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setEmpresaDispositivo(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setCodInstituicao(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setFormaEnvio(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        entity.setTipoConsulta(cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51));
        entity.setMotivoCorrecao(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setReenvioCompleto(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setCodInspecaoReutilizada(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setEixos(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setRestricoes(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // PlacaMercosul is the last column read, at offset + 57. Rows that got the column through
        // updateESPlacaMercoSul and were never written since hold NULL and come back as null.
        entity.setPlacaMercosul(cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vistoria entity, long rowId) {
        // Receives the row id SQLite assigned to a new row and writes it into the entity, so the
        // object passed to an insert carries its key afterwards. The same value is returned to the
        // base class as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vistoria entity) {
        // Returns the entity's id as its key, or null for a null entity. An entity whose id was
        // never set yields null as well.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Vistoria objects may be changed in place by the
        // DAO, which covers writing the generated key back through updateKeyAfterInsert.
        return true;
    }
    
}
