/*
 * Settings screen: a tab layout drives a view pager of settings pages built by
 * ConfiguracoesPagerAdapter, and the save button turns the pages' radio buttons, text fields and
 * spinners into entries in the injected SharedPreferences, then closes the activity. onCreate must
 * inject and bind views before building the tabs, and must build the tabs before setTabLayout and
 * darkMode, which both use tabLayout. On save, control runs from the click listener to
 * SalvarPreferencias, which may call PopularItensAbaRede. Every input view is found through
 * viewPager.findViewById when the button is clicked, so those views must then be attached to the
 * pager.
 */
package br.com.welvanix.branovia.es.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.adapter.ConfiguracoesPagerAdapter;
import br.com.welvanix.branovia.es.enumerators.TipoServicoOCREnum;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.EmpresaHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class ActivityConfiguracoes extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Null until the component injects it in onCreate; every read and write on this screen goes
     * through this one instance.
     */
    @Inject
    SharedPreferences sharedPreferences;

    private TabLayout tabLayout;

    @BindView(R.id.pager)
    public ViewPager viewPager;

    private ConfiguracoesPagerAdapter mAdapter;
    private ActionBar actionBar;

    /**
     * These view fields stay null after onCreate; they are filled by lookups inside the pager only
     * when saving.
     */
    public EditText txtURLBoroscopio;
    public EditText txtDiretorioCompartilhado;
    public EditText txtUsuarioPC;
    public EditText txtSenhaUsuario;
    public EditText txtDominoRede;
    public RadioGroup radioGroupEnvioVistoria;
    public RadioGroup radioGroupEnvioVistoriaFixa;
    public RadioGroup radioGroupLeitorBiometrico;
    public RadioGroup radioGroupOCRPlaca;
    public RadioGroup radioGroupReconhecimentoFacial;
    public RadioGroup radioGrupFormaStream;
    public RadioGroup radioGroupCamera;
    /**
     * Each holds the button checked in its group, as found at the time of the last save.
     */
    private RadioButton radioFormaStream;
    private RadioButton radioCamera;
    private RadioButton radioModoEnvio;
    private RadioButton radioModoEnvioFixa;
    private RadioButton radioLeitorBiometrico;
    private RadioButton radioOCRPlaca;
    private RadioButton radioReconhecimentoFacial;
    public Spinner spinnerResolucoesCamera;
    public Spinner spinnerResolucoesBoroscopio;

    @BindView(R.id.btnSalvarConfiguracoes)
    public Button btnSalvarConfiguracoes;
    /**
     * Read once in onCreate, so a theme change made while the screen is open is not picked up.
     */
    boolean isDarkAtivado = false;

    /**
     * Implementa Listener do botão salvar.
     **/

    private View.OnClickListener btnSalvarConfiguracoesClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The groups are found again on every click, because the pages' views are created by
            // the adapter and are not bound in onCreate.
            radioGroupLeitorBiometrico = (RadioGroup) viewPager.findViewById(R.id.radioGrupLeitorBiometrico);
            radioGroupOCRPlaca = (RadioGroup) viewPager.findViewById(R.id.radioGrupOCRPlaca);
            radioGroupReconhecimentoFacial = (RadioGroup) viewPager.findViewById(R.id.radioGrupReconhecimentoFacial);
            radioGrupFormaStream = (RadioGroup) viewPager.findViewById(R.id.radioGrupFormaStream);
            radioGroupCamera = (RadioGroup) viewPager.findViewById(R.id.radioGroupCamera);

            // Each group needs a checked button: with none, the id is -1 (View.NO_ID), the lookup
            // returns null, and reading its text during the save then throws.
            radioLeitorBiometrico = (RadioButton) viewPager.findViewById(radioGroupLeitorBiometrico.getCheckedRadioButtonId());

            radioOCRPlaca = (RadioButton) viewPager.findViewById(radioGroupOCRPlaca.getCheckedRadioButtonId());

            radioReconhecimentoFacial = (RadioButton) viewPager.findViewById(radioGroupReconhecimentoFacial.getCheckedRadioButtonId());

            radioFormaStream = (RadioButton) viewPager.findViewById(radioGrupFormaStream.getCheckedRadioButtonId());

            radioCamera = (RadioButton) viewPager.findViewById(radioGroupCamera.getCheckedRadioButtonId());

            SalvarPreferencias();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first: the SideBar and DarkUtil calls below read
        // sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.layout_configuracoes);
        // Binds viewPager and btnSalvarConfiguracoes, which configureTabs and darkMode use next.
        ButterKnife.bind(this);

        SideBar sideBar = new SideBar(this, sharedPreferences);
        actionBar = sideBar.initToolbar(getString(R.string.txtConfiguracoes));
        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        configureTabs();

        setTabLayout();

        // Looks up the same id again and replaces the bound button field before the listener is
        // attached.
        setBtnSalvarConfiguracoes((Button) findViewById(R.id.btnSalvarConfiguracoes));
        getBtnSalvarConfiguracoes().setOnClickListener(btnSalvarConfiguracoesClick);

        // Must follow configureTabs, since it recolours tabLayout.
        darkMode();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // The toolbar's up arrow only closes the screen; the item is still passed to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can change the screen size class, so the tab mode is worked out
        // again.
        setTabLayout();
    }

    /**
     * Implementa as tabs.
     */

    private void configureTabs() {
        mAdapter = new ConfiguracoesPagerAdapter(getSupportFragmentManager(), this, sharedPreferences);
        viewPager.setAdapter(mAdapter);
        // Keeps pages up to three positions from the current one alive, so their views stay in the
        // pager for the lookups done when saving.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setVisibility(View.VISIBLE);

        //initialise the tab layout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // Creates one tab per adapter page; the two listeners below keep tab and page selection in
        // step in both directions.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Configura o TabLayout.
     **/

    private void setTabLayout() {

        // Large screens get fixed tabs; smaller screens get scrollable tabs
        if ((this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // The mask picks out the size class: LARGE (3) or XLARGE (4) gives fixed tabs, and
            // NORMAL (2) or SMALL (1) gives scrollable ones.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Configura Dark Mode.
     */

    private void darkMode() {
        if (isDarkAtivado) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.greyVeryDark));
            tabLayout.setTabTextColors(getResources().getColor(R.color.greyHint), getResources().getColor(R.color.greyLight));
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.main);

            rl.setBackgroundColor(getResources().getColor(R.color.greyDark));

            btnSalvarConfiguracoes.setTextColor(getResources().getColor(R.color.greyDark));

            // setCompoundDrawableTintList exists only from API 23, so older devices keep the
            // default icon tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnSalvarConfiguracoes.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
            }
        }
    }

    /**
     * Popula os itens da aba Rede.
     *
     * @param editor {@link android.content.SharedPreferences.Editor}
     */

    private void PopularItensAbaRede(SharedPreferences.Editor editor) {
        // For companies that pass either check, the network fields are neither looked up nor
        // written, so their stored values stay as they were.
        if (EmpresaHelper.validaEmpresaES(sharedPreferences) || EmpresaHelper.validaEmpresaBA(sharedPreferences)) {
            return;
        }

        createProprietiesFromES();
        editPreferences(editor);
    }

    private void createProprietiesFromES() {
        radioGroupEnvioVistoria = (RadioGroup) viewPager.findViewById(R.id.radioGroupEnvioVistoria);
        radioGroupEnvioVistoriaFixa = (RadioGroup) viewPager.findViewById(R.id.radioGroupEnvioVistoriaFixa);
        txtDiretorioCompartilhado = (EditText) viewPager.findViewById(R.id.txtDiretorioCompartilhado);
        txtDominoRede = (EditText) viewPager.findViewById(R.id.txtDominioRede);
        txtUsuarioPC = (EditText) viewPager.findViewById(R.id.txtUsuarioPC);
        txtSenhaUsuario = (EditText) viewPager.findViewById(R.id.txtSenhaUsuario);

        // As in the click listener, both groups need a checked button, or the text read in
        // editPreferences fails.
        radioModoEnvio = (RadioButton) viewPager.findViewById(radioGroupEnvioVistoria.getCheckedRadioButtonId());
        radioModoEnvioFixa = (RadioButton) viewPager.findViewById(radioGroupEnvioVistoriaFixa.getCheckedRadioButtonId());
    }

    private void editPreferences(SharedPreferences.Editor editor) {
        // Only queues values in the caller's editor; nothing is stored until the caller commits.
        editor.putString("diretorioCompartilhado", txtDiretorioCompartilhado.getText().toString());
        editor.putString("dominioRede", txtDominoRede.getText().toString());
        editor.putString("usuarioPC", txtUsuarioPC.getText().toString());
        editor.putString("senhaUsuario", txtSenhaUsuario.getText().toString());
        editor.putString("modoEnvioVistoria", radioModoEnvio.getText().toString());
        editor.putString("modoEnvioVistoriaFixa", radioModoEnvioFixa.getText().toString());
    }

    /**
     * Salva as configurações preferencias
     **/

    @SuppressLint("ApplySharedPref")
    public void SalvarPreferencias() {
        // A single editor collects every value, including the network ones, and is committed once
        // at the end, so a save either writes all keys or none.
        SharedPreferences.Editor pref = sharedPreferences.edit();

        txtURLBoroscopio = (EditText) viewPager.findViewById(R.id.txtURLBoroscopio);
        spinnerResolucoesCamera = (Spinner) viewPager.findViewById(R.id.spinnerResolucaoCamera);
        spinnerResolucoesBoroscopio = (Spinner) viewPager.findViewById(R.id.spinnerResolucoesBoroscopio);

        // Runs first, so an exception from a network-page lookup stops the save before anything is
        // committed.
        PopularItensAbaRede(pref);

        pref.putString("urlBoroscopio", txtURLBoroscopio.getText().toString());

        // Stores the display string of each selected spinner item, not its position.
        pref.putString("resolucaoCamera", spinnerResolucoesCamera.getSelectedItem().toString());
        pref.putString("resolucaoBoroscopio", spinnerResolucoesBoroscopio.getSelectedItem().toString());
        // Stores the checked button's visible label, so the saved value follows the label text.
        pref.putString("obrigatorioLeitorBiometrico", radioLeitorBiometrico.getText().toString());
        // This key always receives COMPLETA; radioOCRPlaca is looked up on click but is not read
        // here.
        pref.putString("executaServicoOCRPlaca", TipoServicoOCREnum.COMPLETA.toString());
        pref.putString("executaServicoReconhecimentoFacial", radioReconhecimentoFacial.getText().toString());


        // Maps the choice to a flag, for example a checked radioKitCamera gives 1 and any other
        // button gives 0; the camera flag works the same way with radioCameraV2.
        int keyFormaStream = (radioFormaStream.getId() == R.id.radioKitCamera) ? 1 : 0;
        int keyCameraDefault = (radioCamera.getId() == R.id.radioCameraV2) ? 1 : 0;

        pref.putInt("formaStream", keyFormaStream);
        pref.putInt("cameraDefault", keyCameraDefault);

        // commit writes synchronously, which is what the lint suppression allows, so the values
        // are on disk before finish closes the screen.
        pref.commit();

        finish();
    }

    public Button getBtnSalvarConfiguracoes() {
        return btnSalvarConfiguracoes;
    }

    public void setBtnSalvarConfiguracoes(Button btnSalvarConfiguracoes) {
        this.btnSalvarConfiguracoes = btnSalvarConfiguracoes;
    }

    /**
     * Exposes the theme flag read in onCreate.
     */
    public boolean isDarkAtivado() {
        return isDarkAtivado;
    }
}
