/*
 * Chooses the OCR service mode: capture only (code 0) or full identification (code 1), each with a
 * display label.
 */
package br.welvanix.branovia.es.enumerators;

public enum TipoServicoOCREnum {

	CAPTURA("Somente captura", 0),
	COMPLETA("Identificação completa", 1);

	private String stringValue;
	private int intValue;

	private TipoServicoOCREnum(String stringValue, int intValue) {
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
