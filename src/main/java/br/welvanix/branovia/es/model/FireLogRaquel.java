/*
 * Groups three texts (an xml value, a localized message and a message), set by the constructor and
 * changeable through setters. toString joins them into one brace-wrapped line.
 */
package br.welvanix.branovia.es.model;

import java.io.Serializable;

public class FireLogRaquel implements Serializable {

    /**
     * All three are plain String values and may be null, since the constructor stores its
     * arguments unchecked.
     */
    private String xml;
    private String mensagemLocalizada;
    private String mensagem;

    public FireLogRaquel(String xml, String mensagemLocalizada,
                         String mensagem) {
        this.xml = xml;
        this.mensagemLocalizada = mensagemLocalizada;
        this.mensagem = mensagem;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getmensagemLocalizada() {
        return mensagemLocalizada;
    }

    public void setmensagemLocalizada(String mensagemLocalizada) {
        this.mensagemLocalizada = mensagemLocalizada;
    }


    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // A null field prints as null inside its quotes, for example xml='null'.
        return "{" + "xml='" + xml + '\'' +
                ", mensagemLocalizada='" + mensagemLocalizada + '\'' +
                ", mensagem='" + mensagem + '\'' +
                '}';
    }
}
