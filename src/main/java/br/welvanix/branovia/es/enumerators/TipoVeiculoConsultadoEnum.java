/*
 * Classifies the type of a looked-up vehicle and maps integer codes back to constants through a
 * static lookup map built once when the class loads.
 */
package br.welvanix.branovia.es.enumerators;

import java.util.HashMap;
import java.util.Map;

public enum TipoVeiculoConsultadoEnum {

	NAOCONSULTADO("Não Consultado", 0),
	LEVE("LEVE",1),
	PESADO("PESADO", 2),
	OUTROS("OUTROS", 3);

	private String stringValue;
	private int intValue;
	private static Map<Integer, TipoVeiculoConsultadoEnum> map = new HashMap<Integer, TipoVeiculoConsultadoEnum>();

	static {
		for (TipoVeiculoConsultadoEnum tvce : TipoVeiculoConsultadoEnum.values()) {
			map.put(tvce.getValue(), tvce);
		}
	}

	private TipoVeiculoConsultadoEnum(String stringValue, int intValue) {
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	/**
	 * A null code yields NAOCONSULTADO, while a code with no constant, such as 7, yields null from
	 * the map.
	 */
	public static TipoVeiculoConsultadoEnum valueOf(Integer value) {
		if(value == null){
			return NAOCONSULTADO;
		}else{
			return map.get(value);
		}
	}

	public int getValue() {
		return this.intValue;
	}

	public String toString() {
		return this.stringValue;
	}

}
