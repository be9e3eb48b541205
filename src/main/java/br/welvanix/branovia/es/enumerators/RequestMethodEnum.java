/*
 * Names request kinds: the verbs GET, POST and DELETE plus FILE and JSON.
 */
package br.welvanix.branovia.es.enumerators;

public enum RequestMethodEnum {

	GET,
	POST,
	DELETE,
	FILE,
	JSON
}
