/*
 * Supplies institutions to a Spinner, showing each name in a single CheckedTextView row whose
 * layout depends on the dark flag. The context is cast to Activity to get its inflater, so it has
 * to be an Activity. In light mode the drop-down rows come from BaseAdapter's default, which
 * builds them through getView.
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
import br.branovia.db.Instituicao;

import java.util.List;

public class ListaSelecaoInstituicaoAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private List<Instituicao> instituicaos;
    private boolean isDarkAtivado;

    public ListaSelecaoInstituicaoAdapter(Context context, List<Instituicao> lista, boolean isDarkAtivado){
        this.context = context;
        this.instituicaos = lista;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public int getCount() {
        return this.instituicaos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.instituicaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The institution code serves as the item id.
        return this.instituicaos.get(position).getCodigo();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(this.isDarkAtivado){
            if(convertView == null) {
                LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
                // Inflated without a parent, so the root's layout parameters are not resolved
                // against the spinner.
                convertView = inflater.inflate(R.layout.simple_spinner_dropdown_item_dark, null);
            }

            CheckedTextView checkedTextView = convertView.findViewById(android.R.id.text1);
            checkedTextView.setText(this.instituicaos.get(position).getNome());
        } else {
            // BaseAdapter's default drop-down view delegates to getView, so light rows use the
            // same item layout as the closed spinner.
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
        // The row view's own id is replaced by the institution code on every call.
        textColorBlack.setId(this.instituicaos.get(position).getCodigo());
        textColorBlack.setText(this.instituicaos.get(position).getNome());

        return convertView;
    }
}
