/*
 * Scans the running services reported by ActivityManager and matches the given class by its fully
 * qualified name; a missing manager or list counts as not running.
 */
package br.welvanix.branovia.es.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class UtilServico {

    /**
     * True when a service of this class is among the app's running services.
     */
    public static boolean isServiceOn(Class<?> servico, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        // Integer.MAX_VALUE asks for every running service, so no cap on the list can hide a
        // match.
        List<ActivityManager.RunningServiceInfo> servicos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (servicos == null) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : servicos) {
            // Comparing full names keeps a same-named class from another package from matching.
            if (info.service != null && servico.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
