/*
 * Maps one JSON group with its checklist code, group code, CodGrupoDETRAN, a description and its
 * SubGrupoES children. The SerializedName annotations tie each field to its capitalized JSON key.
 */
package br.welvanix.branovia.es.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GrupoES {

    /**
     * Gson uses the annotation text as the key, so the field can be renamed freely, but changing
     * the text breaks matching.
     */
    @SerializedName("CodChecklist")
    private Integer codChecklist;
    @SerializedName("CodGrupo")
    private Integer codGrupo;
    @SerializedName("CodGrupoDETRAN")
    private Integer codGrupoDETRAN;
    @SerializedName("DescricaoGrupo")
    private String descricaoGrupo;
    @SerializedName("SubGrupos")
    private ArrayList<SubGrupoES> subGrupos;

    public GrupoES() {
        super();
    }

    public Integer getCodGrupo() {
        return codGrupo;
    }

    public void setCodGrupo(Integer codGrupo) {
        this.codGrupo = codGrupo;
    }

    public Integer getCodGrupoDETRAN() {
        return codGrupoDETRAN;
    }

    public void setCodGrupoDETRAN(Integer codGrupoDETRAN) {
        this.codGrupoDETRAN = codGrupoDETRAN;
    }

    public String getDescricaoGrupo() {
        return descricaoGrupo;
    }

    public void setDescricaoGrupo(String descricaoGrupo) {
        this.descricaoGrupo = descricaoGrupo;
    }

    public ArrayList<SubGrupoES> getSubGrupos() {
        return subGrupos;
    }

    public void setSubGrupos(ArrayList<SubGrupoES> subGrupos) {
        this.subGrupos = subGrupos;
    }

    public Integer getCodChecklist() {
        return codChecklist;
    }

    public void setCodChecklist(Integer codChecklist) {
        this.codChecklist = codChecklist;
    }

    /**
     * Creates the list when it is null, so the first add succeeds on a new object or one
     * deserialized without children.
     */
    public void add(SubGrupoES subGrupoES) {
        if (getSubGrupos() == null) {
            subGrupos = new ArrayList<>();
        }
        this.subGrupos.add(subGrupoES);
    }
}
