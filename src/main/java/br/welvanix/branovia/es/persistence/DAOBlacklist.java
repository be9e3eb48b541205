/*
 * Keeps one shared instance over BlackListDao from the application's DaoSession and passes the
 * CRUD calls to it. Beyond that, it returns the installed entries sorted by name and writes a
 * whole list in one transaction.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.BlackList;
import br.branovia.db.BlackListDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DAOBlacklist implements IDAO<BlackList> {

    private static DAOBlacklist instance;
    private static Context mContext;
    private static BlackListDao mDao;

    public static DAOBlacklist getInstace(Context context) {
        if (instance == null) {
            instance = new DAOBlacklist(context);
        }
        return instance;
    }

    private DAOBlacklist(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getBlackListDao();
    }

    @Override
    public List<BlackList> buscarTodos() {
        return mDao.queryBuilder().list();
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(BlackList obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(BlackList object) {
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(BlackList obj) {
        return mDao.insert(obj);
    }

    /**
     * Selects only rows with Instalado true, then sorts them in memory by Nome, ignoring case.
     * Collections.sort is stable, so names differing only in case keep their query order.
     */
    public List<BlackList> buscarTodosNaoPermitidos() {
        List<BlackList> bl = mDao.queryBuilder().
                where(BlackListDao.Properties.Instalado.eq(true))
                .list();

        Collections.sort(bl, new Comparator<BlackList>() {
            @Override
            public int compare(BlackList o1, BlackList o2) {
                return o1.getNome().compareToIgnoreCase(o2.getNome());
            }
        });

        return bl;
    }

    /**
     * insertInTx writes the whole list inside one transaction, and the same list object is
     * returned to the caller.
     */
    public List<BlackList> insertAll(List<BlackList> black) {
        mDao.insertInTx(black);
        return black;
    }
}
