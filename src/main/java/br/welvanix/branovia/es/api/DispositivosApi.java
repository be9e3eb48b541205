/*
 * Retrofit interface that looks up a device by id, app version and Android level, or registers one
 * from a DispositivoModel body.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.DispositivoModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DispositivosApi {

    /**
     * android is a boxed Integer, so it can be null, and Retrofit then omits it from the query
     * string.
     */
    @GET("api/Dispositivos/BuscarDispositivo")
    Call<RetornoWS> Get(@Query("id") String id,  @Query("versao") String versao, @Query("android") Integer android);

    @POST("api/Dispositivos/CadastrarDispositivo")
    Call<RetornoWS> CadastrarDispositivo(@Body DispositivoModel dispositivo);



}
