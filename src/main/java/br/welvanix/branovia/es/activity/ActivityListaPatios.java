/*
 * Shows the LocalAutorizado records stored by DAOLocalAutorizado in a RecyclerView through
 * ListaPatiosAdapter, ordered by LocalAutorizado.OrdenaLocal. Dark styling follows a flag in the
 * injected preferences. onCreate injects and binds the fields, sets up the toolbar and the layout
 * manager, then builds the adapter once. The refresh menu item calls PatiosHelper and rebuilds the
 * adapter in its callback. The search box passes each query to the adapter's filter.
 */
package br.welvanix.branovia.es.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ListaPatiosAdapter;
import br.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.branovia.db.LocalAutorizado;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActivityListaPatios extends BaseActivity {

    @Inject
    public SharedPreferences sharedPreferences;

    @BindView(R.id.listView)
    public RecyclerView recycleViewPatios;

    @BindView(R.id.progress)
    public ProgressBar progressPatio;

    private boolean isDarkAtivado;
    private SearchView searchView;
    private ListaPatiosAdapter listaPatiosAdapter;
    public SearchManager searchManager;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before sharedPreferences is read below.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_recyclerview);
        // Binds recycleViewPatios and progressPatio from the layout set just above.
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sideBar.initToolbar(getString(R.string.txtListaPatios));

        if(isDarkAtivado){
            RelativeLayout relativeLayout = findViewById(R.id.main);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar); // Botao para esta tela
        actionBar.setDisplayHomeAsUpEnabled(true); // Seta um botão no canto para fechar a tela
        actionBar.setHomeButtonEnabled(true);

        // false lets the RecyclerView re-measure itself when the adapter's contents change.
        recycleViewPatios.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this);
        // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager stacks
        // them vertically.
        recycleViewPatios.setLayoutManager(mLayoutManager);
        // Runs before the options menu is built, so listaPatiosAdapter already exists when the
        // search listener first fires.
        updateListaPatios();

        progressPatio.setVisibility(View.INVISIBLE);
        ProgressHelper.setColorOfProgressBar(progressPatio, getResources().getColor(R.color.branovia_color));
    }

    private void updateListaPatios() {
        // Loads every stored record and sorts it synchronously on the calling thread.
        List<LocalAutorizado> patios = LocalAutorizado.OrdenaLocal(DAOLocalAutorizado.getInstace(this.getApplicationContext()).buscarTodos());

        // A new adapter is assigned even when the list is empty, so listaPatiosAdapter is never
        // null after onCreate. Any filter text is dropped on each rebuild.
        listaPatiosAdapter = new ListaPatiosAdapter(this.getApplicationContext(), patios, isDarkAtivado);
        recycleViewPatios.setAdapter(listaPatiosAdapter);
        listaPatiosAdapter.notifyDataSetChanged();
    }

    // Adiciona a ação para o botão home
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After finish the switch breaks and the item still goes to the super call.
                finish();

                break;

            case R.id.menu_refresh_patios:
                // Shows the progress bar and hides the list until the callback runs.
                setRefreshActionButtonState(true);

                // Unlike the modality screen, nothing is deleted here before the fetch.
                PatiosHelper.getPatiosAutorizados(this.getApplicationContext(), sharedPreferences, true, new IAsyncTaskCompleted() {
                    @Override
                    public void onTaskCompleted(Object generic) {
                        // The list is rebuilt before it is shown again, so the new rows appear
                        // together with the view.
                        updateListaPatios();
                        setRefreshActionButtonState(false);
                    }

                    @Override
                    public void onProgress(int val) {

                    }
                });
                // Consumes the refresh item, so the super call is skipped.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        if(isDarkAtivado){
            searchItem.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.menu_refresh_patios).getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.greyDarkLight));
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            ((ImageView) searchView.findViewById(R.id.search_go_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // There is no null check here because updateListaPatios in onCreate always assigns
                // the adapter.
                listaPatiosAdapter.getFilter().filter(query);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Swaps the progress bar and the RecyclerView; INVISIBLE keeps each view's layout space.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {
        if (refreshing) {
            progressPatio.setVisibility(View.VISIBLE);
            recycleViewPatios.setVisibility(View.INVISIBLE);
        } else {
            progressPatio.setVisibility(View.INVISIBLE);
            recycleViewPatios.setVisibility(View.VISIBLE);
        }
    }
}
