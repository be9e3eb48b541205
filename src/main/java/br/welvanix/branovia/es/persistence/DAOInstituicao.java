/*
 * Gives the app one shared access point to the Instituicao table and passes each call to the
 * InstituicaoDao taken from the application's DaoSession. getInstace builds the instance on its
 * first call only. The constructor stores that call's context and DAO in static fields, so later
 * context arguments are ignored. Besides the IDAO operations, the class looks up a CNPJ by code
 * and lists all institution names.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.DaoSession;
import br.branovia.db.Instituicao;
import br.branovia.db.InstituicaoDao;

import java.util.ArrayList;
import java.util.List;

public class DAOInstituicao implements IDAO<Instituicao> {

	private static DAOInstituicao instance;
	private static Context mContext;
	private static InstituicaoDao mDao;

	private DAOInstituicao(Context context) {
		mContext = context;

		// The cast throws ClassCastException unless the context passed is the ApplicationContext
		// itself.
		ApplicationContext daoApplication = (ApplicationContext) context;
		DaoSession daoSession = daoApplication.getDaoSession();
		mDao = daoSession.getInstituicaoDao();
	}

	public static DAOInstituicao getInstace(Context context) {
		if (instance == null) {
			instance = new DAOInstituicao(context);
		}
		return instance;
	}
	
	@Override
	public List<Instituicao> buscarTodos() {
		return mDao.loadAll();
	}

	@Override
	public void deleteAll() {
		mDao.deleteAll();
	}

	@Override
	public void delete(Instituicao instituicao) {
		mDao.delete(instituicao);
	}

	@Override
	public void edit(Instituicao instituicao) {
		mDao.insertOrReplace(instituicao);
	}

	@Override
	public long insert(Instituicao instituicao) {
		return mDao.insert(instituicao);
	}
	
	/**
	 * Takes the first row whose Codigo equals codigo; with no match it returns an empty string,
	 * never null.
	 */
	public String buscarInstituicaoCNPJ(int codigo){
		List<Instituicao> instituicoes = mDao.queryBuilder().where(InstituicaoDao.Properties.Codigo.eq(codigo)).list();
		
		if (instituicoes.size() > 0){
			return instituicoes.get(0).getCnpj();
		}
		
		return "";
	}

	
	public ArrayList<String> buscarTodasInstituicoes(){
		ApplicationContext daoApplication = (ApplicationContext) mContext;
		DaoSession daoSession = daoApplication.getDaoSession();
		InstituicaoDao mDaoInstituicao = daoSession.getInstituicaoDao();

		ArrayList<String> listaLocaisDeEntrega = new ArrayList<String>();
				
		// Names follow loadAll order, and duplicate names are kept.
		List<Instituicao> locaisDeEntrega = mDaoInstituicao.loadAll();
			
		for (Instituicao local : locaisDeEntrega) {
			listaLocaisDeEntrega.add(local.getNome());
			
		}
		return listaLocaisDeEntrega;
	}
}
