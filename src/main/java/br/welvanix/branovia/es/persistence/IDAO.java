/*
 * Common contract for the DAO classes: load all rows, delete all or one, edit one, and insert one,
 * returning a long.
 */
package br.welvanix.branovia.es.persistence;

import java.util.List;

public interface IDAO<T> {
	
	public List<T> buscarTodos();
	public void deleteAll();
	public void delete(T object);
	public void edit(T object);
	public long insert(T object);

}
