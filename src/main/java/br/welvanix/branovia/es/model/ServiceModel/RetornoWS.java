/*
 * Models a service response that Gson maps from JSON: an auth block, an integer return code, a
 * message and an untyped payload. Each getter and setter reads or writes its field directly, and
 * toString prints all four fields.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import com.google.gson.annotations.SerializedName;

public class RetornoWS {

    public DadosAuth getDadosAuth() {
        return DadosAuth;
    }

    public void setDadosAuth(DadosAuth dadosAuth) {
        DadosAuth = dadosAuth;
    }

    /**
     * The field shares its type's name, so a bare DadosAuth in an expression such as the getter's
     * return means the field, not the class.
     */
    @SerializedName("DadosAuth")

    private DadosAuth DadosAuth;


    public int getCodRetorno() {
        return CodRetorno;
    }

    public void setCodRetorno(int codRetorno) {
        CodRetorno = codRetorno;
    }

    /**
     * Stays 0 when the JSON has no CodRetorno key.
     */
    @SerializedName("CodRetorno")
    private int CodRetorno;

    public String getMensagemRetorno() {
        return MensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        MensagemRetorno = mensagemRetorno;
    }

    @SerializedName("MensagemRetorno")
    private String MensagemRetorno;

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

    /**
     * Declared as Object, so Gson fills it with its generic types, such as a map for a JSON object
     * or a Double for a number.
     */
    @SerializedName("Data")
    private Object Data;


    /**
     * Leaves DadosAuth and Data null.
     */
    public RetornoWS(int codRetorno, String mensagemRetorno) {
        CodRetorno = codRetorno;
        MensagemRetorno = mensagemRetorno;
    }

    public RetornoWS() {
    }

    @Override
    public String toString() {
        // Null fields print as the text "null".
        return "RetornoWS{" +
                "DadosAuth=" + DadosAuth +
                ", Data=" + Data +
                ", CodRetorno=" + CodRetorno +
                ", MensagemRetorno='" + MensagemRetorno + '\'' +
                '}';
    }
}
