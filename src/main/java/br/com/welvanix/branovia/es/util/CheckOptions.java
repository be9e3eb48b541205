/*
 * Reports a fixed state: isActive returns true on every call.
 */
package br.com.welvanix.branovia.es.util;

public class CheckOptions {


    public static Boolean isActive(){

        return true;
    }



}
