/*
 * Keeps the login session in SharedPreferences. setSession stores the user, the clock offset to
 * the server, and two expiries: the server's own expiry under "expires" and a local four-hour
 * window under "expires-local", which renewLocalSession pushes forward. isValidSession and
 * isValidSessionWeek compare these with the device clock. The constructor injects the preferences,
 * so every method needs an instance built through it.
 */
package br.welvanix.branovia.es.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.LoginApi;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.Usuario;

import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SessionHelper {

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, which fits in an int and is widened when added to a long
     * timestamp.
     */
    public static final int EXPIRES_LOCAL_DURATION = 4 * 60 * 60 * 1000; // 4 horas em milissegundos
    private Context context;

    @Inject
    SharedPreferences sharedPreferences;

    public SessionHelper(Context context) {
        this.context = context;
        ApplicationContext.getComponent().inject(this);
    }

    public void renewLocalSession() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("expires-local", new Date().getTime() + EXPIRES_LOCAL_DURATION);
        // commit writes synchronously, so the new expiry is persisted when this returns.
        editor.commit();
    }

    public void setSession(Usuario usuario, RetornoWS dadosLogin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("login", usuario.getLogin());
        editor.putString("nome", usuario.getNome());
        editor.putString("empresas", EmpresaUsuario.serializeUsuarioPortalEmpresa(usuario.UsuarioEmpresas));

        // Positive when the device clock is ahead of the server: a device time of 10,000 ms
        // against a server time of 9,000 ms stores 1,000.
        long serverDateDiff = new Date().getTime() - unixDateToDate(dadosLogin.getDadosAuth().getServerDate()).getTime();
        editor.putLong("serverDateDiff", serverDateDiff);
        long expires = unixDateToDate(dadosLogin.getDadosAuth().getExpires()).getTime();
        editor.putLong("expires", expires);
        long expiresLocal = new Date().getTime() + EXPIRES_LOCAL_DURATION;
        editor.putLong("expires-local", expiresLocal);
        editor.putBoolean("expira-vistoria", usuario.isExpiraVistoria());

        editor.commit();
    }

    /**
     * Extracts the millisecond count by deleting every "/", "Date(" and ")": "/Date(1000)/" yields
     * 1000. Any other leftover character, such as an offset suffix, makes parseLong throw.
     */
    private Date unixDateToDate(String unixDate) {
        String unixTimeString = unixDate.replace("/","");
        unixTimeString =  unixTimeString.replace("Date(","");
        unixTimeString =  unixTimeString.replace(")","");

        return new Date(Long.parseLong(unixTimeString));
    }

    public boolean isValidSession() {
        // A missing key reads as 0, which is always in the past, so a session that was never
        // stored counts as expired.
        long expires = sharedPreferences.getLong("expires-local", 0);
        return expires >= new Date().getTime();
    }
    public boolean isValidSessionWeek() {
        long expires = sharedPreferences.getLong("expires", 0);
        return expires >= new Date().getTime();
    }

    public boolean isSameUser(Usuario usuario) {
        // When no login is stored, the comparison is against null and yields false;
        // usuario.getLogin() itself must be non-null.
        return usuario.getLogin().equals(sharedPreferences.getString("login", null));
    }

    public void clearSessionToken() {
        clearSession(false);
    }

    public void clearSessionTokenForExit()
    {
        clearSession(true);
    }

    private void clearSession(final boolean exitSystem) {
        Retrofit retrofit = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""));
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Call<RetornoWS> call = loginApi.Logout(sharedPreferences.getString("login", ""));
        // Removing the local expiry first makes isValidSession false at once, whatever the request
        // does later. "expires" is kept, so isValidSessionWeek is unaffected.
        sharedPreferences.edit().remove("expires-local").commit();

        // The reply content is ignored and only exitSystem matters: the app exits whether the
        // logout reaches the server or not. context must be an Activity when exitSystem is true.
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                if(exitSystem == true){
                    ((Activity)context).finishAffinity();
                    System.exit(0);
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                if(exitSystem == true){
                    ((Activity)context).finishAffinity();
                    System.exit(0);
                }
            }
        });
    }
}
