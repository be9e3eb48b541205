/*
 * Wraps the generated InstituicaoDao in one lazily created shared instance. The constructor casts
 * the given Context to ApplicationContext and takes the DAO from its DaoSession. The CRUD methods
 * pass straight through to that DAO. Two lookups read institution rows: one returns a CNPJ by
 * institution code, the other returns every name.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.branovia.db.Instituicao;
import br.com.branovia.db.InstituicaoDao;

import java.util.ArrayList;
import java.util.List;

public class DAOInstituicao implements IDAO<Instituicao> {

    private static DAOInstituicao instance;
    private static Context mContext;
    private static InstituicaoDao mDao;

    /**
     * Once the instance exists, the Context passed on later calls is ignored. The first call must
     * pass an ApplicationContext, or the cast in the constructor throws ClassCastException.
     */
    public static DAOInstituicao getInstace(Context context) {
        if (instance == null) {
            instance = new DAOInstituicao(context);
        }
        return instance;
    }

    private DAOInstituicao(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getInstituicaoDao();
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
    public void delete(Instituicao obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(Instituicao object) {
        // insertOrReplace writes the row whether or not its key already exists, so edit also
        // stores rows that were never inserted.
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(Instituicao obj) {
        return mDao.insert(obj);
    }

    /**
     * Returns the CNPJ of the first row whose Codigo matches, or an empty string when none do; for
     * example, code 7 with no stored row yields "".
     */
    public String buscarInstituicaoCNPJ(int codInstituicao) {
        List<Instituicao> instituicao = mDao.queryBuilder().where(InstituicaoDao.Properties.Codigo.eq(codInstituicao)).list();
        if (instituicao.size() > 0)
            return instituicao.get(0).getCnpj();
        else
            return "";
    }

    public ArrayList<String> buscarTodasInstituicoes() {
        ArrayList<String> nomes = new ArrayList<>();
        // Loads every row again through the session of the stored Context. Names come back in load
        // order, and duplicates are kept.
        List<Instituicao> instituicoes = (((ApplicationContext) mContext).getDaoSession().getInstituicaoDao().loadAll());
        for (Instituicao instituicao : instituicoes) {
            nomes.add(instituicao.getNome());
        }
        return  nomes;
    }
}
