/*
 * Builds Retrofit instances for a given base URL. Each one has its own newly built OkHttpClient
 * and a Gson converter. The methods differ only in their timeouts and in whether full HTTP traffic
 * is logged. Nothing is cached, so each call returns a separate Retrofit with a separate client.
 */
package br.welvanix.branovia.es.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeaderRetrofit {

    /**
     * Plain client with no logging. Retrofit.Builder.baseUrl throws IllegalArgumentException for
     * an unparsable url, and a url with path segments must end in '/'.
     */
    public Retrofit headerRetrofit(String url){

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // callTimeout limits the whole call, including redirects and retries, so a call can fail
        // at 120 seconds even when no single connect, write or read phase has timed out.
        builder.connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * Same 120-second timeouts as headerRetrofit, plus an interceptor that logs every request and
     * response.
     */
    public Retrofit headerRetrofitLog_(String url){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // BODY is the most verbose level: it logs the request and response lines, the headers and
        // the bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(logging);

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * Media client with five-minute connect, write, read and call timeouts. log_ decides whether
     * the BODY-level logger is attached, so false gives an unlogged client with the same limits.
     */
    public Retrofit headerRetrofitMedia(String url, boolean log_){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .callTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES);
        if (log_)
            builder.addInterceptor(logging);

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * Behaves like headerRetrofitMedia(url, true): the same five-minute timeouts, with logging
     * always on.
     */
    public Retrofit headerRetrofitMedia(String url){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .callTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(logging);
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * Configured the same as headerRetrofit: 120-second timeouts, a Gson converter and no logging.
     */
    public Retrofit headerRetrofitBoroscopio(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }
}
