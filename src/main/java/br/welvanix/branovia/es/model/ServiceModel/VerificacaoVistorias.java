/*
 * Wraps a list of integer ids that callers supply through setIds.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import java.util.ArrayList;

public class VerificacaoVistorias {

    private ArrayList<Integer> Ids;

    public void setIds(ArrayList<Integer> ids) {
        Ids = ids;
    }
}
