/*
 * Holds four values: Ids, CodInspecaoMovel and CPF as strings, and StatusFaceUsuario as an int.
 * The constructor sets them through the setters. The class offers setters but no getters.
 */
package br.welvanix.branovia.es.model.ServiceModel;

public class MovelFace {

    private String Ids;
    private String CodInspecaoMovel;
    private String CPF;
    private int StatusFaceUsuario;

    public MovelFace(String ids, String codInspecaoMovel, String cpf, int statusFaceUsuario) {
        setIds(ids);
        setCodInspecaoMovel(codInspecaoMovel);
        setCPF(cpf);
        setStatusFaceUsuario(statusFaceUsuario);
    }

    public void setIds(String ids) {
        this.Ids = ids;
    }

    public void setCodInspecaoMovel(String codInspecaoMovel) {
        this.CodInspecaoMovel = codInspecaoMovel;
    }

    public void setCPF(String CPF) {
        this.CPF = CPF;
    }

    public void setStatusFaceUsuario(int statusFaceUsuario) {
        this.StatusFaceUsuario = statusFaceUsuario;
    }
}
