/*
 * Shows a live video stream from a loopback TCP address on a TextureView, lets the user freeze one
 * frame, and saves that frame as the current inspection photo. onCreate starts a NativeSocketTask,
 * reads the target resolution and the Foto and Vistoria named in the intent extras, and wires up
 * the buttons. Once the TextureView has its surface, configurarStream plays the stream through
 * VlcVideoLibrary, and the buffering callbacks hide the progress dialog and mark the stream as
 * started. The Confirm button captures a bitmap on the first press; on the second press it writes
 * the bitmap to disk, recortarImagem resizes the file in place, and finalizar stores it through
 * BitmapHelper, deletes the temporary file and closes the screen. The flags isIniciou and
 * capturou, shared by the callbacks and the button, decide which of these two actions a press
 * runs, and pausing, cancelling or a stream error stops the player and finishes the activity.
 */
package br.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.welvanix.libboroscopio.NativeSocketTask;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.vlc.VlcListener;
import br.welvanix.branovia.es.util.vlc.VlcVideoLibrary;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import javax.inject.Inject;

import org.videolan.libvlc.MediaPlayer;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.MediaResizerGlobal;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

public class ActivityBoroscopioFix extends BaseActivity implements TextureView.SurfaceTextureListener, VlcListener{
    private static final String TAG = "BoroscopeStreamFix";
    /**
     * Filled in through ApplicationContext's component in onCreate; read for dark mode and for the
     * camera resolution.
     */
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * darkIsAtivado is read from preferences once, in onCreate; capturou is true while a frozen
     * frame is shown and is set only inside isPreview's UI-thread runnable.
     */
    private boolean darkIsAtivado, capturou;
    /**
     * Both handlers are created in onCreate on the main thread, so anything posted to them runs on
     * the main looper after the current event returns.
     */
    private Handler handlerAuxiliar, handlerConfirmar;
    private Context mContext;
    private ProgressDialog progressStream;
    /**
     * Last bitmap grabbed from the TextureView; it stays null until takePicture runs and is reset
     * by the "again" button and by configurarStream.
     */
    private Bitmap frame;
    /**
     * Wraps the TextureView's SurfaceTexture so the player can draw into it; it is released and
     * set to null in onSurfaceTextureDestroyed.
     */
    private Surface surface;
    /**
     * Full path of the temporary JPEG: the app folder returned by GetPath followed by nome.
     */
    private String caminho;
    /**
     * The stream is read from the local host on port 7060; nome is the file name handed to
     * BitmapHelper.persistir before resizing.
     */
    private final String urlStream = "tcp://127.0.0.1:7060", nome = "panoramica1.jpeg";
    private Vistoria mVistoria;
    private Foto mFotoDaVez;
    private BitmapHelper bitmapHelper;
    /**
     * Target resolution from the camera preferences, used both as the resize size and to choose
     * the JPEG quality.
     */
    private Integer width, height;
    VlcVideoLibrary vlcVideoLibrary;
    private NativeSocketTask nativeSocketTask;


    @BindView(R.id.textureView) TextureView tv;
    @BindView(R.id.btnNovamente) Button btnNovo;
    @BindView(R.id.btnConfirmar) Button btnConfirmar;
    @BindView(R.id.btnCancelar) Button btnCancelar;
    @BindView(R.id.txtContagem) TextView txtContagem;
    @BindView(R.id.linearController) LinearLayout linearController;
    @BindView(R.id.frameLayout) FrameLayout frameLayout;
    @BindView(R.id.imgPreview) ImageView imgPreview;

