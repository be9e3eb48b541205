/*
 * Represents one blacklist entry made of a Pacote and a Nome string, which is both read from JSON
 * and handled as an EntidadePersistivel with an int id. deserializeBlacklistItens turns a JSON
 * array into a list, matching the keys Pacote and Nome to the fields of the same name. id and
 * instalado are filled only when the JSON carries those keys; otherwise they stay 0.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import br.welvanix.branovia.es.model.EntidadePersistivel;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class BlacklistItem implements EntidadePersistivel, Serializable {

    private String Pacote;
    private String Nome;

    private int id;
    private int instalado;

    public String getPacote() {
        return Pacote;
    }

    public void setPacote(String pacote) {
        Pacote = pacote;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public static List<BlacklistItem> deserializeBlacklistItens(String text) {
        Type listType = new TypeToken<List<BlacklistItem>>() {}.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                .create();

        return gson.fromJson(text, listType);
    }
    /**
     * Required by EntidadePersistivel. The id is held only in this object and is not derived from
     * Pacote or Nome.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }
    @Override
    public int getId() {
        return id;
    }

    public int getInstalado() {
        return instalado;
    }

    public void setInstalado(int instalado) {
        this.instalado = instalado;
    }

}
