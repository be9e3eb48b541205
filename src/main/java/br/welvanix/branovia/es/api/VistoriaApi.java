/*
 * Declares the Retrofit endpoints for sending an inspection, its photos and related follow-up
 * calls. Each method returns a Call of RetornoWS, which makes no request until the caller executes
 * or enqueues it. Object bodies are serialized by the converter of whichever Retrofit instance
 * creates this interface.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.InspecaoMovelFotoApp;
import br.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.ServiceModel.VerificacaoVistorias;
import br.welvanix.branovia.es.model.ServiceModel.VistoriaModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface VistoriaApi {

    @POST("api/Vistoria/Post")
    Call<RetornoWS> Post(@Body VistoriaModel vistoria);

    /**
     * Same body type as Post, sent to the VistoriaES path instead.
     */
    @POST("api/VistoriaES/EnviarVistoria")
    Call<RetornoWS> PostES(@Body VistoriaModel vistoria);

    /**
     * Unlike PostFilesMultiPart, this sends the whole InspecaoMovelFotoApp as one serialized body
     * instead of one file per request.
     */
    @POST("api/Vistoria/SendVistoria")
    Call<RetornoWS> PostFiles(@Body InspecaoMovelFotoApp inspecaoMovelFotoApp);

    @Multipart
    @POST("api/Vistoria/PostFiles")
    Call<RetornoWS> PostFilesMultiPart(
            @Part MultipartBody.Part file,
            @Part("codInspecaoMovel") RequestBody codInspecaoMovel,
            @Part("descricao") RequestBody descricao,
            @Part("hashImagem") RequestBody hashImagem,
            @Part("posicao") RequestBody posicao,
            @Part("codCategoriaFoto") RequestBody codCategoriaFoto,
            @Part("informacaoAdicional") RequestBody informacaoAdicional,
            @Part("codFonteCapturaImagem") RequestBody codFonteCapturaImagem,
            @Part("aplicavel") RequestBody aplicavel,
            @Part("reenvio") RequestBody reenvio,
            @Part("numeroAmostra") RequestBody numeroAmostra,
            @Part("nomeArquivo") RequestBody nomeArquivo,
            @Part("Reuso") RequestBody reuso,
            @Part MultipartBody.Part miniatura
    );

    /**
     * Only the id is sent, as a query value; no body reaches the server.
     */
    @GET("api/Vistoria/AtualizarEnvioImagensCompleto")
    Call<RetornoWS> AtualizarEnvioImagensCompleto(@Query("id") int id);

    /**
     * The id is a primitive int, so it is always sent, zero included.
     */
    @GET("api/Vistoria/ObterUltimoFrame")
    Call<RetornoWS> ObterUltimoFrame(@Query("id") int id);

    /**
     * The MovelFace object is serialized as the JSON request body.
     */
    @POST("api/Vistoria/GravarIdsFace")
    Call<RetornoWS> GravarIdsFace(@Body MovelFace movel);

    @POST("api/Vistoria/VerifyUsage")
    Call<RetornoWS> VerifyUsage(@Body VerificacaoVistorias vistorias);
}
