/*
 * Retrofit interface for the session calls: a liveness check, login validation, logout by CPF and
 * password reset. Each returns RetornoWS.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.Usuario;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    @GET("api/Login/IsAlive")
    Call<RetornoWS> IsAlive();

    /**
     * Both overloads post to the same endpoint; this one lets the converter serialize a Usuario.
     */
    @POST("api/Login/ValidarLoginMobile")
    Call<RetornoWS> Login(@Body Usuario usuario);

    /**
     * This overload sends an already built JsonObject, so callers can choose the body's fields
     * themselves.
     */
    @POST("api/Login/ValidarLoginMobile")
    Call<RetornoWS> Login(@Body JsonObject usuario);

    @GET("api/Login/LogoutLoginMobile")
    Call<RetornoWS> Logout(@Query("cpf") String cpf);

    /**
     * The login goes as a form-encoded Login field.
     */
    @FormUrlEncoded
    @POST("api/Login/ResetarSenha")
    Call<RetornoWS> ResetarSenha(@Field("Login") String login);
}
