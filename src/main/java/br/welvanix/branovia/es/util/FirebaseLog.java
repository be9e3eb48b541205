/*
 * Holds SharedPreferences injected by the application component during construction, and exposes
 * enviar overloads that Java selects by argument types.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Logging entry points. The preferences are filled in by the application component.
 */
public class FirebaseLog
{
    /**
     * The generated members injector assigns this field, so it stays null until the constructor's
     * inject call returns.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    public FirebaseLog()
    {
        // ApplicationContext.getComponent() must be ready before any FirebaseLog is constructed.
        ApplicationContext.getComponent().inject(this);
    }

    public void enviar(Integer status, String header, Context context)
    {
    }

    public void enviar(String header, String methodName, Context context)
    {
    }

    /**
     * For three Strings plus a Context, Java picks this overload over the String, Object, Object
     * one because it is more specific.
     */
    public void enviar(String header, String methodName, String manufacturer, Context context)
    {
    }

    public void enviar(String body, Object etapa, Object numErro, Context context)
    {
    }

    public void enviar(String headers, Object body, ResponseBody requestBody, Context context)
    {
    }

    /**
     * A call with null as the second argument matches both this and the Object overload above;
     * Java picks this one because RequestBody is more specific than Object.
     */
    public void enviar(String metodo, RequestBody requestBody, ResponseBody errorBody, Context context)
    {
    }

    public void enviar(boolean isAprovada, boolean sucessoEnvio, boolean sucessoAceitacao, RetornoWS retornoWS)
    {
    }
}
