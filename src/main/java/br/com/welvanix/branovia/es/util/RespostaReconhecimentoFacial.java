/*
 * Holds one face-capture byte array in a static field, so getInstance is not needed to read or
 * write it, and every caller shares the same value.
 */
package br.com.welvanix.branovia.es.util;

public class RespostaReconhecimentoFacial {
    private static final RespostaReconhecimentoFacial ourInstance = new RespostaReconhecimentoFacial();

    public static RespostaReconhecimentoFacial getInstance() {
        return ourInstance;
    }

    public static byte[] getFaceFim() {
        return FaceFim;
    }

    public static void setFaceFim(byte[] faceFim) {
        FaceFim = faceFim;
    }

    private static byte[] FaceFim;
    private RespostaReconhecimentoFacial() {
    }


}
