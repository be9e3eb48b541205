/*
 * Holds a single integer id, read and written through its getter and setter.
 */
package br.welvanix.branovia.es.model.ServiceModel;

public class StatusFaceUsuario {

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private int Id;

}
