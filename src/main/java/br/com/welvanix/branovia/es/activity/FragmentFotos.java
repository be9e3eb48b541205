/*
 * Shows the inspection's photo slots grouped by category and routes a tap on a slot to the screen
 * that captures it. The host activity, which must be ActivityTabsVistoria, supplies the
 * inspection, categories, modality, vehicle type and inspection type. refreshListaFotos rebuilds
 * the adapter from the stored photos each time it runs. On the first run it creates and stores one
 * slot per category sample, filled from any reuse photos. On later runs it deletes video files
 * that no applicable slot names. A tap first checks the yard position, then starts a camera, video
 * or edit screen, and onActivityResult saves the capture and rebuilds the list.
 */
package br.com.welvanix.branovia.es.activity;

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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.adapter.ListaFotosAdapter;
import br.com.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.com.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.es.model.CategoriaFoto;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.model.Video;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.samsung.activity.ActivityVideo;
import br.com.welvanix.branovia.es.util.BitmapHelper;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.FotosReuso;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.MD5Helper;
import br.com.welvanix.branovia.es.util.PatiosHelper;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.welvanix.branovia.es.util.SnackBarHelper;
import br.com.branovia.db.Foto;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Vistoria;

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

public class FragmentFotos extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bound by ButterKnife in onCreateView, so it is null until then and is first used in
     * onViewCreated.
     */
    @BindView(R.id.listViewFotos)
    public StickyListHeadersListView listViewFotos;
    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    /**
     * Only results carrying this request code go through saveImage, and only when the result is
     * RESULT_OK.
     */
    private final static int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Results with this request code rebuild the list whatever their result code is.
     */
    public final static short REQUEST_FOR_REFRESH_LIST = 0;
    private ListaFotosAdapter adapterFotos;
    /**
     * Slot last tapped in onItemClick; saveImage writes the capture into it, so it must still
     * point at that slot when the camera result arrives.
     */
    private Foto fotoDaVez;

    private Vistoria mVistoria = null;
    private ModalidadeMovel mModalidade = null;
    private TipoVeiculoConsultadoEnum mTipoVeiculo;
    private int mTipoVistoria;

    private List<CategoriaFoto> categorias;
    /**
     * Filled by createListFotos; after the first refresh, a non-empty list means reuse photos were
     * applied.
     */
    private List<Foto> fotosReuso = new ArrayList<>();
    /**
     * List position restored by refreshListaFotos through setSelection; it starts at 0.
     */
    private int posicaoEdicao;
    private File tempFileImage;
    private Integer width;
    private Integer height;
    private Integer quality;
    private boolean isDarkMode ;

    @Inject
    public SharedPreferences sharedPreferences;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before onViewCreated and onItemClick read sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_layout_fotos, container, false);
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the host is any other activity.
        isDarkMode = ((ActivityTabsVistoria)getActivity()).isDarkAtivo();
        if(isDarkMode){
            coordinatorLayout.setBackgroundColor(getContext().getResources().getColor(R.color.greyDark));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
        categorias = ((ActivityTabsVistoria) getActivity()).getCategorias();
        mModalidade = ((ActivityTabsVistoria) getActivity()).getModalidade();
        mTipoVeiculo = ((ActivityTabsVistoria) getActivity()).getTipoVeiculo();
        mTipoVistoria = ((ActivityTabsVistoria) getActivity()).getTipoVistoria();
        // Index 0 holds the width and index 1 the height; parseInt throws on a non-numeric
        // preference.
        String[] resolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        this.width = Integer.parseInt(resolution[0]);
        this.height = Integer.parseInt(resolution[1]);
        quality = CompreensaoUtil.get(width,height) - 5;
        refreshListaFotos();
        // The check has to follow refreshListaFotos, which loads the reuse photos. Clearing the
        // shared holder keeps later refreshes from applying them again.
        if (fotosReuso.size() > 0) {
            FotosReuso.setFotos(null);
            SnackBarHelper.getInstance(coordinatorLayout).show(R.string.msg_reutilizacao_fotos, 0);
        }

        listViewFotos.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Set to true when the device's position is accepted for this inspection, or when the
        // inspection type skips the check.
        boolean _patioValido = false;
        EmpresaUsuario empresaAtualUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();

        fotoDaVez = adapterFotos.getItem(position);
        // tipo de vistoria 18 dispensa a validação do pátio
        if(mTipoVistoria == 18) {
            _patioValido = true;
        }
        else {
            try {
                // An empty authorised location together with the mobile-inspection modality skips
                // the position check.
                if (mVistoria.getCodLocalAutorizado() != null
                        && mVistoria.getCodLocalAutorizado().intValue() == TipoPatioVistoriaEnum.VAZIO.getValue()
                        && mModalidade.getCodigo().intValue() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue()) {
                    _patioValido = true;
                }
                else {
                    _patioValido = PatiosHelper.validaPosicaoFoto(getActivity().getApplicationContext(), this.mVistoria, mModalidade, empresaAtualUsuario);
                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();
                PatiosHelper.validaPosicaoFoto(getActivity(), this.mVistoria, mModalidade, empresaAtualUsuario);
                if (mVistoria.getCodLocalAutorizado() != null
                        && mVistoria.getCodLocalAutorizado().intValue() == TipoPatioVistoriaEnum.VAZIO.getValue()
                        && mModalidade.getCodigo() != null
                        && mModalidade.getCodigo().intValue() == TipoVistoriaEnum.VISTORIA_MOVEL.getValue()) {
                    _patioValido = true;
                }
                else {
                    _patioValido = PatiosHelper.validaPosicaoFoto(getActivity(), this.mVistoria, mModalidade, empresaAtualUsuario);
                }
            }
        }
        // Motor photos may be taken even when the position is rejected.
        if(!_patioValido && fotoDaVez.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.MOTOR.getValue()) {
            new DialogHelper(getActivity(),isDarkMode).showErrorDialog(getString(R.string.msg_erro_patio_diferente));
        }
        else {
            // Phone-camera slots are those that use no IP camera and are not video. An IP-camera
            // slot that is not video starts nothing here.
            if (!fotoDaVez.getUtilizaCameraIP() && fotoDaVez.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {

                // The capture source is set only on the in-memory object; saveImage stores it
                // through DAOFoto.edit if the capture succeeds.
                fotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.CAM_CELULAR.getValue());

                posicaoEdicao = position;
                // A stored value of 0 picks ActivityCameraV1, and any other value, including the
                // default 1, picks ActivityCameraV2.
                int cameraDefault = sharedPreferences.getInt("cameraDefault", 1);
                Intent intent = new Intent(getContext(),
                        cameraDefault == 0 ? ActivityCameraV1.class : ActivityCameraV2.class);

                intent.putExtra("codVistoria", mVistoria.getId());
                intent.putExtra("codFotoAtual", fotoDaVez.getId());
                intent.putExtra("codModalidade", mModalidade.getId());
                intent.putExtra("descricaoFoto", fotoDaVez.getDescricao());

                // When no activity resolves the intent, nothing starts and no message is shown.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            }
            else {

                if(fotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                    Intent intent = new Intent(getActivity(), ActivityVideo.class);
                    intent.putExtra("codVistoria", mVistoria.getId());
                    intent.putExtra("codFotoAtual", fotoDaVez.getId());
                    intent.putExtra("tipoVeiculo", mTipoVeiculo);
                    intent.putExtra("descricaoFoto", fotoDaVez.getDescricao());
                    // videoMS is false only when the description is exactly "Vídeo", as in the
                    // slot built by createVideo(1, "Vídeo").
                    intent.putExtra("videoMS", !fotoDaVez.getDescricao().equals("Vídeo"));

                    startActivityForResult(intent, REQUEST_FOR_REFRESH_LIST);
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit, borescope, panoramic and video screens all report back here.
        if(requestCode == REQUEST_FOR_REFRESH_LIST) {
            refreshListaFotos();
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // salvamento da imagem em disco
            tempFileImage = new File(GetPath.getBranoViaPath(), "img.jpg");
            // saveImage reads the capture from the fixed file img.jpg under the app path.
            saveImage();
            refreshListaFotos();
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == 5) {
            refreshListaFotos();
        }
    }

    /**
     * Stores the captured image for fotoDaVez and then updates the inspection and photo records.
     * If a step throws, the steps before it stay done and the error message is shown in a dialog.
     */
    private void saveImage() {
        if(tempFileImage != null && tempFileImage.exists()) {
            try {
                Bitmap originalBitmap = GlideBitmapFactory.decodeFile(tempFileImage.getAbsolutePath());
                BitmapHelper helper = new BitmapHelper(getActivity(),sharedPreferences);
                // Quality comes from the decoded bitmap's actual size, not from the resolution
                // preference read in onViewCreated.
                Integer quality = CompreensaoUtil.get(originalBitmap.getWidth(),originalBitmap.getHeight());
                helper.persistImage(originalBitmap,fotoDaVez,mVistoria,quality);
                // The bitmap goes back to the Glide pool for reuse, so it must not be touched
                // after this line.
                GlideBitmapPool.putBitmap(originalBitmap);
                // Deleting the temporary file keeps a later result from saving the same capture
                // again.
                tempFileImage.delete();
                tempFileImage = null;

                // The package size is recomputed only after the new image has been stored, so it
                // counts that image.
                mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(getActivity(),mVistoria));
                DAOVistoria.getInstace(getActivity()).edit(mVistoria);
                // A photo that was already sent is marked for resend and counted as unsent again.
                if(fotoDaVez.getEnviada() == true) {
                    fotoDaVez.setReenvio(true);
                    fotoDaVez.setEnviada(false);
                }
                // A retake drops any earlier edited version.
                fotoDaVez.setCaminhoEditada("");
                fotoDaVez.setAplicavel(true);
                DAOFoto.getInstace(getActivity()).edit(fotoDaVez);
                // A new extra photo resets the send status of every extra photo of the inspection
                // to 0.
                if(fotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()){
                    DAOFoto.getInstace(getActivity()).editSituacaoEnvioFotosExtrasByIdVistoria(fotoDaVez.getCodVistoria(),0);
                }
            }catch (Exception e) {
                new DialogHelper(getActivity(),isDarkMode).showErrorDialog(e.getMessage());
            }
        }else{
            new DialogHelper(getActivity(),isDarkMode).showErrorDialog("Não foi possível salvar a foto.");
        }
    }

    /**
     * Opens the image editor for the slot and rebuilds the list on return.
     */
    public void startEdicao(Foto foto) {
        Intent it = new Intent(getActivity(),ActivityEditarImagem.class);
        it.putExtra("codFotoAtual",foto.getId());
        it.putExtra("codVistoria",mVistoria.getId());
        startActivityForResult(it,REQUEST_FOR_REFRESH_LIST);
    }

    /**
     * The borescope screen starts from the run override of the DialogHelper subclass that shows
     * the confirmation message. FragmentFotos.this makes the calls inside the anonymous class
     * reach the fragment.
     */
    public void startBoroscopio(final Foto foto) {
        new DialogHelper(getActivity(),isDarkMode) {
            @Override
            public void run() {
                Intent it = new Intent(FragmentFotos.this.getActivity(), ActivityBoroscopio.class);
                it.putExtra("codVistoria",FragmentFotos.this.mVistoria.getId());
                it.putExtra("codFotoAtual",foto.getId());
                FragmentFotos.this.startActivityForResult(it,REQUEST_FOR_REFRESH_LIST);
            }
        }.showBoroscopeConfirmationDialog(R.string.msg_configuracao_boroscopio);
    }

    public void startCapturaPanoramica(final Foto foto) {
        // The stream mode defaults to 3 when unset, and that value is refused. Mode 0 also needs a
        // stored panoramic camera address. Any other mode starts the stream screen without
        // checking the address.
        int forma = sharedPreferences.getInt("formaStream",3);
        String cameraPanoramica = sharedPreferences.getString("IPCameraPanoramica",null);
        if(forma == 3) {
            new DialogHelper(getActivity(),isDarkMode).showErrorDialog(getString(R.string.msg_erro_tipoStream));
        }
        else if(cameraPanoramica == null && forma == 0){
            new DialogHelper(getActivity(),isDarkMode).showErrorDialog(getString(R.string.msg_erro_url_camera_panoramica));
        } else{
            Intent it =  new Intent(getActivity(),ActivityCameraVLC.class);
            it.putExtra("codFotoAtual",foto.getId());
            it.putExtra("codVistoria",mVistoria.getId());
            startActivityForResult(it,REQUEST_FOR_REFRESH_LIST);
        }

    }

    public void setPosicaoEdicao(int posicaoEdicao) {
        this.posicaoEdicao = posicaoEdicao;
    }

    /**
     * Returns the inspection's slots in display order, or null when anything throws, and the
     * adapter then receives that null.
     */
    private List<Foto> createListFotos() {
        try {
            DAOFoto dao = DAOFoto.getInstace(getActivity().getApplicationContext());
            List<Foto> fotos=dao.buscarFotosPorIdVistoria(mVistoria.getId());

            // Reuse photos come from the shared holder, turned to JSON with toString and
            // deserialised into a new list.
            if (FotosReuso.getFotos() != null) {
                String json = FotosReuso.getFotos().toString();
                fotosReuso = Foto.deserializeFotos(json);
            }
            else {
                fotosReuso = new ArrayList<>();
            }
            // Slots are created in category order.
            Collections.sort(categorias);
            // Slots are built only when the inspection has no stored photos yet, which is normally
            // the first open.
            if(fotos.size() == 0) {
                fotos = new ArrayList<>();
                // When the modality shows filming, a video slot with category 0 comes first.
                if(mModalidade.getExibeFilmagem())
                    fotos.add(createVideo(1, "Vídeo"));
                for (int i = 0; i < categorias.size(); i++) {

                    // Each category gets one slot per sample, numbered from 1; a category with 3
                    // samples yields samples 1, 2 and 3.
                    for (int j=0 ; j < categorias.get(i).getQuantidadeAmostras(); j++) {
                        Foto foto = new Foto();
                        foto.setNumeroAmostra(j + 1);
                        foto.setCodCategoria(categorias.get(i).getId());
                        foto.setCodVistoria(mVistoria.getId());
                        foto.setDescricao(categorias.get(i).getDescricao());
                        foto.setCaminho("");
                        foto.setCaminhoEditada("");
                        foto.setNomeArquivo("");
                        foto.setHash("");
                        foto.setEnviada(false);
                        foto.setAplicavel(true);
                        foto.setMinimaResolucao(categorias.get(i).isMinimaResolucao());
                        foto.setUtilizaCameraIP(categorias.get(i).isUtilizaCameraIP());
                        foto.setUtilizaBoroscopio(categorias.get(i).isUtilizaBoroscopio());

                        // The reuse photos of the same category fill its sample slots in order,
                        // one photo per slot.
                        int indiceReuso = 0;
                        // The && short-circuits, so indiceReuso advances only on photos of this
                        // slot's category. Photos of other categories do not shift the matching.
                        for (Foto fotoReusada : fotosReuso) {
                            if (fotoReusada.getCodCategoria() == foto.getCodCategoria()
                                    && indiceReuso++ == j) {

                                // The reused bytes are written to a private file under the slot's
                                // own name, and the hash is taken from those same bytes.
                                String path = GetPath.getFotoFilename(mVistoria, fotoReusada);
                                FileHelper.savePrivate(getContext(), path, fotoReusada.getFoto());
                                foto.setCaminho(path);
                                foto.setCaminhoEditada("");
                                foto.setAplicavel(true);
                                foto.setReutilizada(true);
                                foto.setHash(MD5Helper.getHashMD5(fotoReusada.getFoto()));
                            }
                        }

                        // Each slot is stored at once, so the next refresh finds photos and skips
                        // creation.
                        DAOFoto.getInstace(getActivity()).insert(foto);
                        fotos.add(foto);
                    }
                }
            }else
                verificarVideos(fotos);

            return fotos;
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Gathers the file names of applicable slots whose name contains ".mp4". If none is found, no
     * file is deleted.
     */
    void verificarVideos(List<Foto> fotos) {
        ArrayList<String> videos = new ArrayList<>();

        for(int i = 0 ; i < fotos.size() ; i++) {
            Foto foto = fotos.get(i);
            if (foto.getNomeArquivo().contains(".mp4") && foto.getAplicavel())
                videos.add(foto.getNomeArquivo());
        }
        if(videos.size() != 0)
            apagarVideos(videos);
    }
    /**
     * Deletes each entry from Video.toList in the inspection folder whose name is not in nomes.
     * Errors are printed and otherwise ignored.
     */
    private void apagarVideos(ArrayList<String> nomes) {
        try {
            File files = new File(GetPath.getVistoriaPath(mVistoria));
            ArrayList<Video> videos;
            if (files.isDirectory()) {

                videos = Video.toList(files.list());
                for (int x = 0; x < videos.size(); x++) {

                    Video video = videos.get(x);
                    boolean contem = false;
                    for (int y = 0; y < nomes.size(); y++) {
                        String nome = nomes.get(y);
                        if (video.getNome().equals(nome)) {
                            contem = true;
                            break;
                        }
                    }
                    video.setContem(contem);

                    if (!video.isContem()) {
                        File f = new File(files, video.getNome());
                        f.delete();
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a video slot with category 0 and stores it at once.
     */
    private Foto createVideo(int amostra, String descricao) {
        Foto foto = new Foto();
        foto.setNumeroAmostra(amostra);
        foto.setCodCategoria(0);
        foto.setCodVistoria(mVistoria.getId());
        foto.setDescricao(descricao);
        foto.setCaminho("");
        foto.setCaminhoEditada("");
        foto.setNomeArquivo("");
        foto.setHash("");
        foto.setEnviada(false);
        foto.setMinimaResolucao(false);
        foto.setUtilizaCameraIP(false);
        foto.setUtilizaBoroscopio(false);
        DAOFoto.getInstace(getActivity()).insert(foto);
        return foto;
    }
    /**
     * Builds a new adapter over a fresh list on each call, then scrolls back to posicaoEdicao so
     * the user returns to the slot they worked on.
     */
    private void refreshListaFotos() {
        adapterFotos = new ListaFotosAdapter(getActivity(),this,createListFotos(),mVistoria, isDarkMode);
        adapterFotos.notifyDataSetChanged();
        listViewFotos.setAdapter(adapterFotos);
        listViewFotos.invalidateViews();
        listViewFotos.setSelection(posicaoEdicao);
    }

}
