/*
 * Retrofit interface that fetches security data with no parameters.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SecurityApi {

    @GET("api/Security/Get")
    Call<RetornoWS> Get();
}
