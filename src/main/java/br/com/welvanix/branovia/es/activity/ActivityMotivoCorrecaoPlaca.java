/*
 * Lists every MotivoCorrecaoPlacaEnum value and returns the chosen one to the caller through the
 * activity result code. A tap at position i finishes with code i + 1, so the first constant gives
 * 1 and the third gives 3, while the toolbar back arrow finishes with 0. Dark mode, read once from
 * the injected preferences, selects the row layout, the back icon and the background colors.
 */
package br.com.welvanix.branovia.es.activity;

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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.SideBar;
import br.com.welvanix.branovia.es.enumerators.MotivoCorrecaoPlacaEnum;
import br.com.welvanix.branovia.es.util.DarkUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityMotivoCorrecaoPlaca extends BaseActivity {

    @BindView(R.id.list)
    public ListView list;

    private boolean isDarkAtivado;

    @Inject
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_motivo_correcao_placa);
        ButterKnife.bind(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        // Recolors the screen before the list is built; the row layout chosen below also reads
        // this flag.
        darkMode();

        SideBar sideBar = new SideBar(this, sharedPreferences);
        ActionBar mActionBar = sideBar.initToolbar(getString(R.string.titulo_motivo_correcao));
        mActionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        ArrayList<String> motivos = new ArrayList<>();
        // The list follows enum declaration order, and that order is what ties position i to
        // constant i.
        for (MotivoCorrecaoPlacaEnum m : MotivoCorrecaoPlacaEnum.values()) {
            motivos.add(m.toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1,
                android.R.id.text1, motivos);

        list.setAdapter(adapter);

        final Intent intent = getIntent();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int i, long id) {
                // Codes start at 1 because 0 is kept for the back arrow; the intent that started
                // this screen is sent back as the result data.
                setResult(i + 1, intent);
                finish();
            }
        });
    }

    private void darkMode() {
        if (isDarkAtivado) {
            ((RelativeLayout) findViewById(R.id.main)).setBackgroundColor(getResources().getColor(R.color.greyDark));
            ((TextView) findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.greyLight));
            findViewById(R.id.divider).setBackgroundColor(getResources().getColor(R.color.greyLight));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Result code 0 equals RESULT_CANCELED, the code the platform also reports when a
                // screen closes without setting a result.
                Intent intent = getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                setResult(0, intent);
                finish();
                break;
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }


}
