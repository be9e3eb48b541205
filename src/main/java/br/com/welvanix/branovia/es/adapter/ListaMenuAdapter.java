/*
 * Binds a list of ModalidadeMovel entries to a RecyclerView of menu buttons, one per entry, each
 * showing the entry's name, icon and a count badge. onCreateViewHolder inflates menu_item, and
 * ViewHolder caches the three views of each row. onBindViewHolder fills those views from the entry
 * at that position and attaches a click handler. A click opens ActivityListaVistorias with the
 * entry's codigo as the "tipoVistoria" extra. The shared preferences are read on every bind to
 * decide whether dark-mode text colours apply.
 */
package br.com.welvanix.branovia.es.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.es.util.BlacklistHelper;
import br.com.welvanix.branovia.es.util.CheckOptions;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.branovia.db.ModalidadeMovel;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ListaMenuAdapter extends  RecyclerView.Adapter<ListaMenuAdapter.ViewHolder> {
    private ArrayList<ModalidadeMovel> dataSet;
    Context mContext;
    Activity mActivity;
    private SharedPreferences sharedPreferences;
    Context appContext;

    /**
     * The list is kept by reference, not copied, so later changes to it show once the adapter is
     * notified. mContext supplies resources and starts the next activity, while appContext is only
     * passed to getQuantidadeAberta.
     */
    public ListaMenuAdapter(ArrayList<ModalidadeMovel> data, Context context, Context app, Activity activity,
                            SharedPreferences pref) {
        this.dataSet = data;
        this.mContext = context;
        this.appContext = app;
        this.sharedPreferences = pref;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ModalidadeMovel movel = dataSet.get(position);

        int quantidadeAberta = movel.getQuantidadeAberta(appContext);

        // A count of 3 shows the text "3". A zero or negative count hides the badge with GONE, so
        // the badge takes no space in the row.
        if(quantidadeAberta > 0) {
            viewHolder.txtCount.setText(quantidadeAberta+"");
            viewHolder.txtCount.setVisibility(View.VISIBLE);
        } else
            viewHolder.txtCount.setVisibility(View.GONE);
        viewHolder.txtDescricao.setText(movel.getNome());
        viewHolder.btnMenu.setIcon(movel.getIcon());
        viewHolder.btnMenu.setTag(movel.getId());

        CheckOptions.isActive();

        // Dark mode recolours the name and badge text from colour resources. When dark mode is
        // off, the text keeps the colours the inflated layout gave it.
        if (DarkUtil.isAtivado(sharedPreferences)) {
            viewHolder.txtDescricao.setTextColor(mContext.getResources().getColor(R.color.greyLight));
            viewHolder.txtCount.setTextColor(mContext.getResources().getColor(R.color.greyDark));
        }


        viewHolder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BlacklistHelper(mContext.getApplicationContext(), sharedPreferences);
                ModalidadeMovel movel = dataSet.get(position);
                movel.getBloqueioBlackList();

                // The next screen receives the entry's codigo as "tipoVistoria", not the id that
                // was stored as the button tag.
                Intent i = new Intent(mContext, ActivityListaVistorias.class);
                i.putExtra("tipoVistoria", movel.getCodigo());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not call findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCount;
        TextView txtDescricao;
        FloatingActionButton btnMenu;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCount = (TextView)itemView.findViewById(R.id.txtCount);
            txtDescricao = (TextView)itemView.findViewById(R.id.txtDescricao);
            btnMenu = (FloatingActionButton)itemView.findViewById(R.id.btnMenu);

        }
    }


}
