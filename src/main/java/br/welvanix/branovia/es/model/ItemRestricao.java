/*
 * Pairs a restriction code with a situation string, and maps the code to a fixed Portuguese
 * description.
 */
package br.welvanix.branovia.es.model;

/**
 * Classe que representa itens de restrição de uma vistoria
 */

public class ItemRestricao {
    private Integer CodRestricao;
    private String Situacao;

    public ItemRestricao(Integer codRestricao, String situacao) {
        CodRestricao = codRestricao;
        Situacao = situacao;
    }

    public Integer getCodRestricao() {
        return CodRestricao;
    }

    public void setCodRestricao(Integer codRestricao) {
        CodRestricao = codRestricao;
    }

    /**
     * Informa a Descrição com base no código de restrição
     */
    public String getDescricao(){
        // The switch unboxes the code, so a null CodRestricao throws NullPointerException. Codes
        // 1, 2 and 3 map to fixed texts: for example, 2 gives "Indicação de Clonagem", while 0, 4
        // or any other value falls to the default text.
        switch (getCodRestricao()){
            case 1:
                return "Roubo/Furto";
            case 2:
                return "Indicação de Clonagem";
            case 3:
                return "Necessário reclassificar";
            default:
                return "Restrição não cadastrada";
        }
    }

    public String getSituacao() {
        return Situacao;
    }

    public void setSituacao(String situacao) {
        Situacao = situacao;
    }

}
