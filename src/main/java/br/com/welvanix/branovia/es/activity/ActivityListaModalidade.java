/*
 * Lists the modalidade names held by DAOModalidade with a toolbar search filter, showing the
 * layout's message view instead of the list when none are stored. onCreate injects preferences,
 * binds views, darkens the background when DarkUtil reports dark mode, and loads the list once
 * from the DAO. The refresh item clears the DAO, has a fresh ModalidadeHelper fetch again and
 * reloads the list from its callback. setRefreshActionButtonState toggles between the progress bar
 * and the list during that wait.
 */
package br.com.welvanix.branovia.es.activity;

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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.persistence.DAOModalidade;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.ModalidadeHelper;
import br.com.welvanix.branovia.es.util.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActivityListaModalidade extends BaseActivity {
    @BindView(R.id.progress)
    public ProgressBar progressInstituicoes;

    @BindView(R.id.listView)
    public ListView listView;

    @BindView(R.id.textView)
    public TextView textView;

    @Inject
    public SharedPreferences sharedPreferences;

    /**
     * Null until the first load that finds rows; each later non-empty load replaces it, and the
     * search listener guards against the null case.
     */
    private ArrayAdapter<String> listAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Fixed in onCreate; it chooses the background, back icon and row layout.
     */
    private boolean isDarkAtivado;

    /**
     * Set only when the options menu is created.
     */
    public SearchManager searchManager;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_listview);
        // The layout must already be set so the bound ids can be found.
        ButterKnife.bind(this);
        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        SideBar side = new SideBar(this, sharedPreferences);
        // Unlike the institutions screen, the message text is not set here, so the layout's own
        // text shows when the list is empty.
        ActionBar ab = side.initToolbar("Modalidades");

        if (isDarkAtivado) {
            ((RelativeLayout) findViewById(R.id.main)).setBackgroundColor(getResources().getColor(R.color.greyDark));
        }
        ab.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        mLayoutManager = new LinearLayoutManager(this);
        // Loads whatever DAOModalidade already stores; nothing is fetched until refresh is chosen.
        updateListaModalidade();
        // Leaves the bar hidden and colored for later refreshes.
        progressInstituicoes.setVisibility(View.INVISIBLE);
        ProgressHelper.setColorOfProgressBar(progressInstituicoes, getResources().getColor(R.color.branovia_color));
    }

    /**
     * Rereads all names from DAOModalidade; with rows it builds and sets a new ArrayAdapter, with
     * none it shows the message. Used by onCreate and by the refresh callback.
     */
    private void updateListaModalidade() {
        List<String> modalidades = DAOModalidade.getInstace(getApplicationContext()).getArrayList();
        // Clears the refreshing state before the branch; the list it makes VISIBLE is then set to
        // GONE when there are no rows, so this order matters.
        setRefreshActionButtonState(false);
        if (modalidades.size() != 0) {
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listAdapter = new ArrayAdapter<>(this, isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1, modalidades);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        } else {
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh_patios:
                setRefreshActionButtonState(true);
                // All stored rows go first, so the store is empty until the helper saves new ones;
                // a callback with nothing stored leaves the message showing.
                DAOModalidade.getInstace(this).deleteAll();
                // A new helper is created for each refresh.
                ModalidadeHelper modalidadeHelper = new ModalidadeHelper(getApplicationContext());
                modalidadeHelper.getModalidadeMovel(sharedPreferences, new IAsyncTaskCompleted() {
                    @Override
                    public void onTaskCompleted(Object result) {
                        // Ignores the result and reloads from the DAO.
                        updateListaModalidade();
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
                // Consumes the refresh event.
                return true;
            case android.R.id.home:
                finish();
                // Breaks to the superclass call, which still gets the home item after finish.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu must provide menu_search and menu_refresh_patios.
        getMenuInflater().inflate(R.menu.main, menu);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        if (isDarkAtivado) {
            // Dark mode tints the search and refresh icons and the search field's close and go
            // buttons dark grey, with a lighter hint color.
            searchMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.menu_refresh_patios).getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);

            EditText searchPlate = searchView.findViewById(R.id.search_src_text);
            searchPlate.setHintTextColor(getResources().getColor(R.color.greyDarkLight));

            ImageView v = searchView.findViewById(R.id.search_close_btn);
            v.setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);

            ImageView searchButton = searchView.findViewById(R.id.search_go_btn);
            searchButton.setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
        }

        // Attaches this activity's searchable configuration to the search view.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only clears focus; text changes already filter.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter only exists once at least one item was loaded
                if (listAdapter != null) {
                    // Filters the current adapter on each keystroke; ArrayAdapter keeps items
                    // whose text or any word of it starts with the query, ignoring case.
                    listAdapter.getFilter().filter(query);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * true shows the progress bar and hides the list with INVISIBLE; false does the reverse. The
     * message view keeps its state.
     */
    public void setRefreshActionButtonState(boolean refreshing) {
        if (refreshing) {
            progressInstituicoes.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            progressInstituicoes.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
