/*
 * Retrofit interface for two vehicle-data lookups; both send their filters as GET query strings
 * and get RetornoWS back.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DadosVeiculoApi {

    /**
     * Every filter is a String, and Retrofit leaves out a query parameter whose value is null, so
     * callers can pass null for keys they don't use.
     */
    @GET("api/DadosVeiculo/Get")
    Call<RetornoWS> Get(
            @Query("codEmpresa") String codEmpresa,
            @Query("placa") String placa,
            @Query("renavam") String renavam,
            @Query("login") String login,
            @Query("tipoVistoria") String tipoVistoria,
            @Query("tipoConsulta") String tipoConsulta,
            @Query("chassi") String chassi
    );

    /**
     * Narrower ES variant that takes only company, plate, chassis and login.
     */
    @GET("api/VistoriaES/ConsultarVeiculo")
    Call<RetornoWS> GetES(
            @Query("codEmpresa") String codEmpresa,
            @Query("placa") String placa,
            @Query("chassi") String chassi,
            @Query("login") String login
    );
}
