/*
 * Robolectric tests of the startup path, driven by AppDriver against an AppServer that is started
 * and stopped for each test. Each test grants all permissions, launches the app, and then answers
 * or cancels the dialog shown at launch. The tests check the login screen, the device registered
 * under CHAVE in the server's Dispositivos, the stored preferences and the reference data. Two
 * tests mark the device inactive on the server through setDispositivoAtivo, one before launch and
 * one after login has been reached.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.persistence.DAOInstituicao;
import br.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.AppServer;

/**
 * From the app's start: permissions, server probe, Play services check, device
 * registration and activation, daily refresh, online login; an inactive device is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /** The access key the app derives from the test phone's Android id (ActivitySplash.getImeiAndroidq). */
    private static final String CHAVE = "932302ceafe235d3bfc8f3d2f72f843d";

    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start(8089);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startRegistersTheDeviceAndLoginShowsTheServersModalities() {
        // button("positive") accepts the dialog shown at launch; the cancel test below takes the
        // other path.
        AppDriver app = new AppDriver().grantAll().launch().button("positive");

        assertEquals(ActivityLogin.class, app.current().getClass());
        // The failure message lists the device keys the server actually holds.
        assertTrue(server.state().getAsJsonObject("Dispositivos").keySet().toString(),
                server.state().getAsJsonObject("Dispositivos").has(CHAVE));
        // Default settings, the device's configuration and the daily refresh of reference data.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.current());
        // These preferences and the two reference tables are filled before login: two institutions
        // and one authorized place.
        assertEquals("640x480", prefs.getString("resolucaoBoroscopio", null));
        assertEquals(1, prefs.getInt("empresaSelecionada", -1));
        assertTrue(prefs.getBoolean("DispositivoAtivo", false));
        assertEquals(2, DAOInstituicao.getInstace(app.current()).buscarTodos().size());
        assertEquals(1, DAOLocalAutorizado.getInstace(app.current()).buscarTodos().size());

        app.type("txtUsuario", "12345678901").type("txtSenha", "1234").click("btnLogin");

        assertEquals(ActivityMenu.class, app.current().getClass());
        assertTrue(app.visibleText().contains("Vistoria Fixa"));
        assertTrue(app.visibleText().contains("Vistoria Revenda"));
        // Exactly one login request reaches the server.
        assertEquals(1, server.logins().size());
    }

    @Test
    public void playDialogCancelledStillLeadsToLogin() {
        AppDriver app = new AppDriver().grantAll().launch();

        // The launch dialog is cancelled instead of accepted, and settle(1500) gives the
        // navigation time to reach login.
        ShadowDialog.getLatestDialog().cancel();
        app.settle(1500);

        assertEquals(ActivityLogin.class, app.current().getClass());
    }

    @Test
    public void emptyPasswordIsRefusedWithTheAppsMessage() {
        AppDriver app = new AppDriver().grantAll().launch().button("positive");

        app.type("txtUsuario", "12345678901").click("btnLogin");

        assertEquals(ActivityLogin.class, app.current().getClass());
        assertTrue(app.visibleText().contains(app.current().getString(br.welvanix.branovia.es.R.string.error_invalid_password)));
        // The empty password is refused before any request is sent, so the server records no
        // login.
        assertEquals(0, server.logins().size());
    }

    @Test
    public void deviceTheServerHoldsInactiveIsStoppedAtTheSplash() {
        // The device is marked inactive before launch, so the splash's activation check already
        // sees it that way.
        server.setDispositivoAtivo(CHAVE, false);

        AppDriver app = new AppDriver().grantAll().launch().button("positive");

        assertEquals(ActivitySplash.class, app.current().getClass());
        assertNotNull(app.dialogText());
        assertTrue(app.dialogText(), app.dialogText().contains("Ativacao do Dispositivo"));
    }

    @Test
    public void loginScreenStopsADeviceTheServerDeactivatedSinceTheStart() {
        AppDriver app = new AppDriver().grantAll().launch().button("positive");
        server.setDispositivoAtivo(CHAVE, false);
        android.app.Activity before = app.current();

        // A fresh login screen is opened after the device was deactivated. It closes itself, so
        // current() returns the earlier activity.
        app.start(new android.content.Intent(before, ActivityLogin.class));

        // The new login screen closed itself after its dialog.
        assertTrue(before == app.current());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.current());
        // The default is true, so reading false proves that the app stored the inactive state.
        assertEquals(false, prefs.getBoolean("DispositivoAtivo", true));
    }
}
