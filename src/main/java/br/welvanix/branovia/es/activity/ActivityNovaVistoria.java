/*
 * Collects a vehicle identifier (plate, chassis or renavam) and opens a new Vistoria record once
 * the start button passes its checks. A one-second loop driven by mHandler and mTask refreshes the
 * GPS position, the patio list and, when the modality asks for it, the recording status. That loop
 * sets posicaoGPSValida, and the patio spinner or the special-authorization lookup sets
 * patioAtual; the start click reads both. The click builds a fresh mVistoria, then runs
 * iniciarVistoria or iniciarVistoriaMovel, the optional state-base lookup whose callback fills the
 * vehicle data, the optional facial-recognition activity, and finally the database insert and the
 * checklist write. On success the new id is saved in SharedPreferences and the activity finishes.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ListaSelecaoInstituicaoAdapter;
import br.welvanix.branovia.es.adapter.ListaSelecaoPatiosAdapter;
import br.welvanix.branovia.es.api.DadosVeiculoApi;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.VistoriaApi;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOInstituicao;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.persistence.DAORestricoes;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.tasks.GetPosicaoAtualTask;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.welvanix.branovia.es.util.ExceptionHelper;
import br.welvanix.branovia.es.util.GPSHelper;
import br.welvanix.branovia.es.util.GsonUtils;
import br.welvanix.branovia.es.util.NetworkHelper;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.welvanix.branovia.es.util.RespostaReconhecimentoFacial;
import br.welvanix.branovia.es.util.UpdateUIThread;
import br.welvanix.branovia.es.util.XMLHandler;
import br.branovia.db.Instituicao;
import br.branovia.db.LocalAutorizado;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Restricoes;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views below are bound by ButterKnife in onCreate and are null until then. The fields after
 * them carry the state of one attempt between the click handler, the Retrofit callbacks and the
 * activity results, all of which run on the main thread.
 */
public class ActivityNovaVistoria extends BaseActivity {

    private static final String TAG = "ActivityNovaVistoria";
    /**
     * Injected in onCreate before any read. The code reads "login", "baseURL" and
     * "empresaSelecionada" from it and writes "novaVistoria" and "codVistoria".
     */
    @Inject
    SharedPreferences sharedPreferences;
    @BindView(R.id.lblLocaisProximos)
    public TextView lblLocaisProximos;
    @BindView(R.id.linearChassi)
    public LinearLayout linearChassi;
    @BindView(R.id.linearRenavam)
    public LinearLayout linearRenavam;
    @BindView(R.id.spinnerLocaisAutorizados)
    public Spinner spinnerLocaisAutorizados;
    @BindView(R.id.spinnerInstituicao)
    public Spinner spinnerInstituicao;
    @BindView(R.id.lblInstituicao)
    public TextView lblInstituicao;
    @BindView(R.id.linearMovie)
    public LinearLayout linearMovie;
    @BindView(R.id.linearPatio)
    public LinearLayout linearPatio;
    @BindView(R.id.etLetrasPlaca)
    public EditText etLetrasPlaca;
    @BindView(R.id.btnCorrigirPlaca)
    public Button btnCorrigirPlaca;
    @BindView(R.id.txtPosicaoAtual)
    public TextView txtPosicaoAtual;
    @BindView(R.id.txtSituacaoFilmagem)
    public TextView txtSituacaoFilmagem;
    @BindView(R.id.etRenavam)
    public EditText etRenavam;
    @BindView(R.id.etChassi)
    public EditText etChassi;
    @BindView(R.id.btnCancelar)
    public Button btnCancelar;
    @BindView(R.id.btnIniciaVistoria)
    public Button btnIniciaVistoria;
    @BindView(R.id.etOrdemServico)
    public EditText etOrdemServico;
    @BindView(R.id.checkConsultaBaseEstadual)
    public CheckBox checkConsultaBaseEstadual;
    @BindView(R.id.progressSituacaoFilmagem)
    public ProgressBar progressSituacaoFilmagem;
    @BindView(R.id.imageLocation)
    public ImageView imageLocation;
    @BindView(R.id.progressObtendoLocalizacao)
    public ProgressBar progressObtendoLocalizacao;
    /**
     * Request code for the plate-correction screen. onActivityResult treats any other request code
     * as the facial-recognition result, which is started with code 0.
     */
    private static final int RESULT_CORRECAO_PLACA = 1;
    /**
     * Loaded in onCreate from the "tipoVistoria" extra and dereferenced without checks from
     * onCreate on, so the activity needs that extra and a matching stored modality.
     */
    private ModalidadeMovel mModalidade;
    /**
     * Replaced by a new instance on each start click and null before the first one. The lookup
     * callback, the facial-recognition result and the database steps all write into this instance.
     */
    private Vistoria mVistoria;
    private int tipoVistoria;
    private Instituicao instituicao;
    private String loginUsuario;
    private Context context;

    ProgressDialog dialog;

    /**
     * Last accepted result code from the plate-correction screen; it is stored in the record as
     * its correction reason.
     */
    private int mMotivoCancelamento;
    private boolean isReconhecimentoAtivo;
    /**
     * Set by the position loop. While this is false, the start click shows the GPS settings dialog
     * instead of going on.
     */
    boolean posicaoGPSValida = false;
    private byte[] imagemOCR;
    /**
     * Patio chosen in the spinner or returned by the special-authorization lookup; null means none
     * was chosen.
     */
    private LocalAutorizado patioAtual;

    private TipoPatioVistoriaEnum tipoPatio = null;
    /**
     * Lets the loop show the GPS settings dialog at most once per activity instance.
     */
    private boolean solicitacaoGPSExibida = false;
    private ListaSelecaoPatiosAdapter listaSelecaoPatiosAdapter;
    private ListaSelecaoInstituicaoAdapter listaSelecaoInstituicaoAdapter;
    /**
     * Created on the main thread, so mTask runs there and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Plate passed in by the caller. It is kept in the record as the recognized plate even when it
     * failed validation and was not put in the field.
     */
    private String placaOCR = null;
    /**
     * While true, each valid position fix rebuilds the patio list. The first spinner selection
     * sets it to false, so the list stops being replaced.
     */
    private boolean patioSelecionadoAutomaticamente = true;
    private boolean vistoriaMovel = false;
    private boolean isDarkAtivo;
    private boolean validarPatio = false;
    private boolean exigeInstituicao = false;
    /**
     * Plate text from before the current edit; goBackPlaca restores it when an edit breaks the
     * pattern.
     */
    private String placaBefore = null;


