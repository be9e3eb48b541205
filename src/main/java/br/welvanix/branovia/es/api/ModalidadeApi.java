/*
 * Retrofit interface that fetches modalities for a company code given as a String.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ModalidadeApi {

    @GET("api/Modalidade/Get")
    Call<RetornoWS> Get(@Query("codEmpresa") String codEmpresa);
}
