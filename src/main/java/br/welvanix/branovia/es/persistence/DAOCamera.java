/*
 * Keeps one shared instance over CameraDao, taken from the application's DaoSession, and passes
 * the CRUD calls to it. It also offers a count of camera rows filtered by CodPatio.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.Camera;
import br.branovia.db.AutorizacaoDetranDao;
import br.branovia.db.CameraDao;

import java.util.List;

public class DAOCamera  implements IDAO<Camera> {

    private static DAOCamera instance;
    private static Context mContext;
    private static CameraDao mDao;

    public static DAOCamera getInstace(Context context) {
        if (instance == null) {
            instance = new DAOCamera(context);
        }
        return instance;
    }

    private DAOCamera(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getCameraDao();
    }

    @Override
    public List<Camera> buscarTodos() {
        return mDao.loadAll();
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(Camera obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(Camera object) {
        // insertOrReplace also stores the object when no row with its key exists yet.
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(Camera obj) {
        return mDao.insert(obj);
    }

    /**
     * Loads the rows matching the CodPatio condition and returns how many there are, or 0 when
     * none match.
     */
    public int getNumeroAutorizacao(int realCodPatio) {
        List<Camera> list = mDao.queryBuilder().where(
                AutorizacaoDetranDao.Properties.CodPatio.eq(realCodPatio)).list();
        return list.size();
    }
}
