/*
 * Fills a ListView with restriction rows, each showing a description followed by ": " and a yes/no
 * situation. getView reuses the recycled row when one is given, looks up its two text views, and
 * recolours the situation text from the item's flag.
 */
package br.com.welvanix.branovia.es.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.model.ItemRestricao;

import java.util.ArrayList;

public class ListaRestricoesAdapter extends BaseAdapter {

    private ArrayList<ItemRestricao> restricaoList;
    private Context context;
    private boolean isDarkAtivado;

    public ListaRestricoesAdapter(Context context, ArrayList<ItemRestricao> itens, boolean isDarkAtivado){

        this.restricaoList = itens;
        this.context = context;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public int getCount() {
        return restricaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return restricaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView txtDescricao;
        TextView txtSituacao;

        LayoutInflater inflater = LayoutInflater.from(context);

        if(view == null) view = inflater.inflate(R.layout.layout_listview_restricao, parent, false);

        txtDescricao = (TextView)view.findViewById(R.id.txtDescricao);
        txtSituacao = (TextView)view.findViewById(R.id.txtSituacao);
        // The first time a row is used, the layout's original text colours are stored on the view
        // as a tag, and they are restored at every bind. Without this, a recycled row that was red
        // or green would carry that colour into an "N/I" row.
        if (txtSituacao.getTag(R.id.txtSituacao) == null) txtSituacao.setTag(R.id.txtSituacao, txtSituacao.getTextColors());
        txtSituacao.setTextColor((ColorStateList) txtSituacao.getTag(R.id.txtSituacao));

        getCount();

        ItemRestricao i = restricaoList.get(position);



        try {
            // A situation of "s" or "S" shows "Sim" in red, and "n" or "N" shows "Não" in green. A
            // null or any other value shows "N/I" in the restored default colour. Any exception
            // here is printed, and the row still gets its description.
            if (i.getSituacao() == null) {
                txtSituacao.setText("N/I");
            }
            else if (i.getSituacao().toLowerCase().equals("s")){
                txtSituacao.setText("Sim");
                txtSituacao.setTextColor(context.getResources().getColor(R.color.red600));
            }
            else if (i.getSituacao().toLowerCase().equals("n")) {
                txtSituacao.setText("Não");
                txtSituacao.setTextColor(context.getResources().getColor(R.color.green600));
            }
            else txtSituacao.setText("N/I");
        }catch (Exception e){
            e.printStackTrace();
        }

        txtDescricao.setText(i.getDescricao()+": ");


        // In dark mode both colours are overridden afterwards, so the red and green set above are
        // replaced by greyLight.
        if (isDarkAtivado) {
            txtDescricao.setTextColor(context.getResources().getColor(R.color.greyLight));
            txtSituacao.setTextColor(context.getResources().getColor(R.color.greyLight));
        }

        return view;
    }
}
