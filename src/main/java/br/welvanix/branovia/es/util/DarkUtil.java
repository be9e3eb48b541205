/*
 * Reads the darkMode preference, treating a missing value as off.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

public class DarkUtil {
    public static boolean isAtivado(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("darkMode", false);
    }
}
