/*
 * Three public int codes; the constructor takes them in the order group, item, code and stores
 * them as given.
 */
package br.welvanix.branovia.es.model.ServiceModel;

public class CondicaoItemModel {

    public int CodigoGrupo;
    public int CodigoItem;
    public int Codigo;

    public CondicaoItemModel(int codigoGrupo, int codigoItem, int codigo) {
        Codigo = codigo;
        CodigoGrupo = codigoGrupo;
        CodigoItem = codigoItem;
    }
}
