/*
 * Keeps one shared instance over RestricoesDao, taken from the application's DaoSession.
 * Restrictions are found per inspection (Vistoria) by matching that inspection's id. A second
 * delete overload removes the row found this way. The remaining methods pass straight through to
 * the DAO.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.branovia.db.Restricoes;
import br.com.branovia.db.RestricoesDao;
import br.com.branovia.db.Vistoria;

import java.util.List;

public class DAORestricoes implements IDAO<Restricoes> {

    private static DAORestricoes instance;
    private static Context mContext;
    private static RestricoesDao mDao;

    public static DAORestricoes getInstace(Context context) {
        if (instance == null) {
            instance = new DAORestricoes(context);
        }
        return instance;
    }

    private DAORestricoes(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getRestricoesDao();
    }

    public Restricoes buscarRestricoes(Vistoria vistoria) {
        // limit(1) fetches at most one row, and null is returned when the Vistoria has none.
        // vistoria must be non-null because getId is called on it.
        List<Restricoes> restricoes = mDao.queryBuilder().where(RestricoesDao.Properties.Vistoria.eq(vistoria.getId())).limit(1).list();
        return restricoes.size() >= 1 ? restricoes.get(0) : null;
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(Restricoes obj) {
        mDao.delete(obj);
    }

    /**
     * Deletes the restrictions row of the given Vistoria if one exists. Any exception, including
     * one from a null vistoria, is printed and swallowed, so the caller continues.
     */
    public void delete(Vistoria vistoria) {
        try {
            Restricoes restricoes = buscarRestricoes(vistoria);
            if (restricoes != null) {
                mDao.delete(restricoes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void edit(Restricoes object) {
        mDao.insertOrReplace(object);
    }

    @Override
    public List<Restricoes> buscarTodos() {
        // A query builder with no conditions returns every row, just as loadAll does.
        return mDao.queryBuilder().list();
    }

    @Override
    public long insert(Restricoes obj) {
        return mDao.insert(obj);
    }
}
