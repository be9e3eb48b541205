/*
 * Manages the KitCamera table through one lazily built instance. The instance holds the
 * KitCameraDao from the application's DaoSession and the first context it was given. Its bulk
 * method replaces every stored kit and hands each kit's cameras to DAOCamera, while the IDAO
 * methods pass straight to the DAO.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.Camera;
import br.welvanix.branovia.es.model.KitCamera;
import br.branovia.db.DaoSession;
import br.branovia.db.KitCameraDao;

import java.util.List;

public class DAOKitCamera implements IDAO<KitCamera> {

	private static DAOKitCamera instance;
	private static Context mContext;
	private static KitCameraDao mDao;

	private DAOKitCamera(Context context) {
		mContext = context;

		ApplicationContext daoApplication = (ApplicationContext) context;
		DaoSession daoSession = daoApplication.getDaoSession();
		mDao = daoSession.getKitCameraDao();
	}

	public static DAOKitCamera getInstace(Context context) {
		if (instance == null) {
			instance = new DAOKitCamera(context);
		}
		return instance;
	}

	/**
	 * Clears the kit table first, so the given list becomes the full set of kits; each kit is
	 * inserted before its cameras.
	 */
	public void inserirLocaisAutorizados(List<KitCamera> kits){
		mDao.deleteAll();
				
		for (KitCamera kit : kits) {
			mDao.insert(kit);
			
			for (Camera cameraEntity : kit.getCameras()) {
				DAOCamera.getInstace(mContext).insert(cameraEntity);
			}
		}
	}

	
	@Override
	public List<KitCamera> buscarTodos() {
		return mDao.loadAll();
	}

	@Override
	public void deleteAll() {
		mDao.deleteAll();
	}

	@Override
	public void delete(KitCamera kit) {
		mDao.delete(kit);
	}

	@Override
	public void edit(KitCamera kit) {
		mDao.insertOrReplace(kit);
	}

	@Override
	public long insert(KitCamera kit) {
		return mDao.insert(kit);
	}
}
