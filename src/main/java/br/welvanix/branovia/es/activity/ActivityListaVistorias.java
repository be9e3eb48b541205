/*
 * Shows the inspections stored for one modality as a scrolling list, and keeps it current through
 * a handler loop, a pull-to-refresh gesture and a search filter. The modality comes from the
 * "tipoVistoria" intent extra, and every database query here uses it. Each onResume may start the
 * resend service and post a status notification for each inspection still marked ENVIANDO when
 * that service is off. When online, it also sends the server the remote codes of the listed
 * inspections, and deletes locally each one the server returns. New inspections start in the OCR
 * screen; on return, a shared-preference flag decides whether to open the tabs screen for the
 * stored inspection code.
 */
package br.welvanix.branovia.es.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ListaVistoriasAdapter;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.VistoriaApi;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.ServiceModel.VerificacaoVistorias;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.persistence.DAORestricoes;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.service.ReenvioVistorias;
import br.welvanix.branovia.es.service.UtilServico;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GPSHelper;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;
import br.welvanix.branovia.es.util.NetworkHelper;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.RespostaReconhecimentoFacial;
import br.welvanix.branovia.es.util.UpdateUIThread;
import br.branovia.db.Foto;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity itself is the click listener of the new-inspection button and the refresh listener
 * of the swipe layout.
 */
