/*
 * Holds one item record exchanged as JSON through Gson. Each data field is bound to a capitalized
 * key such as CodItem or DescricaoItem by @SerializedName. SubGrupoES keeps these records in its
 * Itens list.
 */
package br.welvanix.branovia.es.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemES {

    @SerializedName("CodItem")
    private Integer codItem;

    @SerializedName("CodItemDETRAN")
    private Integer codItemDETRAN;

    @SerializedName("CodSubgrupo")
    private Integer codSubgrupo;

    @SerializedName("DescricaoItem")
    private String descricaoItem;

    @SerializedName("Situacao")
    private Integer situacao;


    @Expose
    private boolean marcado;

    /**
     * Integer wrapper, like the other codes, so a missing key leaves null rather than 0.
     */
    @SerializedName("Versao")
    private Integer versao;

    //<editor-fold defaultstate="colapsed" desc="Getters and Setters">
    public Integer getCodItem() {
        return codItem;
    }
    public void setCodItem(Integer codItem) {
        this.codItem = codItem;
    }
    public Integer getCodItemDETRAN() {
        return codItemDETRAN;
    }
    public void setCodItemDETRAN(Integer codItemDETRAN) {
        this.codItemDETRAN = codItemDETRAN;
    }
    public String getDescricaoItem() {
        return descricaoItem;
    }
    public void setDescricaoItem(String descricaoItem) {
        this.descricaoItem = descricaoItem;
    }
    public Integer getVersao() {

        return versao;
    }
    public void setVersao(Integer versao) {
        this.versao = versao;
    }

    public Integer getCodSubgrupo() {
        return codSubgrupo;
    }
    public void setCodSubgrupo(Integer codSubgrupo) {
        this.codSubgrupo = codSubgrupo;
    }

    public Integer getSituacao() {
        return situacao;
    }
    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public boolean isMarcado() {
        return marcado;
    }

    public void setMarcado(boolean marcado) {
        this.marcado = marcado;
    }
    //</editor-fold>
}