    /**
     * Order matters here. Injection comes before sharedPreferences is read, binding comes before
     * any view is touched, and the extras are read before the toolbar because the title and the
     * layout choices need mModalidade.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.getComponent().inject(this);
		this.setContentView(R.layout.layout_nova_vistoria);

		ButterKnife.bind(this);
		context = this;
		// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
		// resource value turns facial recognition off.
		isReconhecimentoAtivo=Boolean.parseBoolean(getString(R.string.isReconhecimentoAtivo));
        isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);

		Bundle bundle = this.getIntent().getExtras();

        ProgressHelper.setColorOfProgressBar(progressObtendoLocalizacao, getResources().getColor(R.color.branovia_color));
        ProgressHelper.setColorOfProgressBar(progressSituacaoFilmagem, getResources().getColor(R.color.branovia_color));

        if (bundle != null) {
            if (bundle.containsKey("tipoVistoria")){
                tipoVistoria = bundle.getInt("tipoVistoria");
                DAOModalidade db = DAOModalidade.getInstace(getApplicationContext());
                mModalidade = db.buscarModalidade(tipoVistoria);

            }

            if (bundle.containsKey("placa")) {
                placaOCR = bundle.getString("placa");

                // Only values of exactly seven characters are checked, and quotes are stripped
                // after the length test. For example, a value made of two quotes and five other
                // characters ends at length five and gets the error dialog from validaPlaca. A
                // plate of any other length is neither shown nor reported.
                if (placaOCR.length() == 7) {
					placaOCR = placaOCR.replace("\"", "");
					if (validaPlaca(placaOCR)) {
                        etLetrasPlaca.setText(placaOCR);
                    }
                    else{
                        DialogHelper dialogHelper = new DialogHelper(this, sharedPreferences);
                        dialogHelper.showErrorDialog(getString(R.string.placaOcrSemPadrao2));
                    }
                }
            }
            // The image bytes are kept as given and copied into the record when it is saved.
            if (bundle.containsKey("imagemOCR")) {
                imagemOCR = bundle.getByteArray("imagemOCR");
            }
        }

        // The chassis row is shown and the renavam row hidden.
        linearChassi.setVisibility(View.VISIBLE);
        linearRenavam.setVisibility(View.GONE);

        // The toolbar title is the modality name. The back arrow is handled in
        // onOptionsItemSelected.
        SideBar sidebar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sidebar.initToolbar(mModalidade.getNome());
        actionBar.setHomeAsUpIndicator(isDarkAtivo?R.drawable.ic_action_back_dark:R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // "E" removes the patio row entirely. For the AUTORIZADODETRAN type the row is only made
        // invisible and keeps its space.
        if(mModalidade.getValidacaoGeoPosicao().equals("E"))
            linearPatio.setVisibility(View.GONE);

        if (mModalidade.getTipoPatio() == TipoPatioVistoriaEnum.AUTORIZADODETRAN.getValue())
            linearPatio.setVisibility(View.INVISIBLE);

        // The result comes back under RESULT_CORRECAO_PLACA and can re-enable the plate field.
        btnCorrigirPlaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityNovaVistoria.this, ActivityMotivoCorrecaoPlaca.class);
                startActivityForResult(intent, RESULT_CORRECAO_PLACA);
            }
        });
		setup();
        darkMode();
    }

    /**
     * Recolors only when dark mode is on; with it off, the layout's own colors stay.
     */
    private void darkMode(){
        if(isDarkAtivo)
        {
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

            // Compound drawable tints exist from API 23, so on older devices the button icons keep
            // their colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnCorrigirPlaca.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnCancelar.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnIniciaVistoria.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));

            }

        }
    }

    /**
     * setupBools runs before vistoriaMovel is read below. Mobile modalities hide the recording
     * row; the others check recording once right away, before the loop's first run.
     */
    public void setup() {
        loginUsuario = sharedPreferences.getString("login", null);

        setupListeners();
        setupBools();

        if(vistoriaMovel) {
            // A modality without a base lookup gets the patio list filled now but kept hidden
            // until the position loop decides to show it.
            if(mModalidade.getConsultaBase())
                checkConsultaBaseEstadual.setChecked(true);
            else{
                hideLocaleInfo(true);
                setupLocaisProximos();
            }
            hideMovieInfo(true);
        }
        else
            validaFilmagem();

        // The institution spinner is shown and filled only for modalities that name an
        // institution.
        if(exigeInstituicao) setupInstituicao();

        // This runs after every branch above, so the lookup checkbox always starts checked; the
        // user can clear it before starting.
        checkConsultaBaseEstadual.setChecked(true);
    }

    private void setupBools(){
        // Any modality code other than VISTORIA counts as mobile. The two string flags are true
        // when the modality value is non-empty; both strings are dereferenced, so they are
        // expected to be non-null.
        vistoriaMovel = mModalidade.getCodigo() != TipoVistoriaEnum.VISTORIA.getValue();
        validarPatio = !mModalidade.getValidacaoGeoPosicao().isEmpty();
        exigeInstituicao = !mModalidade.getInstituicao().isEmpty();
    }

    /**
     * The plate and chassis watchers make the two fields exclusive. Text in one clears and
     * disables the other, and emptying it re-enables the other.
     */
    private void setupListeners() {
        btnIniciaVistoria.setOnClickListener(btnIniciarVistoriaClick);
        btnCancelar.setOnClickListener(btnCancelarClick);
        etLetrasPlaca.addTextChangedListener(mTextLetrasPlacaWatcher);

        etChassi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String texto = s.toString();
                if (texto.length() > 0) {
                    // Clearing the plate runs the plate watcher with empty text, and its else
                    // branch enables the chassis again, so the field being typed in stays
                    // editable.
                    etLetrasPlaca.setEnabled(false);
                    etLetrasPlaca.setText("");
                } else {
                    etLetrasPlaca.setEnabled(true);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }

    /**
     * Needs a current GPS location, which is dereferenced here. The list comes from PatiosHelper,
     * filtered by modality.
     */
    private void setupLocaisProximos(){
        List<LocalAutorizado> patios = LocalAutorizado.GetPatiosPorVistoria(
                PatiosHelper.getAllNearMe(getApplicationContext(), GPSHelper.getInstance().getLocation(), mModalidade),
                mModalidade);

        // For VISTORIA_MOVEL with at least one real patio, a VAZIO entry centered on the current
        // position with radius 10000 is put first, so it is the default selection. It copies the
        // first real patio's tempoEnvio. With no real patio the list stays empty.
        if(mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue() && patios.size() >= 1){
            LocalAutorizado patioNenhum = new LocalAutorizado();
            patioNenhum.setCodigo(TipoPatioVistoriaEnum.VAZIO.getValue());
            patioNenhum.setTipoPatio(TipoPatioVistoriaEnum.VAZIO.getValue());
            patioNenhum.setRaio(10000.0);
            patioNenhum.setLatitude(GPSHelper.getInstance().getLocation().getLatitude());
            patioNenhum.setLongitude(GPSHelper.getInstance().getLocation().getLongitude());
            patioNenhum.setNome(TipoPatioVistoriaEnum.VAZIO.toString());
            patioNenhum.setTempoEnvio(patios.get(0).getTempoEnvio());
            patios.add(0, patioNenhum);
        }

        // A new adapter on each call replaces the previous list.
        listaSelecaoPatiosAdapter = new ListaSelecaoPatiosAdapter(ActivityNovaVistoria.this, patios,isDarkAtivo);
        spinnerLocaisAutorizados.setAdapter(listaSelecaoPatiosAdapter);
        spinnerLocaisAutorizados.setOnItemSelectedListener(onItemSelectedListener);
    }

    private void setupInstituicao(){
        lblInstituicao.setVisibility(View.VISIBLE);
        spinnerInstituicao.setVisibility(View.VISIBLE);
        // Every stored institution is offered, with no filtering.
        List<Instituicao> instituicoes = DAOInstituicao.getInstace(getApplicationContext()).buscarTodos();
        listaSelecaoInstituicaoAdapter = new ListaSelecaoInstituicaoAdapter(ActivityNovaVistoria.this, instituicoes,isDarkAtivo);
        spinnerInstituicao.setAdapter(listaSelecaoInstituicaoAdapter);
        spinnerInstituicao.setOnItemSelectedListener(onItemSelectedListenerInstituicao);
    }

	@Override
	public void onResume() {
		super.onResume();
        // This is set on each resume. AllCaps runs before the plate watcher sees the text, which
        // is why that watcher only tests for [A-Z]. LengthFilter stops input at 7 characters.
        etLetrasPlaca.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(7) });
		// Starts the one-second refresh loop; each run schedules the next through onStartThread.
		// A post left from before is dropped first, so only one loop runs.
		mHandler.removeCallbacks(mTask);
		mTask.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loop stops while the screen is hidden; onResume starts it again.
		mHandler.removeCallbacks(mTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onStopThread();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true, but only the home arrow acts, by finishing.
		switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CORRECAO_PLACA) {
			// A confirmed correction re-enables the plate field, which the chassis watcher may
			// have disabled.
			if (resultCode != RESULT_CANCELED) {
                etLetrasPlaca.setEnabled(true);
            }
            // RESULT_CANCELED is 0, so the stored reason changes only when a correction is
            // confirmed or no reason was stored yet. For example, a stored reason 3 survives a
            // later cancel.
            if (mMotivoCancelamento == 0 || resultCode != RESULT_CANCELED) {
                mMotivoCancelamento = resultCode;
            }
		} else {
			// Any other request code is the facial-recognition result. No data finishes the
			// screen; otherwise the face data is copied into mVistoria and the record is saved.
			if (data == null) {
				finish();
			} else {
				salvaImagensFaceUsuario(data);
				iniciarDadosBasicosVistoria();
			}
		}
	}

	private void salvaImagensFaceUsuario(Intent data) {
		// The face image held by RespostaReconhecimentoFacial is written first, and a "face"
		// extra, when present, replaces it. Both need mVistoria set by the start click.
		if (RespostaReconhecimentoFacial.getFaceFim() != null)
		{
			mVistoria.setFaceInicio(RespostaReconhecimentoFacial.getFaceFim());
		}

		if (data.hasExtra("face")) {
			byte[] bytes = data.getExtras().getByteArray("face");
			mVistoria.setFaceInicio(bytes);
		}
		if (data.hasExtra("idsFaceReconhecidas")) {
			String ids = data.getStringExtra("idsFaceReconhecidas");
			mVistoria.setIdsReconhecimentoFacial(ids);
		}
		if (data.hasExtra("statusReconhecimentoFacial")) {
			int status = data.getIntExtra("statusReconhecimentoFacial", 0);
			mVistoria.setStatusReconhecimentoFacial(status);
		}
	}

	private void persistirChecklist() {
		// Example: code "12" and name "Padrao" give "12_Padrao.xml"; a null code gives
		// "Padrao.xml".
		String codigoChecklist = (mModalidade.getCodCheckList() != null) ? mModalidade.getCodCheckList() + "_" + mModalidade.getNomeCheckList() + ".xml"
				: mModalidade.getNomeCheckList() + ".xml";

        ArrayList<GrupoES> grupos = XMLHandler.getGruposES((ApplicationContext) this.getApplicationContext(), mVistoria, codigoChecklist);

        // This runs after the record was inserted, so both failure paths call descartarVistoria
        // before showing the error dialog.
        if(grupos != null && !grupos.isEmpty())
		{
			try {
                // The groups are written before being stored as JSON on mVistoria.
                // gotoVistoriaTabs is reached only when the write did not throw.
                XMLHandler.writeXMLCheckListES((ApplicationContext) this.getApplicationContext(), grupos, mVistoria);
				mVistoria.setGrupos(GsonUtils.listToString(grupos));
				gotoVistoriaTabs();
			} catch (Exception exception) {
					exception.printStackTrace();
					descartarVistoria();
					DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
					dialogHelper.showErrorDialog("Erro ao persistir checklist. Por favor, atualize o mesmo e tente novamente.");
			}
		}
		else
			{
			descartarVistoria();
			DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
			dialogHelper.showErrorDialog("Erro ao persistir checklist. Por favor, atualize o mesmo e tente novamente.");
		}
	}

	/**
	 * The checklist could not be stored: the inspection inserted just before is removed with its
	 * restrictions, so none is kept without a checklist and a new start inserts it again.
	 */
	private void descartarVistoria() {
		DAORestricoes.getInstace(getApplicationContext()).delete(mVistoria);
		DAOVistoria.getInstace(getApplicationContext()).delete(mVistoria);
		mVistoria.setId(null);
	}

	/**
	 * Fills the record from the GPS position, the form and the state kept on the activity, with
	 * status INCOMPLETA and the current time as the start. The GPS location must be non-null.
	 */
	private void iniciarDadosBasicosVistoria() {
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
		// The vehicle type is overwritten from getTipoVeiculoConsultado, which stays NAOCONSULTADO
		// unless the lookup set PESADO or LEVE.
		mVistoria.setTipoVeiculo(mVistoria.getTipoVeiculoConsultado().toString());

		// The id read after this insert keys the restricoes row below, the rollback in
		// descartarVistoria and the "codVistoria" preference.
		DAOVistoria.getInstace(getApplicationContext()).insert(mVistoria);

		// Only the lookup sets restricoes, so without a lookup no row is added.
		if (mVistoria.getRestricoes() != null) {
			DAORestricoes.getInstace(getApplicationContext()).insert(new Restricoes(mVistoria.getId(), mVistoria.getRestricoes()));
		}

		persistirChecklist();
	}

	/**
	 * Leaves without touching the database; nothing has been saved at this point.
	 */
	private View.OnClickListener btnCancelarClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

    /**
     * Fixed inspection. The user must have a current company, and the GPS position must be an
     * authorized place for it, before the lookup runs with the checkbox state.
     */
    private void iniciarVistoria()
	{
		EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
		EmpresaUsuario empresaUsuario = empresaUsuarioHelper.getEmpresaAtualUsuario();

		if (empresaUsuario != null) {
			boolean autorizado = PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaUsuario);
			if (!autorizado){
                DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_local_autorizado));
			}
			else {
				consultaBaseEstadual(executaConsultaBaseEstadual());
			}
		}
		else {
            DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
            dialogHelper.showErrorDialog(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
		}
	}

	/**
	 * Mobile path. PESADO4A9 goes through the same company and place checks as a fixed inspection
	 * first.
	 */
	private void iniciarVistoriaMovel() {
		if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue()) {
			EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
			EmpresaUsuario empresaUsuario = empresaUsuarioHelper.getEmpresaAtualUsuario();
			if (empresaUsuario != null)
			{
				boolean autorizado = PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaUsuario);

				if (!autorizado)
				{
                    DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                    dialogHelper.showErrorDialog(getString(R.string.msg_erro_local_autorizado));
					return;
				}
			}
			else {
				DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
				dialogHelper.showErrorDialog(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
				return;
			}
		}

		// Without a patio the send validity is 14400000 ms, that is 4 hours; with a patio it comes
		// from the patio.
		if (patioAtual == null)
		{
			mVistoria.setTempoValidadeEnvio(new Long(14400000L));
			consultaBaseEstadual(executaConsultaBaseEstadual());
		}
		else {
			tipoPatio = PatiosHelper.getTipoPatio(patioAtual);
			// An unrecognized patio type ends the attempt here without a message.
			if (tipoPatio == null) {
				return;
			}

			// The institution is read from the spinner itself, not from the instituicao field.
			if(exigeInstituicao){
                if(spinnerInstituicao.getSelectedItem() == null){
                    new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo).showErrorDialog(getString(R.string.instituicao_obrigatorio));
                    return;
                }
                else
                    mVistoria.setCodInstituicao(((Instituicao)spinnerInstituicao.getSelectedItem()).getCodigo());
            }

			mVistoria.setCodLocalAutorizado(patioAtual.getCodigo());
			mVistoria.setTipoPatioVistoriaMovel(tipoPatio.getValue());
			mVistoria.setTempoValidadeEnvio(patioAtual.getTempoEnvio());
			consultaBaseEstadual(executaConsultaBaseEstadual());
		}
	}
	boolean obrigatoria;

	/**
	 * The progress dialog is built on every call but shown only when the lookup runs. The lookup
	 * runs only when it is required by the checkbox and the device is online. Otherwise
	 * verificaConsultaObrigatoria decides: checked but offline shows the connection message, and
	 * unchecked goes on without vehicle data.
	 */
	private void consultaBaseEstadual(boolean obrigatoria) {
		dialog = new DialogHelper(context, isDarkAtivo).showProgressDialog("", context.getResources().getString(R.string.msg_buscando_dados_base_estadual));
		try {
			NetworkHelper helper = new NetworkHelper(this);
			if (obrigatoria && helper.isNetworkOnline()) {
				dialog.show();
				// Kept in a field so that buscaEstadualCallBack can read it when the response
				// arrives.
				this.obrigatoria = obrigatoria;
				DadosVeiculoApi service = new HeaderRetrofit().headerRetrofitLog_(sharedPreferences.getString("baseURL", "")).create(DadosVeiculoApi.class);
				Call<RetornoWS> call;

				try {
					// Sends the company from "empresaSelecionada" (default -1), the plate and
					// chassis as typed, and the login; buscaEstadualCallBack handles the answer.
					call = service.GetES(String.valueOf(sharedPreferences.getInt("empresaSelecionada", -1)), mVistoria.getPlaca(), mVistoria.getChassi(), sharedPreferences.getString("login", null));
					call.enqueue(buscaEstadualCallBack);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("aqui", e.getMessage());
					dialog.dismiss();

				}
				Log.d("test", "teste");
			}
			else {
				verificaConsultaObrigatoria(obrigatoria, getString(R.string.msg_conexao_necessaria));
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	/**
	 * When true, the message is shown and the attempt ends. When false, the attempt continues to
	 * the next step.
	 */
	private void verificaConsultaObrigatoria(boolean isObrigatoria, String mensagem) {
		if (isObrigatoria) {
			DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
			dialogHelper.showErrorDialog(mensagem);
		}
		else {
			// A mobile inspection at the VAZIO entry needs a PBT of at least 10; for example, 8.0
			// is refused with a message.
			if (vistoriaMovel && patioAtual != null && patioAtual.getTipoPatio() == TipoPatioVistoriaEnum.VAZIO.getValue()) {
				if (mVistoria.getPBT() < 10) {
					DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
					dialogHelper.showErrorDialog(getString(R.string.msg_erro_pesado_tamanho_incompativel_abaixo_10_ton));
					return;
				}
			}

			if (isObrigatoria && mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV.getValue()) {
				chooseTabToGo();
			}
			else if (!isObrigatoria && vistoriaMovel) {
				validaPatioMovel();
			}
			else if (!isObrigatoria && mModalidade.getFonteDadosConsulta().equals("L")){
			    chooseTabToGo();
			}
			else if (!isObrigatoria && mModalidade.getCodigo() == 1) {
			    chooseTabToGo();
			}
			else if (!isObrigatoria) {
				chooseTabToGo();
			}
		}
	}

	private void chooseTabToGo() {
		// Goes straight to the facial-recognition step, which may save the record directly.
		gotoReconhecimentoFacial();
	}

	private void validaPatioMovel() {
		// Any chosen patio passes, VAZIO included. With no patio, only a vehicle the lookup
		// classed as PESADO on a mobile modality passes; for example, no patio and a LEVE vehicle
		// give the missing-patio error.
		if (((patioAtual == null || patioAtual.getTipoPatio() == TipoPatioVistoriaEnum.VAZIO.getValue())
                && ((mVistoria.getTipoVeiculoConsultado() == TipoVeiculoConsultadoEnum.PESADO) && vistoriaMovel))
        || patioAtual != null) {
			gotoReconhecimentoFacial();
		}
		else {
            new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_mera_sem_patio));
		}
	}

	/**
	 * Valida as condições que autorizam que a vistoria seja aberta dado a situação dos patios mais próximo
	 *
	 * @return true - autorizado, false - caso contrário
	 */
	private boolean validaAutorizacaoVistoriaVeiculo() {
		boolean patioAutorizado = false;

		if ((mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO.getValue()) && (mVistoria.getPBT() >= 10)
				&& mVistoria.getAutorizaLocaisVistoriaMovel()) {
			patioAutorizado = true;
		}
		else if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue() && mVistoria.getPBT() >= 4.536 && mVistoria.getPBT() < 10
				&& mVistoria.getAutorizaLocaisVistoriaMovel()) {
			patioAutorizado = true;
		}
		else {
			if (tipoPatio == null) {
				return false;
			}
			switch (tipoPatio) {
			case ECV:
			case FINANCEIRA:
			case PUBLICO:
			case SEGURADORA:
				patioAutorizado = true;
				break;
			case REVENDA:
				EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
				EmpresaUsuario empresaUsuario = empresaUsuarioHelper.getEmpresaAtualUsuario();

				if (empresaUsuario == null) {
					return false;
				}

				if (patioAtual.getCidade().equals(empresaUsuario.getCidade())) {
					patioAutorizado = true;
				}
				break;
			default:
				patioAutorizado = false;
				break;
			}
		}
		return patioAutorizado;
	}

	private void gotoVistoriaTabs()
    {
        // commit writes synchronously, so both keys are stored before the activity finishes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("novaVistoria", true);
        editor.putLong("codVistoria", mVistoria.getId());
        editor.commit();
        finish();
    }

	/**
	 * Shows recording only for code 200 with data equal to the string "true"; a null body, null
	 * data or any other value shows not recording. A failed call leaves the text and the progress
	 * bar as they were.
	 */
	private Callback<RetornoWS> obterUltimoFrameCallback = new Callback<RetornoWS>() {
		@Override
		public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
			progressSituacaoFilmagem.setVisibility(View.INVISIBLE);
			final RetornoWS ret = response.body();
			if ((ret != null) && (ret.getData() != null)) {
                if ((ret.getCodRetorno() == 200) && ret.getData().equals("true")) {
                    txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_esta_gravando));
                }
                else {
                    txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_nao_esta_gravando));
                }
			}
			else {
                txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_nao_esta_gravando));
			}
		}

		@Override
		public void onFailure(Call<RetornoWS> call, Throwable t) {

		}
	};

	/**
	 * Calls reach this callback only when the lookup was required. HTTP errors are passed to
	 * ExceptionHelper to show.
	 */
	Callback buscaEstadualCallBack = new Callback<RetornoWS>() {
		@Override
		public void onResponse(Call call, Response response) {
			dialog.dismiss();
			if (response.errorBody() != null) {
				Log.i(TAG, "aqui: " + response.errorBody().toString());
				ExceptionHelper.showErrorMessage(response.errorBody(), ActivityNovaVistoria.this, false);
			}
			else {
				RetornoWS ret = (RetornoWS) response.body();
				if (ret != null && ret.getCodRetorno() == 200) {
					// The data field holds JSON text, parsed here into an object for
					// preencherFichaTecnicaES; a value that is not an object throws.
					JsonParser parser = new JsonParser();
					JsonElement el = parser.parse(ret.getData().toString());
					JsonObject json = el.getAsJsonObject();
                    preencherFichaTecnicaES(json);

					// With geo-validation "A", the patio comes from the special-authorization
					// lookup for the plate. A String result is an error message. Anything else
					// becomes patioAtual with type AUTORIZADODETRAN, and the flow then continues
					// as not required.
					if(mModalidade.getValidacaoGeoPosicao().equals(("A"))){
						PatiosHelper.getPatioAutorizacaoEspecial(mVistoria.getPlaca(), GPSHelper.getInstance().getLocation(), getApplicationContext(), new IAsyncTaskCompleted() {
							@Override
							public void onTaskCompleted(Object result) {
								if(result instanceof String){
									DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
									dialogHelper.showErrorDialog(((String) result));
								}
								else{
									patioAtual = (LocalAutorizado) result;
									tipoPatio = TipoPatioVistoriaEnum.AUTORIZADODETRAN;
									mVistoria.setCodLocalAutorizado(patioAtual.getCodigo());
									mVistoria.setTipoPatioVistoriaMovel(tipoPatio.getValue());
									verificaConsultaObrigatoria(false, "");
								}
							}

							@Override
							public void onProgress(int progress) {

							}
						});
					}
					else {
						verificaConsultaObrigatoria(false, "");
					}

				}
				else if (ret != null && ret.getCodRetorno() != 200) {
					Log.i(TAG, "aqui1: " + ret.getMensagemRetorno());

					// A message containing "Retorno DETRAN-SP:" always ends the attempt. Other
					// messages use the stored flag, which holds true here because the call runs
					// only when the lookup is required.
					if (ret.getMensagemRetorno().contains("Retorno DETRAN-SP:"))
					{
						verificaConsultaObrigatoria(true, ret.getMensagemRetorno());
					}
					else {
						verificaConsultaObrigatoria(obrigatoria, ret.getMensagemRetorno());
					}
				}
			}
		}

		@Override
		public void onFailure(Call call, Throwable t) {
			// A network failure only dismisses the dialog, and the attempt ends without a message.
			Log.i(TAG, "aqui2: " + t.toString());
			t.printStackTrace();
			dialog.dismiss();
		}
	};
    private View.OnClickListener btnIniciarVistoriaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click starts from a new Vistoria marked NAOCONSULTADO, so nothing from an
            // earlier attempt carries over.
            mVistoria = new Vistoria();
            mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.NAOCONSULTADO);
            // Example: the plate "ABC1D23" gives 1. A chassis counts only at 17 characters or
            // more.
            int placa = etLetrasPlaca.getText().toString().trim().length() >= 7 ? 1 : 0;
            int renavam = etRenavam.length() > 0 ? 1 : 0;
            int chassi = etChassi.length() >= 17 ? 1 : 0;
            boolean consultarBaseEstadual = executaConsultaBaseEstadual();
            boolean movel = mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue();
            boolean validacaoChassiRenavam = (placa == 1) || (chassi == 1);

            // The checks run in order, and the first failing one shows its message: a valid GPS
            // fix, the VAZIO entry without a lookup, a full plate or chassis, then a required
            // patio for "P" geo-validation (for VISTORIA_MOVEL only when the lookup is off).
            if (!posicaoGPSValida) {
                DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                dialogHelper.showGPSSettingDialog();
            } else if (!consultarBaseEstadual && (patioAtual != null) && (patioAtual.getTipoPatio() == TipoPatioVistoriaEnum.VAZIO.getValue())) {
                DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_sem_patio));
            } else if (!validacaoChassiRenavam) {
                DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_tamanho_chassi_placa));
            } else if (validarPatio && patioAtual == null && mModalidade.getValidacaoGeoPosicao().equals("P") && !consultarBaseEstadual && movel) {
                DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_mera_sem_patio));
            } else if (validarPatio && patioAtual == null && mModalidade.getValidacaoGeoPosicao().equals("P") && !movel) {
                DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                dialogHelper.showErrorDialog(getString(R.string.msg_erro_mera_sem_patio));
            } else if (validacaoChassiRenavam) {
                mVistoria.setCodEmpresa(sharedPreferences.getInt("empresaSelecionada", -1));
                // Plate and chassis are upper-cased here; a successful lookup later overwrites
                // them and the renavam with the base values.
                mVistoria.setPlaca(etLetrasPlaca.getText().toString().toUpperCase());
                mVistoria.setRenavam(etRenavam.getText().toString());
                mVistoria.setChassi(etChassi.getText().toString().toUpperCase());

                if (vistoriaMovel) {
                    iniciarVistoriaMovel();
                } else {
                    iniciarVistoria();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_erro_nova_vistoria_vazio), Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Reads field nome from the object. A JSON null is replaced by a string primitive chosen by
     * tipo: 0 gives "", 1 gives "1", 2 gives "1.0", 3 gives "false" and 4 gives "[]". Callers here
     * pass 0 and call getAsString, so a null Nome becomes an empty string.
     */
    private JsonElement tratarNull(JsonElement jsonElement, String nome, int tipo){
        JsonElement retorno = null;
        retorno = jsonElement.getAsJsonObject().get(nome);

        if(retorno.isJsonNull()) {
            JsonObject jsonObject = new JsonObject();

            //String
            if(tipo == 0) {
                jsonObject.addProperty("teste","");
            }

            //Int
            if(tipo == 1) {
                jsonObject.addProperty("teste","1");
            }

            //Double
            if(tipo == 2) {
                jsonObject.addProperty("teste","1.0");
            }

            //Boolean
            if(tipo == 3) {
                jsonObject.addProperty("teste","false");
            }

            //List
            if(tipo == 4) {
                jsonObject.addProperty("teste","[]");
            }
            retorno = jsonObject.get("teste");
        }
        return retorno;
    }

    /**
     * A JSON null becomes a Java null. Any exception from getAsString is logged and also gives
     * null.
     */
    private String tratarNull(JsonElement jsonElement){
        String retorno = null;
        try {
            retorno = (jsonElement.isJsonNull()) ? null : jsonElement.getAsString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Example: the string primitive "4" gives 4, while non-numeric text throws inside, is logged
     * and gives null.
     */
    private Integer tratarNullInt(JsonElement jsonElement){
        Integer retorno = null;
        try {
            retorno = (jsonElement.isJsonNull()) ? null : jsonElement.getAsInt();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Overwrites the plate, chassis and renavam with the base values. Fields read without
     * tratarNull need non-null values in the response.
     */
    private void preencherFichaTecnicaES(JsonObject vist) {

		mVistoria.setCodConsultaVeiculo(vist.get("CodigoConsulta").getAsInt());
		mVistoria.setMarcaModelo(vist.get("MarcaModelo").getAsJsonObject().get("Nome").getAsString());
		mVistoria.setEspecie(vist.get("Especie").getAsJsonObject().get("Nome").getAsString());
		mVistoria.setChassi(tratarNull(vist.get("Chassi")));
		mVistoria.setPlaca(tratarNull(vist.get("Placa")));
		mVistoria.setTipoVeiculo(tratarNull(vist.get("TipoVeiculo"),"Nome", 0).getAsString());
		mVistoria.setCarrocaria(tratarNull(vist.get("Carrocaria"),"Nome", 0).getAsString());
		mVistoria.setCategoriaVeiculo(tratarNull(vist.get("CategoriaVeiculo"), "Nome", 0).getAsString());
		mVistoria.setCombustivel(tratarNull(vist.get("Combustivel"), "Nome", 0).getAsString());
		mVistoria.setCor(tratarNull(vist.get("Cor"), "Nome", 0).getAsString());
		mVistoria.setRenavam(tratarNull(vist.get("RENAVAM")));
		mVistoria.setEixos(tratarNullInt(vist.get("QuantidadeEixos")));
		mVistoria.setEixos(tratarNullInt(vist.get("QuantidadeEixos")));
		mVistoria.setAnoFabricacao(vist.get("AnoFabricacao").getAsInt());
		mVistoria.setAnoModelo(vist.get("AnoModelo").getAsInt());
		mVistoria.setCilindradas(vist.get("Cilindradas").getAsInt());
		mVistoria.setPotencia(vist.get("Potencia").getAsInt());
		mVistoria.setPassageiros(vist.get("CapacidadePassageiros").getAsInt());
		mVistoria.setCMT(vist.get("CMT").getAsDouble());
		mVistoria.setCapacidadeCarga(vist.get("CapacidadeCarga").getAsDouble());
		mVistoria.setPBT(vist.get("PBT").getAsDouble());
		// A true PlacaMercosul is stored as 1 and a false one as 0.
		mVistoria.setPlacaMercosul(vist.get("PlacaMercosul").getAsBoolean() == true? 1 : 0);

		// Every "null" text in the serialized array becomes an empty string literal; for example,
		// [null,"X"] becomes ["","X"].
		String restricoes = vist.get("Restricoes").getAsJsonArray().toString();
		String newString = restricoes;
		if (newString != null && newString.contains("null")) {
			newString = newString.replace("null", "\"\"");
		}
		mVistoria.setRestricoes(newString);

        // A PBT of 10 or more classes the vehicle as PESADO, and anything below as LEVE; 12.5
        // gives PESADO and 3.5 gives LEVE.
        if(mVistoria.getPBT() >= 10)
            mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.PESADO);
        else
            mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.LEVE);
    }

	/**
	 * Reverts any typed edit that breaks the plate pattern, and mirrors the chassis watcher by
	 * clearing and disabling the chassis.
	 */
	private TextWatcher mTextLetrasPlacaWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Saved before every change so that goBackPlaca can restore it.
			placaBefore = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String texto = s.toString();
			if (texto.length() > 0) {
                etChassi.setEnabled(false);
                etChassi.setText("");
            }
            else {
                etChassi.setEnabled(true);
            }


			// Only edits made while the field has focus are checked against the pattern.
			if (etLetrasPlaca.hasFocus()) {
                // Rules by position, with examples. "AB1" fails the letters test and goes back to
                // "AB", and "ABCD" fails the 4th-character digit test. The 5th character may be a
                // digit or a letter. From the 6th on only digits pass, so "ABC1D2X" goes back to
                // "ABC1D2". A valid 7th character moves focus to renavam.
                if (((texto.length() >= 1) && (texto.length() <= 3)) && (!texto.matches("[A-Z]*"))) {
                    goBackPlaca();
                }
                else if ((texto.length() == 4) && (!Character.toString(texto.charAt(3)).matches("[0-9]*"))) {
                    goBackPlaca();
                }
                else if ((texto.length() == 5) && (!Character.toString(texto.charAt(4)).matches("[0-9]*"))
                        && (!texto.substring(4, 5).matches("[A-Z]*"))) {
                    goBackPlaca();
                }
                else if (texto.length() >= 6 && (!texto.substring(5).matches("[0-9]*"))) {
                    goBackPlaca();
                }
                else if (texto.length() == 7) {
                    etRenavam.requestFocus();
                }
			}
		}

		@Override
		public void afterTextChanged(Editable et) {
		}
	};

	private void goBackPlaca() {
        // setText runs the watcher again with the earlier text, and the cursor is then moved to
        // the end so typing continues there.
        etLetrasPlaca.setText(placaBefore);
        etLetrasPlaca.setSelection(etLetrasPlaca.getText().length());
	}

	public boolean validaPlaca() {
		String placa = etLetrasPlaca.getText().toString();
		if (placa.length() != 7) {
			return false;
		}
		return placa.substring(0, 3).matches("[A-Z]*") && Character.toString(placa.charAt(3)).matches("[0-9]*")
				&& (Character.toString(placa.charAt(4)).matches("[0-9]*") || (placa.substring(4, 5).matches("[A-Z]*")))
				&& placa.substring(5).matches("[0-9]*");
	}

    /**
     * Needs seven characters: three letters, a digit, a digit or letter, then two digits.
     * "ABC1D23" and "ABC1234" pass; "ABC12X4" fails on its last two characters.
     */
    public boolean validaPlaca(String placa) {
        if (placa.length() != 7) {
            return false;
        }
        return placa.substring(0, 3).matches("[A-Z]*") && Character.toString(placa.charAt(3)).matches("[0-9]*")
                && (Character.toString(placa.charAt(4)).matches("[0-9]*") || (placa.substring(4, 5).matches("[A-Z]*")))
                && placa.substring(5).matches("[0-9]*");
    }

	private void gotoReconhecimentoFacial() {
        // Facial recognition runs only when the modality asks for it and the resource flag is on;
        // its result arrives in onActivityResult under request code 0. Otherwise the record is
        // saved right away.
        if (mModalidade.getReconhecimentoFacialInicial() && isReconhecimentoAtivo) {
            Intent intent = new Intent(ActivityNovaVistoria.this, ActivityReconhecimentoFacial.class);
            intent.putExtra("login", loginUsuario);
            startActivityForResult(intent, 0);
        }
        else {
            iniciarDadosBasicosVistoria();
        }
    }

    public void onStopThread() {
        // Both calls are needed: the stop on mTask itself and the removal of any run already
        // queued.
        mTask.stop();
        mHandler.removeCallbacks(mTask);
    }

    public void onStartThread(long delay) {
        // Used by mTask to schedule its own next run.
        mHandler.postDelayed(mTask, delay);
    }

    /**
     * Each run refreshes the position, checks recording when the modality asks for it, and posts
     * itself again 1000 ms later, so recording is polled over the network once a second while the
     * screen is visible.
     */
    private UpdateUIThread mTask = new UpdateUIThread() {
        @Override
        public void stoppableRun() {
           showPosicaoAtual();
           if (mModalidade.getAvisaFaltaFilmagem()) {
               validaFilmagem();
           }
            onStartThread(1000);
        }
    };

    private void showPosicaoAtual(){

        // The position is read in a background task, and the result text fills the position label.
        GetPosicaoAtualTask getPosicaoAtualTask = new GetPosicaoAtualTask(new IAsyncTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                    // Every non-null result first hides the patio picker, the location icon and
                    // the progress bar; only the branch for a usable position can bring them back.
                    if (result != null) {
                        txtPosicaoAtual.setText(result.toString());

                        imageLocation.setVisibility(View.GONE);
                        lblLocaisProximos.setVisibility(View.GONE);
                        spinnerLocaisAutorizados.setVisibility(View.GONE);
                        progressObtendoLocalizacao.setVisibility(View.INVISIBLE);

                        if (result == getString(R.string.msg_aguardando_posicao)) {
                            posicaoGPSValida = false;
                            progressObtendoLocalizacao.setVisibility(View.VISIBLE);
                        } else if (result == getString(R.string.msg_nenhuma_posicao)){
                            posicaoGPSValida = false;
                        } else {
                            posicaoGPSValida = true;
                            // The nearby list is rebuilt on each fix until the user picks a patio.
                            if (patioSelecionadoAutomaticamente) {
                                setupLocaisProximos();
                            }

                            imageLocation.setVisibility(View.VISIBLE);
                            if(vistoriaMovel) {
                                // On mobile modalities the picker is shown, except for the
                                // VISTORIA_PESADO and AUTORIZADODETRAN codes, where it stays
                                // hidden.
                                if(mModalidade.getCodigo() != TipoVistoriaEnum.VISTORIA_PESADO.getValue() &&
                                        mModalidade.getCodigo() != TipoVistoriaEnum.VISTORIA_PESADO.getValue() && mModalidade.getCodigo() != TipoVistoriaEnum.AUTORIZADODETRAN.getValue())
                                    hideLocaleInfo(false);
                                else
                                    hideLocaleInfo(true);
                            }
                        }
                    }

                    // This runs whatever the result is, and asks for GPS settings once when
                    // GPSHelper has no location.
                    if (!solicitacaoGPSExibida && GPSHelper.getInstance().getLocation() == null) {
                        DialogHelper dialogHelper = new DialogHelper(ActivityNovaVistoria.this, isDarkAtivo);
                        dialogHelper.showGPSSettingDialog();
                        solicitacaoGPSExibida = true;
                    }
            }

            @Override
            public void onProgress(int progress) {

            }
        }, this);
        getPosicaoAtualTask.execute();
    }

    /**
     * When online, asks the server for the last frame of the current company; when offline, shows
     * the no-internet text. Any exception, for example from a missing current company, is logged
     * and leaves the text unchanged.
     */
    private void validaFilmagem() {
		try {
			EmpresaUsuarioHelper helper = new EmpresaUsuarioHelper(sharedPreferences);
			EmpresaUsuario empresaUsuario = helper.getEmpresaAtualUsuario();
			NetworkHelper networkHelper = new NetworkHelper(this);
			if (networkHelper.isNetworkOnline()) {
				VistoriaApi service = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(VistoriaApi.class);
				service.ObterUltimoFrame(empresaUsuario.getCodigoEmpresa()).enqueue(obterUltimoFrameCallback);
			}
			else {
                txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_sem_internet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private final View.OnKeyListener mTextNumeroPlacaKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((((EditText) v).length() == 0) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                etLetrasPlaca.requestFocus();
			}
			return false;
		}
	};

    private boolean executaConsultaBaseEstadual() {
        // The checkbox decides whether the state-base lookup is required.
        return checkConsultaBaseEstadual.isChecked();
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            LocalAutorizado patio = (LocalAutorizado)adapterView.getSelectedItem();
            patioAtual = patio;
            // Reselects by patio code so the spinner and the adapter's marked position agree, then
            // stops the auto-rebuild so the user's choice is kept.
            int posicao = listaSelecaoPatiosAdapter.getSelectedPosition(patioAtual.getCodigo());
            spinnerLocaisAutorizados.setSelection(posicao);
            patioSelecionadoAutomaticamente = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListenerInstituicao = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Instituicao instituicaoSelecionada = (Instituicao) adapterView.getSelectedItem();
            instituicao = instituicaoSelecionada;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private void hideLocaleInfo(boolean hide){
        // GONE removes both views from the layout instead of only hiding them.
        if(hide){
            spinnerLocaisAutorizados.setVisibility(View.GONE);
            lblLocaisProximos.setVisibility(View.GONE);
        }
        else{
            spinnerLocaisAutorizados.setVisibility(View.VISIBLE);
            lblLocaisProximos.setVisibility(View.VISIBLE);
        }
    }

    private void hideMovieInfo(boolean hide){
        if(hide)
            linearMovie.setVisibility(View.GONE);
        else
            linearMovie.setVisibility(View.VISIBLE);
    }
}
