/*
 * Callback interface that receives a SocketResult when processFinish is invoked.
 */
package br.welvanix.branovia.es.util;

import br.welvanix.branovia.es.model.SocketResult;

public interface SocketCallback {
    void processFinish(SocketResult result);
}
