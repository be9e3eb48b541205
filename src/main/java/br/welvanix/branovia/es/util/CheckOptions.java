/*
 * Reports an option flag that is always on.
 */
package br.welvanix.branovia.es.util;

public class CheckOptions {
    public static Boolean isActive() {
        return true;
    }
}
