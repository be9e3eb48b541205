/*
 * Retrofit interface that looks up the authorized locations for a company.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LocaisAutorizadosApi {
    /**
     * The company code goes in the POST body as a form-encoded CodEmpresa field, not in the query
     * string.
     */
    @FormUrlEncoded
    @POST("api/LocaisAutorizados/BuscarLocaisAutorizados")
    Call<RetornoWS> BuscarLocaisAutorizados(@Field("CodEmpresa") String codEmpresa);

}
