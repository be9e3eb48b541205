/*
 * Opens one Vistoria, chosen by the codVistoria extra, as a set of tabs in a ViewPager. onCreate
 * loads the Vistoria and its vehicle type, picks the ModalidadeMovel from the tipoVistoria extra
 * or from the Vistoria itself, creates the vistoria folder and builds the checklist XML file name.
 * loadXMLsVistoria then loads the photo categories and the GrupoES list; storing the groups calls
 * carregar, which attaches a TabsPagerAdapter and sets the tab mode. TabsPagerAdapter receives
 * this activity, and the public getters expose the loaded vistoria, modalidade, categories and
 * groups. GlideBitmapPool memory is cleared on create and on pause.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.adapter.ListaGruposAdapterES;
import br.com.welvanix.branovia.es.adapter.TabsPagerAdapter;
import br.com.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.es.model.CategoriaFoto;
import br.com.welvanix.branovia.es.model.Grupo;
import br.com.welvanix.branovia.es.model.GrupoES;
import br.com.welvanix.branovia.es.persistence.DAOModalidade;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.persistence.DAOVistoriaTipoVeiculo;
import br.com.welvanix.branovia.es.util.ArquivoUtil;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.XMLHandler;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.glidebitmappool.GlideBitmapPool;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityTabsVistoria extends BaseActivity implements TabLayout.OnTabSelectedListener {


    @Inject
    public SharedPreferences sharedPreferences;

    @BindView(R.id.pager)
    public ViewPager viewPager;

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    private Vistoria mVistoria;
    private TipoVeiculoConsultadoEnum mTipoVeiculo;
    private int tipoVistoria;
    private ModalidadeMovel mModalidade;
    private FragmentPagerAdapter mAdapter;
    private ActionBar actionBar;
    private ListaGruposAdapterES adapterGruposES;
    private String nomeXML;
    private List<CategoriaFoto> categorias;
    private boolean mTiraPanoramica;
    private List<Grupo> grupos;
    private ArrayList<GrupoES> gruposES;
    private boolean isDarkAtivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Frees pooled bitmaps before anything on this screen is created.
        GlideBitmapPool.clearMemory();

        super.onCreate(savedInstanceState);

        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.layout_tabs);

        ButterKnife.bind(this);

        isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);

        Intent extras = getIntent();
        Bundle param = extras.getExtras();

        // Bundle.getLong returns 0 when codVistoria is absent.
        long codVistoria = param.getLong("codVistoria");

        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);

        // The numeric code of the stored vehicle type is mapped to the enum through
        // TipoVeiculoConsultadoEnum.valueOf.
        mTipoVeiculo = TipoVeiculoConsultadoEnum.valueOf(DAOVistoriaTipoVeiculo.getInstace(getApplicationContext()).buscarTipoVeiculo(mVistoria).getCod().intValue());

        // setTipoVistoria also loads mModalidade, which the toolbar title and the checklist name
        // below depend on, so this branch must come before them.
        if (extras.getExtras() != null && extras.getExtras().containsKey("tipoVistoria")) {
            setTipoVistoria(extras.getExtras().getInt("tipoVistoria"));
        } else {
            // Without the extra, the vistoria's own type gives the modalidade.
            setTipoVistoria(mVistoria.getTipoVistoria());
        }

        if (isDarkAtivo) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.greyVeryDark));
            tabLayout.setTabTextColors(getResources().getColor(R.color.greyHint), getResources().getColor(R.color.greyLight));
        }
        // getBoolean gives false when tiraPanoramica is absent.
        mTiraPanoramica = extras.getExtras().getBoolean("tiraPanoramica");

        SideBar sideBar = new SideBar(this, sharedPreferences);
        actionBar = sideBar.initToolbar(mModalidade.getNome());
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // A failure to create the folder only shows a toast with the exception message; setup
        // continues.
        criaPasta();

        // For example, codCheckList 12 and nomeCheckList carros give 12_carros.xml; with no code
        // the name is just carros.xml.
        if (mModalidade.getCodCheckList() != null) {
            nomeXML = mModalidade.getCodCheckList() + "_" + mModalidade.getNomeCheckList() + ".xml";

        } else {
            nomeXML = mModalidade.getNomeCheckList() + ".xml";
        }

        // Any exception from loading categories, parsing groups or building the tabs ends here and
        // shows the update-checklist dialog instead of closing the screen.
        try {
            loadXMLsVistoria(nomeXML);

        } catch (Exception e) {

            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivo());
            dialogHelper.showErrorDialog("Atualize o checklist e tente novamente.");
            e.printStackTrace();
        }
    }

    private void criaPasta() {

        try {
            ArquivoUtil.criarPastaVistoria(GetPath.getVistoriaPath(mVistoria));
        } catch (Exception e) {
            showMsg(e.getMessage());
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the screen just as back does, and every item is reported as
        // handled, including ids this method ignores.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Finishes without starting another screen, so the one below this in the task shows again.
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with a tapped tab; the other direction comes from the
        // TabLayoutOnPageChangeListener added in configureTabs.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Any failure while clearing the pool is ignored, so pausing goes on.
            GlideBitmapPool.clearMemory();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size class can change with the configuration, so the tab mode is worked out
        // again.
        setTabLayout();
    }

    private void setTabLayout() {
        // The mask keeps only the size bits of screenLayout; large and xlarge screens get fixed
        // tabs, while small and normal screens get scrolling ones.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void loadXMLsVistoria(String nomeXml) {

        // Categories come from the database by modalidade id, not from the XML; they are set
        // before setGruposES builds the tabs.
        setCategorias(DAOModalidade.getInstace(getApplicationContext()).buscarCategoriaFotos(mModalidade.getId()));

        // Because setGruposES calls carregar, the tabs are built as part of this call.
        setGruposES(XMLHandler.getGruposES(getVistoria(), nomeXml));
    }

    private void configureTabs() {

        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive, so a nearby tab is not
        // rebuilt when the user returns to it.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
        // This activity is added as a tab listener; its onTabSelected moves the pager to the
        // tapped position.
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    public TipoVeiculoConsultadoEnum getTipoVeiculo() {
        return mTipoVeiculo;
    }


    public Vistoria getVistoria() {
        return mVistoria;
    }

    public void setAdapterGruposES(ListaGruposAdapterES adapter) {

        adapterGruposES = adapter;
    }

    public List<CategoriaFoto> getCategorias() {

        // Returns an empty list instead of null when nothing was loaded; that list is new on each
        // call, so anything added to it is not kept.
        if (categorias == null) {
            return new ArrayList<>();
        }

        return categorias;
    }

    public void setCategorias(List<CategoriaFoto> categorias) {

        this.categorias = categorias;
    }

    public int getTipoVistoria() {

        return tipoVistoria;
    }

    public ModalidadeMovel getModalidade() {
        return mModalidade;
    }

    /**
     * Each call reloads mModalidade from DAOModalidade using the given number.
     */
    public void setTipoVistoria(int pTipoVistoria) {

        this.tipoVistoria = pTipoVistoria;

        mModalidade = DAOModalidade.getInstace(getApplicationContext()).buscarModalidade(tipoVistoria);
    }

    public ArrayList<GrupoES> getGruposES() {
        return gruposES;
    }

    /**
     * Each call rebuilds the pager adapter and tab setup through carregar, even when the list is
     * the same.
     */
    public void setGruposES(ArrayList<GrupoES> gruposES) {
        this.gruposES = gruposES;
        carregar();
    }

    public boolean isDarkAtivo() {
        return isDarkAtivo;
    }

    /**
     * Attaches the pager adapter first, then applies the tab mode for the current screen size.
     */
    void carregar() {
        configureTabs();
        setTabLayout();
    }
}
