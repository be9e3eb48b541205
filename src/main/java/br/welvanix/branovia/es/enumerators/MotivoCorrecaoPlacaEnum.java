/*
 * Enumerates reasons a plate reading is corrected, pairing a display label with a code from 1 to
 * 6, so getValue() is always one more than ordinal().
 */
package br.welvanix.branovia.es.enumerators;

public enum MotivoCorrecaoPlacaEnum {

    NAO_EMPLACADO("Não Emplacado", 1),
    ILEGIVEL("Ilegível", 2),
    SEM_PLACA("Sem Placa", 3),
    FORA_DO_PADRAO("Fora do Padrão", 4),
    NAO_RECONHECIDO("Não Reconhecido", 5),
    ENGATE_DO_REBOQUE("Engate do Reboque", 6);

    private String stringValue;
    private int intValue;

    private MotivoCorrecaoPlacaEnum(String stringValue, int intValue) {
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
