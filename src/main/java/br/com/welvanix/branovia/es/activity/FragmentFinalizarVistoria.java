/*
 * Runs the last step of an inspection: it takes the inspection, photo categories, groups and
 * modality from the host ActivityTabsVistoria, then finalizes, saves and queues the inspection for
 * sending. onCreateView injects sharedPreferences and binds the views, and onViewCreated fills
 * mVistoria, mModalidade and categoriasFotos, so the click handler depends on both having run. A
 * click checks that no send is running and that photo counts are met, then stamps the end date,
 * modality code, resend flags and send mode, saves through DAOVistoria and writes the XML files.
 * It then either opens ActivityReconhecimentoFacial, whose result onActivityResult stores before
 * going to the list, or goes straight to ActivityListaVistorias.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.adapter.ListaGruposAdapter;
import br.com.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.es.enumerators.FormaEnvioDadosVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.es.model.CategoriaFoto;
import br.com.welvanix.branovia.es.model.GrupoES;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOModalidade;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.CheckOptions;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.GsonUtils;
import br.com.welvanix.branovia.es.util.NotificacaoStatus;
import br.com.welvanix.branovia.es.util.PatiosHelper;
import br.com.welvanix.branovia.es.util.RespostaReconhecimentoFacial;
import br.com.welvanix.branovia.es.util.VistoriaUtil;
import br.com.welvanix.branovia.es.util.XMLHandler;
import br.com.branovia.db.Foto;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class FragmentFinalizarVistoria extends Fragment {

    /**
     * Request code passed to startActivityForResult in gotoReconhecimentoFacial; onActivityResult
     * acts only on this code.
     */
    public static final int REQUEST_RECONHECIMENTO_FACIAL = 0;
    public static final int REQUEST_BIOMETRIA = 1;

    @BindView(R.id.txtFinalizarVistoria)
    public TextView txtFinalizarVistoria;

    @BindView(R.id.btnFinalizarVistoria)
    public Button btnFinalizarVistoria;

    @BindView(R.id.imgFaceInicial)
    public ImageView imgFaceInicial;

    @BindView(R.id.imgFaceFinal)
    public ImageView imgFaceFinal;

    /**
     * Shared inspection object, taken from the host in onViewCreated, then changed by the click
     * handler and onActivityResult and saved through DAOVistoria.edit.
     */
    private Vistoria mVistoria;

    private ListaGruposAdapter adapterGrupos;
    private ModalidadeMovel mModalidade;
    private List<CategoriaFoto> categoriasFotos;

    private Boolean verificarAplicativosBloqueados;

    /**
     * Filled by the ApplicationContext component in onCreateView. Supplies the send-mode keys, the
     * device code, the login and the sending state read by VistoriaUtil.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    /**
     * Chooses which preference key applies: modoEnvioVistoria for mobile inspections,
     * modoEnvioVistoriaFixa otherwise. Used for both the label and SetFormaEnvioVistoria.
     */
    private boolean isVistoriaMovel;
    /**
     * Message text built by erroVistoriaEnviando and appended to the in-progress error string.
     */
    private String mnsgError;

    @BindView(R.id.ckbReenviarVistoriaCompleta)
    public CheckBox ckbReenviarVistoriaCompleta;

    /**
     * Copied from the host in onCreateView and passed to every DialogHelper so that dialogs match
     * the theme.
     */
    private boolean isDarkAtivado = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before onViewCreated, which reads sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        View v = inflater.inflate(R.layout.fragment_layout_finalizar_vistoria, container, false);

        // Binds the @BindView fields to v; darkMode uses those fields, so this has to run first.
        ButterKnife.bind(this, v);

        //DarkMode
        isDarkAtivado = ((ActivityTabsVistoria)getActivity()).isDarkAtivo();
        // Dark-mode colours are applied once, at view creation.
        darkMode(v);

        return v;
    }

    /**
     * Recolours the root layout, the text, the checkbox and the button. The button's
     * compound-drawable tint is applied only on API 23 and up, where setCompoundDrawableTintList
     * exists.
     */
    private void darkMode(View v){
        if(isDarkAtivado){
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.main);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.greyDark));
            txtFinalizarVistoria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ckbReenviarVistoriaCompleta.setTextColor(getResources().getColor(R.color.greyLight));
            ckbReenviarVistoriaCompleta.setButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            btnFinalizarVistoria.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
            if (Build.VERSION.SDK_INT >= 23)
                btnFinalizarVistoria.setCompoundDrawableTintList(ContextCompat.getColorStateList(getContext(), R.color.greyDark));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be an ActivityTabsVistoria, or this cast throws ClassCastException.
        mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
        categoriasFotos = ((ActivityTabsVistoria)getActivity()).getCategorias();

        // The groups are stored on the inspection as JSON so that the click handler can parse them
        // back into GrupoES objects.
        String jsonGrupos = GsonUtils.listToString(((ActivityTabsVistoria)getActivity()).getGruposES());
        mVistoria.setGrupos(jsonGrupos);

        mModalidade = ((ActivityTabsVistoria)getActivity()).getModalidade();
        verificarAplicativosBloqueados = mModalidade.getBloqueioBlackList();

        isVistoriaMovel = PatiosHelper.isVistoriaMovel(mVistoria.getTipoVistoria());

        // A missing key gives null, and string concatenation then prints "null" in the label.
        String formaEnvioVistoriaMovel = sharedPreferences.getString("modoEnvioVistoria", null);
        String formaEnvioVistoriaFixa = sharedPreferences.getString("modoEnvioVistoriaFixa", null);

        // Both face images start hidden. Only the final one is shown, and only when face bytes
        // exist.
        imgFaceInicial.setVisibility(View.GONE);
        imgFaceFinal.setVisibility(View.GONE);

        if (mVistoria.getFaceFim() != null) {
            imgFaceFinal.setVisibility(View.VISIBLE);
            byte[] bytesImgFim = mVistoria.getFaceFim();
            // Disk and memory caches are both off, so Glide decodes the stored bytes again on each
            // load.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.signature(new Key() {
                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    String tempo = String.valueOf(System.currentTimeMillis());
                }
            });
            // Clears the previous bitmap before Glide fills the view.
            imgFaceFinal.setImageBitmap(null);
            Glide.with(getContext()).load(bytesImgFim).apply(options).into(imgFaceFinal);
        }

        // The full-resend option appears only when the inspection has a UGC code. It starts
        // unchecked, so a full resend must be chosen explicitly.
        if(mVistoria.getCodInspecaoMovelUGC() != null) {
            ckbReenviarVistoriaCompleta.setChecked(false);
            ckbReenviarVistoriaCompleta.setVisibility(View.VISIBLE);
        }

        if (isVistoriaMovel)
            txtFinalizarVistoria.setText("Finalizar vistoria e enviar dados por " + formaEnvioVistoriaMovel + ".");
        else
            txtFinalizarVistoria.setText("Finalizar vistoria e enviar dados por " + formaEnvioVistoriaFixa + ".");


        btnFinalizarVistoria.setOnClickListener(btnFinalizarVistoriaClick);
    }

    /**
     * Finalization handler. Any exception in the steps below ends up in the catch, which shows the
     * stack trace. DAO edits made before the failure are not rolled back.
     */
    private View.OnClickListener btnFinalizarVistoriaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                CheckOptions.isActive();

                // While a send is in progress, only the error dialog is shown and nothing is
                // saved.
                if(VistoriaUtil.isEnviando(sharedPreferences)){
                    erroVistoriaEnviando();
                }else {

                    //ATUALIZA COM DADOS DOS GRUPOS
                    String jsonGrupos = mVistoria.getGrupos();
                    Gson gson = new Gson();
                    // Parses the JSON stored in onViewCreated back into GrupoES objects for the
                    // checklist XML.
                    ArrayList<GrupoES> objectFromJson = gson.fromJson(jsonGrupos, new TypeToken<ArrayList<GrupoES>>() {
                    }.getType());

                    XMLHandler.writeXMLCheckListES(objectFromJson, mVistoria);
                    // The end date is set before validation. When validation fails it is changed
                    // in memory only, because DAOVistoria.edit runs only in the success branch.
                    mVistoria.setDataFim(new Date());
                    // Modality ids above 100 record the modality's code. For example, id 101
                    // stores getCodigo(), while id 100 stores 0.
                    if (mModalidade.getId() > 100) mVistoria.setCodModalidadeMovel(mModalidade.getCodigo());
                    else mVistoria.setCodModalidadeMovel(0);

                    // Photos are read again from the database, so edits made on other tabs are
                    // included.
                    List<Foto> fotos = DAOFoto.getInstace(getActivity().getApplicationContext()).buscarFotosPorIdVistoria(mVistoria.getId());
                    List<String> listaAmostrasInsuficientes = validaQuantidadeAmostras(categoriasFotos, fotos);

                    // Any category short of photos blocks finalization. The Toast lists the
                    // descriptions joined by ", ".
                    if (listaAmostrasInsuficientes.size() > 0) {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_erro_amostras_insuficientes) + " " + TextUtils.join(", ", listaAmostrasInsuficientes), Toast.LENGTH_LONG).show();
                    } else {

                        // A full resend sets enviada and reenvio to false on every photo and saves
                        // each one, so all photos are queued again.
                        if (ckbReenviarVistoriaCompleta.isChecked()) {
                            mVistoria.setCodInspecaoMovelUGC(mVistoria.getCodInspecaoMovelUGC()); // seta vistoria de reenvio
                            mVistoria.setReenvioCompleto(true);

                            for(Foto foto : fotos) {
                                foto.setEnviada(false);
                                foto.setReenvio(false);
                                DAOFoto.getInstace(getActivity().getApplicationContext()).edit(foto);
                            }
                        } else {
                            mVistoria.setReenvioCompleto(false);
                        }

                        mVistoria.setFotos(fotos);
                        // Device code from preferences, or 0 when the key is absent.
                        mVistoria.setEmpresaDispositivo(sharedPreferences.getInt("CodigoDispositivo", 0));
                        SetFormaEnvioVistoria(mVistoria);

                        // Saved before the data XML is written and the PRONTA notification is
                        // sent.
                        DAOVistoria.getInstace(getActivity().getApplicationContext()).edit(mVistoria);

                        // cria XML com os dados da Vistoria e Fotos
                        XMLHandler.writeXMLDadosVistoria(mVistoria, categoriasFotos, GetPath.getNomeArquivoDadosVistoria(mVistoria), getActivity().getApplicationContext());

                        NotificacaoStatus.notificarStatus(getActivity().getApplicationContext(), mVistoria, "", StatusVistoriaEnum.PRONTA);

                        // Devemos direcionar o usuario para validar as faces
                        gotoReconhecimentoFacial();
                    }
                }
            } catch (Exception e) {
                // The stack trace is rendered twice: through the StringWriter for the Toast and
                // through Log.getStackTraceString for the dialog.
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                PrintWriter pw = new PrintWriter(errors);
                e.printStackTrace(pw);

                String stErrors = Log.getStackTraceString(e);

                Toast.makeText(getActivity().getApplicationContext(), "Erro ao salvar dados da vistoria." + errors.toString(), Toast.LENGTH_LONG).show();
                new DialogHelper(getContext(), isDarkAtivado).showErrorDialog(stErrors);
            }
        }
    };

    /**
     * Null data on the facial-recognition code shows an error and finishes the host without
     * opening the list. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_RECONHECIMENTO_FACIAL) {

            if (data == null) {
                new DialogHelper(getActivity(), isDarkAtivado).showErrorDialog("getString(R.string.txtErroAppsNaoPermitidos)");
                getActivity().finish();
            } else {
                // Face data is saved first, because gotoListaVistorias finishes the host activity.
                salvaImagensFaceUsuario(data);

                gotoListaVistorias();
            }
        }
    }

    /*
    Responsável por atualizar a face final, id de retorno (controle reconhecimento), status do reconhecimento
     */
    private void salvaImagensFaceUsuario(Intent data) {
        // The final face comes from the static RespostaReconhecimentoFacial, not from the intent.
        // An existing face is kept when that value is null.
        if(RespostaReconhecimentoFacial.getFaceFim() != null){
            mVistoria.setFaceFim(RespostaReconhecimentoFacial.getFaceFim());
        }

        if (data.hasExtra("idsFaceReconhecidas")) {

            String idFacesReconhecidas = data.getStringExtra("idsFaceReconhecidas");
            // Ids build up across runs, separated by ";". For example, stored "a" plus returned
            // "b" gives "a;b".
            if (mVistoria.getIdsReconhecimentoFacial() != null) {
                mVistoria.setIdsReconhecimentoFacial(mVistoria.getIdsReconhecimentoFacial() + ";" + idFacesReconhecidas);
            } else {
                mVistoria.setIdsReconhecimentoFacial(idFacesReconhecidas);
            }
        }

        if (data.hasExtra("statusReconhecimentoFacial")) {
            int status = data.getIntExtra("statusReconhecimentoFacial", 0);
            mVistoria.setStatusReconhecimentoFacial(status);
        }

        // All three updates are saved in one edit.
        DAOVistoria.getInstace(getContext()).edit(mVistoria);
    }

    /**
     * Lists the inspections with status 2. For each one it fills mnsgError with the modality name,
     * plate and start date of the list's first entry. An empty list leaves mnsgError as "".
     */
    private void erroVistoriaEnviando(){
        Vistoria vistoria = null;
        ModalidadeMovel m = null;

        List<Vistoria> vistorias = DAOVistoria.getInstace(getContext()).buscarVistoriasStatus(2);

        mnsgError = "";
        if(vistorias.size() != 0) {
            for(int i = 0; i < vistorias.size(); i++) {
                vistoria = vistorias.get(0);
                m = DAOModalidade.getInstace(getContext()).buscarModalidade(vistoria.getTipoVistoria());
                try {
                    // A null renavam, or one shorter than 2 characters, leaves out the Renavam
                    // line. For example, "7" is left out and "12" is shown.
                    if ((vistoria.getRenavam() == null) || (vistoria.getRenavam() == "") || (vistoria.getRenavam().length() < 2) || vistoria.getRenavam().isEmpty()) {
                        mnsgError = "\nModalidade: " + m.getNome() + "\nPlaca: " + vistoria.getPlaca() + "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                    } else {
                        mnsgError = "\nModalidade: " + m.getNome() + "\nPlaca: " + vistoria.getPlaca() + "\nRenavam: " + vistoria.getRenavam() + "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if(mnsgError != null) {
            new DialogHelper(getActivity(), isDarkAtivado).showErrorDialog(getString(R.string.txtErroReenvioAndamento) + mnsgError);
        }
    }

    /**
     * Defaults to REDE_LOCAL. It switches to INTERNET only when the preference for this
     * inspection's kind equals INTERNET.toString(). A missing key reads as "", so it stays local.
     * Example: a mobile inspection with modoEnvioVistoria set to the INTERNET name gives INTERNET,
     * and the fixed key is then ignored.
     */
    private void SetFormaEnvioVistoria(Vistoria vistoria){
        int codEnvioWSBROKERMovels = 0;
        int codEnvioWSBROKERFixa = 0;

        vistoria.setFormaEnvio(FormaEnvioDadosVistoriaEnum.REDE_LOCAL.getValue());

        if( isVistoriaMovel
                && sharedPreferences.getString("modoEnvioVistoria", "").equals(FormaEnvioDadosVistoriaEnum.INTERNET.toString()))
            codEnvioWSBROKERMovels = 1;

        if( !isVistoriaMovel
                && sharedPreferences.getString("modoEnvioVistoriaFixa", "").equals(FormaEnvioDadosVistoriaEnum.INTERNET.toString()))
            codEnvioWSBROKERFixa = 1;

        if( (codEnvioWSBROKERMovels != 0)
                || (codEnvioWSBROKERFixa != 0))
            vistoria.setFormaEnvio(FormaEnvioDadosVistoriaEnum.INTERNET.getValue());
    }

    /**
     * Returns the descriptions of everything still missing. An empty result lets finalization go
     * ahead, and null fotos is treated as empty.
     */
    private List<String> validaQuantidadeAmostras(List<CategoriaFoto> categoriaFotos, List<Foto> fotos) {
        if(fotos == null)
            fotos = new ArrayList<Foto>();

        List<String> retorno = new ArrayList<String>();

        // verifica os videos entre as primeiras fotos da vistoria
        for(int i = 0; i <= 5 && i < fotos.size(); i++) {
            if(((fotos.get(i).getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) && (fotos.get(i).getCaminho().equals("")))){
                retorno.add(fotos.get(i).getDescricao());
            }
        }

        for (CategoriaFoto c : categoriaFotos) {
            int contFoto = 0;

            for (Foto foto : fotos) {
                // Counts the category's photos, but leaves out photos that have an empty path and
                // are marked applicable. An empty path on a non-applicable photo still counts.
                // Example: 3 required, 2 with paths plus 1 applicable with an empty path gives a
                // count of 2, so the category is listed.
                if (foto.getCodCategoria() == c.getId() && !(foto.getCaminho().equals("") && foto.getAplicavel()))
                    contFoto++;
            }

            if (contFoto < c.getObrigatorios()) {
                retorno.add(c.getDescricao());
            }
        }
        return retorno;
    }

    /**
     * Opens the list in a cleared task with enviar=true, the inspection type and the inspection
     * id, then finishes the host.
     */
    private void gotoListaVistorias() {

        Intent i = new Intent(getActivity().getApplicationContext(),ActivityListaVistorias.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("tipoVistoria", ((ActivityTabsVistoria)getActivity()).getTipoVistoria());
        i.putExtra("codVistoria", mVistoria.getId());
        i.putExtra("enviar", true);
        startActivity(i);

        getActivity().finish();
    }

    private void gotoReconhecimentoFacial() {

        // Boolean.parseBoolean is true only for "true", ignoring case. Any other resource value
        // skips facial recognition and goes to the list.
        if(!Boolean.parseBoolean(getString(R.string.isReconhecimentoAtivo))) {
            gotoListaVistorias();
        }else{
            Intent intent = new Intent(getActivity(), ActivityReconhecimentoFacial.class);
            // Login from preferences, null when it was never stored.
            intent.putExtra("login", sharedPreferences.getString("login", null));
            intent.putExtra("codigoVistoria", mVistoria.getId());
            startActivityForResult(intent, REQUEST_RECONHECIMENTO_FACIAL);
        }
    }
}
