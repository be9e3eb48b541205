/*
 * Callback contract for async work: final result and integer progress updates.
 */
package br.com.welvanix.branovia.es;

public interface IAsyncTaskCompleted {
    void onTaskCompleted(Object result);
    void onProgress(int progress);
}
