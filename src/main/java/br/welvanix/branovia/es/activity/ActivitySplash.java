/*
 * Runs the startup sequence before login. Once permissions are granted, it pings the server with
 * IsAlive and checks Google Play Services. It then fills default preferences, registers the device
 * and fetches its activation record; for an active device it runs an optional update task and
 * opens the login screen. Each network step is an asynchronous Retrofit call whose callback starts
 * the next, so the callbacks set the order. The steps share state through fields (findURLAlive,
 * dispositivoModel, hostname, the Play flags) and through the injected SharedPreferences, chiefly
 * the "baseURL" key that each request reads. Network and registration failures end the chain at an
 * inactive-device dialog.
 */
package br.welvanix.branovia.es.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.DispositivosApi;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.LoginApi;
import br.welvanix.branovia.es.enumerators.FormaEnvioDadosVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoServicoOCREnum;
import br.welvanix.branovia.es.enumerators.TipoServicoReconhecimentoFacialEnum;
import br.welvanix.branovia.es.model.ServiceModel.DispositivoModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.tasks.AtualizarTask;
import br.welvanix.branovia.es.util.ArquivoUtil;
import br.welvanix.branovia.es.util.CheckOptions;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EndpointUtil;
import br.welvanix.branovia.es.util.ExceptionHelper;
import br.welvanix.branovia.es.util.NetworkHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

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

@SuppressLint("HardwareIds")
public class ActivitySplash extends Activity {
    public static final int SERVICE_SUCESS = 0;
    public static final int SERVICE_MISSING = 1;
    boolean isValidar;
    int versao;
    String hostname;
    private ArrayList<String> hosts = new ArrayList<>();
    private int indexHosts;
    private DispositivoModel dispositivoModel;
    /**
     * Set by the IsAlive callback in tryConnect and read by verifyBaseURLAlive. It decides between
     * pinging the stored URL again and starting device registration.
     */
    private boolean findURLAlive = false;
    /**
     * Cleared once the Play Services error dialog has been shown, so that dialog appears at most
     * once per activity instance.
     */
    private boolean enviarAlertaGoogleService = true;
    /**
     * While true, verifyBaseURLAlive checks Play Services; once false, the check is skipped and
     * the flow goes straight to the server branch.
     */
    private boolean isUserResolvableError = true;
    /**
     * Read from preferences in onCreate and passed to every DialogHelper, so dialogs follow the
     * dark setting.
     */
    private boolean isDarkAtivado = false;

    /**
     * Filled by ActivitySplash_MembersInjector when onCreate calls inject; every later step reads
     * or writes it.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @BindView(R.id.txtLoading)
    public TextView txtLoading;

    @BindView(R.id.relative)
    public RelativeLayout relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splashscreen);
        // Injection must come first, because the dark-mode check on the next lines already reads
        // sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        this.isDarkAtivado = DarkUtil.isAtivado(this.sharedPreferences);
        // Runs before ButterKnife.bind, which is why darkMode looks views up with findViewById
        // instead of using the bound fields.
        darkMode();

        ButterKnife.bind(this);

        isValidar = CheckOptions.isActive();
        versao = android.os.Build.VERSION.SDK_INT;

        ContentResolver cr = getContentResolver();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("atualizou", true);
        // Seeds baseURL with the default endpoint. tryConnect later overwrites it with the tested
        // host after a successful ping, or with null after a failed one.
        editor.putString("baseURL", EndpointUtil.getEndpoint(this));
        editor.apply();
        // The rest of startup begins only from the permission listener, once the user grants the
        // permissions.
        checkPermissions();
    }

    private void checkPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                tryConnect(null,false);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(ActivitySplash.this, "Permissão negada para:\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // FOREGROUND_SERVICE exists from API 28 (P), so only this branch asks for it; the two
        // lists are otherwise the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.FOREGROUND_SERVICE)
                    .check();
        } else {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).check();
        }
    }

    /**
     * Applies the dark colors to the background and the loading text when the preference is on;
     * otherwise the layout's own colors stay.
     */
    private void darkMode() {
        if (this.isDarkAtivado) {
            RelativeLayout rel = findViewById(R.id.relative);
            rel.setBackgroundColor(getResources().getColor(R.color.greyDark));
            TextView textView = findViewById(R.id.txtLoading);
            textView.setTextColor(getResources().getColor(R.color.greyLight));
        }
    }

