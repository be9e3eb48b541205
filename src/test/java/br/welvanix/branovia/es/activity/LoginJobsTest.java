/*
 * Tests of the login screen and of exiting from the menu, against the AppServer on port 8089. They
 * cover an offline login that is accepted only for the user whose weekly session is stored, login
 * and password reset when the server answers or cannot be reached, and exit with logout. Exit goes
 * through confirmaSaida, which installs ExitTrap as the JVM's SecurityManager so that the app's
 * System.exit throws instead of ending the run. It keeps the exit status and puts the earlier
 * manager back in finally. server.logins() and server.state() record what the app sent.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.R;
import com.google.gson.JsonObject;
import java.security.Permission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.AppServer;

/** Offline login on the weekly session, forgot password, exit with logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * A new server for each test. Some tests stop it early to make it unreachable, and tearDown
     * stops it again.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start(8089);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in online and returns a driver on the menu.
     */
    private AppDriver loggedIn() {
        return new AppDriver().login();
    }

    @Test
    public void offlineLoginUsesTheWeeklySessionOfTheSameUserOnly() {
        AppDriver app = loggedIn();
        Activity menuOnline = app.current();
        assertEquals(ActivityMenu.class, menuOnline.getClass());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the next login run offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        app.start(new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class));
        app.type("txtUsuario", "98765432100").type("txtSenha", "1234").click("btnLogin");

        assertEquals(ActivityLogin.class, app.current().getClass());
        assertTrue(app.dialogText(), app.dialogText().contains(app.current().getString(R.string.msg_erro_login_semanal)));

        // Dismisses the error dialog and signs in as the user whose session is stored.
        app.button("positive").type("txtUsuario", "12345678901").type("txtSenha", "1234").click("btnLogin");

        assertEquals(ActivityMenu.class, app.current().getClass());
        assertNotSame(menuOnline, app.current());
        assertEquals(1, server.logins().size());
    }

    @Test
    public void loginWithTheServerUnreachableShowsTheServiceError() {
        // Grants permissions, launches the app and dismisses its first dialog. The server is
        // stopped only afterwards, so only the login itself meets a dead server.
        AppDriver app = new AppDriver().grantAll().launch().button("positive");
        server.stop();

        app.type("txtUsuario", "12345678901").type("txtSenha", "1234").click("btnLogin");

        assertEquals(ActivityLogin.class, app.current().getClass());
        assertTrue(String.valueOf(app.dialogText()), String.valueOf(app.dialogText())
                .contains(app.current().getString(R.string.msg_erro_servico)));
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsTheServersAnswer() {
        AppDriver app = new AppDriver().grantAll().launch().button("positive");

        app.type("txtUsuario", "12345678901").click("btnEsqueciSenha").button("positive");

        assertEquals(1, server.state().getAsJsonArray("SenhasResetadas").size());
        JsonObject reset = server.state().getAsJsonArray("SenhasResetadas").get(0).getAsJsonObject();
        assertEquals("12345678901", reset.get("Login").getAsString());
        assertTrue(app.dialogText(), app.dialogText().contains("Uma nova senha foi enviada para o e-mail cadastrado"));
    }

    /** Confirms the menu's exit dialog; the status the app exits with, or null if it stays. */
    private static Integer confirmaSaida(AppDriver app) {
        // Kept so that finally can restore it, whether or not the exit happened.
        SecurityManager before = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            // Confirming the dialog is what calls System.exit, which ExitTrap turns into the
            // exception caught below.
            app.button("positive");
        } catch (SecurityException expected) {
            // the app's System.exit(0), stopped here
        } finally {
            System.setSecurityManager(before);
        }
        // Stays null when the app never calls System.exit.
        return trap.status;
    }

    @Test
    public void exitFromTheMenuLogsTheSessionOutAndEndsTheApp() {
        // Going back from the menu opens the exit dialog that confirmaSaida confirms.
        AppDriver app = loggedIn().back();
        Integer status = confirmaSaida(app);

        // The first login record gains "Fim", which shows that the logout reached the server.
        JsonObject sessao = server.logins().get(0).getAsJsonObject();
        assertEquals("12345678901", sessao.get("Login").getAsString());
        assertTrue(sessao.toString(), sessao.has("Fim"));
        assertEquals(Integer.valueOf(0), status);
        // The signed-in session ends with the app; the weekly one stays for an offline login.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.current());
        assertFalse(prefs.contains("expires-local"));
        assertTrue(prefs.contains("expires") && prefs.contains("login"));
    }

    @Test
    public void exitWithTheServerUnreachableStillEndsTheApp() {
        AppDriver app = loggedIn().back();
        server.stop();

        assertEquals(Integer.valueOf(0), confirmaSaida(app));
    }

    /** Stops System.exit so the test run survives the app's exit, and keeps its status. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Null until checkExit runs.
         */
        Integer status;

        /**
         * Left empty so that, while the trap is installed, every other permission check passes,
         * including the setSecurityManager call that restores the previous manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops the exit from going ahead. The status has already been recorded.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
