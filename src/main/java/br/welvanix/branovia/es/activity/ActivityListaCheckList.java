/*
 * Shows a list of checklist table file names and lets the user filter it from the action-bar
 * search box. On creation it injects the preferences, applies the dark theme when that preference
 * is on, and runs atualizarChecklist. That method shows a dialog and posts work to the current
 * thread's queue. The work creates the first checklist file, asks CheckListHelper to load the
 * checklist from the server, and fills the list with every name in xmlIniciais. The refresh menu
 * item hides the list behind the progress bar and repeats the load. setRefreshActionButtonState
 * brings the list back on success, on failure or when the helper reports completion, and the
 * search listener filters the same adapter field.
 */
package br.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.util.ArquivoUtil;
import br.welvanix.branovia.es.util.CheckListHelper;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EmpresaHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.inject.Inject;

public class ActivityListaCheckList extends BaseActivity {

    /**
     * Read once in onCreate; it picks the dark colors, icons and row layout used for the rest of
     * this activity's life.
     */
    private boolean isDarkAtivado;

    @Inject
    SharedPreferences sharedPreferences;

    @BindView(R.id.listView)
    public ListView listViewCheckList;

    @BindView(R.id.progress)
    public ProgressBar progressPatio;

    /**
     * Created once in onCreate and reused by every load, which shows it first and dismisses it on
     * both the success and the error path.
     */
    ProgressDialog progress;

    @BindView(R.id.textView)
    public TextView textView;

    SearchManager searchManager;

    private ArrayAdapter<String> listaCheckListAdapter;

    /**
     * Twelve names: the first is the one created and loaded from the server, and all twelve become
     * the rows of the list.
     */
    String[] xmlIniciais = {"TabelaCheckList.xml", "TabelaCheckListInterEstadual.xml", "TabelaCheckListMera.xml",
            "TabelaCheckListMeraSemMotor.xml", "TabelaCheckListMovelMeraIdentificacao.xml", "TabelaCheckListMovelPatioPrivado.xml",
            "TabelaCheckListMovelPatioComercial.xml", "TabelaCheckListMovelPatioPublico.xml", "TabelaCheckListMovelVeiculosPesados.xml",
            "TabelaCheckListVistoriaPerigosos.xml", "TabelaCategoriasFoto.xml", "TabelaCategoriasFotoVistoriaPerigosos.xml"};

    private SearchView searchView;

    /**
     * Kept so showMsg can build its Toast from inside the anonymous Runnable.
     */
    private Context context;

    boolean isEmpresaES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_listview);
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);

        context = this;

        // Built here with the dark flag, so it must be created after isDarkAtivado is read.
        progress = new DialogHelper(this, isDarkAtivado).showProgressDialog("", "Carregando...");

        isEmpresaES = EmpresaHelper.validaEmpresaES(sharedPreferences);

        ActionBar actionBar = new SideBar(this, sharedPreferences).initToolbar(getString(R.string.txtListaCheckList));

        if (isDarkAtivado) {
            RelativeLayout containerPrincipal = findViewById(R.id.main);
            containerPrincipal.setBackgroundColor(getResources().getColor(R.color.greyDark));
            textView.setTextColor(getResources().getColor(R.color.greyLight));
        }

        int iconDefault = isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar;
        actionBar.setHomeAsUpIndicator(iconDefault);

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeButtonEnabled(true);

        // The posted load runs only after onCreate returns, so the progress-bar setup on the next
        // lines takes effect before the list is filled.
        checklist();

        progressPatio.setVisibility(View.INVISIBLE);

        ProgressHelper.setColorOfProgressBar(progressPatio, this.getResources().getColor(R.color.branovia_color));
    }

    private void checklist() {
        atualizarChecklist();
    }

    private void atualizarChecklist() {

        // Shown before posting, so the dialog is already up while the Runnable waits in the queue.
        progress.show();

        // A Handler built with no Looper uses the calling thread's Looper; the Runnable therefore
        // runs later on that same thread, not in the background.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only xmlIniciais[0] is created and loaded; the other names are only
                    // displayed.
                    ArquivoUtil.criar((ApplicationContext) getApplicationContext(), xmlIniciais[0]);

                    // The callback only makes the list visible again when the helper reports
                    // completion; progress updates are ignored.
                    new CheckListHelper((ApplicationContext) getApplicationContext(), xmlIniciais[0], new IAsyncTaskCompleted() {
                        @Override
                        public void onTaskCompleted(Object result) {
                            setRefreshActionButtonState(false);
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    }).getCheckListServidorES(sharedPreferences);

                    String[] itens = new String[1];
                    itens[0] = "TabelaCheckList.xml";

                    // Each load sets a new, unfiltered adapter over all twelve names, so any text
                    // already in the search box no longer applies until the query changes.
                    listaCheckListAdapter =
                            new ArrayAdapter<>(ActivityListaCheckList.this, isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1, android.R.id.text1, xmlIniciais);
                    listViewCheckList.setAdapter(listaCheckListAdapter);
                    listaCheckListAdapter.notifyDataSetChanged();

                    setRefreshActionButtonState(false);

                    progress.dismiss();
                } catch (Exception e) {
                    // Any exception from file creation, the helper or the adapter lands here; the
                    // list and dialog are restored so neither stays stuck on screen.
                    showMsg(getString(R.string.msg_erro_checklist));
                    setRefreshActionButtonState(false);
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Short toast built from the stored activity context.
     */
    private void showMsg(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the activity but breaks rather than returning, so super still runs;
        // refresh returns true to consume the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_refresh_patios:
                setRefreshActionButtonState(true);
                checklist();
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
                // submit handling; the list is already filtered as the user types.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The menu can be built before the posted load has created the adapter, so the
                // filter is skipped while the field is still null.
                if (listaCheckListAdapter != null) {
                    listaCheckListAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * true shows the progress bar over a hidden list; false does the reverse. INVISIBLE keeps the
     * list's layout space, so nothing moves.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {

        if (refreshing) {
            progressPatio.setVisibility(View.VISIBLE);
            listViewCheckList.setVisibility(View.INVISIBLE);
        } else {
            progressPatio.setVisibility(View.INVISIBLE);
            listViewCheckList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the asset nomeArquivo into the BranoVia folder under the same name and overwrites
     * any existing file. mkdir creates only the last folder level. The name is appended to the
     * path with no separator added.
     */
    private void writeXMLFromAssets(String nomeArquivo) throws Exception {

        try {
            // Base folder path from GetPath; it is used both for the folder check and as the
            // prefix of the file path.
            String serverXML = GetPath.getBranoViaPath((ApplicationContext) getApplicationContext());
            File dir = new File(serverXML);
            if (!dir.exists()) {
                dir.mkdir();
            }

            File file = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()) + nomeArquivo);

            InputStream in = getAssets().open(nomeArquivo);
            FileOutputStream out = new FileOutputStream(file);

            byte[] buffer = new byte[1024 * 64];

            int read;

            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, such as 1000 for a 1000-byte asset in one pass.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            // The error is logged under the tag BRANOVIA, and callers see only the localized
            // message of the new exception.
            Log.e("BRANOVIA", e.getMessage());
            throw new Exception(this.getString(R.string.msg_erro_criar_arquivo_checklist));
        }
    }
}
