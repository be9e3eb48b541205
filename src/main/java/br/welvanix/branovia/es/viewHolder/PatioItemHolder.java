/*
 * Looks up the views of one row of a RecyclerView list. The name, city, type, latitude, longitude,
 * radius and authorization number text views are always bound. The card, layout, label and
 * numbered text views are bound only when isDarkAtivo is true, so those fields stay null otherwise
 * and must be null-checked before use. The holder also stores itself as the row view's tag.
 */
package br.welvanix.branovia.es.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.R;

public class PatioItemHolder extends RecyclerView.ViewHolder{
    public RelativeLayout relativeLayout;
    public TextView txtItemNome;
    public TextView txtItemCidade;
    public TextView txtItemTipoPatio;
    public TextView txtItemLatitude;
    public TextView txtItemLongitude;
    public TextView txtItemRaio;
    public TextView txtNumeroAutorizacao;

    /**
     * These numbered views, like the label and card fields below, are looked up only in the
     * isDarkAtivo branch.
     */
    public TextView textView17;
    public TextView textView15;
    public TextView textView13;
    public TextView lblAutorizacao;
    public TextView lblItemTipoPatio;
    public TextView lblItemCidade;
    public TextView lblItemNome;
    public CardView cardViewVistoria;

    public PatioItemHolder(View v, boolean isDarkAtivo){
        super(v);

        this.txtItemNome = (TextView) v.findViewById(R.id.txtItemNome);
        this.txtItemCidade = (TextView) v.findViewById(R.id.txtItemCidade);
        this.txtItemTipoPatio = (TextView) v.findViewById(R.id.txtItemTipoPatio);
        // The field names differ from the view ids here: latitude, longitude and radius use
        // R.id.txtLatitude, txtLongitude and txtRaio.
        this.txtItemLatitude = (TextView) v.findViewById(R.id.txtLatitude);
        this.txtItemLongitude = (TextView) v.findViewById(R.id.txtLongitude);
        this.txtItemRaio = (TextView) v.findViewById(R.id.txtRaio);
        this.txtNumeroAutorizacao = (TextView) v.findViewById(R.id.txtNumeroAutorizacao);

        if(isDarkAtivo) {
            this.cardViewVistoria  = (CardView) v.findViewById(R.id.cardViewVistoria);
            this.relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);

            this.lblItemNome = (TextView) v.findViewById(R.id.lblItemNome);
            this.lblItemCidade = (TextView) v.findViewById(R.id.lblItemCidade);
            this.lblItemTipoPatio = (TextView) v.findViewById(R.id.lblItemTipoPatio);
            this.lblAutorizacao = (TextView) v.findViewById(R.id.lblAutorizacao);

            this.textView13 = (TextView) v.findViewById(R.id.textView13);
            this.textView15 = (TextView) v.findViewById(R.id.textView15);
            this.textView17 = (TextView) v.findViewById(R.id.textView17);
        }

        // Code that holds only the row view can get this holder back from its tag.
        v.setTag(this);
    }
}
