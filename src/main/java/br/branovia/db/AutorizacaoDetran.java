/*
 * Plain data holder for one authorized plate row: an optional database id, the plate text and the
 * yard code text, each settable after construction. AutorizacaoDetranDao builds it through the
 * three-argument constructor and reads it back through the getters.
 */
package br.branovia.db;

/**
 * A plate the DETRAN authorized at a yard. CodPatio holds the yard's Codigo as text (see
 * LocalAutorizado.getPlacasAutorizadas).
 */
public class AutorizacaoDetran {

    /**
     * Null until the row is inserted; the DAO then stores the new row id here.
     */
    private Long id;
    private String Placa;
    private String CodPatio;

    public AutorizacaoDetran() {
    }

    public AutorizacaoDetran(Long id) {
        this.id = id;
    }

    public AutorizacaoDetran(Long id, String Placa, String CodPatio) {
        this.id = id;
        this.Placa = Placa;
        this.CodPatio = CodPatio;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String Placa) {
        this.Placa = Placa;
    }

    public String getCodPatio() {
        return CodPatio;
    }

    public void setCodPatio(String CodPatio) {
        this.CodPatio = CodPatio;
    }
}
