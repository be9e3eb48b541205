/*
 * Shows a screen where the user reorders modalidade entries by dragging them in a list. onCreate
 * injects preferences, reads the dark-mode flag, styles the toolbar and background, loads every
 * modalidade from DAOModalidade into an ItemOrdenacaoAdapter, and attaches an ItemTouchHelper
 * driven by SimpleItemTouchHelperCallback. The adapter gets this activity as its
 * OnStartDragListener, so a drag started from a row comes back through onStartDrag to the helper.
 * Back and the Home key both open ActivityMenu and finish this screen.
 */
package br.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.adapter.ItemOrdenacaoAdapter;
import br.welvanix.branovia.es.ordenaMenu.OnStartDragListener;
import br.welvanix.branovia.es.ordenaMenu.SimpleItemTouchHelperCallback;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.util.DarkUtil;
import br.branovia.db.ModalidadeMovel;

import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActivityOrdenaModalidade extends BaseActivity implements OnStartDragListener {

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Created at the end of onCreate; onStartDrag calls it directly, so no drag may start before
     * onCreate has finished.
     */
    private ItemTouchHelper mItemTouchHelper;
    private boolean isDarkAtivado=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_ordenar_lista);
        ButterKnife.bind(this);

        isDarkAtivado=DarkUtil.isAtivado(sharedPreferences);

        ActionBar toolbar = new SideBar(this, sharedPreferences)
                .initToolbar(getString(R.string.txtOrdenarModalidade));

        toolbar.setHomeAsUpIndicator(this.isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);

        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeButtonEnabled(true);

        // Only the dark theme overrides the root background; in the light theme the layout's own
        // background is kept.
        if(isDarkAtivado){
            RelativeLayout layoutPrincipal = (RelativeLayout)findViewById(R.id.main);
            layoutPrincipal.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        List<ModalidadeMovel> modalidades = DAOModalidade.getInstace(this).buscarTodos();
        // This activity is passed as the drag listener, which is how a row's drag request reaches
        // mItemTouchHelper.
        ItemOrdenacaoAdapter adapter = new ItemOrdenacaoAdapter(this, modalidades, this, isDarkAtivado);
        RecyclerView mRecyclerView  = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter );
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback wraps the same adapter, so moves the helper detects are reported back to
        // the list being shown.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView );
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
     * Starting ActivityMenu and then finishing removes this screen from the back stack instead of
     * returning to it later.
     */
    public void voltaHome(){
        Intent principal = new Intent(this, ActivityMenu.class);
        startActivity(principal);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_HOME is handled here; every key, Home included, is still passed on to super
        // afterwards.
        switch (keyCode){
            case KeyEvent.KEYCODE_HOME:
                voltaHome();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
