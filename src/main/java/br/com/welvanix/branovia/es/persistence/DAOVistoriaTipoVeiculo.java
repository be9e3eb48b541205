/*
 * Keeps the vehicle-type record linked to a Vistoria, using the same lazily created static
 * singleton and shared static DAO as DAOVistoria. The lookup by inspection feeds the
 * inspection-based delete, which removes at most one linked record.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.branovia.db.Vistoria;
import br.com.branovia.db.VistoriaTipoVeiculo;
import br.com.branovia.db.VistoriaTipoVeiculoDao;

import java.util.List;

public class DAOVistoriaTipoVeiculo implements IDAO<VistoriaTipoVeiculo> {

    private static VistoriaTipoVeiculoDao mDao;
    private static Context mContext;

    private static DAOVistoriaTipoVeiculo instance;

    public static DAOVistoriaTipoVeiculo getInstace(Context context) {
        if(instance == null) {
            instance = new DAOVistoriaTipoVeiculo(context);
        }
        return instance;
    }

    private DAOVistoriaTipoVeiculo(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) mContext).getDaoSession().getVistoriaTipoVeiculoDao();
    }

    @Override
    public List<VistoriaTipoVeiculo> buscarTodos() {
        return mDao.queryBuilder().list();
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(VistoriaTipoVeiculo foto) {
        mDao.delete(foto);
    }

    /**
     * Filters on the Vistoria property equal to vistoria.getId(), with limit 1. Returns null when
     * no row links to it; a null vistoria throws.
     */
    public VistoriaTipoVeiculo buscarTipoVeiculo(Vistoria vistoria) {
        List<VistoriaTipoVeiculo> tipoVeiculoList = mDao.queryBuilder().where(VistoriaTipoVeiculoDao.Properties.Vistoria.eq(vistoria.getId())).limit(1).list();
        return (tipoVeiculoList.size() >= 1 ? tipoVeiculoList.get(0) : null);
    }

    /**
     * Overloads delete(VistoriaTipoVeiculo), and the argument's static type picks the version. Any
     * exception, including one from a null vistoria, is printed and swallowed, so the caller
     * cannot tell a failed delete from a missing record.
     */
    public void delete(Vistoria vistoria) {
        try{
            VistoriaTipoVeiculo tipoCarro = buscarTipoVeiculo(vistoria);
            if(tipoCarro != null){
                mDao.delete(tipoCarro);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void edit(VistoriaTipoVeiculo foto) {
        mDao.insertOrReplace(foto);
    }

    @Override
    public long insert(VistoriaTipoVeiculo foto) {
        return mDao.insert(foto);
    }
}
