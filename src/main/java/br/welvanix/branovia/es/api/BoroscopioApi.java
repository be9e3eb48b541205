/*
 * Retrofit interface that fetches the base URL itself as a raw, unconverted ResponseBody.
 */
package br.welvanix.branovia.es.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BoroscopioApi {
    @GET(".")
    Call<ResponseBody> GetInputStream();
}
