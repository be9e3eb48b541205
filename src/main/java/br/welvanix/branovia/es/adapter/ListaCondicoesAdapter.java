/*
 * Shows Condicao entries as checkboxes colored by their tipo. A click stores the checkbox state on
 * its Condicao and unchecks every Condicao of a different tipo. It then calls notifyDataSetChanged
 * so getView redraws each row from the model.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.model.Condicao;

import java.util.List;

public class ListaCondicoesAdapter extends BaseAdapter {

    private Context context;
    private List<Condicao> condicao;
    private boolean isDarkAtivado;

    public ListaCondicoesAdapter(Context context, List<Condicao> condicao, boolean isDarkAtivado){
        this.isDarkAtivado = isDarkAtivado;
        this.condicao = condicao;
        this.context = context;
    }

    @Override
    public int getCount() {
        return condicao.size();
    }

    @Override
    public Object getItem(int position) {
        return condicao.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_condicoes, parent, false);

        final CheckBox cbItemCondicao = convertView.findViewById(R.id.cbItemCondicao);
        // The listener is replaced on every getView, so the captured condi is the item at the
        // row's current position.
        final Condicao condi = condicao.get(position);

        if(isDarkAtivado){
            cbItemCondicao.setButtonTintList(ContextCompat.getColorStateList(context,R.color.greyLight));
        }

        cbItemCondicao.setChecked(condi.isMarcado());
        cbItemCondicao.setText(condi.getDescricao());
        cbItemCondicao.setTextColor(context.getResources().getColor(getCorTipo(condi.getTipo())));

        cbItemCondicao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                condi.setMarcado(cbItemCondicao.isChecked());

                // Only conditions of the clicked type may stay checked
                for (Condicao c: condicao){
                    // For example, with a tipo 1 item checked, clicking a tipo 2 item clears the
                    // tipo 1 item, while other tipo 2 items keep their state. The loop also runs
                    // when the click unchecks the box.
                    if(c.getTipo() != condi.getTipo()){
                        if(c.isMarcado()){
                            c.setMarcado(false);
                        }
                    }
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Maps tipo to a color resource id: 1 green, 2 yellow, 3 red, 4 deep purple, anything else
     * black. getView resolves the id to a color.
     */
    private int getCorTipo(int t){
        switch (t){
            case 1:
                return R.color.green600;
            case 2:
                return R.color.yellow600;
            case 3:
                return R.color.red600;
            case 4:
                return R.color.deepPurple600;
            default:
                return R.color.black;
        }
    }
}
