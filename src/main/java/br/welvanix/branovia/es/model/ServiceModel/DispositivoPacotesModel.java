/*
 * Gathers a device access key, a list of package name strings and a first-send flag into one
 * object.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import java.util.List;

/**
 * Setters only: the values are read back only through reflection.
 */
public class DispositivoPacotesModel {

    private String ChaveAcesso;
    private List<String> Pacotes;
    /**
     * Reads false until setPrimeiroEnvio is called.
     */
    private boolean PrimeiroEnvio;

    public void setChaveAcesso(String chaveAcesso){
        this.ChaveAcesso = chaveAcesso ;
    }
    public void setPacotes(List<String> pacotes) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        this.Pacotes = pacotes;
    }
    public void setPrimeiroEnvio(boolean primeiroEnvio) {
        this.PrimeiroEnvio = primeiroEnvio;
    }
}
