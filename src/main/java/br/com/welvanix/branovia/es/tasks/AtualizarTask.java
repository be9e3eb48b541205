/*
 * Refreshes locally kept reference data off the main thread and reports progress to an optional
 * listener. The constructor injects shared preferences. doInBackground passes them, with the
 * context, to three helpers that run one after another. onPostExecute then reports 100 and the
 * result.
 */
package br.com.welvanix.branovia.es.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.util.InstituicaoHelper;
import br.com.welvanix.branovia.es.util.ModalidadeHelper;
import br.com.welvanix.branovia.es.util.PatiosHelper;

import javax.inject.Inject;

public class AtualizarTask extends AsyncTask<String,Integer,Boolean> {

    private static String TAG = "SendVistoriaTask";
    private IAsyncTaskCompleted listener;
    private Context context;

    @Inject
    public SharedPreferences sharedPreferences;


    public AtualizarTask( IAsyncTaskCompleted listener, Context context)  {
        this.context = context;
        this.listener = listener;
        // This only touches the listener, so it can run before injection fills sharedPreferences.
        setProgress(0);
        ApplicationContext.getComponent().inject(this);

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The steps 5, 30, 60 and 90 bracket each helper call. Because this runs on the background
        // thread, the listener's onProgress runs there too. The result is always true, whatever
        // the helpers do.
        setProgress(5);
        ModalidadeHelper.getModalidadeMovel(this.context, this.sharedPreferences);
        setProgress(30);
        PatiosHelper.getPatiosAutorizados(this.context, this.sharedPreferences);
        setProgress(60);
        InstituicaoHelper.getInstituicoes(this.context, this.sharedPreferences);
        setProgress(90);
        return true;
    }

    void setProgress(int percent) {
        if (listener != null)
            listener.onProgress(percent);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Boolean resultado) {
        // This runs on the UI thread, so the final 100 and the completion call reach the listener
        // there.
        listener.onProgress(100);
        listener.onTaskCompleted(resultado);
        super.onPostExecute(resultado);
    }
}
