/*
 * Feeds a RecyclerView with one menu entry per ModalidadeMovel in the given list, each drawn from
 * the menu_item layout as a description, a floating button carrying the entry's icon and an
 * optional badge with the count of open items. Binding reads the open count through the
 * application context and applies dark colors when the stored preference asks for them. Tapping
 * the button opens ActivityListaVistorias for that entry's code.
 */
package br.welvanix.branovia.es.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.welvanix.branovia.es.util.CheckOptions;
import br.welvanix.branovia.es.util.DarkUtil;
import br.branovia.db.ModalidadeMovel;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ListaMenuAdapter extends RecyclerView.Adapter<ListaMenuAdapter.ViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and sized in getItemCount; the adapter
     * holds the caller's list itself, not a copy.
     */
    private ArrayList<ModalidadeMovel> dataSet;
    /**
     * Used both to look up color resources and to start the next activity, so it must be a context
     * that can start activities.
     */
    Context mContext;
    Activity mActivity;
    Context appContext;
    /**
     * Read on every bind through DarkUtil to decide whether the dark palette applies.
     */
    private SharedPreferences sharedPreferences;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCount;
        TextView txtDescricao;
        FloatingActionButton btnMenu;

        public ViewHolder(View itemView) {
            super(itemView);

            this.txtCount = itemView.findViewById(R.id.txtCount);
            this.txtDescricao = itemView.findViewById(R.id.txtDescricao);
            this.btnMenu = itemView.findViewById(R.id.btnMenu);
        }
    }

    public ListaMenuAdapter(ArrayList<ModalidadeMovel> data, Context context, Context appContext, Activity activity, SharedPreferences sharedPreferences) {
        this.dataSet = data;
        this.mContext = context;
        this.appContext = appContext;
        this.sharedPreferences = sharedPreferences;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int listPosition) {
        final ModalidadeMovel model = dataSet.get(listPosition);

        // The count is queried again on every bind, so a row scrolled back into view shows a fresh
        // value. Zero or less hides the badge; a count of 3 shows the text "3".
        int quantidadeAberta = model.getQuantidadeAberta(appContext);
        if(quantidadeAberta > 0){
            holder.txtCount.setVisibility(View.VISIBLE);
            holder.txtCount.setText(quantidadeAberta+"");
        } else {
            holder.txtCount.setVisibility(View.GONE);
        }

        holder.txtDescricao.setText(model.getNome());
        holder.btnMenu.setIcon(model.getIcon());
        // The entry id travels on the button's tag, so it can be read back from the clicked view.
        holder.btnMenu.setTag(model.getId());

        if (CheckOptions.isActive()) {
        }

        // Colors are set only when dark mode is on; otherwise the row keeps whatever text colors
        // it already has.
        if(DarkUtil.isAtivado(sharedPreferences)){
            holder.txtDescricao.setTextColor(mContext.getResources().getColor(R.color.greyLight));
            holder.txtCount.setTextColor(mContext.getResources().getColor(R.color.greyDark));
        }

        holder.btnMenu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityListaVistorias.class);
                        // The extra carries getCodigo(), not the id kept in the tag, under the key
                        // "tipoVistoria".
                        intent.putExtra("tipoVistoria", model.getCodigo());
                        mContext.startActivity(intent);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
