// Stand-in for com.github.niqdev.mjpeg.Mjpeg (ipcam-view / mjpeg-view, not served). The original
// open() returns an RxJava Observable; callers only call subscribe(onNext, onError), so this one
// returns a small source that connects on a background thread and reports on the main thread.
package com.github.niqdev.mjpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Mjpeg {

    public interface Action<T> {
        void call(T value);
    }

    public static Mjpeg newInstance() {
        return new Mjpeg();
    }

    /** timeout in seconds, for connecting and for each read. */
    public Source open(String url, int timeout) {
        return new Source(url, timeout);
    }

    public static class Source {
        private final String url;
        private final int timeout;

        Source(String url, int timeout) {
            this.url = url;
            this.timeout = timeout;
        }

        public void subscribe(Action<MjpegInputStream> onNext, Action<Throwable> onError) {
            Handler main = new Handler(Looper.getMainLooper());
            Thread thread = new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout * 1000);
                    connection.setReadTimeout(timeout * 1000);
                    connection.setUseCaches(false);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        throw new IOException("HTTP " + code + " from " + url);
                    }
                    MjpegInputStream stream = new MjpegInputStream(connection.getInputStream());
                    main.post(() -> onNext.call(stream));
                } catch (Throwable e) {
                    main.post(() -> onError.call(e));
                }
            }, "mjpeg-open");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
