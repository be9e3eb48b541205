/*
 * Shows a searchable list of checklist table file names after asking a helper to create the first
 * table file and fetch its contents from the server. onCreate injects preferences, binds views and
 * styles the screen for the dark setting. It then calls checklist, which shows the progress dialog
 * and posts the work to a Handler, so that work runs after onCreate returns, on the same thread.
 * The refresh menu item reruns that path. setRefreshActionButtonState swaps the progress bar and
 * the list, while the search box filters whatever adapter the last run built.
 */
package br.com.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.util.ArquivoUtil;
import br.com.welvanix.branovia.es.util.CheckListHelper;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.inject.Inject;

public class ActivityListaCheckList extends BaseActivity  {

    /**
     * Filled by the component in onCreate; the dark setting, company check, side bar and server
     * fetch all read it, so nothing that uses it may run before inject.
     */
    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Index 0 is the one created and fetched; all twelve entries become the rows of the list, in
     * this order.
     */
    String [] xmlIniciais = new String[]{"TabelaCheckList.xml",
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
            "TabelaCategoriasFotoVistoriaPerigosos.xml"};

    @BindView(R.id.progress)
    public ProgressBar progressPatio;
    @BindView(R.id.listView)
    public ListView listViewCheckList;
    @BindView(R.id.textView)
    public TextView textView;
    /**
     * Created once in onCreate and reused on each refresh: atualizarChecklist shows it, and both
     * of its exits dismiss it.
     */
    ProgressDialog progress;
    /**
     * Null until the first posted run reaches the adapter line, which is why the search listener
     * checks it before filtering.
     */
    private ArrayAdapter<String> listaCheckListAdapter;
    private boolean isDarkAtivado;

    private SearchView searchView;
    private Context context;
    boolean isEspirito;

    SearchManager searchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the preference reads below, and setContentView before
        // ButterKnife.bind, which looks the annotated views up in that layout.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_listview);
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        context = this;
        // showProgressDialog returns the dialog, which is kept so atualizarChecklist can show and
        // dismiss it on each run.
        progress = new DialogHelper(this, isDarkAtivado).showProgressDialog("", "Carregando...");
        isEspirito = EmpresaHelper.validaEmpresaES(sharedPreferences);
        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sideBar.initToolbar(getString(R.string.txtListaCheckList));

