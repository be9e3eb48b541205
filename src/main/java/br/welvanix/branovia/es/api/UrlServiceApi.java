/*
 * Retrofit interface with a body-less POST and a GET on the blacklist endpoints, each returning
 * RetornoWS.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UrlServiceApi {

    @POST("api/Blacklist/Post")
    Call<RetornoWS> Post();

    @GET("api/Blacklist/Get")
    Call<RetornoWS> Get();
}
