/*
 * Lists Camera entries in a ListView, one row per camera showing its description, with light grey
 * text when the dark flag is set.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.model.Camera;

import java.util.List;

public class ListaCameraKit extends BaseAdapter {
    private Context context;
    private List<Camera> cameras;
    private boolean darkIsAtivado;

    public ListaCameraKit(Context context, List<Camera> cameras, boolean darkIsAtivado){
        this.cameras = cameras;
        this.context = context;
        this.darkIsAtivado = darkIsAtivado;
    }
    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Camera camera = cameras.get(position);
        // A row is inflated only when no recycled view is supplied. darkIsAtivado is fixed for the
        // adapter, so every row gets the same color choice and reused rows need no reset.
        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_camerakit, parent, false);

        TextView nome = convertView.findViewById(R.id.txtNome);
        nome.setText(camera.getDescricao());

        if(darkIsAtivado)
            nome.setTextColor(context.getResources().getColor(R.color.greyLight));

        return convertView;
    }
}
