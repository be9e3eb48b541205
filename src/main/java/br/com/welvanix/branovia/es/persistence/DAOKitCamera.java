/*
 * Keeps one shared instance that reaches KitCameraDao through the application's DaoSession and
 * passes the CRUD calls to it. inserirLocaisAutorizados replaces the stored kits with a new list.
 * It writes each kit and then that kit's cameras through the DAOCamera singleton, using the
 * Context saved at construction.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.model.Camera;
import br.com.welvanix.branovia.es.model.KitCamera;
import br.com.branovia.db.KitCameraDao;

import java.util.List;

public class DAOKitCamera implements IDAO<KitCamera> {

    private static DAOKitCamera instance;
    private static Context mContext;
    private static KitCameraDao mDao;

    public static DAOKitCamera getInstace(Context context) {
        if (instance == null) {
            instance = new DAOKitCamera(context);
        }
        return instance;
    }

    private DAOKitCamera(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getKitCameraDao();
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
    public void delete(KitCamera obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(KitCamera object) {
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(KitCamera obj) {
        return mDao.insert(obj);
    }

    /**
     * Clears only the kit table before inserting, so camera rows from earlier calls stay in their
     * table. Each kit is inserted before its cameras. Unlike insertOrReplace, insert does not
     * overwrite an existing key. An empty list leaves the kit table empty.
     */
    public void inserirLocaisAutorizados(List<KitCamera> kitCameras) {
        mDao.deleteAll();
        for (KitCamera kit : kitCameras) {
            mDao.insert(kit);
            List<Camera> cameras = kit.getCameras();
            for (Camera camera: cameras) {
                DAOCamera.getInstace(mContext).insert(camera);
            }
        }
    }
}
