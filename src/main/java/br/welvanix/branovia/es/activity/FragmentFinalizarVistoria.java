/*
 * Runs the final step of an inspection inside ActivityTabsVistoria. In onViewCreated it reads the
 * inspection, photo categories, checklist groups and modality from that host activity. When the
 * finish button is pressed, the click listener parses the checklist and writes it to XML, checks
 * that each photo category has enough photos, stamps the end date and send mode, saves the record,
 * writes the data XML and marks the inspection ready. It then either starts facial recognition,
 * whose result in onActivityResult stores face data before moving on, or goes straight to the
 * inspection list with an extra asking it to send. Views are bound by ButterKnife and preferences
 * injected by Dagger in onCreateView, before onViewCreated reads them.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.enumerators.FormaEnvioDadosVistoriaEnum;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.model.CategoriaFoto;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.CheckOptions;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.GsonUtils;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.welvanix.branovia.es.util.RespostaReconhecimentoFacial;
import br.welvanix.branovia.es.util.VistoriaUtil;
import br.welvanix.branovia.es.util.XMLHandler;
import br.branovia.db.Foto;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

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
import java.lang.reflect.Type;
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

	/**
	 * Set in onViewCreated from the inspection type; it picks which preference key,
	 * modoEnvioVistoria or modoEnvioVistoriaFixa, decides the label and the send mode.
	 */
	private boolean isVistoriaMovel;
	
	@BindView(R.id.txtFinalizarVistoria) public TextView txtFinalizarVistoria;
	@BindView(R.id.btnFinalizarVistoria) public Button btnFinalizarVistoria;
	@BindView(R.id.imgFaceInicial) public ImageView imgFaceInicial;
	@BindView(R.id.imgFaceFinal) public ImageView imgFaceFinal;
	@BindView(R.id.ckbReenviarVistoriaCompleta) public CheckBox ckbReenviarVistoriaCompleta;
	/**
	 * Read for the send-mode keys, the sending flag, "CodigoDispositivo" and "login"; it is only
	 * set once onCreateView has run the injection.
	 */
	@Inject
	public SharedPreferences sharedPreferences;

    private List<CategoriaFoto> categoriasFotos;
	private Vistoria mVistoria;
	private ModalidadeMovel mModalidade;
	private Boolean verificarAplicativosBloqueados;
    /**
     * Rebuilt from an empty string on every call to erroVistoriaEnviando.
     */
    private String mnsgError;
	private boolean isDarkAtivado;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Injection must come first because onViewCreated and the click handler read
		// sharedPreferences.
		ApplicationContext.getComponent().inject(this);

		View mView = inflater.inflate(R.layout.fragment_layout_finalizar_vistoria, container, false);
		// Binding must happen before darkMode, which writes to the bound views.
		ButterKnife.bind(this, mView);

		// The cast means this fragment only works when hosted by ActivityTabsVistoria; any other
		// host throws ClassCastException here.
		isDarkAtivado = ((ActivityTabsVistoria)getActivity()).isDarkAtivo();

		darkMode(mView);
		return mView;
	}

	/**
	 * Changes colors only when dark mode is on; otherwise the layout's own colors stay.
	 */
	private void darkMode(View includedLayout) {
		if(isDarkAtivado){
			LinearLayout mainLayout = includedLayout.findViewById(R.id.main);
			mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.greyDark));
			txtFinalizarVistoria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			ckbReenviarVistoriaCompleta.setTextColor(getResources().getColor(R.color.greyLight));
			ckbReenviarVistoriaCompleta.setButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
			btnFinalizarVistoria.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
			// setCompoundDrawableTintList exists only from API 23 (M), so older devices keep the
			// default drawable tint.
			if (Build.VERSION.SDK_INT  >=  Build.VERSION_CODES .M) {
				btnFinalizarVistoria.setCompoundDrawableTintList(ContextCompat.getColorStateList(getContext(), R.color.greyDark));
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        mVistoria = ((ActivityTabsVistoria)getActivity()).getVistoria();
        categoriasFotos = ((ActivityTabsVistoria)getActivity()).getCategorias();
		// The host's checklist groups are stored on the inspection as a JSON string; the click
		// handler parses that same string back into GrupoES objects with Gson.
		mVistoria.setGrupos(GsonUtils.listToString(((ActivityTabsVistoria)getActivity()).getGruposES()));
		mModalidade = ((ActivityTabsVistoria)getActivity()).getModalidade();
		verificarAplicativosBloqueados = mModalidade.getBloqueioBlackList();
		isVistoriaMovel = PatiosHelper.isVistoriaMovel(mVistoria.getTipoVistoria());
		// The REDE_LOCAL default only affects the label text; SetFormaEnvioVistoria reads these
		// keys again with an empty default.
		String modoEnvioVistoria = sharedPreferences.getString("modoEnvioVistoria", FormaEnvioDadosVistoriaEnum.REDE_LOCAL.toString());
		String modoEnvioVistoriaFixa = sharedPreferences.getString("modoEnvioVistoriaFixa", FormaEnvioDadosVistoriaEnum.REDE_LOCAL.toString());
		// Both face images start hidden; only the final face is shown, and only when the record
		// holds its bytes.
		imgFaceInicial.setVisibility(View.GONE);
		imgFaceFinal.setVisibility(View.GONE);

		if(mVistoria.getFaceFim() !=null){
			imgFaceFinal.setVisibility(View.VISIBLE);
			RequestOptions options = new RequestOptions();
			byte[] bitmapByte = mVistoria.getFaceFim();
			// Disk and memory caching are turned off so Glide decodes the current byte array
			// instead of reusing an earlier image.
			options.diskCacheStrategy(DiskCacheStrategy.NONE);
			options.skipMemoryCache(true);
			options.signature(new Key() {
				@Override
				public void updateDiskCacheKey(MessageDigest messageDigest) {
					String value = String.valueOf(System.currentTimeMillis());
				}
			});
			imgFaceFinal.setImageBitmap(null);
			Glide.with(getContext()).load(bitmapByte).apply(options).into(imgFaceFinal);
		}

		// The full-resend option appears, unchecked, only when the inspection already has a remote
		// inspection code; otherwise the layout's visibility stays.
		if (mVistoria.getCodInspecaoMovelUGC() != null){
			ckbReenviarVistoriaCompleta.setChecked(false);
			ckbReenviarVistoriaCompleta.setVisibility(View.VISIBLE);
		}

		if(isVistoriaMovel)
			txtFinalizarVistoria.setText("Finalizar vistoria e enviar dados por "+modoEnvioVistoria+".");
		else
			txtFinalizarVistoria.setText("Finalizar vistoria e enviar dados por "+modoEnvioVistoriaFixa+".");

		btnFinalizarVistoria.setOnClickListener(btnFinalizarVistoriaClick);
	}
	
	/**
	 * A null data Intent shows the blocked-apps error and closes the host; otherwise the face data
	 * is saved and the inspection list opens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){
			case REQUEST_RECONHECIMENTO_FACIAL:
				if(data == null){
					new DialogHelper(getActivity(), isDarkAtivado)
							.showErrorDialog(getString(R.string.txtErroAppsNaoPermitidos));
					getActivity().finish();
				} else {
					salvaImagensFaceUsuario(data);
					gotoListaVistorias();
				}
                break;
		}
	}

	/**
	 * The final face image comes from the static RespostaReconhecimentoFacial, not from the
	 * Intent. New recognized ids are appended with ";", so stored "12" plus new "34" becomes
	 * "12;34". The record is saved at the end, whether or not any extra was present.
	 */
	private void salvaImagensFaceUsuario(Intent data){
		if(RespostaReconhecimentoFacial.getFaceFim() != null) {
			mVistoria.setFaceFim(RespostaReconhecimentoFacial.getFaceFim());
		}
		if(data.hasExtra("idsFaceReconhecidas")) {
			String idsFaceReconhecidas = data.getStringExtra("idsFaceReconhecidas");
			if(mVistoria.getIdsReconhecimentoFacial() != null) {
				mVistoria.setIdsReconhecimentoFacial(mVistoria.getIdsReconhecimentoFacial() + ";" +
						idsFaceReconhecidas);
			} else {
				mVistoria.setIdsReconhecimentoFacial(idsFaceReconhecidas);
			}
		}

		if(data.hasExtra("statusReconhecimentoFacial")) {
			int statusReconhecimentoFacial = data.getIntExtra("statusReconhecimentoFacial", 0);
			mVistoria.setStatusReconhecimentoFacial(statusReconhecimentoFacial);
		}

		DAOVistoria.getInstace(getContext()).edit(mVistoria);
	}

    private View.OnClickListener btnFinalizarVistoriaClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                CheckOptions.isActive();
                // While another inspection is still being sent, the user only sees the list of
                // those inspections and nothing here is saved.
                if (VistoriaUtil.isEnviando(sharedPreferences)) {
                    erroVistoriaEnviando();
                } else {
                    String checkList = mVistoria.getGrupos();
                    Type tipoLista = new TypeToken<ArrayList<GrupoES>>() {}.getType();
                    ArrayList<GrupoES> grupos = new Gson().fromJson(checkList, tipoLista);
                    if(grupos.isEmpty()) {
                        new DialogHelper(getContext(), isDarkAtivado)
                                .showErrorDialog("Checklist n\u00e3o encontrado. Atualize o mesmo e preencha novamente.");
                    } else {
                        // The checklist XML is written before the photo check, so it stays written
                        // even when missing samples abort the finish below.
                        ApplicationContext mApplicationContext = (ApplicationContext) getActivity().getApplicationContext();
                        XMLHandler.writeXMLCheckListES(mApplicationContext, grupos, mVistoria);
                        mVistoria.setDataFim(new Date());
                        // A modality id above 100 stores its code, for example id 101 stores
                        // getCodigo(); id 100 or lower stores 0.
                        if (mModalidade.getId() > 100) {
                            mVistoria.setCodModalidadeMovel(mModalidade.getCodigo());
                        } else {
                            mVistoria.setCodModalidadeMovel(0);
                        }

                        List<Foto> fotos = DAOFoto.getInstace(getActivity().getApplicationContext())
                                .buscarFotosPorIdVistoria(mVistoria.getId());
                        List<String> amostrasFaltando = validaQuantidadeAmostras(categoriasFotos, fotos);

                        // Any missing category or video aborts before the record is saved, listing
                        // the missing descriptions comma-separated in a toast.
                        if (amostrasFaltando.size() > 0) {
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_erro_amostras_insuficientes) + " " + TextUtils.join(", ", amostrasFaltando), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // For a full resend every photo is saved as not sent and not a resend, so
                        // the whole photo set goes out again.
                        if (ckbReenviarVistoriaCompleta.isChecked()){
                            mVistoria.setCodInspecaoMovelUGC(mVistoria.getCodInspecaoMovelUGC());
                            mVistoria.setReenvioCompleto(true);
                            for (Foto f : fotos) {
                                f.setEnviada(false);
                                f.setReenvio(false);
                                DAOFoto.getInstace(getActivity().getApplicationContext()).edit(f);
                            }
                        } else {
                            mVistoria.setReenvioCompleto(false);
                        }


                        // Order matters: photos, device code (0 when the preference is absent) and
                        // send mode are set, the record is saved, then the data XML is written and
                        // the PRONTA notification sent, and only then does facial recognition or
                        // the list open.
                        mVistoria.setFotos(fotos);
                        mVistoria.setEmpresaDispositivo(sharedPreferences.getInt("CodigoDispositivo", 0));
                        SetFormaEnvioVistoria(mVistoria);
                        DAOVistoria.getInstace(getActivity().getApplicationContext()).edit(mVistoria);
                        XMLHandler.writeXMLDadosVistoria(mApplicationContext, mVistoria, categoriasFotos,
                                GetPath.getNomeArquivoDadosVistoria(mVistoria), getActivity().getApplicationContext());
                        NotificacaoStatus.notificarStatus(getActivity().getApplicationContext(), mVistoria, "",
                                StatusVistoriaEnum.PRONTA);

                        gotoReconhecimentoFacial();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stacktrace = Log.getStackTraceString(e);

                Toast.makeText(getActivity().getApplicationContext(),
                        "Erro ao salvar dados da vistoria." + errors.toString(),
                        Toast.LENGTH_LONG).show();

                new DialogHelper(getContext(), isDarkAtivado).showErrorDialog(stacktrace);
            }
        }
    };

    /**
     * Lists every inspection whose status is ENVIANDO with modality, plate, optional renavam and
     * start date as "dd/MM HH:mm". Renavam is included only when it has at least two characters.
     * An exception on one record drops only that record's lines. The dialog is shown even when no
     * inspection is found, with only the base message.
     */
    private void erroVistoriaEnviando(){
        List<Vistoria> vistoriasEnviando = DAOVistoria.getInstace(getContext()).buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());
        mnsgError = "";
        if(vistoriasEnviando.size() != 0){
            for (int i=0; i < vistoriasEnviando.size(); i++){
                Vistoria vistoria = vistoriasEnviando.get(i);
                ModalidadeMovel modalidade = DAOModalidade.getInstace(getContext()).buscarModalidade(vistoria.getTipoVistoria());
                try{
                    if(vistoria.getRenavam() != null && vistoria.getRenavam() != "" && vistoria.getRenavam().length() >= 2 && !vistoria.getRenavam().isEmpty())
                        mnsgError += "\nModalidade: "+modalidade.getNome()+"\nPlaca: "+vistoria.getPlaca()+"\nRenavam: "+vistoria.getRenavam()+
                                "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                    else
                        mnsgError += "\nModalidade: "+modalidade.getNome()+"\nPlaca: "+vistoria.getPlaca()+
                                "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(mnsgError != null) {
            new DialogHelper(getActivity(), isDarkAtivado).showErrorDialog(getString(R.string.txtErroReenvioAndamento) + mnsgError);
        }
    }

	/**
	 * The default is REDE_LOCAL; INTERNET is chosen only when the key for this inspection kind
	 * equals INTERNET.toString(). A missing key reads as "" and keeps local network.
	 */
	private void SetFormaEnvioVistoria(Vistoria vistoria){
		vistoria.setFormaEnvio(FormaEnvioDadosVistoriaEnum.REDE_LOCAL.getValue());
		boolean isInternetVistoriaMovel = isVistoriaMovel && sharedPreferences.getString("modoEnvioVistoria", "").equals(FormaEnvioDadosVistoriaEnum.INTERNET.toString());
		boolean isInternetVistoriaFixa  = !isVistoriaMovel && sharedPreferences.getString("modoEnvioVistoriaFixa", "").equals(FormaEnvioDadosVistoriaEnum.INTERNET.toString());
		if(isInternetVistoriaMovel || isInternetVistoriaFixa)
			vistoria.setFormaEnvio(FormaEnvioDadosVistoriaEnum.INTERNET.getValue());
	}

	/**
	 * Returns descriptions of what is still missing; an empty list means the inspection may be
	 * finished. A null photo list counts as empty.
	 */
	private List<String> validaQuantidadeAmostras(List<CategoriaFoto> listaCategoriasFotos, List<Foto> listaFotos) {

		if(listaFotos == null) {
			listaFotos = new ArrayList<>();
		}
		List<String> amostrasFaltando = new ArrayList<>();

		// Only the first six photos, indices 0 to 5, are checked for a VIDEO entry with an empty
		// path.
		for (int i = 0; i <= 5 && i < listaFotos.size(); i++) {
			if(listaFotos.get(i).getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue())
			{
				if(listaFotos.get(i).getCaminho().equals("")) {
					amostrasFaltando.add(listaFotos.get(i).getDescricao());
				}
			}
		}
		// Per category, a photo counts when it has a path or is marked not applicable. Example: 3
		// required, two photos with paths and one applicable photo with an empty path gives 2,
		// which is below 3, so the category is reported.
		for (CategoriaFoto categoriaFoto: listaCategoriasFotos) {
			int fotosPorCategoria = 0;
			for (Foto foto: listaFotos) {
				if(foto.getCodCategoria() == categoriaFoto.getId()) {
					if(foto.getCaminho().equals("") && foto.getAplicavel()) {
						// se a foto não ta presente e aplicavel então aquela categoria esta incompleta e faltata fotos
					}
					else {
						// se a foto não está presente porém não é aplicavel, ou a foto esta presente e é aplicavel então aquela categoria esta completa
						fotosPorCategoria++;
					}
				}
			}
			if(fotosPorCategoria < categoriaFoto.getObrigatorios()) {
				amostrasFaltando.add(categoriaFoto.getDescricao());
			}
		}
		return amostrasFaltando;
	}
	
	/**
	 * NEW_TASK with CLEAR_TASK makes the list the only activity in the task, and the host is
	 * finished too; the "enviar" extra asks the list to send this inspection.
	 */
	private void gotoListaVistorias() {
		Intent mIntent = new Intent(getActivity().getApplicationContext(), ActivityListaVistorias.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		//Tipo de Vistoria
		mIntent.putExtra("tipoVistoria", ((ActivityTabsVistoria)getActivity()).getTipoVistoria());
		//Codigo Vistoria
		mIntent.putExtra("codVistoria", mVistoria.getId());
		//Passa um parâmetro indicando que é para enviar as informações da vistoria
		mIntent.putExtra("enviar", true);
		startActivity(mIntent);
		
		getActivity().finish();
	}

	/**
	 * Recognition runs only when the modality requires it and the isReconhecimentoAtivo string
	 * resource parses as true (parseBoolean accepts "true" in any case, anything else is false).
	 * The login extra is null when the preference is absent, and the result returns to
	 * onActivityResult.
	 */
	private void gotoReconhecimentoFacial(){
		if(mModalidade.getReconhecimentoFacialFinal() && Boolean.parseBoolean(getString(R.string.isReconhecimentoAtivo))) {
			Intent mIntent = new Intent(getActivity(), ActivityReconhecimentoFacial.class);
			mIntent.putExtra("login", sharedPreferences.getString("login", null));
			mIntent.putExtra("codigoVistoria", mVistoria.getId());
			startActivityForResult(mIntent, REQUEST_RECONHECIMENTO_FACIAL);
		}else {
			gotoListaVistorias();
		}
	}
}
