/*
 * Cuts strings down to at most a given number of leading characters, returning an empty string for
 * null or empty input.
 */
package br.welvanix.branovia.es.util;

public class GpsUtil {
    /**
     * Recorta uma String nos primeiros 8 caracteres
     */
    public static String recortar(String valor) {

        Integer limite = 8;
        String result = "";

        if (valor == null) {
            return result;
        }

        if (valor.length() == 0) {
            return result;
        }

        boolean executado = false;
        // Each failed substring lowers the limit by one until it fits the length. For "abc" and 8,
        // limits 8 to 4 throw and 3 returns "abc".
        while (!executado) {

            try {
                result = valor.substring(0, limite);
                executado = true;
            } catch (Exception ex) {
                limite--;
            }
        }


        return result;
    }

    /**
     * Recorta uma String nos primeiros X caracteres
     */
    public static String recortar(String valor, Integer limite) {

        String result = "";

        if (valor == null) {
            return result;
        }

        if (valor.length() == 0) {
            return result;
        }

        boolean executado = false;
        // Same shrinking loop with the caller's limit; a limit within the length succeeds on the
        // first try.
        while (!executado) {

            try {
                result = valor.substring(0, limite);
                executado = true;
            } catch (Exception ex) {
                limite--;
            }
        }


        return result;
    }
}
