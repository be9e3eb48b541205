/*
 * Reads and removes the restriction record tied to an inspection (Vistoria) through one lazily
 * built instance. The instance keeps the RestricoesDao from the application's DaoSession. Lookups
 * by inspection take at most one row matching the inspection id.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.DaoSession;
import br.branovia.db.Restricoes;
import br.branovia.db.RestricoesDao;
import br.branovia.db.Vistoria;

import java.util.List;

public class DAORestricoes implements IDAO<Restricoes> {

	private static DAORestricoes instance;
	private static Context mContext;
	private static RestricoesDao mDao;

	private DAORestricoes(Context context) {
		mContext = context;

		ApplicationContext daoApplication = (ApplicationContext) context;
		DaoSession daoSession = daoApplication.getDaoSession();
		mDao = daoSession.getRestricoesDao();
	}

	public static DAORestricoes getInstace(Context context) {
		if (instance == null) {
			instance = new DAORestricoes(context);
		}
		return instance;
	}
	
	
	public Restricoes buscarRestricoes(Vistoria vist){
		// vist must be non-null; limit(1) caps the query at one row, and null is returned when
		// none matches.
		List<Restricoes> list = mDao.queryBuilder().where(RestricoesDao.Properties.Vistoria.eq(vist.getId())).limit(1).list();
		
		if (list.size() >= 1)
			return list.get(0);
		
		return null;
	}
	
	@Override
	public void deleteAll() {
		mDao.deleteAll();
	}

	@Override
	public void delete(Restricoes foto) {
		mDao.delete(foto);
	}
	
	/**
	 * Overloads delete(Restricoes): a Vistoria argument deletes its restriction record, if there
	 * is one. Any exception, such as one from a null vist, is printed and not rethrown.
	 */
	public void delete(Vistoria vist) {
		try {
			Restricoes restricoes = buscarRestricoes(vist);
			
			if (restricoes != null)
				mDao.delete(restricoes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void edit(Restricoes foto) {
		mDao.insertOrReplace(foto);
	}

	@Override
	public List<Restricoes> buscarTodos() {
		return mDao.queryBuilder().list();
	}

	@Override
	public long insert(Restricoes foto) {
		return mDao.insert(foto);
	}
}
