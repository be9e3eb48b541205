/*
 * Shows the login screen and signs a user in, either online or, without a network, against a
 * locally stored weekly session. onCreate injects preferences, binds views, prefills the login
 * field from saved preferences and starts a device lookup. That lookup's callback stores device
 * settings in SharedPreferences and closes the screen when the device is inactive. The login and
 * password-reset buttons validate input, build requests through HeaderRetrofit with the saved
 * baseURL, and pass the asynchronous replies to callback fields. Those callbacks dismiss the
 * progress dialogs and then either open ActivityMenu or show a dialog. sharedPreferences and the
 * two progress dialogs are shared by every path, so onCreate must run before any of them.
 */
package br.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.DispositivosApi;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.LoginApi;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.model.ServiceModel.DispositivoModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.Usuario;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.welvanix.branovia.es.util.EncryptionUtil;
import br.welvanix.branovia.es.util.ExceptionHelper;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;
import br.welvanix.branovia.es.util.NetworkHelper;
import br.welvanix.branovia.es.util.SessionHelper;
import br.welvanix.branovia.es.util.SnackBarHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends AppCompatActivity {

    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreate and stay null
     * until that call.
     */
    @BindView(R.id.txtUsuario)
    public TextInputEditText txtUsuario;
    @BindView(R.id.txtSenha)
    public TextInputEditText txtSenha;
    @BindView(R.id.btnEsqueciSenha)
    public TextView btnEsqueciSenha;
    @BindView(R.id.btnLogin)
    public Button btnLogin;
    @BindView(R.id.txtEmpresaAtiva)
    public TextView txtEmpresaAtiva;
    @BindView(R.id.txtVersaoLogin)
    public TextView txtVersaoLogin;
    @BindView(R.id.linearLayoutAppsNaoPermitidos)
    public LinearLayout linearLayoutAppsNaoPermitidos;
    @BindView(R.id.listViewAppsNaoPermitidos)
    public ListView listViewAppsNaoPermitidos;
    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.textView16)
    public TextView textView16;
    @BindView(R.id.txtInputUsuario)
    TextInputLayout txtInputUsuario;
    @BindView(R.id.txtInputSenha)
    TextInputLayout txtInputSenha;

    @BindView(R.id.logoImagem)
    ImageView logoImagem;

    static {
        // Lets vector drawables be inflated from resources on older API levels; it sits in a
        // static block so it applies before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Filled by the component injection in onCreate; the network paths read baseURL, IMEI and
     * other keys from it, so nothing may use it before that call.
     */
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Built once in onCreate and reused: show() is called before a request, and the matching
     * callback dismisses it.
     */
    private ProgressDialog progessLogin;
    private ProgressDialog progessReset;

    private Context context;
    /**
     * Replaced on each valid login attempt; loginCallback clears its password when the server
     * replies with an error body.
     */
    private Usuario usuario = null;
    /**
     * Read from the sessionActive intent extra; it stays false when the extra is absent.
     */
    private boolean sessionActive;
    /**
     * Parsed from a string resource with Boolean.parseBoolean, so any value other than "true"
     * (case ignored) gives false.
     */
    private boolean isAutoLogin;
    private boolean isDarkAtivado;
    /**
     * Handles the forgot-password reply. An error body takes priority and its text goes to
     * ExceptionHelper; otherwise the body's return message is shown as a success dialog. Any
     * exception while reading, such as a null body, falls back to the generic service error
     * dialog.
     */
    Callback<RetornoWS> resetPasswordCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            progessReset.dismiss();
            try {
                String erroBody = response.errorBody() != null ? response.errorBody().string() : null;
                if (erroBody != null) {
                    ExceptionHelper.showErrorMessage(erroBody, ActivityLogin.this, false);
                } else {
                    RetornoWS retorno = response.body();
                    DialogHelper dialogHelper = new DialogHelper(ActivityLogin.this,isDarkAtivado);
                    dialogHelper.showSucessMessageDialog(retorno.getMensagemRetorno());
                }
            } catch (Exception e) {
                Log.d("resetPasswordCallback", ExceptionHelper.StackTraceToString(e));
                DialogHelper dialogHelper = new DialogHelper(ActivityLogin.this,isDarkAtivado);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_servico));
            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            // On a transport failure only the progress dialog is closed; no message is shown.
            progessReset.dismiss();
        }
    };
    /**
     * Applies device settings only when a body arrives with return code 200. Any other reply, and
     * any failure, leaves the stored preferences unchanged; exceptions from parsing are printed
     * and swallowed.
     */
    private Callback<RetornoWS> getDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS retornoWS = response.body();
            try {
                if(retornoWS != null) {
                    if (retornoWS.getCodRetorno() == 200)
                        setAtivacaoDispositivo(retornoWS);
                }
            }
            catch(Exception ex)
            { ex.printStackTrace(); }
        }
        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
        }
    };

    /**
     * Handles three outcomes. Code 200 opens the menu and stores the session data; another code
     * shows the server's message. With no body the generic service error is shown, and if an error
     * body exists the password kept in usuario is cleared first.
     */
    private Callback<RetornoWS> loginCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

            RetornoWS retorno = response.body();
            progessLogin.dismiss();

            // gotoMenu starts ActivityMenu and finishes this activity, but the callback keeps
            // running, so setLoginData still saves the returned session data.
            if (retorno != null && retorno.getCodRetorno() == 200) {
                gotoMenu();
                setLoginData(retorno);
            } else if (retorno != null && retorno.getCodRetorno() != 200) {
                DialogHelper dialogHelper = new DialogHelper(ActivityLogin.this,isDarkAtivado);
                dialogHelper.showErrorDialog(retorno.getMensagemRetorno());
            } else {
                if (response.errorBody() != null)
                    usuario.setSenha(null);
                DialogHelper dialogHelper = new DialogHelper(ActivityLogin.this,isDarkAtivado);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_servico));
            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {

            // A network failure closes the dialog, logs and shows the service error.
            progessLogin.dismiss();
            Log.d("LoginCallback", ExceptionHelper.StackTraceToString(t));
            new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_servico));
        }
    };

    /**
     * Calls attemptLogin from the password field's keyboard action when the action id equals
     * R.id.txtUsuario or IME_NULL, which a hardware Enter key sends. Returning true consumes the
     * event; any other id falls through to default handling.
     */
    private TextView.OnEditorActionListener onEditPassword = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            if (id == R.id.txtUsuario || id == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        }
    };
    private View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attemptLogin();
        }
    };
    private View.OnClickListener esqueciSenhaClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A blank login is rejected with a warning dialog before any request, because the
            // reset request is sent with the login text.
            if (txtUsuario.getText().toString().equals("") || txtUsuario.getText().toString().length() == 0) {
                DialogHelper dialogHelper = new DialogHelper(ActivityLogin.this,isDarkAtivado);
                dialogHelper.showAttencionMessageDialog(getString(R.string.msg_erro_reset_senha));
            } else
                resetarSenha();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before anything reads sharedPreferences, which the following lines
        // do.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.layout_login);

        ButterKnife.bind(this);

        this.context = this;
        isAutoLogin = Boolean.parseBoolean(getString(R.string.isAutoLogin));
        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        // Both dialogs need isDarkAtivado, so they are built only after it is read.
        progessLogin = new DialogHelper(this.context,isDarkAtivado).showProgressDialog("", context.getResources().getString(R.string.msg_efetuando_login));
        progessReset = new DialogHelper(this.context,isDarkAtivado).showProgressDialog("", context.getResources().getString(R.string.msg_enviando_reset));

        Intent intent = getIntent();

        // The extra is read only when extras exist and contain the key; otherwise sessionActive
        // keeps its default of false.
        if (intent.getExtras() != null)
            if (intent.getExtras().containsKey("sessionActive"))
                sessionActive = intent.getBooleanExtra("sessionActive", false);

        //Preenche os campos do layout login automaticamente isAutoLogin está como true (caso queria usar a preenchimento automatico para testes, para produção deixar com "false").
        if (isAutoLogin) {
            txtUsuario.setText("00000000000");
            txtSenha.setText("<senha>");
        }

        // A login saved under the "login" key overrides any prefilled one. Focus moves to the
        // password field only when the text actually changes.
        String loginSalvo = sharedPreferences.getString("login",null);
        if (loginSalvo != null)
            if(!txtUsuario.getText().toString().equals(loginSalvo)){
                txtUsuario.setText(loginSalvo);
                txtSenha.requestFocus();
            }


        // The version label shows the installed versionName; if the package is not found, the
        // stack trace is printed and the label is left as it was.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            txtVersaoLogin.setText("Ver. " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The active company name is shown only when EmpresaUsuarioHelper finds one.
        EmpresaUsuario empresaAtiva = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();

        if (empresaAtiva != null) {
            txtEmpresaAtiva.setText(empresaAtiva.getNomeEmpresa());
        }

        txtSenha.setOnEditorActionListener(onEditPassword);
        btnLogin.setOnClickListener(loginClick);
        btnEsqueciSenha.setOnClickListener(esqueciSenhaClick);

        // Starts the asynchronous device lookup; its callback may finish this activity if the
        // device is inactive.
        getInfo();
        darkMode();
    }



    private void darkMode(){


        // Recolors the views only when dark mode is on; otherwise the layout's own colors stay.
        if(isDarkAtivado) {

            findViewById(R.id.coordinatorLayout).setBackgroundColor (getResources().getColor(R.color.greyDark));
            logoImagem.setColorFilter(getResources().getColor(R.color.greyDark));

            btnLogin.setTextColor(getResources().getColor (R.color.greyDark));
            textView16.setTextColor(getResources().getColor (R.color.greyLight));
            btnEsqueciSenha.setTextColor(getResources().getColor (R.color.greyLight));
            txtVersaoLogin.setTextColor(getResources().getColor (R.color.greyLight));
            txtEmpresaAtiva.setTextColor(getResources().getColor (R.color.greyLight));
            txtUsuario.setTextColor(getResources().getColor (R.color.greyLight));
            txtUsuario.setBackgroundTintList(ContextCompat.getColorStateList(this,R.color.greyLight));
            txtUsuario.setHintTextColor(getResources().getColor(R.color.greyHint));
            txtInputUsuario.setDefaultHintTextColor(ContextCompat.getColorStateList(getApplicationContext(),R.color.greyHint));
            txtSenha.setTextColor(getResources().getColor (R.color.greyLight));
            txtSenha.setBackgroundTintList(ContextCompat.getColorStateList(this,R.color.greyLight));
            txtSenha.setHintTextColor(getResources().getColor(R.color.greyHint));
            txtInputSenha.setDefaultHintTextColor(ContextCompat.getColorStateList(getApplicationContext(),R.color.greyHint));
            linearLayoutAppsNaoPermitidos.setBackgroundColor(getResources().getColor(R.color.greyDarkLight));

        }
    }

    /**
     * Queries the device by stored IMEI and app version plus the Android SDK level, sending empty
     * strings for missing keys. The reply goes to getDispositivoCallback.
     */
    private void getInfo()
    {
        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""))
        .create(DispositivosApi.class)
        .Get(sharedPreferences.getString("IMEI", ""), sharedPreferences.getString("VERSAO_MOBILE", ""), Build.VERSION.SDK_INT).
        enqueue(getDispositivoCallback);
    }

    /**
     * Copies the device record from the response data into SharedPreferences. The camera list is
     * stored through Arrays.toString, so entries a and b become "[a, b]". The first entry becomes
     * IPCameraPanoramica only when none is stored yet. An inactive device is stored with code 0,
     * after which a dialog is shown and the activity finished.
     */
    private void setAtivacaoDispositivo(RetornoWS retorno)
    {
        DispositivoModel dispositivo = new DispositivoModel();
        SharedPreferences.Editor edtPreferences = sharedPreferences.edit();
        dispositivo = DispositivoModel.deserializeEmpresaDispositivo(retorno.getData().toString());

        edtPreferences.putBoolean("PermiteInspecaoMovel",dispositivo.isPermiteInspecaoMovel());
        edtPreferences.putString("diretorioCompartilhado", dispositivo.getDiretorioCompartilhado());
        if(dispositivo.getCameraPanoramica().length > 0) {
            edtPreferences.putString("CamerasPanoramicas", Arrays.toString(dispositivo.getCameraPanoramica()));
            if ("".equals(sharedPreferences.getString("IPCameraPanoramica", "")))
                edtPreferences.putString("IPCameraPanoramica", dispositivo.getCameraPanoramica()[0]);
        }
        edtPreferences.putString("dominioRede", dispositivo.getDominioRede());
        edtPreferences.putString("dominioRede", dispositivo.getDominioRede());
        edtPreferences.putString("usuarioPC", dispositivo.getUsuarioRede());
        edtPreferences.putString("senhaUsuario", dispositivo.getSenhaRede());
        edtPreferences.putInt("empresaSelecionada", dispositivo.getCodigoEmpresa());

        if(dispositivo.isAtivo()) {
            edtPreferences.putBoolean("DispositivoAtivo", true);
            edtPreferences.putInt("CodigoDispositivo", dispositivo.getCodigo());
            // commit writes synchronously, so the values are stored before this method continues.
            edtPreferences.commit();
        }
        else
        {
            edtPreferences.putBoolean("DispositivoAtivo", false);
            edtPreferences.putInt("CodigoDispositivo", 0);
            edtPreferences.commit();
            DialogHelper dialogInfo = new DialogHelper(this, isDarkAtivado);
            dialogInfo.showInactiveDeviceDialog("Ativacao do Dispositivo: " + retorno.getMensagemRetorno());
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Caps the login field at 11 characters. It is set on every resume, and setFilters
        // replaces any earlier filters.
        txtUsuario.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    /**
     * Back does not close the screen directly; DialogHelper asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        DialogHelper helper = new DialogHelper(this, isDarkAtivado);
        helper.showExitConfirmationDialog();
    }

    /**
     * Validates the form, then picks online or offline login based on NetworkHelper's connectivity
     * check.
     */
    private void attemptLogin() {

        String login = txtUsuario.getText().toString();
        String senha = txtSenha.getText().toString();

        // validacao login sem erros
        if (isValidFormLogin(login, senha)) {
            usuario = new Usuario(login, senha);

            NetworkHelper helper = new NetworkHelper(this);

            /* Faz login online caso java conectado a internet */
            if (helper.isNetworkOnline()) {

                progessLogin.show();
                String IMEI = sharedPreferences.getString("IMEI",null);
                // Joins login, password, selected company (-1 when none is stored) and IMEI with
                // the "#!##!##!##!#" separator, then encrypts the result. A missing IMEI is joined
                // as the text null. Only this cipher text is sent, as CypherLogin in a JSON body.
                String cipherLocation = EncryptionUtil.encrypt(usuario.getLogin() + "#!##!##!##!#" + usuario.getSenha() + "#!##!##!##!#" + sharedPreferences.getInt("empresaSelecionada",-1) + "#!##!##!##!#" + IMEI);
                usuario.setCypherLogin(cipherLocation);

                Usuario usuarioH = new Usuario();
                usuarioH.setCypherLogin(cipherLocation);

                try {
                    // A null or empty cipher aborts with an error dialog and cancels the progress
                    // dialog instead of sending the request.
                    if (usuarioH.getCypherLogin() != null && !usuarioH.getCypherLogin().isEmpty()) {
                        JsonObject jLogin = new JsonObject();
                        jLogin.addProperty("CypherLogin", cipherLocation);
                        LoginApi loginAPI = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(LoginApi.class);
                        loginAPI.Login(jLogin).enqueue(loginCallback);
                    } else {
                        DialogHelper dialogHelper = new DialogHelper(this,isDarkAtivado);
                        dialogHelper.showErrorDialog(getString(R.string.msg_erro_login_cypher));
                        progessLogin.cancel();
                    }
                } catch (Exception ex) {
                    Log.d("loginAPI.Login()", ExceptionHelper.StackTraceToString(ex.getCause()));
                }

            } else {

                // Validar login offline pela sessao semanal
                SessionHelper sessionHelper = new SessionHelper(this);
                // Offline, entry needs a still-valid weekly session for the same user; on success
                // that session is renewed before opening the menu.
                if (sessionHelper.isValidSessionWeek() && sessionHelper.isSameUser(this.usuario)) {
                    sessionHelper.renewLocalSession(); // Renova validade da sessao
                    gotoMenu(); // Entra no Menu

                } else {
                    DialogHelper dialogHelper = new DialogHelper(this,isDarkAtivado);
                    dialogHelper.showErrorDialog(getString(R.string.msg_erro_login_semanal));
                }
            }
        }
    }

    /**
     * The user is parsed with Gson (dates through NetDateTimeAdapter) only when auth data is
     * present and the data is not the text "null". Its thumbnail is then saved and the session
     * stored through SessionHelper.
     */
    private void setLoginData(RetornoWS dadosLogin) {

        if (dadosLogin.getDadosAuth() != null && !dadosLogin.getData().equals("null")) {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create();
            Usuario usuario = gson.fromJson(dadosLogin.getData().toString(), Usuario.class);

            usuario.saveMiniaturaUsuario((ApplicationContext)getApplicationContext());
            new SessionHelper(getBaseContext()).setSession(usuario, dadosLogin);
        }
    }

    /**
     * The reset request is placed in an overridden DialogHelper.run and is not sent here; this
     * method only shows the confirmation dialog tied to it.
     */
    private void resetarSenha(){

        try {
            DialogHelper dialogHelper = new DialogHelper(this,isDarkAtivado) {
                @Override
                public void run() {
                    progessReset.show();
                    LoginApi loginAPI = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(LoginApi.class);
                    loginAPI.ResetarSenha(txtUsuario.getText().toString()).enqueue(resetPasswordCallback);
                }
            };


            dialogHelper.showConfirmationDialog(R.string.msg_requisitar_senha);

        } catch (Exception ex) {
            Log.e("resetarSenha", ex.getMessage());
        }
    }

    /**
     * Finishing removes the login screen from the back stack, so pressing back from the menu does
     * not return here.
     */
    private void gotoMenu() {
        Intent intent = new Intent(this, ActivityMenu.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks the login before the password and reports only the first failure, with a snackbar and
     * focus on that field. Earlier field errors are cleared first. For example, an empty login and
     * an empty password show only the login-required message.
     */
    private boolean isValidFormLogin(String user, String pass) {
        // Reset errors.
        txtUsuario.setError(null);
        txtSenha.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Check for a valid user and password.
        if (!isUserValid(user)) {
            SnackBarHelper.getInstance(coordinatorLayout).show(R.string.error_field_login_required, -1);
            focusView = txtUsuario;
            cancel = true;
        } else if (!isPasswordValid(pass)) {
            SnackBarHelper.getInstance(coordinatorLayout).show(R.string.error_invalid_password, -1);
            focusView = txtSenha;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only the empty string fails, so a login made of spaces passes this check.
     */
    private boolean isUserValid(String user) {
        return !user.isEmpty();
    }

    private boolean isPasswordValid(String password) {
        return !password.isEmpty();
    }

}
