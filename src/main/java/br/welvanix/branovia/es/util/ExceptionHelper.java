package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionHelper {

    //Método para converter o Stack Trace do erro em texto
    public static String StackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    //Fim Método para converter o Stack Trace do erro em texto

    //Inicio Método Mostrar o Erro Retornado na Api se Houver e Exibir para o Usuário
    public static void showErrorMessage(ResponseBody bd, Context context, final Boolean fecharProxActivity) {
        // string() consumes the body, so it cannot be read again afterwards. On an IOException, no
        // dialog is shown.
        try {
            String error = bd.string().trim();
            // The "API: " prefix marks messages that came from the server response.
            showMessage("API: " + getErrorMessage(error), context, fecharProxActivity);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void showErrorMessage(String error, Context context, final Boolean fecharProxActivity) {
        error = error.trim();
        showMessage(getErrorMessage(error), context, fecharProxActivity);
    }

    /**
     * Returns the MensagemRetorno field when the text is a JSON object that has it. Otherwise it
     * returns the input as received; the trimmed copy is used only for parsing.
     */
    public static String getErrorMessage(String error) {
        try {
            JSONObject object = new JSONObject(error.trim());
            error = object.getString("MensagemRetorno");
        } catch (JSONException ex) {
        }

        return error;
    }

    /**
     * Returns null when the body is unreadable, is not JSON, or has no MensagemRetorno. Reading it
     * here consumes the body.
     */
    public static String getErrorMessage(ResponseBody bd) {
        String error = null;
        try {
            JSONObject object = new JSONObject(bd.string().trim());
            error = object.getString("MensagemRetorno");
        } catch (Exception ex) {
        }

        return error;
    }

    /**
     * true shows the dialog whose OK button ends the app, and false shows a plain attention
     * message. A null Boolean throws when it is unboxed.
     */
    private static void showMessage(String error, Context context, final Boolean fecharProxActivity) {
        SharedUtil shared = new SharedUtil();
        SharedPreferences sharedPreferences = shared.sharedPreferences;

        if (fecharProxActivity) {
            DialogHelper dialog = new DialogHelper(context, sharedPreferences);
            dialog.showInactiveDeviceDialog(error);
        } else {
            DialogHelper dialog = new DialogHelper(context, sharedPreferences);
            dialog.showAttencionMessageDialog(error);
        }
    }
    //Fim Método Mostrar o Erro Retornado na Api se Houver e Exibir para o Usuário
}
