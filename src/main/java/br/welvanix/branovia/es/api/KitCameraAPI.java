/*
 * Retrofit interface for camera-kit data by company code.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface KitCameraAPI {
    @GET("api/KitCamera/Get")
    Call<RetornoWS> Get(@Query("codEmpresa") int codEmpresa);

    /**
     * Alertas uses the same endpoint and parameter as Get, so both send identical requests.
     */
    @GET("api/KitCamera/Get")
    Call<RetornoWS> Alertas(@Query("codEmpresa") int codEmpresa);

}