    @SuppressLint("Assert")
    private void enviaAplicativosInstalados(){
            verifyBaseURLAlive();
    }

    /**
     * Decides the next startup step. If Play Services is unavailable with a user-resolvable error,
     * the Google dialog is shown once and the method returns. Otherwise the Play check is turned
     * off and the method calls itself, so the next pass takes the server branch. In that branch,
     * offline goes straight to continuar, online with an unconfirmed URL pings it again, and a
     * confirmed URL leads to defaults and registration.
     */
    private void verifyBaseURLAlive() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (code != ConnectionResult.SUCCESS && isUserResolvableError) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(code)) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 0);

                if(dialog != null && enviarAlertaGoogleService) {
                    showWhatsLoading("Atualizando referências do Google Play Services");

                    enviarAlertaGoogleService = false;

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            enviaAplicativosInstalados();
                        }
                    });
                    // The flow resumes in onActivityResult when the dialog's activity returns
                    // (request code 0), or in the cancel listener when the dialog is dismissed.
                    dialog.show();
                } else {
                    // The Play dialog was already shown once: turn the Play check off, so the
                    // next pass goes to the connection branch instead of recursing forever.
                    isUserResolvableError = false;
                    verifyBaseURLAlive();
                }
            } else {
                // A non-resolvable error is not reported to the user; turning the flag off makes
                // the recursive call proceed to the server check.
                isUserResolvableError = false; // Set this to false
                verifyBaseURLAlive(); // check again
            }
        } else {
            showWhatsLoading("");

            if (sharedPreferences.getString("baseURL", null) != null) {
                try {
                    NetworkHelper networkHelper =  new NetworkHelper(ActivitySplash.this);
                    if (!networkHelper.isNetworkOnline()) {
                        navigateToApp();
                    }
                    else if(networkHelper.isNetworkOnline() && !findURLAlive) {
                       // Example: with a stored URL but findURLAlive false, the URL is pinged once
                       // more with fromShared true. That callback re-enters here with baseURL
                       // either confirmed or null, so the next pass registers the device or shows
                       // the no-server dialog, and no loop forms.
                       tryConnect(sharedPreferences.getString("baseURL", null), true);
                    }
                    else {
                        // Both calls can throw; their messages reach the catch below and are shown
                        // with a "BaseURL" prefix.
                        setDefaultConfigurations();
                       verificaChaveAcessoUGC();
                    }
                }catch (Exception exception) {
                    new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog("BaseURL" + exception.getMessage());
                }
            } else {
                new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog( getString(R.string.msg_nenhum_servidor_disponivel));
            }
        }
    }

    private boolean enviarAplicativosInstalados(){
        // True when the stored next-send time is earlier than now. When the key is absent it
        // defaults to 0, so the check passes; nothing in this class writes the key.
        return sharedPreferences.getLong("DataProximoEnvioAplicativosInstalados", 0) < getDateNow();
    }

    /**
     * The OCR setting is rewritten on every start. The block guarded by "configurouDefault" runs
     * only until it has been committed once, because the flag is set in the same commit. Any
     * exception is rethrown with a "Shared " prefix for verifyBaseURLAlive to display.
     */
    private void setDefaultConfigurations() throws Exception {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            //OCR_PLACA
            editor.putString("executaServicoOCRPlaca", TipoServicoOCREnum.COMPLETA.toString());

            //CONFIGURAÇÕES PADRÃO
            if(!sharedPreferences.getBoolean("configurouDefault", false)){
                editor.putString("urlBoroscopio", "192.168.1.1:8080/?action=stream");
                editor.putString("diretorioCompartilhado", null);
                editor.putString("dominioRede", null);


                editor.putString("usuarioPC", null);
                editor.putString("senhaUsuario", null);

                editor.putString("IPCameraPanoramica", null);

                String [] defaultResolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
                // Elements 0 and 1 are joined with an 'x', so an array {"1280", "720"} is stored
                // as "1280x720".
                editor.putString("resolucaoCamera", defaultResolution[0] + "x" + defaultResolution[1]);
                editor.putString("resolucaoBoroscopio", "640x480");

                //ENVIO DE VISTORIA
                editor.putString("modoEnvioVistoria", FormaEnvioDadosVistoriaEnum.INTERNET.toString());
                editor.putString("modoEnvioVistoriaFixa", FormaEnvioDadosVistoriaEnum.INTERNET.toString());

                //LEITOR BIOMETRICO
                editor.putString("obrigatorioLeitorBiometrico", getString(R.string.txtNao));

                //RECONHECIMENTO FACIAL
                editor.putString("executaServicoReconhecimentoFacial", TipoServicoReconhecimentoFacialEnum.COMPLETA.toString());

                //CONFIGURACOES CAMERA
                editor.putBoolean("configurouDefault", true);
                editor.putInt("cameraDefault", 1);


            }
            // commit writes synchronously, so the defaults are in place before
            // verificaChaveAcessoUGC runs.
            editor.commit();

        }catch (Exception e) {
            throw new Exception("Shared " + e.getMessage());
        }
    }

    /**
     * Pings hostPath, or the default endpoint when hostPath is null, with LoginApi.IsAlive. The
     * host is kept in the hostname field because the callback stores that field as baseURL. Any
     * response, even a non-200 one, re-enters the chain; only a transport failure stops it, with
     * the no-server dialog.
     */
    private void tryConnect(String hostPath, boolean fromShared) {
        hostname = hostPath == null ? EndpointUtil.getEndpoint(this)  : hostPath;
        Retrofit headerRetrofit = new HeaderRetrofit().headerRetrofit(hostname);
        LoginApi loginApi = headerRetrofit.create(LoginApi.class);
        Call<RetornoWS> call = loginApi.IsAlive();
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                RetornoWS retorno = response.body();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only a body with code 200 confirms the host. An empty body or any other code
                // clears baseURL, which makes the next verifyBaseURLAlive pass show the no-server
                // dialog.
                if (retorno != null && retorno.getCodRetorno() == 200) {
                    editor.putString("baseURL", hostname);
                    findURLAlive = true;
                }
                else {
                    findURLAlive = false;
                    editor.putString("baseURL", null);
                }

                // Committed synchronously because the next step reads baseURL straight back from
                // preferences.
                editor.commit();

               if(!fromShared)
                   enviaAplicativosInstalados();
               else
                verifyBaseURLAlive();
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                Log.d("loginApi.IsAlive()", ExceptionHelper.StackTraceToString(t));
                new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog( getString(R.string.msg_nenhum_servidor_disponivel));
            }
        });
    }

    /**
     * Collects the device data into dispositivoModel, then, when online, posts it to
     * CadastrarDispositivo on the confirmed baseURL; cadastrarDispositivoCallback handles the
     * response. Any exception, including one from getDeviceHardware, is replaced by the generic
     * access-key error message.
     */
    private void verificaChaveAcessoUGC() throws Exception {
        try {
            getDeviceHardware();
                NetworkHelper networkHelper = new NetworkHelper(this);
                if(networkHelper.isNetworkOnline()){
                    Retrofit headerRetrofit = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""));
                    DispositivosApi dispositivosApi = headerRetrofit.create(DispositivosApi.class);
                    Call<RetornoWS> call = dispositivosApi.CadastrarDispositivo(dispositivoModel);
                    call.enqueue(cadastrarDispositivoCallback);
                } else {
                    new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog( getString(R.string.msg_conexao_necessaria));
                }

        }catch (Exception exception) {
                throw new Exception( getString(R.string.msg_erro_chave_acesso_dispositivo));
        }
    }

    /**
     * Needs dispositivoModel from getDeviceHardware: the key, app version and SDK level identify
     * the device to the Get call, and getDispositivoCallback handles the result.
     */
    void consultarDispositivo() {
        Retrofit headerRetrofit = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""));
        DispositivosApi dispositivosApi = headerRetrofit.create(DispositivosApi.class);
        Call<RetornoWS> call = dispositivosApi.Get(dispositivoModel.getChaveAcesso(), dispositivoModel.getVersaoMobile(), dispositivoModel.getVersionSdk());
        call.enqueue(getDispositivoCallback);
    }

    /**
     * On code 200, the locally built model is replaced by the one deserialized from the response
     * data, so setAtivacaoDispositivo reads the server's settings. Any other result marks the
     * device inactive in preferences and shows a dialog with the model, the last six characters of
     * the key and the app version; for example, key "123456789012340" is shown as "...012340".
     */
    private Callback<RetornoWS> getDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS retorno = response.body();
            if (retorno != null && retorno.getCodRetorno() == 200) {
                showWhatsLoading("");
                dispositivoModel = DispositivoModel.deserializeEmpresaDispositivo(retorno.getData().toString());
                setAtivacaoDispositivo(retorno);
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean("DispositivoAtivo", false);
                editor.commit();

                new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_erro_consulta_ativacao)
                        + "\nModelo: "+dispositivoModel.getModelo()+""
                        + "\nChave Ativação: ..."+dispositivoModel.getChaveAcesso().substring(dispositivoModel.getChaveAcesso().length() - 6)+""
                        + "\nVersão App: "+dispositivoModel.getVersaoMobile()+""
                );
            }
        }
        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            t.printStackTrace();
            new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_erro_consulta_ativacao));
        }
    };

    /**
     * Decides whether registration can go on. An unsuccessful response with an error body is
     * parsed through getErrorBody. Outside a 404, a message containing "OK" counts as already
     * registered and the exact "not activated" message as registered but inactive. Either of
     * these, or code 200, saves the key and version and moves on to consultarDispositivo. Example:
     * an HTTP 400 whose body says the key is not activated sets dispostivoNaoAtivado, skips the
     * first error branch and continues.
     */
    private Callback<RetornoWS> cadastrarDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

            boolean requestBodyError = false;
            RetornoWS retorno;
            boolean dispositivoJaAtivado = false;
            boolean dispostivoNaoAtivado = false;

            if (response.errorBody() != null && !response.isSuccessful()) {
                requestBodyError = true;
            }

            if (requestBodyError) {
                retorno = getErrorBody(response.errorBody());
            } else {
                retorno = response.body();
            }

            if (response.code() != 404 && retorno != null) dispositivoJaAtivado = retorno.getMensagemRetorno().contains("OK");
            if (response.code() != 404 && retorno != null) dispostivoNaoAtivado = retorno.getMensagemRetorno().equals("Chave de acesso não está ativada!");

            if(requestBodyError == true && dispostivoNaoAtivado == false && dispositivoJaAtivado == false) {
                mostrarErro(retorno);
            }
            else if((retorno != null && retorno.getCodRetorno() == 200) || dispositivoJaAtivado || dispostivoNaoAtivado) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved under "IMEI" whatever its source; on API 29 and up that source is the
                // hashed ANDROID_ID.
                editor.putString("IMEI", dispositivoModel.getChaveAcesso());
                editor.putString("VERSAO_MOBILE", dispositivoModel.getVersaoMobile());
                editor.commit();
                consultarDispositivo();
            }
            else
                mostrarErro(retorno);
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            t.printStackTrace();
            new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(getString(R.string.msg_erro_chave_acesso_dispositivo));
        }
    };

    /**
     * Any failure while reading or parsing the error body gives null instead of an exception.
     */
    RetornoWS getErrorBody(ResponseBody errorBody) {
        try {
            return new Gson().fromJson(errorBody.string(), RetornoWS.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null result, for example from getErrorBody failing, shows the fixed 404 text instead of a
     * server message.
     */
    private void mostrarErro(RetornoWS retorno) {
        if (retorno != null) {
            new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog(retorno.getMensagemRetorno());
        } else {
            new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog("404 - Erro não encontrado.");
        }
    }

    /**
     * Final step before login. A failure to create the app folder only shows a toast, and the flow
     * continues. If the next-send time has passed, AtualizarTask runs and shows its progress as a
     * percentage, for example "Atualizando informações... 40%", then opens login when done;
     * otherwise login opens at once.
     */
    public void continuar() {
        try {
            ApplicationContext app = (ApplicationContext) getApplicationContext();
            ArquivoUtil.criarPasta(app);
        } catch (Exception e) {
            showMsg(e.getMessage());
        }
        try {
            if(enviarAplicativosInstalados()) {
                showWhatsLoading("Atualizando informações...");
                AtualizarTask atualizarTask = new AtualizarTask(new IAsyncTaskCompleted() {
                    @Override
                    public void onProgress(int value) {
                        try {
                            showWhatsLoading("Atualizando informações... " +value+"%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskCompleted(Object result) {
                        goLogin();
                    }
                }, getApplicationContext());

                atualizarTask.execute();
            }else
                goLogin();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goLogin() {
        Intent i = new Intent(ActivitySplash.this, ActivityLogin.class);
        startActivity(i);
        // finish removes the splash screen, so Back from login does not return here.
        finish();
    }

    private void showMsg(String msg) { /* MOSTRA MSG NA TELA*/
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); }


    @SuppressLint({"NewApi", "MissingPermission"})
    private void mostarDialogPlay(final String mnsg, final boolean obrigatorio) {
        new DialogHelper(this, isDarkAtivado) {
            @Override
            public void run() {
            }
        }.showPlayStoreDialog(mnsg, obrigatorio);

    }

    /**
     * Derives a key from ANDROID_ID on API 29 and up. UUID.nameUUIDFromBytes gives a name-based
     * UUID of 36 characters, and removing the four dashes leaves 32 hex characters, so the same ID
     * always maps to the same key. Any exception gives null.
     */
    @SuppressLint("MissingPermission")
    private String getImeiAndroidq() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String imei = "";
        try {
            imei = UUID.nameUUIDFromBytes(android_id.getBytes("utf8")).toString().replace("-", "");
        } catch (Exception e) {
            imei = null;
        }
        return imei;
    }

    /**
     * Fills a new dispositivoModel and relies on versao already holding SDK_INT from onCreate.
     * Below API 29 it reads the telephony ID (getImei on API 26 to 28, getDeviceId on 22 to 25).
     * Any failure is rethrown with the device-data error message.
     */
    private void getDeviceHardware() throws Exception {
        try {
            this.dispositivoModel = new DispositivoModel();
            TelephonyManager teleman = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

            if (versao >= Build.VERSION_CODES.Q) {
                this.dispositivoModel.setChaveAcesso(getImeiAndroidq());
            } else {
                if(versao >= Build.VERSION_CODES.O && versao <= Build.VERSION_CODES.P) {
                    this.dispositivoModel.setChaveAcesso(teleman.getImei());
                } else if (versao >= Build.VERSION_CODES.LOLLIPOP_MR1 && versao <= Build.VERSION_CODES.N_MR1) {
                    this.dispositivoModel.setChaveAcesso(teleman.getDeviceId());
                }

                // A single '0' is appended, so a 14-character ID becomes 15 while shorter IDs stay
                // short. The hashed key from the API 29 branch is never padded.
                if (this.dispositivoModel.getChaveAcesso().length() < 15) {
                    this.dispositivoModel.setChaveAcesso((this.dispositivoModel.getChaveAcesso() + "0"));
                }
            }

            this.dispositivoModel.setNome("Smartphone");
            this.dispositivoModel.setModelo(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            this.dispositivoModel.setSistemaOperacional("Android " + android.os.Build.VERSION.RELEASE + " API: " + android.os.Build.VERSION.SDK_INT);
            this.dispositivoModel.setProcessador(android.os.Build.CPU_ABI);
            PackageManager manager = this.getPackageManager();
            // getPackageInfo on the app's own package gives versionName, which the server receives
            // as the mobile version.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            this.dispositivoModel.setVersaoMobile(version);
            this.dispositivoModel.setVersionSdk(android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
            throw new Exception( getString(R.string.msg_erro_recuperar_dados_dispositivo));
        }
    }

    /**
     * Copies the server's settings from dispositivoModel into preferences. It then either opens
     * the app for an active device, or records the device as inactive and shows the server's
     * message.
     */
    private void setAtivacaoDispositivo(RetornoWS retorno) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PermiteInspecaoMovel", dispositivoModel.isPermiteInspecaoMovel());
        editor.putString("diretorioCompartilhado", dispositivoModel.getDiretorioCompartilhado());
        // Only a non-empty camera list is written: the whole array as Arrays.toString text, such
        // as "[a, b]", and its first entry as the current camera. An empty list keeps the old
        // values.
        if(dispositivoModel.getCameraPanoramica().length > 0) {
            editor.putString("CamerasPanoramicas", Arrays.toString(dispositivoModel.getCameraPanoramica()));
            editor.putString("IPCameraPanoramica", dispositivoModel.getCameraPanoramica()[0]);   /* Colocar a primeira URL de IP da camera em sharedPreferences*/
        }

        editor.putString("dominioRede", dispositivoModel.getDominioRede());
        editor.putString("dominioRede", dispositivoModel.getDominioRede());
        editor.putString("usuarioPC", dispositivoModel.getUsuarioRede());
        editor.putString("senhaUsuario", dispositivoModel.getSenhaRede());

        // 3 is both the default for an absent key and the value that gets replaced: a stored 3, or
        // no value, becomes 1, while a stored 2 is left unchanged.
        int formaStream = sharedPreferences.getInt("formaStream", 3);
        if(formaStream == 3)
            editor.putInt("formaStream", formaStream == 3 ? 1 : formaStream);

        editor.putInt("empresaSelecionada", dispositivoModel.getCodigoEmpresa());

        // Written only when the server sends a kit; otherwise the previous value stays.
        if (dispositivoModel.getCodKitCamera() != null)
            editor.putInt("codKitCamera", dispositivoModel.getCodKitCamera());

        // commit runs before navigation, so the activation state is saved synchronously before
        // continuar starts.
        if (dispositivoModel.isAtivo()) {
            editor.putBoolean("DispositivoAtivo", true);
            editor.putInt("CodigoDispositivo", dispositivoModel.getCodigo());
            editor.commit();
            navigateToApp();
        } else {
            editor.putBoolean("DispositivoAtivo", false);
            editor.putInt("CodigoDispositivo", 0);
            editor.commit();
            new DialogHelper(ActivitySplash.this, isDarkAtivado).showInactiveDeviceDialog("Ativacao do Dispositivo: " + retorno.getMensagemRetorno());
        }
    }


    /**
     * Single entry to continuar, used by both the offline branch and an active device.
     */
    private void navigateToApp() {
        continuar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        enviaAplicativosInstalados();
    }

    /**
     * A failing setText is only printed, so status updates do not interrupt the startup chain.
     */
    private void showWhatsLoading(String txt) {
        try {
            txtLoading.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getDateNow(){
        Calendar date = Calendar.getInstance();
        // Setting the calendar to its own time leaves it unchanged, so this returns the current
        // time in epoch milliseconds.
        date.setTimeInMillis(date.getTimeInMillis());
        return date.getTimeInMillis();
    }

    public long getNextDate(int incrementDays){
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(date.getTimeInMillis());
        // Adds calendar days to now: 7 gives the same clock time seven days later, and a negative
        // count goes back.
        date.add(Calendar.DAY_OF_MONTH, incrementDays);
        return date.getTimeInMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
