/*
 * Collects a vehicle's identifiers for a new Vistoria, checks the device position against
 * authorized yards, optionally runs a remote vehicle-data query (consultaBaseEstadual), and after
 * an optional facial-recognition step stores the Vistoria locally with status INCOMPLETA and
 * finishes. onCreate loads the modality picked by the intent's tipoVistoria, and setupBools turns
 * it into the flags that choose between the fixed and mobile flows. onResume starts a one-second
 * loop that refreshes the GPS text, the nearby-yard list and the filming status. A start-button
 * click creates mVistoria, validates the input and goes through iniciarVistoria or
 * iniciarVistoriaMovel to consultaBaseEstadual, whose callback fills the vehicle data and calls
 * verificaConsultaObrigatoria. From there gotoReconhecimentoFacial either persists at once or
 * waits for onActivityResult, and the fields mVistoria, patioAtual, tipoPatio and posicaoGPSValida
 * carry state between these steps and callbacks.
 */
package br.com.welvanix.branovia.es.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.adapter.ListaSelecaoInstituicaoAdapter;
import br.com.welvanix.branovia.es.adapter.ListaSelecaoPatiosAdapter;
import br.com.welvanix.branovia.es.api.DadosVeiculoApi;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.VistoriaApi;
import br.com.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.persistence.DAOInstituicao;
import br.com.welvanix.branovia.es.persistence.DAOModalidade;
import br.com.welvanix.branovia.es.persistence.DAORestricoes;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.persistence.DAOVistoriaTipoVeiculo;
import br.com.welvanix.branovia.es.tasks.GetPosicaoAtualTask;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.es.util.ExceptionHelper;
import br.com.welvanix.branovia.es.util.GPSHelper;
import br.com.welvanix.branovia.es.util.NetworkHelper;
import br.com.welvanix.branovia.es.util.PatiosHelper;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.welvanix.branovia.es.util.RespostaReconhecimentoFacial;
import br.com.welvanix.branovia.es.util.UpdateUIThread;
import br.com.branovia.db.Instituicao;
import br.com.branovia.db.LocalAutorizado;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Restricoes;
import br.com.branovia.db.Vistoria;
import br.com.branovia.db.VistoriaTipoVeiculo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityNovaVistoria
        extends BaseActivity {

    /**
     * Request code for the plate-correction screen; onActivityResult treats every other request
     * code as the return from facial recognition, which is started with code 0.
     */
    private static final int RESULT_CORRECAO_PLACA = 1;
    private static final String TAG = "ActivityNovaVistoria";

    @Inject
    SharedPreferences sharedPreferences;
    @BindView(R.id.etLetrasPlaca)
    public EditText etLetrasPlaca;
    @BindView(R.id.btnCorrigirPlaca)
    public Button btnCorrigirPlaca;
    @BindView(R.id.etOrdemServico)
    public EditText etOrdemServico;
    @BindView(R.id.etRenavam)
    public EditText etRenavam;
    @BindView(R.id.etChassi)
    public EditText etChassi;
    @BindView(R.id.txtPosicaoAtual)
    public TextView txtPosicaoAtual;
    @BindView(R.id.txtSituacaoFilmagem)
    public TextView txtSituacaoFilmagem;
    @BindView(R.id.progressObtendoLocalizacao)
    public ProgressBar progressObtendoLocalizacao;
    @BindView(R.id.progressSituacaoFilmagem)
    public ProgressBar progressSituacaoFilmagem;
    @BindView(R.id.lblLocaisProximos)
    public TextView lblLocaisProximos;
    @BindView(R.id.spinnerLocaisAutorizados)
    public Spinner spinnerLocaisAutorizados;
    @BindView(R.id.spinnerInstituicao)
    public Spinner spinnerInstituicao;
    @BindView(R.id.btnCancelar)
    public Button btnCancelar;
    @BindView(R.id.btnIniciaVistoria)
    public Button btnIniciaVistoria;
    @BindView(R.id.checkConsultaBaseEstadual)
    public CheckBox checkConsultaBaseEstadual;

    /**
     * Set to true only on the path in consultaBaseEstadual that actually sends the request, then
     * read by the query callback when the reply is not a 200; it stays false until then.
     */
    boolean obrigatoria;

    @BindView(R.id.linearMovie)
    public LinearLayout linearMovie;
    @BindView(R.id.imageLocation)
    public ImageView imageLocation;
    @BindView(R.id.linearPatio)
    public LinearLayout linearPatio;
    @BindView(R.id.lblInstituicao)
    public TextView lblInstituicao;

    @BindView(R.id.linearChassi)
    public LinearLayout linearChassi;

    @BindView(R.id.linearRenavam)
    public LinearLayout linearRenavam;

    /**
     * Result code last returned by the plate-correction screen, later copied into the Vistoria as
     * its correction reason; it starts at 0, the same value as Activity.RESULT_CANCELED.
     */
    private int mMotivoCancelamento;
    /**
     * Replaced by a fresh instance on every start-button click, and the query callback, the
     * facial-recognition result and the persistence step all write into that same instance, so it
     * is null before the first click.
     */
    private Vistoria mVistoria;
    /**
     * Yard chosen in the spinner, or the one returned by the special-authorization lookup in the
     * query callback; null while no yard has been picked.
     */
    private LocalAutorizado patioAtual;
    private TipoPatioVistoriaEnum tipoPatio = null;
    private Instituicao instituicao;

    private String loginUsuario;
    private int tipoVistoria;
    private ModalidadeMovel mModalidade;
    private ListaSelecaoPatiosAdapter listaSelecaoPatiosAdapter;
    private ListaSelecaoInstituicaoAdapter listaSelecaoInstituicaoAdapter;
    /**
     * Keeps the GPS settings dialog from the periodic refresh to a single showing per activity
     * instance.
     */
    private boolean solicitacaoGPSExibida = false;
    /**
     * Created while the activity is being constructed on the main thread, so the delayed runs of
     * mTask posted through it execute on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();
    private boolean isDarkAtivo;
    /**
     * Written by showPosicaoAtual on each refresh; while false the start button only shows the GPS
     * settings dialog.
     */
    boolean posicaoGPSValida = false;
    private boolean isReconhecimentoAtivo;
    private Context context;

    /**
     * Plate and image handed in through the intent extras; both are copied unchanged into the
     * Vistoria in iniciarDadosBasicosVistoria.
     */
    private String placaOCR = null;
    private byte[] imagemOCR;

    /**
     * While true, every valid position refresh rebuilds the yard list; onItemSelected sets it to
     * false, after which the list is left as it is.
     */
    private boolean patioSelecionadoAutomaticamente = true;
    private boolean vistoriaMovel = false;
    private boolean validarPatio = false;
    private boolean exigeInstituicao = false;
    /**
     * Snapshot of the plate text taken before each edit, so goBackPlaca can undo a keystroke the
     * watcher rejects.
     */
    private String placaBefore = null;

    ProgressDialog dialog;

    /**
     * Checks the plate as it is typed, one position at a time: positions 0 to 2 letters, position
     * 3 a digit, position 4 a digit or a letter, positions 5 onward digits. "ABC1D23" and
     * "ABC1234" pass every step; typing "AB1" fails the letters test at length 3 and the text
     * falls back to "AB".
     */
    private final TextWatcher mTextLetrasPlacaWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            String text = cs.toString();
            // Checks only run while the field has focus, so text set without focus is not filtered
            // here.
            if(etLetrasPlaca.hasFocus()){
                // Up to three characters the whole text is tested; from length four on only the
                // newest position is tested, relying on earlier positions having passed when they
                // were typed.
                if((text.length() >= 1 && text.length() <=3) && !text.matches("[A-Z]*")){
                    goBackPlaca();
                    return;
                } else if(text.length() == 4 && !Character.toString(text.charAt(3)).matches("[0-9]*")){
                    goBackPlaca();
                    return;
                } else if((text.length() == 5) &&
                        !Character.toString(text.charAt(4)).matches("[0-9]*") &&
                        !text.substring(4,5).matches("[A-Z]*") ){
                    goBackPlaca();
                    return;
                } else if(((text.length() >= 6)) &&
                        !text.substring(5).matches("[0-9]*")) {
                    goBackPlaca();
                    return;
                }
                // Seven is the limit set by the LengthFilter in onResume, so a complete plate
                // moves focus on to the RENAVAM field.
                if (text.length() == 7) {
                    etRenavam.requestFocus();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            // Runs before the change is applied, so it keeps the last accepted text rather than
            // the new one.
            placaBefore = s.toString();
        }

        @Override
        public void afterTextChanged(Editable et) {
        }
    };

    /**
     * When the delete key is pressed in an empty field, focus jumps back to the plate field;
     * returning false lets the key event continue to the field as usual.
     */
    private final View.OnKeyListener mTextNumeroPlacaKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            EditText editText = (EditText) v;
            if (editText.length() == 0 && keyCode == KeyEvent.KEYCODE_DEL) {
                etLetrasPlaca.requestFocus();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first, because DarkUtil, SideBar and setup all read
        // sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.layout_nova_vistoria);
        // Binding must precede any use of the @BindView fields below, including the progress-bar
        // colouring.
        ButterKnife.bind(this);
        context = this;
        // Boolean.parseBoolean gives true only for the text "true" in any letter case; any other
        // resource value turns facial recognition off.
        isReconhecimentoAtivo = Boolean.parseBoolean(getString(R.string.isReconhecimentoAtivo));
        isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);

        Bundle dados = getIntent().getExtras();

        ProgressHelper.setColorOfProgressBar(progressObtendoLocalizacao, getResources().getColor(R.color.branovia_color));
        ProgressHelper.setColorOfProgressBar(progressSituacaoFilmagem, getResources().getColor(R.color.branovia_color));

        // mModalidade is read without a null check from here on (toolbar title, setup), so the
        // intent has to carry a tipoVistoria that DAOModalidade can resolve, or onCreate fails.
        if (dados != null){
            if(dados.containsKey("tipoVistoria")){
                tipoVistoria = dados.getInt("tipoVistoria");
                mModalidade = DAOModalidade.getInstace(getApplicationContext()).buscarModalidade(tipoVistoria);
            }
            if(dados.containsKey("placa")){
                placaOCR = dados.getString("placa");
                // The length is tested before the quotes are stripped: an OCR value such as
                // "\"ABC12\"" has length 7, becomes "ABC12" with length 5, fails validaPlaca and
                // shows the error dialog instead of filling the field.
                if(placaOCR.length() == 7){
                    placaOCR = placaOCR.replace("\"","");
                if(validaPlaca(placaOCR))
                    etLetrasPlaca.setText(placaOCR);
                else
                    new DialogHelper(ActivityNovaVistoria.this, sharedPreferences).showErrorDialog(getString(R.string.placaOcrSemPadrao2));
                }
            }

            if(dados.containsKey("imagemOCR")){
                imagemOCR = dados.getByteArray("imagemOCR");
            }
        }

        // The chassis row is shown and the RENAVAM row hidden for every modality.
        linearChassi.setVisibility(View.VISIBLE);
        linearRenavam.setVisibility(View.GONE);


        SideBar mSidebar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = mSidebar.initToolbar(mModalidade.getNome());

        if(isDarkAtivo)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back_dark);
        else
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back_appbar);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // A geo-validation value of "E" removes the yard area from the layout; tipoPatio 6 hides
        // it but keeps its space, and when both apply the INVISIBLE set later wins.
        if (mModalidade.getValidacaoGeoPosicao().equals("E")) {
            this.linearPatio.setVisibility(View.GONE);
        }

        if (mModalidade.getTipoPatio() == 6) {
            this.linearPatio.setVisibility(View.INVISIBLE);
        }

        // The correction reason comes back through onActivityResult under RESULT_CORRECAO_PLACA.
        btnCorrigirPlaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityNovaVistoria.this, ActivityMotivoCorrecaoPlaca.class);
                startActivityForResult(intent, RESULT_CORRECAO_PLACA);
            }
        });

        // setup runs before darkMode, which only recolours the views and does not change their
        // visibility.
        setup();
        darkMode();
    }

    /**
     * Applies the dark palette only when the preference is on; compound-drawable tinting is
     * limited to API 23 and later, where setCompoundDrawableTintList exists.
     */
    private void darkMode() {
        if(isDarkAtivo) {
            ((RelativeLayout) findViewById(R.id.main)).setBackgroundColor(getResources().getColor(R.color.greyDark));
            ((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.greyLight));
            etLetrasPlaca.setTextColor(getResources().getColor(R.color.greyLight));
            etLetrasPlaca.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            etLetrasPlaca.setHintTextColor(getResources().getColor(R.color.greyHint));
            btnCorrigirPlaca.setTextColor(getResources().getColor(R.color.greyDark));
            ((TextView) findViewById(R.id.textView3)).setTextColor(getResources().getColor(R.color.greyLight));
            etOrdemServico.setTextColor(getResources().getColor(R.color.greyLight));
            etOrdemServico.setHintTextColor(getResources().getColor(R.color.greyHint));
            etOrdemServico.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            ((TextView) findViewById(R.id.textView4)).setTextColor(getResources().getColor(R.color.greyLight));
            etRenavam.setTextColor(getResources().getColor(R.color.greyLight));
            etRenavam.setHintTextColor(getResources().getColor(R.color.greyHint));
            etRenavam.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            ((TextView) findViewById(R.id.textView2)).setTextColor(getResources().getColor(R.color.greyLight));
            etChassi.setTextColor(getResources().getColor(R.color.greyLight));
            etChassi.setHintTextColor(getResources().getColor(R.color.greyHint));
            etChassi.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            checkConsultaBaseEstadual.setTextColor(getResources().getColor(R.color.greyLight));
            checkConsultaBaseEstadual.setButtonTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyLight));
            ((TextView) findViewById(R.id.txtSituacaoTitle)).setTextColor(getResources().getColor(R.color.greyLight));
            txtSituacaoFilmagem.setTextColor(getResources().getColor(R.color.greyLight));
            ((TextView) findViewById(R.id.txtPosicaoAtualTitle)).setTextColor(getResources().getColor(R.color.greyLight));
            txtPosicaoAtual.setTextColor(getResources().getColor(R.color.greyLight));
            lblLocaisProximos.setTextColor(getResources().getColor(R.color.greyLight));
            lblInstituicao.setTextColor(getResources().getColor(R.color.greyLight));
            btnCancelar.setTextColor(getResources().getColor(R.color.greyDark));
            btnIniciaVistoria.setTextColor(getResources().getColor(R.color.greyDark));
            spinnerInstituicao.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            spinnerLocaisAutorizados.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                btnCorrigirPlaca.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnCancelar.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnIniciaVistoria.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
            }
        }
    }

    /**
     * Order matters: listeners are attached, then setupBools derives the flags, then the mobile or
     * fixed branch configures the yard and filming panels, and finally the institution spinner
     * when the modality asks for one.
     */
    public void setup() {
        loginUsuario = sharedPreferences.getString("login", null);
        setupListeners();
        setupBools();
        // The mobile flow hides the filming panel; the fixed flow instead asks the server for the
        // filming status once right away.
        if(vistoriaMovel){
            if(mModalidade.getConsultaBase()){
                checkConsultaBaseEstadual.setChecked(true);
            }else {
                hideLocaleInfo(true);
                setupLocaisProximos();
            }
            hideMovieInfo(true);
        }else {
            validaFilmagem();
        }
        if(exigeInstituicao){
            setupInstituicao();
        }
        // Whatever branch ran above, the query checkbox ends up checked; the user can still
        // uncheck it, and executaConsultaBaseEstadual reads its state at click time.
        checkConsultaBaseEstadual.setChecked(true);

    }



    /**
     * vistoriaMovel is true for every modality whose code differs from VISTORIA; the two string
     * settings count as set when non-empty and must not be null, since isEmpty is called on them
     * directly.
     */
    private void setupBools() {
        vistoriaMovel = mModalidade.getCodigo() != TipoVistoriaEnum.VISTORIA.getValue() ;
        validarPatio = !(mModalidade.getValidacaoGeoPosicao().isEmpty());
        exigeInstituicao = !(mModalidade.getInstituicao().isEmpty());
    }

    private void setupListeners() {
        btnIniciaVistoria.setOnClickListener(btnIniciarVistoriaClick);
        btnCancelar.setOnClickListener(btnCancelarClick);
        etLetrasPlaca.addTextChangedListener(mTextLetrasPlacaWatcher);
    }

    /**
     * Builds the yard spinner from the yards near the current GPS fix, filtered for the modality.
     * For VISTORIA_MOVEL with at least one yard found, a VAZIO placeholder placed at the current
     * position, with radius 10000.0 and the first yard's send time, is inserted at index 0, so two
     * yards found become [VAZIO, yard1, yard2]. The location is read without a null check, so a
     * fix must exist.
     */
    private void setupLocaisProximos() {

        List<LocalAutorizado> locaisAutorizados = PatiosHelper.getAllNearMe(getApplicationContext(),
                GPSHelper.getInstance().getLocation(),mModalidade);
        locaisAutorizados = LocalAutorizado.GetPatiosPorVistoria(locaisAutorizados, mModalidade);

        if(mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue() && locaisAutorizados.size()>=1){
            LocalAutorizado patioVazio = new LocalAutorizado();
            patioVazio.setCodigo(TipoPatioVistoriaEnum.VAZIO.getValue());
            patioVazio.setTipoPatio(TipoPatioVistoriaEnum.VAZIO.getValue());
            patioVazio.setRaio(10000.0);
            patioVazio.setLatitude(GPSHelper.getInstance().getLocation().getLatitude());
            patioVazio.setLongitude(GPSHelper.getInstance().getLocation().getLongitude());
            patioVazio.setNome(TipoPatioVistoriaEnum.VAZIO.toString());
            patioVazio.setTempoEnvio(locaisAutorizados.get(0).getTempoEnvio());
            locaisAutorizados.add(0,patioVazio);
        }

        listaSelecaoPatiosAdapter = new ListaSelecaoPatiosAdapter(this, locaisAutorizados, isDarkAtivo);
        spinnerLocaisAutorizados.setAdapter(listaSelecaoPatiosAdapter);
        spinnerLocaisAutorizados.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Shows the institution label and spinner and fills the spinner with every institution from
     * DAOInstituicao; iniciarVistoriaMovel later reads the spinner's current selection directly.
     */
    private void setupInstituicao() {
        lblInstituicao.setVisibility(View.VISIBLE);
        spinnerInstituicao.setVisibility(View.VISIBLE);
                List<Instituicao> instituicao =
                DAOInstituicao.getInstace(getApplicationContext()).buscarTodos();
        listaSelecaoInstituicaoAdapter = new ListaSelecaoInstituicaoAdapter(this, instituicao, isDarkAtivo);
        spinnerInstituicao.setAdapter(listaSelecaoInstituicaoAdapter);
        spinnerLocaisAutorizados.setOnItemSelectedListener(onItemSelectedListenerInstituicao);
    }

    /**
     * Filters are applied on every resume: AllCaps turns letters to upper case and LengthFilter
     * caps the plate at 7 characters. mTask.run() does one refresh at once, and each refresh
     * schedules the next one.
     */
    @Override
    public void onResume(){

        super.onResume();
        etLetrasPlaca.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
        mTask.run();
    }

    /**
     * Stops the refresh loop and drops any pending post, so mTask does not run against the views
     * after the activity is gone.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        onStopThread();
    }

    /**
     * Only the home arrow closes the screen, but returning true marks every menu item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    /**
     * For the correction screen, any result other than cancel re-enables the plate field. The
     * stored reason is replaced only when it is still 0 or the new result is not a cancel: a
     * reason of 3 followed by a cancel (0) keeps 3. For the facial-recognition screen, no data
     * means the screen finishes without saving; with data, the face results are stored and the
     * Vistoria is persisted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CORRECAO_PLACA){
            if (resultCode != Activity.RESULT_CANCELED) {
                etLetrasPlaca.setEnabled(true);
            }

            if ((mMotivoCancelamento == Activity.RESULT_CANCELED) || (resultCode != Activity.RESULT_CANCELED)){
                mMotivoCancelamento = resultCode;
            }
        } else {
            if(data == null){
                this.finish();
            }else {
                salvaImagensFaceUsuario(data);
                iniciarDadosBasicosVistoria();
            }
        }
    }

    /**
     * The start face comes first from RespostaReconhecimentoFacial.getFaceFim when that is
     * non-null, then from the "face" extra when present, which wins. The ids and the status are
     * copied only when their extras exist, with status defaulting to 0.
     */
    private void salvaImagensFaceUsuario(Intent data) {
        if (RespostaReconhecimentoFacial.getFaceFim() != null)
            mVistoria.setFaceInicio(RespostaReconhecimentoFacial.getFaceFim());
        if (data.hasExtra("face")){
            byte[] foto = data.getExtras().getByteArray("face");
            mVistoria.setFaceInicio(foto);
        }
        if (data.hasExtra("idsFaceReconhecidas")){

            String ids = data.getStringExtra("idsFaceReconhecidas");

            mVistoria.setIdsReconhecimentoFacial(ids);
        }
        if (data.hasExtra("statusReconhecimentoFacial")){

            int status = data.getIntExtra("statusReconhecimentoFacial", 0);
            mVistoria.setStatusReconhecimentoFacial(status);
        }
    }

    /**
     * Completes the Vistoria with position, service order, modality, login, OCR data, status
     * INCOMPLETA, correction reason and the current date, then inserts it. The type-vehicle row
     * and the optional restrictions row both use mVistoria.getId() read after that insert, so the
     * order of these calls matters. The GPS location must be non-null here.
     */
    private void iniciarDadosBasicosVistoria(){
        mVistoria.setLatitude(String.valueOf(GPSHelper.getInstance().getLocation().getLatitude()));
        mVistoria.setLongitude(String.valueOf(GPSHelper.getInstance().getLocation().getLongitude()));
        mVistoria.setOS(etOrdemServico.getText().toString());
        mVistoria.setCodModalidadeMovel(mModalidade.getCodigo());
        mVistoria.setTipoVistoria(tipoVistoria);
        mVistoria.setLoginUsuario(loginUsuario);
        mVistoria.setImagemOCR(imagemOCR);
        mVistoria.setPlacaOCR(placaOCR);
        mVistoria.setStatus(StatusVistoriaEnum.INCOMPLETA.getValue());
        mVistoria.setMotivoCorrecao(mMotivoCancelamento);

        mVistoria.setDataInicio(new Date());
        // Replaces the vehicle-type name set by preencherFichaTecnicaES with the consulted-type
        // enum's text, which is NAOCONSULTADO when no query filled the data.
        mVistoria.setTipoVeiculo(mVistoria.getTipoVeiculoConsultado().toString());

        DAOVistoria.getInstace(getApplicationContext()).insert(mVistoria);

        DAOVistoriaTipoVeiculo.getInstace(getApplicationContext())
                .insert(new VistoriaTipoVeiculo(mVistoria.getId(), Long.valueOf(mVistoria.getTipoVeiculoConsultado().getValue())));

        if(mVistoria.getRestricoes() != null)
                DAORestricoes.getInstace(getApplicationContext()).insert(new Restricoes(mVistoria.getId(),mVistoria.getRestricoes()));

        gotoVistoriaTabs();
    }

    /**
     * Fixed flow: the user must have a current company and the position must be an authorized
     * fixed yard for it; otherwise an error dialog is shown and nothing else runs. Only then does
     * the query start, with the checkbox state as its mandatory flag.
     */
    private void iniciarVistoria() {

        EmpresaUsuarioHelper mEmpresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
        EmpresaUsuario mEmpresaUsuario = mEmpresaUsuarioHelper.getEmpresaAtualUsuario();
        if(mEmpresaUsuario != null){
            if(!PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), mEmpresaUsuario)) {
                new DialogHelper(this,isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_local_autorizado));
                return;
            }
        }else{
            new DialogHelper(this, isDarkAtivo).showErrorDialog(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
            return;
        }


        consultaBaseEstadual(executaConsultaBaseEstadual());

    }

    /**
     * For the PESADO4A9 modality the fixed-yard check runs only when a company is set; without one
     * the flow continues with no message.
     */
    private void iniciarVistoriaMovel() {
        if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue()){
            EmpresaUsuarioHelper mEmpresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
            EmpresaUsuario mEmpresaUsuario = mEmpresaUsuarioHelper.getEmpresaAtualUsuario();
            if(mEmpresaUsuario != null){
                if(!PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), mEmpresaUsuario)) {
                    new DialogHelper(this,isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_local_autorizado));
                    return;
                }
            }
        }


        // With no yard picked, the query runs and the send validity is 14400000 ms, which is four
        // hours.
        if(patioAtual == null ){
            consultaBaseEstadual(executaConsultaBaseEstadual());
            mVistoria.setTempoValidadeEnvio(new Long("14400000"));
            return;
        }

        // A yard whose type PatiosHelper cannot resolve stops the flow without any message.
        tipoPatio = PatiosHelper.getTipoPatio(patioAtual);

        if (tipoPatio == null)
            return;

        // When the modality requires an institution, a missing selection blocks the start;
        // otherwise the selected institution's code is stored.
        if(exigeInstituicao){
            if(spinnerInstituicao.getSelectedItem() == null){
                new DialogHelper(this,isDarkAtivo).showErrorDialog(getString(R.string.instituicao_obrigatorio));
                return;
            }
            mVistoria.setCodInstituicao(((Instituicao)spinnerInstituicao.getSelectedItem()).getCodigo());
        }

        consultaBaseEstadual(executaConsultaBaseEstadual());

        // Yard code, yard type and the yard's send time are copied into the Vistoria.
        mVistoria.setCodLocalAutorizado(patioAtual.getCodigo());
        mVistoria.setTipoPatioVistoriaMovel(tipoPatio.getValue());

        mVistoria.setTempoValidadeEnvio(patioAtual.getTempoEnvio());
    }




    /**
     * A new progress dialog is built on every call. When the flag is true and the network is up,
     * the dialog is shown and GetES is enqueued with the selected company (-1 when none), the
     * plate, the chassis and the login; the reply arrives in buscaEstadualCallBack. Otherwise
     * verificaConsultaObrigatoria runs at once: a checked box while offline shows the
     * connection-required error, and an unchecked box continues without vehicle data.
     */
    private void consultaBaseEstadual(boolean obrigatoria){
        dialog = new DialogHelper(context, isDarkAtivo).showProgressDialog("", context.getResources().getString(R.string.msg_buscando_dados_base_estadual));
        try {
            if(obrigatoria && new NetworkHelper(this).isNetworkOnline()) {
                dialog.show();
                this.obrigatoria = obrigatoria;

                DadosVeiculoApi api = new HeaderRetrofit().headerRetrofitLog_(sharedPreferences.getString("baseURL", "")).create(DadosVeiculoApi.class);

                try {
                    Call<RetornoWS> chamada = api.GetES(String.valueOf(sharedPreferences.getInt("empresaSelecionada", -1)), mVistoria.getPlaca(), mVistoria.getChassi(), sharedPreferences.getString("login", null));
                    chamada.enqueue(buscaEstadualCallBack);
                } catch (Exception ex) {
                    Log.e("aqui", ex.getMessage());
                    dialog.dismiss();
                }
                Log.d("test", "teste");
            }else {
                verificaConsultaObrigatoria(obrigatoria, getString(R.string.msg_conexao_necessaria));
            }
        }catch (Exception ex){
            ex.getMessage();
        }
    }

     /**
      * Retrofit delivers these callbacks on the main thread, so they can update views and dialogs
      * directly.
      */
     Callback<RetornoWS> buscaEstadualCallBack = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            dialog.dismiss();
            // An HTTP error body is shown through ExceptionHelper and ends the flow here.
            if (response.errorBody() != null){
                Log.i(TAG,"aqui: " +response.errorBody().toString());
                ExceptionHelper.showErrorMessage(response.errorBody(),ActivityNovaVistoria.this, false);
                return;
            }
            RetornoWS retorno =  response.body();
            JsonObject dadosVeiculo;

            // A 200 code inside RetornoWS means the data holds the vehicle JSON; it is parsed and
            // mapped before any routing.
            if (retorno != null && retorno.getCodRetorno() == 200) {
                dadosVeiculo = new JsonParser().parse(retorno.getData().toString()).getAsJsonObject();
                preencherFichaTecnicaES(dadosVeiculo);
                // With geo validation "A", the yard comes from a special-authorization lookup by
                // plate and position: a String result is an error message to show, anything else
                // is taken as the yard and typed AUTORIZADODETRAN before the flow continues.
                if(mModalidade.getValidacaoGeoPosicao().equals("A")) {
                    PatiosHelper.getPatioAutorizacaoEspecial(mVistoria.getPlaca(),GPSHelper.getInstance().getLocation(),getApplicationContext(),new IAsyncTaskCompleted() {
                        @Override
                        public void onTaskCompleted(Object o) {

                            if(o instanceof String){
                                new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog((String)o);
                            }else{
                                patioAtual = (LocalAutorizado) o;
                                tipoPatio = TipoPatioVistoriaEnum.AUTORIZADODETRAN;
                                mVistoria.setCodLocalAutorizado(patioAtual.getCodigo());
                                mVistoria.setTipoPatioVistoriaMovel(tipoPatio.getValue());
                                verificaConsultaObrigatoria(false,"");
                            }

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }else{
                    verificaConsultaObrigatoria(false,"");
                }

            }else {
                // A non-200 reply is always shown as a blocking error: messages with the prefix
                // tested here force true, and the others use the field obrigatoria, which is true
                // whenever this callback runs. A null body with no error body only closes the
                // dialog.
                if (retorno != null && retorno.getCodRetorno() != 200 ){
                    Log.i(TAG,"aqui1: " +retorno.getMensagemRetorno());
                    if(retorno.getMensagemRetorno().contains("Retorno DETRAN-SP:")){
                        verificaConsultaObrigatoria(true,retorno.getMensagemRetorno());
                    }else
                        verificaConsultaObrigatoria(obrigatoria,retorno.getMensagemRetorno());
                }
            }

        }
        // A transport failure is logged and the dialog closed; the user gets no message and can
        // press start again.
        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            Log.e("aqui onfailure", ExceptionHelper.StackTraceToString(t));
            Log.i(TAG,"aqui2: " +t.toString());
            dialog.dismiss();
        }
    };


    /**
     * A true flag shows retornoTexto and stops. With false, a mobile flow on the VAZIO yard stops
     * when PBT is below 10, so a vehicle of 8.0 is rejected there. Then a mobile modality goes on
     * through validaPatioMovel, and every other modality reaches chooseTabToGo by one of the
     * remaining branches.
     */
    private void verificaConsultaObrigatoria(boolean obrigatoria,String   retornoTexto) {
        if (obrigatoria) {
            new DialogHelper(this, isDarkAtivo).showErrorDialog(retornoTexto);
        } else {
            if (vistoriaMovel) {
                if (patioAtual != null && patioAtual.getTipoPatio() == TipoPatioVistoriaEnum.VAZIO.getValue() && (mVistoria.getPBT() < 10)){
                    new DialogHelper(this,isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_pesado_tamanho_incompativel_abaixo_10_ton));
                    return;
                }
            }

        if(obrigatoria && mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV.getValue()) {
                chooseTabToGo();
            }else {
                if (!obrigatoria && vistoriaMovel) {
                    validaPatioMovel();
                } else if (!obrigatoria && mModalidade.getFonteDadosConsulta().equals("L")) {
                    chooseTabToGo();
                } else if (!obrigatoria && mModalidade.getCodigo() == 1) {
                    chooseTabToGo();
                } else {
                    if (!obrigatoria) {
                        chooseTabToGo();
                    }
                }
            }
        }
    }

    /**
     * Only forwards to gotoReconhecimentoFacial.
     */
    private void chooseTabToGo(){
        gotoReconhecimentoFacial() ;
    }

    /**
     * The whole condition needs patioAtual to be null, so it reduces to: no yard and either the
     * vehicle is not PESADO or the flow is not mobile. In a mobile flow with no yard, a PESADO
     * vehicle (PBT 10 or more) continues and a LEVE one gets the error.
     */
    private void validaPatioMovel() {
        if (((patioAtual != null && patioAtual.getTipoPatio() != TipoPatioVistoriaEnum.VAZIO.getValue()) ||
                mVistoria.getTipoVeiculoConsultado() != TipoVeiculoConsultadoEnum.PESADO || !vistoriaMovel)
                && patioAtual == null){
            new DialogHelper(this, isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_mera_sem_patio));
        } else {
            gotoReconhecimentoFacial() ;
        }
    }

    /**
     * PESADO accepts PBT of 10.0 or more and PESADO4A9 accepts 4.536 up to below 10.0, each only
     * when the vehicle allows mobile locations; PBT 7.0 under PESADO4A9 with that permission
     * returns true. Otherwise the yard type decides: ECV, PUBLICO, FINANCEIRA and SEGURADORA pass,
     * REVENDA passes only when its city equals the current company's city, and any other type or a
     * null tipoPatio fails.
     */
    private boolean validaAutorizacaoVistoriaVeiculo() {
        if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO.getValue()  && (mVistoria.getPBT() >= 10.0) && mVistoria.getAutorizaLocaisVistoriaMovel())
            return true;
        if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue()){
            if ((mVistoria.getPBT() >= 4.536)  && (mVistoria.getPBT() < 10.0) && mVistoria.getAutorizaLocaisVistoriaMovel())
                return true;
        }
        if (tipoPatio != null) {
            EmpresaUsuarioHelper mEmpresaUsuarioHelper;
            EmpresaUsuario mEmpresaUsuario;
            switch (tipoPatio) {
                case ECV:
                case PUBLICO:
                case FINANCEIRA:
                case SEGURADORA:
                    return true;
                case REVENDA:
                    mEmpresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
                    mEmpresaUsuario = mEmpresaUsuarioHelper.getEmpresaAtualUsuario();
                    if(mEmpresaUsuario == null) return  false;
                    return patioAtual.getCidade().equals(mEmpresaUsuario.getCidade());
            }
        }
        return false;
    }

    // Replaces a JSON null field with a placeholder value of the requested kind
    private JsonElement tratarNull(JsonElement objeto,String  campo,int type) {
        // objeto must be a JSON object and campo must be present: a JSON null objeto makes
        // getAsJsonObject throw, and a missing member makes get return Java null, so the next line
        // throws.
        JsonObject objetoConcedido =  objeto.getAsJsonObject();
        JsonElement valor = objetoConcedido.get(campo);
        if (valor.isJsonNull()) {
            // The placeholder is always a string primitive taken from a temporary object, so type
            // 0 yields "", 1 yields "1", 2 "1.0", 3 "false" and 4 "[]"; any other type leaves the
            // JSON null in place.
            JsonObject jsonObject=new JsonObject();
            if (type == 0) jsonObject.addProperty("teste", "");
            if (type == 1) jsonObject.addProperty("teste", "1");
            if (type == 2) jsonObject.addProperty("teste", "1.0");
            if (type == 3) jsonObject.addProperty("teste", "false");
            if (type == 4) jsonObject.addProperty("teste", "[]");
            valor = jsonObject.get("teste");
        }
        return valor;
    }

    /**
     * Returns the value as text, or null for a JSON null; a Java null, an array or an object
     * throws inside the try, and the exception is printed and null returned.
     */
    private String tratarNull(JsonElement valor){
        String valorstring = null ;
        try {
            if (!valor.isJsonNull()) {
                valorstring = valor.getAsString();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
       return valorstring;
    }

    /**
     * Same pattern for integers: JSON null, a missing value or a non-numeric string all end as
     * null instead of an exception.
     */
    private Integer tratarNullInt(JsonElement valor){
        Integer valorstring = null ;
        try {
            if (!valor.isJsonNull()) {
                valorstring = valor.getAsInt();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return valorstring;
    }

    /**
     * Direct reads such as CodigoConsulta, MarcaModelo.Nome, the years and PBT throw when the
     * member is absent or null, and that exception leaves onResponse. Nested named objects go
     * through tratarNull with type 0, so a null Nome becomes "".
     */
    private void preencherFichaTecnicaES(JsonObject dadosVeiculo) {
        mVistoria.setCodConsultaVeiculo(dadosVeiculo.get("CodigoConsulta").getAsInt());
        mVistoria.setMarcaModelo(dadosVeiculo.get("MarcaModelo").getAsJsonObject().get("Nome").getAsString());
        mVistoria.setEspecie(dadosVeiculo.get("Especie").getAsJsonObject().get("Nome").getAsString());
        mVistoria.setChassi(tratarNull(dadosVeiculo.get("Chassi")));
        mVistoria.setPlaca(tratarNull(dadosVeiculo.get("Placa")));

        mVistoria.setTipoVeiculo(tratarNull(dadosVeiculo.get("TipoVeiculo"),"Nome",0).getAsString());

        mVistoria.setCarrocaria(tratarNull(dadosVeiculo.get("Carrocaria"),"Nome",0).getAsString());

        mVistoria.setCategoriaVeiculo(tratarNull(dadosVeiculo.get("CategoriaVeiculo"),"Nome",0).getAsString());
        mVistoria.setCombustivel(tratarNull(dadosVeiculo.get("Combustivel"),"Nome",0).getAsString());

        mVistoria.setCor(tratarNull(dadosVeiculo.get("Cor"),"Nome",0).getAsString());
        mVistoria.setRenavam(tratarNull(dadosVeiculo.get("RENAVAM")));
        mVistoria.setEixos(tratarNullInt(dadosVeiculo.get("QuantidadeEixos")));
        mVistoria.setEixos(tratarNullInt(dadosVeiculo.get("QuantidadeEixos")));
        mVistoria.setAnoFabricacao(dadosVeiculo.get("AnoFabricacao").getAsInt());
        mVistoria.setAnoModelo(dadosVeiculo.get("AnoModelo").getAsInt());
        mVistoria.setCilindradas(dadosVeiculo.get("Cilindradas").getAsInt());
        mVistoria.setPotencia(dadosVeiculo.get("Potencia").getAsInt());
        mVistoria.setPassageiros(dadosVeiculo.get("CapacidadePassageiros").getAsInt());
        mVistoria.setCMT(dadosVeiculo.get("CMT").getAsDouble());
        mVistoria.setCapacidadeCarga(dadosVeiculo.get("CapacidadeCarga").getAsDouble());
        mVistoria.setPBT(dadosVeiculo.get("PBT").getAsDouble());
        // The boolean is stored as 1 or 0.
        mVistoria.setPlacaMercosul(dadosVeiculo.get("PlacaMercosul").getAsBoolean()? 1:0);
        // The restrictions array is stored as JSON text with every null replaced by an empty
        // string, so [null,"X"] is saved as ["","X"].
        String restricoes =  dadosVeiculo.get("Restricoes").getAsJsonArray().toString();
        if (restricoes != null && restricoes.contains("null")){
            restricoes = restricoes.replace("null","\"\"");
        }
        mVistoria.setRestricoes(restricoes);

        // PBT decides the consulted type: 12.5 becomes PESADO and 3.5 becomes LEVE, which later
        // drives validaPatioMovel and the type-vehicle row.
        if(mVistoria.getPBT() >= 10.0){
            mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.PESADO);
        }else{
            mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.LEVE);
        }

    }

    /**
     * Stores the chosen yard, reselects its position through the adapter's lookup by code, and
     * stops the automatic rebuild of the list on later position refreshes.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LocalAutorizado selectedItem = (LocalAutorizado)parent.getSelectedItem();
            patioAtual = selectedItem;
            int posicao = listaSelecaoPatiosAdapter.getSelectedPosition(patioAtual.getCodigo());
            spinnerLocaisAutorizados.setSelection(posicao);
            patioSelecionadoAutomaticamente = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Keeps the selected institution in the instituicao field.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListenerInstituicao = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Instituicao selectedItem = (Instituicao)parent.getSelectedItem();
            instituicao = selectedItem;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View.OnClickListener btnCancelarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityNovaVistoria.this.finish();
        }
    };


    /**
     * Each click starts from a new Vistoria marked NAOCONSULTADO. Checks run in this order: valid
     * GPS fix, no VAZIO yard without the query, plate or chassis filled in, yard required by geo
     * validation "P", and only then are the fields copied and the mobile or fixed flow started.
     */
    private View.OnClickListener btnIniciarVistoriaClick = new View.OnClickListener() {
        public void onClick(View v) {
            mVistoria = new Vistoria();
            mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.NAOCONSULTADO);
            // A plate counts when its trimmed text has 7 characters and a chassis when it has 17;
            // plate "ABC1234" with a 10-character chassis gives placaOk 1 and chassiOk 0, and
            // chassiOk becomes 1 just below.
            int placaOk = etLetrasPlaca.getText().toString().trim().length() >= 7? 1: 0;
            int renavamOk = etRenavam.getText().length();
            int chassiOk = etChassi.getText().length() >= 17? 1: 0;
            boolean consultaBaseEstadual = checkConsultaBaseEstadual.isChecked();
            // movel is 1 only for VISTORIA_MOVEL, unlike vistoriaMovel, which covers every
            // modality other than VISTORIA.
            int movel = mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue()? 1: 0;

            // from here on chassiOk means "placa or chassi is filled in"
            if ((placaOk == 1) && (chassiOk == 1) || ((placaOk == 0) && (chassiOk == 1)) || ((placaOk == 1) && (chassiOk == 0)))
                chassiOk = 1;
            else
                chassiOk = 0;

            if (!posicaoGPSValida) {
                new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo).showGPSSettingDialog();
            } else {
                if (!(consultaBaseEstadual) && patioAtual != null && patioAtual.getTipoPatio() == TipoPatioVistoriaEnum.VAZIO.getValue()) {
                    new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_sem_patio));
                } else if ((placaOk == 0) && (chassiOk == 0)) {
                    new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_tamanho_chassi_placa));
                } else if (validarPatio && patioAtual == null && mModalidade.getValidacaoGeoPosicao().equals("P") && !(consultaBaseEstadual) && movel != 0) {
                    new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_mera_sem_patio));
                } else if (validarPatio && patioAtual == null && mModalidade.getValidacaoGeoPosicao().equals("P") && movel == 0) {
                    new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_mera_sem_patio));
                } else if (placaOk == 1 || chassiOk == 1) {
                    // The company id falls back to -1 when none is selected; plate and chassis are
                    // stored in upper case and RENAVAM as typed.
                    mVistoria.setCodEmpresa(sharedPreferences.getInt("empresaSelecionada", -1));
                    mVistoria.setPlaca(etLetrasPlaca.getText().toString().toUpperCase());
                    mVistoria.setRenavam(etRenavam.getText().toString());
                    mVistoria.setChassi(etChassi.getText().toString().toUpperCase());
                    if (vistoriaMovel) {
                        iniciarVistoriaMovel();
                    } else {
                        iniciarVistoria();
                    }
                } else {
                    Toast.makeText(ActivityNovaVistoria.this.getApplicationContext(), getString(R.string.msg_erro_nova_vistoria_vazio), Toast.LENGTH_SHORT).show();
                }
            }
        }};

    /**
     * Applies the watcher's rules to a whole plate of exactly 7 characters: "ABC1D23" and
     * "ABC1234" pass, while "AB11234" fails on the letters.
     */
    public boolean validaPlaca(String placa){
        int length = placa.length();
        if (length != 7)
            return false;

        boolean letras_estao_certas = placa.substring(0, 3).matches("[A-Z]*");
        boolean primeiro_digito_numero = Character.toString(placa.charAt(3)).matches("[0-9]*");
        boolean ultimos_digitos_sao_validos = Character.toString(placa.charAt(4)).matches("[0-9]*") || placa.substring(4,5).matches("[A-Z]*");
        boolean ultimos_digitos_numeros = placa.substring(5).matches("[0-9]*");

        return letras_estao_certas && primeiro_digito_numero && ultimos_digitos_sao_validos && ultimos_digitos_numeros;
    }

    /**
     * Same rules as the overload above, applied to the current plate field text.
     */
    public boolean validaPlaca(){
        String placa = etLetrasPlaca.getText().toString();
        int length = placa.length();
        if (length != 7)
            return false;

        boolean letras_estao_certas = placa.substring(0, 3).matches("[A-Z]*");
        boolean primeiro_digito_numero = Character.toString(placa.charAt(3)).matches("[0-9]*");
        boolean ultimos_digitos_sao_validos = Character.toString(placa.charAt(4)).matches("[0-9]*") || placa.substring(4,5).matches("[A-Z]*");
        boolean ultimos_digitos_numeros = placa.substring(5).matches("[0-9]*");

        return letras_estao_certas && primeiro_digito_numero && ultimos_digitos_sao_validos && ultimos_digitos_numeros;
    }

    /**
     * Restores the text from before the rejected edit and moves the cursor to its end so typing
     * continues from there.
     */
    private void goBackPlaca() {
        etLetrasPlaca.setText(placaBefore);
        etLetrasPlaca.setSelection(etLetrasPlaca.getText().length());
    }



    /**
     * With recognition off, the Vistoria is persisted at once; otherwise the recognition screen
     * gets the login and its result returns under request code 0 to onActivityResult.
     */
    private void gotoReconhecimentoFacial() {
        if(!isReconhecimentoAtivo) {
            iniciarDadosBasicosVistoria();
            return;
        }

        Intent intent = new Intent(this, ActivityReconhecimentoFacial.class);
        intent.putExtra("login", loginUsuario);
        startActivityForResult(intent, 0);
    }

    /**
     * commit writes the flag and the new id synchronously, so both are stored before the activity
     * finishes.
     */
    private void gotoVistoriaTabs(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("novaVistoria", true);
        editor.putLong("codVistoria", mVistoria.getId());
        editor.commit();
        finish();
    }

    /**
     * One refresh: position text, filming status when the modality warns about missing footage,
     * then the next run is posted 1000 ms later; onStopThread breaks this chain.
     */
    private UpdateUIThread mTask = new UpdateUIThread() {
        public void stoppableRun() {

            showPosicaoAtual();

            if(mModalidade.getAvisaFaltaFilmagem()) {
                validaFilmagem();
            }
            onStartThread(1000);
        }
    };

    /**
     * stop() ends the current task and removeCallbacks drops a run that is already queued; both
     * are needed to end the loop.
     */
    public void onStopThread() {

        mTask.stop();
        mHandler.removeCallbacks(mTask);
    }

    /**
     * Posts through mHandler, so the run happens on the main thread after the delay.
     */
    public void onStartThread(long timeout) {

        mHandler.postDelayed(mTask, timeout);
    }

    /**
     * Each result first hides the yard views and the location icon. The waiting message marks the
     * fix invalid and shows the spinner, the no-position message marks it invalid, and any other
     * text marks it valid, rebuilds the yard list while selection is still automatic and shows the
     * icon.
     */
    private void showPosicaoAtual() {
        GetPosicaoAtualTask mTask = new GetPosicaoAtualTask(new IAsyncTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                if(result != null) {
                    txtPosicaoAtual.setText(result.toString());
                    imageLocation.setVisibility(View.GONE);
                    lblLocaisProximos.setVisibility(View.GONE);
                    spinnerLocaisAutorizados.setVisibility(View.GONE);
                    progressObtendoLocalizacao.setVisibility(View.INVISIBLE);
                    if(result == getString(R.string.msg_aguardando_posicao) || result == getString(R.string.msg_nenhuma_posicao)) {
                        if(result == getString(R.string.msg_aguardando_posicao)){
                            posicaoGPSValida = false;
                            progressObtendoLocalizacao.setVisibility(View.VISIBLE);
                        }else {
                            if (result == getString(R.string.msg_nenhuma_posicao)) {
                                posicaoGPSValida = false;
                            }
                        }
                    } else {
                        posicaoGPSValida = true;
                        GPSHelper.getInstance().getLocation();
                        if(patioSelecionadoAutomaticamente) {
                            setupLocaisProximos();
                        }
                        imageLocation.setVisibility(View.VISIBLE);
                        // In mobile flows the yard selector stays hidden for the PESADO and
                        // AUTORIZADODETRAN codes and is shown for the others.
                        if(vistoriaMovel){
                            if(mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO.getValue() || mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO.getValue() ||  mModalidade.getCodigo() == TipoVistoriaEnum.AUTORIZADODETRAN.getValue()){
                                hideLocaleInfo(true);
                            }else {
                                hideLocaleInfo(false);
                            }
                        }
                    }
                }
                // Independent of the result text, a missing location opens the GPS settings dialog
                // once.
                if(!solicitacaoGPSExibida && GPSHelper.getInstance().getLocation() == null) {
                    new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showGPSSettingDialog();
                    solicitacaoGPSExibida = true;
                }
            }

            @Override
            public void onProgress(int progress) {}
        }, this);

        mTask.execute();
    }

    /**
     * Online, the last-frame status is requested for the current company; offline, the status text
     * says so. Any exception, including one from a missing company, is printed and the text left
     * as it was.
     */
    private void validaFilmagem() {
        try{
            EmpresaUsuarioHelper mEmpresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
            EmpresaUsuario mEmpresaUsuario = mEmpresaUsuarioHelper.getEmpresaAtualUsuario();
            if(new NetworkHelper(this).isNetworkOnline()) {
                VistoriaApi api = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(VistoriaApi.class);
                Call<RetornoWS> chamada = api.ObterUltimoFrame(mEmpresaUsuario.getCodigoEmpresa());
                chamada.enqueue(obterUltimoFrameCallback);
            }
            else {
                txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_sem_internet));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Only a 200 reply whose data equals "true" counts as recording; any other reply, including
     * one with no body, shows not recording. A transport failure changes nothing on screen.
     */
    private Callback<RetornoWS>  obterUltimoFrameCallback =  new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                progressSituacaoFilmagem.setVisibility(View.INVISIBLE);
                RetornoWS  retorno = response.body();
                if(retorno!= null && retorno.getData() != null && retorno.getCodRetorno() == 200 && retorno.getData().equals("true")){
                    txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_esta_gravando));
                }else{
                    txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_nao_esta_gravando));
                }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
        }
    };

    /**
     * Reads the checkbox at call time, so it reflects what the user set before pressing start.
     */
    private boolean executaConsultaBaseEstadual(){
        return checkConsultaBaseEstadual.isChecked();
    }

    /**
     * true hides the yard spinner and its label, false shows them.
     */
    private void hideLocaleInfo(boolean das) {
        if(das){
            spinnerLocaisAutorizados.setVisibility(View.GONE);
            lblLocaisProximos.setVisibility(View.GONE);
        }else{
            spinnerLocaisAutorizados.setVisibility(View.VISIBLE);
            lblLocaisProximos.setVisibility(View.VISIBLE);
        }
    }
    /**
     * true hides the filming panel, false shows it.
     */
    private void hideMovieInfo(boolean das) {
        if(das){
            linearMovie.setVisibility(View.GONE);
        }else{
            linearMovie.setVisibility(View.VISIBLE);
        }
    }

}
