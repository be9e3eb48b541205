/*
 * Keeps one process-wide JsonArray of photos in a static field, reached through static accessors;
 * the singleton instance itself holds no state.
 */
package br.welvanix.branovia.es.util;

import com.google.gson.JsonArray;

public class FotosReuso {
    private static JsonArray fotos;

    private static final FotosReuso ourInstance = new FotosReuso();

    public static FotosReuso getInstance() {
        return ourInstance;
    }

    private FotosReuso() {
    }

    public static JsonArray getFotos() {
        return fotos;
    }

    public static void setFotos(JsonArray fotos) {
        FotosReuso.fotos = fotos;
    }
}
