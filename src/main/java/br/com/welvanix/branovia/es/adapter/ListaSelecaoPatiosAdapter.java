/*
 * Adapts a list of LocalAutorizado to a Spinner, showing each location's name and using its codigo
 * as the item id. Views are inflated through the Activity that the context is cast to. In dark
 * mode the closed spinner and the dropdown use dark layouts; otherwise the dropdown falls back to
 * BaseAdapter, which reuses getView. getSelectedPosition turns a codigo back into a list position
 * so a caller can preselect an entry.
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
import br.com.branovia.db.LocalAutorizado;

import java.util.List;

public class ListaSelecaoPatiosAdapter extends BaseAdapter  implements SpinnerAdapter{

    private Context context;
    private List<LocalAutorizado> locaisAutorizados;
    private boolean isDarkAtivado;

    public ListaSelecaoPatiosAdapter(Context context, List<LocalAutorizado> locaisAutorizados, boolean isDarkAtivado) {
        this.context = context;
        this.locaisAutorizados = locaisAutorizados;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public int getCount() {
        return locaisAutorizados.size();
    }

    @Override
    public Object getItem(int position) {
        return locaisAutorizados.get(position);
    }

    @Override
    public long getItemId(int position) {
        return locaisAutorizados.get(position).getCodigo();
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
            textView.setText(locaisAutorizados.get(position).getNome());

            return view;
        }
        else {
            return super.getDropDownView(position, convertView, parent);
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

        // The spinner item layout's root must itself be a CheckedTextView, or this cast fails. Its
        // view id becomes the location's codigo.
        textView = (CheckedTextView)view;
        textView.setId(locaisAutorizados.get(position).getCodigo());
        textView.setText(locaisAutorizados.get(position).getNome());

        return view;
    }

    /**
     * Scans the list in order and compares each item's id (its codigo) with the given id. With
     * codigos 7, 12 and 30, an id of 12 returns 1. An id that is not in the list, or an empty
     * list, returns 0, the first position.
     */
    public int getSelectedPosition(int id) {

        for (int i = 0; i < getCount(); i++) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return 0;
    }
}
