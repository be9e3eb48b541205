/*
 * Retrofit interface for facial recognition: it fetches stored faces for a CPF and posts a
 * ReconhecimentoFacialModel with images for matching.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.ReconhecimentoFacialModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReconhecimentoFacialApi {
    /**
     * cpf is a long, so it is sent without any leading zeros.
     */
    @GET("ReconhecimentoFacial/api/FaceRecognization/BuscarFaces")
    Call<RetornoWS> BuscarFaces(@Query("cpf") long cpf);

    /**
     * Retrofit applies this Content-Type header in place of the one the converter sets for the
     * body.
     */
    @Headers("Content-Type: application/problem+json; charset=utf-8")
    @POST("ReconhecimentoFacial/Reconhecimento/SendFiles")
    Call<RetornoWS> EnviarFaces(@Body ReconhecimentoFacialModel rec);

}
