/*
 * Immutable pair of a resultado string and an aprovado flag. Both are fixed in the constructor,
 * and the class has no setters.
 */
package br.welvanix.branovia.es.model;

public class SocketResult {

    private String resultado;
    private boolean aprovado;

    public SocketResult(String resultado, boolean aprovado) {
        this.resultado = resultado;
        this.aprovado = aprovado;
    }

    public String getResultado() {
        return resultado;
    }

    public boolean isAprovado() {
        return aprovado;
    }
}
