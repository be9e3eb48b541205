package br.branovia.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Institution entity stored by InstituicaoDao and also filled by Gson from the server's JSON. Field
 * names double as JSON keys (Codigo, Nome, Cnpj).
 */
public class Instituicao {

    private Long id;
    private Integer Codigo;
    private String Nome;
    private String Cnpj;

    public Instituicao() {
    }

    public Instituicao(Long id) {
        this.id = id;
    }

    public Instituicao(Long id, Integer Codigo, String Nome, String Cnpj) {
        this.id = id;
        this.Codigo = Codigo;
        this.Nome = Nome;
        this.Cnpj = Cnpj;
    }

    /**
     * Expects a JSON array. Null or empty text returns null.
     */
    public static List<Instituicao> deserializeInstituicoes(String json) {
        Type listType = new TypeToken<List<Instituicao>>() {}.getType();
        return new Gson().fromJson(json, listType);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCodigo() {
        return Codigo;
    }

    public void setCodigo(Integer Codigo) {
        this.Codigo = Codigo;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String Nome) {
        this.Nome = Nome;
    }

    public String getCnpj() {
        return Cnpj;
    }

    public void setCnpj(String Cnpj) {
        this.Cnpj = Cnpj;
    }
}
