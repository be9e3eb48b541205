package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.GetPath;
import com.google.android.material.navigation.NavigationView;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.AppServer;

/** Over the local network: an inspection finished for "Rede local" is sent from its list row to the SMB share. */
@RunWith(RobolectricTestRunner.class)
public class EnvioRedeLocalTest {
    /** The share's folder on this machine (stubs/samba/smb.conf). */
    private static final File COMPARTILHAMENTO = new File("/tmp/branovia-smb/branovia");

    private AppServer server;
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only probes the port, with a 2000 ms timeout; try-with-resources closes the socket at
        // once.
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 445), 2000);
        } catch (Exception e) {
            // fail throws here, before the server is started, so tearDown can run with a null
            // server.
            fail("The SMB share stand-in is not running on 127.0.0.1:445: run `bash stubs/samba/start.sh` (as root) first");
        }
        server = AppServer.start(8089);
        AppDriver.cameraTraseira();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void inspectionFinishedForLocalNetworkIsSentFromItsRowToTheShare() throws Exception {
        // Rounded down to whole seconds (12345 ms becomes 12000) so that files written in the same
        // second as the start still pass the lastModified check below.
        long inicio = System.currentTimeMillis() / 1000 * 1000;
        // Settings keep the network tab's choices only for companies outside ES (ActivityConfiguracoes).
        synchronized (server.state()) {
            server.state().getAsJsonArray("Empresas").get(0).getAsJsonObject().addProperty("UF", "MG");
        }
        AppDriver app = new AppDriver().login();

        // Settings → Rede: mobile inspections are sent by "Rede local" to the share the server named.
        ((DrawerLayout) app.current().findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        ((NavigationView) app.current().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.drawer_configuracoes, 0);
        // Advances the main looper's clock by 400 ms so delayed work posted by the drawer's menu
        // action runs before settle looks for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        app.settle(1500).click("radioRedeLocal").click("btnSalvarConfiguracoes");

        app.vistoriaRevenda().aba(2);

        // One photo taken with the phone camera, the other slots marked not applicable.
        PreferenceManager.getDefaultSharedPreferences(appCtx).edit().putString("resolucaoCamera", "1920x1080").commit();
        ListView lv = app.lista("listViewFotos");
        // Clicks row 0 the way the list would, which opens that slot's photo flow; the next steps
        // take and confirm the picture there.
        lv.performItemClick(app.linha("listViewFotos", 0), 0, 0);
        app.settle(300).click("btnTakePicture").settle(1000).click("btnConfirmar").settle(1000);
        // Starts at 1 because slot 0 already has its photo; the count comes from the adapter, so
        // every other slot is covered, with a settle after each tap.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            app.linha("listViewFotos", i).findViewById(R.id.btnFotoPadrao).performClick();
            app.settle(300);
        }

        // Tab 4 is "finalizar"; finishing brings the user back to the inspection list.
        app.aba(4).click("btnFinalizarVistoria");
        assertEquals(ActivityListaVistorias.class, app.current().getClass());

        app.click("btnResendVistoria");
        // jcifs first looks the domain up by name (some seconds) before it reaches the share.
        Vistoria v = DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0);
        // Waits up to 60 rounds of about one second each, re-reading the inspection from the
        // database every time. The loop also stops on any status other than ENVIANDO, so a failed
        // send reaches the assertion below instead of timing out.
        for (int i = 0; i < 60 && v.getStatus() == StatusVistoriaEnum.ENVIANDO.getValue().intValue(); i++) {
            app.settle(1000);
            v = DAOVistoria.getInstace(appCtx).buscarVistoriaPorID(v.getId().intValue());
        }
        assertEquals(StatusVistoriaEnum.ENVIADA.getValue(), v.getStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the list's update loop
        assertEquals(StatusVistoriaEnum.ENVIADA.toString(), ((TextView) app.view("lblVistoriaEnviada")).getText().toString());
        // Folder the upload should have created under the share's directory on this machine.
        File pasta = new File(COMPARTILHAMENTO, "Vistoria_" + GetPath.getIdentificacaoArquivoVistoria(v));
        String local = GetPath.getVistoriaPath(v, appCtx);
        Foto foto = DAOFoto.getInstace(appCtx).buscarFotosPorIdVistoria(v.getId()).get(0);
        assertEquals(Boolean.TRUE, foto.getEnviada());
        // Each pair is the name on the share and the path of the local copy: the photo comes from
        // the app's file directory, and the data and checklist files come from the inspection's
        // local folder.
        String[][] arquivos = {
                {GetPath.getFotoFilename(v, foto), appCtx.getFileStreamPath(foto.getCaminho()).getPath()},
                {GetPath.getNomeArquivoDadosVistoria(v), local + GetPath.getNomeArquivoDadosVistoria(v)},
                {GetPath.getNomeArquivoChecklistVistoria(v), local + GetPath.getNomeArquivoChecklistVistoria(v)}};
        for (String[] a : arquivos) {
            File noCompartilhamento = new File(pasta, a[0]);
            // A missing file has lastModified 0, so this catches both a file that was never sent
            // and one left over from an earlier run.
            assertTrue(noCompartilhamento + " not on the share", noCompartilhamento.lastModified() >= inicio);
            assertArrayEquals(a[0], Files.readAllBytes(new File(a[1]).toPath()), Files.readAllBytes(noCompartilhamento.toPath()));
        }
    }
}
