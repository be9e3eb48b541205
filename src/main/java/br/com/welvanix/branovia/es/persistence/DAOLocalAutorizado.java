/*
 * Keeps one shared instance over LocalAutorizadoDao, taken from the application's DaoSession, and
 * passes the CRUD calls to it. inserirLocaisAutorizados rebuilds the authorized-location table
 * from a list. For each location it also writes that location's plate authorizations
 * (AutorizacaoDetran) through the DAOAutorizacaoDetran singleton, using the Context saved here.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.branovia.db.AutorizacaoDetran;
import br.com.branovia.db.LocalAutorizado;
import br.com.branovia.db.LocalAutorizadoDao;

import java.util.List;

public class DAOLocalAutorizado implements IDAO<LocalAutorizado> {

    private static DAOLocalAutorizado instance;
    private static Context mContext;
    private static LocalAutorizadoDao mDao;

    public static DAOLocalAutorizado getInstace(Context context) {
        if (instance == null) {
            instance = new DAOLocalAutorizado(context);
        }
        return instance;
    }

    private DAOLocalAutorizado(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getLocalAutorizadoDao();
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
    public void delete(LocalAutorizado obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(LocalAutorizado object) {
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(LocalAutorizado obj) {
        return mDao.insert(obj);
    }

    /**
     * Clears only the location table, so authorization rows written by earlier calls remain. Each
     * location is inserted before its own authorizations, and the outer order follows the list.
     * insert does not overwrite an existing key the way edit's insertOrReplace does.
     */
    public void inserirLocaisAutorizados(List<LocalAutorizado> localAutorizadosList) {
        mDao.deleteAll();
        for (LocalAutorizado autorizado: localAutorizadosList) {
            mDao.insert(autorizado);
            List<AutorizacaoDetran> placasAutorizadas = autorizado.getPlacasAutorizadas();
            for (AutorizacaoDetran autorizacao: placasAutorizadas) {
                DAOAutorizacaoDetran.getInstace(mContext).insert(autorizacao);
            }
        }
    }
}
