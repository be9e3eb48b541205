/*
 * Lists restriction items in a plain ListView, one row per ItemRestricao, showing its description
 * followed by a colon and a yes/no status word. The status letter becomes "Sim" in red, "Não" in
 * green, or "N/I" in the row's default color, and dark mode then paints both texts grey.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.model.ItemRestricao;

import java.util.ArrayList;

public class ListaRestricoesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ItemRestricao> restricaoList;
    private boolean isDarkAtivado;

    public ListaRestricoesAdapter(final Context context, final ArrayList<ItemRestricao> restricaoList, boolean isDarkAtivado) {
        this.restricaoList = restricaoList;
        this.context = context;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public int getCount() {
        return this.restricaoList.size();
    }

    @Override
    public Object getItem(final int idx) {
        return this.restricaoList.get(idx);
    }

    @Override
    public long getItemId(final int id) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        if(view == null){
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_listview_restricao, parent, false);
        }

        TextView txtDescricao = view.findViewById(R.id.txtDescricao);
        TextView txtSituacao  = view.findViewById(R.id.txtSituacao) ;
        // The first time a freshly inflated row is used, its original text colors are stored in
        // the tag. A recycled row that was red or green can then return to them.
        if (txtSituacao.getTag() == null) {
            txtSituacao.setTag(txtSituacao.getTextColors());
        }

        getCount();

        final ItemRestricao restricao = this.restricaoList.get(position);

        try {
            if (restricao.getSituacao() == null) {
                txtSituacao.setText("N/I");
                txtSituacao.setTextColor((ColorStateList) txtSituacao.getTag());
            } else if (restricao.getSituacao().toLowerCase().equals("s")) {
                txtSituacao.setText("Sim");
                txtSituacao.setTextColor(this.context.getResources().getColor(R.color.red600));
            } else if (restricao.getSituacao().toLowerCase().equals("n")) {
                txtSituacao.setText("Não");
                txtSituacao.setTextColor(this.context.getResources().getColor(R.color.green600));
            } else {
                txtSituacao.setText("N/I");
                txtSituacao.setTextColor((ColorStateList) txtSituacao.getTag());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        txtDescricao.setText(restricao.getDescricao() + ": ");

        // This runs after the status color has been chosen, so in dark mode the red and green are
        // replaced by greyLight.
        if(this.isDarkAtivado){
            txtDescricao.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            txtSituacao.setTextColor(this.context.getResources().getColor(R.color.greyLight));
        }

        return view;
    }
}
