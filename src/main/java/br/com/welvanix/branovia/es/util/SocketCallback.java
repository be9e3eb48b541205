/*
 * Callback that receives the SocketResult once a socket operation finishes.
 */
package br.com.welvanix.branovia.es.util;

import br.com.welvanix.branovia.es.model.SocketResult;

public interface SocketCallback {
	void processFinish(SocketResult socketResult);
}
