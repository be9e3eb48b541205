/*
 * Feeds a RecyclerView with inspection records (Vistoria) and lets the user narrow them by text.
 * The adapter holds two lists. mVistorias is the list on screen and is the same list the caller
 * passed in. mOriginalListVistorias is a snapshot that the filter reads from, so filtering never
 * loses records. setVistorias first deletes records older than 15 days from storage and from the
 * list, then takes the snapshot. onBindViewHolder stores the bound record in mVistoria and then
 * calls changeStatus or createAlert, which read that field; removeItem deletes one record from
 * storage and from both lists.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.persistence.DAORestricoes;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.welvanix.branovia.es.util.TextUtil;
import br.welvanix.branovia.es.viewHolder.VistoriaItemHolder;
import br.branovia.db.Foto;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Adaptador responsável por atualizar as informações da lista de vistorias e
 * editar o layout da lista
 */
public class ListaVistoriasAdapter extends RecyclerView.Adapter<VistoriaItemHolder> implements Filterable{

    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * The list currently displayed; after a filter runs, it holds only the matching records.
     */
    private List<Vistoria> mVistorias;
    /**
     * The unfiltered snapshot that every filter pass starts from; it is kept in step with
     * mVistorias by removeItem.
     */
    private List<Vistoria> mOriginalListVistorias;
    private ModalidadeMovel mModalidadeMovel;
    private boolean isDarkAtivo;
    /**
     * The record being bound right now; changeStatus and createAlert read it, so it is only
     * meaningful during onBindViewHolder.
     */
    private Vistoria mVistoria;

    final int MILLI_TO_HOUR = 1000 * 60 * 60;
    private final int MILLI_TO_MIN = 1000 * 60;
    private final int MILLI_TO_DAY = 1000 * 60 * 60 * 24;

    private ApplicationContext appCtx;

    /**
     * Construtor do adaptador
     *
     * @param context     Contexto da tela onde o adaptador é inserido
     * @param vistorias   Lista das vistorias a serem exibidas
     */
    public ListaVistoriasAdapter(Context context, ApplicationContext appCtx, List<Vistoria> vistorias, SharedPreferences sharedPreferences, ModalidadeMovel modalidade, boolean isDarkAtivo) {
        // setVistorias prunes expired items and takes the filter snapshot, so both happen before
        // the first bind. appCtx is set first: the pruning deletes through it.
        this.appCtx = appCtx;
        setVistorias(vistorias);
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.mModalidadeMovel = modalidade;
        this.isDarkAtivo = isDarkAtivo;
    }

