/*
 * Turns stack traces into text and server error bodies into dialogs. A body is parsed as JSON and
 * its "MensagemRetorno" field is used as the message. If that fails, the String overload falls
 * back to the raw text and the ResponseBody overload to null. showMessage then shows either an
 * inactive-device dialog or an attention dialog.
 */
package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionHelper
{
    /**
     * Prints the full trace, including any "Caused by" sections, into an in-memory writer and
     * returns the collected text.
     */
    public static String StackTraceToString(final Throwable throwable)
    {
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    /**
     * The body is consumed by string(), so it can be read only once here. If the read fails, the
     * trace is printed and no dialog is shown.
     */
    public static void showErrorMessage(ResponseBody responseBody, Context context, Boolean inativarDevice)
    {
        try
        {
            showMessage(getErrorMessage(responseBody.string().trim()), context, inativarDevice);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void showErrorMessage(String responseBody, Context context, Boolean inativarDevice)
    {
        showMessage(getErrorMessage(responseBody.trim()), context, inativarDevice);
    }

    /**
     * For {"MensagemRetorno":"x"} this returns "x". Invalid JSON, or JSON without that key, throws
     * JSONException, and the input text is then returned unchanged.
     */
    public static String getErrorMessage(String responseBody)
    {
        String errorMessage;
        try
        {
            JSONObject jObjError = new JSONObject(responseBody.trim());
            errorMessage = jObjError.getString("MensagemRetorno");
        }
        catch (JSONException e)
        {
            errorMessage = responseBody;
        }

        return errorMessage;
    }

    /**
     * Any exception, including a failed read, invalid JSON or a missing key, leaves err null, so
     * callers must handle a null message.
     */
    public static String getErrorMessage(ResponseBody responseBody)
    {
        String err = null;
        try
        {
            JSONObject jObjError = new JSONObject(responseBody
                    .string()
                    .trim());
            err = jObjError.getString("MensagemRetorno");
        }
        catch (Exception e)
        { /* ignored */}

        return err;
    }

    /**
     * Both branches build the same DialogHelper from the context and the preferences held by a new
     * SharedUtil; only the dialog type differs.
     */
    private static void showMessage(String errorMessage, Context context, Boolean inativarDevice)
    {
        DialogHelper dialogHelper;
        SharedPreferences sharedPreferences = new SharedUtil().sharedPreferences;

        if (inativarDevice)
        {
            dialogHelper = new DialogHelper(context, sharedPreferences);
            dialogHelper.showInactiveDeviceDialog(errorMessage);
        }
        else
        {
            dialogHelper = new DialogHelper(context, sharedPreferences);
            dialogHelper.showAttencionMessageDialog(errorMessage);
        }
    }
}
