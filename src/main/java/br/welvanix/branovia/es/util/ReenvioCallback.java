/*
 * Callback interface that receives a success flag and an accompanying text string.
 */
package br.welvanix.branovia.es.util;

public interface ReenvioCallback {
    void onResponse(boolean success, String textSuccess);
}
