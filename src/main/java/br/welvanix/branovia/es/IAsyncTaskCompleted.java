/*
 * Callback contract for asynchronous work: one final result plus integer progress updates.
 */
package br.welvanix.branovia.es;

public interface IAsyncTaskCompleted {

	public void onTaskCompleted(Object result);

	public void onProgress(int progresso);
}
