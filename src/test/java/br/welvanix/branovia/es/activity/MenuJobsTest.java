/*
 * Robolectric tests of the menu and the screens reached from it, against the AppServer on port
 * 8089. Before each test, setUp clears the static instance field of four DAO classes through
 * reflection. The helpers chain on the driver: login shows the menu, drawer opens a NavigationView
 * item and moves the main looper past its delay, refresh taps a list screen's toolbar refresh, and
 * linhas dumps the ListView adapter's items as text. Server data is changed through empresa and
 * addToServer under server.state()'s lock, and a later login or refresh makes the app load it.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import br.branovia.db.ModalidadeMovel;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.adapter.ItemOrdenacaoAdapter;
import br.welvanix.branovia.es.model.Camera;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.util.GetPath;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.AppServer;

/**
 * From the app's start after login: the main menu, its daily checklist and camera-kit
 * refreshes, opening and ordering modalities, the drawer, the settings and the reference lists
 * (yards, institutions, modalities, checklist), and the blacklist screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * A new server for each test, started at the end of setUp.
     */
    private AppServer server;
    /**
     * The test's Robolectric application, from which the preferences and the DAO session are
     * taken.
     */
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the app writes, read here to check the settings it stores.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appCtx);

    @Before
    public void setUp() throws Exception {
        // The DAO singletons live for the process; each test has a new Application and database.
        for (Class<?> dao : new Class<?>[] {DAOModalidade.class, br.welvanix.branovia.es.persistence.DAOInstituicao.class,
                br.welvanix.branovia.es.persistence.DAOLocalAutorizado.class, br.welvanix.branovia.es.persistence.DAOBlacklist.class}) {
            // Setting the static "instance" field to null makes the next getInstace build a DAO on
            // this test's database instead of reusing one tied to an earlier test.
            java.lang.reflect.Field f = dao.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = AppServer.start(8089);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AppDriver login() {
        return new AppDriver().login();
    }

    /** Opens the drawer and picks the item, as SideBar's listener gets it (its action runs 300 ms later). */
    private static AppDriver drawer(AppDriver app, int itemId) {
        // Looks the drawer up in whichever activity is currently showing.
        Activity a = app.current();
        ((DrawerLayout) a.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        NavigationView nav = a.findViewById(R.id.navigation_view);
        // Fails early with a clear message when the item is not visible for this company.
        assertTrue("drawer item hidden", nav.getMenu().findItem(itemId).isVisible());
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Moving the looper on by 400 ms passes the 300 ms delay, so the item's action has run
        // before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return app.settle(1500);
    }

    /** The toolbar's refresh button of a list screen. */
    private static AppDriver refresh(AppDriver app) {
        // All the list screens tested here use the same toolbar item id, so this one helper
        // refreshes the yards, institutions, modalities and blacklist screens.
        shadowOf(app.current()).clickMenuItem(R.id.menu_refresh_patios);
        return app.settle(1500);
    }

    /** The rows the list screen's ListView holds. */
    private static String linhas(AppDriver app) {
        // A missing adapter yields an empty string instead of an exception.
        android.widget.ListAdapter a = ((android.widget.ListView) app.view("listView")).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row is appended as its item's toString.
            sb.append(a.getItem(i)).append('\n');
        }
        return sb.toString();
    }

    private JsonObject empresa() {
        // The first company in the server's data, whose lists the tests extend.
        return server.state().getAsJsonArray("Empresas").get(0).getAsJsonObject();
    }

    private void addToServer(String lista, JsonObject item) {
        // Held while appending so the server does not read the list in the middle of a change.
        synchronized (server.state()) {
            empresa().getAsJsonArray(lista).add(item);
        }
    }

    @Test
    public void menuShowsTheServersModalitiesAndCompanyAndStoresThePortalSettings() {
        AppDriver app = login();

        assertEquals(ActivityMenu.class, app.current().getClass());
        String tela = app.visibleText();
        assertTrue(tela, tela.contains("Vistoria Fixa") && tela.contains("Vistoria Revenda"));
        assertTrue(tela, tela.contains("Vistoria Capixaba Ltda"));
        String portal = prefs.getString("configuracoesPortal", null);
        assertNotNull(portal);
        assertTrue(portal, portal.contains("MinutosEmissaoLaudoES"));
    }

    @Test
    public void menuWritesTheServersChecklistAndSchedulesTheNextDownload() throws Exception {
        login();

        File xml = new File(GetPath.getBranoViaPath(appCtx) + "TabelaCheckList.xml");
        assertTrue(xml.exists());
        String texto = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(texto, texto.contains("Chassi"));
        assertTrue(prefs.getLong("DataProximoEnvioAplicativosInstalados", 0) > System.currentTimeMillis());
    }

    @Test
    public void menuReplacesTheStoredCamerasWithThoseOfTheDevicesKit() {
        // A stale camera is inserted before login. Afterwards exactly the kit's two cameras
        // remain, so the old row has been removed rather than added to.
        appCtx.getDaoSession().getCameraDao().insert(new Camera(null, 99L, 9L, "Antiga", "http://127.0.0.1:1/"));

        login();

        List<Camera> cameras = appCtx.getDaoSession().getCameraDao().loadAll();
        assertEquals(2, cameras.size());
        assertEquals("Câmera Frontal", cameras.get(0).getDescricao());
        assertEquals(1L, (long) cameras.get(1).getCodKit());
    }

    @Test
    public void tappingAModalityOpensItsInspectionList() {
        AppDriver app = login().click("btnMenu");

        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        assertEquals(1, app.current().getIntent().getIntExtra("tipoVistoria", -1));
    }

    @Test
    public void reorderAndHideAreStoredAndTheMenuFollowsThem() {
        AppDriver app = login().click("btnOrdernarLista");
        assertEquals(ActivityOrdenaModalidade.class, app.current().getClass());

        RecyclerView lista = app.current().findViewById(R.id.recyclerView);
        // "Vistoria Fixa" (first row) is hidden with its switch, then dragged below "Vistoria Revenda".
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swVisivel).performClick();
        ((ItemOrdenacaoAdapter) lista.getAdapter()).onItemMove(0, 1);
        // Going back leaves the ordering screen before the stored order is checked.
        app.back();

        DAOModalidade dao = DAOModalidade.getInstace(appCtx);
        // Code 1 is the modality that was hidden.
        ModalidadeMovel fixa = dao.buscarModalidade(1);
        assertFalse(fixa.getVisivel());
        assertEquals("Vistoria Revenda", dao.buscarTodos().get(0).getNome());
        assertEquals(ActivityMenu.class, app.current().getClass());
        assertFalse(app.visibleText().contains("Vistoria Fixa"));
        assertTrue(app.visibleText().contains("Vistoria Revenda"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        AppDriver app = login();
        int[] itens = {R.id.drawer_configuracoes, R.id.drawer_atualizar_patios, R.id.drawer_atualizar_instituicoes,
                R.id.drawer_atualizar_modalidade, R.id.drawer_lista_checklist};
        Class<?>[] telas = {ActivityConfiguracoes.class, ActivityListaPatios.class, ActivityListaInstituicoes.class,
                ActivityListaModalidade.class, ActivityListaCheckList.class};
        for (int i = 0; i < itens.length; i++) {
            drawer(app, itens[i]);
            assertEquals(telas[i], app.current().getClass());
            app.current().finish();
            app.settle(300);
        }

        drawer(app, R.id.drawer_logout);
        assertEquals(ActivityLogin.class, app.current().getClass());
    }

    @Test
    public void settingsSavesItsFieldsAndShowsThemAgain() {
        AppDriver app = drawer(login(), R.id.drawer_configuracoes);
        assertEquals(1, prefs.getInt("cameraDefault", -1));
        assertEquals(1, prefs.getInt("formaStream", -1));

        app.type("txtURLBoroscopio", "127.0.0.1:8081/?action=stream")
                .click("radioKitCaptura").click("radioCameraV1").click("btnSalvarConfiguracoes");

        assertEquals(ActivityMenu.class, app.current().getClass());
        assertEquals("127.0.0.1:8081/?action=stream", prefs.getString("urlBoroscopio", null));
        assertEquals(0, prefs.getInt("formaStream", -1));
        assertEquals(0, prefs.getInt("cameraDefault", -1));

        drawer(app, R.id.drawer_configuracoes);
        assertTrue(((RadioButton) app.view("radioKitCaptura")).isChecked());
        assertTrue(((RadioButton) app.view("radioCameraV1")).isChecked());
        assertTrue(((RadioButton) app.view("radioModoEscuroDesativado")).isChecked());
    }

    /** A device the server gives no panoramic camera still opens its settings. */
    @Test
    public void settingsOpenForADeviceWithoutPanoramicCamera() {
        // An empty CameraPanoramica array gives the device no panoramic camera.
        synchronized (server.state()) {
            server.state().getAsJsonObject("ModeloDispositivo").add("CameraPanoramica", new JsonArray());
        }

        AppDriver app = drawer(login(), R.id.drawer_configuracoes);

        assertEquals(ActivityConfiguracoes.class, app.current().getClass());
        // The host field is still filled in, here with 127.0.0.1.
        assertEquals("127.0.0.1", ((TextView) app.view("txtHostConfiguracao")).getText().toString());
    }

    @Test
    public void yardsListShowsTheServersYardsAndRefreshReloadsThem() {
        AppDriver app = drawer(login(), R.id.drawer_atualizar_patios);
        assertTrue(app.visibleText(), app.visibleText().contains("Pátio Revenda Enseada"));

        // deepCopy keeps the original entry unchanged while the copy gets a new code and name.
        JsonObject patio = empresa().getAsJsonArray("LocaisAutorizados").get(0).getAsJsonObject().deepCopy();
        patio.addProperty("Codigo", 11);
        patio.addProperty("Nome", "Pátio Serra Norte");
        addToServer("LocaisAutorizados", patio);
        refresh(app);

        assertTrue(app.visibleText(), app.visibleText().contains("Pátio Serra Norte"));
    }

    @Test
    public void institutionsListShowsTheServersInstitutionsAndRefreshReloadsThem() {
        AppDriver app = drawer(login(), R.id.drawer_atualizar_instituicoes);
        assertTrue(linhas(app), linhas(app).contains("Banco Capixaba S.A."));

        JsonObject inst = new JsonObject();
        inst.addProperty("Codigo", 3);
        inst.addProperty("Nome", "Cooperativa Serrana");
        inst.addProperty("Cnpj", "11222333000181");
        addToServer("Instituicoes", inst);
        refresh(app);

        assertTrue(linhas(app), linhas(app).contains("Cooperativa Serrana"));
    }

    @Test
    public void modalitiesListShowsTheServersModalitiesAndRefreshReloadsThem() {
        AppDriver app = drawer(login(), R.id.drawer_atualizar_modalidade);
        assertTrue(linhas(app), linhas(app).contains("Vistoria Revenda"));

        JsonObject mod = empresa().getAsJsonArray("Modalidades").get(1).getAsJsonObject().deepCopy();
        mod.addProperty("Codigo", 3);
        mod.addProperty("Nome", "Vistoria Frota");
        mod.addProperty("Ordem", 3);
        addToServer("Modalidades", mod);
        refresh(app);

        assertTrue(linhas(app), linhas(app).contains("Vistoria Frota"));
        assertEquals("Vistoria Frota", DAOModalidade.getInstace(appCtx).buscarModalidade(3).getNome());
    }

    @Test
    public void checklistScreenDownloadsTheChecklistAndListsTheNames() {
        AppDriver app = login();
        File xml = new File(GetPath.getBranoViaPath(appCtx) + "TabelaCheckList.xml");
        assertTrue(xml.delete());

        drawer(app, R.id.drawer_lista_checklist);

        assertTrue(xml.exists() && xml.length() > 0);
        assertTrue(linhas(app), linhas(app).contains("TabelaCheckListMera.xml"));
    }

    // Blacklist screen (drawer item drawer_lista_blacklist, shown for companies outside ES)
    @Test
    public void blacklistScreenOpensFromTheDrawerAndListsTheBlockedAppsInstalled() {
        // Setting UF to SP makes the drawer show the blacklist item, as the visibility check in
        // drawer confirms.
        synchronized (server.state()) {
            empresa().addProperty("UF", "SP");
        }

        AppDriver app = drawer(login(), R.id.drawer_lista_blacklist);

        assertEquals(ActivityListaBlacklist.class, app.current().getClass());
        // Before any blocked app is installed, the screen shows its empty-list message.
        assertTrue(app.visibleText(), app.visibleText().contains("Nenhum aplicativo bloqueado encontrado."));

        // An app the server blocks is installed on the phone: the refresh lists it.
        android.content.pm.PackageInfo fake = new android.content.pm.PackageInfo();
        fake.packageName = "com.lexa.fakegps";
        fake.applicationInfo = new android.content.pm.ApplicationInfo();
        fake.applicationInfo.packageName = fake.packageName;
        fake.applicationInfo.enabled = true;
        // Registers the package with the shadow package manager, so the app sees it as installed
        // and enabled.
        shadowOf(app.current().getPackageManager()).installPackage(fake);
        refresh(app);

        // After the refresh, the package name appears in the server's Dispositivos data and the
        // app is listed on the screen.
        assertTrue(server.state().getAsJsonObject("Dispositivos").toString().contains("com.lexa.fakegps"));
        assertTrue(app.visibleText(), app.visibleText().contains("Fake GPS"));
    }
}
