/*
 * Runs the startup sequence that leads to login. It requests runtime permissions, makes sure
 * Google Play Services is usable, finds a server that answers an alive check, registers the device
 * and reads its activation settings. It can then compare the installed version with the store
 * version before going on to login. Each step is chained through Retrofit callbacks or dialogs, so
 * each one starts the next from its handler rather than by returning. Shared state lives in fields
 * such as findURLAlive, dispositivoModel and blacklistHelper, and in the injected
 * SharedPreferences, whose "baseURL" entry supplies the address for every later request.
 */
package br.com.welvanix.branovia.es.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.BlacklistApi;
import br.com.welvanix.branovia.es.api.DispositivosApi;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.LoginApi;
import br.com.welvanix.branovia.es.enumerators.FormaEnvioDadosVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.TipoServicoOCREnum;
import br.com.welvanix.branovia.es.enumerators.TipoServicoReconhecimentoFacialEnum;
import br.com.welvanix.branovia.es.model.ServiceModel.DispositivoModel;
import br.com.welvanix.branovia.es.model.ServiceModel.DispositivoPacotesModel;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.tasks.AtualizarTask;
import br.com.welvanix.branovia.es.util.ArquivoUtil;
import br.com.welvanix.branovia.es.util.BlacklistHelper;
import br.com.welvanix.branovia.es.util.CheckOptions;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EndpointUtil;
import br.com.welvanix.branovia.es.util.ExceptionHelper;
import br.com.welvanix.branovia.es.util.FirebaseLog;
import br.com.welvanix.branovia.es.util.GooglePlayAppVersion;
import br.com.welvanix.branovia.es.util.NetworkHelper;
import br.com.branovia.db.BlackList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivitySplash extends Activity {



    /**
     * Filled by the application component in onCreate. It must be injected before the theme setup,
     * because DarkUtil reads it.
     */
    @Inject
    SharedPreferences sharedPreferences;

    public static final int SERVICE_SUCESS = 0;
    public static final int SERVICE_MISSING = 1;



    /**
     * The address last probed by tryConnect. Its response handler copies this value into "baseURL"
     * when the server answers with return code 200.
     */
    String hostname;
    private ArrayList<String> hosts = new ArrayList<>();
    private int indexHosts;
    /**
     * SDK level captured in onCreate. getDeviceHardware uses it to choose where the access key
     * comes from.
     */
    int versao;
    /**
     * False until an alive probe succeeds. While it is false and the network is online,
     * verifyBaseURLAlive probes the stored address again; once it is true, it applies defaults and
     * registers the device.
     */
    private boolean findURLAlive = false;
    /**
     * Stays true until the Play Services error dialog has been shown once. After that, onResume
     * re-runs verifyBaseURLAlive so the check repeats when the user comes back from the dialog.
     */
    private boolean enviarAlertaGoogleService = true;
    /**
     * Once this is false, verifyBaseURLAlive stops checking Play Services availability and goes
     * straight to the server checks.
     */
    private boolean isUserResolvableError = true;
    private boolean isDarkAtivado = false;

    @BindView(R.id.relative)
    public RelativeLayout relative;

    @BindView(R.id.txtLoading)
    public TextView txtLoading;

    /**
     * Read once in onCreate. navigateToApp uses it to decide whether the store version comparison
     * runs before continuar.
     */
    boolean isValidar;

    /**
     * Built locally by getDeviceHardware for registration, then replaced by the server's copy in
     * getDispositivoCallback. setAtivacaoDispositivo reads that server copy.
     */
    private DispositivoModel dispositivoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splashscreen);
        // Must come before the next line, which reads the injected preferences.
        ApplicationContext.getComponent().inject(this);

        //configurar tema escuro    
        isDarkAtivado= DarkUtil.isAtivado(sharedPreferences);
        // Runs before ButterKnife.bind, so darkMode looks up its views with findViewById instead
        // of using the bound fields.
        darkMode();

        ButterKnife.bind(this);
        isValidar = CheckOptions.isActive();

        versao = Build.VERSION.SDK_INT;
        getContentResolver();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("atualizou", true);
        editor.putString("baseURL", EndpointUtil.getEndpoint(this));

        // The rest of startup is driven by the permission listener. If any permission is denied,
        // only a toast appears and the chain goes no further.
        checkPermissions();
    }

    private void checkPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                // Reads the key "baseUrl". If it has no value, the default endpoint is probed
                // first with isFromShared false, and that response leads back to
                // enviaAplicativosInstalados. Otherwise enviaAplicativosInstalados runs at once.
                String baseURL = sharedPreferences.getString("baseUrl", null);
                if (baseURL == null) {
                    tryConnect(null, false);
                } else {
                    enviaAplicativosInstalados();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(ActivitySplash.this, "Permissão negada para:\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // From API 28 (VERSION_CODES.P) the request also includes FOREGROUND_SERVICE. Every other
        // entry, including the app's own permission string, is the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.FOREGROUND_SERVICE,
                            "br.com.welvanix.branovia.es.SEND_INSTALLED_APPS")
                    .check();
        } else {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            "br.com.welvanix.branovia.es.SEND_INSTALLED_APPS")
                    .check();
        }

    }

    /**
     * Applies the dark background and light text only when the stored setting is on. Otherwise the
     * layout keeps its own colours.
     */
    private void darkMode() {
        //configurar tema escuro
        if (isDarkAtivado) {
            RelativeLayout relativeLayout = findViewById(R.id.relative);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color
                    .greyDark));
            TextView textView = findViewById(R.id.txtLoading);
            textView.setTextColor(getResources().getColor(R.color.greyLight));
        }
    }


    /**
     * Creates the blacklistHelper that enviarPacotesSmartphone uses later. Every path into
     * verifyBaseURLAlive starts here, so the helper exists by the time continuar sends packages.
     * When the installed-apps send is due, the user must confirm a dialog before the checks
     * continue; otherwise they continue immediately. Any exception ends the chain in an error
     * dialog.
     */
    private void enviaAplicativosInstalados() {
        try {
            blacklistHelper = new BlacklistHelper(getApplicationContext(), sharedPreferences);
            if (enviarAplicativosInstalados()) {

                DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {
                    @Override
                    public void run() {
                        showWhatsLoading("Enviando lista de aplicativos instalados...");
                        verifyBaseURLAlive();
                    }
                };
                dialogHelper.showVersionConfirmationDialog(R.string.msg_permissao_envio_aplicativos);

            } else {
                verifyBaseURLAlive();
            }
        } catch (Exception e) {
            new DialogHelper(this, isDarkAtivado).showErrorDialog(e.getMessage());
        }
    }

    /**
     * The decision point of the startup chain, re-entered from tryConnect, onResume and itself. If
     * Play Services is unavailable and the error is resolvable with a buildable dialog, that
     * dialog is shown once. In every other unavailable case the flag is cleared and the method
     * calls itself; the second call skips straight to the server branch, so the recursion is only
     * one level deep.
     */
    private void verifyBaseURLAlive() {

        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (availability != ConnectionResult.SUCCESS
                && isUserResolvableError) {

            if (GoogleApiAvailability.getInstance().isUserResolvableError(availability)) {

                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, availability, 0);
                if (dialog != null && enviarAlertaGoogleService) {
                    showWhatsLoading("Atualizando referências do Google Play Services");
                    enviarAlertaGoogleService = false;
                    // The chain pauses here until onResume or onActivityResult starts it again.
                    dialog.show();
                } else {
                    isUserResolvableError = false;
                    verifyBaseURLAlive();
                }

            } else {
                isUserResolvableError = false;
                verifyBaseURLAlive();
            }


        } else {
            // There are three cases. Offline goes straight to navigateToApp using stored settings.
            // Online with no confirmed server probes the stored address, and tryConnect with
            // isFromShared true calls back here. Online with a confirmed server applies defaults
            // and registers. Example: on the first online pass findURLAlive is false; the probe
            // returns 200, findURLAlive becomes true, and the second pass registers the device.
            showWhatsLoading("");
            String baseURL = sharedPreferences.getString("baseURL", null);
            if (baseURL != null) {

                try {
                    if (!new NetworkHelper(ActivitySplash.this).isNetworkOnline()) {
                        navigateToApp();
                    } else if (new NetworkHelper(ActivitySplash.this).isNetworkOnline() && !findURLAlive) {
                        tryConnect(sharedPreferences.getString("baseURL", null), true);
                    } else {
                        setDefaultConfigurations();
                        verificaChaveAcessoUGC();
                    }
                } catch (Exception e) {
                    new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog("BaseURL" + e.getMessage());
                }

            } else {
                // Reached, for example, after tryConnect stored null under "baseURL" because the
                // alive check did not return code 200.
                new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
            }
        }

    }

    /**
     * True when the stored next-send time, in epoch milliseconds, is earlier than now. A missing
     * value reads as 0, so the send counts as due.
     */
    private boolean enviarAplicativosInstalados() {
        return sharedPreferences.getLong("DataProximoEnvioAplicativosInstalados", 0) < getDateNow();
    }

    /**
     * The OCR plate mode is written on every call. The camera, network-share and send-mode
     * defaults are written only on the first call, guarded by "configurouDefault", so values set
     * later are not overwritten. Any failure is rethrown with a "Shared " prefix, and
     * verifyBaseURLAlive shows it in a dialog.
     */
    private void setDefaultConfigurations() throws Exception {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //default camera boroscópio
        try {

            editor.putString("executaServicoOCRPlaca", TipoServicoOCREnum.COMPLETA.toString());
            if (!sharedPreferences.getBoolean("configurouDefault", false)) {

                editor.putString("urlBoroscopio", "192.168.1.1:8080/?action=stream");
                editor.putString("diretorioCompartilhado", null);
                editor.putString("dominioRede", null);
                editor.putString("usuarioPC", null);
                editor.putString("senhaUsuario", null);
                editor.putString("IPCameraPanoramica", null);

                String[] resolutionPreferences = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
                // Stored as width "x" height; for example, elements "1280" and "720" give
                // "1280x720".
                String resolution = resolutionPreferences[0] + "x" + resolutionPreferences[1];
                editor.putString("resolucaoCamera", resolution);

                editor.putString("resolucaoBoroscopio", "640x480");
                editor.putString("modoEnvioVistoria", FormaEnvioDadosVistoriaEnum.INTERNET.toString());
                editor.putString("modoEnvioVistoriaFixa", FormaEnvioDadosVistoriaEnum.INTERNET.toString());
                editor.putString("obrigatorioLeitorBiometrico", getString(R.string.txtNao));
                editor.putString("executaServicoReconhecimentoFacial", TipoServicoReconhecimentoFacialEnum.COMPLETA.toString());

                editor.putBoolean("configurouDefault", true);
                editor.putInt("cameraDefault", 1);
            }
            // commit writes synchronously, so the defaults are saved before registration starts.
            editor.commit();
        } catch (Exception e) {
            throw new Exception("Shared " + e.getMessage());
        }

    }


    /**
     * Probes the server with the login API's IsAlive call, using the default endpoint when baseURL
     * is null. The handler stores the address under "baseURL" and sets findURLAlive only when the
     * body's return code is 200; otherwise it stores null and clears the flag. isFromShared picks
     * the next step: enviaAplicativosInstalados after the first probe, or verifyBaseURLAlive when
     * re-checking a stored address. A transport failure ends in a no-server dialog and is logged
     * through FirebaseLog.
     */
    private void tryConnect(String baseURL, final boolean isFromShared) {
        //consultar por conexão aceitável

        if (baseURL == null)
            hostname = EndpointUtil.getEndpoint(this);
        else
            hostname = baseURL;

        Retrofit retrofit = new HeaderRetrofit().headerRetrofit(hostname);
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Call<RetornoWS> call = loginApi.IsAlive();

        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                RetornoWS retornoWS = response.body();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (retornoWS != null && retornoWS.getCodRetorno() == HttpURLConnection.HTTP_OK) {

                    editor.putString("baseURL", hostname);
                    findURLAlive = true;

                } else {
                    //coloca null
                    findURLAlive = false;
                    editor.putString("baseURL", null);
                }
                editor.commit();
                if (!isFromShared) {
                    enviaAplicativosInstalados();
                } else {
                    verifyBaseURLAlive();
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                Log.d("loginApi.IsAlive()", ExceptionHelper.StackTraceToString(t));

                new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
                new FirebaseLog().enviar("api/Login/IsAlive", t.getMessage(),
                        ActivitySplash.this);
            }
        });
    }


    /**
     * Builds dispositivoModel first, because the registration body and all later calls use it.
     * When offline, a connection-required dialog is shown instead. Any exception, including one
     * from getDeviceHardware, is replaced by one resource message and thrown to
     * verifyBaseURLAlive.
     */
    private void verificaChaveAcessoUGC() throws Exception {
        try {
            this.getDeviceHardware();

            boolean isNetWorkOnline = new NetworkHelper(ActivitySplash.this).isNetworkOnline();

            if (isNetWorkOnline) {
                Retrofit retrofit = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""));
                DispositivosApi wsDispositivo = retrofit.create(DispositivosApi.class);

                Call<RetornoWS> call = wsDispositivo.CadastrarDispositivo(dispositivoModel);
                call.enqueue(cadastrarDispositivoCallback);
            } else {
                new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_conexao_necessaria));
            }
        } catch (Exception e) {
            throw new Exception(getString(R.string.msg_erro_chave_acesso_dispositivo));
        }
    }


    /**
     * Handles the registration response. error is true only for a non-success response that
     * carries an error body; in that case the result is parsed from the error body and may be
     * null. A response saying the key is not activated still lets startup proceed, so the
     * activation state is read afterwards from the device query.
     */
    private Callback<RetornoWS> cadastrarDispositivoCallback =
            new Callback<RetornoWS>() {
                @Override
                public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

                    boolean error = response.errorBody() != null && !response.isSuccessful();
                    RetornoWS retornoWS = error ? getErrorBody(response.errorBody()) : response.body();
                    //erro esperado para permitir usar o aplicativo
                    boolean codeOK = response.code() != 404 && retornoWS != null
                            ? retornoWS.getMensagemRetorno().contains("OK") : false;
                    boolean naoAutorizado = response.code() != 404 && retornoWS != null
                            ? retornoWS.getMensagemRetorno().equals("Chave de acesso não está ativada!") : false;

                    // For one fixed key value, the three flags and the result are also logged.
                    if (dispositivoModel.getChaveAcesso().equals("352977101768938")) {
                        new FirebaseLog().enviar(error, codeOK, naoAutorizado, retornoWS);
                    }
                    // Example: a 500 with an unparsable body gives error true, a null result and
                    // both flags false, so mostrarErro shows its fixed 404 text.
                    if (error && (!naoAutorizado && !codeOK)) {
                        mostrarErro(retornoWS);
                        new FirebaseLog().enviar("api/Dispositivos/CadastrarDispositivo",
                                dispositivoModel, response.errorBody(),
                                ActivitySplash.this);
                    } else {
                        if (retornoWS.getCodRetorno() == HttpURLConnection.HTTP_OK || codeOK || naoAutorizado) {
                            //permite acesso
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The key saved here is what enviarPacotesSmartphone later sends as
                            // "IMEI".
                            editor.putString("IMEI", dispositivoModel.getChaveAcesso());
                            editor.putString("VERSAO_MOBILE", dispositivoModel.getVersaoMobile());
                            editor.commit();

                            new FirebaseLog().enviar(
                                    "api/Dispositivos/CadastrarDispositivo/SemErro",
                                    dispositivoModel, retornoWS, ActivitySplash.this);
                            consultarDispositivo();
                        } else {
                            mostrarErro(retornoWS);
                            new FirebaseLog().enviar(
                                    "api/Dispositivos/CadastrarDispositivo else",
                                    dispositivoModel, response.errorBody(), ActivitySplash.this);

                        }
                    }
                }

                @Override
                public void onFailure(Call<RetornoWS> call, Throwable t) {
                    t.printStackTrace();
                    new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
                    new FirebaseLog().enviar(
                            "api/Dispositivos/CadastrarDispositivo Throwable",
                            call.request().body().toString(), t.getMessage(),
                            ActivitySplash.this);

                }
            };

    /**
     * Queries the device record using the key, app version and SDK from dispositivoModel.
     * getDispositivoCallback handles the answer.
     */
    void consultarDispositivo() {
        Retrofit retrofit = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""));
        DispositivosApi wsDispositivo = retrofit.create(DispositivosApi.class);

        Call<RetornoWS> call = wsDispositivo.Get(
                dispositivoModel.getChaveAcesso(),
                dispositivoModel.getVersaoMobile(),
                dispositivoModel.getVersionSdk());

        call.enqueue(getDispositivoCallback);
    }


    /*
                WebService Get dispositivo

                response.body() = Apiresult
                        cod_retorno
                        mensagem_retorno
                        data = dispositivoModel

             */
    private Callback<RetornoWS> getDispositivoCallback =
            new Callback<RetornoWS>() {
                // Only a non-null body with return code 200 counts as success. Its data replaces
                // dispositivoModel, and setAtivacaoDispositivo decides whether to navigate. Any
                // other answer marks the device inactive and shows the model, app version and the
                // last six characters of the key; for example, a key ending "a1b2c3" appears as
                // "...a1b2c3".
                @Override
                public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                    RetornoWS retornoWS = response.body();
                    if (retornoWS != null) {
                        if (retornoWS.getCodRetorno() == HttpURLConnection.HTTP_OK) {
                            showWhatsLoading("");
                            final DispositivoModel oldDispositivoModel = dispositivoModel;
                            dispositivoModel = DispositivoModel.deserializeEmpresaDispositivo(retornoWS.getData().toString());

                            setAtivacaoDispositivo(retornoWS);
                            new FirebaseLog().enviar(
                                    "api/Dispositivos/BuscarDispositivo/SemErro", dispositivoModel,
                                    retornoWS, ActivitySplash.this);
                            return;
                        }
                    }
                    new FirebaseLog().enviar("api/Dispositivos/BuscarDispositivo", dispositivoModel,
                            response.errorBody(), ActivitySplash.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("DispositivoAtivo", false);
                    editor.commit();
                    new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_erro_consulta_ativacao) + "\nModelo: " + dispositivoModel.getModelo() + "\nChave Ativação: ..." + dispositivoModel.getChaveAcesso().substring(dispositivoModel.getChaveAcesso().length() - 6) + "\nVersão App: " + dispositivoModel.getVersaoMobile());

                }

                @Override
                public void onFailure(Call<RetornoWS> call, Throwable t) {
                    // A network failure shows the query-error dialog and leaves "DispositivoAtivo"
                    // unchanged.
                    t.printStackTrace();
                    new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_erro_consulta_ativacao));
                }
            };

    /*Converte ResponseBody não serializado para um Model RetornoWS.
    Irá retornar nulo quando não possuir uma mensagem de erro programada.
    Sendo uma mensagem de erro genérica.
     */
    RetornoWS getErrorBody(ResponseBody responseBody) {
        // Exceptions from reading or parsing are swallowed, so callers treat a null result as a
        // generic error.
        Gson gson = new Gson();
        RetornoWS retornoWS = null;
        try {
            retornoWS = gson.fromJson(responseBody.string(), RetornoWS.class);
        } catch (Exception e) {
        }
        return retornoWS;
    }

    /**
     * A null result falls back to the fixed "404 - Erro não encontrado." text.
     */
    private void mostrarErro(RetornoWS retornoWS) {
        if (retornoWS != null)
            new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog(retornoWS.getMensagemRetorno());
        else
            new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog("404 - Erro não encontrado.");
    }


    /**
     * Removes every "e", then splits on dots and parses each part; for example, "2.10.3e" becomes
     * [2, 10, 3]. A non-numeric part makes parseInt throw NumberFormatException.
     */
    private ArrayList<Integer> getVersaoArray(String versao) {
        if (versao.contains("e")) {
            versao = versao.replace("e", "");
        }

        ArrayList<Integer> numVerArray = new ArrayList<Integer>();
        String[] versaoArray = versao.split("[.]");

        for (int i = 0; i < versaoArray.length; i++) {
            numVerArray.add(Integer.parseInt(versaoArray[i]));
        }

        return numVerArray;
    }


    /**
     * Compares the store and installed versions by major, minor and patch. Both must have at least
     * three numeric parts, because index 2 is read. continuar runs only when the store is not
     * ahead in any of them; otherwise a store dialog is shown with isContinuar false, and this
     * method does nothing more. Example: store "2.1.0" against installed "2.0.5" has equal majors
     * and 1 > 0, so releaseAtual is true and the update message appears. Store "2.0.4" against
     * "2.0.5" makes all three false, so continuar runs.
     */
    private void validarVersao(String versaoPlayStore) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            ArrayList<Integer> playStoreVersao = getVersaoArray(versaoPlayStore);
            ArrayList<Integer> packageVersao = getVersaoArray(pInfo.versionName);

            boolean versao = playStoreVersao.get(0) > packageVersao.get(0);
            boolean releaseAtual = playStoreVersao.get(0).equals(packageVersao.get(0))
                    && playStoreVersao.get(1) > packageVersao.get(1);
            boolean correcaoAtual = playStoreVersao.get(0).equals(packageVersao.get(0))
                    && playStoreVersao.get(1).equals(packageVersao.get(1))
                    && playStoreVersao.get(2) > packageVersao.get(2);

            if (!versao) {
                if (!releaseAtual) {
                    if (!correcaoAtual) {
                        continuar();
                        return;
                    } else {
                        mostarDialogPlay("Uma nova correção do Vistoria Pro está disponível. Atualize para a nova versão na Play Store ou continue para o aplicativo.", false);
                    }
                } else {
                    mostarDialogPlay("Uma nova atualização do Vistoria Pro está disponível. Atualize para a nova versão na Play Store.", false);
                }
            } else {
                mostarDialogPlay("Uma nova versão do Vistoria Pro está disponível. Atualize para a nova versão na Play Store ou continue para o aplicativo.", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates the working folder; a failure there only shows a toast. When the installed-apps send
     * is due, it posts the package list and runs AtualizarTask, which moves to login on
     * completion. Otherwise it goes to login at once. The package post is asynchronous and is not
     * awaited before login.
     */
    public void continuar() {
        try {
            ArquivoUtil.criarPasta();
        } catch (Exception e) {
            showMsg(e.getMessage());
        }
        try {
            if (enviarAplicativosInstalados()) {
                enviarPacotesSmartphone();
                showWhatsLoading("Atualizando informações...");
                new AtualizarTask(new IAsyncTaskCompleted() {
                    @Override
                    public void onProgress(int progress) {
                        try {
                            showWhatsLoading("Atualizando informações... " + progress + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskCompleted(Object result) {
                        goLogin();
                    }
                }, getApplicationContext()).execute();
            } else {
                goLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish removes the splash screen from the back stack, so pressing Back on the login screen
     * does not return here.
     */
    private void goLogin() {
        Intent it = new Intent(this, ActivityLogin.class);
        startActivity(it);
        finish();
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The overridden run does nothing, so this method adds no follow-up step after the dialog.
     */
    private void mostarDialogPlay(String msg, boolean isContinuar) {
        DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {
            @Override
            public void run() {

            }
        };
        dialogHelper.showPlayStoreDialog(msg, isContinuar);
    }

    /*
    Identificador do dispositivo gerado a partir do ANDROID_ID (UUID sem hífens).
     */
    private String getImeiAndroidq() {
        String identifier = null;
        identifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            identifier = UUID.nameUUIDFromBytes(identifier.getBytes("utf8")).toString();
            identifier = identifier.replace("-", "");
            return identifier;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Picks the key source by SDK level: the hashed ANDROID_ID from 29 up, getImei for 26 to 28,
     * and getDeviceId for 22 to 25. Only below 29 is a short key padded, and only with a single
     * "0": 14 characters become 15, but 13 become 14. Any exception, such as a SecurityException
     * from a missing phone-state grant, is replaced by one resource message.
     */
    private void getDeviceHardware() throws Exception {
        try {
            dispositivoModel = new DispositivoModel();

            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            if (versao >= 29) {
                dispositivoModel.setChaveAcesso(getImeiAndroidq());
            } else {
                if (versao >= 26 && versao <= 28) {
                    dispositivoModel.setChaveAcesso(telephonyManager.getImei());
                } else if (versao >= 22 && versao <= 25) {
                    dispositivoModel.setChaveAcesso(telephonyManager.getDeviceId());
                }

                if (dispositivoModel.getChaveAcesso().length() < 15) {
                    dispositivoModel.setChaveAcesso(dispositivoModel.getChaveAcesso() + "0");
                }
            }

            dispositivoModel.setNome("Smartphone");
            dispositivoModel.setModelo(Build.MANUFACTURER + " " + Build.MODEL);
            // Produces text such as "Android 11 API: 30".
            dispositivoModel.setSistemaOperacional("Android " + Build.VERSION.RELEASE + " API: " + Build.VERSION.SDK_INT);
            dispositivoModel.setProcessador(Build.CPU_ABI);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versaoEstatica = pInfo.versionName;
            dispositivoModel.setVersaoMobile(versaoEstatica);
            dispositivoModel.setVersionSdk(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            throw new Exception(getString(R.string.msg_erro_recuperar_dados_dispositivo));
        }
    }

    /*    response.body().data = dispositivoModel    */
    private void setAtivacaoDispositivo(RetornoWS response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PermiteInspecaoMovel", dispositivoModel.isPermiteInspecaoMovel());
        editor.putString("diretorioCompartilhado", dispositivoModel.getDiretorioCompartilhado());
        // The whole list is stored in Arrays.toString form, such as "[a, b]", and its first entry
        // becomes the active panoramic camera.
        if (dispositivoModel.getCameraPanoramica().length > 0) {
            editor.putString("CamerasPanoramicas", Arrays.toString(dispositivoModel.getCameraPanoramica()));
            editor.putString("IPCameraPanoramica", dispositivoModel.getCameraPanoramica()[0]);
        }
        editor.putString("dominioRede", dispositivoModel.getDominioRede());
        editor.putString("dominioRede", dispositivoModel.getDominioRede());
        editor.putString("usuarioPC", dispositivoModel.getUsuarioRede());
        editor.putString("senhaUsuario", dispositivoModel.getSenhaRede());

        // A missing value reads as 3, and a stored 3 is replaced by 1. The first run therefore
        // stores 1, while any other stored value is kept.
        int formaStream = sharedPreferences.getInt("formaStream", 3);
        if (formaStream == 3) {
            formaStream = formaStream == 3 ? 1 : formaStream;
            editor.putInt("formaStream", formaStream);
        }
        editor.putInt("empresaSelecionada", dispositivoModel.getCodigoEmpresa());
        if (dispositivoModel.getCodKitCamera() != null) {
            editor.putInt("codKitCamera", dispositivoModel.getCodKitCamera());
        }

        // An active device saves its code and proceeds to navigateToApp. An inactive one resets
        // the code to 0 and stops at a dialog with the server's message.
        if (dispositivoModel.isAtivo()) {
            editor.putBoolean("DispositivoAtivo", true);
            editor.putInt("CodigoDispositivo", dispositivoModel.getCodigo());
            editor.commit();
            navigateToApp();
        } else {
            //limpar variaveis de dispositivo ativo.
            editor.putBoolean("DispositivoAtivo", false);
            editor.putInt("CodigoDispositivo", 0);
            editor.commit();
            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
            dialogHelper.showInactiveDeviceDialog("Ativacao do Dispositivo: " + response.getMensagemRetorno());
        }
    }

    /**
     * Also reached directly on the offline path. When isValidar is set, the store version is
     * fetched asynchronously and validarVersao decides; otherwise continuar runs straight away.
     */
    private void navigateToApp() {
        if (isValidar) {
            GooglePlayAppVersion googlePlayAppVersion = new GooglePlayAppVersion(getPackageName(),
                    versaoPlayStore -> validarVersao(versaoPlayStore));
            googlePlayAppVersion.execute();
        } else {
            continuar();
        }
    }

    private BlacklistHelper blacklistHelper;

    /**
     * Any result returned to this activity restarts the chain at enviaAplicativosInstalados, which
     * rebuilds blacklistHelper and runs the checks again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        enviaAplicativosInstalados();
    }

    /**
     * Clears the blacklist through the helper, then posts the installed packages with the key
     * saved as "IMEI" during registration. That key is null if registration never stored one, as
     * on the offline path. blacklistPost handles the answer.
     */
    private void enviarPacotesSmartphone() {

        //blacklist
        blacklistHelper.removerBlackList();

        DispositivoPacotesModel dispositivoPacotesModel = new DispositivoPacotesModel();
        dispositivoPacotesModel.setChaveAcesso(sharedPreferences.getString("IMEI", null));
        dispositivoPacotesModel.setPacotes(blacklistHelper.getPacotesInstalados());
        dispositivoPacotesModel.setPrimeiroEnvio(false);

        Retrofit retrofit = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""));
        BlacklistApi blacklistApi = retrofit.create(BlacklistApi.class);
        Call<RetornoWS> call = blacklistApi.Post(dispositivoPacotesModel);
        call.enqueue(blacklistPost);
    }

    /**
     * On a 200 answer, the returned entries are persisted through blacklistHelper. Any other
     * answer or a failure is ignored, so the earlier removal stays in effect.
     */
    Callback<RetornoWS> blacklistPost = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS retornoWS = response.body();
            if (retornoWS != null) {
                if (retornoWS.getCodRetorno() == HttpURLConnection.HTTP_OK) {

                    List<BlackList> blackListEntities = BlackList.deserializeBlackList(retornoWS.getData().toString());

                    blacklistHelper.persistsBlacklist(blackListEntities);


                    return;
                }
            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {

        }
    };


    /**
     * Exceptions, such as an unbound txtLoading, are only printed, so status updates never
     * interrupt the startup chain.
     */
    private void showWhatsLoading(String msg) {
        /*colocar texto no txtLoading*/
        try {
            txtLoading.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Epoch milliseconds, compared with the stored next-send time.
     */
    public long getDateNow() {
        return java.util.Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Calendar rolls over months and years, and negative counts go backwards; for example, 7 gives
     * the same time one week later.
     */
    public long getNextDate(int quantidadeDiasVencimento) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, quantidadeDiasVencimento);
        return calendar.getTimeInMillis();
    }

    /**
     * Only after the Play Services dialog has been shown does resuming re-run verifyBaseURLAlive.
     * The first resume after onCreate does nothing here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!enviarAlertaGoogleService)
            verifyBaseURLAlive();
    }
}
