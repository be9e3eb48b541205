/*
 * Lists SubGrupoES entries in a ListView as "codSubGrupoDETRAN - descricaoSubGrupo". Each row is
 * tinted by the first of its ItemES entries that is marked. getCorItem maps that item's situacao
 * to a colour resource, and rows with no marked item stay white.
 */
package br.com.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.model.ItemES;
import br.com.welvanix.branovia.es.model.SubGrupoES;

import java.util.List;

public class ListaSubGruposAdapter extends BaseAdapter {

    private List<SubGrupoES> itens;
    private Context context;

    public ListaSubGruposAdapter(Context context, List<SubGrupoES> itens){
        this.itens = itens;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public SubGrupoES getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_listview_itens, parent, false);
        }

        TextView txtDescricao = (TextView)view.findViewById(R.id.lblItemDescricao);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.layoutListViewItens);

        SubGrupoES item = itens.get(position);

        List<ItemES> itemESList = item.getItens();
        // The background is reset to white before the scan, because a recycled row may still carry
        // the colour of the subgroup it showed before.
        layout.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        // Only the first marked item counts. If the items are marked with situacao 2 and then 1,
        // the row turns red300 and the loop stops.
        for (ItemES i : itemESList){
            if (i.isMarcado()){
                int cor = getCorItem(i.getSituacao());
                layout.setBackgroundColor(context.getResources().getColor(cor));
                break;
            }
        }

        txtDescricao.setText(item.getCodSubGrupoDETRAN().toString()+" - "+item.getDescricaoSubGrupo());
        return view;
    }

    /**
     * A situacao of 1 gives green300, 2 gives red300, 3 gives yellow300 and 4 gives deepPurple300.
     * Any other value gives the app's own white resource.
     */
    private int getCorItem(int situacao){
        int cor = R.color.white;

        switch (situacao){
            case 1:
                cor = R.color.green300;
                break;

            case 2:
                cor = R.color.red300;
                break;

            case 3:
                cor = R.color.yellow300;
                break;

            case 4:
                cor = R.color.deepPurple300;
                break;
        }

        return cor;
    }

}
