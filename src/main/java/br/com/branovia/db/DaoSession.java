/*
 * Ties one database connection to one set of DAOs with their own identity caches. The constructor
 * copies each DAO's config from the master map and gives the copy a cache of the requested scope.
 * It then builds the DAO from that copy and registers it under its entity class, so the generic
 * session methods can find the DAO for any entity. clear() empties those caches without touching
 * table rows.
 */
package br.com.branovia.db;

import android.database.sqlite.SQLiteDatabase;

import br.com.welvanix.branovia.es.model.Camera;
import br.com.welvanix.branovia.es.model.KitCamera;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-private copies. Their identity scopes are the caches that clear() empties.
     */
    private final DaoConfig kitCameraDaoConfig;
    private final DaoConfig cameraDaoConfig;
    private final DaoConfig localAutorizadoDaoConfig;
    private final DaoConfig instituicaoDaoConfig;
    private final DaoConfig autorizacaoDetranDaoConfig;
    private final DaoConfig blackListDaoConfig;
    private final DaoConfig modalidadeMovelDaoConfig;
    private final DaoConfig modalidadeFotoDaoConfig;
    private final DaoConfig vistoriaDaoConfig;
    private final DaoConfig vistoriaTipoVeiculoDaoConfig;
    private final DaoConfig restricoesDaoConfig;
    private final DaoConfig fotoDaoConfig;

    private final KitCameraDao kitCameraDao;
    private final CameraDao cameraDao;
    private final LocalAutorizadoDao localAutorizadoDao;
    private final InstituicaoDao instituicaoDao;
    private final AutorizacaoDetranDao autorizacaoDetranDao;
    private final BlackListDao blackListDao;
    private final ModalidadeMovelDao modalidadeMovelDao;
    private final ModalidadeFotoDao modalidadeFotoDao;
    private final VistoriaDao vistoriaDao;
    private final VistoriaTipoVeiculoDao vistoriaTipoVeiculoDao;
    private final RestricoesDao restricoesDao;
    private final FotoDao fotoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the master map's configs unshared, so two sessions never share one cache.
        // If a DAO class was never registered, get returns null and clone throws a
        // NullPointerException.
        localAutorizadoDaoConfig = daoConfigMap.get(LocalAutorizadoDao.class).clone();
        localAutorizadoDaoConfig.initIdentityScope(type);

        kitCameraDaoConfig = daoConfigMap.get(KitCameraDao.class).clone();
        kitCameraDaoConfig.initIdentityScope(type);

        cameraDaoConfig = daoConfigMap.get(CameraDao.class).clone();
        cameraDaoConfig.initIdentityScope(type);

        instituicaoDaoConfig = daoConfigMap.get(InstituicaoDao.class).clone();
        instituicaoDaoConfig.initIdentityScope(type);

        autorizacaoDetranDaoConfig = daoConfigMap.get(AutorizacaoDetranDao.class).clone();
        autorizacaoDetranDaoConfig.initIdentityScope(type);

        blackListDaoConfig = daoConfigMap.get(BlackListDao.class).clone();
        blackListDaoConfig.initIdentityScope(type);

        modalidadeMovelDaoConfig = daoConfigMap.get(ModalidadeMovelDao.class).clone();
        modalidadeMovelDaoConfig.initIdentityScope(type);

        modalidadeFotoDaoConfig = daoConfigMap.get(ModalidadeFotoDao.class).clone();
        modalidadeFotoDaoConfig.initIdentityScope(type);

        vistoriaDaoConfig = daoConfigMap.get(VistoriaDao.class).clone();
        vistoriaDaoConfig.initIdentityScope(type);

        vistoriaTipoVeiculoDaoConfig = daoConfigMap.get(VistoriaTipoVeiculoDao.class).clone();
        vistoriaTipoVeiculoDaoConfig.initIdentityScope(type);

        restricoesDaoConfig = daoConfigMap.get(RestricoesDao.class).clone();
        restricoesDaoConfig.initIdentityScope(type);

        fotoDaoConfig = daoConfigMap.get(FotoDao.class).clone();
        fotoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope. Each DAO receives this
        // session, so it can reach the other DAOs.
        kitCameraDao = new KitCameraDao(kitCameraDaoConfig, this);
        cameraDao = new CameraDao(cameraDaoConfig, this);
        localAutorizadoDao = new LocalAutorizadoDao(localAutorizadoDaoConfig, this);
        instituicaoDao = new InstituicaoDao(instituicaoDaoConfig, this);
        autorizacaoDetranDao = new AutorizacaoDetranDao(autorizacaoDetranDaoConfig, this);
        blackListDao = new BlackListDao(blackListDaoConfig, this);
        modalidadeMovelDao = new ModalidadeMovelDao(modalidadeMovelDaoConfig, this);
        modalidadeFotoDao = new ModalidadeFotoDao(modalidadeFotoDaoConfig, this);
        vistoriaDao = new VistoriaDao(vistoriaDaoConfig, this);
        vistoriaTipoVeiculoDao = new VistoriaTipoVeiculoDao(vistoriaTipoVeiculoDaoConfig, this);
        restricoesDao = new RestricoesDao(restricoesDaoConfig, this);
        fotoDao = new FotoDao(fotoDaoConfig, this);

        // Each mapping from entity class to DAO is what lets AbstractDaoSession route calls such
        // as insert(entity) or load(Class, key) to the matching DAO.
        registerDao(KitCamera.class, kitCameraDao);
        registerDao(Camera.class, cameraDao);
        registerDao(LocalAutorizado.class, localAutorizadoDao);
        registerDao(Instituicao.class, instituicaoDao);
        registerDao(AutorizacaoDetran.class, autorizacaoDetranDao);
        registerDao(BlackList.class, blackListDao);
        registerDao(ModalidadeMovel.class, modalidadeMovelDao);
        registerDao(ModalidadeFoto.class, modalidadeFotoDao);
        registerDao(Vistoria.class, vistoriaDao);
        registerDao(VistoriaTipoVeiculo.class, vistoriaTipoVeiculoDao);
        registerDao(Restricoes.class, restricoesDao);
        registerDao(Foto.class, fotoDao);
    }
    
    /**
     * Only the in-memory caches are emptied, across all twelve configs. Later loads read fresh
     * objects from the database.
     */
    public void clear() {
        kitCameraDaoConfig.getIdentityScope().clear();
        cameraDaoConfig.getIdentityScope().clear();
        localAutorizadoDaoConfig.getIdentityScope().clear();
        instituicaoDaoConfig.getIdentityScope().clear();
        autorizacaoDetranDaoConfig.getIdentityScope().clear();
        blackListDaoConfig.getIdentityScope().clear();
        modalidadeMovelDaoConfig.getIdentityScope().clear();
        modalidadeFotoDaoConfig.getIdentityScope().clear();
        vistoriaDaoConfig.getIdentityScope().clear();
        vistoriaTipoVeiculoDaoConfig.getIdentityScope().clear();
        restricoesDaoConfig.getIdentityScope().clear();
        fotoDaoConfig.getIdentityScope().clear();
    }

    public LocalAutorizadoDao getLocalAutorizadoDao() {
        return localAutorizadoDao;
    }

    public KitCameraDao getKitCameraDao() {
        return kitCameraDao;
    }

    public InstituicaoDao getInstituicaoDao() {
        return instituicaoDao;
    }

    public AutorizacaoDetranDao getAutorizacaoDetranDao() {
        return autorizacaoDetranDao;
    }

    public CameraDao getCameraDao() {
        return cameraDao;
    }

    public BlackListDao getBlackListDao() {
        return blackListDao;
    }

    public ModalidadeMovelDao getModalidadeMovelDao() {
        return modalidadeMovelDao;
    }

    public ModalidadeFotoDao getModalidadeFotoDao() {
        return modalidadeFotoDao;
    }

    public VistoriaDao getVistoriaDao() {
        return vistoriaDao;
    }

    public VistoriaTipoVeiculoDao getVistoriaTipoVeiculoDao() {
        return vistoriaTipoVeiculoDao;
    }

    public FotoDao getFotoDao() {
        return fotoDao;
    }

    /**
     * Unlike the other getters, this one returns the config, which exposes this session's
     * Restricoes cache and table metadata.
     */
    public DaoConfig getRestricoesDaoConfig() {
        return restricoesDaoConfig;
    }

    public RestricoesDao getRestricoesDao() {return restricoesDao;}
}
