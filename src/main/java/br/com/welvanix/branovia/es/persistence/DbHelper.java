/*
 * Opens the app's SQLite database through one lazily created SQLiteOpenHelper and applies schema
 * changes when the stored version is below VERSAO_BASE. onCreate adds no tables, and onUpgrade
 * picks its ALTER TABLE steps by the target version.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instancia;

    private static final int VERSAO_BASE = 88;
    private static final String NOME_BASE = "br.com.welvanix.branovia";


    private DbHelper(Context context) {
        super(context, NOME_BASE, null, VERSAO_BASE);
    }

    public static DbHelper getInstancia(Context context) {
        if (instancia == null) {
            instancia = new DbHelper(context);
        }
        return instancia;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * SQLiteOpenHelper passes VERSAO_BASE as novaVersao, so the branch depends on that value and
     * not on versaoAntiga. With 88, DataBaseVersion88 runs whatever the old version was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {
        if (novaVersao == 87)
            Version193(db);
        if (novaVersao == 88)
            DataBaseVersion88(db);
    }

    private void Version192(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ModalidadeMovel ADD COLUMN ReconhecimentoFacialInicial INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE ModalidadeMovel ADD COLUMN ExibeFilmagem INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE vistoria ADD COLUMN tipo_consulta INTEGER DEFAULT 0");
    }

    /**
     * Each ALTER makes execSQL throw if its column already exists, so this can run only once per
     * database.
     */
    private void Version193(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE foto ADD COLUMN HashImagem TEXT NULL");
        db.execSQL("ALTER TABLE vistoria ADD COLUMN MotivoCorrecaoPlaca INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE foto ADD COLUMN Foto BLOB NULL");
        db.execSQL("ALTER TABLE foto ADD COLUMN FotoEditada BLOB NULL");
    }

    private void DataBaseVersion88(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE vistoria ADD COLUMN ReenvioCompleto INTEGER DEFAULT 0");
    }

}
