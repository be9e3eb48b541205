/*
 * Retrofit interface that fetches all configuration settings for one company code, wrapped in a
 * RetornoWS envelope.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfiguracoesAPI {

    @GET("api/configuracao/ObterTodasConfiguracoes")
    Call<RetornoWS> Get(@Query("codEmpresa") int codEmpresa);

}
