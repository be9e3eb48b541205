package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.model.EmpresaUsuario;

import java.util.List;

/**
 * Finds, among the user's companies saved at login (pref "empresas"), the one the device belongs
 * to (pref "empresaSelecionada").
 */
public class EmpresaUsuarioHelper {

    private SharedPreferences sharedPreferences;

    public EmpresaUsuarioHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Returns null when no company list is stored or none of its companies is the selected one.
     */
    public EmpresaUsuario getEmpresaAtualUsuario() {
        String empresas = sharedPreferences.getString("empresas", null);
        if (empresas == null || empresas.isEmpty()) {
            return null;
        }

        int empresaSelecionada = sharedPreferences.getInt("empresaSelecionada", -1);
        List<EmpresaUsuario> lista = EmpresaUsuario.deserializeUsuarioPortalEmpresa(empresas);
        if (lista == null) {
            return null;
        }

        for (EmpresaUsuario empresa : lista) {
            if (empresa != null && empresa.getCodigoEmpresa() == empresaSelecionada) {
                return empresa;
            }
        }
        return null;
    }
}
