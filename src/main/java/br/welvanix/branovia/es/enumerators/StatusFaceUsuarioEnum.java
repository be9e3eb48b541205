/*
 * Tracks the recognition status of a user's face, each status holding a label and a code from 1 to
 * 4.
 */
package br.welvanix.branovia.es.enumerators;

public enum StatusFaceUsuarioEnum {

	AGUARDANDO("AGUARDANDO", 1),
	RECONHECIDO("RECONHECIDO", 2),
	NAO_RECONHECIDO("NAO RECONHECIDO", 3),
	AUTORIZADO_MANUALMENTE("AUTORIZADO MANUALMENTE", 4);

	private String stringValue;
	private int intValue;

	private StatusFaceUsuarioEnum(String stringValue, int intValue) {
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	public int getValue() {
		return this.intValue;
	}

	/**
	 * Labels use spaces where constant names use underscores, e.g. "NAO RECONHECIDO".
	 */
	public String toString() {
		return this.stringValue;
	}
}
