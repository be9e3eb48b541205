/*
 * Gives the lifecycle states of an inspection, each with a label and an integer code from 0 to 6,
 * and turns stored codes back into states through getFromInt.
 */
package br.welvanix.branovia.es.enumerators;

public enum StatusVistoriaEnum {
	INCOMPLETA("Vistoria incompleta", 0),
	PRONTA("Vistoria pronta para envio", 1),
	ENVIANDO("Vistoria sendo enviada", 2),
	ENVIADA("Vistoria enviada", 3),
	ERRO("Vistoria não enviada", 4),
	CANCELADA("Vistoria cancelada pelo usuário", 5),
	ALERTA("Vistoria expirada", 6);

	private String stringValue;
	private Integer intValue;

	private StatusVistoriaEnum(String stringValue, int value) {
		this.stringValue = stringValue;
		intValue = value;
	}

	public Integer getValue() {
		return this.intValue;
	}

	public String toString() {
		return this.stringValue;
	}

	/**
	 * Switching on the Integer unboxes it, so a null argument throws NullPointerException; any
	 * code outside 0 to 6, such as 9, falls back to INCOMPLETA.
	 */
	public static StatusVistoriaEnum getFromInt(Integer value) {
		switch (value) {
			case 0:
				return INCOMPLETA;
			case 1:
				return PRONTA;
			case 2:
				return ENVIANDO;
			case 3:
				return ENVIADA;
			case 4:
				return ERRO;
			case 5:
				return CANCELADA;
			case 6:
				return ALERTA;
			default:
				return INCOMPLETA;
		}

	}

}
