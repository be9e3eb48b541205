/*
 * Runs the login screen. On creation it injects preferences, binds views, prefills the user field
 * and shows the app version and the active company. It then asks the server for this device's
 * activation record and copies it into SharedPreferences; if the device is inactive it shows a
 * dialog and closes. A login attempt checks both fields, then either posts an encrypted credential
 * string through Retrofit when the network is up, or falls back to a local weekly session check
 * when offline. Success opens ActivityMenu and stores session data, and a separate flow asks the
 * server to reset the typed user's password after confirmation.
 */
package br.com.welvanix.branovia.es.activity;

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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.DispositivosApi;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.LoginApi;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.model.ServiceModel.DispositivoModel;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.model.Usuario;
import br.com.welvanix.branovia.es.util.BlacklistHelper;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.es.util.EncryptionUtil;
import br.com.welvanix.branovia.es.util.ExceptionHelper;
import br.com.welvanix.branovia.es.util.FirebaseLog;
import br.com.welvanix.branovia.es.util.NetDateTimeAdapter;
import br.com.welvanix.branovia.es.util.NetworkHelper;
import br.com.welvanix.branovia.es.util.SessionHelper;
import br.com.welvanix.branovia.es.util.SnackBarHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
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

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Both dialogs are built once in onCreate and are only shown or dismissed afterwards:
     * progessLogin spans the login request and progessReset spans the reset request.
     */
    private ProgressDialog progessLogin,progessReset;
    /**
     * Filled by ActivityLogin_MembersInjector when onCreate calls inject; every preference read in
     * this class depends on that having happened first.
     */
    @Inject
    SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Holds the credentials of the latest attempt; the login callback clears its password when the
     * server answers with an error body.
     */
    private Usuario usuario = null;
    /**
     * isAutoLogin comes from a string resource and isDarkAtivado is read once in onCreate; the
     * dark flag is then passed to every DialogHelper this screen creates.
     */
    private boolean isAutoLogin,isDarkAtivado;
    public BlacklistHelper blacklistHelper;
    /**
     * Taken from the launching intent's "sessionActive" extra; it stays false when the extra is
     * absent.
     */
    private boolean sessionActive;

    @BindView(R.id.logoImagem)
    ImageView logoImagem;

    @BindView(R.id.txtUsuario)
    public TextInputEditText txtUsuario;

    @BindView(R.id.txtSenha)
    public TextInputEditText txtSenha;

    @BindView(R.id.txtInputUsuario)
    TextInputLayout txtInputUsuario;

    @BindView(R.id.txtInputSenha)
    TextInputLayout txtInputSenha;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before any use of sharedPreferences below, such as the dark-mode
        // check and the dialog setup.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.layout_login);
        // Binding must follow setContentView so every @BindView field can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        context = this;
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
        // resource text disables auto-login.
        this.isAutoLogin = Boolean.parseBoolean(getString(R.string.isAutoLogin));

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);

        // The dialogs are only created here and shown later; their look follows the dark-mode flag
        // read just above.
        this.progessLogin = new DialogHelper(context, isDarkAtivado).showProgressDialog("", context.getResources().getString(R.string.msg_efetuando_login));
        this.progessReset = new DialogHelper(context, isDarkAtivado).showProgressDialog("", context.getResources().getString(R.string.msg_enviando_reset));

        Intent intentLogoff = getIntent();
        // Checking getExtras for null first avoids calling containsKey on a missing bundle.
        if (intentLogoff.getExtras()!=null) {
            if(intentLogoff.getExtras().containsKey("sessionActive")){
                this.sessionActive = intentLogoff.getBooleanExtra("sessionActive",false);
            }
        }

        if(this.isAutoLogin){
            txtUsuario.setText("00000000000");
            txtSenha.setText("<PASSWORD>");
        }

        // When a "login" preference exists and differs from the current text, it replaces that
        // text, including the auto-login value, and focus moves to the password field.
        String lastLoginUser = sharedPreferences.getString("login", null);

        if (lastLoginUser != null && !txtUsuario.getText().toString().equals(lastLoginUser)) {
            txtUsuario.setText(lastLoginUser);
            txtSenha.requestFocus();
        }

        // A failed package lookup only prints the stack trace, and the version label keeps its
        // layout text.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txtVersaoLogin.setText("Ver. " + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        EmpresaUsuarioHelper userHelper = new EmpresaUsuarioHelper(sharedPreferences);
        EmpresaUsuario empresaUsuario = userHelper.getEmpresaAtualUsuario();

        // Without a stored current company, the label keeps its layout text.
        if(empresaUsuario!=null) {
            this.txtEmpresaAtiva.setText(empresaUsuario.getNomeEmpresa());
        }

        txtSenha.setOnEditorActionListener(this.onEditPassword);
        this.btnLogin.setOnClickListener(this.loginClick);
        this.btnEsqueciSenha.setOnClickListener(this.esqueciSenhaClick);

        this.blacklistHelper = new BlacklistHelper(getApplicationContext(), sharedPreferences);

        // Fires the asynchronous device lookup; its result arrives in getDispositivoCallback after
        // onCreate returns.
        getInfo();
        darkMode();
    }

    /**
     * Recolors backgrounds, text, hints and tints of the bound views with the grey palette, but
     * only when dark mode is on; otherwise the layout's own colors stay.
     */
    private void darkMode(){
        if (isDarkAtivado) {
            findViewById(R.id.coordinatorLayout).setBackgroundColor(getResources().getColor(R.color.greyDark));
            logoImagem.setColorFilter(getResources().getColor(R.color.greyDark));
            btnLogin.setTextColor(getResources().getColor(R.color.greyDark));
            textView16.setTextColor(getResources().getColor(R.color.greyLight));
            btnEsqueciSenha.setTextColor(getResources().getColor(R.color.greyLight));
            txtVersaoLogin.setTextColor(getResources().getColor(R.color.greyLight));
            txtEmpresaAtiva.setTextColor(getResources().getColor(R.color.greyLight));
            txtUsuario.setTextColor(getResources().getColor(R.color.greyLight));
            txtUsuario.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.greyLight));
            txtUsuario.setHintTextColor(getResources().getColor(R.color.greyHint));
            txtInputUsuario.setDefaultHintTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            txtSenha.setTextColor(getResources().getColor(R.color.greyLight));
            txtSenha.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.greyLight));
            txtSenha.setHintTextColor(getResources().getColor(R.color.greyHint));
            txtInputSenha.setDefaultHintTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            linearLayoutAppsNaoPermitidos.setBackgroundColor(getResources().getColor(R.color.greyDarkLight));
        }
    }

    /**
     * Queries the device record with the stored IMEI, the stored mobile version and the platform
     * SDK level. A missing baseURL, IMEI or version is sent as an empty string.
     */
    private void getInfo(){
        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""))
                .create(DispositivosApi.class).Get(this.sharedPreferences.getString("IMEI", ""),
                    this.sharedPreferences.getString("VERSAO_MOBILE", ""),
                    Build.VERSION.SDK_INT)
                .enqueue(this.getDispositivoCallback);
    }

    /**
     * Copies the server's device record into preferences through one editor and commits
     * synchronously. An inactive device stores code 0, shows a dialog with the server message and
     * closes the activity.
     */
    private void setAtivacaoDispositivo(RetornoWS ws) {
        DispositivoModel dispositivoAtivacao = new DispositivoModel();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Parses the string form of the response payload into the device record.
        dispositivoAtivacao = DispositivoModel.deserializeEmpresaDispositivo(ws.getData().toString());

        editor.putBoolean("PermiteInspecaoMovel",dispositivoAtivacao.isPermiteInspecaoMovel());
        editor.putString("diretorioCompartilhado", dispositivoAtivacao.getDiretorioCompartilhado());

        // An empty camera array skips both camera keys and keeps any earlier values. The list is
        // stored as its Arrays.toString text, so {"a","b"} becomes "[a, b]". The first entry
        // becomes the selected camera only if none was chosen before.
        if(dispositivoAtivacao.getCameraPanoramica().length>0) {
            editor.putString("CamerasPanoramicas", Arrays.toString(dispositivoAtivacao.getCameraPanoramica()));
            if (sharedPreferences.getString("IPCameraPanoramica", "").equals(""))
                editor.putString("IPCameraPanoramica", dispositivoAtivacao.getCameraPanoramica()[0]);
        }

        editor.putString("dominioRede", dispositivoAtivacao.getDominioRede());
        editor.putString("dominioRede", dispositivoAtivacao.getDominioRede());
        editor.putString("usuarioPC", dispositivoAtivacao.getUsuarioRede());
        editor.putString("senhaUsuario", dispositivoAtivacao.getSenhaRede());
        // attemptLogin later reads this company code as empresaSelecionada and puts it into the
        // login cipher.
        editor.putInt("empresaSelecionada", dispositivoAtivacao.getCodigoEmpresa());

        if(dispositivoAtivacao.isAtivo()) {
            editor.putBoolean("DispositivoAtivo",true);
            editor.putInt("CodigoDispositivo", (dispositivoAtivacao.getCodigo()));
            editor.commit();
        }
        else{
            editor.putBoolean("DispositivoAtivo", false);
            editor.putInt("CodigoDispositivo", 0);
            editor.commit();
            new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog("Ativacao do Dispositivo: " + ws.getMensagemRetorno());
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Caps the user field at 11 characters each time the screen resumes.
        this.txtUsuario.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
    }

    @Override
    public void onBackPressed() {
        // Back asks for exit confirmation instead of closing the screen directly.
        new DialogHelper(this, isDarkAtivado).showExitConfirmationDialog();
    }

    /**
     * Checks both fields, then chooses online or offline login. Online, it joins login, password,
     * company code and IMEI with the #!##!##!##!# separator, encrypts the result and posts it as
     * CypherLogin. For example, user 123, password abc, company 4 and IMEI x give
     * "123#!##!##!##!#abc#!##!##!##!#4#!##!##!##!#x" before encryption. Offline, access is allowed
     * only when SessionHelper reports a valid weekly session for the same user.
     */
    private void attemptLogin() {
        String login = txtUsuario.getText().toString();
        String senha = txtSenha.getText().toString();

        if (isValidFormLogin(login, senha)) {
            this.usuario = new Usuario(login, senha);

            NetworkHelper networkHelper = new NetworkHelper(this);

            if(networkHelper.isNetworkOnline())
            {
                this.progessLogin.show();
                String imei = sharedPreferences.getString("IMEI", null);
                // A missing company is sent as -1, and a missing IMEI appears as the text null
                // because string concatenation renders a null reference that way.
                int empresa = sharedPreferences.getInt("empresaSelecionada", -1);
                String aescypher = this.usuario.getLogin() + "#!##!##!##!#" + this.usuario.getSenha() + "#!##!##!##!#" + empresa + "#!##!##!##!#" + imei;
                String cypher = EncryptionUtil.encrypt(aescypher);
                this.usuario.setCypherLogin(cypher);

                Usuario loginModel = new Usuario();
                loginModel.setCypherLogin(cypher);

                try {

                    // A null or empty cipher stops the attempt here and cancels the progress
                    // dialog, so no request is sent.
                    if(loginModel.getCypherLogin() == null || loginModel.getCypherLogin().isEmpty())
                    {
                        new DialogHelper(this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_login_cypher));
                        progessLogin.cancel();
                        return;
                    }

                    JsonObject parametrosLogin = new JsonObject();
                    parametrosLogin.addProperty("CypherLogin", cypher);

                    new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""))
                            .create(LoginApi.class)
                            .Login(parametrosLogin)
                            .enqueue(loginCallback);

                }catch (Exception e){
                    // Errors while building or queueing the request are only logged.
                    Log.d("loginAPI.Login()", ExceptionHelper.StackTraceToString(e.getCause()));
                }
            }
            else {
                SessionHelper sessionHelper = new SessionHelper(this);

                // Offline, both checks must pass. The session is renewed locally and the menu
                // opens without any server call.
                if(sessionHelper.isValidSessionWeek() && sessionHelper.isSameUser(this.usuario)){
                    sessionHelper.renewLocalSession();
                    this.gotoMenu();

                } else {
                    new DialogHelper(this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_login_semanal));
                }
            }
        }
    }

    /**
     * An action id equal to the txtUsuario view id, or IME_NULL (sent for a hardware Enter key),
     * starts a login and consumes the event. Any other action returns false so default handling
     * goes on.
     */
    private TextView.OnEditorActionListener onEditPassword = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            if ( (id == R.id.txtUsuario) || (id == EditorInfo.IME_NULL)) {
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

    /**
     * A reset needs a typed user; with an empty field a warning shows instead of the confirmation.
     */
    private View.OnClickListener esqueciSenhaClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(txtUsuario.getText().toString().equals("") || txtUsuario.getText().toString().length() == 0){
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showAttencionMessageDialog(getString(R.string.msg_erro_reset_senha));
            }else
                resetarSenha();
        }
    };

    /**
     * Stores session data only when the response carries auth data and its payload does not equal
     * the text "null". The payload is parsed with Gson, using NetDateTimeAdapter for Date fields,
     * the user's thumbnail is saved, and SessionHelper records both the user and the response.
     */
    private void setLoginData(RetornoWS retorno) {

        if (retorno.getDadosAuth() != null && !retorno.getData().equals("null")) {

            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create();
            Usuario usuario = gson.fromJson(retorno.getData().toString(), Usuario.class);
            usuario.saveMiniaturaUsuario();

            SessionHelper sessionHelper = new SessionHelper(getBaseContext());

            // Gerencia dados de sessao do usuario
            sessionHelper.setSession(usuario, retorno);
        }
    }

    /**
     * Applies the device record only for a non-null body with return code 200. Any exception while
     * applying it is printed, and a network failure is ignored, so the screen stays usable without
     * the record.
     */
    private Callback<RetornoWS> getDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS result = response.body();

            if (result != null) {
                try{
                    if (result.getCodRetorno() == 200) {
                        setAtivacaoDispositivo(result);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
        }
    };

    /**
     * Dismisses the progress dialog first, then handles three cases. Code 200 opens the menu and
     * stores the session; another code shows the server's message. A missing body shows a generic
     * service error, and when an error body exists it also clears the held password and sends the
     * request and error bodies to FirebaseLog.
     */
    private Callback<RetornoWS> loginCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS retorno = response.body();
            progessLogin.dismiss();

            if (retorno != null && retorno.getCodRetorno() == 200) {
                // finish inside gotoMenu only marks the activity to close, so setLoginData still
                // runs on this instance afterwards.
                gotoMenu();
                setLoginData(retorno);

            } else if(retorno != null && retorno.getCodRetorno() != 200) {

                new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(retorno.getMensagemRetorno());

            } else {
                if (response.errorBody() != null) {
                    usuario.setSenha(null);
                    new FirebaseLog().enviar("api/Login/ValidarLoginMobile", response.raw().request().body(), response.errorBody(), ActivityLogin.this);
                }
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_servico));
            }
        }
        // A transport failure logs the stack trace and shows the generic service error.
        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            progessLogin.dismiss();
            Log.d("LoginCallback", ExceptionHelper.StackTraceToString(t));
            new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_servico));
        }
    };

    /**
     * The anonymous DialogHelper overrides run() with the reset request and is handed to
     * showConfirmationDialog with the confirmation message. The user text is read when run
     * executes, not when the dialog opens.
     */
    private void resetarSenha() {
        try {
            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {
                @Override
                public void run() {
                    progessReset.show();
                    new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", ""))
                            .create(LoginApi.class)
                            .ResetarSenha(txtUsuario.getText().toString())
                            .enqueue(resetPasswordCallback);
                }
            };

            dialogHelper.showConfirmationDialog(R.string.msg_requisitar_senha);

        } catch (Exception ex) {
            Log.e("resetarSenha", ex.getMessage());
        }
    }

    /**
     * Starts ActivityMenu and finishes this screen, so Back from the menu does not return to
     * login.
     */
    private void gotoMenu() {
        Intent intent = new Intent(ActivityLogin.this, ActivityMenu.class);
        startActivity(intent);
        finish();
    }

    // Validacoes
    private boolean isValidFormLogin(String login, String senha) {
        // Clears old field errors, then checks the user before the password, so only the first
        // failure gets a snackbar and focus. It returns true only when both fields are non-empty.
        txtUsuario.setError(null);
        txtSenha.setError(null);

        boolean cancel = false;
        View focusView = null;

        if (!isUserValid(login)) {
            SnackBarHelper.getInstance(coordinatorLayout).show(R.string.error_field_login_required, Snackbar.LENGTH_SHORT);
            focusView = txtUsuario;
            cancel = true;
        } else if(!isPasswordValid(senha)) {
            SnackBarHelper.getInstance(coordinatorLayout).show(R.string.error_invalid_password, Snackbar.LENGTH_SHORT);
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
     * Only emptiness is checked; input made only of spaces passes.
     */
    private boolean isUserValid(String user) {
        return !user.isEmpty();
    }

    private boolean isPasswordValid(String password) {
        return !password.isEmpty();
    }

    /**
     * Dismisses the reset progress dialog, then picks one outcome. An error body is shown through
     * ExceptionHelper, a missing body shows a generic service error, and any other body shows the
     * server's message as a success, whatever its return code. Exceptions while reading the body
     * are swallowed, and a failed call only closes the progress dialog.
     */
    Callback<RetornoWS> resetPasswordCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            progessReset.dismiss();

            try {
                if (response.errorBody() != null) {
                    String error = response.errorBody().string();

                    if (error != null) {
                        ExceptionHelper.showErrorMessage(error, ActivityLogin.this, false);
                        return;
                    }
                }

                RetornoWS retorno = response.body();
                if (retorno == null) {
                    new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_servico));
                    return;
                }
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showSucessMessageDialog(retorno.getMensagemRetorno());

            } catch (Exception ex) {

            }
        }
        @Override
        public void onFailure (Call<RetornoWS> call, Throwable t){
            progessReset.dismiss();
        }
    };

}
