/*
 * Holds one byte array in a static field shared across the process; the getter returns the same
 * reference the setter stored. Both accessors are static and work without getInstance.
 */
package br.welvanix.branovia.es.util;

public class RespostaReconhecimentoFacial {

    private static final RespostaReconhecimentoFacial ourInstance = new RespostaReconhecimentoFacial();
    private static byte[] FaceFim;

    public static RespostaReconhecimentoFacial getInstance() {
        return ourInstance;
    }

    private RespostaReconhecimentoFacial() { }

    public static byte[] getFaceFim() {
        return FaceFim;
    }

    public static void setFaceFim(byte[] faceFim) {
        FaceFim = faceFim;
    }

}
