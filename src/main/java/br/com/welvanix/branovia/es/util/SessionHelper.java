/*
 * Keeps login session state in injected SharedPreferences: a local four-hour window in
 * "expires-local", the server expiry in "expires", and the clock offset to the server in
 * "serverDateDiff". setSession writes all of these after a login, and renewLocalSession extends
 * only the local window. The validity checks compare the stored times with the device clock.
 * Clearing the session sends a logout request and removes the local window key.
 */
package br.com.welvanix.branovia.es.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.LoginApi;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.model.Usuario;

import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionHelper {
    // Sessão expira em 4h (60*60*4)
    public static final int EXPIRES_LOCAL_DURATION = ((60*60)*4)*1000;

    @Inject
    SharedPreferences sharedPreferences;

    private Context context;

    public SessionHelper(Context context){
        this.context = context;
        // The component fills sharedPreferences here, and every other method reads that field.
        ApplicationContext.getComponent().inject(this);
    }

    public void renewLocalSession(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("expires-local", new Date().getTime() + EXPIRES_LOCAL_DURATION);
        // commit writes synchronously, so the new expiry is stored by the time this returns.
        editor.commit();
    }

    public void setSession(Usuario usuario, RetornoWS retornoWS){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("login", usuario.getLogin());
        editor.putString("nome", usuario.getNome());
        editor.putString("empresas", EmpresaUsuario.serializeUsuarioPortalEmpresa(usuario.UsuarioEmpresas));
        // Positive when the device clock is ahead of the server: a device at 10:00:05 and a server
        // at 10:00:00 store 5000.
        editor.putLong("serverDateDiff", new Date().getTime() - unixDateToDate(retornoWS.getDadosAuth().getServerDate()).getTime());
        editor.putLong("expires", unixDateToDate(retornoWS.getDadosAuth().getExpires()).getTime());
        editor.putLong("expires-local", new Date().getTime() + EXPIRES_LOCAL_DURATION);
        editor.putBoolean("expira-vistoria", usuario.isExpiraVistoria());
        editor.commit();
    }

    private Date unixDateToDate(String unixDate){
        // Strips the wrapper from a value such as "/Date(1500000000000)/", leaving only the
        // millisecond count; any other extra characters make parseLong throw.
        String dataCerta = unixDate.replace("/", "").replace("Date(", "").replace(")", "");
        return new Date(Long.parseLong(dataCerta));
    }

    public boolean isValidSession(){
        // A missing key defaults to 0, so without a stored session this returns false.
        return sharedPreferences.getLong("expires-local", 0) >= new Date().getTime();
    }

    public boolean isValidSessionWeek(){
        return sharedPreferences.getLong("expires", 0) >= new Date().getTime();
    }

    public boolean isSameUser(Usuario usuario){
        return usuario.getLogin().equals(sharedPreferences.getString("login", null));
    }

    public void clearSessionToken(){
        clearSession(false);
    }

    public void clearSessionTokenForExit(){
        clearSession(true);
    }

    /**
     * The app is closed once the logout call ends, whether the server answered or not. In the
     * exit case, context must be an Activity.
     */
    private void clearSession(final boolean exitSystem) {
        final LoginApi loginApi = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(LoginApi.class);

        loginApi.Logout(sharedPreferences.getString("login", "")).enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS>call, Response<RetornoWS>response){
                if(exitSystem){
                    ((Activity)context).finishAffinity();
                    System.exit(0);
                }
            }
            @Override
            public void onFailure(Call<RetornoWS>call, Throwable t){
                if(exitSystem){
                    ((Activity)context).finishAffinity();
                    System.exit(0);
                }
            }
        });

        // The local window key is removed right away, before the logout response arrives; the
        // other stored session data stays.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("expires-local");
        editor.commit();
    }
}
