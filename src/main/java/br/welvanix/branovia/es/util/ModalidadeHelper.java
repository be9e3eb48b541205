package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.ModalidadeApi;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.branovia.db.ModalidadeFoto;
import br.branovia.db.ModalidadeMovel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The modalities of the device's company: fetched from the server into the database, and read back
 * for the menu.
 */
public class ModalidadeHelper {

    private Context context;

    /**
     * The context must be the ApplicationContext, because the DAO casts it to reach the session.
     */
    public ModalidadeHelper(Context context) {
        this.context = context;
    }

    /**
     * Visible modalities in their Ordem. Without mobile inspection allowed on the device only the
     * fixed inspection (VISTORIA) is listed, the one ActivityNovaVistoria does not treat as mobile.
     */
    public ArrayList<ModalidadeMovel> getModalidadeVisivel(boolean permiteInspecaoMovel) {
        ArrayList<ModalidadeMovel> modalidades = new ArrayList<>();

        for (ModalidadeMovel modalidade : DAOModalidade.getInstace(context).buscarTodosVisiveis()) {
            if (permiteInspecaoMovel
                    || (modalidade.getCodigo() != null && modalidade.getCodigo() == TipoVistoriaEnum.VISTORIA.getValue())) {
                modalidades.add(modalidade);
            }
        }
        return modalidades;
    }

    /**
     * Runs asynchronously. On code 200 the stored modalities are replaced by the server's list.
     * The listener gets true then, and false for any other answer or a failure.
     */
    public void getModalidadeMovel(SharedPreferences prefs, final IAsyncTaskCompleted listener) {
        String BaseURL = prefs.getString("baseURL", "");
        // -1 is sent when no company has been selected.
        String EmpresaID = String.valueOf(prefs.getInt("empresaSelecionada", -1));

        HeaderRetrofit headerRetrofit = new HeaderRetrofit();
        Retrofit retrofit = headerRetrofit.headerRetrofit(BaseURL);
        ModalidadeApi endPoints = retrofit.create(ModalidadeApi.class);

        Call<RetornoWS> call = endPoints.Get(EmpresaID);
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                boolean result = false;
                try {
                    result = gravarModalidades(context, response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onTaskCompleted(result);
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                t.printStackTrace();
                if (listener != null) {
                    listener.onTaskCompleted(false);
                }
            }
        });
    }

    /**
     * Blocking call, so it must run off the main thread. Returns the server body even when the
     * code is not 200, null for a missing body, and an empty RetornoWS after an exception.
     */
    public static RetornoWS getModalidadeMovel(Context context, SharedPreferences prefs) {
        RetornoWS result = new RetornoWS();
        String BaseURL = prefs.getString("baseURL", "");
        String EmpresaID = String.valueOf(prefs.getInt("empresaSelecionada", -1));
        try {
            HeaderRetrofit headerRetrofit = new HeaderRetrofit();
            Retrofit retrofit = headerRetrofit.headerRetrofit(BaseURL);
            ModalidadeApi endPoints = retrofit.create(ModalidadeApi.class);
            Response<RetornoWS> response = endPoints.Get(EmpresaID).execute();
            result = response.body();
            gravarModalidades(context, result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stores the modalities of a 200 answer, replacing all the stored ones. Returns false and
     * changes nothing for any other answer.
     */
    private static boolean gravarModalidades(Context context, RetornoWS retorno) {
        if (retorno == null || retorno.getCodRetorno() != 200 || retorno.getData() == null) {
            return false;
        }

        List<ModalidadeMovel> modalidades = ModalidadeMovel.deserialize(retorno.getData().toString());
        if (modalidades == null) {
            return false;
        }
        // A modality without photos comes with no "Fotos"; the DAO walks that list.
        for (ModalidadeMovel modalidade : modalidades) {
            if (modalidade.getFotos() == null) {
                modalidade.setFotos(new ArrayList<ModalidadeFoto>());
            }
        }

        DAOModalidade.getInstace(context).inserirModalidadeMoveis(modalidades);
        return true;
    }
}
