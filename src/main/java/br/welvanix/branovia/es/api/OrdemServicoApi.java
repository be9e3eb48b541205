/*
 * Retrofit interface that fetches service orders with no parameters.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OrdemServicoApi {
    @GET("api/OrdemServico/Get")
    Call<RetornoWS> Get();
}
