/*
 * Callback reporting whether a resend succeeded, along with a message.
 */
package br.com.welvanix.branovia.es.util;

public interface ReenvioCallback {
	void onResponse(boolean success, String message);
}
