/*
 * Android Service that resends pending vistorias of the type named in the "tipoVistoria" extra.
 * When the network is up and no list send is in progress, it collects the vistorias in ERRO or
 * PRONTA state, loads their groups and photos, and passes them to EnviarVistoriaTask. It stops
 * itself when that callback answers. The SharedPreferences flags from VistoriaUtil stop
 * overlapping starts from sending twice. onDestroy marks vistorias still in ENVIANDO as ERRO
 * unless the service stopped itself without sending.
 */
package br.welvanix.branovia.es.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.tasks.EnviarVistoriaTask;
import br.welvanix.branovia.es.util.GsonUtils;
import br.welvanix.branovia.es.util.NetworkHelper;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.ReenvioCallback;
import br.welvanix.branovia.es.util.VistoriaUtil;
import br.welvanix.branovia.es.util.XMLHandler;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReenvioVistorias extends Service {
    private static String TAG = "ReenvioVistoriasTAG";
    /**
     * True when the service stops itself without sending anything. onDestroy then skips marking
     * vistorias as failed.
     */
    private boolean motivado = false;
    private List<Vistoria> listVistoriaEnviando = new ArrayList<>();
    /**
     * The batch handed to EnviarVistoriaTask. It is cleared at each start that carries the extra.
     */
    private ArrayList<Vistoria> listVistoria = new ArrayList<>();
    @Inject
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before onStartCommand, which reads sharedPreferences.
        ApplicationContext.getComponent().inject(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");

        motivado = false;
        // A restart with a null intent, or a start without the type, has nothing to resend.
        if (intent == null || !intent.hasExtra("tipoVistoria")) {
            motivado = true;
            stopSelf();
        } else {
            int tipo = intent.getIntExtra("tipoVistoria", 0);

            listVistoria.clear();

            List<Vistoria> listVistoriaRenviar = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriasParaReenvio(tipo);

            // status 2: vistorias em envio
            listVistoriaEnviando = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());

            // With no vistoria in ENVIANDO, any leftover sending flags are stale and are cleared,
            // so the isEnviandoList check below does not block a new send.
            if (listVistoriaEnviando.size() == 0) {
                resetStatus();
            }

            NetworkHelper networkHelper = new NetworkHelper(getApplicationContext());

            // Sends only when online, no list send is running, and there is something to resend.
            // Otherwise, if a send is running the service stays alive, and if not it stops.
            if (networkHelper.isNetworkOnline() && !VistoriaUtil.isEnviandoList(sharedPreferences) && listVistoriaRenviar.size() != 0) {
                for (Vistoria vistoria : listVistoriaRenviar) {
                    // Only ERRO and PRONTA vistorias are resent. Others returned by the query are
                    // skipped, which can leave the batch empty.
                    if (vistoria.getStatus() == StatusVistoriaEnum.ERRO.getValue() || vistoria.getStatus() == StatusVistoriaEnum.PRONTA.getValue()) {
                        // Groups are rebuilt from the XML and stored as a string before the send.
                        vistoria.setGrupos(GsonUtils.listToString(XMLHandler.getGruposVistoriasES((ApplicationContext) getApplicationContext(), vistoria, null)));
                        DAOFoto daoFoto = DAOFoto.getInstace(getApplicationContext());
                        List<Foto> listaFoto = daoFoto.buscarFotosPorIdVistoria(vistoria.getId());
                        vistoria.setFotos(listaFoto);
                        NotificacaoStatus.notificarStatus(getApplicationContext(), vistoria, "", StatusVistoriaEnum.PRONTA);
                        listVistoria.add(vistoria);
                    }
                }
                renviarListaVistoria();
                return START_STICKY_COMPATIBILITY;
            } else if (VistoriaUtil.isEnviandoList(sharedPreferences)) {
                // A list send from an earlier start is still running; its callback stops the service.
                return START_STICKY_COMPATIBILITY;
            } else {
                motivado = true;
                stopSelf();
            }

        }
        // Reached only after stopSelf, so the default result applies.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also runs after the send callback's stopSelf, since motivado is then false. Any vistoria
        // still in ENVIANDO is reported as ERRO.
        resetarVistoriasEnviadas();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private void resetStatus() {
        VistoriaUtil.setEnviandoList(sharedPreferences, false);
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, false);
    }

    private void resetarVistoriasEnviadas() {
        try {
            if (!motivado) {
                DAOVistoria daoVistoria = DAOVistoria.getInstace(getApplicationContext());
                // Local list that hides the batch field, freshly loaded from the database.
                List<Vistoria> listVistoria = daoVistoria.buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());
                for (Vistoria vistoriaES : listVistoria) {
                    NotificacaoStatus.notificarStatus(getApplicationContext(), vistoriaES, "Envio em segundo plano foi finalizado.", StatusVistoriaEnum.ERRO);
                }
                resetStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renviarListaVistoria() {
        // With an empty batch, the flags are cleared and the service stops at once.
        if (listVistoria.size() >= 1) {
            // Setting the flag before the send makes later starts take the "still running" branch
            // until the callback clears it.
            VistoriaUtil.setEnviandoList(sharedPreferences, true);

            EnviarVistoriaTask.enviarVistoriaList((ApplicationContext) getApplicationContext(), sharedPreferences, listVistoria, new ReenvioCallback() {
                @Override
                public void onResponse(boolean success, String message) {
                    Log.i(TAG, "onResponse: "+message +" sucesso:"+success);
                    resetStatus();
                    stopSelf();
                }
            });
        } else {
            resetStatus();
            stopSelf();
        }
    }
}
