/*
 * Turns a JSON array into CheckList objects with Gson, each holding a name and its groups, with
 * Date values read through NetDateTimeAdapter.
 */
package br.welvanix.branovia.es.model;

import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class CheckList implements Serializable {

    public String Nome;
    public ArrayList<Grupo> Grupos;

    /**
     * Gson fills Nome, Grupos and the nested Grupo fields by matching JSON keys to field names
     * exactly, so renaming a field breaks the mapping.
     */
    public static CheckList[] deserializeCheckList(String json) {
        CheckList[] checkList = null;
        Type collectionType = new TypeToken<CheckList[]>() {
        }.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new NetDateTimeAdapter());
        Gson gson = gsonBuilder.create();

        checkList = gson.fromJson(json, collectionType);
        ArrayList<Item> itens = new ArrayList<>();
        return checkList;
    }

}
