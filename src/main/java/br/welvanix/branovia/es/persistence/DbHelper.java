/*
 * Opens the app's SQLite database under a fixed name and schema version through one lazily built
 * SQLiteOpenHelper. Columns are added when Android reports an upgrade. onCreate runs no statements
 * here. Each migration method issues ALTER TABLE ADD COLUMN statements.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private static DbHelper instancia;

	private static final String NOME_BASE = "br.welvanix.branovia";
	/**
	 * Raising this number makes Android call onUpgrade the next time the database is opened.
	 */
	private static final int VERSAO_BASE = 88;

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	private DbHelper(Context context) {
		super(context, NOME_BASE, null, VERSAO_BASE);
	}

	public static DbHelper getInstancia(Context context) {
		if (instancia == null)
			instancia = new DbHelper(context);

		return instancia;

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branch is chosen by newVersion, the version being upgraded to, not by oldVersion.
		if (newVersion == 87) {
			Version193(db);
		}
		
		if (newVersion == 88){
			DataBaseVersion88(db);
		}
	}
	
	private void Version192(SQLiteDatabase db){
		db.execSQL("ALTER TABLE ModalidadeMovel ADD COLUMN ReconhecimentoFacialInicial INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE ModalidadeMovel ADD COLUMN ExibeFilmagem INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE vistoria ADD COLUMN tipo_consulta INTEGER DEFAULT 0");
	}
	
	private void Version193(SQLiteDatabase db){
		db.execSQL("ALTER TABLE foto ADD COLUMN HashImagem TEXT NULL");
		db.execSQL("ALTER TABLE vistoria ADD COLUMN MotivoCorrecaoPlaca INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE foto ADD COLUMN Foto BLOB NULL");
		db.execSQL("ALTER TABLE foto ADD COLUMN FotoEditada BLOB NULL");
	}
	
	private void DataBaseVersion88(SQLiteDatabase db){
		// Existing rows receive 0 in the new column through DEFAULT 0.
		db.execSQL("ALTER TABLE vistoria ADD COLUMN ReenvioCompleto INTEGER DEFAULT 0");
	}
	
}
