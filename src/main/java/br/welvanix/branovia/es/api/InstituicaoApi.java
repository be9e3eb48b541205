/*
 * Retrofit interface that fetches institutions for a company code, wrapped in a RetornoWS
 * envelope.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InstituicaoApi {

    @GET("api/Instituicao/Get")
    Call<RetornoWS> Get(@Query("codEmpresa") int codEmpresa);
}
