/*
 * Retrofit interface that posts a DispositivoPacotesModel as the request body and gets a RetornoWS
 * envelope back.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.DispositivoPacotesModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BlacklistApi {

    @POST("api/Blacklist/Post")
    Call<RetornoWS> Post(@Body DispositivoPacotesModel lista);
}
