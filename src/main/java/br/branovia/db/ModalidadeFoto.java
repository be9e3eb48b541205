/*
 * Plain data object grouping a modality code, a photo type code, a name, minimum and maximum
 * counts, an order value and three flags. It has a getter and setter per field and three
 * constructors: empty, id only, and all fields.
 */
package br.branovia.db;

public class ModalidadeFoto {

    private Long id;
    /**
     * This code is a Long while the other codes here are Integer, so comparing it with an int code
     * needs a conversion.
     */
    private Long CodModalidade;
    private Integer CodigoTipoFoto;
    private String Nome;
    /**
     * Both counts are boxed and unchecked. Either may be null, and nothing here keeps QtdMinFotos
     * at or below QtdMaxFotos or keeps either count non-negative.
     */
    private Integer QtdMinFotos;
    private Integer QtdMaxFotos;
    private Integer Ordem;
    /**
     * The three flags are Boolean rather than boolean, so each can also be null. Unboxing a null
     * getter result in a condition throws NullPointerException.
     */
    private Boolean MinimaResolucao;
    private Boolean UtilizaBoroscopio;
    private Boolean UtilizaCameraIP;

    public ModalidadeFoto() {
    }

    public ModalidadeFoto(Long id) {
        this.id = id;
    }

    /**
     * Arguments go to fields in declaration order. Swapping the two Integer counts or the three
     * Booleans still compiles, so callers must keep this order.
     */
    public ModalidadeFoto(Long id, Long CodModalidade, Integer CodigoTipoFoto, String Nome, Integer QtdMinFotos, Integer QtdMaxFotos, Integer Ordem, Boolean MinimaResolucao, Boolean UtilizaBoroscopio, Boolean UtilizaCameraIP) {
        this.id = id;
        this.CodModalidade = CodModalidade;
        this.CodigoTipoFoto = CodigoTipoFoto;
        this.Nome = Nome;
        this.QtdMinFotos = QtdMinFotos;
        this.QtdMaxFotos = QtdMaxFotos;
        this.Ordem = Ordem;
        this.MinimaResolucao = MinimaResolucao;
        this.UtilizaBoroscopio = UtilizaBoroscopio;
        this.UtilizaCameraIP = UtilizaCameraIP;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCodModalidade() {
        return CodModalidade;
    }

    public void setCodModalidade(Long CodModalidade) {
        this.CodModalidade = CodModalidade;
    }

    public Integer getCodigoTipoFoto() {
        return CodigoTipoFoto;
    }

    public void setCodigoTipoFoto(Integer CodigoTipoFoto) {
        this.CodigoTipoFoto = CodigoTipoFoto;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String Nome) {
        this.Nome = Nome;
    }

    public Integer getQtdMinFotos() {
        return QtdMinFotos;
    }

    public void setQtdMinFotos(Integer QtdMinFotos) {
        this.QtdMinFotos = QtdMinFotos;
    }

    public Integer getQtdMaxFotos() {
        return QtdMaxFotos;
    }

    public void setQtdMaxFotos(Integer QtdMaxFotos) {
        this.QtdMaxFotos = QtdMaxFotos;
    }

    public Integer getOrdem() {
        return Ordem;
    }

    public void setOrdem(Integer Ordem) {
        this.Ordem = Ordem;
    }

    public Boolean getMinimaResolucao() {
        return MinimaResolucao;
    }

    public void setMinimaResolucao(Boolean MinimaResolucao) {
        this.MinimaResolucao = MinimaResolucao;
    }

    public Boolean getUtilizaBoroscopio() {
        return UtilizaBoroscopio;
    }

    public void setUtilizaBoroscopio(Boolean UtilizaBoroscopio) {
        this.UtilizaBoroscopio = UtilizaBoroscopio;
    }

    public Boolean getUtilizaCameraIP() {
        return UtilizaCameraIP;
    }

    public void setUtilizaCameraIP(Boolean UtilizaCameraIP) {
        this.UtilizaCameraIP = UtilizaCameraIP;
    }

}
