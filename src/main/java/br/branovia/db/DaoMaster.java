/*
 * Holds the database schema at version 19 and the twelve DAO tables that make it up. The static
 * helpers create or drop every table. OpenHelper builds a fresh database. DevOpenHelper upgrades
 * an older one by running each step still pending. The constructor registers each DAO class into
 * the config map that newSession copies into every DaoSession.
 */
package br.branovia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the file to decide
     * between onCreate and onUpgrade.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LocalAutorizadoDao.createTable(db, ifNotExists);
        InstituicaoDao.createTable(db, ifNotExists);
        AutorizacaoDetranDao.createTable(db, ifNotExists);
        BlackListDao.createTable(db, ifNotExists);
        ModalidadeMovelDao.createTable(db, ifNotExists);
        ModalidadeFotoDao.createTable(db, ifNotExists);
        VistoriaDao.createTable(db, ifNotExists);
        VistoriaTipoVeiculoDao.createTable(db, ifNotExists);
        RestricoesDao.createTable(db, ifNotExists);
        FotoDao.createTable(db, ifNotExists);
        KitCameraDao.createTable(db, ifNotExists);
        CameraDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LocalAutorizadoDao.dropTable(db, ifExists);
        InstituicaoDao.dropTable(db, ifExists);
        AutorizacaoDetranDao.dropTable(db, ifExists);
        BlackListDao.dropTable(db, ifExists);
        RestricoesDao.dropTable(db, ifExists);
        ModalidadeMovelDao.dropTable(db, ifExists);
        ModalidadeFotoDao.dropTable(db, ifExists);
        VistoriaDao.dropTable(db, ifExists);
        VistoriaTipoVeiculoDao.dropTable(db, ifExists);
        FotoDao.dropTable(db, ifExists);
        KitCameraDao.dropTable(db, ifExists);
        CameraDao.dropTable(db, ifExists);
    }
    public static void dropTable(SQLiteDatabase db, boolean ifExists, String tableName) {
        // The name is double-quoted as an SQLite identifier, so "VIDEO" with ifExists true gives
        // DROP TABLE IF EXISTS "VIDEO".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"";
        db.execSQL(sql);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses. onCreate runs only on a database file that
     * has no version yet.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A brand-new file has no tables, so the plain create form is enough here.
            createAllTables(db, false);
        }
    }
    
    /** Upgrades the schema step by step, keeping existing data. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each check stands alone rather than as else-if, so steps add up. A device at version
            // 13 runs all four blocks in order, while one at 17 runs only the last.
            if (oldVersion < 14) {
                // The flag is true because these tables may already exist when the steps
                // accumulate.
                KitCameraDao.createTable(db, true);
                CameraDao.createTable(db, true);
            }
            if (oldVersion < 15)
            {
                VistoriaDao.updateES(db);
            }
            if (oldVersion < 16){
                VistoriaDao.updateESPlacaMercoSul(db);
            }
            if (oldVersion < 19){
                dropTable(db, true, "VIDEO");
                dropTable(db, true, "MODALIDADE_VIDEO");
                dropTable(db, true, "MODALIDADE_VIDEO_CONFIG");
                VistoriaTipoVeiculoDao.createTable(db, true);
            }

        }
    }

    /**
     * The versioned constructor of the base class records the schema number, then each registered
     * DAO class gets an entry in daoConfigMap.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);

        registerDaoClass(LocalAutorizadoDao.class);
        registerDaoClass(InstituicaoDao.class);
        registerDaoClass(AutorizacaoDetranDao.class);
        registerDaoClass(BlackListDao.class);
        registerDaoClass(ModalidadeMovelDao.class);
        registerDaoClass(ModalidadeFotoDao.class);
        registerDaoClass(VistoriaDao.class);
        registerDaoClass(VistoriaTipoVeiculoDao.class);
        registerDaoClass(RestricoesDao.class);
        registerDaoClass(FotoDao.class);
        registerDaoClass(KitCameraDao.class);
        registerDaoClass(CameraDao.class);

    }
    
    @Override
    public DaoSession newSession() {
        // The Session scope makes one session hand back the same object when it loads the same row
        // twice.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
