/*
 * Adapts a list of Instituicao to a Spinner, showing each institution's name and using its codigo
 * as the item id. The context must be an Activity, because its layout inflater is obtained through
 * a cast. In dark mode, both the closed spinner and the dropdown use dark layouts. Otherwise the
 * dropdown falls back to BaseAdapter, which builds dropdown rows through getView.
 */
package br.com.welvanix.branovia.es.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;

import br.com.welvanix.branovia.es.R;
import br.com.branovia.db.Instituicao;

import java.util.List;

public class ListaSelecaoInstituicaoAdapter extends BaseAdapter implements SpinnerAdapter{

    private Context context;
    private List<Instituicao> instituicaos;
    private boolean isDarkAtivado;

    public ListaSelecaoInstituicaoAdapter(Context context, List<Instituicao> instituicaos, boolean isDarkAtivado){
        this.context = context;
        this.instituicaos = instituicaos;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public int getCount() {
        return instituicaos.size();
    }

    @Override
    public Object getItem(int position) {
        return instituicaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return instituicaos.get(position).getCodigo();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (isDarkAtivado) {
            View view = convertView;
            CheckedTextView textView;


            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.simple_spinner_dropdown_item_dark, null);
            }

            // The dark dropdown layout must contain a CheckedTextView with the id
            // android.R.id.text1.
            textView = (CheckedTextView) view.findViewById(android.R.id.text1);
            textView.setText(instituicaos.get(position).getNome());

            return view;
        } else {
            return super.getDropDownView(position, convertView,parent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CheckedTextView textView;


        if(view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(isDarkAtivado ? R.layout.simple_spinner_item_dark : R.layout.simple_spinner_item, null);
        }

        // The spinner item layout's root must itself be a CheckedTextView, or this cast fails. The
        // view's id is then set to the institution's codigo, so codigo 15 gives the row view id
        // 15.
        textView = (CheckedTextView)view;
        textView.setId(instituicaos.get(position).getCodigo());
        textView.setText(instituicaos.get(position).getNome());

        return view;
    }
}
