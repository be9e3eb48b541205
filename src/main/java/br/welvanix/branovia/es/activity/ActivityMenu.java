/*
 * Shows the main menu: a three-column grid of visible modalities, the app version, the active
 * company and a navigation drawer. onCreate injects the preferences, binds the views and refreshes
 * the camera kit when online. It then refreshes the checklist if the stored next-send date has
 * passed. onResume fetches the portal settings in the background and rebuilds the grid each time.
 * The injected preferences supply the base URL, selected company, dark-mode setting,
 * PermiteInspecaoMovel flag and next-send timestamp that these steps share.
 */
package br.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ListaMenuAdapter;
import br.welvanix.branovia.es.api.ConfiguracoesAPI;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.util.ArquivoUtil;
import br.welvanix.branovia.es.util.CheckListHelper;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.welvanix.branovia.es.util.KitCameraHelper;
import br.welvanix.branovia.es.util.ModalidadeHelper;
import br.welvanix.branovia.es.util.NetworkHelper;
import br.branovia.db.ModalidadeMovel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMenu extends BaseActivity {

    @BindView(R.id.listMenu)
    public RecyclerView listMenu;
    @BindView(R.id.txtVersaoLogin)
    public TextView txtVersaoLogin;
    @BindView(R.id.btnOrdernarLista)
    public ImageButton btnOrdernarLista;
    @BindView(R.id.txtEmpresaAtiva)
    public TextView txtEmpresaAtiva;
    private GridLayoutManager lLayout;
    /**
     * Visible modalities shown in the grid, replaced on every startAdapter call.
     */
    ArrayList<ModalidadeMovel> modalidadeMovels;
    /**
     * Drawer handed over by the sidebar; the home button opens it and back presses check it.
     */
    DrawerLayout mDrawerToggle;
    /**
     * Created in onCreate before checklist runs, because atualizarChecklist calls show and dismiss
     * on this same dialog.
     */
    ProgressDialog progress;
    private Context mContext;
    private ListaMenuAdapter menuAdapter;
    private ModalidadeMovel mModalidadeMovel;
    private boolean isDarkMode;
    @Inject
    public SharedPreferences sharedPreferences;
    private final int MILLI_TO_DAY = 86400000;
    /**
     * atualizarChecklist uses the first entry, TabelaCheckList.xml, both to create the file and to
     * load the server checklist.
     */
    private String[] xmlIniciais = { "TabelaCheckList.xml",
            "TabelaCheckListInterEstadual.xml",
            "TabelaCheckListMera.xml",
            "TabelaCheckListMeraSemMotor.xml",
            "TabelaCheckListMovelMeraIdentificacao.xml",
            "TabelaCheckListMovelPatioPrivado.xml",
            "TabelaCheckListMovelPatioComercial.xml",
            "TabelaCheckListMovelPatioPublico.xml",
            "TabelaCheckListMovelVeiculosPesados.xml",
            "TabelaCheckListVistoriaPerigosos.xml",
            "TabelaCategoriasFoto.xml",
            "TabelaCategoriasFotoVistoriaPerigosos.xml"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, since isDarkMode, the sidebar, checklist and the company
        // label all read sharedPreferences below.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_menu2);

        // Binding must follow setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);

        mContext = this;
        mModalidadeMovel = DAOModalidade.getInstace(getApplicationContext()).listarModalidade();
        atualizarCamera();
        isDarkMode = DarkUtil.isAtivado(sharedPreferences);
        progress = new DialogHelper(this, isDarkMode).showProgressDialog("", "Carregando...");
        // Cria a pasta e atualiza o checklist quando a data do próximo envio já passou.
        checklist();

        SideBar sideBar = new SideBar(this, sharedPreferences);
        sideBar.initToolbar(null);
        sideBar.setupDrawerLayout();
        sideBar.configureSidebar((ApplicationContext) getApplicationContext());
        mDrawerToggle = sideBar.getDrawerToggle();

        // Three cells per row; the adapter is attached later, in onResume through startAdapter.
        lLayout = new GridLayoutManager(this, 3);

        listMenu.setHasFixedSize(true);
        listMenu.setLayoutManager(lLayout);

        btnOrdernarLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ActivityMenu.this, ActivityOrdenaModalidade.class);
                startActivity(it);
            }
        });

        // If the package lookup fails, the error is only logged and the label keeps its layout
        // text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txtVersaoLogin.setText("Ver. " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        EmpresaUsuario empresaAtualUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        // With no current company stored, a fixed message takes the place of the company name.
        if (empresaAtualUsuario != null){
            txtEmpresaAtiva.setText(empresaAtualUsuario.getNomeEmpresa());
        }else{
            txtEmpresaAtiva.setText(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
        }

        // Only dark mode recolors the views here; otherwise they keep the colors from the layout.
        if (isDarkMode){
            findViewById(R.id.drawerLayout).setBackgroundColor(getResources().getColor(R.color.greyDark));
            txtEmpresaAtiva.setTextColor(getResources().getColor(R.color.greyLight));
            txtVersaoLogin.setTextColor(getResources().getColor(R.color.greyLight));
            btnOrdernarLista.getDrawable().setColorFilter(getResources().getColor(R.color.greyLight), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void startAdapter() {

        // Rebuilt on every resume so the grid re-reads the visible modalities;
        // PermiteInspecaoMovel defaults to false when the key is absent and is passed to
        // getModalidadeVisivel.
        modalidadeMovels = new ModalidadeHelper(getApplicationContext())
                .getModalidadeVisivel(sharedPreferences.getBoolean("PermiteInspecaoMovel", false));
        menuAdapter = new ListaMenuAdapter(modalidadeMovels, this, getApplicationContext(), this, sharedPreferences);
        listMenu.setAdapter(menuAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the home button is handled here, opening the drawer from the start edge; other
        // items go to the superclass.
        if (i == android.R.id.home) {
            mDrawerToggle.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getConfiguracoes(){
        try {
            // Base URL and company come from preferences, with "" and -1 as the defaults when
            // unset.
            ConfiguracoesAPI configuracoesAPI = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(ConfiguracoesAPI.class);
            int empresaSelecionada = sharedPreferences.getInt("empresaSelecionada", -1);
            Call<RetornoWS> call = configuracoesAPI.Get(empresaSelecionada);
            // The call is asynchronous, so onResume goes straight on to startAdapter without
            // waiting for the reply.
            call.enqueue(new Callback<RetornoWS>() {
                @Override
                public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                    RetornoWS retornoWS = response.body();
                    // Settings are stored only when a body arrives with code 200; any other reply,
                    // or a failure, leaves the previous value in place.
                    if (retornoWS != null && retornoWS.getCodRetorno() == 200) {
                        sharedPreferences.edit().putString("configuracoesPortal", retornoWS.getData().toString()).apply();
                    }
                }
                @Override
                public void onFailure(Call<RetornoWS> call, Throwable t) {
                    t.getMessage();
                }
            });
        } catch (Exception e) {
            // Errors while building the client or the call are only logged, so onResume still goes
            // on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getConfiguracoes();
        startAdapter();

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it ask to leave, and
        // super is not called, so nothing here finishes the activity.
        if (mDrawerToggle.isDrawerOpen(GravityCompat.START)) {
            mDrawerToggle.closeDrawers();
            return;
        }
        
        DialogHelper dialogHelper = new DialogHelper(this, isDarkMode);
        dialogHelper.showExitConfirmationDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * The folder is created on every onCreate, but the checklist is refreshed only once the
     * next-send date has passed; any exception is logged and its message shown as a toast.
     */
    private void checklist() {
        try {
            ArquivoUtil.criarPasta((ApplicationContext) this.getApplicationContext());
            if (enviarAplicativosInstalados()) {
                atualizarChecklist();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    private void atualizarChecklist() {
        progress.show();
        // A no-argument Handler uses the calling thread's looper, here the main thread from
        // onCreate, so the work runs after onCreate returns while the dialog is visible.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArquivoUtil.criar((ApplicationContext) getApplicationContext(), xmlIniciais[0]);

                    new CheckListHelper((ApplicationContext) getApplicationContext(), xmlIniciais[0], null).getCheckListServidorES(sharedPreferences);
                    // The next date is saved only after the server checklist call returns without
                    // throwing, so a failure keeps the old date and the refresh runs again on the
                    // next onCreate.
                    atualizaDataProximoEnvioAplicativosInstalados();
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg(getString(R.string.msg_erro_checklist));
                    progress.dismiss();
                }
            }
        });
    }

    private void atualizaDataProximoEnvioAplicativosInstalados() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("DataProximoEnvioAplicativosInstalados", this.getNextDate(1));
        // commit writes synchronously, so the new date is stored before the dialog is dismissed.
        edit.commit();
    }

    /**
     * Adds whole calendar days to the current time, keeping the time of day; adding 1 on the last
     * day of a month carries into the next month, or into the next year.
     */
    public long getNextDate(int daysToAdd) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, daysToAdd);
        return instance.getTimeInMillis();
    }

    public long getDateNow() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * True only when the stored date is strictly before now; an absent key reads as 0, so a first
     * run always refreshes, and a value equal to now does not.
     */
    private boolean enviarAplicativosInstalados() {
        long dataProximoEnvio = this.sharedPreferences.getLong("DataProximoEnvioAplicativosInstalados", 0L);
        if (dataProximoEnvio < this.getDateNow()) {
            return true;
        }
        return false;
    }

    /**
     * The camera kit is refreshed only while the network is online; any exception is logged and
     * ignored, so onCreate continues.
     */
    private void atualizarCamera() {

        try {
            NetworkHelper networkHelper = new NetworkHelper(this);
            if (networkHelper.isNetworkOnline()) {
                KitCameraHelper kitCameraHelper = new KitCameraHelper();
                kitCameraHelper.atualizar(this.getApplicationContext(), sharedPreferences);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
