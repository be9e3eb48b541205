/*
 * Backs a RecyclerView of inspection records, binding each record's plate, chassis, order number,
 * start time, package size, send progress and status to a card. When a list is set, records older
 * than the configured limit are first deleted from the database tables, the photo folder and the
 * list. A copy of what remains is kept as the source for the text filter. The filter refills the
 * displayed list in place. On each bind, a status badge is drawn, or an alert replaces it once the
 * record's age in hours reaches the modality's maximum and it is neither sent nor sending.
 */
package br.com.welvanix.branovia.es.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.es.persistence.DAORestricoes;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.persistence.DAOVistoriaTipoVeiculo;
import br.com.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.com.welvanix.branovia.es.util.TextUtil;
import br.com.welvanix.branovia.es.viewHolder.VistoriaItemHolder;
import br.com.branovia.db.Foto;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Vistoria;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListaVistoriasAdapter extends RecyclerView.Adapter<VistoriaItemHolder> implements Filterable {

    /**
     * The displayed rows. This is the same list object passed to setVistorias, so removals and
     * filter refills change the caller's list too.
     */
    private List<Vistoria> mVistorias;
    /**
     * Separate copy taken after expired records are dropped; the filter always searches this list,
     * so narrowing the display never loses records.
     */
    private List<Vistoria> mOriginalListVistorias;
    /**
     * The record being bound, set in onBindViewHolder and read by changeStatus and createAlert, so
     * those two must only run after that assignment.
     */
    private Vistoria mVistoria;
    private Context context;
    private SharedPreferences sharedPreferences;
    private ModalidadeMovel mModalidadeMovel;
    private boolean isDarkAtivo;
    private Context appCtx;
    /**
     * Milliseconds per minute (60000), used to turn elapsed time into whole minutes.
     */
    private final int MILLI_TO_MIN = 60 * 1000;

    public ListaVistoriasAdapter(Context context, Context appcontext, List<Vistoria> vistorias, SharedPreferences sharedPreferences, ModalidadeMovel modalidadeMovel, boolean isDarkTheme) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.mModalidadeMovel = modalidadeMovel;
        this.isDarkAtivo = isDarkTheme;
        this.appCtx = appcontext;
        // Fields are assigned first because the expiry purge inside setVistorias uses context and
        // appCtx.
        this.setVistorias(vistorias);
    }

    @Override
    public VistoriaItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ApplicationContext.getComponent().inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_listview_vistorias_itens, parent, false);

        VistoriaItemHolder viewHolder = new VistoriaItemHolder(context, view, this, sharedPreferences, isDarkAtivo);

        // Dark colours are applied once per holder at creation; recycled holders keep them, so
        // binding does not repeat this.
        if(isDarkAtivo) {
            viewHolder.cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.greyDarkLight));
            viewHolder.relativeLayout.setBackgroundColor(this.context.getResources().getColor(R.color.greyDarkLight));
            viewHolder.lblItemPlaca.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.txtPlaca.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.lblItemChassi.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.txtChassi.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.lblItemOrdemServico.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.txtOS.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.lblDataVistoria.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.txtDataVistoria.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.textView7.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.txtTamanhoPacote.setTextColor(this.context.getResources().getColor(R.color.greyLight));
            viewHolder.hiddenId.setTextColor(this.context.getResources().getColor(R.color.greyLight));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VistoriaItemHolder holder, int position) {

        holder.position = position;
        mVistoria = mVistorias.get(position);

        holder.hiddenId.setText(String.valueOf(mVistoria.getId()));
        holder.txtPlaca.setText(mVistoria.getPlaca());
        holder.txtChassi.setText(mVistoria.getChassi());

        TextUtil.esconderVazio(mVistoria.getChassi(), holder.txtChassi, holder.lblItemChassi, View.INVISIBLE);

        holder.txtOS.setText(mVistoria.getOS());

        // Both branches set visibility because a recycled holder may still carry the previous
        // row's state.
        if (mVistoria.getOS().isEmpty()){
            holder.txtTituloOs.setVisibility(View.INVISIBLE);
            holder.txtOS.setVisibility(View.INVISIBLE);
        } else {
            holder.txtTituloOs.setVisibility(View.VISIBLE);
            holder.txtOS.setVisibility(View.VISIBLE);
        }

        holder.tipoVistoria = mVistoria.getTipoVistoria();
        Date dateVistoria = mVistoria.getDataInicio();
        holder.txtDataVistoria.setText(DateFormat.format("dd/MM HH:mm",dateVistoria).toString());
        // Reset all three buttons so a reused holder does not show a previous row's buttons;
        // changeStatus turns on the ones the current status needs.
        holder.btnListaErros.setVisibility(View.INVISIBLE);
        holder.btnResendVistoria.setVisibility(View.INVISIBLE);
        holder.btnCancelar.setVisibility(View.INVISIBLE);

        // A missing size shows as 0.0; a size of 12.5 is shown as "12.5 kb".
        double tamanho = mVistoria.getTamanhoPacote() == null ? 0 : mVistoria.getTamanhoPacote();
        holder.txtTamanhoPacote.setText(tamanho + " kb");

        // Progress 0 shows an indeterminate bar, while null is drawn as a determinate bar at 0.
        if(mVistoria.getProgressoEnvio() != null && mVistoria.getProgressoEnvio() == 0){
            holder.progressEnvioVistoria.setIndeterminate(true);
        } else {
            holder.progressEnvioVistoria.setIndeterminate(false);
            holder.progressEnvioVistoria.setProgress(mVistoria.getProgressoEnvio() != null ? mVistoria.getProgressoEnvio() : 0);

        }

        // The bar is hidden once progress reaches 100 or whenever the status is anything other
        // than sending.
        if ((mVistoria.getProgressoEnvio() != null && mVistoria.getProgressoEnvio() == 100) || mVistoria.getStatus() != StatusVistoriaEnum.ENVIANDO.getValue())
            holder.progressEnvioVistoria.setVisibility(View.INVISIBLE);
        else
            holder.progressEnvioVistoria.setVisibility(View.VISIBLE);

        // Whole hours since the start, truncated by integer division: 90 minutes gives 1.
        int decorremUmaHora = (int) ((new Date().getTime() - dateVistoria.getTime()) / (60 * 1000 * 60));
        StatusVistoriaEnum vistoriaEnum = StatusVistoriaEnum.getFromInt(mVistoria.getStatus());

        // Example: with a maximum of 2 and a start 2h10m ago, a PRONTA record gets the alert,
        // while an ENVIADA one keeps its normal badge.
        if (decorremUmaHora >= this.mModalidadeMovel.getTempoMaximo() && (vistoriaEnum != StatusVistoriaEnum.ENVIADA) && vistoriaEnum != StatusVistoriaEnum.ENVIANDO){
            createAlert(holder);
        } else {
            changeStatus(holder);
        }

    }

    @Override
    public int getItemCount() {
        return mVistorias.size();
    }

    @Override
    public Filter getFilter() {

        // Android's Filter runs performFiltering off the UI thread and publishResults on it, so
        // only publishResults touches the adapter's list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The lowercased constraint is matched as a case-insensitive substring.
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // An empty constraint yields the whole snapshot.
                if(constraint != null && constraint.toString().length() > 0)
                {
                    List<Vistoria> filt = new ArrayList<>();
                    List<Vistoria> Items = getOriginalListVistorias();

                    for(Vistoria g : Items)
                    {
                        // A record matches if any of the three fields contains the text; "abc"
                        // matches plate "ABC1234".
                        if(g.getPlaca().toString().toLowerCase().contains(constraint) ||
                                g.getChassi().toString().toLowerCase().contains(constraint) ||
                                g.getOS().toString().toLowerCase().contains(constraint) )
                            filt.add(g);
                    }

                    result.count=filt.size();
                    result.values=filt;
                }
                else
                {
                    result.values=getOriginalListVistorias();
                    result.count=getOriginalListVistorias().size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing is harmless even when results hold the snapshot, because the snapshot
                // is a separate list object from mVistorias.
                mVistorias.clear();
                for(Vistoria g : (List<Vistoria>) results.values) {
                    mVistorias.add(g);
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sets badge text, colour and icon per status. ENVIANDO exposes cancel, ENVIADA exposes
     * resend, and ERRO and CANCELADA expose the error list and resend and hand the error to the
     * holder. Any other status leaves the badge as the holder last had it.
     */
    private void changeStatus(VistoriaItemHolder holder) {
        switch (StatusVistoriaEnum.getFromInt(mVistoria.getStatus())) {
            case INCOMPLETA:
                holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.INCOMPLETA.toString());
                holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_pendente));
                holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_pending, 0, 0, 0);
                break;
            case PRONTA:
                holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.PRONTA.toString());
                holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_pendente));
                holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
                break;
            case ENVIANDO:
                holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ENVIANDO.toString());
                holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_pendente));
                holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_forward, 0, 0, 0);
                holder.btnCancelar.setVisibility(View.VISIBLE);
                break;
            case ENVIADA:
                holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ENVIADA.toString());
                holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_enviada));
                holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sucess_send, 0, 0, 0);
                holder.btnResendVistoria.setVisibility(View.VISIBLE);
                break;
            case ERRO:
                holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ERRO.toString());
                holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_erro));
                holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
                holder.btnListaErros.setVisibility(View.VISIBLE);
                holder.erroEnvio = mVistoria.getErroEnvioVistoriaMovel();
                holder.btnResendVistoria.setVisibility(View.VISIBLE);
                break;
            case CANCELADA:
                holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.CANCELADA.toString());
                holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_erro));
                holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
                holder.btnListaErros.setVisibility(View.VISIBLE);
                holder.erroEnvio = mVistoria.getErroEnvioVistoriaMovel();
                holder.btnResendVistoria.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the bind reset, which makes the error-list and resend buttons INVISIBLE, this uses
     * GONE, so they also free their layout space; the error is still passed to the holder.
     */
    private void createAlert(VistoriaItemHolder holder) {
        holder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ALERTA.toString());
        holder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_erro));
        holder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
        holder.btnListaErros.setVisibility(View.GONE);
        holder.erroEnvio = mVistoria.getErroEnvioVistoriaMovel();
        holder.btnResendVistoria.setVisibility(View.GONE);
    }

    /**
     * Deletes the record's database rows and photo folder, then drops it from the displayed list
     * by index i and from the snapshot by object. So i must be its position in the currently
     * displayed list. A failure in the vehicle-type delete is printed and skipped so the other
     * deletions still run.
     */
    public void removeItem(Vistoria vistoria, int i) {
        DAOVistoria.getInstace(context).excluirVistoria(vistoria);
        try{
            DAOVistoriaTipoVeiculo.getInstace(context).delete(vistoria);
        } catch (Exception ex){ ex.printStackTrace();}
        DAORestricoes.getInstace(appCtx).delete(vistoria);
        Foto.deleteVistoriaFolder(vistoria);
        mVistorias.remove(i);
        mOriginalListVistorias.remove(vistoria);
        notifyItemRemoved(i);
    }

    /**
     * The purge runs before the snapshot is copied, so the snapshot never holds expired records.
     * No notify call is made here.
     */
    public void setVistorias(List<Vistoria> vistorias) {
        this.mVistorias = vistorias;
        removeVistoriasExpiradas();
        this.mOriginalListVistorias = new ArrayList<>(vistorias);
    }

    /**
     * Age is measured in minutes here, against separate limits for VISTORIA-type records and for
     * all other types. Example: with a limit of 60 for VISTORIA, a record started 75 minutes ago
     * is deleted.
     */
    private void removeVistoriasExpiradas() {
        int tempoVistoria = new ConfiguracoesUtil().getTempoMaximo(false);
        int tempoOutros = new ConfiguracoesUtil().getTempoMaximo(true);

        // Iterates over a copy because removeVistoria removes from mVistorias; iterating the list
        // itself would throw ConcurrentModificationException.
        for (Vistoria vistoria : new ArrayList<>(mVistorias)){
            boolean isVistoria;
            Date data = vistoria.getDataInicio();
            int diferenca = (int) ((new Date().getTime() - data.getTime()) / (MILLI_TO_MIN));

            isVistoria = vistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA.getValue();

            if (isVistoria && diferenca >= tempoVistoria){
                removeVistoria(vistoria);
            } else if (!isVistoria && diferenca >= tempoOutros){
                removeVistoria(vistoria);
            }
        }
    }

    /**
     * Same deletions as removeItem, but an exception from the vehicle-type delete is not caught
     * and propagates out of the purge. It does not notify the adapter.
     */
    private void removeVistoria(Vistoria vistoria) {
        DAOVistoria.getInstace(context).excluirVistoria(vistoria);
        DAOVistoriaTipoVeiculo.getInstace(context).delete(vistoria);
        DAORestricoes.getInstace(appCtx).delete(vistoria);
        Foto.deleteVistoriaFolder(vistoria);
        mVistorias.remove(vistoria);
    }

    /**
     * Returns the snapshot list itself, which the filter reads directly.
     */
    public List<Vistoria> getOriginalListVistorias() {
        return mOriginalListVistorias;
    }
}
