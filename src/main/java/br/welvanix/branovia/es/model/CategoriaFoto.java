/*
 * Describes a photo category with a position (ordem), a description, a required count, a sample
 * count and the flags UtilizaCameraIP, MinimaResolucao and UtilizaBoroscopio. compareTo orders
 * categories by ordem, so sorted collections follow that position. The int id accessors satisfy
 * EntidadePersistivel.
 */
package br.welvanix.branovia.es.model;

import java.io.Serializable;

public class CategoriaFoto implements EntidadePersistivel, Serializable, Comparable<CategoriaFoto> {

    private int id;
    private int ordem;
    private String descricao;
    private int obrigatorio;
    private int quantidadeAmostras;
    private boolean UtilizaCameraIP;
    private boolean MinimaResolucao;

    private boolean UtilizaBoroscopio;


    /**
     * Leaves every int at 0 and every flag false until the setters run.
     */
    public CategoriaFoto() {
        super();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getObrigatorios() {
        return obrigatorio;
    }

    public void setObrigatorios(int obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    public int getQuantidadeAmostras(){
        return quantidadeAmostras;
    }

    public void setQuantidadeAmostras(int quantidadeAmostras){
        this.quantidadeAmostras = quantidadeAmostras;
    }

    @Override
    public String toString() {
        // Prints only id, descricao and obrigatorio; ordem, the sample count and the three flags
        // are left out.
        return "CategoriaFoto [id=" + id + ", descricao=" + descricao + ", obrigatorio=" + obrigatorio + "]";
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    @Override
    public int compareTo(CategoriaFoto categoriaFoto) {
        // Sorting is ascending by ordem: an ordem of 2 against 5 gives -3, placing this category
        // first, and equal ordem gives 0.
        return this.getOrdem() - categoriaFoto.getOrdem();
    }

    public boolean isMinimaResolucao() {
        return MinimaResolucao;
    }

    public void setMinimaResolucao(boolean minimaResolucao) {
        MinimaResolucao = minimaResolucao;
    }

    public boolean isUtilizaBoroscopio() {
        return UtilizaBoroscopio;
    }

    public void setUtilizaBoroscopio(boolean utilizaBoroscopio) {
        UtilizaBoroscopio = utilizaBoroscopio;
    }

    public boolean isUtilizaCameraIP() {
        return UtilizaCameraIP;
    }

    public void setUtilizaCameraIP(boolean utilizaCameraIP) {
        UtilizaCameraIP = utilizaCameraIP;
    }
}
