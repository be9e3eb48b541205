/*
 * Keeps one shared instance over AutorizacaoDetranDao, obtained by casting the first Context to
 * ApplicationContext and reading its DaoSession. The CRUD calls pass straight through.
 * getNumeroAutorizacao counts the authorization rows stored for one CodPatio.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.AutorizacaoDetran;
import br.branovia.db.AutorizacaoDetranDao;

import java.util.List;

public class DAOAutorizacaoDetran implements IDAO<AutorizacaoDetran> {

    private static DAOAutorizacaoDetran instance;
    private static Context mContext;
    private static AutorizacaoDetranDao mDao;

    public static DAOAutorizacaoDetran getInstace(Context context) {
        if (instance == null) {
            instance = new DAOAutorizacaoDetran(context);
        }
        return instance;
    }

    private DAOAutorizacaoDetran(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getAutorizacaoDetranDao();
    }

    @Override
    public List<AutorizacaoDetran> buscarTodos() {
        return mDao.loadAll();
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(AutorizacaoDetran obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(AutorizacaoDetran object) {
        // insertOrReplace also stores the object when no row with its key exists yet.
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(AutorizacaoDetran obj) {
        return mDao.insert(obj);
    }

    /**
     * Loads every matching row and returns the list size. For example, three rows with CodPatio 4
     * give 3, and no rows give 0.
     */
    public int getNumeroAutorizacao(int realCodPatio) {
        List<AutorizacaoDetran> list = mDao.queryBuilder().where(
                AutorizacaoDetranDao.Properties.CodPatio.eq(realCodPatio)).list();
        return list.size();
    }
}
