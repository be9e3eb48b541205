/*
 * Carries one logged error: an access key, a login, a version, an endpoint, the error text and an
 * optional body of any type. Three constructors cover calls with or without an endpoint and a
 * body, and any field a constructor omits stays null until a setter fills it. toString prints
 * every field, while toStringExcpetion prints a shorter form.
 */
package br.welvanix.branovia.es.model;

import java.io.Serializable;

public class FireLog implements Serializable {

    private String chaveDeAcesso;
    private String login;
    private String versao;
    private String endPoint;
    private String error;
    private Object body;

    public FireLog(String chaveDeAcesso, String login,
                   String versao, String endPoint, String error) {
        this.chaveDeAcesso = chaveDeAcesso;
        this.login = login;
        this.versao = versao;
        this.endPoint = endPoint;
        this.error = error;
    }

    /**
     * Leaves endPoint and body null, and toString prints those as the text null.
     */
    public FireLog(String chaveDeAcesso, String login,
                   String versao, String error) {
        this.chaveDeAcesso = chaveDeAcesso;
        this.login = login;
        this.versao = versao;
        this.error = error;
    }

    /**
     * body is held as Object, and toString prints it through the object's own toString, so what
     * appears in the log depends on the type passed in.
     */
    public FireLog(String chaveDeAcesso, String login,
                   String versao, String endPoint, String error, Object body) {
        this.chaveDeAcesso = chaveDeAcesso;
        this.login = login;
        this.versao = versao;
        this.endPoint = endPoint;
        this.error = error;
        this.body = body;
    }

    public String getChaveDeAcesso() {
        return chaveDeAcesso;
    }

    public void setChaveDeAcesso(String chaveDeAcesso) {
        this.chaveDeAcesso = chaveDeAcesso;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }


    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "FireLog{" +
                "chaveDeAcesso='" + chaveDeAcesso + '\'' +
                ", login='" + login + '\'' +
                ", versao='" + versao + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", error='" + error + '\'' +
                ", body=" + this.body +
                '}';
    }

    /**
     * Leaves out endPoint and body, giving only key, login, version and error, for example
     * {chaveDeAcesso='k', login='u', versao='1', error='e'}.
     */
    public String toStringExcpetion() {
        return "{" + "chaveDeAcesso='" + chaveDeAcesso +
                '\'' + ", login='" + login + '\'' +
                ", versao='" + versao +
                '\'' + ", error='" + error + '\'' +
                '}';
    }
}
