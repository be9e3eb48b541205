/*
 * Shows the authorized locations (LocalAutorizado) kept in local storage as a sorted, searchable
 * list in a RecyclerView. onCreate injects preferences, binds views, applies the dark colours when
 * that setting is on and fills the list once. The menu adds a search box that filters the current
 * adapter as the user types. It also adds a refresh item that fetches the list again through
 * PatiosHelper, showing the progress bar in place of the list until the callback rebuilds the
 * adapter.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.adapter.ListaPatiosAdapter;
import br.com.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.PatiosHelper;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.branovia.db.LocalAutorizado;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActivityListaPatios extends BaseActivity {

    public SearchManager searchManager;
    private SearchView searchView;
    private ListaPatiosAdapter listaPatiosAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read once in onCreate and then reused by the menu tinting and by every adapter that
     * updateListaPatios builds.
     */
    private boolean isDarkAtivado;

    @Inject public SharedPreferences sharedPreferences;
    @BindView(R.id.progress)           public ProgressBar progressPatio;
    @BindView(R.id.listView)           public RecyclerView recycleViewPatios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.activity_recyclerview);
        // Fills progressPatio and recycleViewPatios by id from the layout set just above, so it
        // must follow setContentView.
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);

        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sideBar.initToolbar(getString(R.string.txtListaPatios));

        if (isDarkAtivado) {
            RelativeLayout relativeMain = (RelativeLayout) findViewById(R.id.main);
            relativeMain.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        recycleViewPatios.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this);
        recycleViewPatios.setLayoutManager(mLayoutManager);

        // Builds the adapter here, before the options menu exists, so the search listener already
        // has an adapter to filter.
        updateListaPatios();

        // The progress bar stays hidden except while a refresh is running.
        progressPatio.setVisibility(View.INVISIBLE);
        ProgressHelper.setColorOfProgressBar(progressPatio, getResources().getColor(R.color.branovia_color));
    }

    private void updateListaPatios() {
        // Loads every stored location and orders it with OrdenaLocal before handing it to the
        // adapter.
        List<LocalAutorizado> locaisAutorizados = LocalAutorizado.OrdenaLocal(DAOLocalAutorizado.getInstace(getApplicationContext()).buscarTodos());
        // Each call replaces the previous adapter; the search listener reads this field on every
        // keystroke, so it always filters the adapter currently shown.
        listaPatiosAdapter = new ListaPatiosAdapter(getApplicationContext(), locaisAutorizados, isDarkAtivado);
        recycleViewPatios.setAdapter(listaPatiosAdapter);
        listaPatiosAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Hides the list behind the progress bar, and the completion callback reloads from
            // storage and swaps the views back; onProgress is ignored.
            case R.id.menu_refresh_patios:
                setRefreshActionButtonState(true);
                PatiosHelper.getPatiosAutorizados(getApplicationContext(), sharedPreferences, true, new IAsyncTaskCompleted() {
                    @Override public void onProgress(int i) {}
                    @Override public void onTaskCompleted(Object value) {
                        updateListaPatios();
                        setRefreshActionButtonState(false);
                    }
                });
                // The refresh item is consumed here, while the home case finishes the activity and
                // then falls through to the superclass.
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

        // In dark mode the search and refresh icons, the hint text and the close and go buttons
        // are tinted to match the dark background.
        if(isDarkAtivado) {
            searchItem.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.menu_refresh_patios).getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.greyDarkLight));
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            ((ImageView) searchView.findViewById(R.id.search_go_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
        }

        // Links the search box to the searchable configuration the system holds for this activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextChange(String s) {
                // Filtering runs on every change of text, including clearing it, through the
                // adapter's own Filter.
                listaPatiosAdapter.getFilter().filter(s);
                return true;
            }

            @Override public boolean onQueryTextSubmit(String s) {
                // Submitting only drops focus, because the list is already filtered by
                // onQueryTextChange.
                searchView.clearFocus();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * List and progress bar are never visible together; INVISIBLE keeps each view's layout space
     * so nothing shifts.
     */
    public void setRefreshActionButtonState(boolean refreshing) {
        if (refreshing) {
            progressPatio.setVisibility(View.VISIBLE);
            recycleViewPatios.setVisibility(View.INVISIBLE);
        } else {
            progressPatio.setVisibility(View.INVISIBLE);
            recycleViewPatios.setVisibility(View.VISIBLE);
        }
    }
}
