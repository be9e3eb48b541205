/*
 * Entity for one RESTRICOES row: the row id, a vistoria id, and a JSON text that
 * deserializeRestricoes parses into a list of ItemRestricao, reading Date fields through
 * NetDateTimeAdapter.
 */
package br.branovia.db;

import br.welvanix.branovia.es.model.ItemRestricao;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class Restricoes {
    private Long id;
    private Long vistoria;
    private String json;

    public Restricoes(Long id, Long vistoria, String json) {
        this.id = id;
        this.vistoria = vistoria;
        this.json = json;
    }

    /**
     * Leaves id null, so inserting this object lets the database assign the key.
     */
    public Restricoes(Long vistoria, String json) {
        this.vistoria = vistoria;
        this.json = json;
    }

    public Restricoes(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVistoria() {
        return vistoria;
    }

    public void setVistoria(Long vistoria) {
        this.vistoria = vistoria;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public ArrayList<ItemRestricao> deserializeRestricoes() {
        // The anonymous TypeToken subclass keeps the ArrayList<ItemRestricao> element type, which
        // erasure would otherwise drop, so Gson builds ItemRestricao objects and not generic maps.
        Type listType = new TypeToken<ArrayList<ItemRestricao>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                .create();
        // A null json yields null instead of a list, and malformed JSON makes Gson throw
        // JsonSyntaxException.
        ArrayList<ItemRestricao> restricoes =
                gson.fromJson(json, listType);

        return restricoes;
    }
}
