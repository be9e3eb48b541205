/*
 * Saves a new send status and message on an inspection through DAOVistoria, then posts a system
 * notification about it. notificarStatus does the saving and decides which status is shown.
 * mostrarNotificacao builds the notification, with getIcone picking the small icon. The
 * notification id comes from the inspection id, so a later status for the same inspection replaces
 * the earlier notification. A failure while notifying is printed and swallowed, so the saved
 * status stands either way.
 */
package br.welvanix.branovia.es.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.branovia.db.Vistoria;

/**
 * Records a new send status on the inspection and tells the user with a notification, one per
 * inspection.
 */
public class NotificacaoStatus {

    private static final String CANAL_ID = "status_vistoria";
    private static final String CANAL_NOME = "Status da vistoria";

    /**
     * Saves status and message (the message goes to ErroEnvioVistoriaMovel, "" when there is none;
     * the send tasks read it to see a cancellation). An ERRO for an inspection the user has just
     * cancelled keeps it CANCELADA, so it is not resent on its own.
     */
    public static void notificarStatus(Context context, Vistoria vistoria, String mensagem, StatusVistoriaEnum status) {
        // Both the DAO lookup and the notification use the application context, not the context
        // the caller passed.
        Context appContext = context.getApplicationContext();
        String texto = mensagem == null ? "" : mensagem;

        // Example: the stored status is already CANCELADA and a send task then reports ERRO, so
        // this is true. The status stays CANCELADA, the message is still saved, and the
        // notification shows CANCELADA. Any other pair, including ENVIADA after a cancel,
        // overwrites the status.
        boolean canceladaPeloUsuario = status == StatusVistoriaEnum.ERRO
                && StatusVistoriaEnum.CANCELADA.getValue().equals(vistoria.getStatus());
        if (!canceladaPeloUsuario) {
            vistoria.setStatus(status.getValue());
        }
        // The message is always written, so a success with no message stores "" and clears an
        // earlier error text.
        vistoria.setErroEnvioVistoriaMovel(texto);
        DAOVistoria.getInstace(appContext).edit(vistoria);

        // The inspection is already saved at this point; a notification failure cannot undo that.
        try {
            mostrarNotificacao(appContext, vistoria, texto, canceladaPeloUsuario ? StatusVistoriaEnum.CANCELADA : status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void mostrarNotificacao(Context context, Vistoria vistoria, String mensagem, StatusVistoriaEnum status) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Channels exist only from API 26 on. Calling this again with the same id on every
        // notification does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CANAL_ID, CANAL_NOME, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The plate is used when present, otherwise the chassis. With both null or empty the title
        // is only the status's toString(), e.g. "ERRO" instead of "ERRO - ABC1234".
        String identificacao = vistoria.getPlaca() != null && !vistoria.getPlaca().isEmpty() ? vistoria.getPlaca() : vistoria.getChassi();
        String titulo = status.toString() + (identificacao != null && !identificacao.isEmpty() ? " - " + identificacao : "");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CANAL_ID)
                .setSmallIcon(getIcone(status))
                .setContentTitle(titulo)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        // With an empty message the notification has only a title; a long message is fully shown
        // through BigTextStyle.
        if (!mensagem.isEmpty()) {
            builder.setContentText(mensagem)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem));
        }

        // An inspection with a null id uses notification 0, so all such inspections replace one
        // another's notification.
        int id = vistoria.getId() != null ? vistoria.getId().intValue() : 0;
        notificationManager.notify(id, builder.build());
    }

    /**
     * ERRO and CANCELADA share the error icon; any status not listed gets the generic one.
     */
    private static int getIcone(StatusVistoriaEnum status) {
        switch (status) {
            case ENVIANDO:
                return android.R.drawable.stat_sys_upload;
            case ENVIADA:
                return android.R.drawable.stat_sys_upload_done;
            case ERRO:
            case CANCELADA:
                return android.R.drawable.stat_notify_error;
            default:
                return android.R.drawable.stat_notify_more;
        }
    }
}
