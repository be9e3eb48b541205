/*
 * Groups ItemES entries under codSubGrupo, codSubGrupoDETRAN and descricaoSubGrupo, each bound to
 * a capitalized JSON key through @SerializedName. Items arrive either from the Itens array in JSON
 * or one at a time through add.
 */
package br.welvanix.branovia.es.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubGrupoES {

    @SerializedName("CodSubGrupo")
    private Integer codSubGrupo;

    @SerializedName("CodSubGrupoDETRAN")
    private Integer codSubGrupoDETRAN;

    @SerializedName("DescricaoSubGrupo")
    private String descricaoSubGrupo;

    @SerializedName("Itens")
    private ArrayList<ItemES> itens;

    //<editor-fold defaultstate="colapsed" desc="Getters and Setters">
    public Integer getCodSubGrupo() {
        return codSubGrupo;
    }
    public void setCodSubGrupo(Integer codSubGrupo) {
        this.codSubGrupo = codSubGrupo;
    }
    public Integer getCodSubGrupoDETRAN() {
        return codSubGrupoDETRAN;
    }
    public void setCodSubGrupoDETRAN(Integer codSubGrupoDETRAN) {
        this.codSubGrupoDETRAN = codSubGrupoDETRAN;
    }
    public String getDescricaoSubGrupo() {
        return descricaoSubGrupo;
    }
    public void setDescricaoSubGrupo(String descricaoSubGrupo) {
        this.descricaoSubGrupo = descricaoSubGrupo;
    }
    public ArrayList<ItemES> getItens() {
        return itens;
    }
    public void setItens(ArrayList<ItemES> itens) {
        this.itens = itens;
    }
    //</editor-fold>

    public void add(ItemES item) {
        // itens is null after construction, and also after deserializing JSON that has no Itens
        // key, so the list is created on the first add. For example, two adds on a fresh object
        // give a list of size 2. getItens still returns null if add was never called.
        if (getItens() == null) itens = new ArrayList<>();
        itens.add(item);
    }
}
