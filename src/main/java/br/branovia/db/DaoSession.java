/*
 * Builds one greenDAO session over an open SQLite database, holding a data access object for each
 * of twelve entity tables. The constructor takes the shared per-DAO configuration from a map and
 * copies each entry. It gives each copy an identity scope of the requested type, then builds every
 * DAO on its copy with this session as owner and registers it under its entity class. After that,
 * callers fetch DAOs through the getters, and clear() empties the cached entities of every scope
 * together.
 */
package br.branovia.db;

import android.database.sqlite.SQLiteDatabase;

import br.welvanix.branovia.es.model.Camera;
import br.welvanix.branovia.es.model.KitCamera;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the map. Each carries this session's identity scope,
     * so two sessions built from the same map do not share cached entities.
     */
    private final DaoConfig localAutorizadoDaoConfig;
    private final DaoConfig kitCameraDaoConfig;
    private final DaoConfig cameraDaoConfig;
    private final DaoConfig instituicaoDaoConfig;
    private final DaoConfig autorizacaoDetranDaoConfig;
    private final DaoConfig blackListDaoConfig;
    private final DaoConfig modalidadeMovelDaoConfig;
    private final DaoConfig modalidadeFotoDaoConfig;
    private final DaoConfig vistoriaDaoConfig;
    private final DaoConfig restricoesDaoConfig;
    private final DaoConfig fotoDaoConfig;
    private final DaoConfig vistoriaTipoVeiculoDaoConfig;

    /**
     * One DAO per entity, each bound to the matching config above and to this session. All are
     * final and fixed once the constructor ends.
     */
    private final KitCameraDao kitCameraDao;
    private final CameraDao cameraDao;
    private final LocalAutorizadoDao localAutorizadoDao;
    private final InstituicaoDao instituicaoDao;
    private final AutorizacaoDetranDao autorizacaoDetranDao;
    private final BlackListDao blackListDao;
    private final ModalidadeMovelDao modalidadeMovelDao;
    private final ModalidadeFotoDao modalidadeFotoDao;
    private final VistoriaDao vistoriaDao;
    private final RestricoesDao restricoesDao;
    private final FotoDao fotoDao;
    private final VistoriaTipoVeiculoDao vistoriaTipoVeiculoDao;

    /**
     * Every one of the twelve DAO classes must have an entry in daoConfigMap. Otherwise the get
     * call for it returns null and the clone() that follows throws a NullPointerException. The
     * type argument is applied to all twelve configs alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() leaves the shared entry in the map untouched, so the identity scope set up on
        // the next line belongs to this session's copy only.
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

        restricoesDaoConfig = daoConfigMap.get(RestricoesDao.class).clone();
        restricoesDaoConfig.initIdentityScope(type);

        fotoDaoConfig = daoConfigMap.get(FotoDao.class).clone();
        fotoDaoConfig.initIdentityScope(type);

        vistoriaTipoVeiculoDaoConfig = daoConfigMap.get(VistoriaTipoVeiculoDao.class).clone();
        vistoriaTipoVeiculoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO is
        // handed its finished config here.
        kitCameraDao = new KitCameraDao(kitCameraDaoConfig, this);
        cameraDao = new CameraDao(cameraDaoConfig, this);
        localAutorizadoDao = new LocalAutorizadoDao(localAutorizadoDaoConfig, this);
        instituicaoDao = new InstituicaoDao(instituicaoDaoConfig, this);
        autorizacaoDetranDao = new AutorizacaoDetranDao(autorizacaoDetranDaoConfig, this);
        blackListDao = new BlackListDao(blackListDaoConfig, this);
        modalidadeMovelDao = new ModalidadeMovelDao(modalidadeMovelDaoConfig, this);
        modalidadeFotoDao = new ModalidadeFotoDao(modalidadeFotoDaoConfig, this);
        vistoriaDao = new VistoriaDao(vistoriaDaoConfig, this);
        restricoesDao = new RestricoesDao(restricoesDaoConfig, this);
        fotoDao = new FotoDao(fotoDaoConfig, this);
        vistoriaTipoVeiculoDao = new VistoriaTipoVeiculoDao(vistoriaTipoVeiculoDaoConfig, this);

        // registerDao maps each entity class to its DAO, which lets the generic methods inherited
        // from AbstractDaoSession, such as insert, update, delete and load, pick the right DAO
        // from the class of the entity passed in.
        registerDao(KitCamera.class, kitCameraDao);
        registerDao(Camera.class, cameraDao);
        registerDao(LocalAutorizado.class, localAutorizadoDao);
        registerDao(Instituicao.class, instituicaoDao);
        registerDao(AutorizacaoDetran.class, autorizacaoDetranDao);
        registerDao(BlackList.class, blackListDao);
        registerDao(ModalidadeMovel.class, modalidadeMovelDao);
        registerDao(ModalidadeFoto.class, modalidadeFotoDao);
        registerDao(Vistoria.class, vistoriaDao);
        registerDao(Restricoes.class, restricoesDao);
        registerDao(Foto.class, fotoDao);
        registerDao(VistoriaTipoVeiculo.class, vistoriaTipoVeiculoDao);
    }

    /**
     * Empties the identity scope of each of the twelve configs, so later loads read rows from the
     * database again instead of returning entity objects cached earlier. The stored rows
     * themselves are not touched.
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
        restricoesDaoConfig.getIdentityScope().clear();
        fotoDaoConfig.getIdentityScope().clear();
        vistoriaTipoVeiculoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter hands out the same DAO instance on every call, one per session.
     */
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

    public FotoDao getFotoDao() {
        return fotoDao;
    }

    public VistoriaTipoVeiculoDao getVistoriaTipoVeiculoDao() {
        return vistoriaTipoVeiculoDao;
    }

    /**
     * Unlike the other getters, this returns the session's Restricoes config itself, not a DAO. It
     * is the same object restricoesDao was built on, so it exposes the identity scope that DAO
     * uses.
     */
    public DaoConfig getRestricoesDaoConfig() {
        return restricoesDaoConfig;
    }

    public RestricoesDao getRestricoesDao() {
        return restricoesDao;
    }
}
