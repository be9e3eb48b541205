/*
 * Shows the institutions stored through DAOInstituicao in a filterable list, or a "not found" text
 * when there are none. onCreate applies the dark theme when that preference is on and loads the
 * list from local storage. The refresh menu item empties the local table, asks InstituicaoHelper
 * to fetch institutions, and reloads the list when its callback reports completion. The search box
 * filters the adapter that updateListaInstituicoes builds, and setRefreshActionButtonState swaps
 * the progress bar and the list.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.persistence.DAOInstituicao;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.InstituicaoHelper;
import br.welvanix.branovia.es.util.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityListaInstituicoes extends BaseActivity {

    private LinearLayoutManager mLayoutManager;

    /**
     * Read once in onCreate; it picks the dark colors, icons and row layout for the activity's
     * life.
     */
    private boolean isDarkAtivado;

    @Inject
    public SharedPreferences sharedPreferences;

    @BindView(R.id.listView)
    public ListView listViewInstituicoes;

    @BindView(R.id.progress)
    public ProgressBar progressInstituicoes;

    @BindView(R.id.textView)
    public TextView textView;

    private ArrayAdapter<String> listaInstituicoesAdapter;

    public SearchManager searchManager;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_listview);
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);

        ActionBar actionBar = new SideBar(this, sharedPreferences).initToolbar(getString(R.string.txtListarInstituicoes));

        // The text is set up front so it is ready whenever updateListaInstituicoes finds no rows.
        textView.setText(getString(R.string.nao_foi_encontrado_instituições));

        if (isDarkAtivado) {
            RelativeLayout containerPrincipal = findViewById(R.id.main);
            containerPrincipal.setBackgroundColor(getResources().getColor(R.color.greyDark));
            textView.setTextColor(getResources().getColor(R.color.greyLight));
        }

        int iconDefault = isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar;
        actionBar.setHomeAsUpIndicator(iconDefault);

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeButtonEnabled(true);

        mLayoutManager = new LinearLayoutManager(this);

        // Runs synchronously against local storage, so the list or the empty text is in place
        // before the progress bar is hidden below.
        updateListaInstituicoes();

        progressInstituicoes.setVisibility(View.INVISIBLE);

        ProgressHelper.setColorOfProgressBar(progressInstituicoes, this.getResources().getColor(R.color.branovia_color));
    }

    /**
     * Builds a new adapter from every stored institution name on each call, replacing the old one,
     * so any current search text no longer applies until the query changes.
     */
    private void updateListaInstituicoes() {
        DAOInstituicao DAOInstituicao = br.welvanix.branovia.es.persistence.DAOInstituicao.getInstace(getApplicationContext());
        ArrayList<String> lista = null;

        lista = DAOInstituicao.buscarTodasInstituicoes();

        // This shows the list first; the empty branch below then hides it again, so the order must
        // stay as it is or an empty list would remain visible.
        setRefreshActionButtonState(false);

        // With zero rows the adapter is not rebuilt, and the empty text takes the list's place;
        // GONE also frees its layout space.
        if (lista.size() != 0) {
            textView.setVisibility(View.GONE);
            listViewInstituicoes.setVisibility(View.VISIBLE);

            listaInstituicoesAdapter =
                    new ArrayAdapter<>(this, isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1, lista);
            listViewInstituicoes.setAdapter(listaInstituicoesAdapter);
            listaInstituicoesAdapter.notifyDataSetChanged();
        } else {
            textView.setVisibility(View.VISIBLE);
            listViewInstituicoes.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home finishes but breaks rather than returning, so super still runs; refresh returns
            // true to consume the event.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_refresh_patios:
                setRefreshActionButtonState(true);
                // The local table is emptied before the fetch, so the list rebuilt in the callback
                // holds only rows stored after this refresh.
                DAOInstituicao.getInstace(getApplicationContext()).deleteAll();
                InstituicaoHelper.getInstituicoes(getApplicationContext(), sharedPreferences, new IAsyncTaskCompleted() {
                    @Override
                    public void onTaskCompleted(Object result) {
                        // Reloading here also calls setRefreshActionButtonState(false), which ends
                        // the refresh state started above.
                        updateListaInstituicoes();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu must contain menu_search, and in dark mode also menu_refresh_patios,
        // because their items are used below without null checks.
        getMenuInflater().inflate(R.menu.main, menu);

        //Associate searchable configuration with the SearchView
        searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem item = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        // Dark mode tints the menu icons and the SearchView's inner text field and buttons, looked
        // up by their appcompat ids.
        if (isDarkAtivado) {
            item.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            MenuItem itemReload = menu.findItem(R.id.menu_refresh_patios);
            itemReload.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            EditText searchActionEditText = searchView.findViewById(R.id.search_src_text);
            searchActionEditText.setHintTextColor(getResources().getColor(R.color.greyDarkLight));

            ImageView imageCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            imageCloseButton.setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);

            ImageView imageGoButton = (ImageView) searchView.findViewById(R.id.search_go_btn);
            imageGoButton.setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
        }

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true after clearing focus keeps SearchView from running its default
                // submit handling; filtering already happens as the user types.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No adapter exists while the list of institutions is empty
                if (listaInstituicoesAdapter != null) {
                    listaInstituicoesAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * true shows the progress bar over a hidden list; false does the reverse. INVISIBLE keeps the
     * list's layout space.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {
        if (refreshing) {
            progressInstituicoes.setVisibility(View.VISIBLE);
            listViewInstituicoes.setVisibility(View.INVISIBLE);
        } else {
            progressInstituicoes.setVisibility(View.INVISIBLE);
            listViewInstituicoes.setVisibility(View.VISIBLE);
        }
    }

}
