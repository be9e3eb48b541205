/*
 * Shows an inspection's photo slots in a sticky-header list and launches the screen that fills
 * each slot. The inspection, categories, modality, vehicle type and inspection type are all read
 * from the hosting ActivityTabsVistoria. onCreateView must run first, because it injects the
 * preferences and binds the views; onViewCreated then builds the list. A tap checks the yard
 * position, then opens the video or camera screen. onActivityResult saves a captured image into
 * the tapped slot, or just rebuilds the list. The public start methods open the edit, borescope
 * and panoramic screens with REQUEST_FOR_REFRESH_LIST, so returning from any of them reloads the
 * list.
 */
package br.welvanix.branovia.es.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.adapter.ListaFotosAdapter;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.CategoriaFoto;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.model.Video;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.samsung.activity.ActivityVideo;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.FotosReuso;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.MD5Helper;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.welvanix.branovia.es.util.SnackBarHelper;
import br.branovia.db.Foto;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentFotos  extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Request code for the camera screens; a RESULT_OK with this code makes onActivityResult save
     * the image file into fotoDaVez.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Any result with this code reloads the list, whatever its resultCode.
     */
    public static final short REQUEST_FOR_REFRESH_LIST = 0;
    private Vistoria mVistoria = null;
    private int mTipoVistoria;
    private ModalidadeMovel mModalidade = null;
    private TipoVeiculoConsultadoEnum mTipoVeiculo;
    @BindView(R.id.listViewFotos)
    public StickyListHeadersListView listViewFotos;
    private List<CategoriaFoto> categorias;
    private ListaFotosAdapter adapterFotos;
    /**
     * List position restored by setSelection after each refresh; it starts at 0 and is set by a
     * camera tap or by setPosicaoEdicao.
     */
    private int posicaoEdicao;
    /**
     * The slot tapped last; saveImage writes to it, so a capture result always lands on the most
     * recently tapped slot.
     */
    private Foto fotoDaVez;
    private File tempFileImage;
    private Integer width;
    private Integer height;
    private Integer quality;
    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    private boolean isDarkMode;

    /**
     * Filled by createListFotos from FotosReuso; onViewCreated checks its size after the first
     * build.
     */
    private List<Foto> fotosReuso = new ArrayList<Foto>();

    @Inject
    public SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything reads sharedPreferences, which this fills as an @Inject field.
        ApplicationContext.getComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_layout_fotos, container, false);
        ButterKnife.bind(this, view);

        // The cast requires the host to be ActivityTabsVistoria; the same flag is passed on to
        // every dialog and to the adapter.
        isDarkMode = ((ActivityTabsVistoria) getActivity()).isDarkAtivo();
        if (isDarkMode) {
            coordinatorLayout.setBackgroundColor(getContext().getResources().getColor(R.color.greyDark));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Host state is copied once here and must be set before refreshListaFotos, which uses all
        // of it.
        mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
        categorias = ((ActivityTabsVistoria) getActivity()).getCategorias();
        mModalidade = ((ActivityTabsVistoria) getActivity()).getModalidade();
        mTipoVeiculo = ((ActivityTabsVistoria) getActivity()).getTipoVeiculo();
        mTipoVistoria = ((ActivityTabsVistoria) getActivity()).getTipoVistoria();

        // The preference holds width and height as strings; a non-numeric value makes parseInt
        // throw a NumberFormatException.
        String[] dimensao = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(dimensao[0]);
        height = Integer.parseInt(dimensao[1]);

        quality = CompreensaoUtil.get(width, height) - 5;

        // The build fills fotosReuso; if reused photos were used, the shared holder is cleared so
        // later builds read none, and a message is shown.
        refreshListaFotos();
        if (fotosReuso.size() > 0) {
            FotosReuso.setFotos(null);
            SnackBarHelper.getInstance(coordinatorLayout).show(
                    R.string.msg_reutilizacao_fotos, 0);
        }
        listViewFotos.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
        EmpresaUsuario empresaSelecionada = empresaUsuarioHelper.getEmpresaAtualUsuario();

        fotoDaVez = adapterFotos.getItem(pos);
        boolean validaPosicaoFoto = false;

        // When mTipoVistoria is 18, the position check is skipped and every slot passes.
        if (mTipoVistoria != 18) {
            try {
                // An empty-yard mobile inspection passes without asking PatiosHelper; every other
                // case is decided by PatiosHelper.
                if (mVistoria.getCodLocalAutorizado() != null
                        && mVistoria.getCodLocalAutorizado() == TipoPatioVistoriaEnum.VAZIO.getValue()
                        && mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue()) {
                    validaPosicaoFoto = true;
                } else {
                    validaPosicaoFoto = PatiosHelper.validaPosicaoFoto(getActivity().getApplicationContext(), mVistoria, mModalidade, empresaSelecionada);
                }
            } catch (NullPointerException ex) {
                // A NullPointerException during the check is logged, and the decision is made
                // again with the activity as context.
                ex.printStackTrace();
                PatiosHelper.validaPosicaoFoto(getActivity(), mVistoria, mModalidade, empresaSelecionada);
                if (mVistoria.getCodLocalAutorizado() != null
                        && mVistoria.getCodLocalAutorizado() == TipoPatioVistoriaEnum.VAZIO.getValue()
                        && mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue()) {
                    validaPosicaoFoto = true;
                } else {
                    validaPosicaoFoto = PatiosHelper.validaPosicaoFoto(getActivity(), mVistoria, mModalidade, empresaSelecionada);
                }
            }
        } else {
            validaPosicaoFoto = true;
        }

        // Engine (MOTOR) slots open even when the position check fails; any other failed slot
        // shows the different-yard error.
        if (validaPosicaoFoto || fotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.MOTOR.getValue()) {
            // A slot that uses the IP camera does nothing on tap unless it is in the video
            // category; a video slot always opens ActivityVideo.
            if (fotoDaVez.getUtilizaCameraIP() || fotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                if (fotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                    Intent intent = new Intent(getActivity(), ActivityVideo.class);
                    intent.putExtra("codVistoria", mVistoria.getId());
                    intent.putExtra("codFotoAtual", fotoDaVez.getId());
                    intent.putExtra("tipoVeiculo", mTipoVeiculo);
                    intent.putExtra("descricaoFoto", fotoDaVez.getDescricao());
                    // True unless the description is exactly "Vídeo", which is the description
                    // createVideo gives the default video slot.
                    intent.putExtra("videoMS", !fotoDaVez.getDescricao().equals("Vídeo"));
                    startActivityForResult(intent, REQUEST_FOR_REFRESH_LIST);
                }
            } else {
                // The capture source is set only in memory; saveImage persists it with the rest of
                // the slot.
                fotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.CAM_CELULAR.getValue());
                posicaoEdicao = pos;

                // A "cameraDefault" of 0 picks ActivityCameraV1; any other value, including the
                // default of 1 when unset, picks ActivityCameraV2.
                Intent takePictureIntent = new Intent(getContext(), sharedPreferences.getInt("cameraDefault", 1) == 0 ? ActivityCameraV1.class : ActivityCameraV2.class);

                takePictureIntent.putExtra("codVistoria", mVistoria.getId());
                takePictureIntent.putExtra("codFotoAtual", fotoDaVez.getId());
                takePictureIntent.putExtra("codModalidade", mModalidade.getId().intValue());
                takePictureIntent.putExtra("descricaoFoto", fotoDaVez.getDescricao());
                // If no activity resolves, the tap does nothing.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        } else {
            new DialogHelper(getActivity(), isDarkMode).showErrorDialog(getString(R.string.msg_erro_patio_diferente));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == REQUEST_FOR_REFRESH_LIST) {
            refreshListaFotos();
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The capture screen result is read from the fixed file img.jpg under the BranoVia
            // path.
            tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getActivity().getApplicationContext()), "img.jpg");
            saveImage();
            refreshListaFotos();
        }  else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == 5) {
            refreshListaFotos();
        }
    }

    /**
     * Needs fotoDaVez and mVistoria set. It decodes the image file, persists it into the slot,
     * updates the inspection's size, and marks the slot for sending.
     */
    private void saveImage() {
        if (tempFileImage != null && tempFileImage.exists()) {
            try {

                // carrega a foto capturada
                Bitmap bitmap = GlideBitmapFactory.decodeFile(tempFileImage.getAbsolutePath());

                BitmapHelper persistenceHelper = new BitmapHelper((ApplicationContext) getActivity().getApplicationContext(), sharedPreferences);

                // The compression is computed from the decoded bitmap's own size, not from the
                // resolution preference.
                persistenceHelper.persistImage(bitmap, fotoDaVez, mVistoria, CompreensaoUtil.get(bitmap.getWidth(), bitmap.getHeight()));
                // The bitmap goes back to the pool here and must not be used after this line.
                GlideBitmapPool.putBitmap(bitmap); //Libera o Bitmap para Reutilização
                // The temporary file is removed, so a repeated result with no new capture shows
                // the could-not-save error.
                tempFileImage.delete();
                tempFileImage = null;
                // The package size is recomputed after the new image is written, so the stored
                // inspection includes it.
                mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(getActivity(), mVistoria));
                DAOVistoria.getInstace(getActivity()).edit(mVistoria);
                // A photo that was already sent is flagged for resend and marked unsent. Clearing
                // caminhoEditada drops any earlier edited version.
                if (fotoDaVez.getEnviada()) {
                    fotoDaVez.setReenvio(true);
                    fotoDaVez.setEnviada(false);
                }
                fotoDaVez.setCaminhoEditada("");
                fotoDaVez.setAplicavel(true);

                DAOFoto.getInstace(getActivity()).edit(fotoDaVez);

                //atualiza situacao envio das fotos extras
                if (fotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()) {
                    // A new extra photo resets the send status of all extra photos of this
                    // inspection to 0.
                    DAOFoto.getInstace(getActivity()).editSituacaoEnvioFotosExtrasByIdVistoria(fotoDaVez.getCodVistoria(), 0);
                }
            } catch (Exception ex) {
                new DialogHelper(getActivity(), isDarkMode).showErrorDialog(ex.getMessage());
            }
        } else {
            new DialogHelper(getActivity(), isDarkMode).showErrorDialog("Não foi possível salvar a foto.");
        }
    }

    /**
     * Opens the image editor for the given slot; returning reloads the list.
     */
    public void startEdicao(final Foto foto) {
        Intent intent = new Intent(getActivity(), ActivityEditarImagem.class);
        intent.putExtra("codFotoAtual", foto.getId());
        intent.putExtra("codVistoria", mVistoria.getId());
        startActivityForResult(intent, REQUEST_FOR_REFRESH_LIST);
    }

    public void startBoroscopio(final Foto foto) {
        // The overridden run method picks the screen from the "urlBoroscopio" preference. A URL
        // containing one stream address opens ActivityBoroscopio, and one exact TCP address opens
        // ActivityBoroscopioFix.
        new DialogHelper(getActivity(), isDarkMode) {
            @Override
            public void run() {
                String URL_BOROSCOPIO = FragmentFotos.this.sharedPreferences.getString("urlBoroscopio", null);
                if (URL_BOROSCOPIO != null) {
                    try {
                        Class activityBoroscopio = null;
                        if (URL_BOROSCOPIO.contains("192.168.1.1:8080/?action=stream"))
                            activityBoroscopio = ActivityBoroscopio.class;
                        else if (URL_BOROSCOPIO.equals("tcp://127.0.0.1:7060"))
                            activityBoroscopio = ActivityBoroscopioFix.class;
                        // URL desconhecida: a Intent sem classe falha e cai no tratamento abaixo
                        Intent intent = new Intent(FragmentFotos.this.getActivity(), activityBoroscopio);
                        intent.putExtra("codVistoria", FragmentFotos.this.mVistoria.getId());
                        intent.putExtra("codFotoAtual", foto.getId());
                        FragmentFotos.this.startActivityForResult(intent, REQUEST_FOR_REFRESH_LIST);
                    } catch (Exception ex) {
                        showErrorDialog("URL do boroscópio não reconhecida. Insira nas configurações.");
                    }
                } else
                    showErrorDialog("URL do boroscópio está vazia. Insira nas configurações.");
            }
        }.showBoroscopeConfirmationDialog(R.string.msg_configuracao_boroscopio);
    }

    /**
     * "formaStream" defaults to 3 when unset, and 3 is rejected. The camera IP is required only
     * when formaStream is 0. For example, formaStream 1 with no IP still opens ActivityCameraVLC.
     */
    public void startCapturaPanoramica(Foto foto) {
        int formaStream = sharedPreferences.getInt("formaStream", 3);
        String IPCamera = sharedPreferences.getString("IPCameraPanoramica", null);

        if (formaStream == 3) {
            new DialogHelper(getActivity(), isDarkMode).showErrorDialog(getString(R.string.msg_erro_tipoStream));
        } else if (IPCamera == null && formaStream == 0) {
            new DialogHelper(getActivity(), isDarkMode).showErrorDialog(getString(R.string.msg_erro_url_camera_panoramica));
        } else {
            Intent intent = new Intent(getActivity(), ActivityCameraVLC.class);
            intent.putExtra("codFotoAtual", foto.getId());
            intent.putExtra("codVistoria", mVistoria.getId());
            startActivityForResult(intent, REQUEST_FOR_REFRESH_LIST);
        }
    }

    /**
     * The next refresh scrolls to this position.
     */
    public void setPosicaoEdicao(int posicao) {
        posicaoEdicao = posicao;
    }

    /**
     * If the inspection has no stored photos, one slot per sample of each category is built and
     * inserted. Samples are numbered from 1 in sorted category order, with the video slot first
     * when the modality shows filming. Stored photos only trigger video cleanup. Any exception
     * shows an error and returns an empty list.
     */
    private List<Foto> createListFotos() {
        try {
            // Stored slots of this inspection; an empty result means the slots are built below.
            List<Foto> fotos = DAOFoto.getInstace(getActivity().getApplicationContext()).buscarFotosPorIdVistoria(mVistoria.getId());

            // Reused photos come from FotosReuso's string form; with no holder set, the list is
            // empty.
            if (FotosReuso.getFotos() != null) {
                fotosReuso = Foto.deserializeFotos(FotosReuso.getFotos().toString());
            } else {
                fotosReuso = new ArrayList<>();
            }

            // Sorts categorias in place by CategoriaFoto's natural order, which fixes the slot
            // order below.
            Collections.sort(categorias);

            // Example: category A with 2 samples and category B with 1, with filming shown, gives
            // video 1, A1, A2, B1, four rows inserted.
            if (fotos.size() == 0) {
                fotos = new ArrayList<>();
                if (mModalidade.getExibeFilmagem()) {
                    fotos.add(createVideo(1, "Vídeo"));
                }
                for (int i = 0; i < categorias.size(); i++) {
                    for (int j = 0; j < categorias.get(i).getQuantidadeAmostras(); j++) {
                        Foto f = new Foto();
                        f.setNumeroAmostra(j + 1);
                        f.setCodCategoria(categorias.get(i).getId());
                        f.setCodVistoria(mVistoria.getId());
                        f.setDescricao(categorias.get(i).getDescricao());
                        f.setCaminho("");
                        f.setCaminhoEditada("");
                        f.setNomeArquivo("");
                        f.setHash("");
                        f.setEnviada(false);
                        f.setAplicavel(true);
                        f.setMinimaResolucao(categorias.get(i).isMinimaResolucao());
                        f.setUtilizaCameraIP(categorias.get(i).isUtilizaCameraIP());
                        f.setUtilizaBoroscopio(categorias.get(i).isUtilizaBoroscopio());


                        // The category's reused photos fill its samples in order: the j-th one
                        // is written to its own private file and sets this slot's path and hash.
                        int reuso = 0;
                        for (Foto fotoReuso : fotosReuso) {
                            // The counter counts this category's reused photos, so when j is 1 the
                            // second reused photo matches. Slots beyond the number of reused
                            // photos keep an empty path.
                            if (fotoReuso.getCodCategoria() == f.getCodCategoria() && reuso++ == j) {
                                String caminhoFotoPrivada = GetPath.getFotoFilename(mVistoria, fotoReuso);
                                FileHelper.savePrivate(getContext(), caminhoFotoPrivada, fotoReuso.getFoto());
                                f.setCaminho(caminhoFotoPrivada);
                                f.setCaminhoEditada("");
                                f.setAplicavel(true);
                                f.setReutilizada(true);
                                f.setHash(MD5Helper.getHashMD5(fotoReuso.getFoto()));
                            }
                        }

                        DAOFoto.getInstace(getActivity()).insert(f);
                        fotos.add(f);
                    }
                }
            } else
                verificarVideos(fotos);

            return fotos;
        } catch (Exception ex) {
            ex.printStackTrace();
            new DialogHelper(getActivity(), isDarkMode).showErrorDialog("Não foi possível carregar as fotos.");
        }
        return new ArrayList<>();
    }

    /**
     * Collects the file names containing ".mp4" of applicable slots. With none, nothing is deleted
     * and the folder is left as it is.
     */
    void verificarVideos(List<Foto> fotos) {
        // apaga todos os videos da pasta exceto os da lista
        ArrayList<String> videos = new ArrayList<>();
        for (int i = 0; i < fotos.size(); i++) {
            Foto foto = fotos.get(i);
            if (foto.getNomeArquivo().contains(".mp4") && foto.getAplicavel()) {
                videos.add(foto.getNomeArquivo());
            }
        }
        if (videos.size() != 0)
            apagarVideos(videos);
    }

    /**
     * Lists the inspection folder and deletes each entry from Video.toList whose name matches none
     * of the exceptions. Any error is only logged.
     */
    private void apagarVideos(ArrayList<String> excecoes) {
        try {
            String caminho = GetPath.getVistoriaPath(mVistoria, (ApplicationContext) ((ActivityTabsVistoria) getActivity()).getApplicationContext());
            File raiz = new File(caminho);

            if (raiz.isDirectory()) {
                ArrayList<Video> file = Video.toList(raiz.list());
                for (int i = 0; i < file.size(); i++) {
                    Video v = file.get(i);
                    for (int j = 0; j < excecoes.size(); j++) {
                        String excecao = excecoes.get(j);
                        // Once a name matches, the flag stays true, so later exceptions are not
                        // compared.
                        if (!v.isContem())
                            v.setContem(v.getNome().equals(excecao));
                    }
                    if (!v.isContem())
                        new File(raiz, v.getNome()).delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Video slots use category 0 and are inserted right away, so they appear before the category
     * slots in the built list.
     */
    private Foto createVideo(int numeroAmostra, String descricao) {
        Foto f = new Foto();
        f.setNumeroAmostra(numeroAmostra);
        f.setCodCategoria(0);
        f.setCodVistoria(mVistoria.getId());
        f.setDescricao(descricao);
        f.setCaminho("");
        f.setCaminhoEditada("");
        f.setNomeArquivo("");
        f.setHash("");
        f.setEnviada(false);
        f.setMinimaResolucao(false);
        f.setUtilizaCameraIP(false);
        f.setUtilizaBoroscopio(false);
        DAOFoto.getInstace(getActivity()).insert(f);
        return f;
    }


    /**
     * Builds a new adapter on each call from createListFotos, which may insert rows or delete
     * files. It then scrolls to posicaoEdicao, which is 0 before any tap.
     */
    private void refreshListaFotos() {
        adapterFotos = new ListaFotosAdapter(getActivity(), FragmentFotos.this, createListFotos(), mVistoria, isDarkMode);
        adapterFotos.notifyDataSetChanged();
        listViewFotos.setAdapter(adapterFotos);
        listViewFotos.invalidateViews();

        listViewFotos.setSelection(posicaoEdicao);
    }

}
