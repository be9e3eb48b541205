/*
 * Keeps one shared instance over FotoDao for photo rows, which are grouped by inspection through
 * CodVistoria. Beyond the pass-through CRUD methods, it loads photos by id or by inspection. It
 * also updates three things in place: the sent flag of one photo, the sent flag of every
 * EXTRA-category photo in an inspection, and a photo's stored image hash. Each update reads the
 * row, changes it and writes it back with insertOrReplace.
 */
package br.welvanix.branovia.es.persistence;

import android.content.Context;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.model.ServiceModel.FotoModel;
import br.branovia.db.Foto;
import br.branovia.db.FotoDao;

import java.util.ArrayList;
import java.util.List;

public class DAOFoto implements IDAO<Foto> {

    private static DAOFoto instance;
    private static Context mContext;
    private static FotoDao mDao;

    public static DAOFoto getInstace(Context context) {
        if (instance == null) {
            instance = new DAOFoto(context);
        }
        return instance;
    }

    private DAOFoto(Context context) {
        mContext = context;
        mDao = ((ApplicationContext) context).getDaoSession().getFotoDao();
    }

    @Override
    public List<Foto> buscarTodos() {
        return mDao.loadAll();
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void delete(Foto obj) {
        mDao.delete(obj);
    }

    @Override
    public void edit(Foto object) {
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(Foto obj) {
        return mDao.insert(obj);
    }

    public Foto buscarFotosPorIdFoto(long codFoto) {
        // Loads by primary key; greenDAO's load returns null when no row has that key.
        return mDao.load(codFoto);
    }

    public List<Foto> buscarFotosPorIdVistoria(long codigoNovaVistoria) {
        List<Foto> fotos = mDao.queryBuilder()
                .where(FotoDao.Properties.CodVistoria.eq(codigoNovaVistoria))
                .list();

        // An empty result is returned as a fresh ArrayList.
        if (fotos.size() > 0)
            return fotos;
        else
            return new ArrayList<Foto>();
    }

    /**
     * The two where calls combine with AND, so only EXTRA-category photos of that inspection
     * change. situacao 1 marks them sent, and any other value, such as 0 or 2, marks them not
     * sent.
     */
    public void editSituacaoEnvioFotosExtrasByIdVistoria(long codigoNovaVistoria, int situacao) {
        List<Foto> fotos = mDao.queryBuilder()
                .where(FotoDao.Properties.CodVistoria.eq(codigoNovaVistoria))
                .where(FotoDao.Properties.CodCategoria.eq(CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()))
                .list();

        for (Foto foto : fotos) {
            foto.setEnviada(situacao == 1);
            mDao.insertOrReplace(foto);
        }
    }

    /**
     * Queries by Id and updates the first match; an unknown id changes nothing.
     */
    public void setStatusEnvio(long foto_id, boolean status) {
        List<Foto> fotos = mDao.queryBuilder()
                .where(FotoDao.Properties.Id.eq(foto_id))
                .list();

        Foto f = fotos.isEmpty() ? null : fotos.get(0);

        if (f != null) {
            f.setEnviada(status);
            mDao.insertOrReplace(f);
        }
    }

    /**
     * Copies the hash from fotoModel onto the photo whose Id equals getCodFoto. If no row matches,
     * nothing is written.
     */
    public void setHash(FotoModel fotoModel) {
        List<Foto> fotos = mDao.queryBuilder()
                .where(FotoDao.Properties.Id.eq(fotoModel.getCodFoto()))
                .list();

        Foto f = fotos.isEmpty() ? null : fotos.get(0);

        if (f != null) {
            f.setHash(fotoModel.getHashImagem());
            mDao.insertOrReplace(f);
        }
    }
}
