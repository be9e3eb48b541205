/*
 * Requires an int id with a getter and a setter; CategoriaFoto implements it.
 */
package br.welvanix.branovia.es.model;

public interface EntidadePersistivel {
    void setId(int id);

    int getId();
}
