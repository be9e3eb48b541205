/*
 * Builds the LibVLC start-up argument list; "-vvv" makes LibVLC log as verbosely as it can.
 */
package br.welvanix.branovia.es.util.vlc;

import java.util.ArrayList;

public class VlcOptions {

    public ArrayList<String> getDefaultOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");
        return options;
    }
}
