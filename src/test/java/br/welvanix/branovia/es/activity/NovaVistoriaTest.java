/*
 * Robolectric tests that drive the app through an AppDriver against a local AppServer on port
 * 8089, covering how an inspection is started, refused, corrected and deleted. Each test first
 * clears the static instance of the DAO and GPS singletons, then starts the server, and tearDown
 * stops it. novaVistoria, iniciaVistoria and vistoriaNaLista build the common starting points: the
 * new inspection screen with a given GPS fix, a filled form that has been started, or a saved
 * inspection back on its list. The assertions read results back through DAOVistoria and
 * DAORestricoes using this test's Application, and check files through GetPath.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import br.branovia.db.Vistoria;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOInstituicao;
import br.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.persistence.DAORestricoes;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.GPSHelper;
import br.welvanix.branovia.es.util.GetPath;
import java.lang.reflect.Field;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.server.AppServer;

/**
 * From the menu, a modality's inspection list, the plate OCR screen (skipped, as the
 * vision module is absent), the new inspection screen with its GPS rule, and the tabs it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NovaVistoriaTest {
    private AppServer server;
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The DAO and GPS singletons live for the process; each test has a new Application and database.
        for (Class<?> c : new Class<?>[] {DAOModalidade.class, DAOInstituicao.class, DAOLocalAutorizado.class,
                DAOVistoria.class, DAORestricoes.class, DAOFoto.class, GPSHelper.class}) {
            // The field must be static and named instance in every listed class. Otherwise
            // getDeclaredField throws NoSuchFieldException and setUp fails before any test runs.
            // Setting it to null stops a DAO built in an earlier test from keeping that test's
            // context.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The server's state is where login, modalities and reference data come from. It is
        // started here for each test and stopped in tearDown.
        server = AppServer.start(8089);
        AppDriver.cameraTraseira();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The GPS fix at lat/lon; login, tap the modality, the + button, and skip the plate reading. */
    private static AppDriver novaVistoria(String modalidade, double lat, double lon) {
        // The fix is set before login so it is in place when the new inspection screen checks the
        // location. The two class asserts show which screen change failed if the flow stops early.
        AppDriver app = new AppDriver().gps(lat, lon).login().modalidade(modalidade);
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        app.pularOCR();
        assertEquals(ActivityNovaVistoria.class, app.current().getClass());
        return app;
    }

    @Test
    public void newInspectionIsSavedOpensItsTabsAndShowsInTheList() {
        // These coordinates match the yard latitude that TabsVistoriaTest reads (-20.3155), so the
        // location rule lets the start go through.
        AppDriver app = novaVistoria("Vistoria Revenda", -20.3155, -40.3128);

        app.type("etLetrasPlaca", "ABC1D23");
        ((Spinner) app.view("spinnerInstituicao")).setSelection(1);
        // settle(300) runs before the click so the spinner's selection of index 1 is handled
        // before the start button reads the form.
        app.settle(300).click("btnIniciaVistoria");

        // Inspections are queried per modality code. In these tests, code 2 holds "Vistoria
        // Revenda" and code 1 holds "Vistoria Fixa".
        List<Vistoria> lst = DAOVistoria.getInstace(appCtx).buscarVistorias(2);
        assertEquals(1, lst.size());
        Vistoria v = lst.get(0);
        assertEquals("ABC1D23", v.getPlaca());
        // Only the plate was typed, so the chassis comes from data the app obtained for that
        // plate, not from the form.
        assertEquals("9BWZZZ377VT004251", v.getChassi());
        assertEquals(Integer.valueOf(10), v.getCodLocalAutorizado());
        // Spinner index 1 ends up stored as institution code 2.
        assertEquals(Integer.valueOf(2), v.getCodInstituicao());
        assertNotNull(DAORestricoes.getInstace(appCtx).buscarRestricoes(v));
        assertTrue(new File(GetPath.getVistoriaPath(v, appCtx) + GetPath.getNomeArquivoChecklistVistoria(v)).isFile());

        // Back on the list, it receives the result of the plate screen and opens the tabs.
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        // The default of 0 is returned when the extra is absent, so this assert also proves that
        // the codVistoria extra was sent.
        assertEquals(v.getId().longValue(), app.current().getIntent().getLongExtra("codVistoria", 0));

        app.back();
        // Idling 1600 ms lets the list's timed refresh run, so the new row is drawn before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("ABC1D23"));
    }

    @Test
    public void checklistThatCannotBeReadKeepsNoInspectionAndTheStartCanBeRetried() {
        AppDriver app = novaVistoria("Vistoria Revenda", -20.3155, -40.3128);
        // Deleting the checklist template makes persisting the checklist fail. The assertTrue also
        // proves that login had created the file.
        assertTrue(new File(GetPath.getBranoViaPath(appCtx) + "TabelaCheckList.xml").delete());
        app.type("etLetrasPlaca", "ABC1D23");
        ((Spinner) app.view("spinnerInstituicao")).setSelection(1);

        // Two rounds show that a failed start leaves no record behind and that the button still
        // works afterwards.
        for (int tentativa = 0; tentativa < 2; tentativa++) {
            app.settle(300).click("btnIniciaVistoria");

            assertEquals(ActivityNovaVistoria.class, app.current().getClass());
            assertTrue(String.valueOf(app.dialogText()), String.valueOf(app.dialogText()).contains("Erro ao persistir checklist"));
            assertEquals(0, DAOVistoria.getInstace(appCtx).buscarVistorias(2).size());
            // The error dialog is dismissed so that the next click reaches the screen.
            app.button("positive");
        }
    }

    @Test
    public void fixOutsideTheYardIsRefusedWithTheAppsMessage() {
        // This fix is away from the yard. The refusal is expected even though no institution is
        // chosen and no settle is done.
        AppDriver app = novaVistoria("Vistoria Revenda", -19.9191, -43.9386);

        app.type("etLetrasPlaca", "ABC1D23").click("btnIniciaVistoria");

        assertEquals(ActivityNovaVistoria.class, app.current().getClass());
        assertTrue(String.valueOf(app.dialogText()),
                String.valueOf(app.dialogText()).contains(app.current().getString(R.string.msg_erro_mera_sem_patio)));
        assertEquals(0, DAOVistoria.getInstace(appCtx).buscarVistorias(2).size());
    }

    /** A fixed inspection is checked against the company's place (no yard): refused away from it, started there. */
    @Test
    public void fixedInspectionStartsOnlyAtTheCompanysPlace() {
        // The same distant fix is used with the fixed modality, whose inspections are counted
        // under code 1.
        AppDriver app = novaVistoria("Vistoria Fixa", -19.9191, -43.9386);
        app.type("etLetrasPlaca", "ABC1D23").click("btnIniciaVistoria");
        assertTrue(String.valueOf(app.dialogText()),
                String.valueOf(app.dialogText()).contains(app.current().getString(R.string.msg_erro_local_autorizado)));
        assertEquals(0, DAOVistoria.getInstace(appCtx).buscarVistorias(1).size());

        app.button("positive");
        // The fix is moved to the yard coordinates and the start is retried on the same screen,
        // without reopening it.
        app.gps(-20.3155, -40.3128).settle(300).click("btnIniciaVistoria");
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        assertEquals("9BWZZZ377VT004251", DAOVistoria.getInstace(appCtx).buscarVistorias(1).get(0).getChassi());
    }

    /** Fills the plate and the institution and starts the inspection (the GPS fix is at the yard). */
    private static AppDriver iniciaVistoria(AppDriver app) {
        app.type("etLetrasPlaca", "ABC1D23");
        ((Spinner) app.view("spinnerInstituicao")).setSelection(1);
        return app.settle(300).click("btnIniciaVistoria");
    }

    /** A saved inspection, back on its list (from the tabs screen). */
    private AppDriver vistoriaNaLista() {
        // vistoriaRevenda() leaves a saved inspection open on its tabs. Going back returns to the
        // list, which needs the 1600 ms idle to redraw.
        AppDriver app = new AppDriver().login().vistoriaRevenda();
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        app.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        return app;
    }

    @Test
    public void rowCancelsASendingInspectionAndLongPressDeletesIt() {
        AppDriver app = vistoriaNaLista();
        DAOVistoria dao = DAOVistoria.getInstace(appCtx);
        Vistoria v = dao.buscarVistorias(2).get(0);
        String pasta = GetPath.getVistoriaPath(v, appCtx);
        // A send is under way: the list's update loop shows the row's cancel button.
        v.setStatus(2);
        v.setProgressoEnvio(50);
        dao.edit(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, app.view("btnCancelar").getVisibility());

        app.click("btnCancelar");
        // Cancelling is checked through the stored record, which now has status 5.
        assertEquals(Integer.valueOf(5), dao.buscarVistoriaPorID(v.getId().intValue()).getStatus());

        // A long press on the row asks for confirmation. The positive answer removes the record,
        // its restrictions and its folder's files.
        app.view("relativeLayout").performLongClick();
        app.settle(300).button("positive");
        assertEquals(0, dao.buscarVistorias(2).size());
        assertNull(DAORestricoes.getInstace(appCtx).buscarRestricoes(v));
        // list() returns null when the folder itself is gone, and that case counts as zero files.
        assertEquals(0, new File(pasta).list() == null ? 0 : new File(pasta).list().length);
    }

    @Test
    public void drawerClearListDeletesTheModalitysInspections() {
        AppDriver app = vistoriaNaLista();
        Vistoria v = DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0);
        Activity a = app.current();
        ((DrawerLayout) a.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.drawer_limpar_lista, 0);
        // Idling 400 ms lets the drawer's menu action show its confirmation dialog before it is
        // answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        app.settle(300).button("positive");

        assertEquals(0, DAOVistoria.getInstace(appCtx).buscarVistorias(2).size());
        assertNull(DAORestricoes.getInstace(appCtx).buscarRestricoes(v));
    }

    @Test
    public void plateCorrectionReasonUnlocksThePlateAndIsSaved() {
        AppDriver app = novaVistoria("Vistoria Revenda", -20.3155, -40.3128);
        // A chassis typed first locks the plate field; the user then corrects the plate.
        app.type("etChassi", "9BWZZZ377VT004251");
        // Entering a chassis first locks the plate field.
        assertFalse(app.view("etLetrasPlaca").isEnabled());
        app.click("btnCorrigirPlaca");
        assertEquals(ActivityMotivoCorrecaoPlaca.class, app.current().getClass());
        ListView motivos = (ListView) app.view("list");
        // The reason at list position 2 is clicked and is later stored as motivoCorrecao 3.
        motivos.performItemClick(motivos.getAdapter().getView(2, null, motivos), 2, 2);
        app.settle(300);

        assertEquals(ActivityNovaVistoria.class, app.current().getClass());
        assertTrue(app.view("etLetrasPlaca").isEnabled());
        iniciaVistoria(app);
        assertEquals(Integer.valueOf(3), DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0).getMotivoCorrecao());
    }

    @Test
    public void faceCheckWithoutTheFaceDetectorSavesNoInspection() {
        // The server's shared state is edited under its lock before login, so the app receives the
        // modality with ReconhecimentoFacialInicial set to true.
        synchronized (server.state()) {
            for (JsonElement m : server.state().getAsJsonArray("Empresas").get(0).getAsJsonObject()
                    .getAsJsonArray("Modalidades")) {
                JsonObject mod = m.getAsJsonObject();
                if (mod.get("Nome").getAsString().equals("Vistoria Revenda")) {
                    mod.addProperty("ReconhecimentoFacialInicial", true);
                }
            }
        }
        AppDriver app = new AppDriver().login().vistoriaRevenda();

        // Play services is absent: the detector is not operational, so no camera starts and no
        // result comes; the inspection waits for the face check.
        assertEquals(ActivityReconhecimentoFacial.class, app.current().getClass());
        assertEquals("Detector de faces indisponível.", ShadowToast.getTextOfLatestToast());
        // While the face screen is waiting, nothing is saved.
        assertEquals(0, DAOVistoria.getInstace(appCtx).buscarVistorias(2).size());

        // Leaving the face screen returns no result: the new inspection screen closes unsaved.
        app.back();
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        assertEquals(0, DAOVistoria.getInstace(appCtx).buscarVistorias(2).size());
    }
}