public class ActivityListaVistorias extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SearchView searchView;
    SearchManager searchManager;
    /**
     * Replaced by a new instance on every rebuild, so the search filter always acts on the adapter
     * of the latest rebuild.
     */
    private ListaVistoriasAdapter listaVistoriasAdapter;
    /**
     * Read only in onCreate, so the theme, menu and adapters keep this value for the life of the
     * activity.
     */
    private boolean isDarkAtivo;

    @BindView(R.id.swipe_refresh_layout) public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.linearVazia) public LinearLayout linearVazia;
    @BindView(R.id.imgListaVazia) public ImageView imgListaVazia;
    @BindView(R.id.listViewVistorias) public RecyclerView recycleViewVistorias;
    @BindView(R.id.btnNovaVistoria) FloatingActionButton btnNovaVistoria;
    /**
     * Taken from SideBar in onCreate; the back key and the toolbar home button both use it.
     */
    DrawerLayout mDrawerToggle;

    private ModalidadeMovel mModalidadeMovel;
    /**
     * Stays 0 when the intent has no "tipoVistoria" extra; it selects the modality and filters
     * every list query.
     */
    private int tipoVistoria;

    /**
     * Created with the activity on the main thread, so mTask and every rebuild it triggers run on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each run rebuilds the list and posts itself again after 1500 ms. The loop keeps going until
     * onPause or onStopThread removes it; onResume starts it again.
     */
    private UpdateUIThread mTask = new UpdateUIThread() {
        @Override
        public void stoppableRun() {
            updateListVistorias();
            onStartThread(1500);
        }
    };

    @Inject SharedPreferences sharedPreferences;
    private Intent intentReenvioService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.layout_lista_vistorias);
        // Binding has to follow setContentView, since the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);

        if (isDarkAtivo){
            DrawerLayout mDrawerLayout = findViewById(R.id.drawerLayout);
            mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.greyDark));

            ((TextView) findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.greyLight));
            ((TextView) findViewById(R.id.textView2)).setTextColor(getResources().getColor(R.color.greyLight));
            ((TextView) findViewById(R.id.textView3)).setTextColor(getResources().getColor(R.color.greyLight));

            Drawable img = getResources().getDrawable(R.drawable.ic_ab_drawer);
            img.setColorFilter(getResources().getColor(R.color.greyDark), android.graphics.PorterDuff.Mode.SRC_IN);

            btnNovaVistoria.setColorFilter(getResources().getColor(R.color.greyDark));

            ((ImageView) findViewById(R.id.imgListaVazia)).setImageDrawable(img);
        }

        intentReenvioService = new Intent(this, ReenvioVistorias.class);

        GPSHelper.getInstance().Inicializa(getApplicationContext());

        // use a linear layout manager
        recycleViewVistorias.setHasFixedSize(true);
        // Kept in a field so updateListVistorias can cast it back to LinearLayoutManager and save
        // the scroll position.
        mLayoutManager = new LinearLayoutManager(this);
        recycleViewVistorias.setLayoutManager(mLayoutManager);

        Intent intent = getIntent();
        if (intent.getExtras() != null && intent.getExtras().containsKey("tipoVistoria")) {
            tipoVistoria = intent.getIntExtra("tipoVistoria", 0);
        }
        // A modality must exist for tipoVistoria, because its name is read right away for the
        // toolbar title and the object is passed to every adapter.
        mModalidadeMovel = DAOModalidade.getInstace(getApplicationContext()).buscarModalidade(tipoVistoria);

        SideBar sideBar = new SideBar(this, sharedPreferences);
        sideBar.initToolbar(mModalidadeMovel.getNome());
        sideBar.setupDrawerLayout();
        sideBar.configureSidebar((ApplicationContext) getApplicationContext());
        mDrawerToggle = sideBar.getDrawerToggle();

        btnNovaVistoria.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(R.color.branovia_color, R.color.status_enviada,
                R.color.status_pendente, R.color.branovia_color);

        RespostaReconhecimentoFacial.setFaceFim(null);

        // A Glide failure is only printed; the screen still opens with whatever image the layout
        // or the dark-theme branch set.
        try{
            Glide
                    .with(getApplicationContext())
                    .load(R.drawable.lista_vazia)
                    .into(imgListaVazia);
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Sends the remote codes of this modality's inspections to the server, using the base URL from
     * shared preferences; vistoriaVerifyUsageCallback handles the reply. The request is sent even
     * when the list of ids is empty.
     */
    private void removeVistoriasExecutadas() {
        ArrayList<Integer> ids = listarIdsVistoriasEnviadas();

        VerificacaoVistorias verify = new VerificacaoVistorias();
        verify.setIds(ids);

        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(VistoriaApi.class)
                .VerifyUsage(verify).enqueue(vistoriaVerifyUsageCallback);
    }

    /**
     * Keeps only positive remote codes; inspections with a null or zero code are skipped. For
     * example, codes null, 0 and 37 give [37].
     */
    private ArrayList<Integer> listarIdsVistoriasEnviadas() {
        ArrayList<Integer> ids = new ArrayList<>();

        List<Vistoria> lst = listarVistorias(tipoVistoria);
        Iterator<Vistoria> it = lst.iterator();

        while (it.hasNext()){
            Vistoria v = it.next();

            if( v.getCodInspecaoMovelUGC() != null && v.getCodInspecaoMovelUGC() > 0 )
                ids.add(v.getCodInspecaoMovelUGC());
        }

        return ids;
    }

    /**
     * Waits 1000 ms, then rebuilds the list and hides the spinner; this runs separately from the
     * 1500 ms loop.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {@Override public void run() {
            updateListVistorias();
            swipeRefreshLayout.setRefreshing(false);
        }},1000);
    }

    /**
     * The back key first closes an open drawer, and only finishes the activity when the drawer is
     * already closed.
     */
    @Override public void onBackPressed() {
        if (mDrawerToggle.isDrawerOpen(Gravity.START | Gravity.LEFT))
            mDrawerToggle.closeDrawers();
        else this.finish();
    }

    @Override protected void onResume() {
        super.onResume();

        boolean service = UtilServico.isServiceOn(ReenvioVistorias.class, this);
        boolean online = new NetworkHelper(this).isNetworkOnline();
        List<Vistoria> lstVistorias = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());

        // The notification loop runs only when the resend service is off, and it marks each
        // ENVIANDO inspection with the PRONTA status.
        if( !service && lstVistorias.size() >= 1)
            for (Vistoria v : lstVistorias)
                NotificacaoStatus.notificarStatus(this, v, "",StatusVistoriaEnum.PRONTA);

        // The service gets the current modality, and it is started only when both the network is
        // up and it is not already running.
        if(online && !service) {
            intentReenvioService.putExtra("tipoVistoria", this.tipoVistoria);
            startService(intentReenvioService);
        }

        // The server check runs on every resume while online, whether or not the service was just
        // started.
        if (online)
            removeVistoriasExecutadas();

        // Removing any pending post first means only one chain of mTask is ever queued. run() then
        // rebuilds at once, and the task posts itself again.
        mHandler.removeCallbacks(mTask);
        mTask.run();
    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the loop while the screen is hidden; onResume starts it again.
        mHandler.removeCallbacks(mTask);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Stops the resend service when the activity is destroyed; any error is printed and does
        // not block the rest of the teardown.
        try {
            if (UtilServico.isServiceOn(ReenvioVistorias.class, this))
                stopService(intentReenvioService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Ends the update loop so no rebuild is posted after the views are gone.
        onStopThread();

        try{
            Runtime.getRuntime().gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNovaVistoria: novaVistoriaClick(); break;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button opens the drawer instead of navigating up.
            case android.R.id.home: mDrawerToggle.openDrawer(Gravity.START | Gravity.LEFT); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the list from a fresh query and keeps the scroll position. It saves the first
     * visible index and that row's top minus 10, builds a new adapter, switches between the empty
     * panel and the list, and scrolls back. For example, if row 4 is first and its top is -30, it
     * scrolls to 4 with offset -40. A rebuild drops any search filter.
     */
    public void updateListVistorias(){
        Runtime.getRuntime().gc();

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        View currentFirstVisibleItem = linearLayoutManager.findViewByPosition(firstVisiblePosition);
        // With no visible row, for example when the list is empty, the offset falls back to 0.
        int offset = currentFirstVisibleItem != null ? currentFirstVisibleItem.getTop() - 10 : 0;

        listaVistoriasAdapter = new ListaVistoriasAdapter(this, (ApplicationContext) getApplicationContext(), listarVistorias(tipoVistoria), sharedPreferences, mModalidadeMovel, isDarkAtivo);
        recycleViewVistorias.setAdapter(listaVistoriasAdapter);
        listaVistoriasAdapter.notifyDataSetChanged();


        if (listaVistoriasAdapter.getItemCount() == 0) {
            linearVazia.setVisibility(View.VISIBLE);
            recycleViewVistorias.setVisibility(View.GONE);
        } else {
            linearVazia.setVisibility(View.GONE);
            recycleViewVistorias.setVisibility(View.VISIBLE);
        }

        linearLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, offset);
    }

    /**
     * Uses request code 17, but onActivityResult checks neither the request code nor the result
     * code.
     */
    private void novaVistoriaClick() {
        Intent it = new Intent(this, ActivityOCRInicial.class);
        it.putExtra("tipoVistoria", this.tipoVistoria);
        startActivityForResult(it, 17);
    }

    /**
     * Acts only when the "novaVistoria" preference flag is set. It clears the flag and the stored
     * code with commit before opening the tabs screen, so a later result does not open the same
     * inspection again.
     */
    @Override protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (sharedPreferences.getBoolean("novaVistoria", false)) {
            long codVistoria = sharedPreferences.getLong("codVistoria", 0L);
            editor.putBoolean("novaVistoria", false);
            editor.putInt("codVistoria", 0);
            editor.commit();

            Intent intent = new Intent(this, ActivityTabsVistoria.class);
            intent.putExtra("tipoVistoria", this.tipoVistoria);
            intent.putExtra("codVistoria", codVistoria);

            startActivity(intent); // NOVA VISTORIA
        }
    }

    /**
     * The delete-all work is placed in DialogHelper.run and shown behind a confirmation dialog. It
     * removes photo rows and files, then restrictions, then the inspections, and rebuilds the
     * list. Nothing happens when the modality has no inspections.
     */
    public void excluirVistoriasClick() {
        new DialogHelper(this, isDarkAtivo) {@Override public void run() {
            List<Vistoria> lstVistorias = listarVistorias(tipoVistoria);
            ArrayList<String> paths = new ArrayList<>(); List<Foto> list = null;
            if (lstVistorias != null && lstVistorias.size() > 0) {
                for (Vistoria item : lstVistorias) {
                    list = DAOFoto.getInstace(ActivityListaVistorias.this.getApplicationContext()).buscarFotosPorIdVistoria(item.getId());
                    for (Foto f : list) {
                        // A photo with an empty path still has its row deleted, but it adds no
                        // file to delete.
                        if (f.getCaminho().length() > 0) paths.add(f.getCaminho());
                        DAOFoto.getInstace(ActivityListaVistorias.this.getApplicationContext()).delete(f);
                    }
                }

                // Files are deleted in one batch after all photo rows for every inspection have
                // been removed.
                FileHelper.deleteFiles(ActivityListaVistorias.this.getApplicationContext(), paths);

                for (Vistoria item : lstVistorias)
                    DAORestricoes.getInstace(ActivityListaVistorias.this.getApplicationContext()).delete(item);

                DAOVistoria.getInstace(ActivityListaVistorias.this).excluirVistorias(lstVistorias);

                updateListVistorias();
            }
        }}.showConfirmationDialog(R.string.title_confirm_delete_all);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // The menu layout follows the theme, and the patio refresh item is hidden on this screen.
        getMenuInflater().inflate(!isDarkAtivo ? R.menu.main : R.menu.main_dark, menu);
        menu.findItem(R.id.menu_refresh_patios).setVisible(false);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        if (isDarkAtivo){
            searchMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), android.graphics.PorterDuff.Mode.SRC_IN);

            EditText searchInput = searchView.findViewById(R.id.search_src_text);
            searchInput.setHintTextColor(getResources().getColor(R.color.greyDarkLight));

            ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
            closeIcon.setColorFilter(getResources().getColor(R.color.greyDark), android.graphics.PorterDuff.Mode.SRC_IN);

            ImageView searchIcon = searchView.findViewById(R.id.search_go_btn);
            searchIcon.setColorFilter(getResources().getColor(R.color.greyDark), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String s) { searchView.clearFocus(); return true; }

            @Override public boolean onQueryTextChange(String queryText) {
                // Stops the loop first, so the next timed rebuild does not replace the filtered
                // adapter; the loop restarts on the next onResume.
                onStopThread();
                listaVistoriasAdapter.getFilter().filter(queryText);
                return true;
            }
        });

        return true;
    }

    /**
     * Calls both stop and removeCallbacks, so the loop ends even if a run is already queued;
     * errors are only printed.
     */
    public void onStopThread(){
        try{
            mTask.stop();
            mHandler.removeCallbacks(mTask);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Schedules the next run of mTask after tempo milliseconds.
     */
    public void onStartThread(long tempo){
        mHandler.postDelayed(mTask, tempo);
    }

    /**
     * Builds a fresh adapter like updateListVistorias, but it keeps no scroll position and does
     * not switch the empty panel.
     */
    private void configureListVistorias() {
        List<Vistoria> lstVistorias = listarVistorias(tipoVistoria);

        listaVistoriasAdapter = new ListaVistoriasAdapter(this, (ApplicationContext) getApplicationContext(), lstVistorias, sharedPreferences, mModalidadeMovel, isDarkAtivo);
        this.recycleViewVistorias.setAdapter(listaVistoriasAdapter);
        this.recycleViewVistorias.setFocusable(true);
    }

    /**
     * Runs only when the server replies. With a non-null body whose code is 200, the data is
     * parsed as a JSON list of ints, and each matching local inspection loses its photo folder,
     * restrictions and row. The list is rebuilt after any response, but onFailure leaves it as it
     * was.
     */
    Callback<RetornoWS> vistoriaVerifyUsageCallback = new Callback<RetornoWS>() {
        @Override public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS ws = response.body();

            if(ws != null && ws.getCodRetorno() == 200) {
                // A TypeToken is needed so that Gson can build an ArrayList<Integer> and not an
                // untyped list.
                Type listType = new TypeToken<ArrayList<Integer>>() {}.getType();
                List<Integer> json= new GsonBuilder().registerTypeAdapter(Date.class,
                        new NetDateTimeAdapter()).create().fromJson(ws.getData().toString(), listType);

                for (int idService : json) {
                    Vistoria vistoria =
                            DAOVistoria.getInstace(ActivityListaVistorias.this).buscarVistoriaPorCodInspecaoMovel(idService);

                    // A code returned by the server with no local inspection is skipped.
                    if (vistoria != null) {
                        ApplicationContext appContext = (ApplicationContext) getApplicationContext();
                        Foto.deleteVistoriaFolder(appContext, vistoria);
                        DAORestricoes.getInstace(getApplicationContext()).delete(vistoria);
                        DAOVistoria.getInstace(getApplicationContext()).excluirVistoria(vistoria);
                    }
                }
            }

            configureListVistorias();
        }

        @Override public void onFailure(Call<RetornoWS> call, Throwable t) { }
    };

    /**
     * The single query behind every list shown or changed here, filtered by the given modality.
     */
    private List<Vistoria> listarVistorias(int modalidade) {
        return DAOVistoria.getInstace(getApplicationContext()).buscarVistorias(modalidade);
    }
}
