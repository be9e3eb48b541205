/*
 * Reads the user's current company from preferences and reduces it to its upper-cased state code
 * for simple equality checks.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.model.EmpresaUsuario;

public class EmpresaHelper {
    /**
     * Returns "" when prefs is null or no current company is stored; otherwise, for example, a UF
     * of "es" becomes "ES".
     */
    public static String getEmpresa(SharedPreferences prefs) {
        if (prefs == null) return "";

        EmpresaUsuarioHelper helper = new EmpresaUsuarioHelper(prefs);
        EmpresaUsuario empresaUsuario = helper.getEmpresaAtualUsuario();

        if (empresaUsuario == null) return "";

        return empresaUsuario.getUF().toUpperCase();
    }

    public static boolean validaEmpresaES(SharedPreferences prefs) {
        String configUF = getEmpresa(prefs);
        return configUF.equals("ES");
    }

    public static boolean validaEmpresaSP(SharedPreferences prefs) {
        String configUF = getEmpresa(prefs);
        return configUF.equals("SP");
    }

    /**
     * True both when no company is found and when the stored UF is itself empty.
     */
    public static boolean validaEmpresaNulo(SharedPreferences prefs) {
        String configUF = getEmpresa(prefs);
        return configUF.equals("");
    }
}
