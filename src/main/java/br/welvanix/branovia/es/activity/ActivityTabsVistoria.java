/*
 * Shows one inspection as a tabbed checklist screen. onCreate loads the inspection by the id in
 * the launch extras and picks its modalidade through setTipoVistoria. It then names the toolbar
 * after the modalidade, creates the inspection folder and builds the checklist file name.
 * loadXMLsVistoria fills the groups, and each setGruposES call runs carregar, which attaches a
 * TabsPagerAdapter to the ViewPager and sets the tab mode for the screen size. Other code reads
 * the loaded inspection, modalidade, categories and groups through the public getters.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ListaGruposAdapterES;
import br.welvanix.branovia.es.adapter.TabsPagerAdapter;
import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.model.CategoriaFoto;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.ArquivoUtil;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.XMLHandler;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.glidebitmappool.GlideBitmapPool;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityTabsVistoria extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Only stored by setAdapterGruposES; nothing in this class reads it.
     */
    private ListaGruposAdapterES adapterGruposES;
    private ArrayList<GrupoES> gruposES;
    private boolean isDarkAtivo;
    private List<CategoriaFoto> categorias;
    /**
     * Copied from the tiraPanoramica extra; false when the extra is absent.
     */
    private boolean mTiraPanoramica;
    private Vistoria mVistoria;
    private int tipoVistoria;
    private FragmentPagerAdapter mAdapter;
    private TipoVeiculoConsultadoEnum mTipoVeiculo;
    private ModalidadeMovel mModalidade;
    private String nomeXML;
    /**
     * Declared again here, hiding the BaseActivity field of the same name, so injection has to
     * fill both.
     */
    @Inject
    public SharedPreferences sharedPreferences;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.pager)
    public ViewPager viewPager;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GlideBitmapPool.clearMemory();
        super.onCreate(savedInstanceState);
        // Injection runs again here so this class's own sharedPreferences field is set before
        // DarkUtil reads it.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.layout_tabs);
        ButterKnife.bind(this);
        isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);
        Intent intent = getIntent();
        // The inspection id comes from the launch extras; a missing key reads as 0.
        long codVistoria = intent.getExtras().getLong("codVistoria");
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);
        // Any exception here, including one from a null inspection, falls back to NAOCONSULTADO
        // instead of stopping the screen.
        try {
            mTipoVeiculo = mVistoria.getTipoVeiculoConsultado();
        } catch (Exception exception) {
            mTipoVeiculo = TipoVeiculoConsultadoEnum.NAOCONSULTADO;
            exception.printStackTrace();
        }
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("tipoVistoria")) {
                setTipoVistoria(intent.getExtras().getInt("tipoVistoria"));
            } else {
                // Without the extra, the inspection's own type gives the modalidade.
                setTipoVistoria(mVistoria.getTipoVistoria());
            }
        }

        if (isDarkAtivo) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.greyVeryDark));
            tabLayout.setTabTextColors(getResources().getColor(R.color.greyHint), getResources().getColor(R.color.greyLight));
        }
        mTiraPanoramica = intent.getExtras().getBoolean("tiraPanoramica");
        // mModalidade is set by setTipoVistoria above, from the extra or the inspection.
        actionBar = new SideBar(this, sharedPreferences).initToolbar(this.mModalidade.getNome());
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The folder is created before the checklist loads; a failure only shows the exception
        // message in a toast.
        criaPasta();
        // Example: codCheckList 7 and nomeCheckList base give 7_base.xml; with a null code the
        // name is just base.xml.
        if (mModalidade.getCodCheckList() != null) {
            nomeXML = mModalidade.getCodCheckList() + "_" + mModalidade.getNomeCheckList() + ".xml";
        } else {
            nomeXML = mModalidade.getNomeCheckList() + ".xml";
        }
        // If loading throws, the screen stays open and only an error dialog asking to update the
        // checklist is shown.
        try {
            loadXMLsVistoria(nomeXML);
        } catch (Exception e) {
            new DialogHelper(this, isDarkAtivo()).showErrorDialog("Atualize o checklist e tente novamente.");
            e.printStackTrace();
        }
    }

    private void criaPasta() {
        try {
            ArquivoUtil.criarPastaVistoria((ApplicationContext) getApplicationContext(), GetPath.getVistoriaPath(mVistoria, (ApplicationContext) getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    private void showMsg(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every item, home or not, is reported as handled by returning
        // true.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }

    public void onBackPressed() {
        finish();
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
    protected void onPause() {
        super.onPause();
        try {
            GlideBitmapPool.clearMemory();
        } catch (Exception e) {
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tab mode is worked out again because the screen size class can change with the
        // configuration.
        setTabLayout();
    }

    private void setTabLayout() {
        // The mask keeps only the size bits: LARGE and XLARGE give fixed tabs, while SMALL, NORMAL
        // and UNDEFINED give scrollable ones.
        int layoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (layoutSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                break;
            default:
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                break;
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Groups come first from getGruposVistoriasES for this inspection. When that list is empty,
     * getGruposES is tried with the same checklist file. A non-empty result replaces the groups
     * and is written back through persistCheckList; an empty one leaves the empty list with a
     * toast. Each setGruposES call rebuilds the tabs, so the fallback path configures them twice.
     */
    private void loadXMLsVistoria(String xmlChecklist) {
        // Photo categories are read by modalidade id before the groups, so they are set whichever
        // way the groups load.
        setCategorias(DAOModalidade.getInstace(getApplicationContext()).buscarCategoriaFotos(mModalidade.getId()));
        setGruposES(XMLHandler.getGruposVistoriasES((ApplicationContext) getApplicationContext(), getVistoria(), xmlChecklist));
        if (getGruposES().isEmpty()) {
            showMsg("Nenhum checklist encontrada da vistoria.");
            ArrayList<GrupoES> gruposES = XMLHandler.getGruposES((ApplicationContext) getApplicationContext(), getVistoria(), xmlChecklist);
            if (gruposES.isEmpty()) {
                showMsg("Não foi possível copiar o checklist para vistoria. Por favor, atualizar checklist e tente novamente.");
            } else {
                showMsg("Checklist copiado com sucesso, preencha novamente.");
                setGruposES(gruposES);
                persistCheckList();
            }
        }
    }

    /**
     * Write failures are only printed; the groups already in memory stay in use.
     */
    private void persistCheckList() {
        try {
            XMLHandler.writeXMLCheckListES((ApplicationContext) getApplicationContext(), getGruposES(), mVistoria);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A new adapter is attached on each call. The tab layout and pager are linked both ways: tab
     * taps go through onTabSelected and page swipes through TabLayoutOnPageChangeListener.
     */
    private void configureTabs() {
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter((TabsPagerAdapter) mAdapter);

        // Up to five pages on each side of the current one are kept alive instead of being
        // destroyed.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    public TipoVeiculoConsultadoEnum getTipoVeiculo() {
        return mTipoVeiculo;
    }

    public Vistoria getVistoria() {
        return mVistoria;
    }

    public void setAdapterGruposES(ListaGruposAdapterES adapterGruposES) {
        this.adapterGruposES = adapterGruposES;
    }

    public List<CategoriaFoto> getCategorias() {
        // A null field yields a new empty list, so callers need no null check.
        if (categorias == null) return new ArrayList<>();
        return categorias;
    }

    public void setCategorias(List<CategoriaFoto> categorias) {
        this.categorias = categorias;
    }


    public int getTipoVistoria() {
        return tipoVistoria;
    }

    /**
     * Also reloads mModalidade for the new type, so the two fields stay in step.
     */
    public void setTipoVistoria(int tipoVistoria) {
        this.tipoVistoria = tipoVistoria;
        mModalidade = DAOModalidade.getInstace(getApplicationContext()).buscarModalidade(tipoVistoria);
    }

    public ModalidadeMovel getModalidade() {
        return mModalidade;
    }

    public ArrayList<GrupoES> getGruposES() {
        return gruposES;
    }

    /**
     * Every set rebuilds the tabs via carregar, so groups must be set only once the views are
     * bound.
     */
    public void setGruposES(ArrayList<GrupoES> gruposES) {
        this.gruposES = gruposES;
        carregar();
    }

    public boolean isDarkAtivo() {
        return isDarkAtivo;
    }

    void carregar() {
        configureTabs();
        setTabLayout();
    }
}
