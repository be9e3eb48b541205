/*
 * Pairs each constant with a display label, returned by toString, and an integer code, returned by
 * getValue; nothing here maps a code back to a constant.
 */
package br.welvanix.branovia.es.enumerators;

/**
 * Codes 0–6 follow declaration order, so ordinal() equals getValue() here; reordering constants
 * breaks that.
 */
public enum TipoPatioVistoriaEnum {
	VAZIO("Veículo Pesado - Sem Pátio", 0),
	REVENDA("Revenda", 1),
	FINANCEIRA("Pátio Financeira", 2),
	SEGURADORA("Patio Seguradora", 3),
	PUBLICO("Patio Público", 4),
	ECV("Cidade sem ECV",5),
	AUTORIZADODETRAN("Autorizado Detran", 6);


	private String stringValue;
	private int intValue;

	private TipoPatioVistoriaEnum(String stringValue, int intValue) {
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	public int getValue() {
		return this.intValue;
	}

	/**
	 * Returns the label, so Enum.valueOf(String) needs name(), not this text.
	 */
	public String toString() {
		return this.stringValue;
	}

}
