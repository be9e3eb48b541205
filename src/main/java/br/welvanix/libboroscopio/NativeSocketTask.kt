/*
 * Runs the native stream start off the main thread as an AsyncTask and logs the Boolean outcome;
 * if starting throws, it asks the library to stop the stream and cancels the task.
 */
package br.welvanix.libboroscopio

import android.content.Context
import android.os.AsyncTask
import android.util.Log

class NativeSocketTask(val context: Context) : AsyncTask<String, Int, Boolean>() {
    private val nativeSocket = NativeSocket()
    private val TAG = "BFC_TASK"
    override fun doInBackground(vararg params: String?): Boolean {
        try {
            return nativeSocket.startBool()
        } catch (e: Exception) {
            // After cancel(true) the framework calls onCancelled instead of onPostExecute, so
            // nothing is logged on this path.
            cancelar()
            cancel(true)
            e.printStackTrace()
        }
        return false
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        Log.i(TAG, "onPostExecute: $result")
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
    }

    fun cancelar() {
        try {
            nativeSocket.stopStream()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
