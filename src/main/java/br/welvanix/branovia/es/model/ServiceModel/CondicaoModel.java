/*
 * Wraps a single CondicaoItemModel in the field CondicaoVistoria, passing the three codes through
 * unchanged and in the same order.
 */
package br.welvanix.branovia.es.model.ServiceModel;

public class CondicaoModel {

    public CondicaoItemModel CondicaoVistoria;

    public CondicaoModel(int codigoGrupo, int codigoItem, int codigo) {
        CondicaoVistoria = new CondicaoItemModel(codigoGrupo,codigoItem,codigo);
    }
}
