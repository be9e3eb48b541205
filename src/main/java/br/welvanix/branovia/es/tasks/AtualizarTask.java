/*
 * Refreshes three sets of data on a background thread and reports progress to a listener as it
 * goes. The constructor reports 0 and has the app component inject sharedPreferences.
 * doInBackground then passes the context and preferences to the three helper calls in turn,
 * reporting 5, 30, 60 and 90 between them. onPostExecute finishes with 100 and the result.
 */
package br.welvanix.branovia.es.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.util.InstituicaoHelper;
import br.welvanix.branovia.es.util.ModalidadeHelper;
import br.welvanix.branovia.es.util.PatiosHelper;

import javax.inject.Inject;

public class AtualizarTask extends AsyncTask<String, Integer, Boolean> {

    private static String TAG = "SendVistoriaTask";

    private Context context;
    private IAsyncTaskCompleted listener;

    @Inject public SharedPreferences sharedPreferences;

    public AtualizarTask(IAsyncTaskCompleted completed, Context context){
        this.context = context;
        this.listener = completed;
        setProgress(0);
        // This call fills sharedPreferences. It must finish before execute(), because
        // doInBackground passes that field to every helper.
        ApplicationContext.getComponent().inject(this);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        setProgress(5);
        ModalidadeHelper.getModalidadeMovel(context, sharedPreferences);
        setProgress(30);
        PatiosHelper.getPatiosAutorizados(context, sharedPreferences);
        setProgress(60);
        InstituicaoHelper.getInstituicoes(context, sharedPreferences);
        setProgress(90);

        // The helpers' results are never checked, so the task reports true whenever none of them
        // throws.
        return true;
    }

    void setProgress(int value){
        if(listener != null){
            listener.onProgress(value);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(final Boolean success){
        listener.onProgress(100);
        listener.onTaskCompleted(success);
        super.onPostExecute(success);
    }
}
