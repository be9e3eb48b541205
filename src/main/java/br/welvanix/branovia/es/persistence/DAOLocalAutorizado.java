/*
 * Stores authorized locations through one lazily built instance. The instance keeps the
 * LocalAutorizadoDao from the application's DaoSession and the first context it was given. A bulk
 * method replaces the whole table and saves each location's authorized plates through
 * DAOAutorizacaoDetran, while the IDAO methods pass straight to the DAO.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.AutorizacaoDetran;
import br.branovia.db.DaoSession;
import br.branovia.db.LocalAutorizado;
import br.branovia.db.LocalAutorizadoDao;

import java.util.List;

public class DAOLocalAutorizado implements IDAO<LocalAutorizado> {

	private static DAOLocalAutorizado instance;
	private static Context mContext;
	private static LocalAutorizadoDao mDao;

	private DAOLocalAutorizado(Context context) {
		mContext = context;

		ApplicationContext daoApplication = (ApplicationContext) context;
		DaoSession daoSession = daoApplication.getDaoSession();
		mDao = daoSession.getLocalAutorizadoDao();
	}

	public static DAOLocalAutorizado getInstace(Context context) {
		if (instance == null) {
			instance = new DAOLocalAutorizado(context);
		}
		return instance;
	}

	/**
	 * Runs deleteAll before the loop, so afterwards the table holds exactly the given locations;
	 * an empty list leaves it empty.
	 */
	public void inserirLocaisAutorizados(List<LocalAutorizado> locaisAutorizados){
		mDao.deleteAll();
				
		for (LocalAutorizado localAutorizado : locaisAutorizados) {
			mDao.insert(localAutorizado);
			
			for (AutorizacaoDetran placaAutorizada : localAutorizado.getPlacasAutorizadas()) {
				// DAOAutorizacaoDetran receives the context stored by the first getInstace call
				// here, not a fresh one.
				DAOAutorizacaoDetran.getInstace(mContext).insert(placaAutorizada);
			}
		}
	}

	
	@Override	
	public List<LocalAutorizado> buscarTodos() {
		return mDao.loadAll();
	}

	@Override
	public void deleteAll() {
		mDao.deleteAll();
	}

	@Override
	public void delete(LocalAutorizado localAutorizado) {
		mDao.delete(localAutorizado);
	}

	@Override
	public void edit(LocalAutorizado localAutorizado) {
		mDao.insertOrReplace(localAutorizado);
	}

	@Override
	public long insert(LocalAutorizado localAutorizado) {
		return mDao.insert(localAutorizado);
	}
}
