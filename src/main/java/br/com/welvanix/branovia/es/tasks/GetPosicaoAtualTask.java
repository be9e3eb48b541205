/*
 * Builds a text describing the current GPS position off the main thread and hands it to the
 * listener. The tracker is created in the constructor. doInBackground reads it and chooses one of
 * three messages, and onPostExecute delivers the chosen string.
 */
package br.com.welvanix.branovia.es.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatDelegate;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.GPSTracker;
import br.com.welvanix.branovia.es.util.GpsUtil;

public class GetPosicaoAtualTask extends AsyncTask<String, Integer, String> {

    static {
        // Runs once when the class loads and enables vector drawables from resources for the whole
        // app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private IAsyncTaskCompleted listener;
    private Context context;
    private GPSTracker gps;


    public GetPosicaoAtualTask(IAsyncTaskCompleted listener, Context context)  {
        this.context = context;
        this.listener = listener;
        // The GPSTracker is built on whichever thread constructs the task, not in doInBackground.
        gps = new GPSTracker(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        // Both coordinates nonzero gives "LAT: x; LON: y", with each value passed through
        // GpsUtil.recortar. Both exactly 0.0 gives the waiting message. Every other case,
        // including no location or only one coordinate at 0.0, gives the no-position message.
        if (gps.canGetLocation() && gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0)
            return "LAT: " + GpsUtil.recortar(String.valueOf(gps.getLatitude())) + "; LON: " + GpsUtil.recortar(String.valueOf(gps.getLongitude()));
        else if(gps.canGetLocation() && gps.getLatitude() == 0.0 && gps.getLongitude() == 0.0)
            return  context.getString(R.string.msg_aguardando_posicao);
        else return  context.getString(R.string.msg_nenhuma_posicao);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String resultado) {
        // Runs on the UI thread with the string chosen in doInBackground.
        listener.onTaskCompleted(resultado);
        super.onPostExecute(resultado);
    }
}
