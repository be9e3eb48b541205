/*
 * Lists inspection types with a label and integer code, looks types up by code through a map
 * filled when the class loads, and separately turns checklist file names into numeric IDs. Labels
 * repeat, and VISTORIA_MOVEL and VISTORIA_SIMPLIFICADA_T share code 18.
 */
package br.welvanix.branovia.es.enumerators;

import java.util.HashMap;
import java.util.Map;

public enum TipoVistoriaEnum {

	VISTORIA("Vistoria Fixa", 1),
	VISTORIA_REVENDA("Vistoria Revenda", 2),
	VISTORIA_MERA("Vistoria Mera", 3),
	VISTORIA_MERA_SEM_MOTOR("Vistoria Mera Sem Motor", 4),
	VISTORIA_SEGURADORA("Vistoria Seguradora", 5),
	VISTORIA_FINANCEIRA("Vistoria Financeira", 6),
	VISTORIA_PUBLICO("Vistoria Público", 7),
	VISTORIA_PESADO("Vistoria Pesado", 8),
	VISTORIA_CIDADE_SEM_ECV("Vistoria Cidade Sem ECV", 9),
	VISTORIA_PESADO4A9("Vistoria Pesado 4 a 9", 10),
	AUTORIZADODETRAN("Autorizado Detran", 11),
	TREINAMENTO("Treinamento", 12),
	VISTORIA_PROCEDIMENTO_ADMINISTRATIVO("Vistoria Procedimento Administrativo", 13),
	VISTORIA_PREPARACAO_LEILAO("Vistoria Preparação Leilão", 14),
	VISTORIA_BAIXA_PERMANENTE("Vistoria Baixa Permanente", 15),
	VISTORIA_DELIVERY("Vistoria Público", 16),
	VISTORIA_SIMPLIFICADA("Vistoria Simplificada", 17),
	VISTORIA_MOVEL("Vistoria Movel", 18),

	VISTORIA_SIMPLIFICADA_T("Vistoria Simplificada", 18),
	VISTORIA_MOVEL_T("Vistoria Móvel", 19);

	/**
	 * Must stay above the static block: static initializers run in textual order after the
	 * constants, so the block would otherwise find this field null.
	 */
	private static Map<Integer, TipoVistoriaEnum> map = new HashMap<Integer, TipoVistoriaEnum>();
	private String stringValue;
	private int intValue;

	static {
		// values() iterates in declaration order and put overwrites, so for the shared code 18 the
		// map keeps VISTORIA_SIMPLIFICADA_T.
		for (TipoVistoriaEnum tve : TipoVistoriaEnum.values()) {
			map.put(tve.getValue(), tve);
		}
	}

	private TipoVistoriaEnum(String stringValue, int intValue) {
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	/**
	 * Returns null for a code with no constant, such as 0 or 20.
	 */
	public static TipoVistoriaEnum valueOf(int value) {
		return map.get(value);
	}

	public int getValue() {
		return this.intValue;
	}

	public String toString() {
		return this.stringValue;
	}


	/**
	 * Matches the exact, case-sensitive file name; an unknown name returns 0 and a null name
	 * throws NullPointerException from the string switch.
	 */
	public static int GetID(String fileName) {
		switch (fileName) {
			case "TabelaCheckList.xml":
				return 1;
			case "TabelaCheckListInterEstadual.xml":
				return 2;
			case "TabelaCheckListMera.xml":
				return 4;
			case "TabelaCheckListMeraSemMotor.xml":
				return 5;
			case "TabelaCheckListMovelMeraIdentificacao.xml":
				return 6;
			case "TabelaCheckListMovelPatioPrivado.xml":
				return 7;
			case "TabelaCheckListMovelPatioComercial.xml":
				return 8;
			case "TabelaCheckListMovelPatioPublico.xml":
				return 9;
			case "TabelaCheckListMovelVeiculosPesados.xml":
				return 10;
			default:
				return 0;
		}
	}

}
