/*
 * Supplies authorized yards to a Spinner, showing each name in a single CheckedTextView row and
 * using a dark drop-down layout when the flag is set. The yard code serves as item id, which lets
 * getSelectedPosition turn a stored code back into the position to preselect. The context is cast
 * to Activity for its inflater, so it has to be an Activity.
 */
package br.welvanix.branovia.es.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;

import br.welvanix.branovia.es.R;
import br.branovia.db.LocalAutorizado;

import java.util.List;

public class ListaSelecaoPatiosAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private List<LocalAutorizado> locaisAutorizados;
    private boolean isDarkAtivado;

    public ListaSelecaoPatiosAdapter(Context context, List<LocalAutorizado> lista, boolean isDarkAtivado){
        this.context = context;
        this.locaisAutorizados = lista;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public int getCount() {
        return this.locaisAutorizados.size();
    }

    @Override
    public Object getItem(int i) {
        return this.locaisAutorizados.get(i);
    }

    @Override
    public long getItemId(int i) {
        return this.locaisAutorizados.get(i).getCodigo();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(this.isDarkAtivado){
            if(convertView == null) {
                LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.simple_spinner_dropdown_item_dark, null);
            }

            CheckedTextView checkedTextView = convertView.findViewById(android.R.id.text1);
            checkedTextView.setText(this.locaisAutorizados.get(position).getNome());
        } else {
            // BaseAdapter's default drop-down view delegates to getView, so light rows share the
            // closed spinner's layout.
            return super.getDropDownView(position, convertView, parent);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
        {
            int resourceId = this.isDarkAtivado ? R.layout.simple_spinner_item_dark : R.layout.simple_spinner_item;
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
            convertView = inflater.inflate(resourceId, null);
        }

        // The inflated layout's root must itself be a CheckedTextView, or this cast fails.
        CheckedTextView textColorBlack = ((CheckedTextView)convertView);
        // The row view's id is overwritten with the yard code each time the row is bound.
        textColorBlack.setId(this.locaisAutorizados.get(position).getCodigo());
        textColorBlack.setText(this.locaisAutorizados.get(position).getNome());

        return convertView;
    }

    /**
     * Walks every position and compares getItemId with value: with codes [10, 25, 40], a value of
     * 25 gives 1. When no yard matches, or the list is empty, it returns 0, which selects the
     * first entry.
     */
    public int getSelectedPosition(int value){

        for (int i = 0; i < this.getCount(); i++) {
            if (this.getItemId(i) == value) {
                return i;
            }
        }

        return 0;

    }


}