    boolean rodando = false;
    /**
     * Set by the first non-null buffering event; until then a Confirm press skips capture and goes
     * straight to the save branch.
     */
    private boolean isIniciou = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);

        // The socket task is started before the layout is set, so it is already running when the
        // screen appears.
        loadLib();

        setContentView(R.layout.activity_camera_stream);

        // Keeps the display awake while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        handlerAuxiliar = new Handler();
        handlerConfirmar = new Handler();


        mContext = getApplicationContext();
        tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        caminho = GetPath.getBranoViaPath((ApplicationContext)getApplicationContext()) + nome;
        darkIsAtivado = DarkUtil.isAtivado(sharedPreferences);
        darkMode();

        // The preference holds width and height as strings; parseInt throws NumberFormatException
        // if either is not a number, and onCreate does not catch it.
        String[] valores = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(valores[0]);
        height = Integer.parseInt(valores[1]);


        // Has to run before MediaResizer.process is called in recortarImagem.
        MediaResizerGlobal.initializeApplication(this);
        bitmapHelper = new BitmapHelper((ApplicationContext) getApplicationContext(), sharedPreferences);
        // The dialog stays up until buffering reaches 99 percent or an error occurs; its Cancel
        // button stops the player and closes the screen.
        progressStream = new DialogHelper(this, darkIsAtivado).showProgressDialog("", "Recebendo frame...");
        progressStream.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                fecharStream();
                finish();
            }
        });


        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // extras is used without a null check, so the intent must carry extras with codVistoria;
        // if codFotoAtual is missing, the lookup uses id 0.
        long idVistoria = extras.getLong("codVistoria");
        mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(intent.getLongExtra("codFotoAtual", 0L));
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(idVistoria);

        // Playback starts from onSurfaceTextureAvailable once the view has its surface, not from
        // onCreate.
        tv.setSurfaceTextureListener(this);

        btnNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the live view. It hides the preview and relabels Confirm as Capturar,
                // and clearing frame makes the next Confirm press capture again.
                isPreview(false);
                frame = null;
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the socket task; the player itself is stopped by onPause and onDestroy as
                // the activity finishes.
                cancelLib();
                finish();
            }
        });

        Log.i(TAG, "onCreate: ");

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers the work to the main looper until after the click handler
                // returns.
                handlerConfirmar.post(new Runnable() {
                    @Override
                    public void run() {
                        // The button works in two steps. If the stream has started and no frame is
                        // frozen, the press captures a frame; otherwise it saves frame, or reports
                        // 7799 and closes if frame is null. For example, a press before any
                        // buffering event finds isIniciou false and frame still null, so the
                        // screen closes with 7799.
                        if(isIniciou && !capturou)
                            takePicture();
                        else{
                            try {
                                if(frame!=null){

                                    mFotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.CAM_IP.getValue());

                                    // A photo that was already sent is marked applicable again,
                                    // flagged for resend and set back to unsent, so it goes out
                                    // again.
                                    if (mFotoDaVez.getEnviada()) {
                                        mFotoDaVez.setAplicavel(true);
                                        mFotoDaVez.setReenvio(true);
                                        mFotoDaVez.setEnviada(false);
                                    }

                                    bitmapHelper.persistir(frame, nome);

                                    // Resizing continues on the file at caminho, and finalizar
                                    // runs from the resizer's callback.
                                    recortarImagem();
                                }else{
                                    showError(7799);
                                    finish();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                                showMsg("error stream 1: " + e.getMessage());
                                finish();
                            }
                        }
                    }
                });
            }
        });
        txtContagem.setVisibility(View.GONE);
    }

    private void loadLib(){
        nativeSocketTask = new NativeSocketTask(this);
        nativeSocketTask.execute();
    }

    /**
     * cancelar is called on the task before cancel(true). Because the field is set to null and
     * exceptions are caught, a second call, such as onDestroy after the Cancel button, ends in a
     * caught NullPointerException.
     */
    private void cancelLib(){
        try{
            nativeSocketTask.cancelar();
            nativeSocketTask.cancel(true);
            nativeSocketTask = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the system Wi-Fi settings and closes this screen.
     */
    private void showWIFIConfiguration() {
        Intent dialogIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(dialogIntent);
        finish();
    }

    /**
     * In dark mode the three buttons get greyDark text; otherwise the layout's colors stay.
     */
    private void darkMode(){
        if (darkIsAtivado) {
            btnConfirmar.setTextColor(getResources().getColor(R.color.greyDark));
            btnCancelar.setTextColor(getResources().getColor(R.color.greyDark));
            btnNovo.setTextColor(getResources().getColor(R.color.greyDark));
        }
    }

    /**
     * Resizes and compresses the JPEG at caminho to width x height in place, because the target
     * and output paths name the same file. The callback ignores statusCode and message and always
     * calls finalizar. Only an exception while building or starting the job reports 2000 and
     * closes the screen.
     */
    public void recortarImagem() {

        try {
            File file = new File(caminho);

            // The quality comes from CompreensaoUtil for the chosen resolution; finalizar passes
            // the same value when it stores the photo.
            ImageResizeOption imageOption = new ImageResizeOption.Builder()
                    .setImageProcessMode(ImageMode.ResizeAndCompress)
                    .setImageResolution(width, height)
                    .setCompressQuality(CompreensaoUtil.get(width, height))
                    .setBitmapFilter(false)
                    .setScanRequest(ScanRequest.TRUE)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .build();

            ResizeOption resizeOption = new ResizeOption.Builder()
                    .setMediaType(MediaType.IMAGE)
                    .setImageResizeOption(imageOption)
                    .setTargetPath(file.getPath())
                    .setOutputPath(file.getAbsolutePath())
                    .setCallback((statusCode, message) -> {
                        finalizar();
                    })
                    .build();

            MediaResizer.process(resizeOption);

        } catch (Exception e) {
            e.printStackTrace();
            showError(2000);
            finish();
        }

    }

    /**
     * Stops the player before finishing; onPause calls this.
     */
    private void fechar() {
        fecharStream();
        finish();
    }

    /**
     * Runs from the resize callback. It loads the resized file, stores it for mFotoDaVez and
     * mVistoria, deletes the temporary file and sets result 0. The finally block closes the screen
     * whether saving worked or failed with 2001.
     */
    private void finalizar() {
        try {

            Bitmap file = FileHelper.getFile(caminho);

            bitmapHelper.persistImage(file, mFotoDaVez, mVistoria, CompreensaoUtil.get(width, height));

            FileHelper.deleteFile(mContext, caminho);
            setResult(0);

        } catch (Exception e) {
            showError(2001);
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Shows the overlay and the dialog on the UI thread, so it can be called from any thread.
     */
    private void mostrarProgresso() {
        runOnUiThread(new Runnable() {
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                progressStream.show();
            }
        });
    }

    /**
     * Hides the dialog and the overlay on the UI thread; called when buffering nears completion
     * and when the stream reports an error.
     */
    private void fecharProgresso() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    progressStream.cancel();
                    frameLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        configurarStream();
    }

    /**
     * Resets to the live view, creates the player for this surface on the first call and plays
     * urlStream sized to the display in pixels. For example, on a 1080 x 2340 display the player
     * gets width 1080 and height 2340. Any exception reports 7797 and closes the screen.
     */
    private void configurarStream(){
        frame = null;
        isPreview(false);

        try{
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            if(vlcVideoLibrary==null)
                vlcVideoLibrary = new VlcVideoLibrary(this, this, surface);
            vlcVideoLibrary.setHeight(dm.heightPixels);
            vlcVideoLibrary.setWidth(dm.widthPixels);
            vlcVideoLibrary.play(urlStream);

        }catch(Exception e){
            showError(7797);
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Shows a long toast through the application context; if that fails, error 2334 is reported,
     * which falls to the default message.
     */
    private void showMsg(String msg) {
        try {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            showError(2334);
            e.printStackTrace();

        }
    }

    /**
     * Logs the code and shows its text on the main looper; getMensagemError maps unlisted codes,
     * such as 3007 or 2334, to the default message.
     */
    private void showError(int error) {
        handlerAuxiliar.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showError: " + error);
                String msg = getMensagemError(error);
                showMsg(msg);
                Exception e = new Exception(msg);
                e.printStackTrace();
            }
        });
    }

    /**
     * Switches between the live view (false) and the frozen-frame view (true). capturou, the
     * "again" button, the preview image, the overlay and the Confirm label all change together on
     * the UI thread.
     */
    private void isPreview(final boolean value) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (value) {
                    capturou = true;
                    btnNovo.setVisibility(View.VISIBLE);
                    imgPreview.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    btnConfirmar.setText("Confirmar");
                } else {
                    capturou = false;
                    btnNovo.setVisibility(View.INVISIBLE);
                    imgPreview.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    btnConfirmar.setText("Capturar");
                }
            }
        });
    }

    /**
     * Switches to the preview at once, then on the main looper grabs the TextureView's current
     * frame into frame and shows it. A missing view reports 7798 and closes the screen; a null
     * bitmap reports 7799.
     */
    private void takePicture(){
        isPreview(true);

        handlerAuxiliar.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(tv==null){
                        showError(7798);
                        finish();
                    }else{
                        frame = tv.getBitmap();

                        if(frame==null){
                            showError(7799);
                            finish();
                        }

                        imgPreview.setImageBitmap(frame);
                        isPreview(true);
                    }
                }catch (Exception e){
                    showMsg("error stream 2: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Crops equal margins from the left and right so the bitmap becomes 4:3, and recycles the
     * input. For example, 1920 x 1080 needs 1080 x 1.3333 = 1440 pixels of width, so sobra is 480
     * and margemLateral 240, and the result is 1440 x 1080 taken from x = 240. A bitmap already
     * narrower than 4:3 gives a negative margin, so createBitmap throws, a message is shown and
     * the input comes back unchanged.
     */
    private Bitmap bitmapChangeAspectRatio(Bitmap bitmap){

        try{
            int largura = bitmap.getWidth();
            int altura = bitmap.getHeight();

            /*4:3 = 1.3333*/
            double desejado = 1.3333333333333333;

            /*Calculando a sobra de largura para conseguir aspect ratio 4:3*/
            double sobraLargura = bitmap.getWidth() - altura * desejado;

            int sobra = (int) sobraLargura;
            int margemLateral = sobra /2;
            Bitmap bmpAux = Bitmap.createBitmap(bitmap, margemLateral, 0, largura - sobra, altura);

            Bitmap original = bitmap;
            bitmap = bmpAux;
            BitmapHelper.recycle(original);

        }catch (Exception e){
            e.printStackTrace();
            showMsg("error stream 3: " + e.getMessage());
        }

        return bitmap;
    }

    /**
     * Does nothing until the player exists; errors from stop are only logged.
     */
    private void fecharStream() {
        if(vlcVideoLibrary==null)
            return;
        try{
            vlcVideoLibrary.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the socket task and the player, then frees the player's resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLib();
        fecharStream();
        if (vlcVideoLibrary != null) {
            vlcVideoLibrary.release();
        }
    }

    /**
     * Leaving the screen, even briefly, stops the stream and finishes the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        fechar();
    }

    /**
     * The default branch carries its own 3007 prefix, so any code not listed below shows that
     * text.
     */
    private String getMensagemError (int code) {
        switch (code) {
            default:
                return "3007 - Câmera IP sem acesso.";
            case 1:
                return code + " - Erro de conexão ou na reprodução.";
            case -100:
                return code + " - Erro de conexão durante stream.";
            case -110:
                return code + " - Timeout nas operações.";
            case -200:
                return code + " - Erro no índice do vídeo.";
            case -1004:
                return code + " - Erro de conexão.";
            case -1007:
                return code + " - Erro de Bitstream.";
            case -1010:
                return code + " - Bitstream não suportado.";
            case 2000:
                return code + " - Erro ao redimensionar imagem.";
            case 2001:
                return code + " - Erro ao salvar a imagem.";
            case 2002:
                return code + " - Não foi possível encontrar Kit Câmera cadastrado para esse dispositivo.";
            case 7797:
                return code + " - Erro ao configurar stream.";
            case 7798:
                return code + " - Erro ao encontrar surface.";
            case 7799:
                return code + " - Erro ao gerar imagem.";
            case 7800:
                return code + " - Erro encerrar conexão.";
        }

    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete: ");
    }

    /**
     * A player error reports 3007, hides the progress dialog and closes the screen.
     */
    @Override
    public void onError() {
        Log.i(TAG, "onError: ");
        showError(3007);
        fecharProgresso();
        fecharStream();
        finish();
    }

    /**
     * Any non-null buffering event marks the stream as started, and the dialog closes once
     * buffering reaches 99 percent.
     */
    @Override
    public void onBuffering(MediaPlayer.Event event) {
        if(event==null)
            return;
        isIniciou = true;
        if(event.getBuffering()>=99.0f){
            fecharProgresso();
        }
    }

    @Override
    public void onPositionChanging(MediaPlayer.Event event) {
        Log.i(TAG, "onPositionChanging: ");
    }

    @Override
    public void onTimeChanging(MediaPlayer.Event event) {
        Log.i(TAG, "onTimeChanging: ");
    }

    /**
     * Releases the Surface made from the SurfaceTexture, and returning true lets the TextureView
     * release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Stops playback before releasing the surface the player draws into.
        fecharStream();
        if(surface!=null){
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {


    }
}
