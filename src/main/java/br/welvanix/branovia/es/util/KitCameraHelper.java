/*
 * Keeps a local copy of the cameras of the configured kit and reads it back. atualizar fetches
 * every kit of the company in preferences and clears the kit and camera tables. It then stores
 * only the cameras of the kit whose code matches codKitCamera. get returns every row in the camera
 * table.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.KitCameraAPI;
import br.welvanix.branovia.es.model.Camera;
import br.welvanix.branovia.es.model.KitCamera;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.branovia.db.CameraDao;
import br.branovia.db.DaoSession;
import br.branovia.db.KitCameraDao;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class KitCameraHelper {

    public void atualizar(final Context context, SharedPreferences prefs) {

        int EmpresaID = prefs.getInt("empresaSelecionada", -1);
        int CodKitCamera = prefs.getInt("codKitCamera", -1);

        String BaseURL = prefs.getString("baseURL", "");

        HeaderRetrofit headerRetrofit = new HeaderRetrofit();
        Retrofit retrofit = headerRetrofit.headerRetrofit(BaseURL);
        KitCameraAPI endPoints = retrofit.create(KitCameraAPI.class);

        Call<RetornoWS> call = endPoints.Get(EmpresaID);
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                RetornoWS returnResponse = response.body();
                if (returnResponse != null) {
                    if (returnResponse.getCodRetorno() == 200) {
                        List<KitCamera> dados = KitCamera.deserialize(returnResponse.getData().toString());
                        DaoSession daoSession = ((ApplicationContext) context).getDaoSession();

                        KitCameraDao kitCameraDao = daoSession.getKitCameraDao();
                        CameraDao cameraDao = daoSession.getCameraDao();

                        // Both tables are emptied on each code-200 reply, but only cameras are
                        // inserted afterwards; kit rows are not stored here. If no kit matches,
                        // e.g. codKitCamera is missing and read as -1, the camera table stays
                        // empty.
                        kitCameraDao.deleteAll();
                        cameraDao.deleteAll();

                        // Only the cameras of the configured kit are stored
                        for (KitCamera item : dados) {
                            // Converts the int preference to a long through its decimal text, e.g.
                            // 7 becomes "7" and then 7L. The break stops at the first matching
                            // kit.
                            if (item.getCodKit() == Long.parseLong(Integer.toString(CodKitCamera))) {
                                for (Camera camera : item.getCameras()) {
                                    cameraDao.insert(camera);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                // On network failure, the stack trace is printed and both tables keep their
                // previous contents.
                t.printStackTrace();
            }
        });
    }

    public List<Camera> get(final Context context) {
        DaoSession daoSession = ((ApplicationContext) context).getDaoSession();
        CameraDao cameraDao = daoSession.getCameraDao();
        return cameraDao.loadAll();
    }
}
