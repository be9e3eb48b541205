package br.welvanix.branovia.es.persistence;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.enumerators.FormaEnvioDadosVistoriaEnum;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.service.EnvioFTP;
import br.welvanix.branovia.es.tasks.SendVistoriaListTask;
import br.welvanix.branovia.es.tasks.SendVistoriaTask;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.ReenvioCallback;
import br.branovia.db.Vistoria;

import java.util.ArrayList;

/**
 * Sends inspections the way each one was finished (Vistoria.FormaEnvio): INTERNET to the server,
 * REDE_LOCAL to the shared folder over SMB.
 */
public class DAOFTP {

    private ApplicationContext context;
    private SharedPreferences sharedPreferences;

    public DAOFTP(ApplicationContext context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Marks the inspection ENVIANDO (clearing an earlier message, such as a cancellation) and
     * starts the send. The listener gets the progress and then a RetornoWS: 200 sent, 407
     * cancelled, anything else an error.
     */
    public void enviarVistoria(Vistoria vistoria, IAsyncTaskCompleted listener) {
        NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIANDO);

        if (isRedeLocal(vistoria)) {
            new EnvioFTP(vistoria, context, listener).execute(getDadosRede(vistoria));
        } else {
            new SendVistoriaTask(vistoria, listener, context).execute();
        }
    }

    /**
     * Sends the REDE_LOCAL inspections one after another over SMB, then the others together over
     * the internet. The callback is called once, after both.
     */
    public void enviarVistoriaList(ArrayList<Vistoria> vistorias, final ReenvioCallback callback) {
        final ArrayList<Vistoria> internet = new ArrayList<>();
        ArrayList<Vistoria> redeLocal = new ArrayList<>();
        for (Vistoria vistoria : vistorias) {
            if (isRedeLocal(vistoria)) {
                redeLocal.add(vistoria);
            } else {
                internet.add(vistoria);
            }
        }

        enviarRedeLocal(redeLocal, 0, new Runnable() {
            @Override
            public void run() {
                if (internet.isEmpty()) {
                    callback.onResponse(true, "");
                } else {
                    new SendVistoriaListTask(internet, context, callback).execute();
                }
            }
        });
    }

    private void enviarRedeLocal(final ArrayList<Vistoria> vistorias, final int indice, final Runnable aoTerminar) {
        if (indice >= vistorias.size()) {
            aoTerminar.run();
            return;
        }

        final Vistoria vistoria = vistorias.get(indice);
        NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIANDO);
        new EnvioFTP(vistoria, context, new IAsyncTaskCompleted() {
            @Override
            public void onProgress(int progresso) {
                vistoria.setProgressoEnvio(progresso);
                DAOVistoria.getInstace(context).edit(vistoria);
            }

            @Override
            public void onTaskCompleted(Object result) {
                RetornoWS retorno = (RetornoWS) result;
                if (retorno != null && retorno.getCodRetorno() == 200) {
                    NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIADA);
                } else {
                    NotificacaoStatus.notificarStatus(context, vistoria, retorno != null ? retorno.getMensagemRetorno() : "", StatusVistoriaEnum.ERRO);
                }
                enviarRedeLocal(vistorias, indice + 1, aoTerminar);
            }
        }).execute(getDadosRede(vistoria));
    }

    private boolean isRedeLocal(Vistoria vistoria) {
        return vistoria.getFormaEnvio() != null
                && vistoria.getFormaEnvio() == FormaEnvioDadosVistoriaEnum.REDE_LOCAL.getValue();
    }

    /**
     * Parameters of EnvioFTP in DadosRede order: shared folder, domain, user, password and the
     * inspection's checklist file name. An unset folder stays null, so the send reports it.
     */
    private Object[] getDadosRede(Vistoria vistoria) {
        return new Object[]{
                sharedPreferences.getString("diretorioCompartilhado", null),
                sharedPreferences.getString("dominioRede", ""),
                sharedPreferences.getString("usuarioPC", ""),
                sharedPreferences.getString("senhaUsuario", ""),
                GetPath.getNomeArquivoChecklistVistoria(vistoria)
        };
    }
}
