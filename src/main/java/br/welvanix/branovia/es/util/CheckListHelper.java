/*
 * Downloads the ES checklist from the server asynchronously and writes it to a local XML file.
 * getCheckListServidorES builds a Retrofit client from the stored baseURL and enqueues the
 * request. When the body's return code is 200, it parses the data with Gson into CheckListES,
 * writes the groups to the file named at construction, and then notifies the callback. Any other
 * response, or a network failure, shows a short toast and skips the callback.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;
import android.widget.Toast;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.ChecklistApi;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.model.CheckListES;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckListHelper {

    private ApplicationContext context;
    private final IAsyncTaskCompleted callerCallback;
    private boolean continuar = true;
    private final String nomeXml;

    private static String TAG = "CheckListHelper";

    public CheckListHelper(ApplicationContext context, String nomeXml, IAsyncTaskCompleted callerCallback) {
        this.context = context;
        this.nomeXml = nomeXml;
        this.callerCallback = callerCallback;
    }

    public boolean getContinuar() {
        return continuar;
    }

    private void showMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void getCheckListServidorES(SharedPreferences preferences) {
        Retrofit retrofit = new HeaderRetrofit().headerRetrofit(preferences.getString("baseURL", ""));
        ChecklistApi checklist = retrofit.create(ChecklistApi.class);

        Call<RetornoWS> call = checklist.GetCheckListES();

        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                RetornoWS result = response.body();

                // Both a missing body, which Retrofit gives for non-2xx replies, and a non-200
                // return code inside the body count as failure.
                if (result != null && result.getCodRetorno() == HttpURLConnection.HTTP_OK) {
                    // getData() is turned into text with toString before Gson parses it, so that
                    // text must be valid JSON for CheckListES.
                    String json = result.getData().toString();

                    Gson gson = new Gson();

                    final CheckListES checkListES = gson.fromJson(json, CheckListES.class);

                    //cria o xml
                    XMLHandler.writeXMLCheckListES(context, checkListES.getGrupos(), nomeXml);

                    // The callback is optional and runs only after the XML has been written, so
                    // the file is ready when it fires.
                    if (callerCallback != null) callerCallback.onTaskCompleted(result);
                } else {
                    showMsg(context.getString(R.string.msg_erro_baixar_checklist));
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                t.getMessage();
                showMsg(context.getString(R.string.msg_erro_baixar_checklist));
            }
        });
    }
}
