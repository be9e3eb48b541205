/*
 * Shows authorized yards (LocalAutorizado) in a RecyclerView that can be narrowed by a search
 * term. The constructor keeps a private copy of the full list for searching. The displayed list is
 * the caller's own list, which publishResults empties and refills with the matches before
 * refreshing the view. Each bind formats the yard's name, city, type, coordinates and radius, and
 * looks up its authorization number through DAOAutorizacaoDetran by the yard's code. Dark colors
 * are applied once per holder when it is created, because the flag cannot change after
 * construction.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.persistence.DAOAutorizacaoDetran;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.welvanix.branovia.es.viewHolder.PatioItemHolder;
import br.branovia.db.LocalAutorizado;

import java.util.ArrayList;
import java.util.List;

public class ListaPatiosAdapter extends RecyclerView.Adapter<PatioItemHolder> implements Filterable {

    /**
     * Snapshot of the initial list; every filter pass searches this copy, so clearing itens never
     * loses entries.
     */
    private List<LocalAutorizado> originalListPatios;
    /**
     * The same list object the caller passed in; filtering changes it in place, so the caller sees
     * the filtered contents too.
     */
    private List<LocalAutorizado> itens;
    private Context context;
    private boolean isDarkAtivado;


    public ListaPatiosAdapter(Context ctx, List<LocalAutorizado> itens, boolean isDarkAtivado){
        originalListPatios = new ArrayList<>(itens);
        this.itens = itens;
        this.context = ctx;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public long getItemId(int id) {
        // The argument is a position; the returned id is that yard's code.
        return itens.get(id).getCodigo();
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    @Override
    public PatioItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_listview_patio_itens, viewGroup, false);
        PatioItemHolder holder = new PatioItemHolder(view, isDarkAtivado);
        // Done at creation, not at bind time, because the flag is fixed, so recycled holders keep
        // these colors. Names, cities, types, authorization and their labels get greyLight;
        // coordinates, radius and three caption views get greyHint.
        if(this.isDarkAtivado) {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
                holder.cardViewVistoria.setCardBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
                holder.lblItemNome.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.lblItemCidade.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.lblItemTipoPatio.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.lblAutorizacao.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.txtItemNome.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.txtItemCidade.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.txtItemTipoPatio.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.txtNumeroAutorizacao.setTextColor(context.getResources().getColor(R.color.greyLight));
                holder.textView13.setTextColor(context.getResources().getColor(R.color.greyHint));
                holder.textView15.setTextColor(context.getResources().getColor(R.color.greyHint));
                holder.textView17.setTextColor(context.getResources().getColor(R.color.greyHint));
                holder.txtItemRaio.setTextColor(context.getResources().getColor(R.color.greyHint));
                holder.txtItemLongitude.setTextColor(context.getResources().getColor(R.color.greyHint));
                holder.txtItemLatitude.setTextColor(context.getResources().getColor(R.color.greyHint));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(PatioItemHolder holder, int position) {
        LocalAutorizado localAutorizado = this.itens.get(position);
        holder.txtItemNome.setText(localAutorizado.getNome());
        holder.txtItemCidade.setText(localAutorizado.getCidade());
        // The type is derived by PatiosHelper; when none can be derived, an empty string is shown.
        TipoPatioVistoriaEnum tipoPatio = PatiosHelper.getTipoPatio(localAutorizado);
        holder.txtItemTipoPatio.setText(tipoPatio != null ? tipoPatio.toString() : "");
        holder.txtItemLatitude.setText(String.valueOf(localAutorizado.getLatitude()));
        holder.txtItemLongitude.setText(String.valueOf(localAutorizado.getLongitude()));
        holder.txtItemRaio.setText(String.valueOf(localAutorizado.getRaio()));

        // The DAO lookup runs on every bind. The yard code is passed as an int, so it has to fit
        // in an int.
        DAOAutorizacaoDetran instance = DAOAutorizacaoDetran.getInstace(
                this.context
        );

        int numeroAutorizacao = instance.getNumeroAutorizacao(
                localAutorizado.getCodigo().intValue()
        );

        holder.txtNumeroAutorizacao.setText(String.valueOf(numeroAutorizacao));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence searchTerm) {

                // The term is lower-cased once, and name, city and type are lower-cased before
                // comparison, so those match regardless of case. Latitude and radius are matched
                // on their plain decimal text: "-20.3" matches a latitude of -20.31.
                String str  = searchTerm.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();

                // An empty term restores the whole snapshot instead of running the loop.
                if(null != str && str.toString().length() > 0) {

                    List<LocalAutorizado> newList = new ArrayList<>();

                    for(LocalAutorizado item : originalListPatios) {
                        TipoPatioVistoriaEnum t = PatiosHelper.getTipoPatio(item);

                        // A yard is kept if any one of the tested fields contains the term;
                        // longitude is not among them.
                        if(item.getNome().toString().toLowerCase().contains(str) ||
                                item.getCidade().toString().toLowerCase().contains(str)  ||
                                String.valueOf(item.getLatitude()).contains(str) ||
                                String.valueOf(item.getCidade()).contains(str) ||
                                (t != null && t.toString().toLowerCase().contains(str)) ||
                                String.valueOf(item.getRaio()).contains(str)) {
                            newList.add(item);
                        }
                    }

                    filterResults.values = newList;
                    filterResults.count = newList.size();
                }
                else {
                    filterResults.values = originalListPatios;
                    filterResults.count = originalListPatios.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                // Clearing and re-adding keeps the same itens object that the caller and the other
                // methods hold, rather than replacing it with the results list.
                itens.clear();
                for (LocalAutorizado s : (List<LocalAutorizado>)filterResults.values) {
                    itens.add(s);
                }
                // A full refresh is used because the list may have grown or shrunk in any way.
                notifyDataSetChanged();
            }
        };
    }
}
