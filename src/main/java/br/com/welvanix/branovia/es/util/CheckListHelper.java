/*
 * Downloads the ES checklist from the server at the stored baseURL and writes its groups to the
 * XML file named at construction. The request runs asynchronously through Retrofit; on a reply
 * whose return code is 200 the data is parsed and written, then the optional callback receives the
 * RetornoWS. Any other reply, or a call that fails, only shows a short toast.
 */
package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.ChecklistApi;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.model.CheckListES;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckListHelper {

    private static String TAG = "CheckListHelper";

    private final String nomeXml;
    private boolean continuar = true;
    private Context context;
    private final IAsyncTaskCompleted callerCallback;

    /**
     * caller may be null; then a successful download is reported to no one.
     */
    public CheckListHelper(Context context, String nomeXml, IAsyncTaskCompleted caller) {
        this.context = context;
        this.nomeXml = nomeXml;
        this.callerCallback = caller;
    }

    private void showMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void getCheckListServidorES(SharedPreferences sharedPreferences) {

        // An absent baseURL falls back to an empty string, which is handed to HeaderRetrofit
        // unchanged.
        String baseUrl = sharedPreferences.getString("baseURL", "");
        ChecklistApi checklistApi = new HeaderRetrofit().headerRetrofit(baseUrl).create(ChecklistApi.class);

        Call<RetornoWS> call = checklistApi.GetCheckListES();
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

                RetornoWS retornoWS = response.body();

                // Both a missing body and any return code other than 200 lead to the error toast.
                // The data is turned back into text with toString and parsed by Gson as
                // CheckListES.
                if (retornoWS != null && retornoWS.getCodRetorno() == 200) {
                    String jsonLiteral = retornoWS.getData().toString();
                    CheckListES checkListES = new Gson().fromJson(jsonLiteral, CheckListES.class);
                    XMLHandler.writeXMLCheckListES(checkListES.getGrupos(), nomeXml);

                    if (callerCallback != null) {
                        callerCallback.onTaskCompleted(retornoWS);
                    }
                } else {
                    showMsg(context.getString(R.string.msg_erro_baixar_checklist));
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                // The error message is shown to the user, and the caller is not notified.
                String erro = t.getMessage();
                showMsg(context.getString(R.string.msg_erro_baixar_checklist));
            }
        });

    }


    /**
     * Returns the flag, which starts out true and is not changed by any code in this class.
     */
    public boolean getContinuar() {
        return this.continuar;
    }
}
