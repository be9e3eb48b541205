/*
 * Holds BUFFER, a buffer size of 1000 for the vlc package.
 */
package br.welvanix.branovia.es.util.vlc;

public class Constants {
    /**
     * Tamanho buffer
     */
    public static final int BUFFER = 1000;
}
