/*
 * Starts and stops a stream through two native calls from the Bfc library, each returning a status
 * string in which "ok." means success; startBool checks it on the caller's thread, start on an IO
 * coroutine.
 */
package br.welvanix.libboroscopio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NativeSocket {
    var job: Job? = null

    init {
        try {
            System.loadLibrary("Bfc")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    external fun startStream(): String
    external fun stopStream(): String

    fun startBool(): Boolean {
        return startStream() == "ok."
    }

    /**
     * On failure the launched coroutine cancels itself, carrying the native status or error text
     * as the cancellation message.
     */
    fun start() = CoroutineScope(Dispatchers.IO).launch {
        try {
            val ret = startStream()
            if (ret != "ok.") {
                cancel("Erro lib: $ret")
            }
        } catch (e: Error) {
            cancel("Erro lib: \nCause: ${e.cause}\nMessege: ${e.message}")
            e.printStackTrace()
        }
    }.also { job = it }
}
