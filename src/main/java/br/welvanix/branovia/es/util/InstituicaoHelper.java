/*
 * Refreshes the local institution table from the web service for the company saved in preferences.
 * Both variants read baseURL and empresaSelecionada (default -1), build a Retrofit client through
 * HeaderRetrofit and call InstituicaoApi.Get. When the reply carries code 200, they delete every
 * stored institution, deserialize the data field and insert each item through the DAO session. One
 * variant runs asynchronously and reports success through a listener; the other blocks and returns
 * the reply.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.InstituicaoApi;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOInstituicao;
import br.branovia.db.DaoSession;
import br.branovia.db.Instituicao;
import br.branovia.db.InstituicaoDao;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InstituicaoHelper {

    /**
     * The context must be the ApplicationContext, because it is cast to reach the DAO session. The
     * listener gets false for a missing body, a code other than 200 or a network failure.
     */
    public static void getInstituicoes(final Context context, SharedPreferences prefs, final IAsyncTaskCompleted listener) {

        String BaseURL = prefs.getString("baseURL", "");
        int EmpresaID = prefs.getInt("empresaSelecionada", -1);

        HeaderRetrofit headerRetrofit = new HeaderRetrofit();
        Retrofit retrofit = headerRetrofit.headerRetrofit(BaseURL);
        InstituicaoApi endPoints = retrofit.create(InstituicaoApi.class);

        Call<RetornoWS> call = endPoints.Get(EmpresaID);
        // enqueue runs the request off the calling thread and delivers onResponse or onFailure as
        // callbacks, which Retrofit posts to the main thread on Android.
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                RetornoWS returnResponse = response.body();
                boolean result = false;
                if (returnResponse != null) {
                    if (returnResponse.getCodRetorno() == 200) {
                        // The table is cleared before the new data is parsed. If deserialization
                        // or an insert throws, the table is left empty or partly filled.
                        DAOInstituicao.getInstace(context).deleteAll();
                        List<Instituicao> dados = Instituicao.deserializeInstituicoes(returnResponse.getData().toString());
                        DaoSession daoSession = ((ApplicationContext) context).getDaoSession();
                        InstituicaoDao instituicaoDao = daoSession.getInstituicaoDao();
                        for (Instituicao i : dados) {
                            instituicaoDao.insert(i);
                        }
                        result = true;
                    }
                }

                if (listener != null) {
                    listener.onTaskCompleted(result);
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                if (listener != null) {
                    listener.onTaskCompleted(false);
                }
            }
        });
    }

    /**
     * execute blocks the calling thread until the server answers. On the main thread, Android
     * rejects the network call, which lands in the catch. The result is the reply body, which is
     * null when the response has none. An exception before the body is read leaves the empty
     * RetornoWS created here; one thrown later, during deletion or inserts, leaves the body
     * already assigned.
     */
    public static RetornoWS getInstituicoes(final Context context, SharedPreferences prefs) {
        RetornoWS result = new RetornoWS();
        String BaseURL = prefs.getString("baseURL", "");
        int EmpresaID = prefs.getInt("empresaSelecionada", -1);
        try {
            HeaderRetrofit headerRetrofit = new HeaderRetrofit();
            Retrofit retrofit = headerRetrofit.headerRetrofit(BaseURL);
            InstituicaoApi endPoints = retrofit.create(InstituicaoApi.class);
            Call<RetornoWS> call = endPoints.Get(EmpresaID);
            Response<RetornoWS> response = call.execute();
            RetornoWS returnResponse = response.body();
            result = returnResponse;
            if (returnResponse != null) {
                if (returnResponse.getCodRetorno() == 200) {
                    DAOInstituicao.getInstace(context).deleteAll();
                    List<Instituicao> dados = Instituicao.deserializeInstituicoes(returnResponse.getData().toString());
                    DaoSession daoSession = ((ApplicationContext) context).getDaoSession();
                    InstituicaoDao instituicaoDao = daoSession.getInstituicaoDao();
                    for (Instituicao i : dados) {
                        instituicaoDao.insert(i);
                    }
                }
            }
        } catch (Exception e) {

        }

        return result;
    }

}
