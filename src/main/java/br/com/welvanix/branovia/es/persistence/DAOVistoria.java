/*
 * Stores and queries Vistoria records through the VistoriaDao taken from the application's DAO
 * session. One instance is created lazily and kept in a static field, and the DAO and context are
 * static too, so every caller shares whatever the first caller passed in. The filtered list
 * queries replace an empty result with a new ArrayList instead of returning null.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.branovia.db.Vistoria;
import br.com.branovia.db.VistoriaDao;

import java.util.ArrayList;
import java.util.List;

public class DAOVistoria implements IDAO<Vistoria> {

    private static VistoriaDao mDao;
    private static Context mContext;

    private static DAOVistoria instance;

    /**
     * Later calls ignore their context. The first context must be castable to ApplicationContext,
     * because the constructor casts it to reach getDaoSession.
     */
    public static DAOVistoria getInstace(Context context) {
        if(instance == null) {
            instance = new DAOVistoria(context);
        }
        return instance;
    }

    private DAOVistoria(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) mContext).getDaoSession().getVistoriaDao();
    }

    @Override
    public List<Vistoria> buscarTodos() {
        return mDao.loadAll();
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(Vistoria vistoria) {
        mDao.delete(vistoria);
    }

    @Override
    public void edit(Vistoria vistoria) {
        // Calls insertOrReplace, whereas insert calls the DAO's insert and returns its long
        // result.
        mDao.insertOrReplace(vistoria);
    }

    @Override
    public long insert(Vistoria vistoria) {
        return mDao.insert(vistoria);
    }

    public Vistoria buscarVistoriaPorID(long id){
        return mDao.load(id);
    }

    /**
     * Returns the first row whose CodInspecaoMovelUGC equals the argument, or null when none
     * match. The query sets no order, so with several matches which one comes first is not fixed.
     */
    public Vistoria buscarVistoriaPorCodInspecaoMovel(int codInspecaoMovel) {
        List<Vistoria> vistorias = mDao.queryBuilder()
                .where(VistoriaDao.Properties.CodInspecaoMovelUGC.eq(codInspecaoMovel))
                .list();
        if(vistorias.size() > 0) {
            return vistorias.get(0);
        }
        return null;
    }

    /**
     * Newest DataInicio first, limited to one TipoVistoria value.
     */
    public List<Vistoria> buscarVistorias(int tipoVistoria){
        List<Vistoria> vistorias = mDao.queryBuilder()
                .where(VistoriaDao.Properties.TipoVistoria.eq(tipoVistoria))
                .orderDesc(VistoriaDao.Properties.DataInicio)
                .list();
        if(vistorias.size() > 0)
            return vistorias;
        return new ArrayList<>();
    }

    public List<Vistoria> listarVistorias(){
        List<Vistoria> vistorias = mDao.queryBuilder()
                .orderDesc(VistoriaDao.Properties.DataInicio)
                .list();
        if(vistorias.size() > 0)
            return vistorias;
        return new ArrayList<>();
    }

    /**
     * Keeps rows of the given type whose Status is neither 2 nor 3. A row with Status 1 and the
     * right type is returned; one with Status 3 is not. The result has no ordering.
     */
    public List<Vistoria> buscarVistoriasPendentes(int tipoVistoria){
        List<Vistoria> vistorias = mDao.queryBuilder()
                .where(VistoriaDao.Properties.Status.notEq(2))
                .where(VistoriaDao.Properties.Status.notEq(3))
                .where(VistoriaDao.Properties.TipoVistoria.eq(tipoVistoria))
                .list();

        if(vistorias.size() > 0)
            return vistorias;
        return new ArrayList<>();
    }

    /**
     * Matches Status 4 or Status 1 together with the given type. For example, a Status 4 row of
     * type 2 is returned for tipoVistoria 2 but not for 1.
     */
    public List<Vistoria> buscarVistoriasParaReenvio(int tipoVistoria){
        List<Vistoria> vistorias = mDao.queryBuilder()
                .whereOr(VistoriaDao.Properties.Status.eq(4),
                        VistoriaDao.Properties.Status.eq(1))
                .where(VistoriaDao.Properties.TipoVistoria.eq(tipoVistoria))
                .list();

        if(vistorias.size() > 0)
            return vistorias;
        return new ArrayList<>();
    }

    public List<Vistoria> buscarVistoriasStatus(int status){
        List<Vistoria> vistorias = mDao.queryBuilder()
                .where(VistoriaDao.Properties.Status.eq(status))
                .list();
        if(vistorias.size() > 0)
            return vistorias;
        return new ArrayList<>();
    }

    public void excluirVistoria(Vistoria vistoria){
        mDao.delete(vistoria);
    }

    /**
     * Removes the whole list through deleteInTx rather than one delete call per record.
     */
    public void excluirVistorias(List<Vistoria> vistorias){
        mDao.deleteInTx(vistorias);
    }

}
