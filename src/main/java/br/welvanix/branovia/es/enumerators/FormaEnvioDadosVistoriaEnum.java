/*
 * Lists the ways inspection data can be sent, each with a display label and an integer code that
 * matches its ordinal (0 and 1).
 */
package br.welvanix.branovia.es.enumerators;

public enum FormaEnvioDadosVistoriaEnum {

	INTERNET("Internet", 0),//	Envio padrao via internet
	REDE_LOCAL("Rede local", 1);// Envio via rede local

	private String stringValue;
	private int intValue;

	private FormaEnvioDadosVistoriaEnum(String stringValue, int intValue) {
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	public int getValue() {
		return this.intValue;
	}

	public String toString() {
		return this.stringValue;
	}

}
