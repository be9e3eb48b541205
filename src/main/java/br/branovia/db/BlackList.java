package br.branovia.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * An app package the server does not allow. Pacote and Nome come from the server's JSON (same
 * keys); Instalado is set on the device by BlacklistHelper.
 */
public class BlackList {

    private Long id;
    private String Pacote;
    private String Nome;
    private Boolean Instalado;

    public BlackList() {
    }

    public BlackList(Long id) {
        this.id = id;
    }

    public BlackList(Long id, String Pacote, String Nome, Boolean Instalado) {
        this.id = id;
        this.Pacote = Pacote;
        this.Nome = Nome;
        this.Instalado = Instalado;
    }

    /**
     * Expects a JSON array. Null or empty text returns null.
     */
    public static List<BlackList> deserializeBlackList(String json) {
        Type listType = new TypeToken<List<BlackList>>() {}.getType();
        return new Gson().fromJson(json, listType);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPacote() {
        return Pacote;
    }

    public void setPacote(String Pacote) {
        this.Pacote = Pacote;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String Nome) {
        this.Nome = Nome;
    }

    public Boolean getInstalado() {
        return Instalado;
    }

    public void setInstalado(Boolean Instalado) {
        this.Instalado = Instalado;
    }
}
