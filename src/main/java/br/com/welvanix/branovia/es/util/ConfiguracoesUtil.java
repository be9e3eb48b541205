/*
 * Supplies a time limit in minutes taken from portal settings saved as JSON under
 * "configuracoesPortal".
 */
package br.com.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.model.Configuracoes;

import com.google.gson.Gson;

import javax.inject.Inject;

public class ConfiguracoesUtil {

    @Inject
    SharedPreferences sharedPreferences;
    Configuracoes configuracoes;

    public ConfiguracoesUtil() {
        // Injection has to run first, because the next step reads sharedPreferences; a parse
        // failure is printed and leaves configuracoes null.
        ApplicationContext.getComponent().inject(this);

        try {
            configuracoes = new Gson().fromJson(sharedPreferences.getString("configuracoesPortal", null), Configuracoes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an ES company or parsed settings the limit is 120; otherwise imprimir picks
     * getMinutosEmissaoLaudoESConcessionaria when true and getMinutosEmissaoLaudoES when false.
     */
    public int getTempoMaximo(boolean imprimir) {
        if (EmpresaHelper.validaEmpresaES(sharedPreferences) && configuracoes != null) {
            return imprimir ? configuracoes.getMinutosEmissaoLaudoESConcessionaria() : configuracoes.getMinutosEmissaoLaudoES();
        }
        return 120;
    }
}
