/*
 * Drives the app through Robolectric against an AppServer on port 8089 to check how a finished
 * inspection is stored, refused or sent. The helpers build on one another: menu logs in, iniciada
 * starts an inspection, preenchida fills its photo and checklist tabs, and finalizada taps finish
 * and lands on the list screen, so each test starts from the deepest step it needs. Sending is
 * checked by taking the ReenvioVistorias intent recorded by the shadow application, running that
 * service directly, and then polling the list row's status label. assertServidorTemAVistoria
 * compares what the server received with the local database and photo files. Changes to
 * server.state() are made while holding its lock.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.service.ReenvioVistorias;
import br.welvanix.branovia.es.util.GetPath;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.AppServer;

/** Finish an inspection, send it (row resend, background service), the session/security guard. */
@RunWith(RobolectricTestRunner.class)
public class EnvioVistoriaTest {
    /**
     * A new server for each test; setUp starts it and tearDown stops it.
     */
    private AppServer server;
    /**
     * The Robolectric application cast to the app's own type; the DAO singletons, default
     * preferences and file paths below all go through it.
     */
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every helper starts with a login, so the server has to be listening before any screen is
        // built; stopping it in tearDown frees the port for the next test.
        server = AppServer.start(8089);
        AppDriver.cameraTraseira();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns a driver that is logged in and showing the menu screen.
     */
    private AppDriver menu() {
        return new AppDriver().login();
    }

    /** A "Vistoria Revenda" inspection started as FotosTest starts it; ends on its tabs. */
    private AppDriver iniciada() {
        AppDriver app = menu();
        app.vistoriaRevenda();
        return app;
    }

    /** Then one photo taken, the other slots marked not applicable, one checklist item marked. */
    private AppDriver preenchida() {
        AppDriver app = iniciada();
        // Tab 2 holds the photo slots and tab 1 holds the checklist groups.
        app.aba(2);
        // FotosTest.camera explains why the camera needs this resolution before the slot is
        // tapped.
        PreferenceManager.getDefaultSharedPreferences(appCtx).edit().putString("resolucaoCamera", "1920x1080").commit();
        // Tapping slot 0 opens the camera screen.
        app.lista("listViewFotos").performItemClick(app.linha("listViewFotos", 0), 0, 0);
        // The settle calls give the capture and the save time to finish before the next tap.
        app.settle(300).click("btnTakePicture").settle(1000).click("btnConfirmar").settle(1000);
        // Slots 1 to 3 get the "padrão" button, which marks them not applicable. No dialog is
        // confirmed here because these slots hold no photo. With slot 0 photographed, all four
        // slots are then accounted for.
        for (int pos = 1; pos < 4; pos++) {
            app.linha("listViewFotos", pos).findViewById(R.id.btnFotoPadrao).performClick();
            app.settle(300);
        }

        // On the checklist tab, tapping the first row twice steps two levels down, which brings
        // the list to rows that carry the condition checkbox.
        app.aba(1);
        for (int nivel = 0; nivel < 2; nivel++) {
            app.lista("listViewGrupos").performItemClick(app.linha("listViewGrupos", 0), 0, 0);
            app.settle(300);
        }
        // Marks one item, which is the single checklist item this filled inspection has.
        app.linha("listViewGrupos", 0).findViewById(R.id.cbItemCondicao).performClick();
        app.click("btnOkGrupos");
        return app;
    }

    /** A filled inspection finished: ends on the list screen. */
    private AppDriver finalizada() {
        AppDriver app = preenchida();
        tocaFinalizar(app);
        // Finishing a filled inspection is expected to close the tabs and return to the list.
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        return app;
    }

    /**
     * Tab 4 holds the finish button. finalizarSemAsFotosObrigatoriasERecusado also uses this on an
     * inspection that was never filled.
     */
    private static void tocaFinalizar(AppDriver app) {
        app.aba(4).click("btnFinalizarVistoria");
    }

