/*
 * Persists ModalidadeMovel rows and their ModalidadeFoto rows, two tables from the same
 * DaoSession. Each photo row points to its modality through CodModalidade, which holds the
 * modality's id. inserirModalidadeMoveis rebuilds both tables from a list, and the query methods
 * then read modalities by code, by visibility or by ordering. buscarCategoriaFotos turns a
 * modality's photo rows into CategoriaFoto objects. AlterarVisibilidade and AlterarOrdem each
 * change one field of the first modality with a given code. The instance and both DAOs are static
 * fields set by the constructor, which getInstace calls once.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.CategoriaFoto;
import br.branovia.db.DaoSession;
import br.branovia.db.ModalidadeFoto;
import br.branovia.db.ModalidadeFotoDao;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.ModalidadeMovelDao;

import java.util.ArrayList;
import java.util.List;

public class DAOModalidade implements IDAO<ModalidadeMovel> {

	private static DAOModalidade instance;
	private static Context mContext;
	private static ModalidadeMovelDao mDao;
	private static ModalidadeFotoDao mDaoFoto;
	

	public DAOModalidade(Context context) {	
		mContext = context;
		
		ApplicationContext daoApplication = (ApplicationContext) mContext;
		DaoSession daoSession = daoApplication.getDaoSession();
		mDao = daoSession.getModalidadeMovelDao();
		mDaoFoto = daoSession.getModalidadeFotoDao();
	}

	public static DAOModalidade getInstace(Context context) {
		if (instance == null) {
			mContext = context;
			instance = new DAOModalidade(context);
		}
		return instance;
	}

	@Override
	public void deleteAll() {
		// Photo rows are cleared along with the modalities, so no photo row is left pointing at a
		// removed modality id.
		mDaoFoto.deleteAll();
		mDao.deleteAll();
	}

	@Override
	public void delete(ModalidadeMovel modalidade) {
		mDao.delete(modalidade);
	}

	@Override
	public void edit(ModalidadeMovel modalidade) {
		mDao.insertOrReplace(modalidade);

	}

	@Override
	public long insert(ModalidadeMovel modalidade) {
		return mDao.insert(modalidade);	
	}

	public void inserirModalidadeMoveis(List<ModalidadeMovel> modalidades){

		// The given list replaces everything stored, photos included.
		deleteAll();
		
		for (ModalidadeMovel modalidade : modalidades) {
			// A missing id is taken from Codigo, so Codigo 12 gives id 12. In that case Codigo
			// must be non-null.
			if (modalidade.getId() == null){
				modalidade.setId((long) modalidade.getCodigo().intValue());
			}
			
			mDao.insert(modalidade);	
			
			
			for (ModalidadeFoto modalidadeFoto : modalidade.getFotos()) {
				// The parent's id is non-null at this point, because it was either set before the
				// call or set from Codigo above.
				modalidadeFoto.setCodModalidade(modalidade.getId());
				mDaoFoto.insert(modalidadeFoto);			
			}
		}
	}

	@Override
	public List<ModalidadeMovel> buscarTodos() {
		return mDao.queryBuilder().orderAsc(ModalidadeMovelDao.Properties.Ordem).list();
	}

	/**
	 * With no row for this code it returns a new, unsaved ModalidadeMovel rather than null, so
	 * callers must check its fields.
	 */
	public ModalidadeMovel buscarModalidade(int modalidade) {	
		List<ModalidadeMovel> list = mDao.queryBuilder().where(ModalidadeMovelDao.Properties.Codigo.eq(modalidade)).list();
	
		if (list.size() > 0){
			return list.get(0);
		}
		
		return new ModalidadeMovel();

	}
	
	/**
	 * The query applies no ordering, so the first row is whatever the database returns first.
	 */
	public ModalidadeMovel listarModalidade() {	
		List<ModalidadeMovel> list = mDao.queryBuilder().list();
	
		if (list.size() > 0){
			return list.get(0);
		}
		
		return new ModalidadeMovel();

	}
	
	/**
	 * Keeps only modalities with Visivel true, lowest Ordem first; an empty result still gives a
	 * list.
	 */
	public List<ModalidadeMovel> buscarTodosVisiveis() {	
		List<ModalidadeMovel> list = mDao.queryBuilder().
											where(ModalidadeMovelDao.Properties.Visivel.eq(true)).
											orderAsc(ModalidadeMovelDao.Properties.Ordem).list();
												
		if (list.size() > 0){
			return list;
		}
		
		return new ArrayList<ModalidadeMovel>();

	}
	
	/**
	 * CodigoTipoFoto becomes the category id, QtdMinFotos becomes Obrigatorios and QtdMaxFotos
	 * becomes QuantidadeAmostras. The rows are not sorted by the query, though each one carries
	 * its Ordem.
	 */
	public List<CategoriaFoto> buscarCategoriaFotos(long codModalidade){
		List<ModalidadeFoto> list = mDaoFoto.queryBuilder().
				where(ModalidadeFotoDao.Properties.CodModalidade.eq(codModalidade)).list();
		
		if (list.size() > 0){
			List<CategoriaFoto> fotos = new ArrayList<CategoriaFoto>(list.size());
			
			
			for (ModalidadeFoto modalidadeFoto : list) {
				CategoriaFoto categoria = new CategoriaFoto();
				categoria.setId(modalidadeFoto.getCodigoTipoFoto());
				categoria.setOrdem(modalidadeFoto.getOrdem());
				categoria.setDescricao(modalidadeFoto.getNome());
				categoria.setObrigatorios(modalidadeFoto.getQtdMinFotos());
				categoria.setQuantidadeAmostras(modalidadeFoto.getQtdMaxFotos());
				categoria.setMinimaResolucao(modalidadeFoto.getMinimaResolucao());
				categoria.setUtilizaBoroscopio(modalidadeFoto.getUtilizaBoroscopio());
				categoria.setUtilizaCameraIP(modalidadeFoto.getUtilizaCameraIP());
					
				fotos.add(categoria);
			}
			return fotos;
		} 
		
		return new ArrayList<CategoriaFoto>();
	}

	public ArrayList<String> getArrayList() {
		ArrayList<String> listaModalidades = new ArrayList<String>();
		// Names come sorted by Nome, unlike buscarTodos, which sorts by Ordem.
		List<ModalidadeMovel> modalidades = mDao.queryBuilder().orderAsc(ModalidadeMovelDao.Properties.Nome).list();
		
		for (ModalidadeMovel modalidadeMovel : modalidades) {
			listaModalidades.add(modalidadeMovel.getNome());
		}

		return listaModalidades;
	}

	/**
	 * Only the first modality with this Codigo changes; when none matches, nothing is written.
	 */
	public void AlterarVisibilidade(int codigoMobile, boolean status) {
		List<ModalidadeMovel> list = mDao.queryBuilder().
				where(ModalidadeMovelDao.Properties.Codigo.eq(codigoMobile)).list();

		if (list.size() > 0){
			ModalidadeMovel modalidade = list.get(0);
			modalidade.setVisivel(status);
			// insertOrReplace writes back the whole entity, not just the changed field.
			mDao.insertOrReplace(modalidade);
		}
	}
	
	public void AlterarOrdem(int codigoMobile, int ordem) {
		List<ModalidadeMovel> list = mDao.queryBuilder().
				where(ModalidadeMovelDao.Properties.Codigo.eq(codigoMobile)).list();

		if (list.size() > 0){
			ModalidadeMovel modalidade = list.get(0);
			modalidade.setOrdem(ordem);
			mDao.insertOrReplace(modalidade);
		}
	}

}
