/*
 * Exposes VistoriaTipoVeiculoDao through the IDAO interface as a lazily created singleton. The
 * first getInstace call casts its Context to ApplicationContext and takes the DAO from that
 * session. Later calls ignore their Context. The context and DAO are static fields shared by every
 * caller.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.DaoSession;
import br.branovia.db.Vistoria;
import br.branovia.db.VistoriaTipoVeiculo;
import br.branovia.db.VistoriaTipoVeiculoDao;

import java.util.List;

public class DAOVistoriaTipoVeiculo implements IDAO<VistoriaTipoVeiculo> {

    private static DAOVistoriaTipoVeiculo instance;
    private static Context mContext;
    private static VistoriaTipoVeiculoDao mDao;

    private DAOVistoriaTipoVeiculo(Context c){
        mContext = c;

        ApplicationContext app = (ApplicationContext) mContext;
        DaoSession daoSession = app.getDaoSession();

        mDao = daoSession.getVistoriaTipoVeiculoDao();
    }

    public static DAOVistoriaTipoVeiculo getInstace(Context c){
        if(instance == null)
            instance = new DAOVistoriaTipoVeiculo(c);

        return instance;
    }

    public VistoriaTipoVeiculo buscarTipoVeiculo(Vistoria vistoria){
        // Filters on the vistoria's id as the VISTORIA key and keeps at most one row; returns null
        // when nothing matches.
        List<VistoriaTipoVeiculo> result = mDao.queryBuilder()
                .where(VistoriaTipoVeiculoDao.Properties.Vistoria.eq(vistoria.getId()))
                .limit(1)
                .list();

        return result.size() >= 1 ? result.get(0) : null;
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(VistoriaTipoVeiculo entidade) {
        mDao.delete(entidade);
    }

    public void delete(Vistoria vistoria) {
        // Any exception, such as a NullPointerException from a null vistoria, is printed and
        // swallowed, so the caller sees no failure.
        try {
            VistoriaTipoVeiculo entidade = buscarTipoVeiculo(vistoria);
            if(entidade != null) mDao.delete(entidade);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void edit(VistoriaTipoVeiculo entidade) {
        // Replaces the row with the same VISTORIA key, or inserts a new one when none exists.
        mDao.insertOrReplace(entidade);
    }

    @Override
    public List<VistoriaTipoVeiculo> buscarTodos() {
        return mDao.queryBuilder().list();
    }

    @Override
    public long insert(VistoriaTipoVeiculo entidade) {
        // Returns the new row id, which is also the VISTORIA key.
        return mDao.insert(entidade);
    }
}
