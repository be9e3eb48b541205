/*
 * Lists the items of a condition group as checkboxes coloured by each item's situacao, and writes
 * each click back to the ItemES objects so that only items of one situacao stay marked.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.model.ItemES;

import java.util.List;

public class ListaItensAdapterES extends BaseAdapter {

    private List<ItemES> condicao;
    private Context context;

    public ListaItensAdapterES(Context context, List<ItemES> condicao) {
        this.condicao = condicao;
        this.context = context;
    }

    public int getCount() {
        return condicao.size();
    }

    public Object getItem(int idx) {
        return condicao.get(idx);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.layout_listview_condicoes, parent, false);
        }

        final CheckBox cbItemCondicao = (CheckBox) rowView.findViewById(R.id.cbItemCondicao);
        final ItemES condi = condicao.get(position);
        // The checked state is reloaded from the model on every bind, so a recycled row shows its
        // current item.
        cbItemCondicao.setChecked(condi.isMarcado());
        cbItemCondicao.setText(condi.getDescricaoItem());

        int cor = getCorTipo(condi.getSituacao());
        cbItemCondicao.setTextColor(context.getResources().getColor(cor));

        // The clicked item first takes the checkbox state. Every other marked item with a
        // different situacao is then unmarked. For example, checking a situacao 2 item while a
        // situacao 1 item is marked clears the situacao 1 item. notifyDataSetChanged then redraws
        // all rows from the model.
        cbItemCondicao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                condi.setMarcado(cbItemCondicao.isChecked());
                for (ItemES item : condicao) {
                    if (item.getSituacao() != condi.getSituacao() && item.isMarcado()) {
                        item.setMarcado(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    /**
     * Same 1 to 4 mapping as the group list, but with the darker 600 shades; any other value falls
     * back to black.
     */
    private int getCorTipo(int tipo) {
        switch (tipo) {
            case 1:
                return R.color.green600;
            case 2:
                return R.color.red600;
            case 3:
                return R.color.yellow600;
            case 4:
                return R.color.deepPurple600;
            default:
                return R.color.black;
        }
    }

}
