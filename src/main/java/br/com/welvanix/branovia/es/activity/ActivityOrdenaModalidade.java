/*
 * Shows every stored modalidade in a vertical list that the user can reorder by dragging. onCreate
 * reads the dark-theme flag from the injected preferences and styles the toolbar and background to
 * match. It then loads all modalidades through DAOModalidade and hands them to an
 * ItemOrdenacaoAdapter. The same adapter backs both the RecyclerView and the ItemTouchHelper, so a
 * drag the adapter starts through onStartDrag moves rows in that list. Leaving by back or the home
 * key opens ActivityMenu and finishes this screen.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.adapter.ItemOrdenacaoAdapter;
import br.com.welvanix.branovia.es.ordenaMenu.OnStartDragListener;
import br.com.welvanix.branovia.es.ordenaMenu.SimpleItemTouchHelperCallback;
import br.com.welvanix.branovia.es.persistence.DAOModalidade;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.branovia.db.ModalidadeMovel;

import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActivityOrdenaModalidade extends BaseActivity implements OnStartDragListener {

    private ItemTouchHelper mItemTouchHelper;
    @Inject
    SharedPreferences sharedPreferences;
    private boolean isDarkAtivado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before DarkUtil reads sharedPreferences below, or the field is
        // still null there.
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.activity_ordenar_lista);

        ButterKnife.bind(this);


        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);

        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar actionBar = sideBar.initToolbar(getString(R.string.txtOrdenarModalidade));
        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        if (isDarkAtivado) {
            RelativeLayout mainLayout = findViewById(R.id.main);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        List<ModalidadeMovel> modalidades = DAOModalidade.getInstace(this).buscarTodos();

        // The activity is passed in two places; because it implements OnStartDragListener, the
        // adapter can reach onStartDrag and hand a row's holder to mItemTouchHelper.
        ItemOrdenacaoAdapter adapter = new ItemOrdenacaoAdapter(this, modalidades, this, isDarkAtivado);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // mItemTouchHelper must be set before any drag begins, since onStartDrag uses it with no
        // null check.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onBackPressed() {

        voltaHome();
    }

    /**
     * Starts ActivityMenu as a new screen instead of returning to the previous one, then finishes
     * so this screen does not stay behind it.
     */
    public void voltaHome() {
        Intent intent = new Intent(this, ActivityMenu.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {

        switch (keycode) {
            case KeyEvent.KEYCODE_HOME:

                voltaHome();

                break;
        }

        // Every key code, including the home key handled above, still goes on to the default
        // handling.
        return super.onKeyDown(keycode, e);
    }
}
