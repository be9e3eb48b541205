/*
 * Shows the strings stored by DAOModalidade in a searchable ListView. The light or dark look comes
 * from a flag in the injected preferences. onCreate injects and binds the fields, styles the
 * toolbar, then fills the list once. The refresh menu item clears the stored rows, asks
 * ModalidadeHelper to fetch them again, and rebuilds the list in its callback. Text typed in the
 * search box filters the ArrayAdapter. When nothing is stored, a text view replaces the list.
 * setRefreshActionButtonState swaps the progress bar and the list during a reload.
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
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.ModalidadeHelper;
import br.welvanix.branovia.es.util.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActivityListaModalidade extends BaseActivity {

    @Inject
    public SharedPreferences sharedPreferences;

    @BindView(R.id.listView)
    public ListView listView;

    @BindView(R.id.progress)
    public ProgressBar progressInstituicoes;

    @BindView(R.id.textView)
    public TextView textView;

    private boolean isDarkAtivado;
    private SearchView searchView;
    private ArrayAdapter<String> listAdapter;
    public SearchManager searchManager;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the preference read below, or sharedPreferences is still null
        // there.
        ApplicationContext.getComponent().inject(ActivityListaModalidade.this);
        setContentView(R.layout.activity_listview);
        // Binding has to follow setContentView, because it looks up listView, progressInstituicoes
        // and textView in that layout.
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sideBar.initToolbar("Modalidades");

        if(isDarkAtivado){
            RelativeLayout relativeLayout = findViewById(R.id.main);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar); // Botao para esta tela
        actionBar.setDisplayHomeAsUpEnabled(true); // Seta um botão no canto para fechar a tela
        actionBar.setHomeButtonEnabled(true);

        mLayoutManager = new LinearLayoutManager(this);
        updateListaModalidade();
        // The progress bar starts hidden and appears only while a refresh runs.
        progressInstituicoes.setVisibility(View.INVISIBLE);
        ProgressHelper.setColorOfProgressBar(progressInstituicoes, getResources().getColor(R.color.branovia_color));
    }

    private void updateListaModalidade(){
        // Reads the full stored list on the calling thread each time this runs.
        List<String> modalidade = DAOModalidade.getInstace(this.getApplicationContext()).getArrayList();

        // On the empty path listAdapter keeps its old value, which is null on the first load, so
        // the search listener checks it before filtering.
        if (modalidade.size() != 0) {
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // A new adapter is built on every call, so any filter text applied to the old one does
            // not carry over and all rows show again.
            listAdapter = new ArrayAdapter<String>(this, isDarkAtivado ? R.layout.simple_list_item_1_black :
                    android.R.layout.simple_list_item_1, modalidade);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            // Ends a refresh on the non-empty path: the progress bar hides and the list shows.
            setRefreshActionButtonState(false);
        } else {
            // The empty path hides the list directly and never calls setRefreshActionButtonState,
            // so after a refresh that finds nothing only the text view is visible.
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            progressInstituicoes.setVisibility(View.INVISIBLE);
        }
    }

    // Adiciona a ação para o botão home
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and then falls through to the super call below. The refresh item
        // returns early instead.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_refresh_patios:
                // Shows the progress bar and hides the list while the reload runs.
                setRefreshActionButtonState(true);
                // The table is cleared before the fetch, so the callback's update reads only rows
                // written after this point.
                DAOModalidade.getInstace(this).deleteAll();
                new ModalidadeHelper(getApplicationContext()).getModalidadeMovel(sharedPreferences, new IAsyncTaskCompleted() {
                    @Override
                    public void onTaskCompleted(Object generic) {
                        updateListaModalidade();
                    }

                    @Override
                    public void onProgress(int val) {

                    }
                });
                // Consumes the event, so the base class never sees the refresh item.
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

        // In dark mode the menu icons, the search hint and the search buttons are tinted to match
        // the dark background.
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
                // Submit only drops focus, because filtering already happened as each character
                // was typed.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Sem modalidades o adapter ainda não foi criado
                if (listAdapter != null) {
                    // ArrayAdapter's filter keeps items whose lowercased text starts with the
                    // query, or has a space-separated word that does. For example, "ab" keeps
                    // "Abc" and "X ab".
                    listAdapter.getFilter().filter(query);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * INVISIBLE hides a view but keeps its layout space, so the two views swap without the layout
     * shifting.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {
        if (refreshing) {
            progressInstituicoes.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            progressInstituicoes.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
