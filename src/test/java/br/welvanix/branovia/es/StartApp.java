package br.welvanix.branovia.es;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * `mvn -q test-compile exec:exec@start`: starts the SMB share stand-in (stubs/samba/start.sh; the app
 * sends there when set to "Rede local"), then runs AppLauncher under Robolectric, outside surefire.
 */
public final class StartApp {
    public static void main(String[] args) throws Exception {
        new ProcessBuilder("bash", "stubs/samba/start.sh").inheritIO().start().waitFor();
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
