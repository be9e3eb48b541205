package br.welvanix.branovia.es.util;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Device restrictions checked by BaseActivity: rooted device, developer options on, automatic time
 * zone off.
 */
public class GetSmartphoneRestrictions {

    private static final String[] CAMINHOS_SU = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    /**
     * True for a build signed with test keys or when an su binary (or Superuser.apk) is present in
     * one of the usual places.
     */
    public static boolean CheckIsRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }

        for (String caminho : CAMINHOS_SU) {
            if (new File(caminho).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when developer options are switched on. An unset value counts as off.
     */
    public static boolean CheckDeveloperModeEnabled(ContentResolver contentResolver) {
        return Settings.Global.getInt(contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * True when the automatic time zone is switched off. An unset value counts as on, the system
     * default.
     */
    public static boolean CheckFusoHorarioAutomaticoIsEnabledFalse(ContentResolver contentResolver) {
        return Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME_ZONE, 1) == 0;
    }
}
