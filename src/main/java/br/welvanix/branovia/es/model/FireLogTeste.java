/*
 * Holds three boolean outcome flags, isErro, isOk and isChave, together with a text body, all set
 * by the constructor; toString prints them in that order.
 */
package br.welvanix.branovia.es.model;

import java.io.Serializable;

public class FireLogTeste implements Serializable {

    /**
     * The fields carry the is prefix while the accessors drop it, so setErro writes isErro. Gson
     * and other field-based reflection see the prefixed names.
     */
    private boolean isErro;
    private boolean isOk;
    private boolean isChave;
    private String body;

    public FireLogTeste(boolean isErro, boolean isOk,
                        boolean isChave, String body) {
        this.isErro = isErro;
        this.isOk = isOk;
        this.isChave = isChave;
        this.body = body;
    }

    public boolean isErro() {
        return isErro;
    }

    public void setErro(boolean erro) {
        isErro = erro;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public boolean isChave() {
        return isChave;
    }

    public void setChave(boolean chave) {
        isChave = chave;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "FireLogTeste{" + "isErro=" + isErro +
                ", isOk=" + isOk +
                ", isChave=" + isChave +
                ", body='" + body + '\'' +
                '}';
    }
}
