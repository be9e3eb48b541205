/*
 * Retrofit interface for three checklist lookups, each answered with a RetornoWS envelope: by
 * Detran service code, an ES list with no parameters, or a company's customized list.
 */
package br.welvanix.branovia.es.api;

import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChecklistApi {

    @GET("api/Checklist/Get")
    Call<RetornoWS> Get(@Query("codServicoDetran") int codServicoDetran);

    @GET("api/VistoriaES/BuscarChecklist")
    Call<RetornoWS> GetCheckListES();

    @GET("api/Checklist/GetCheckListCustomizada")
    Call<RetornoWS> GetCheckListCustomizada(@Query("codEmpresa") int codEmpresa);
}