    /**
     * Each test creates exactly one inspection, so the first one returned by buscarVistorias(2) is
     * the one under test.
     */
    private Vistoria vistoria() {
        return DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0);
    }

    /**
     * Reads the status text of the row found by the view id lblVistoriaEnviada; the list holds
     * only this one inspection.
     */
    private static String statusNaLinha(AppDriver app) {
        return ((TextView) app.view("lblVistoriaEnviada")).getText().toString();
    }

    /**
     * Runs at most 60 rounds, each moving the main looper on by 1.5 s and then settling. The final
     * assert fails and shows the last text seen if the status never arrives.
     */
    private static void aguardaStatus(AppDriver app, StatusVistoriaEnum status) {
        // The list redraws its rows every 1.5 s (a delayed post): let that time pass on the main looper.
        for (int i = 0; i < 60 && !status.toString().equals(statusNaLinha(app)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            app.settle(500);
        }
        assertEquals(status.toString(), statusNaLinha(app));
    }

    /** Runs the resend service with the intent the list screen started it with. */
    private void executaServicoReenvio(AppDriver app) {
        Intent servico;
        do {
            servico = shadowOf(appCtx).getNextStartedService();
        } while (servico != null && !ReenvioVistorias.class.getName().equals(servico.getComponent().getClassName()));
        assertNotNull("the list screen starts ReenvioVistorias", servico);
        // Builds the service with the very intent the screen sent, so that any extras it carries
        // reach onStartCommand; startId is 1.
        Robolectric.buildService(ReenvioVistorias.class, servico).create().startCommand(0, 1);
    }

    /** The server stand-in holds the inspection, complete, and every photo; the taken one with the app's bytes and hash. */
    private void assertServidorTemAVistoria(Vistoria v) throws Exception {
        // The server keys the inspections it received by the string form of CodInspecaoMovelUGC.
        JsonObject recebida = server.vistorias().getAsJsonObject(String.valueOf(v.getCodInspecaoMovelUGC()));
        assertNotNull(recebida);
        assertTrue(recebida.get("Completa").getAsBoolean());
        assertEquals("ABC1D23", recebida.getAsJsonObject("Registro").get("Placa").getAsString());
        // All the local slots of the inspection, the not-applicable ones included.
        List<Foto> fotos = DAOFoto.getInstace(appCtx).buscarFotosPorIdVistoria(v.getId());
        int recebidas = 0;
        // Counts the photo records the server holds for this inspection. It must equal the number
        // of local slots, which is four for this inspection.
        for (JsonElement e : server.fotos()) {
            if (e.getAsJsonObject().get("CodInspecaoMovel").getAsInt() == v.getCodInspecaoMovelUGC()) {
                recebidas++;
            }
        }
        assertEquals(fotos.size(), recebidas);
        // Slot 0 is the only photo actually taken in preenchida, and it must now be flagged as
        // sent.
        Foto tirada = fotos.get(0);
        assertTrue(tirada.getEnviada());
        byte[] local = Files.readAllBytes(appCtx.getFileStreamPath(tirada.getCaminho()).toPath());
        // The server stores the file under NomeArquivo, or under Caminho when NomeArquivo is null
        // or empty. The test uses the same rule to look the file up.
        String nome = tirada.getNomeArquivo() != null && !tirada.getNomeArquivo().isEmpty() ? tirada.getNomeArquivo() : tirada.getCaminho();
        assertArrayEquals(local, server.arquivo(v.getCodInspecaoMovelUGC(), nome, false));
        // Only records that carry Md5 are checked, and each of them must match the taken photo's
        // hash. Records without Md5 are skipped.
        for (JsonElement e : server.fotos()) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("Md5")) {
                assertEquals(tirada.getHash(), f.get("Md5").getAsString());
            }
        }
    }

    @Test
    public void finalizarDeixaProntaComXmlDeDadosENotificacao() {
        finalizada();
        Vistoria v = vistoria();
        assertEquals(StatusVistoriaEnum.PRONTA.getValue(), v.getStatus());
        assertNotNull(v.getDataFim());
        assertEquals(Integer.valueOf(0), v.getFormaEnvio());
        // The full path is the inspection directory from GetPath with the data file name appended
        // to it.
        File xml = new File(GetPath.getVistoriaPath(v, appCtx) + GetPath.getNomeArquivoDadosVistoria(v));
        assertTrue(xml.isFile() && xml.length() > 0);

        NotificationManager nm = (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(v.getId().intValue());
        assertEquals(StatusVistoriaEnum.PRONTA + " - ABC1D23", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void finalizarSemAsFotosObrigatoriasERecusado() {
        AppDriver app = iniciada();
        tocaFinalizar(app);
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(appCtx.getString(R.string.msg_erro_amostras_insuficientes) + " "));
        assertNotEquals(StatusVistoriaEnum.PRONTA.getValue(), vistoria().getStatus());
    }

    @Test
    public void reconhecimentoFacialFinalSemDetectorDeixaPronta() {
        // Every modality of the first company on the server asks for a face check at finish. The
        // flag is set before the login so the app loads it with the modalities.
        synchronized (server.state()) {
            for (JsonElement m : server.state().getAsJsonArray("Empresas").get(0).getAsJsonObject()
                    .getAsJsonArray("Modalidades")) {
                m.getAsJsonObject().addProperty("ReconhecimentoFacialFinal", true);
            }
        }
        AppDriver app = preenchida();
        tocaFinalizar(app);
        // Saved as ready before the face check; Play services is absent, so no face is taken.
        assertEquals(ActivityReconhecimentoFacial.class, app.current().getClass());
        assertEquals("Detector de faces indisponível.", ShadowToast.getTextOfLatestToast());
        assertEquals(StatusVistoriaEnum.PRONTA.getValue(), vistoria().getStatus());

        // Leaving it returns no result: the tabs close with the app's error, the inspection stays ready.
        app.back();
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        assertTrue(app.dialogText().contains(appCtx.getString(R.string.txtErroAppsNaoPermitidos)));
        Vistoria v = vistoria();
        assertEquals(StatusVistoriaEnum.PRONTA.getValue(), v.getStatus());
        // A null final face confirms that no face was captured on the way out.
        assertEquals(null, v.getFaceFim());
    }

    @Test
    public void servicoDeReenvioEnviaAsProntas() throws Exception {
        AppDriver app = finalizada();
        executaServicoReenvio(app);
        aguardaStatus(app, StatusVistoriaEnum.ENVIADA);
        assertServidorTemAVistoria(vistoria());
    }

    @Test
    public void envioRecusadoPeloServidorMostraErroEReenvioDaLinhaEnvia() throws Exception {
        AppDriver app = finalizada();
        // The user record is read outside the lock, while its Login is changed and later restored
        // inside it.
        JsonObject usuario = server.state().getAsJsonArray("Usuarios").get(0).getAsJsonObject();
        synchronized (server.state()) {
            // With a Login the inspection's user does not have, the server cannot find that user.
            // The send is refused with that message, and nothing is stored on the server.
            usuario.addProperty("Login", "00000000000");
        }
        executaServicoReenvio(app);
        aguardaStatus(app, StatusVistoriaEnum.ERRO);
        assertEquals("Usuário da vistoria não encontrado.", vistoria().getErroEnvioVistoriaMovel());
        assertEquals(0, server.vistorias().size());

        synchronized (server.state()) {
            // Puts back the login that AppDriver signs in with, so the next send is accepted.
            usuario.addProperty("Login", "12345678901");
        }
        // The row's resend button sends again from the list itself, without running the service.
        app.click("btnResendVistoria");
        aguardaStatus(app, StatusVistoriaEnum.ENVIADA);
        assertServidorTemAVistoria(vistoria());
    }

    @Test
    public void guardaDeSessaoESeguranca() {
        AppDriver app = menu();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appCtx);
        prefs.edit().putLong("expires-local", System.currentTimeMillis() - 1000).commit();
        app.modalidade("Vistoria Revenda");
        assertEquals(ActivityLogin.class, app.current().getClass());

        app.type("txtUsuario", "12345678901").type("txtSenha", "1234").click("btnLogin");
        assertEquals(ActivityMenu.class, app.current().getClass());
        Settings.Global.putInt(appCtx.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        app.modalidade("Vistoria Revenda");
        assertTrue(app.dialogText().contains(appCtx.getString(R.string.msg_erro_developer_enabled)));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
