package br.welvanix.branovia.es.util;

import com.google.gson.Gson;

import java.util.List;

public class GsonUtils {

    /**
     * Plain Gson JSON of the list, read back elsewhere with new Gson().fromJson. A null list gives
     * "null".
     */
    public static String listToString(List<?> lista) {
        return new Gson().toJson(lista);
    }
}