        if (isDarkAtivado) {
            RelativeLayout r = (RelativeLayout) findViewById(R.id.main);
            r.setBackgroundColor(getResources().getColor(R.color.greyDark));

            textView.setTextColor(getResources().getColor(R.color.greyLight));
        }
        // Dark mode swaps only the back arrow drawable here; the menu icon tints are done in
        // onCreateOptionsMenu.
        actionBar.setHomeAsUpIndicator((isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // checklist only posts work, so the line below runs first and the progress bar is hidden
        // before the list loads.
        checklist();
        progressPatio.setVisibility(View.INVISIBLE);
        ProgressHelper.setColorOfProgressBar(progressPatio, getResources().getColor(R.color.branovia_color));
    }

    private void checklist() {
            atualizarChecklist();
    }

    private void atualizarChecklist() {
        progress.show();
        // A Handler made here is tied to this thread's looper, so run executes later on the UI
        // thread and may touch views directly; it is not a background thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                        //ES
                        ArquivoUtil.criar(ActivityListaCheckList.this, xmlIniciais[0]);
                        // The callback hides the progress bar when the helper reports completion,
                        // and onProgress is ignored. Whether it fires before or after the lines
                        // below depends on the helper.
                        new CheckListHelper(ActivityListaCheckList.this, xmlIniciais[0], new IAsyncTaskCompleted() {
                            @Override
                            public void onTaskCompleted(Object result) {
                                setRefreshActionButtonState(false);
                            }

                            @Override
                            public void onProgress(int value) {
                            }
                        }).getCheckListServidorES(sharedPreferences);
                        String[] xmlServidorES = new String[]{"TabelaCheckList.xml"};

                    // The rows are the file names from xmlIniciais. A separate row layout is used
                    // for dark mode.
                    listaCheckListAdapter = new ArrayAdapter<>(ActivityListaCheckList.this, (isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1),
                            android.R.id.text1, xmlIniciais);
                    listViewCheckList.setAdapter(listaCheckListAdapter);
                    listaCheckListAdapter.notifyDataSetChanged();
                    // Shows the list and hides the progress bar right away, even if the helper's
                    // callback has not fired yet.
                    setRefreshActionButtonState(false);
                    progress.dismiss();
                } catch (Exception e) {
                    showMsg(getString(R.string.msg_erro_checklist));
                    setRefreshActionButtonState(false);
                    progress.dismiss();
                }
            }
        });
    }

    private void showMsg(String msg) {
        // Uses the context saved in onCreate, which is this activity.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the asset with this name into the BranoVia folder, overwriting any file already
     * there. Any failure is logged and rethrown with the checklist file error message.
     */
    private void writeXMLFromAssets(String assetsFile) throws Exception {
        try {
            AssetManager am;
            am = getAssets();
            String path = GetPath.getBranoViaPath();
            File nomePasta = new File(path);
            if (!nomePasta.exists()) {
                nomePasta.mkdir();
            }

            // The path is the folder path joined directly to the file name, so getBranoViaPath
            // must end with a separator for the file to land inside that folder.
            File toRead = new File(GetPath.getBranoViaPath() + assetsFile);
            InputStream inputStream = am.open(assetsFile);
            FileOutputStream stream = new FileOutputStream(toRead);
            // Copies in 64 KiB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024 * 64];

            int read = 0;
            while ((read = inputStream.read(buffer)) > 0) {
                stream.write(buffer, 0, read);
            }

            stream.flush();
            stream.close();

        } catch (Exception ex) {
            // The underlying cause is only logged; callers see just the localized message.
            Log.e("BRANOVIA", ex.getMessage());
            throw new Exception(getString(R.string.msg_erro_criar_arquivo_checklist));
        }
    }

    //Trata os itens da toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_refresh_patios:
                // Shows the progress bar before reloading. Both paths of atualizarChecklist
                // hide it again.
                setRefreshActionButtonState(true);
                checklist();
                return true;

            case android.R.id.home:
                // Closes the screen. break then lets the superclass also see the item, unlike
                // refresh, which returns true.
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        // The search configuration is looked up by this activity's component name below.
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // In dark mode the search and refresh icons, the hint text, and the close and go buttons
        // are tinted to match the dark background.
        if (isDarkAtivado) {
            searchItem.getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            menu.findItem(R.id.menu_refresh_patios).getIcon().setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);

            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.greyDarkLight));
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
            ((ImageView) searchView.findViewById(R.id.search_go_btn)).setColorFilter(getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listaCheckListAdapter != null) {
                    // ArrayAdapter matches case-insensitively at the start of a row or of a
                    // space-separated word. Typing "tabelacat" keeps only TabelaCategoriasFoto.xml
                    // and TabelaCategoriasFotoVistoriaPerigosos.xml, while "Mera" matches nothing
                    // because the names contain no spaces.
                    listaCheckListAdapter.getFilter().filter(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, since filtering already happened as the text
                // changed. Returning true marks the submit as handled.
                searchView.clearFocus();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    //Alterna entre a barra de progresso e a lista
    public void setRefreshActionButtonState(final boolean refreshing) {
        // INVISIBLE rather than GONE keeps each view's layout space while the other is shown.
        if (refreshing) {
            progressPatio.setVisibility(View.VISIBLE);
            listViewCheckList.setVisibility(View.INVISIBLE);
        } else {
            progressPatio.setVisibility(View.INVISIBLE);
            listViewCheckList.setVisibility(View.VISIBLE);
        }
    }
}
