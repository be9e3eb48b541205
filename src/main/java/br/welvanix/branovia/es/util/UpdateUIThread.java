/*
 * Runnable whose run executes stoppableRun once per call, because the loop calls stop right after
 * each pass.
 */
package br.welvanix.branovia.es.util;

public abstract class UpdateUIThread implements Runnable {

	private volatile boolean mIsStopped = false;

	public UpdateUIThread() {
	}

	public void run() {
		// Resetting the flag here discards any stop() made before run starts.
		setStopped(false);
		while (!mIsStopped) {
			stoppableRun();
			stop();
		}
	}

	private void setStopped(boolean state) {
		if (mIsStopped != state)
			mIsStopped = state;
	}

	public void stop() {
		setStopped(true);
	}

	public abstract void stoppableRun();
}
