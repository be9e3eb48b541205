/*
 * Lists the photo categories of a mobile inspection, each pairing a display label with an integer
 * code; the codes skip numbers, so ordinal() differs from getValue(), e.g. CRLV has ordinal 1 but
 * code 36.
 */
package br.welvanix.branovia.es.enumerators;

public enum CategoriaInspecaoMovelFotoEnum {

	VIDEO("Vídeo", 0),
	CRLV("CRLV", 36),
	CNH("CNH", 56),
	DIANTEIRA("Dianteira", 12),
	TRASEIRA("Traseira", 11),
	LACRE("Lacre", 40),
	HODOMETRO("Hodometro", 30),
	ETIQUETA("Etiqueta", 39),
	CHASSI("Chassi", 13),
	MOTOR("Motor", 10),
	NUMERO_MOTOR("Número Motor", 100),
	EXTRA("Extra", 31),
	PANORAMICA("Panoramica", 25);

	private String stringValue;
	private int intValue;

	private CategoriaInspecaoMovelFotoEnum(String stringValue, int intValue) {
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	public int getValue() {
		return this.intValue;
	}

	/**
	 * Returns the label, not the constant name, so valueOf(String) cannot parse this output.
	 */
	public String toString() {
		return this.stringValue;
	}

}
