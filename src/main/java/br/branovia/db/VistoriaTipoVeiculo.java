/*
 * Holds one VISTORIA_TIPO_VEICULO row as two nullable Long values with plain getters and setters.
 */
package br.branovia.db;

/**
 * Entity mapped to table VISTORIA_TIPO_VEICULO.
 */
public class VistoriaTipoVeiculo {

    /**
     * Serves as the primary key; the DAO writes the new row id here after an insert.
     */
    private Long vistoria;
    private Long cod;

    public VistoriaTipoVeiculo(Long vistoria, Long cod) {
        this.vistoria = vistoria;
        this.cod = cod;
    }

    public Long getVistoria() {
        return vistoria;
    }

    public void setVistoria(Long vistoria) {
        this.vistoria = vistoria;
    }

    public Long getCod() {
        return cod;
    }

    public void setCod(Long cod) {
        this.cod = cod;
    }

}
