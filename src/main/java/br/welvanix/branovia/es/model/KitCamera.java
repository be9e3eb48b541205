/*
 * Holds a named kit with its list of Camera objects, and builds kits from a JSON array.
 * deserialize matches JSON keys to the field names exactly as written (id, CodKit, Nome, Cameras).
 * It registers NetDateTimeAdapter so that any Date inside the parsed object graph goes through
 * that adapter.
 */
package br.welvanix.branovia.es.model;

import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KitCamera {

    private Long id;
    private Long CodKit;
    private String Nome;
    private ArrayList<Camera> Cameras;

    /**
     * The constructor leaves Cameras null until setCameras is called.
     */
    public KitCamera(Long id, Long codKit, String nome) {
        this.id = id;
        CodKit = codKit;
        Nome = nome;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCodKit() {
        return CodKit;
    }

    public void setCodKit(Long codKit) {
        CodKit = codKit;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public ArrayList<Camera> getCameras() {
        return Cameras;
    }

    public void setCameras(ArrayList<Camera> cameras) {
        Cameras = cameras;
    }

    public static List<KitCamera> deserialize(String text) {
        Type listType = new TypeToken<List<KitCamera>>() {}.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                .create();

        // Gson returns null for empty text. Cameras stays null for any kit whose JSON lacks that
        // key.
        return gson.fromJson(text, listType);
    }

}
