/*
 * Lists installed apps that a helper reports as not authorized. On refresh it sends the full
 * installed-package list to a web service whose reply replaces the stored blacklist. onCreate
 * injects preferences, binds views, styles for dark mode, builds the BlacklistHelper and shows the
 * current list. The refresh item shows the progress bar, clears the stored list and sends the
 * request. The Retrofit callback persists a good reply and redraws the list in every case, and the
 * search box filters the adapter built by the latest updateListaPatios.
 */
package br.welvanix.branovia.es.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.api.BlacklistApi;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.model.ServiceModel.DispositivoPacotesModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.util.BlacklistHelper;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.branovia.db.BlackList;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityListaBlacklist extends BaseActivity  {

    /**
     * Read for the dark setting, the device key and the base URL, and passed to the side bar and
     * the helper.
     */
    @Inject
    SharedPreferences sharedPreferences;
    @BindView(R.id.progress)
    public ProgressBar progressPatio;
    @BindView(R.id.listView)
    public ListView listViewBlacklist;
    @BindView(R.id.textView)
    public TextView textView;
    /**
     * Built in onCreate from the application context. updateListaPatios and the request both
     * depend on it, so neither may run earlier.
     */
    private BlacklistHelper blacklistHelper;
    /**
     * Stays null while the list is empty, since only a non-empty result builds it; the search
     * listener checks for that.
     */
    private ArrayAdapter<String> listaBlacklistAdapter;

    private boolean isDarkAtivado;
    private SearchView searchView;

    SearchManager searchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_listview);
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sideBar.initToolbar(getString(R.string.txtListaBlacklist));

        actionBar.setHomeAsUpIndicator((isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar));

        // Shown only when updateListaPatios finds no entries.
        textView.setText("Nenhum aplicativo bloqueado encontrado.");
        if (isDarkAtivado) {
            RelativeLayout r = (RelativeLayout) findViewById(R.id.main);
            r.setBackgroundColor(getResources().getColor(R.color.greyDark));
            textView.setTextColor(getResources().getColor(R.color.greyLight));
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        blacklistHelper = new BlacklistHelper(getApplicationContext(), sharedPreferences);
        // Builds the list from whatever the helper already holds; no request is sent when the
        // screen opens.
        updateListaPatios();
        progressPatio.setVisibility(View.INVISIBLE);

        ProgressHelper.setColorOfProgressBar(progressPatio, getResources().getColor(R.color.branovia_color));
    }

    //Atualiza a lista de aplicativos instalados não autorizados
    private void updateListaPatios() {
        // Each call replaces the adapter with a new one, so a filter typed in the search box is
        // not carried over to the refreshed list.
        String[] blacklist = blacklistHelper.getPacotesInstaladosNaoAutorizados();

        // An empty array hides the list and shows the notice; an array of three package names
        // shows three rows.
        if (blacklist.length != 0) {
            textView.setVisibility(View.GONE);
            listViewBlacklist.setVisibility(View.VISIBLE);
            this.listaBlacklistAdapter = new ArrayAdapter<>(this, (isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1), android.R.id.text1, blacklist);
            listViewBlacklist.setAdapter(listaBlacklistAdapter);
            this.listaBlacklistAdapter.notifyDataSetChanged();
        } else {
            //Exibe texto de aviso caso não tenha nenhum aplicativo bloqueado
            textView.setVisibility(View.VISIBLE);
            listViewBlacklist.setVisibility(View.GONE);
        }
    }

    //Trata os itens da toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_refresh_patios:
                setRefreshActionButtonState(true);
                enviarPacotesSmartphone();
                return true;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //Envia os pacotes instalados ao serviço web, que devolve a lista de não autorizados
    private void enviarPacotesSmartphone() {
        // The stored list is cleared before the request. When the reply is missing or not HTTP_OK,
        // or the call fails, nothing replaces it.
        blacklistHelper.removerBlackList();

        DispositivoPacotesModel dispositivoPacotesModel = new DispositivoPacotesModel();
        // The device key comes from the "IMEI" preference and is null if it was never saved.
        dispositivoPacotesModel.setChaveAcesso(sharedPreferences.getString("IMEI", null));
        dispositivoPacotesModel.setPacotes(blacklistHelper.getPacotesInstalados());
        dispositivoPacotesModel.setPrimeiroEnvio(false);
        // A new client is built on each refresh from the "baseURL" preference, which is empty if
        // unset.
        BlacklistApi blacklistApi = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(BlacklistApi.class);
        // enqueue returns at once, and the result comes back through blacklistPost. Retrofit on
        // Android delivers it on the main thread, so the callback may touch views.
        blacklistApi.Post(dispositivoPacotesModel).enqueue(blacklistPost);
    }

    Callback<RetornoWS> blacklistPost = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS formularioService = response.body();
            // A null body, as with an HTTP error, or any return code other than 200 skips
            // persisting.
            if (formularioService != null && formularioService.getCodRetorno() == HttpURLConnection.HTTP_OK) {
                // getData is turned back into text and parsed into BlackList rows, which the
                // helper saves before the list is read again.
                List<BlackList> blackListList = BlackList.deserializeBlackList(formularioService.getData().toString());
                blacklistHelper.persistsBlacklist(blackListList);
            }

            // The progress bar is hidden first and updateListaPatios runs after. This order lets
            // an empty result still hide the list this line made visible.
            setRefreshActionButtonState(false);
            updateListaPatios();
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            setRefreshActionButtonState(false);
            updateListaPatios();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);

        searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchItem);

        if (isDarkAtivado) {
            searchItem.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.menu_refresh_patios).getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);

            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.greyDarkLight));
            ((ImageView)searchView.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            ((ImageView)searchView.findViewById(R.id.search_go_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listaBlacklistAdapter != null) {
                    // Filters the current adapter in place; when nothing is listed there is no
                    // adapter to filter.
                    listaBlacklistAdapter.getFilter().filter(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    //Alterna entre a barra de progresso e a lista
    public void setRefreshActionButtonState(final boolean refreshing) {
        // INVISIBLE keeps the layout space. The empty notice is left as updateListaPatios set it.
        if (refreshing) {
            progressPatio.setVisibility(View.VISIBLE);
            listViewBlacklist.setVisibility(View.INVISIBLE);
        } else {
            progressPatio.setVisibility(View.INVISIBLE);
            listViewBlacklist.setVisibility(View.VISIBLE);
        }
    }
}
