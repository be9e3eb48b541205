package br.com.welvanix.branovia.es.util;

import com.google.gson.JsonArray;

/**
 * Holds one process-wide JsonArray of photos through static accessors. The singleton instance
 * carries no state of its own.
 */
public class FotosReuso
{
    private static final FotosReuso ourInstance = new FotosReuso();

    public static FotosReuso getInstance()
    {
        return ourInstance;
    }

    private FotosReuso()
    { }

    private static JsonArray fotos;

    public static JsonArray getFotos()
    {
        return fotos;
    }

    public static void setFotos(JsonArray fotos)
    {
        FotosReuso.fotos = fotos;
    }
}
