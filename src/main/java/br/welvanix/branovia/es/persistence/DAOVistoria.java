/*
 * Queries and changes inspections (Vistoria) through one lazily built instance that holds the
 * VistoriaDao from the application's DaoSession. Lookups go by primary key, by mobile inspection
 * code, by type or by status. The list queries return an empty list rather than null, while the
 * single lookups return null when nothing matches. Lists by type and the full list come newest
 * first by DataInicio.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.branovia.db.DaoSession;
import br.branovia.db.Vistoria;
import br.branovia.db.VistoriaDao;

import java.util.ArrayList;
import java.util.List;

public class DAOVistoria implements IDAO<Vistoria> {

	private static DAOVistoria instance;
	private static Context mContext;
	private static VistoriaDao mDao;

	private DAOVistoria(Context context) {
		mContext = context;

		ApplicationContext daoApplication = (ApplicationContext) context;
		DaoSession daoSession = daoApplication.getDaoSession();
		mDao = daoSession.getVistoriaDao();
	}

	public static DAOVistoria getInstace(Context context) {
		if (instance == null) {
			instance = new DAOVistoria(context);
		}
		return instance;
	}
	
	/**
	 * load goes by primary key and gives null when no row has this id.
	 */
	public Vistoria buscarVistoriaPorID(long id){
		return mDao.load(id);
	}
	
	
	public Vistoria buscarVistoriaPorCodInspecaoMovel(int idInspecaoMobile){
		// If several rows share this code, the first row the unordered query returns is used.
		List<Vistoria> list = mDao.queryBuilder().where(VistoriaDao.Properties.CodInspecaoMovelUGC.eq(idInspecaoMobile)).list();
		
		if (list.size() > 0){
			return list.get(0);
		}
		
		return null;
	}
	
	public List<Vistoria> buscarVistorias(int tipo){
		// Filters by TipoVistoria and orders by DataInicio descending, so the newest inspection
		// comes first.
		List<Vistoria> list = mDao.queryBuilder().where(VistoriaDao.Properties.TipoVistoria.eq(tipo)).orderDesc(VistoriaDao.Properties.DataInicio).list();
		
		if (list.size() > 0){
			return list;
		}
		
		return new ArrayList<Vistoria>();
	}
	
	public List<Vistoria> listarVistorias(){
		List<Vistoria> list = mDao.queryBuilder().orderDesc(VistoriaDao.Properties.DataInicio).list();
		
		if (list.size() > 0){
			return list;
		}
		
		return new ArrayList<Vistoria>();
	}
	
	/**
	 * The chained where calls combine with AND: Status is neither ENVIANDO (2) nor ENVIADA (3), and
	 * the type matches.
	 * Rows with a NULL Status also fail notEq in SQL, so they are left out.
	 */
	public List<Vistoria> buscarVistoriasPendentes(int tipo){
		List<Vistoria> list = mDao.queryBuilder().
								where(VistoriaDao.Properties.Status.notEq(StatusVistoriaEnum.ENVIANDO.getValue())).
								where(VistoriaDao.Properties.Status.notEq(StatusVistoriaEnum.ENVIADA.getValue())).
								where(VistoriaDao.Properties.TipoVistoria.eq(tipo)).
								list();
		
		if (list.size() > 0){
			return list;
		}
		
		return new ArrayList<Vistoria>();
	}
	
	/**
	 * Status must be ERRO (4) or PRONTA (1), and the type must also match. The result is unordered.
	 */
	public List<Vistoria> buscarVistoriasParaReenvio(int tipo){
		List<Vistoria> list = mDao.queryBuilder()
				.whereOr(VistoriaDao.Properties.Status.eq(StatusVistoriaEnum.ERRO.getValue()), VistoriaDao.Properties.Status.eq(StatusVistoriaEnum.PRONTA.getValue()))
				.where(VistoriaDao.Properties.TipoVistoria.eq(tipo))
				.list();
		
		if (list.size() > 0){
			return list;
		}
		
		return new ArrayList<Vistoria>();
	}
	

	public List<Vistoria> buscarVistoriasStatus(int status){
		// Exact match on Status with no ordering; an empty result gives a new list.
		List<Vistoria> list = mDao.queryBuilder().
								where(VistoriaDao.Properties.Status.eq(status)).list();
		
		if (list.size() > 0){
			return list;
		}
		
		return new ArrayList<Vistoria>();
	}
	
	public void excluirVistoria(Vistoria vist) {
		mDao.delete(vist);		
	}

	public void excluirVistorias(List<Vistoria> vistorias) {
		// deleteInTx removes all the given rows in one transaction, so a failure rolls back the
		// whole batch.
		mDao.deleteInTx(vistorias);		
	}
	
	@Override
	public List<Vistoria> buscarTodos() {
		return mDao.loadAll();
	}

	@Override
	public void deleteAll() {
		mDao.deleteAll();
	}

	@Override
	public void delete(Vistoria vistoria) {
		mDao.delete(vistoria);
	}

	@Override
	public void edit(Vistoria vistoria) {
		mDao.insertOrReplace(vistoria);
	}

	@Override
	public long insert(Vistoria vistoria) {
		return mDao.insert(vistoria);
	}
}
