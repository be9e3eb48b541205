package br.welvanix.branovia.es;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.AppServer;

/**
 * Not a test (surefire's includes skip it): started by {@link StartApp}. Starts the app server
 * stand-in, launches the app from its manifest, prints the screen, then runs the steps of
 * -Dstart.steps="type txtUsuario 12345678901; click btnLogin" and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        AppServer server = AppServer.start(8089);
        try {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            AppDriver app = new AppDriver().grantAll().launch();
            System.out.print(app.screen());
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                app.step(step);
                System.out.println("> " + step.trim());
                System.out.print(app.screen());
            }
        } finally {
            server.stop();
        }
    }
}
