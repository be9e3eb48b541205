/*
 * Gives the time limit for issuing a report, read from portal settings stored as JSON under
 * "configuracoesPortal". The constructor injects SharedPreferences and parses the settings once.
 * getTempoMaximo uses them only for ES companies and otherwise returns 120.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.Configuracoes;

import com.google.gson.Gson;

import javax.inject.Inject;

public class ConfiguracoesUtil {

    @Inject
    SharedPreferences sharedPreferences;

    Configuracoes configuracoes;

    public ConfiguracoesUtil() {
        ApplicationContext.getComponent().inject(this);
        try {
            configuracoes = (new Gson())
                    .fromJson(sharedPreferences.getString("configuracoesPortal", null), Configuracoes.class);
        } catch (Exception e) {
            // A parse error leaves configuracoes null, as does a missing key, and either case
            // sends getTempoMaximo to the 120 default.
            e.printStackTrace();
        }
    }

    public int getTempoMaximo(boolean isMovel) {
        if (EmpresaHelper.validaEmpresaES(sharedPreferences) && configuracoes != null) {
            return (isMovel) ?
                    configuracoes.getMinutosEmissaoLaudoESConcessionaria() :
                    configuracoes.getMinutosEmissaoLaudoES();
        } else {
            return 120;
        }
    }
}
