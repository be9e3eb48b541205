/*
 * Gson mapping of one checklist. Each field reads the JSON key named in its SerializedName, and
 * grupos nests GrupoES entries, which carry the same CodChecklist key.
 */
package br.welvanix.branovia.es.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckListES {

    @SerializedName("CodChecklist")
    private Integer codCheckList;
    /**
     * dataInsercao is a String, so any Date adapter registered with Gson leaves it exactly as
     * sent.
     */
    @SerializedName("DataInsercao")
    private String dataInsercao;
    @SerializedName("Grupos")
    private ArrayList<GrupoES> grupos;

    public CheckListES() {
        super();
    }

    public Integer getCodCheckList() {
        return codCheckList;
    }

    public void setCodCheckList(Integer codCheckList) {
        this.codCheckList = codCheckList;
    }

    public String getDataInsercao() {
        return dataInsercao;
    }

    public void setDataInsercao(String dataInsercao) {
        this.dataInsercao = dataInsercao;
    }

    public ArrayList<GrupoES> getGrupos() {
        return grupos;
    }

    public void setGrupos(ArrayList<GrupoES> grupos) {
        this.grupos = grupos;
    }
}
