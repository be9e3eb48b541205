/*
 * Manages two related tables, ModalidadeMovel rows and their ModalidadeFoto rows, through one
 * shared instance whose DAOs come from the application's DaoSession. inserirModalidadeMoveis
 * rebuilds both tables from a list and links each photo row to its modality by id.
 * buscarCategoriaFotos later reads those photo rows back by that id and maps them to CategoriaFoto
 * objects. Other queries return modalities ordered by Ordem or Nome, filter them by Visivel, or
 * find one by Codigo. AlterarVisibilidade and AlterarOrdem update a single matched row in place.
 */
package br.com.welvanix.branovia.es.persistence;

import android.content.Context;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.model.CategoriaFoto;
import br.com.branovia.db.DaoSession;
import br.com.branovia.db.ModalidadeFoto;
import br.com.branovia.db.ModalidadeFotoDao;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.ModalidadeMovelDao;

import java.util.ArrayList;
import java.util.List;

public class DAOModalidade implements IDAO<ModalidadeMovel> {

    private static DAOModalidade instance;
    private static Context mContext;
    private static ModalidadeMovelDao mDao;
    private static ModalidadeFotoDao mDaoFoto;

    /**
     * mContext is set before the constructor runs and again inside it. The constructor is public,
     * so calling new DAOModalidade directly replaces the static DAOs without changing instance.
     */
    public static DAOModalidade getInstace(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new DAOModalidade(context);
        }
        return instance;
    }

    public DAOModalidade(Context context) {
        mContext = context;
        DaoSession session = ((ApplicationContext) context).getDaoSession();
        mDao = session.getModalidadeMovelDao();
        mDaoFoto = session.getModalidadeFotoDao();
    }

    @Override
    public List<ModalidadeMovel> buscarTodos() {

        // Rows come back sorted ascending by Ordem, the value that AlterarOrdem sets.
        return mDao.queryBuilder().orderAsc(ModalidadeMovelDao.Properties.Ordem).list();
    }

    @Override
    public void deleteAll() {
        // Clears both tables, photo rows first, so after this call neither modalities nor their
        // photo entries remain.
        mDaoFoto.deleteAll();
        mDao.deleteAll();
    }

    @Override
    public void delete(ModalidadeMovel obj) {
        // Removes only the modality row; its ModalidadeFoto rows stay in the photo table.
        mDao.delete(obj);
    }

    @Override
    public void edit(ModalidadeMovel object) {
        mDao.insertOrReplace(object);
    }

    @Override
    public long insert(ModalidadeMovel obj) {
        return mDao.insert(obj);
    }

    /**
     * Returns the first row whose Codigo matches, or a new empty ModalidadeMovel when none does,
     * so callers never receive null. For example, code 5 with no row yields an object whose fields
     * are unset.
     */
    public ModalidadeMovel buscarModalidade(int codigoModalidade) {
        ModalidadeMovel modalidade;
        List<ModalidadeMovel> modalidades;
        modalidades = mDao.queryBuilder().where(ModalidadeMovelDao.Properties.Codigo.eq(codigoModalidade)).list();
        if (modalidades.size() > 0)
            modalidade = modalidades.get(0);
        else
            modalidade = new ModalidadeMovel();

        return modalidade;
    }

    /**
     * Returns the first row of an unconditioned query, or an empty ModalidadeMovel when the table
     * has no rows.
     */
    public ModalidadeMovel listarModalidade() {
        ModalidadeMovel modalidade;
        List<ModalidadeMovel> modalidades;
        modalidades = mDao.queryBuilder().list();
        if (modalidades.size() > 0)
            modalidade = modalidades.get(0);
        else
            modalidade = new ModalidadeMovel();

        return modalidade;
    }

    public void inserirModalidadeMoveis(List<ModalidadeMovel> modalidadeMovels) {
        // Both tables are wiped before inserting, so any modality or photo entry missing from the
        // list is lost.
        deleteAll();

        for (ModalidadeMovel modalidadeMovel : modalidadeMovels) {

            // uses the codigo as local id when none is set
            if (modalidadeMovel.getId() == null) {
                // When id is null, Codigo must be non-null because longValue is called on it. For
                // example, Codigo 12 gives id 12L.
                modalidadeMovel.setId(modalidadeMovel.getCodigo().longValue());
            }

            // The id is fixed before this insert, so the photos below are linked with the same
            // value the modality row is stored under.
            mDao.insert(modalidadeMovel);
            List<ModalidadeFoto> fotos = modalidadeMovel.getFotos();
            for (ModalidadeFoto modalidadeFoto : fotos) {
                // Links each photo to its parent through CodModalidade, the column that
                // buscarCategoriaFotos filters on.
                modalidadeFoto.setCodModalidade(modalidadeMovel.getId());
                mDaoFoto.insert(modalidadeFoto);
            }
        }
    }

    /**
     * Returns only rows with Visivel true, sorted by Ordem. An empty result is returned as a fresh
     * ArrayList.
     */
    public List<ModalidadeMovel> buscarTodosVisiveis() {
        List<ModalidadeMovel> modalidadeMovels;
        modalidadeMovels = mDao.queryBuilder()
                .where(ModalidadeMovelDao.Properties.Visivel.eq(true))
                .orderAsc(ModalidadeMovelDao.Properties.Ordem)
                .list();
        if (modalidadeMovels.size() > 0)
            return modalidadeMovels;
        else
            return new ArrayList<ModalidadeMovel>();
    }

    /**
     * codModalidade is the modality id written into CodModalidade by inserirModalidadeMoveis. Each
     * ModalidadeFoto is mapped field by field: the photo type code becomes the category id,
     * QtdMinFotos the required count and QtdMaxFotos the sample count. No matching rows gives an
     * empty list.
     */
    public List<CategoriaFoto> buscarCategoriaFotos(long codModalidade) {
        List<ModalidadeFoto> modalidadeFotos;
        modalidadeFotos = mDaoFoto.queryBuilder()
                .where(ModalidadeFotoDao.Properties.CodModalidade.eq(codModalidade))
                .list();
        if (modalidadeFotos.size() > 0) {
            ArrayList<CategoriaFoto> categoriaFotos = new ArrayList<CategoriaFoto>(modalidadeFotos.size());
            for (ModalidadeFoto modalidadeFoto : modalidadeFotos) {
                CategoriaFoto categoriaFoto = new CategoriaFoto();
                categoriaFoto.setId(modalidadeFoto.getCodigoTipoFoto());
                categoriaFoto.setOrdem(modalidadeFoto.getOrdem());
                categoriaFoto.setDescricao(modalidadeFoto.getNome());
                categoriaFoto.setObrigatorios(modalidadeFoto.getQtdMinFotos());
                categoriaFoto.setQuantidadeAmostras(modalidadeFoto.getQtdMaxFotos());
                categoriaFoto.setMinimaResolucao(modalidadeFoto.getMinimaResolucao());
                categoriaFoto.setUtilizaBoroscopio(modalidadeFoto.getUtilizaBoroscopio());
                categoriaFoto.setUtilizaCameraIP(modalidadeFoto.getUtilizaCameraIP());
                categoriaFotos.add(categoriaFoto);
            }
            return categoriaFotos;
        } else
           return new ArrayList<CategoriaFoto>();
    }

    /**
     * Lists all modality names sorted by Nome rather than Ordem, so positions here differ from
     * buscarTodos.
     */
    public ArrayList<String> getArrayList() {
        ArrayList<String> stringList = new ArrayList<>();
        List<ModalidadeMovel> all = mDao.queryBuilder().orderAsc(ModalidadeMovelDao.Properties.Nome).list();
        for (ModalidadeMovel modalidade : all) {
            stringList.add(modalidade.getNome());
        }
        return stringList;
    }

    /**
     * Finds the row by Codigo, sets Visivel on the first match and writes it back; with no match
     * the table is unchanged. For example, (5, false) removes modality 5 from buscarTodosVisiveis.
     */
    public void AlterarVisibilidade(int codigoModalidade, boolean visibilidade) {
        List<ModalidadeMovel> modalidades = mDao.queryBuilder().where(ModalidadeMovelDao.Properties.Codigo.eq(codigoModalidade)).list();
        if (modalidades.size() > 0) {
            ModalidadeMovel modalidade = modalidades.get(0);
            modalidade.setVisivel(visibilidade);
            mDao.insertOrReplace(modalidade);
        }
    }

    /**
     * Uses the same lookup as AlterarVisibilidade but sets Ordem, which moves the row within
     * buscarTodos and buscarTodosVisiveis.
     */
    public void AlterarOrdem(int codigoModalidade, int ordem) {
        List<ModalidadeMovel> modalidades = mDao.queryBuilder().where(ModalidadeMovelDao.Properties.Codigo.eq(codigoModalidade)).list();
        if (modalidades.size() > 0) {
            ModalidadeMovel modalidade = modalidades.get(0);
            modalidade.setOrdem(ordem);
            mDao.insertOrReplace(modalidade);
        }
    }
}
