/*
 * Lists ES subgroups in a ListView, each row showing the DETRAN subgroup code, a dash and the
 * description. A row's background is tinted from the first marked item of the subgroup, with
 * getCorItem picking the color from that item's situation. Rows with no marked item stay white.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.model.ItemES;
import br.welvanix.branovia.es.model.SubGrupoES;

import java.util.List;

public class ListaSubGruposAdapter extends BaseAdapter {

    private Context context;
    private List<SubGrupoES> itens;

    public ListaSubGruposAdapter(Context contexto, List<SubGrupoES> itens){
        this.itens = itens;
        this.context = contexto;
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public SubGrupoES getItem(int i) {
        return this.itens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if(view == null){
            view = LayoutInflater.from(this.context)
                    .inflate(R.layout.layout_listview_itens, parent, false);
        }

        TextView lblItemDescricao = view.findViewById(R.id.lblItemDescricao);
        LinearLayout layoutListViewItens = view.findViewById(R.id.layoutListViewItens);

        SubGrupoES subGrupoES = this.itens.get(position);

        List<ItemES> itensES = subGrupoES.getItens();

        // Reset to white first, because a recycled row may still carry the previous subgroup's
        // color.
        layoutListViewItens.setBackgroundColor(this.context.getResources().getColor(android.R.color.white));

        // Only the first marked item counts: if the marked items have situations 3 and then 2, the
        // row gets yellow300.
        for(ItemES itemES : itensES) {
            if(itemES.isMarcado()) {
                layoutListViewItens.setBackgroundColor(this.context.getResources().getColor(getCorItem(itemES.getSituacao())));
                break;
            }
        }

        lblItemDescricao.setText(subGrupoES.getCodSubGrupoDETRAN().toString() + " - " + subGrupoES.getDescricaoSubGrupo());

        return view;
    }

    /**
     * Obtém a cor de um item
     * conforme a sua situação
     *
     * @param tipo int
     * @return id do recurso de cor
     */
    private int getCorItem(int tipo) {

        // 1 gives green, 2 red, 3 yellow and 4 deep purple. Any other value, including 0, gives
        // white, the same as an unmarked row.
        int cor = 0;

        switch (tipo) {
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
            default:
                cor = R.color.white;
                break;
        }

        return cor;
    }
}
