/*
 * Drives the main menu screen: onCreate binds views, reads settings from the injected
 * SharedPreferences, builds the side bar and a three-column grid, and may refresh the checklist
 * when its stored next date has passed. Each onResume prunes expired Vistoria records, requests
 * portal settings, prunes again when that request ends, and rebuilds the menu adapter.
 * SharedPreferences is the shared state here: it holds the base URL, the selected company, the
 * next checklist date and the stored portal settings. mContext, progress and mDrawerToggle are set
 * in onCreate, and the later callbacks need them to exist.
 */
package br.com.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.adapter.ListaMenuAdapter;
import br.com.welvanix.branovia.es.api.ConfiguracoesAPI;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.persistence.DAOModalidade;
import br.com.welvanix.branovia.es.persistence.DAORestricoes;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.persistence.DAOVistoriaTipoVeiculo;
import br.com.welvanix.branovia.es.util.ArquivoUtil;
import br.com.welvanix.branovia.es.util.CheckListHelper;
import br.com.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaHelper;
import br.com.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.es.util.KitCameraHelper;
import br.com.welvanix.branovia.es.util.ModalidadeHelper;
import br.com.welvanix.branovia.es.util.NetworkHelper;
import br.com.branovia.db.Foto;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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

    private boolean isDarkMode;

    private GridLayoutManager lLayout;
    DrawerLayout mDrawerToggle;
    /**
     * Divisor that turns a millisecond difference into whole minutes; integer division drops the
     * remainder, so 119,999 ms counts as 1 minute.
     */
    final int MILLI_TO_MIN = 60000;
    ProgressDialog progress;


    @Inject
    public SharedPreferences sharedPreferences;

    private Context mContext;

    private ModalidadeMovel mModalidadeMovel;

    private ListaMenuAdapter menuAdapter;

    /**
     * atualizarChecklist creates the file named by element 0 and passes the same name to
     * CheckListHelper.
     */
    private String [] xmlIniciais = {"TabelaCheckList.xml","TabelaCheckListInterEstadual.xml", "TabelaCheckListMera.xml",
            "TabelaCheckListMeraSemMotor.xml", "TabelaCheckListMovelMeraIdentificacao.xml","TabelaCheckListMovelPatioPrivado.xml",
            "TabelaCheckListMovelPatioComercial.xml","TabelaCheckListMovelPatioPublico.xml","TabelaCheckListMovelVeiculosPesados.xml",
            "TabelaCheckListVistoriaPerigosos.xml","TabelaCategoriasFoto.xml","TabelaCategoriasFotoVistoriaPerigosos.xml"};

    ArrayList<ModalidadeMovel> modalidadeMovels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any read of sharedPreferences below, and bind must follow
        // setContentView so the bound views exist.
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.activity_menu2);
        ButterKnife.bind(this);

        mContext = ActivityMenu.this;

        mModalidadeMovel = DAOModalidade.getInstace(getApplicationContext()).listarModalidade();

        atualizarCamera();

        isDarkMode = DarkUtil.isAtivado(sharedPreferences);
        // The dialog is created here but shown only by atualizarChecklist, so it has to exist
        // before checklist() runs.
        progress = new DialogHelper(this, isDarkMode).showProgressDialog("", "Carregando...");

        checklist();

        SideBar sideBar = new SideBar(this, sharedPreferences);
        sideBar.initToolbar(null);
        sideBar.setupDrawerLayout();
        sideBar.configureSidebar();
        // onOptionsItemSelected and onBackPressed use this drawer reference, so the side bar must
        // be configured during creation.
        mDrawerToggle = sideBar.getDrawerToggle();

        // Three menu tiles per row; setHasFixedSize tells RecyclerView that item changes do not
        // resize the list view itself.
        lLayout = new GridLayoutManager(ActivityMenu.this, 3);

        listMenu.setHasFixedSize(true);
        listMenu.setLayoutManager(lLayout);

        btnOrdernarLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMenu.this, ActivityOrdenaModalidade.class);
                startActivity(intent);
            }
        });

        PackageInfo pInfo = null;
        try {
            // Shows the installed versionName after "Ver. "; if the package lookup fails, the
            // label keeps its layout text and creation continues.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txtVersaoLogin.setText("Ver. " + pInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With no current company stored for the user, a fixed message string is shown in place of
        // a company name.
        EmpresaUsuario empresaAtualUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        if (empresaAtualUsuario != null)
            txtEmpresaAtiva.setText(empresaAtualUsuario.getNomeEmpresa());

        else
            txtEmpresaAtiva.setText(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));

        //Dark
        if (isDarkMode) {
            // These four views are recolored only in dark mode; otherwise they keep the colors
            // from the layout.
            findViewById(R.id.drawerLayout).setBackgroundColor(getResources().getColor(R.color.greyDark));
            txtEmpresaAtiva.setTextColor(getResources().getColor(R.color.greyLight));
            txtVersaoLogin.setTextColor(getResources().getColor(R.color.greyLight));
            btnOrdernarLista.getDrawable().setColorFilter(getResources().getColor(R.color.greyLight), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds a new adapter from the visible ModalidadeMovel list on every call and replaces the
     * previous one; onResume calls it, so the list is rebuilt on return from
     * ActivityOrdenaModalidade.
     */
    public void startAdapter(){

        // A missing PermiteInspecaoMovel flag is read as false.
        modalidadeMovels  = new ModalidadeHelper(getApplicationContext()).getModalidadeVisivel(sharedPreferences.getBoolean("PermiteInspecaoMovel",false));
        menuAdapter = new ListaMenuAdapter(modalidadeMovels, this, getApplicationContext(), this, sharedPreferences);
        listMenu.setAdapter(menuAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerToggle.openDrawer(Gravity.START);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //PROCESSO DE SINCRONIZACAO DADOS MENU
    public void getConfiguracoes() {
        // Requests settings for the stored company (-1 when none is stored) from the stored
        // baseURL (empty when none). The response data is stored only when a body exists and its
        // code is 200, and every outcome then runs removeVistoriasExpiradas, so pruning also
        // happens after the request finishes.
        Call<RetornoWS> configuracoesAPICall = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(ConfiguracoesAPI.class).Get(sharedPreferences.getInt("empresaSelecionada", -1));
        configuracoesAPICall.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

                RetornoWS retornoWS = response.body();

                if (retornoWS != null && retornoWS.getCodRetorno() == 200) {
                    sharedPreferences.edit().putString("configuracoesPortal", retornoWS.getData().toString()).apply();
                }

                removeVistoriasExpiradas();
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                removeVistoriasExpiradas();

                t.getMessage();

            }
        });
    }

    /**
     * Deletes each stored Vistoria whose age in minutes has reached its limit, and does nothing
     * unless validaEmpresaES accepts the current preferences. VISTORIA-type records use
     * getTempoMaximo(false) and every other type uses getTempoMaximo(true).
     */
    private void removeVistoriasExpiradas() {

        if(!EmpresaHelper.validaEmpresaES(sharedPreferences)) return;

        List<Vistoria> vistorias = getVistorias();

        //minutos
        int tempoMaximo = new ConfiguracoesUtil().getTempoMaximo(false);
        int tempoMaximoOutros = new ConfiguracoesUtil().getTempoMaximo(true);

        for (Vistoria vistoria : vistorias) {
            boolean isVistoria;

            Date inicioVistoria = vistoria.getDataInicio();
            Date agora = new Date();
            // Example: a record started at 10:00 and checked at 11:30 is 90 minutes old; with a
            // limit of 60 it is removed, and with 120 it is kept.
            int timeToMin = (int) ((agora.getTime() - inicioVistoria.getTime()) / MILLI_TO_MIN);

            isVistoria = (vistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA.getValue());

            // Reaching the limit exactly already removes the record; exceptions from removal are
            // caught only in the second branch, so one thrown in the first branch reaches the
            // caller.
            if (isVistoria && timeToMin >= tempoMaximo) {
                removeVistoria(vistoria);
            } else if (!isVistoria && timeToMin >= tempoMaximoOutros) {
                try{
                    removeVistoria(vistoria);
                }catch (Exception ee){
                    ee.printStackTrace();
                }
            }
        }

    }

    private List<Vistoria> getVistorias() {
        return DAOVistoria.getInstace(getApplicationContext()).listarVistorias();
    }

    /**
     * Clears one record everywhere it is held: the Vistoria row, its vehicle-type rows, its
     * restriction rows, then its photo folder. It uses mContext, so it must run after onCreate.
     */
    private void removeVistoria(Vistoria vistoria) {
        DAOVistoria.getInstace(mContext).excluirVistoria(vistoria);
        DAOVistoriaTipoVeiculo.getInstace(mContext).delete(vistoria);
        DAORestricoes.getInstace(mContext).delete(vistoria);
        Foto.deleteVistoriaFolder(vistoria);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Prunes first with the settings stored now; getConfiguracoes then refreshes them and
        // prunes again in its callback. The adapter is rebuilt at once, without waiting for that
        // request.
        removeVistoriasExpiradas();
        getConfiguracoes();

        startAdapter();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the exit confirmation is asked only when the drawer is
        // already closed.
        if (mDrawerToggle.isDrawerOpen(Gravity.START)) {
            mDrawerToggle.closeDrawers();
        } else {
            new DialogHelper(this, isDarkMode).showExitConfirmationDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }


    /**
     * Makes sure the app folder exists, showing a toast if that fails without stopping this step,
     * then refreshes the checklist only when the stored next date has passed.
     */
    private void checklist() {

        try {
            ArquivoUtil.criarPasta();
        } catch (Exception ex) {
            showMsg(ex.getMessage());
        }

        if (enviarAplicativosInstalados())
            atualizarChecklist();

    }

    private void showMsg(String msg) {

        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For a company accepted by validaEmpresaBA nothing is downloaded and only the next date moves
     * one day ahead. Otherwise the work is posted to a Handler on the current thread, so it runs
     * after onCreate returns and the progress dialog can appear first.
     */
    private void atualizarChecklist() {

        if(EmpresaHelper.validaEmpresaBA(sharedPreferences)) {
            atualizaDataProximoEnvioAplicativosInstalados();
            return;
        }

        progress.show();
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArquivoUtil.criar(ActivityMenu.this, xmlIniciais[0]);
                    String nomeBanco = xmlIniciais[0];

                    CheckListHelper checklist = new CheckListHelper(ActivityMenu.this, nomeBanco, null);
                    checklist.getCheckListServidorES(sharedPreferences);

                    // The next date moves forward only after a successful download; on failure it
                    // stays in the past, so the next creation of this screen tries again.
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

    /**
     * Stores now plus one day using commit, which writes synchronously before returning.
     */
    private void atualizaDataProximoEnvioAplicativosInstalados() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("DataProximoEnvioAplicativosInstalados", getNextDate(1));
        editor.commit();
    }

    /**
     * Adds calendar days in local time, so a date near a month end rolls into the next month.
     */
    public long getNextDate(int dias) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, dias);
        return date.getTimeInMillis();
    }

    public long getDateNow() {
        Calendar date = Calendar.getInstance();
        return date.getTimeInMillis();
    }

    private boolean enviarAplicativosInstalados() {

        // With no stored value, the default of 0 is always in the past, so the first launch
        // refreshes.
        return sharedPreferences.getLong("DataProximoEnvioAplicativosInstalados", 0) < getDateNow();
    }

    /**
     * Updates the camera kit only when the network is online; any exception is logged so that
     * onCreate continues.
     */
    private void atualizarCamera(){
        try {
            if (new NetworkHelper(this).isNetworkOnline())
                new KitCameraHelper().atualizar(getApplicationContext(), sharedPreferences);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