    /**
     * Metodo necessario para criacao do viewholder personalizado para utilizacao
     * do recyclerview
     *
     * @param parent    ViewGroup referenciando o grupo da RecyclerView
     * @param viewType  Tipo da View criada, sobre a qual o holder se baseia
     * @return          Retorna um VistoriaItemHolder padrao da App
     */
    @Override
    public VistoriaItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //aplica o componente de injecao de dependencia
        ApplicationContext.getComponent().inject(this);

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_listview_vistorias_itens, parent, false);

        // The holder is given this adapter so that its own actions can call back into the adapter.
        final VistoriaItemHolder vistoriaItemHolder = new VistoriaItemHolder(
                context,
                itemView,//View que sera manipulada
                this, //Adaptador vai receber acoes do proprio holder
                sharedPreferences,
                isDarkAtivo);

        // isDarkAtivo never changes during the adapter's lifetime, so the dark palette is applied
        // once when each holder is created rather than on every bind.
        if (isDarkAtivo) {
            vistoriaItemHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
            vistoriaItemHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
            vistoriaItemHolder.lblItemPlaca.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.txtPlaca.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.lblItemChassi.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.txtChassi.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.lblItemOrdemServico.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.txtOS.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.lblDataVistoria.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.txtDataVistoria.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.textView7.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.txtTamanhoPacote.setTextColor(context.getResources().getColor(R.color.greyLight));
            vistoriaItemHolder.hiddenId.setTextColor(context.getResources().getColor(R.color.greyLight));
        }

        return vistoriaItemHolder;
    }

    /**
     * Metodo necessario para injecao dos dados e atualizacao da exibicao do
     * conteudo presente no holder
     *
     * @param viewHolder    Holder que sera atualizado e exibido. No caso, um VistoriaItemHolder
     * @param position      Posicao do item na lista do adaptador
     */
    @Override
    public void onBindViewHolder(VistoriaItemHolder viewHolder, int position) {

        // This index is into mVistorias, which is the filtered list when a filter is active;
        // removeItem expects a position of that kind.
        viewHolder.position = position;
        double tamanhoKb;
        // This must be set before changeStatus or createAlert run, because both read mVistoria
        // rather than taking the record as a parameter.
        mVistoria = mVistorias.get(position);
        int tempoPassado;

        viewHolder.hiddenId.setText(String.valueOf(mVistoria.getId()));
        viewHolder.txtPlaca.setText(mVistoria.getPlaca());
        viewHolder.txtChassi.setText(mVistoria.getChassi());

        TextUtil.esconderVazio(mVistoria.getChassi(), viewHolder.txtChassi, viewHolder.lblItemChassi, View.INVISIBLE);

        viewHolder.txtOS.setText(mVistoria.getOS());

        // getOS is dereferenced without a null check, so every record needs a non-null OS; an
        // empty OS hides both its title and its value.
        if (mVistoria.getOS().isEmpty()){
            viewHolder.txtTituloOs.setVisibility(View.INVISIBLE);
            viewHolder.txtOS.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.txtTituloOs.setVisibility(View.VISIBLE);
            viewHolder.txtOS.setVisibility(View.VISIBLE);
        }

        viewHolder.tipoVistoria = mVistoria.getTipoVistoria();

        Date data = mVistoria.getDataInicio();

        viewHolder.txtDataVistoria.setText(DateFormat.format("dd/MM HH:mm", data).toString());

        // A recycled holder keeps the visibility left by its previous record, so all three buttons
        // are hidden here first; changeStatus then shows only the ones the current status needs.
        viewHolder.btnListaErros.setVisibility(View.INVISIBLE);
        viewHolder.btnResendVistoria.setVisibility(View.INVISIBLE);
        viewHolder.btnCancelar.setVisibility(View.INVISIBLE);

        // A missing package size is shown as 0; because the value is a double, the label reads
        // "0.0 kb".
        if (mVistoria.getTamanhoPacote() == null) {
            tamanhoKb = 0;
        } else {
            tamanhoKb = mVistoria.getTamanhoPacote().doubleValue();
        }
        viewHolder.txtTamanhoPacote.setText(tamanhoKb + " kb");

        // A progress of exactly 0 shows an indeterminate bar, while a null progress falls into the
        // determinate branch and is drawn as 0.
        if (mVistoria.getProgressoEnvio() != null && mVistoria.getProgressoEnvio() == 0) {
            viewHolder.progressEnvioVistoria.setIndeterminate(true);
        } else {
            viewHolder.progressEnvioVistoria.setIndeterminate(false);
            viewHolder.progressEnvioVistoria.setProgress(mVistoria.getProgressoEnvio() == null ? 0 : mVistoria.getProgressoEnvio());
        }

        // The bar is visible only while the status is ENVIANDO and the progress is not 100. For
        // example, ENVIANDO at 40 shows the bar, while ENVIANDO at 100 or any other status hides
        // it.
        if ((mVistoria.getProgressoEnvio() != null && mVistoria.getProgressoEnvio() == 100) || mVistoria.getStatus() != StatusVistoriaEnum.ENVIANDO.getValue()) {
            viewHolder.progressEnvioVistoria.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.progressEnvioVistoria.setVisibility(View.VISIBLE);
        }

        /*Pegando em milissegundos o tempo do Date Do dispositivo e removendo o begin date da vistoria */
        tempoPassado = (int) ((new Date().getTime() - data.getTime()) / MILLI_TO_MIN);

        StatusVistoriaEnum enumStatus = StatusVistoriaEnum.getFromInt(mVistoria.getStatus());
        ConfiguracoesUtil configuracoesUtil = new ConfiguracoesUtil();
        // The elapsed minutes are compared with two limits: getTempoMaximo(false) applies to the
        // VISTORIA type and getTempoMaximo(true) applies to every other type.
        int tempoMaximo = configuracoesUtil.getTempoMaximo(false);
        int tempoMaximoOutro = configuracoesUtil.getTempoMaximo(true);

        // A record past its limit is shown as an alert unless it is sending. For example, a
        // VISTORIA started 90 minutes ago against a limit of 60 gives 90 >= 60, so it is alerted
        // unless its status is ENVIANDO.
        if (((mVistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA.getValue()
                && tempoPassado >= tempoMaximo)
                || (mVistoria.getTipoVistoria() != TipoVistoriaEnum.VISTORIA.getValue()
                && tempoPassado >= tempoMaximoOutro))
                && enumStatus != StatusVistoriaEnum.ENVIANDO) {
            createAlert(viewHolder);
            viewHolder.btnResendVistoria.setEnabled(false);
            // The empty listener replaces the holder's own listener, which a recycled view may
            // still carry from an earlier bind, so tapping an alerted row does nothing.
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Resend is re-enabled and the holder listener reattached because this holder may have
            // shown an alert on an earlier bind.
            viewHolder.btnResendVistoria.setEnabled(true);
            viewHolder.relativeLayout.setOnClickListener(viewHolder);
            changeStatus(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return mVistorias.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercasing the query here, together with lowercasing each field below, makes
                // the match a case-insensitive substring test.
                constraint = constraint.toString().toLowerCase();

                FilterResults result = new FilterResults();

                if (constraint != null && constraint.toString().length() > 0) {

                    List<Vistoria> filteredItem = new ArrayList<Vistoria>();

                    // The loop reads the snapshot rather than mVistorias, so widening the query
                    // again brings back records that an earlier, narrower query hid.
                    for (int i = 0, l = getOriginalListVistorias().size(); i < l; i++) {

                        Vistoria vistoria = getOriginalListVistorias().get(i);

                        // getPlaca, getChassi and getOS must all be non-null. A record matches if
                        // any one of them contains the query; for example, "abc" matches a placa
                        // of "ABC1234".
                        if (vistoria.getPlaca().toString().toLowerCase().contains(constraint)
                                || vistoria.getChassi().toString().toLowerCase().contains(constraint)
                                || vistoria.getOS().toString().toLowerCase().contains(constraint)) {
                            filteredItem.add(vistoria);
                        }
                    }
                    result.values = filteredItem;
                    result.count = filteredItem.size();
                } else {
                    // An empty query returns the whole snapshot, which restores the full list.
                    result.values = getOriginalListVistorias();
                    result.count = getOriginalListVistorias().size();
                }

                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Clearing first is possible because results.values is either a new list or the
                // snapshot, and never mVistorias itself.
                mVistorias.clear();

                List<Vistoria> result = (List<Vistoria>) results.values;

                for (Vistoria lista : result) {
                    mVistorias.add(lista);
                }
                // The set of items can change arbitrarily here, so the whole list is refreshed
                // rather than individual rows.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Atualiza o status de envio da vistoria
     *
     * @param viewHolder Holder que possui a vistoria a ser atualizada
     */
    private void changeStatus(VistoriaItemHolder viewHolder) {
        // A status with no case here, such as ALERTA, leaves the label, colour and buttons as the
        // start of the bind set them.
        StatusVistoriaEnum enumStatus = StatusVistoriaEnum.getFromInt(mVistoria.getStatus());
        switch (enumStatus) {
            case INCOMPLETA: {
                viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.INCOMPLETA.toString());
                viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_pendente));
                viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_pending, 0, 0, 0);
                break;
            }
            case PRONTA: {
                viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.PRONTA.toString());
                viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_pendente));
                viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
                break;
            }
            case ENVIANDO: {
                viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ENVIANDO.toString());
                viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_pendente));
                viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_forward, 0, 0, 0);
                viewHolder.btnCancelar.setVisibility(View.VISIBLE);
                break;
            }
            // Only a sent record gets the green container and the resend button.
            case ENVIADA: {
                viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ENVIADA.toString());
                viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_enviada));
                viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sucess_send, 0, 0, 0);
                viewHolder.btnResendVistoria.setVisibility(View.VISIBLE);
                break;
            }
            // ERRO and CANCELADA differ only in their label. Both show the error list and resend
            // buttons and copy the record's error into the holder for the error list to use.
            case ERRO: {
                viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ERRO.toString());
                viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_erro));
                viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
                viewHolder.btnListaErros.setVisibility(View.VISIBLE);
                viewHolder.erroEnvio = mVistoria.getErroEnvioVistoriaMovel();
                viewHolder.btnResendVistoria.setVisibility(View.VISIBLE);
                break;
            }
            case CANCELADA: {
                viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.CANCELADA.toString());
                viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_erro));
                viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
                viewHolder.btnListaErros.setVisibility(View.VISIBLE);
                viewHolder.erroEnvio = mVistoria.getErroEnvioVistoriaMovel();
                viewHolder.btnResendVistoria.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Atualiza as exibições o holder (Metodo privado quando casos especiais)
     *
     * @param viewHolder Holder a ser atualizado
     */
    private void createAlert(VistoriaItemHolder viewHolder) {

        // The buttons use GONE rather than INVISIBLE, so they take no space in this row; the next
        // bind of the holder resets them to INVISIBLE.
        viewHolder.lblVistoriaEnviada.setText(StatusVistoriaEnum.ALERTA.toString());
        viewHolder.statusVistoriaContainer.setBackgroundColor(context.getResources().getColor(R.color.status_erro));
        viewHolder.lblVistoriaEnviada.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_not_send, 0, 0, 0);
        viewHolder.btnListaErros.setVisibility(View.GONE);
        viewHolder.erroEnvio = mVistoria.getErroEnvioVistoriaMovel();
        viewHolder.btnResendVistoria.setVisibility(View.GONE);
    }

    /**
     * Remove uma vistoria da lista do adaptador
     *
     * @param vistoriaToRemove Vistoria a ser removida
     * @param position         Posicao na lista do adaptador para atualizar a exibicao da lista
     */
    public void removeItem(Vistoria vistoriaToRemove, int position) {
        // The deletions are not wrapped in try/catch, so a failing delete throws before either
        // list changes.
        DAOVistoria.getInstace(context).excluirVistoria(vistoriaToRemove);
        DAORestricoes.getInstace(appCtx).delete(vistoriaToRemove);
        Foto.deleteVistoriaFolder(appCtx, vistoriaToRemove);
        // The displayed list is pruned by position, while the snapshot is pruned by object. This
        // keeps both lists consistent even when a filter has shifted the positions.
        mVistorias.remove(position);
        mOriginalListVistorias.remove(vistoriaToRemove);

        notifyItemRemoved(position);
    }

    /**
     * Define o valor da lista de vistorias a ser exibida no adaptador
     *
     * @param vistorias lista de vistorias a ser exibida
     */
    public void setVistorias(List<Vistoria> vistorias) {
        // The caller's list is kept by reference, not copied, so the expiry pruning below also
        // removes records from the caller's own list.
        this.mVistorias = vistorias;
        removeVistoriasExpiradas();
        // The snapshot is taken after pruning, so neither list holds expired records.
        mOriginalListVistorias = new ArrayList<Vistoria>(vistorias);
    }

    /**
     * Verifica se uma vistoria passou do limite de tempo para exclusao e, caso
     * positivo, exclui seus dados armazenados
     */
    private void removeVistoriasExpiradas() {
        for (Iterator<Vistoria> iterator = mVistorias.iterator(); iterator.hasNext(); ) {
            Vistoria vistoria = iterator.next();
            // Age is counted in whole days by integer division. For example, 14.9 days gives 14
            // and the record is kept, while 15.0 days gives 15 and it is removed.
            if ((int) ((new Date().getTime() - vistoria.getDataInicio().getTime()) / MILLI_TO_DAY) >= 15) {
                removeVistoria(vistoria);
                // Removing through the iterator avoids a ConcurrentModificationException. The
                // record leaves the list even when removeVistoria failed, because that method
                // swallows its exceptions.
                iterator.remove();

            }
        }
    }

    /**
     * Exclui uma vistoria do banco, suas restricoes e sua pasta de fotos
     *
     * @param vistoriaToRemove Vistoria a ser removida
     */
    private void removeVistoria(Vistoria vistoriaToRemove) {
        // Failures are printed and swallowed, so one record that fails to delete does not stop the
        // pruning of the rest.
        try {
            DAOVistoria.getInstace(appCtx).excluirVistoria(vistoriaToRemove);
            DAORestricoes.getInstace(appCtx).delete(vistoriaToRemove);
            Foto.deleteVistoriaFolder(appCtx, vistoriaToRemove);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Retorna uma lista com o as listas vistorias originais previamente setadas
     *
     * @return Lista de vistorias
     */
    public List<Vistoria> getOriginalListVistorias() {
        // The snapshot list itself is returned, so any change a caller makes to it alters what
        // later filters search.
        return this.mOriginalListVistorias;
    }
}
