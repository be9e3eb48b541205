/*
 * Chooses the facial recognition service mode, capture only (code 0) or full identification (code
 * 1); labels and codes match those of the OCR service modes.
 */
package br.welvanix.branovia.es.enumerators;

public enum TipoServicoReconhecimentoFacialEnum {

    CAPTURA("Somente captura", 0),
    COMPLETA("Identificação completa", 1);

    private String stringValue;
    private int intValue;

    private TipoServicoReconhecimentoFacialEnum(String stringValue, int intValue) {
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
