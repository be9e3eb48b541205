package br.com.welvanix.branovia.es.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.tasks.EnviarVistoriaTask;
import br.com.welvanix.branovia.es.util.GsonUtils;
import br.com.welvanix.branovia.es.util.NetworkHelper;
import br.com.welvanix.branovia.es.util.NotificacaoStatus;
import br.com.welvanix.branovia.es.util.ReenvioCallback;
import br.com.welvanix.branovia.es.util.VistoriaUtil;
import br.com.welvanix.branovia.es.util.XMLHandler;
import br.com.branovia.db.Vistoria;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Background service that resends pending Vistorias of the type given in the "tipoVistoria" extra.
 */
public class ReenvioVistorias extends Service {

    private static String TAG = "ReenvioVistoriasTAG";

    @Inject
    public SharedPreferences sharedPreferences;
    private ArrayList<Vistoria> listVistoria;
    private List<Vistoria> listVistoriaEnviando;
    /**
     * True when the service stops itself on purpose before sending. When it is false, onDestroy
     * marks every Vistoria still at status 2 as ERRO and clears the sending flags.
     */
    private boolean motivado = false;
    /**
     * True while this instance has a list send in progress.
     */
    private boolean enviando = false;

    public ReenvioVistorias() {
        this.listVistoria = new ArrayList<>();
        this.listVistoriaEnviando = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.getComponent().inject(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");

        // Reset on each start, because one instance can receive several commands.
        motivado = false;

        // Validando payload - Verifica se a intent tem um extra do tipoVistoria
        if (intent != null && intent.hasExtra("tipoVistoria")) {
            // Tipo de vistoria que deve ser cosiderada
            int tipoVistoria = intent.getIntExtra("tipoVistoria", 0);

            // Limpando listas...
            listVistoria.clear();

            // Buscando Vistórias
            DAOVistoria mDAOVistoria = DAOVistoria.getInstace(getApplicationContext());
            List<Vistoria> lista = mDAOVistoria.buscarVistoriasParaReenvio(tipoVistoria);

            // Buscando vistorias marcadas como "em envio"
            listVistoriaEnviando = mDAOVistoria.buscarVistoriasStatus(2);

            // Nenhuma vistoria em envio: libera as flags de envio
            if (listVistoriaEnviando.size() == 0) {
                resetStatus();
            }

            // Verifica se tem rede
            boolean temRede = new NetworkHelper(getApplicationContext()).isNetworkOnline();

            //verifica se a lista está ocupada devido a um envio anterior 
            if (!temRede || VistoriaUtil.isEnviandoList(sharedPreferences) || lista.size() == 0) {
                // This instance is still sending: keep it running, its callback stops the service.
                if (enviando) {
                    return super.onStartCommand(intent, flags, startId);
                }
                // Stops before anything changes, so onDestroy leaves the status-2 Vistorias alone.
                motivado = true;
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            Vistoria item;
            for (Vistoria mVistoria : lista) {
                // Only ERRO and PRONTA are resent. item and mVistoria are the same object.
                if (mVistoria.getStatus() == StatusVistoriaEnum.ERRO.getValue() || mVistoria.getStatus() == StatusVistoriaEnum.PRONTA.getValue()) {
                    // CheckList
                    item = mVistoria;
                    item.setGrupos(GsonUtils.listToString(XMLHandler.getGruposES(item, null)));

                    // Incluindo Fotos
                    mVistoria.setFotos(DAOFoto.getInstace(getApplicationContext()).buscarFotosPorIdVistoria(mVistoria.getId()));

                    // Notificação de status
                    NotificacaoStatus.notificarStatus(getApplicationContext(), mVistoria, "", StatusVistoriaEnum.PRONTA);

                    // Adicionado vistoria na lista
                    listVistoria.add(mVistoria);
                }
            }

            // Chamando reenvio de vistoria 
            renviarListaVistoria();

            // After the process is killed the system may restart the service with a null intent,
            // which takes the branch below and stops.
            return START_STICKY_COMPATIBILITY;

        } else {
            // Sem payload: encerra o serviço
            motivado = true;
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetarVistoriasEnviadas();
    }

    private void resetStatus() {
        VistoriaUtil.setEnviandoList(sharedPreferences, false);
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, false);
    }

    /**
     * Runs only when the stop was not deliberate, meaning sending had started or the system ended
     * the service. Exceptions are swallowed so onDestroy still finishes.
     */
    private void resetarVistoriasEnviadas() {
        try {
            if (!motivado) {
                // Reseta vistorias que pararam enviando.
                List<Vistoria> lista = DAOVistoria.getInstace(getApplicationContext())
                        .buscarVistoriasStatus(2);
                for (Vistoria item : lista) {
                    NotificacaoStatus.notificarStatus(getApplicationContext(), item,
                            "Envio em segundo plano foi finalizado.", StatusVistoriaEnum.ERRO);
                }
                resetStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Reenvio de vistorias
    private void renviarListaVistoria() {
        // The list flag is set before sending so that a new start sees it busy and starts no second
        // send; a new command to this same instance keeps it running until the callback stops it.
        if (listVistoria.size() >= 1) {
            // Marca a lista como em envio
            VistoriaUtil.setEnviandoList(sharedPreferences, true);
            enviando = true;

            // Invocando função de envio
            EnviarVistoriaTask.enviarVistoriaList(ReenvioVistorias.this, sharedPreferences, listVistoria, new ReenvioCallback() {
                @Override
                public void onResponse(boolean sucesso, String mensagem) {
                    Log.i(TAG, "onResponse: " + mensagem + " sucesso:" + sucesso);
                    enviando = false;

                    // Flags are cleared whatever the outcome. stopSelf then runs onDestroy with
                    // motivado false, which turns any Vistoria still at status 2 into ERRO.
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
