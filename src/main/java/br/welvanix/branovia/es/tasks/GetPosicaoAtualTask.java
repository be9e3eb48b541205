/*
 * Reads the current GPS position on a background thread and turns it into a display string. The
 * string goes to the listener on the UI thread. The tracker is built in the constructor.
 * doInBackground picks one of three results: formatted coordinates, a "waiting" message, or a "no
 * position" message.
 */
package br.welvanix.branovia.es.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatDelegate;

import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.GPSTracker;
import br.welvanix.branovia.es.util.GpsUtil;

public class GetPosicaoAtualTask extends AsyncTask<String, Integer, String> {

    static {
        // The static block runs once, when the class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private IAsyncTaskCompleted listener;
    private Context context;
    private GPSTracker gps;

    public GetPosicaoAtualTask(IAsyncTaskCompleted listener, Context context){
        this.context = context;
        this.listener = listener;
        gps = new GPSTracker(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        // Coordinates are shown only when both are non-zero. Each value is converted to text and
        // passed through GpsUtil.recortar.
        if (gps.canGetLocation() && gps.getLatitude() != 0 && gps.getLongitude() != 0) {
            return "LAT: " + GpsUtil.recortar(String.valueOf(gps.getLatitude())) + "; LON: " + GpsUtil.recortar(String.valueOf(gps.getLongitude()));
        }else{
            // Both must be exactly zero to count as "waiting". For example, latitude 0 with
            // longitude -46.6 fails both tests and yields the no-position message.
            if(gps.canGetLocation() && gps.getLatitude() == 0 && gps.getLongitude() == 0){
                return context.getString(R.string.msg_aguardando_posicao);
            }else{
                return context.getString(R.string.msg_nenhuma_posicao);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String posicao){
        listener.onTaskCompleted(posicao);
        super.onPostExecute(posicao);
    }
}
