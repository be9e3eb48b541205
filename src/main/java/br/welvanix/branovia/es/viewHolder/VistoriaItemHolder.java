/*
 * Holds the views of one Vistoria row in a RecyclerView and handles its clicks. Each click
 * re-reads the Vistoria from DAOVistoria, using the id held as text in the hidden hiddenId view,
 * so that view must contain a number before any click or parseInt throws. The buttons show the
 * stored send error, cancel a send, resend the Vistoria, or open ActivityTabsVistoria. A long
 * click asks for confirmation and removes the row through ListaVistoriasAdapter. The sending state
 * is shared with the rest of the app through SharedPreferences flags, which are read and written
 * through VistoriaUtil.
 */
package br.welvanix.branovia.es.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.ActivityTabsVistoria;
import br.welvanix.branovia.es.adapter.ListaVistoriasAdapter;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.tasks.EnviarVistoriaTask;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.welvanix.branovia.es.util.VistoriaUtil;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

import java.util.List;

public class VistoriaItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Used only by the long-click delete to remove this row's item.
     */
    public ListaVistoriasAdapter listaVistoriasAdapter;
    private SharedPreferences sharedPreferences;
    private Context context;
    /* Itens do container principal de vistorias */
    public TextView hiddenId;
    public int tipoVistoria;
    public TextView txtOS;
    public TextView txtTituloOs;
    public TextView txtPlaca;
    public TextView txtDataVistoria;
    /**
     * Passed to removeItem on long click, so it must match the row currently shown.
     */
    public int position;

    private boolean isDarkAtivo;

    /* Itens do container que exibe o status de envio de vistoria */
    public TextView lblVistoriaEnviada;
    public ProgressBar progressEnvioVistoria;
    public ImageButton btnListaErros;
    public ImageButton btnCancelar;
    public ImageButton btnResendVistoria;
    public RelativeLayout relativeLayout;
    public LinearLayout statusVistoriaContainer;
    public CardView cardView;

    /* Textos */
    public TextView lblItemOrdemServico;
    public TextView textView7;
    public TextView lblItemPlaca;
    public TextView lblDataVistoria;
    public TextView txtChassi;
    public TextView lblItemChassi;
    public TextView txtTamanhoPacote;
    /**
     * Shown by btnListaErros only when it is non-null and non-empty; clicking with no error does
     * nothing.
     */
    public String erroEnvio;
    /**
     * Rebuilt from scratch by erroVistoriaEnviando on each call.
     */
    private String mnsgError;

    public VistoriaItemHolder(Context context, View v, ListaVistoriasAdapter adapter, SharedPreferences sharedPreferences, boolean isDarkAtivo) {
        super(v);

        this.context = context;

        this.isDarkAtivo = isDarkAtivo;

        this.cardView = (CardView) v.findViewById(R.id.cardViewVistoria);
        this.statusVistoriaContainer = (LinearLayout) v.findViewById(R.id.statusVistoriaContainer);
        this.relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
        this.hiddenId = (TextView) v.findViewById(R.id.hiddenItemId);
        this.txtPlaca = (TextView) v.findViewById(R.id.txtItemPlaca);
        this.txtChassi = (TextView) v.findViewById(R.id.txtItemChassi);
        this.lblItemChassi = (TextView) v.findViewById(R.id.lblItemChassi);
        this.txtOS = (TextView) v.findViewById(R.id.txtItemOrdemServico);
        this.txtTituloOs = (TextView) v.findViewById(R.id.lblItemOrdemServico);
        this.lblVistoriaEnviada = (TextView) v.findViewById(R.id.lblVistoriaEnviada);
        this.txtDataVistoria = (TextView) v.findViewById(R.id.txtDataVistoria);
        this.btnListaErros = (ImageButton) v.findViewById(R.id.btnListaErros);
        this.btnResendVistoria = (ImageButton) v.findViewById(R.id.btnResendVistoria);
        this.btnCancelar = (ImageButton) v.findViewById(R.id.btnCancelar);
        this.progressEnvioVistoria = (ProgressBar) v.findViewById(R.id.progressEnviandoVistoria);
        this.txtTamanhoPacote = (TextView) v.findViewById(R.id.txtTamanhoPacote);

        // Tints the send progress bar with the app color.
        ProgressHelper.setColorOfProgressBar(this.progressEnvioVistoria, v.getResources().getColor(R.color.branovia_color));

        this.btnListaErros.setOnClickListener(this);
        this.btnResendVistoria.setOnClickListener(this);
        this.btnCancelar.setOnClickListener(this);
        this.relativeLayout.setOnClickListener(this);
        // The row body takes both plain clicks, which open the Vistoria, and long clicks, which
        // delete it.
        this.relativeLayout.setOnLongClickListener(this);


        v.setTag(this);

        this.listaVistoriasAdapter = adapter;
        this.sharedPreferences = sharedPreferences;

        // Only these four views are limited to isDarkAtivo rows and stay null otherwise;
        // lblItemOrdemServico and txtTituloOs are bound to the same view id.
        if(isDarkAtivo) {
            this.lblItemPlaca = (TextView) v.findViewById(R.id.lblItemPlaca);
            this.lblItemOrdemServico = (TextView) v.findViewById(R.id.lblItemOrdemServico);
            this.lblDataVistoria = (TextView) v.findViewById(R.id.lblDataVistoria);
            this.textView7 = (TextView) v.findViewById(R.id.textView7);

        }
    }

    @Override
    public void onClick(View v) {
        // The lookup runs for every click, even the error button that doesn't need it; each case
        // handles a null result on its own.
        Vistoria vistoria = DAOVistoria.getInstace(v.getContext())
                .buscarVistoriaPorID(Integer.parseInt(this.hiddenId.getText().toString()));
        Intent i;
        List<Vistoria> vistoriasEnviando;
        List<Vistoria> vistoriasAguardandoEnvio;

        switch (v.getId()) {
            case R.id.btnListaErros:
                if (this.erroEnvio != null && !this.erroEnvio.isEmpty()) {
                    DialogHelper dh = new DialogHelper(this.context, sharedPreferences);
                    dh.showErrorDialog(this.erroEnvio);
                }
                break;
            case R.id.btnCancelar:
                // These list checks run even when the Vistoria was not found. The enviandoList
                // flag is cleared when either no Vistoria is ENVIANDO or none is PRONTA.
                vistoriasEnviando = DAOVistoria.getInstace(this.context)
                        .buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());
                vistoriasAguardandoEnvio = DAOVistoria.getInstace(this.context)
                        .buscarVistoriasStatus(StatusVistoriaEnum.PRONTA.getValue());
                if (vistoriasEnviando.size() == 0) {
                    VistoriaUtil.setEnviandoList(sharedPreferences, false);
                }
                if (vistoriasAguardandoEnvio.size() == 0) {
                    VistoriaUtil.setEnviandoList(sharedPreferences, false);
                }
                if (vistoria == null) {
                    break;
                }
                // The global sending flag is cleared only when this Vistoria was itself ENVIANDO,
                // so cancelling an idle one leaves another send's flag in place.
                if (vistoria.getStatus() == StatusVistoriaEnum.ENVIANDO.getValue() &&
                        VistoriaUtil.isEnviandoVistoria(sharedPreferences)) {
                    VistoriaUtil.setEnviandoVistoria(sharedPreferences, false);
                }
                // Cancelling sets the status to CANCELADA, resets progress to 0, saves the change
                // and posts a notification with the ERRO status.
                vistoria.setStatus(StatusVistoriaEnum.CANCELADA.getValue());
                vistoria.setProgressoEnvio(0);
                DAOVistoria.getInstace(v.getContext()).edit(vistoria);
                NotificacaoStatus.notificarStatus(v.getContext(), vistoria, StatusVistoriaEnum.CANCELADA.toString(), StatusVistoriaEnum.ERRO);
                break;
            case R.id.btnResendVistoria:
                // A resend is refused while the sending flag is set, and the user is shown which
                // Vistorias are still being sent.
                if(VistoriaUtil.isEnviando(sharedPreferences)) {
                    erroVistoriaEnviando(v.getContext());
                    break;
                }
                if (null != vistoria) {
                    // Photos are reloaded from DAOFoto just before the send, so the task gets the
                    // photos currently stored for this id.
                    vistoria.setFotos(DAOFoto.getInstace(v.getContext().getApplicationContext())
                            .buscarFotosPorIdVistoria(vistoria.getId()));
                    EnviarVistoriaTask.enviarVistoria((ApplicationContext) this.context.getApplicationContext(), sharedPreferences, vistoria);
                }

                break;
            case R.id.relativeLayout:
                if (vistoria == null) {
                    break;
                }
                //Vistoria sendo enviada
                if(vistoria.getProgressoEnvio() != null) {
                    // Only progress strictly between 0 and 100 blocks opening. A null progress, 0
                    // or 100 opens the Vistoria, e.g. 50 shows the dialog and 100 opens it.
                    if (vistoria.getProgressoEnvio() > 0 && vistoria.getProgressoEnvio() < 100) {
                        DialogHelper dh = new DialogHelper(this.context, sharedPreferences);
                        dh.showErrorDialog("Vistoria sendo enviada, aguarde o t\u00e9rmino do envio!");
                        return;
                    }
                }
                i = new Intent(v.getContext(), ActivityTabsVistoria.class);
                i.putExtra("tipoVistoria", vistoria.getTipoVistoria());
                i.putExtra("codVistoria", vistoria.getId());
                i.putExtra("tiraPanoramica", false);
                // The vehicle type is chosen from PBT: null gives NAOCONSULTADO, 4.536 or more
                // gives PESADO (e.g. 5.0), and anything lower gives LEVE (e.g. 3.5).
                if(vistoria.getPBT() == null) {
                    i.putExtra("tipoveiculo", TipoVeiculoConsultadoEnum.NAOCONSULTADO );
                }
                else if(vistoria.getPBT() >= 4.536) {
                    i.putExtra("tipoveiculo", TipoVeiculoConsultadoEnum.PESADO );
                }else {
                    i.putExtra("tipoveiculo", TipoVeiculoConsultadoEnum.LEVE );
                }
                v.getContext().startActivity(i);

                break;
        }
    }

    /**
     * Builds one entry per ENVIANDO Vistoria with its modality name, plate, Renavam and start date
     * as dd/MM HH:mm, then shows them after the txtErroReenvioAndamento text. The dialog appears
     * only if at least one entry was added.
     */
    private void erroVistoriaEnviando(Context context){
        List<Vistoria> vistoriasEnviando = DAOVistoria.getInstace(context).buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());
        mnsgError = "";

        if(vistoriasEnviando.size() != 0){
            for (int i=0; i<vistoriasEnviando.size();i++){
                Vistoria vistoria = vistoriasEnviando.get(i);
                ModalidadeMovel m = DAOModalidade.getInstace(context).buscarModalidade(vistoria.getTipoVistoria());
                try {
                    // Renavam is left out when it is null or shorter than two characters, e.g. ""
                    // or "1".
                    if (vistoria.getRenavam() == null || vistoria.getRenavam() == "" || vistoria.getRenavam().length() < 2 || vistoria.getRenavam().isEmpty()) {
                        mnsgError += "\nModalidade: " + m.getNome() + "\nPlaca: " + vistoria.getPlaca() + "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                    } else {
                        mnsgError += "\nModalidade: " + m.getNome() + "\nPlaca: " + vistoria.getPlaca() + "\nRenavam: " + vistoria.getRenavam() + "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                    }
                }catch (Exception e) {e.printStackTrace();}
            }
        }
        if(mnsgError != null) {
            if (!mnsgError.isEmpty()) {
                // This dialog is built from the isDarkAtivo flag, not from the SharedPreferences
                // used by the other dialogs.
                DialogHelper dialog = new DialogHelper(context, isDarkAtivo);
                dialog.showErrorDialog(context.getString(R.string.txtErroReenvioAndamento) +""+ mnsgError);
            }
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        Context context = v.getContext();
        // run() re-reads the id from the row view when it executes, not when the long click
        // happens, so it uses whatever the row shows at that moment.
        DialogHelper dpl = new DialogHelper(context, sharedPreferences) {
            @Override
            public void run() {
                TextView tvId = (TextView) v.findViewById(R.id.hiddenItemId);
                Vistoria vistoria = DAOVistoria.getInstace(v.getContext())
                        .buscarVistoriaPorID(Integer.parseInt(tvId.getText().toString()));
                if(vistoria != null)
                    listaVistoriasAdapter.removeItem(vistoria, position);
            }
        };
        dpl.showConfirmationDialog(R.string.title_confirm_delete);
        // Returning true consumes the long click, so onClick does not also fire and open the
        // Vistoria.
        return true;
    }




}
