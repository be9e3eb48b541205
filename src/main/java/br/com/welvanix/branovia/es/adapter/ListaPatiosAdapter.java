/*
 * Shows authorised locations (LocalAutorizado) in a RecyclerView and lets a text query narrow
 * them. The constructor keeps a copy of the starting list as the full set, while itens is the
 * caller's own list and is what the RecyclerView displays. The Filter searches the copy on each
 * query, and publishResults clears itens and refills it with the matches, so the caller's list
 * changes as well. Each row shows name, city, yard type, coordinates and radius, plus an
 * authorisation number looked up through DAOAutorizacaoDetran on every bind. Dark mode is fixed at
 * construction and applied when each holder is created.
 */
package br.com.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.es.persistence.DAOAutorizacaoDetran;
import br.com.welvanix.branovia.es.util.PatiosHelper;
import br.com.welvanix.branovia.es.viewHolder.PatioItemHolder;
import br.com.branovia.db.LocalAutorizado;

import java.util.ArrayList;
import java.util.List;

public class ListaPatiosAdapter extends RecyclerView.Adapter<PatioItemHolder>
           implements Filterable {
    private List<LocalAutorizado> originalListPatios;
    private List<LocalAutorizado> itens;
    private Context context;
    private boolean isDarkAtivado;

    /**
     * originalListPatios is a snapshot taken here. Items added to the caller's list afterwards are
     * not searched by the filter.
     */
    public ListaPatiosAdapter(Context context,List<LocalAutorizado> itens, boolean isDarkAtivado){
        this.originalListPatios = new ArrayList<>(itens);
        this.itens = itens;
        this.context = context;
        this.isDarkAtivado = isDarkAtivado;
    }


    @Override
    public long getItemId(int position) {
        return itens.get(position).getCodigo();
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    /**
     * isDarkAtivado cannot change after construction, so colours are set once per holder here
     * rather than on every bind, and recycled holders keep them. Labels and their values get
     * greyLight, while the coordinate and radius fields and three other text views get greyHint.
     */
    @NonNull
    @Override
    public PatioItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_listview_patio_itens, parent, false);
        PatioItemHolder patioItemHolder = new  PatioItemHolder(view, isDarkAtivado);

        if (isDarkAtivado) {
            patioItemHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
            patioItemHolder.cardViewVistoria.setCardBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
            patioItemHolder.lblItemNome.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.lblItemCidade.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.lblItemTipoPatio.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.lblAutorizacao.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.txtItemNome.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.txtItemCidade.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.txtItemTipoPatio.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.txtNumeroAutorizacao.setTextColor(context.getResources().getColor(R.color.greyLight));
            patioItemHolder.textView13.setTextColor(context.getResources().getColor(R.color.greyHint));
            patioItemHolder.textView15.setTextColor(context.getResources().getColor(R.color.greyHint));
            patioItemHolder.textView17.setTextColor(context.getResources().getColor(R.color.greyHint));
            patioItemHolder.txtItemRaio.setTextColor(context.getResources().getColor(R.color.greyHint));
            patioItemHolder.txtItemLongitude.setTextColor(context.getResources().getColor(R.color.greyHint));
            patioItemHolder.txtItemLatitude.setTextColor(context.getResources().getColor(R.color.greyHint));


        }

        return patioItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PatioItemHolder holder, int position) {
        LocalAutorizado localAutorizado = itens.get(position);
        holder.txtItemNome.setText(localAutorizado.getNome());
        holder.txtItemCidade.setText(localAutorizado.getCidade());
        // getTipoPatio may return null. In that case the type field shows an empty string instead
        // of the text "null".
        TipoPatioVistoriaEnum tipoPtio = PatiosHelper.getTipoPatio(localAutorizado);
        holder.txtItemTipoPatio.setText((tipoPtio != null ? tipoPtio.toString() : ""));
        holder.txtItemLatitude.setText(String.valueOf(localAutorizado.getLatitude()));
        holder.txtItemLongitude.setText(String.valueOf(localAutorizado.getLongitude()));
        holder.txtItemRaio.setText(String.valueOf(localAutorizado.getRaio()));

        // The authorisation number comes from a DAO lookup on every bind, keyed by the location's
        // codigo narrowed to an int.
        holder.txtNumeroAutorizacao.setText(
                String.valueOf(
                        DAOAutorizacaoDetran.getInstace(context).getNumeroAutorizacao(localAutorizado.getCodigo().intValue())));

    }

    /**
     * A new Filter is built on each call. Under the Android Filter contract, performFiltering runs
     * on a worker thread and only reads originalListPatios. publishResults runs on the main thread
     * and is the only place in this adapter where itens is changed.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Name, city and yard type are matched without regard to case, because both sides
                // are lowercased. Latitude and radius are matched against their String.valueOf
                // text. For example, "vit" matches a city of "Vitória", and "-20" matches a
                // latitude of -20.3.
                String filterPattern = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // An empty query returns the whole snapshot, which restores every location.
                if (filterPattern != null && filterPattern.toString().length() > 0) {
                    List<LocalAutorizado> filter = new ArrayList<>();
                    for (LocalAutorizado patio : originalListPatios) {

                        TipoPatioVistoriaEnum tipoPtio = PatiosHelper.getTipoPatio(patio);

                        if (patio.getNome().toString().toLowerCase()
                                .contains(filterPattern) ||
                                patio.getCidade().toString().toLowerCase().contains(filterPattern) ||
                                String.valueOf(patio.getLatitude()).contains(filterPattern) ||
                                String.valueOf(patio.getCidade()).contains(filterPattern) ||
                                (tipoPtio != null && tipoPtio.toString().toLowerCase().contains(filterPattern)) ||
                                String.valueOf(patio.getRaio()).contains(filterPattern)) {
                            filter.add(patio);
                        }
                    }
                    results.count = filter.size();
                    results.values = filter;
                } else {
                    results.count = originalListPatios.size();
                    results.values = originalListPatios;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // itens is emptied first and then refilled. This still works when results.values
                // is the snapshot itself, because the snapshot and itens are separate lists.
                itens.clear();
                for (LocalAutorizado patio : (List<LocalAutorizado>) results.values) {
                    itens.add(patio);
                }
                notifyDataSetChanged();

            }
        };
    }
}
