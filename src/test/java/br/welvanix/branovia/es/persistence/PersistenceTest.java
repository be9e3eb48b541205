/*
 * Robolectric tests that write rows through the app's DAO singletons, clear the greenDAO session
 * and check each field after reading it back. setUp resets the static instance field of eight DAO
 * classes through reflection, so each test's DAOs bind to that test's Application. The first test
 * stores an inspection with restrictions and two photos, the second loads a yard, an institution
 * and a camera kit from server-style JSON, and the third checks that the session expiry is kept in
 * the default shared preferences.
 */
package br.welvanix.branovia.es.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.preference.PreferenceManager;

import br.branovia.db.Foto;
import br.branovia.db.Instituicao;
import br.branovia.db.LocalAutorizado;
import br.branovia.db.Restricoes;
import br.branovia.db.Vistoria;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.Camera;
import br.welvanix.branovia.es.model.ItemRestricao;
import br.welvanix.branovia.es.model.KitCamera;
import br.welvanix.branovia.es.util.KitCameraHelper;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.welvanix.branovia.es.util.SessionHelper;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The greenDAO mapping and the injection, through the app's own DAO helpers on the branovia.db
 * that ApplicationContext opens. Each read comes after the session's cache is cleared, so the rows
 * are read back from the columns, not handed back from memory.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private ApplicationContext app;

    @Before
    public void setUp() throws Exception {
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // The DAO singletons keep the session of the first Application; on a device there is one
        // per process, here each test has its own.
        for (Class<?> dao : new Class<?>[]{DAOVistoria.class, DAOFoto.class, DAORestricoes.class,
                DAOLocalAutorizado.class, DAOAutorizacaoDetran.class, DAOInstituicao.class,
                DAOKitCamera.class, DAOCamera.class}) {
            // getDeclaredField throws NoSuchFieldException if a listed DAO has no field by that
            // name, which fails setUp before any test runs.
            Field instance = dao.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the target object passed is null.
            instance.set(null, null);
        }
    }

    @Test
    public void inspectionWithPhotosAndRestrictionsIsReadBack() {
        // The same value is stored as the inspection type and later used as the query filter, so
        // the query can only find the row if it was saved.
        int revenda = TipoVistoriaEnum.VISTORIA_REVENDA.getValue();
        Vistoria vistoria = new Vistoria();
        vistoria.setPlaca("ABC1D23");
        vistoria.setOS("OS-77");
        vistoria.setCodModalidadeMovel(2);
        vistoria.setTipoVistoria(revenda);
        vistoria.setStatus(StatusVistoriaEnum.INCOMPLETA.getValue());
        vistoria.setDataInicio(new Date(1700000000000L));
        vistoria.setPBT(12.5);
        vistoria.setEixos(3);
        vistoria.setImagemOCR(new byte[]{1, 2, 3});
        // The JSON carries no description; the "Roubo/Furto" asserted below is filled in by
        // deserializeRestricoes from CodRestricao 1.
        vistoria.setRestricoes("[{\"CodRestricao\":1,\"Situacao\":\"Ativa\"}]");
        DAOVistoria.getInstace(app).insert(vistoria);
        // vistoria.getId() is only set here because greenDAO's insert writes the generated key
        // back into the entity.
        DAORestricoes.getInstace(app).insert(new Restricoes(vistoria.getId(), vistoria.getRestricoes()));
        // Each photo stores its category as its single image byte, so the read-back can check the
        // blob against its category.
        for (int categoria : new int[]{12, 31}) {
            Foto foto = new Foto();
            foto.setCodCategoria(categoria);
            foto.setCodVistoria(vistoria.getId());
            foto.setNumeroAmostra(1);
            foto.setDescricao("Foto " + categoria);
            foto.setEnviada(false);
            foto.setAplicavel(true);
            foto.setFoto(new byte[]{(byte) categoria});
            DAOFoto.getInstace(app).insert(foto);
        }
        // Runs after both photos are inserted; the loop below shows which of the two rows it
        // changed.
        DAOFoto.getInstace(app).editSituacaoEnvioFotosExtrasByIdVistoria(vistoria.getId(), 1);
        // Without clearing, greenDAO's identity scope would return the same Java objects, and the
        // assertions would test memory rather than the columns.
        app.getDaoSession().clear();

        List<Vistoria> pendentes = DAOVistoria.getInstace(app).buscarVistoriasPendentes(revenda);
        // Exactly one pending inspection of this type proves that the INCOMPLETA row is returned
        // and nothing else is.
        assertEquals(1, pendentes.size());
        Vistoria lida = pendentes.get(0);
        assertEquals("ABC1D23", lida.getPlaca());
        assertEquals("OS-77", lida.getOS());
        assertEquals(Integer.valueOf(2), lida.getCodModalidadeMovel());
        assertEquals(new Date(1700000000000L), lida.getDataInicio());
        // A delta of 0 demands the double back unchanged.
        assertEquals(12.5, lida.getPBT(), 0);
        assertEquals(Integer.valueOf(3), lida.getEixos());
        assertArrayEquals(new byte[]{1, 2, 3}, lida.getImagemOCR());

        List<ItemRestricao> restricoes = DAORestricoes.getInstace(app).buscarRestricoes(lida).deserializeRestricoes();
        assertEquals("Roubo/Furto", restricoes.get(0).getDescricao());
        assertEquals("Ativa", restricoes.get(0).getSituacao());

        List<Foto> fotos = DAOFoto.getInstace(app).buscarFotosPorIdVistoria(lida.getId());
        assertEquals(2, fotos.size());
        for (Foto foto : fotos) {
            assertEquals("Foto " + foto.getCodCategoria(), foto.getDescricao());
            assertArrayEquals(new byte[]{(byte) foto.getCodCategoria()}, foto.getFoto());
            // Only the extra photos (category 31) were marked sent.
            assertEquals(foto.getCodCategoria() == 31, foto.getEnviada());
        }
    }

    @Test
    public void yardInstitutionAndCameraKitFromTheServersJsonAreReadBack() {
        // Yard Codigo 10 has a 500 m radius and lists two plates, MQT4521 among them.
        DAOLocalAutorizado.getInstace(app).inserirLocaisAutorizados(LocalAutorizado.deserializeLocaisAutorizados(
                "[{\"Codigo\":10,\"Nome\":\"Patio Enseada\",\"Cnpj\":\"12345678000190\",\"Latitude\":-20.3155,"
                        + "\"Longitude\":-40.3128,\"Raio\":500,\"Cidade\":\"Vitoria\",\"TipoPatio\":1,"
                        + "\"TempoEnvio\":3600000,\"PlacasAutorizadas\":[\"ABC1D23\",\"MQT4521\"]}]"));
        for (Instituicao instituicao : Instituicao.deserializeInstituicoes(
                "[{\"Codigo\":2,\"Nome\":\"Financeira Vitoria\",\"Cnpj\":\"31597552000152\"}]")) {
            DAOInstituicao.getInstace(app).insert(instituicao);
        }
        DAOKitCamera.getInstace(app).inserirLocaisAutorizados(KitCamera.deserialize(
                "[{\"CodKit\":1,\"Nome\":\"Kit Patio\",\"Cameras\":["
                        + "{\"CodCamera\":1,\"CodKit\":1,\"Descricao\":\"Frontal\",\"EnderecoIP\":\"http://127.0.0.1:8080/?action=stream\"},"
                        + "{\"CodCamera\":2,\"CodKit\":1,\"Descricao\":\"Traseira\",\"EnderecoIP\":\"http://127.0.0.1:8080/?action=stream&camera=2\"}]}]"));
        app.getDaoSession().clear();

        // A plate authorized at the yard, 60 m from its centre: the app finds the yard.
        Location aqui = new Location("");
        aqui.setLatitude(-20.3160);
        aqui.setLongitude(-40.3130);
        // The array lets the anonymous callback hand back its result, and the assertion reads it
        // straight after the call, so the test holds only if the callback runs before
        // getPatioAutorizacaoEspecial returns.
        final Object[] resposta = new Object[1];
        PatiosHelper.getPatioAutorizacaoEspecial("MQT4521", aqui, app, new IAsyncTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                resposta[0] = result;
            }

            @Override
            public void onProgress(int progresso) {
            }
        });
        // The message shows what came back instead, for example "null", when the result is not a
        // yard.
        assertTrue(String.valueOf(resposta[0]), resposta[0] instanceof LocalAutorizado);
        LocalAutorizado patio = (LocalAutorizado) resposta[0];
        assertEquals("Patio Enseada", patio.getNome());
        assertEquals("12345678000190", patio.getCnpj());
        assertEquals("Vitoria", patio.getCidade());
        assertEquals(Integer.valueOf(1), patio.getTipoPatio());
        assertEquals(Long.valueOf(3600000), patio.getTempoEnvio());
        // 2 matches the two plates listed for yard 10.
        assertEquals(2, DAOAutorizacaoDetran.getInstace(app).getNumeroAutorizacao(10));

        // Looked up by the institution's Codigo 2.
        assertEquals("31597552000152", DAOInstituicao.getInstace(app).buscarInstituicaoCNPJ(2));
        assertEquals(Arrays.asList("Financeira Vitoria"), DAOInstituicao.getInstace(app).buscarTodasInstituicoes());

        List<KitCamera> kits = DAOKitCamera.getInstace(app).buscarTodos();
        assertEquals(1, kits.size());
        assertEquals(Long.valueOf(1), kits.get(0).getCodKit());
        assertEquals("Kit Patio", kits.get(0).getNome());
        List<Camera> cameras = new KitCameraHelper().get(app);
        assertEquals(2, cameras.size());
        // Index 1 is the second camera in the kit's JSON, "Traseira".
        Camera traseira = cameras.get(1);
        assertEquals(Long.valueOf(2), traseira.getCodCamera());
        assertEquals(Long.valueOf(1), traseira.getCodKit());
        assertEquals("Traseira", traseira.getDescricao());
        assertEquals("http://127.0.0.1:8080/?action=stream&camera=2", traseira.getEnderecoIP());
    }

    @Test
    public void injectedPreferencesAreTheAppsDefaultPreferences() {
        new SessionHelper(app).renewLocalSession();

        // A default of 0 means a missing key fails the comparison with the current time.
        long expires = PreferenceManager.getDefaultSharedPreferences(app).getLong("expires-local", 0);
        assertTrue(expires > System.currentTimeMillis());
        // A new helper instance, so validity is read back from the stored preferences, not from
        // the state of the one that renewed the session.
        assertTrue(new SessionHelper(app).isValidSession());
    }
}
