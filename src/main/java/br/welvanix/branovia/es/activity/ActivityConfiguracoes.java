/*
 * Shows a settings screen whose pages sit in a tabbed ViewPager, and writes the user's choices to
 * the injected SharedPreferences when the save button is pressed. onCreate injects dependencies,
 * binds views, builds the toolbar, links the pager to the tab strip and applies dark colors if the
 * stored preference enables them. The save click looks up the radio groups and their checked
 * buttons inside the pager's pages. SalvarPreferencias then reads the remaining fields, fills one
 * editor, commits it and closes the activity. The network fields are written only when
 * EmpresaHelper.validaEmpresaES returns false for the stored preferences.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ConfiguracoesPagerAdapter;
import br.welvanix.branovia.es.enumerators.TipoServicoOCREnum;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.EmpresaHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class ActivityConfiguracoes extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @Inject
    SharedPreferences sharedPreferences;
    //region Members
    private TabLayout tabLayout;
    /**
     * Read once in onCreate from the preferences; it picks the back icon and decides whether
     * darkMode recolors anything.
     */
    boolean isDarkAtivado = false;
    private ConfiguracoesPagerAdapter mAdapter;
    private ActionBar actionBar;
    @BindView(R.id.btnSalvarConfiguracoes)
    public Button btnSalvarConfiguracoes;

    /**
     * These groups and the buttons below are assigned only by the save click handler, so they stay
     * null until then; SalvarPreferencias reads the buttons and depends on that handler running
     * first.
     */
    public RadioGroup radioGroupLeitorBiometrico, radioGroupOCRPlaca, radioGroupReconhecimentoFacial, radioGrupFormaStream, radioGroupCamera;
    private RadioButton radioLeitorBiometrico, radioOCRPlaca, radioReconhecimentoFacial, radioFormaStream, radioCamera;
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before the steps below, because SideBar, DarkUtil and the pager
        // adapter all read sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.layout_configuracoes);
        // Binds viewPager and the save button, which configureTabs and darkMode use.
        ButterKnife.bind(this);

        actionBar = new SideBar(this, sharedPreferences).initToolbar(getString(R.string.txtConfiguracoes));
        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // configureTabs assigns tabLayout, so it must run before setTabLayout and darkMode, which
        // both dereference it.
        configureTabs();
        setTabLayout();

        // The button is already bound by ButterKnife; this looks it up again and then attaches the
        // save listener.
        setBtnSalvarConfiguracoes((Button) findViewById(R.id.btnSalvarConfiguracoes));
        getBtnSalvarConfiguracoes().setOnClickListener(btnSalvarConfiguracoesClick);

        darkMode();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without saving, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tapping a tab moves the pager; the page-change listener added in configureTabs handles
        // the other direction.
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

        // The screen size class can differ after a configuration change, so the tab mode is worked
        // out again.
        setTabLayout();

    }
    //endregion

    //region Methods
    private void configureTabs() {
        mAdapter = new ConfiguracoesPagerAdapter(getSupportFragmentManager(), this, sharedPreferences);
        viewPager.setAdapter(mAdapter);
        // Pages up to three positions away from the current one are kept alive, so the save
        // handler can still find their views through viewPager.findViewById; views of a destroyed
        // page cannot be found this way.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setVisibility(View.VISIBLE);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // Moves the tab indicator when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    private void setTabLayout() {
        // Masks out the size bits of screenLayout: a large or xlarge screen gets fixed tabs that
        // share the width, while small and normal screens get scrollable tabs.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void darkMode() {
        if (isDarkAtivado) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.greyVeryDark));
            tabLayout.setTabTextColors(getResources().getColor(R.color.greyHint), getResources().getColor(R.color.greyLight));

            ((RelativeLayout) findViewById(R.id.main)).setBackgroundColor(getResources().getColor(R.color.greyDark));
            btnSalvarConfiguracoes.setTextColor(getResources().getColor(R.color.greyDark));
            // setCompoundDrawableTintList exists only from API 23, so older devices keep the
            // default drawable tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnSalvarConfiguracoes.setCompoundDrawableTintList(ContextCompat.getColorStateList( getApplicationContext(), R.color.greyDark));
            }
        }
    }

    private void PopularItensAbaRede(SharedPreferences.Editor editarPreferencias) {
        // The network fields are looked up and stored only when validaEmpresaES returns false;
        // otherwise the keys written in editPreferences are left as they were.
        if (!EmpresaHelper.validaEmpresaES(sharedPreferences)) {
            createProprietiesFromES();
            editPreferences(editarPreferencias);
        }
    }

    private void createProprietiesFromES() {
        // These views live inside the pager's fragment pages, so they are searched from the pager
        // rather than from the activity.
        radioGroupEnvioVistoria = viewPager.findViewById(R.id.radioGroupEnvioVistoria);
        radioGroupEnvioVistoriaFixa = viewPager.findViewById(R.id.radioGroupEnvioVistoriaFixa);
        txtDiretorioCompartilhado = viewPager.findViewById(R.id.txtDiretorioCompartilhado);
        txtDominoRede = viewPager.findViewById(R.id.txtDominioRede);
        txtUsuarioPC = viewPager.findViewById(R.id.txtUsuarioPC);
        txtSenhaUsuario = viewPager.findViewById(R.id.txtSenhaUsuario);
        // The checked button id of each group locates the button whose text is stored.
        radioModoEnvio = viewPager.findViewById(radioGroupEnvioVistoria.getCheckedRadioButtonId());
        radioModoEnvioFixa = viewPager.findViewById(radioGroupEnvioVistoriaFixa.getCheckedRadioButtonId());
    }

    private void editPreferences(SharedPreferences.Editor editarPreferencias) {
        // Each value is stored as the text currently shown in its view, under a fixed key.
        editarPreferencias.putString("diretorioCompartilhado", txtDiretorioCompartilhado.getText().toString());
        editarPreferencias.putString("dominioRede", txtDominoRede.getText().toString());
        editarPreferencias.putString("usuarioPC", txtUsuarioPC.getText().toString());
        editarPreferencias.putString("senhaUsuario", txtSenhaUsuario.getText().toString());
        editarPreferencias.putString("modoEnvioVistoria", radioModoEnvio.getText().toString());
        editarPreferencias.putString("modoEnvioVistoriaFixa", radioModoEnvioFixa.getText().toString());
    }

    public void SalvarPreferencias() {
        // One editor collects every value, including the network entries added by
        // PopularItensAbaRede, so they are all committed together.
        SharedPreferences.Editor editar = sharedPreferences.edit();
        txtURLBoroscopio = viewPager.findViewById(R.id.txtURLBoroscopio);
        spinnerResolucoesCamera = viewPager.findViewById(R.id.spinnerResolucaoCamera);
        spinnerResolucoesBoroscopio = viewPager.findViewById(R.id.spinnerResolucoesBoroscopio);
        PopularItensAbaRede(editar);
        editar.putString("urlBoroscopio", txtURLBoroscopio.getText().toString());
        editar.putString("resolucaoCamera", spinnerResolucoesCamera.getSelectedItem().toString());
        editar.putString("resolucaoBoroscopio", spinnerResolucoesBoroscopio.getSelectedItem().toString());
        editar.putString("obrigatorioLeitorBiometrico", radioLeitorBiometrico.getText().toString());
        // This key always receives the COMPLETA name; the radio button checked in the OCR group is
        // not read here.
        editar.putString("executaServicoOCRPlaca", TipoServicoOCREnum.COMPLETA.toString());
        editar.putString("executaServicoReconhecimentoFacial", radioReconhecimentoFacial.getText().toString());
        // Stored as 1 when the checked button is radioKitCamera and 0 otherwise; cameraDefault
        // below works the same way with radioCameraV2.
        editar.putInt("formaStream", radioFormaStream.getId() == R.id.radioKitCamera ? 1 : 0);
        editar.putInt("cameraDefault", radioCamera.getId() == R.id.radioCameraV2 ? 1 : 0);
        // commit writes synchronously, so the values are saved before finish closes the screen.
        editar.commit();
        finish();
    }

    //endregion

    //region Click
    private View.OnClickListener btnSalvarConfiguracoesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The lookups happen at click time because the pager's pages are created by the
            // adapter after onCreate has returned.
            radioGroupLeitorBiometrico = viewPager.findViewById(R.id.radioGrupLeitorBiometrico);
            radioGroupOCRPlaca = viewPager.findViewById(R.id.radioGrupOCRPlaca);
            radioGroupReconhecimentoFacial = viewPager.findViewById(R.id.radioGrupReconhecimentoFacial);
            radioGrupFormaStream = viewPager.findViewById(R.id.radioGrupFormaStream);
            radioGroupCamera = viewPager.findViewById(R.id.radioGroupCamera);

            radioLeitorBiometrico = viewPager.findViewById(radioGroupLeitorBiometrico.getCheckedRadioButtonId());
            radioOCRPlaca = viewPager.findViewById(radioGroupOCRPlaca.getCheckedRadioButtonId());
            radioReconhecimentoFacial = viewPager.findViewById(radioGroupReconhecimentoFacial.getCheckedRadioButtonId());
            radioFormaStream = viewPager.findViewById(radioGrupFormaStream.getCheckedRadioButtonId());
            radioCamera = viewPager.findViewById(radioGroupCamera.getCheckedRadioButtonId());

            SalvarPreferencias();
        }
    };
    //endregion

    //region Bind
    @BindView(R.id.pager)
    public ViewPager viewPager;
    /**
     * Assigned in SalvarPreferencias and createProprietiesFromES just before they are read.
     */
    public EditText txtURLBoroscopio, txtDiretorioCompartilhado, txtDominoRede, txtUsuarioPC, txtSenhaUsuario;
    public Spinner spinnerResolucoesCamera, spinnerResolucoesBoroscopio;
    public RadioGroup radioGroupEnvioVistoria, radioGroupEnvioVistoriaFixa;
    private RadioButton radioModoEnvio, radioModoEnvioFixa;
    //endregion

    //region Getters
    public Button getBtnSalvarConfiguracoes() {
        return btnSalvarConfiguracoes;
    }
    //endregion

    //region Setters
    public void setBtnSalvarConfiguracoes(Button btnSalvarConfiguracoes) {
        this.btnSalvarConfiguracoes = btnSalvarConfiguracoes;
    }
    //endregion

    public boolean isDarkAtivado() {
        // Returns the flag captured in onCreate; preferences are not read again.
        return isDarkAtivado;
    }
}
