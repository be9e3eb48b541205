/*
 * Names the sources an inspection image can be captured from, each with a display label and an
 * integer code equal to its ordinal.
 */
package br.welvanix.branovia.es.enumerators;

public enum FonteCapturaImagemVistoria {

	CAM_CELULAR("Câmera do Celular", 0),
	CAM_IP("Câmera IP", 1),
	BOROSCOPIO("Boroscópio", 2);


	private String stringValue;
	private int intValue;

	private FonteCapturaImagemVistoria(String stringValue, int intValue) {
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
