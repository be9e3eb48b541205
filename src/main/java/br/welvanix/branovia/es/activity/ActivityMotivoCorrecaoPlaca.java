/*
 * Lets the user pick a MotivoCorrecaoPlacaEnum value and returns the choice to the caller as a
 * result code. The list shows each constant's toString in declaration order. A tap returns its
 * position plus one, while the toolbar home button returns 0. Dark mode is read from the injected
 * preferences before the toolbar is set up, and it picks the back icon, list item layout and
 * colors.
 */
package br.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.SideBar;
import br.welvanix.branovia.es.enumerators.MotivoCorrecaoPlacaEnum;
import br.welvanix.branovia.es.util.DarkUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityMotivoCorrecaoPlaca extends BaseActivity {

    @BindView(R.id.list)
    public ListView list;
    @Inject
    SharedPreferences sharedPreferences;
    private boolean isDarkAtivado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_motivo_correcao_placa);

        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        // Must run after setContentView and bind, since it looks up views in this layout, and
        // after isDarkAtivado is set.
        darkMode();

        SideBar sidebar = new SideBar(this, sharedPreferences);
        ActionBar supportActionBar = sidebar.initToolbar(getString(R.string.titulo_motivo_correcao));

        supportActionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);

        // Inicializa a lista com os tipos de Motivos.
        ArrayList<String> motivos = new ArrayList<>();
        for (MotivoCorrecaoPlacaEnum value : MotivoCorrecaoPlacaEnum.values()) {
            motivos.add(value.toString());
        }

        // The list item layout follows the same dark-mode choice as the back icon above.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1,
                android.R.id.text1, motivos);

        list.setAdapter(arrayAdapter);

        // Definindo o click da lista de motivos.
        final Intent intent = getIntent();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position plus one keeps every pick from returning 0, which equals
                // Activity.RESULT_CANCELED and is what home returns; the third entry (position 2)
                // returns 3 together with the starting intent.
                ActivityMotivoCorrecaoPlaca.this.setResult(position + 1, intent);
                ActivityMotivoCorrecaoPlaca.this.finish();
            }
        });
    }

    private void darkMode() {
        if (isDarkAtivado){
            ((RelativeLayout)findViewById(R.id.main)).setBackgroundColor(getResources().getColor(R.color.greyDark));
            ((TextView)findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.greyLight));
            findViewById(R.id.divider).setBackgroundColor(getResources().getColor(R.color.greyLight));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item is reported as handled, but only home sets result 0 and finishes.
        if (id == android.R.id.home) {
            Intent intent = getIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            setResult(0, intent);
            finish();
        }
        return true;
    }
}
