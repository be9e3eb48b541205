/*
 * Lets the user re-crop a stored photo (Foto) and save the result as an edited copy. onCreate
 * checks the saved camera resolution against minimum and maximum bounds, loads the Foto and
 * Vistoria named in the Intent extras, and calls callEditor, which copies the photo bytes to a
 * temporary file and launches uCrop at a fixed 16:9 ratio. onActivityResult shows the cropped
 * bitmap with OK, cancel and additional-information controls. OK runs salvarEdicao, which upscales
 * small crops through MediaResizer before finalizarEdicao stamps a footer, writes a private file
 * and updates the Foto row. The temporary and cropped files use fixed names in the GetPath
 * directory, shared by every run.
 */
package br.com.welvanix.branovia.es.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.BitmapHelper;
import br.com.welvanix.branovia.es.util.CheckOptions;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.IOUtil;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.otaliastudios.cameraview.material.util.ImageUtil;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.MediaResizerGlobal;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.MediaType;

public class ActivityEditarImagem extends BaseActivity implements View.OnClickListener  {

    static String TAG = "ActivityEditarImagem";
    private Context mContext;
    @BindView(R.id.imageViewVisualizar)
    public ImageView imageViewVisualizar;
    @BindView(R.id.btnCancelarFoto)
    public Button btnCancelarFoto;
    @BindView(R.id.btnCapturarFoto)
    public Button btnCapturarFoto;
    @BindView(R.id.btnOkFoto)
    public Button btnOkFoto;
    @BindView(R.id.btnVoltarFoto)
    public Button btnVoltarFoto;
    @BindView(R.id.linearInformacaoAdicional)
    public LinearLayout linearInformacaoAdicional;
    @BindView(R.id.txtInformacaoAdicional)
    public EditText txtInformacaoAdicional;
    @BindView(R.id.txtTituloInformacaoAdicional)
    public TextView txtTituloInformacaoAdicional;
    /**
     * Bitmap decoded from uCrop's output in onActivityResult. salvarEdicao compares its size with
     * width and height to decide whether to upscale, so it must be set before OK is pressed.
     */
    public Bitmap imageCrop;
    private boolean inPreview = false;
    private Foto mFotoAtual;
    private Vistoria mVistoria;
    /**
     * Target resolution parsed from the camera preferences in onCreate. It caps uCrop's output
     * size, sets the size small crops are resized to, and is passed to getRotatedBitmap when the
     * edit is finalized.
     */
    private Integer width = 0;
    private Integer height = 0;
    /**
     * Shown from onCreate until uCrop returns, or until onCreate rejects the resolution. It is
     * shown again while saving, and finalizarEdicao cancels it.
     */
    private ProgressDialog progressCamera;
    private boolean isDarkMode;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Order matters here. Injection must come before anything reads sharedPreferences, and
     * ButterKnife.bind must come before darkMode and the listener setup, which both touch bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.layout_editar_imagem);
        ButterKnife.bind(this);

        mContext = getApplicationContext();
        Intent mIntent = getIntent();
        isDarkMode = DarkUtil.isAtivado(sharedPreferences);
        progressCamera = new DialogHelper(this, isDarkMode)
                .showProgressDialog("", "Carregando...");
        darkMode();
        MediaResizerGlobal.initializeApplication(this);

        // The preferences hold the resolution as strings, width first and height second. parseInt
        // throws NumberFormatException on a non-numeric value.
        String[] resolutions = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(resolutions[0]);
        height = Integer.parseInt(resolutions[1]);
        boolean activate = CheckOptions.isActive();

        // && binds tighter than ||, so each test reads as (both dimensions within the bound) ||
        // !activate, and both tests pass whenever CheckOptions is inactive. Example: with a
        // 1280x720 preference and a 1920x1080 minimum, 1280 >= 1920 fails, so the activity ends
        // with erro_resolucao.
        if (width >= ConfiguracoesCamera.getWidth() && height >= ConfiguracoesCamera.getHeight() || !activate) {
            if (width <= ConfiguracoesCamera.getWidthMax() && height <= ConfiguracoesCamera.getHeightMax() || !activate) {
                // mFotoAtual is read by callEditor, finalizarEdicao and the title text, so this
                // extra carries the photo the whole screen works on.
                if (mIntent.hasExtra("codFotoAtual")) {
                    mFotoAtual = DAOFoto.getInstace(this).buscarFotosPorIdFoto((mIntent.getLongExtra("codFotoAtual", 0)));
                    txtTituloInformacaoAdicional.setText(getString(R.string.txtInformacaoAdicional) + " " + mFotoAtual.getDescricao());
                }
                if (mIntent.hasExtra("codVistoria")) {
                    Long codVistoria = mIntent.getExtras().getLong("codVistoria");
                    mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);
                }
                // uCrop starts as a separate activity, so its result arrives later through
                // onActivityResult, after onCreate has finished wiring the listeners below.
                callEditor();
                btnCancelarFoto.setOnClickListener(this);
                btnVoltarFoto.setOnClickListener(this);
                btnOkFoto.setOnClickListener(this);
                // Hidden until a crop is available. onActivityResult makes it visible in review
                // mode.
                linearInformacaoAdicional.setVisibility(View.GONE);
            } else {
                showMsg(getString(R.string.erro_resolucao_max));
                progressCamera.dismiss();
                finish();
            }
        } else {
            showMsg(getString(R.string.erro_resolucao));
            progressCamera.dismiss();
            finish();
        }
    }

    /**
     * When the dark preference is on, recolours the buttons, both text fields and the root layout.
     * Otherwise it leaves the layout's own colours.
     */
    private void darkMode() {
        if (isDarkMode) {
            btnCancelarFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnCapturarFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnOkFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnVoltarFoto.setTextColor(getResources().getColor(R.color.greyDark));
            txtTituloInformacaoAdicional.setTextColor(getResources().getColor(R.color.greyLight));
            txtInformacaoAdicional.setTextColor(getResources().getColor(R.color.greyLight));
            txtInformacaoAdicional.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
            txtInformacaoAdicional.setHintTextColor(getResources().getColor(R.color.greyHint));
            RelativeLayout layout = findViewById(R.id.main);
            layout.setBackgroundColor(getResources().getColor(R.color.greyDark));
            // setCompoundDrawableTintList exists only from API 23 (M), so the button icons are
            // tinted only on those versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnCancelarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnCapturarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnOkFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnVoltarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
            }

        }
    }

    private void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also runs from the cancel button, which restarts cropping from the stored original instead
     * of the previous crop. If FileHelper returns null bytes, nothing is launched and the progress
     * dialog stays up.
     */
    private void callEditor() {
        File diretorio = new File(GetPath.getBranoViaPath());

        // mkdir creates only the last path element, so the parent directories must already exist.
        if (!diretorio.exists())
            diretorio.mkdir();
        byte[] fotoBytes = FileHelper.getByte(getApplicationContext(), mFotoAtual.getCaminho());

        if (fotoBytes != null) {
            // uCrop works on file Uris, so the stored bytes are first written to img.png. The crop
            // is written to imgEditada.png, which getResizedBitmap and finalizarEdicao read back.
            File tempImage = new File(GetPath.getBranoViaPath(), "img.png");
            IOUtil.writeToFile(tempImage, fotoBytes);

            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            options.withAspectRatio(16, 9);

            options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimaryDark));
            options.setFreeStyleCropEnabled(false);
            options.withMaxResultSize(width, height);
            options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            // If the launch fails, the progress dialog is dismissed and the activity closes with
            // an error toast.
            try {
                UCrop.of(Uri.fromFile(tempImage), Uri.fromFile(new File(GetPath.getBranoViaPath(), "imgEditada.png")))
                        .withOptions(options).start(ActivityEditarImagem.this);
            } catch (Exception e) {
                Log.e(TAG, "callEditor: ", e);
                progressCamera.dismiss();
                showMsg(getString(R.string.erro_edicao));
                finish();
            }
        }
    }

    /**
     * Handles uCrop's reply. RESULT_OK with REQUEST_CROP decodes the output and switches to review
     * mode, RESULT_ERROR logs the error and closes, and RESULT_CANCELED closes quietly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed before branching, so the loading dialog is closed for every result code.
        progressCamera.dismiss();
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                imageCrop = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                // A null bitmap shows an alert whose run() callback closes the activity.
                if (imageCrop == null) {
                    new DialogHelper(this, isDarkMode){
                        @Override
                        public void run() {
                            ActivityEditarImagem.this.finish();
                        }
                    }.showAttencionMessageDialog(getString(R.string.erro_edicao));
                }
            } catch (IOException e) {
                e.printStackTrace();
                new DialogHelper(this, isDarkMode){
                    @Override
                    public void run() {
                        ActivityEditarImagem.this.finish();
                    }
                }.showAttencionMessageDialog(getString(R.string.erro_edicao));
                // Returning skips the review-mode switch, because there is no bitmap to show.
                return;
            }
            // Review mode hides capture and back, and shows cancel (re-crop), OK and the
            // additional-information field.
            btnCapturarFoto.setVisibility(View.GONE);
            btnVoltarFoto.setVisibility(View.GONE);
            btnCancelarFoto.setVisibility(View.VISIBLE);
            btnOkFoto.setVisibility(View.VISIBLE);
            imageViewVisualizar.setImageBitmap(imageCrop);
            imageViewVisualizar.setVisibility(View.VISIBLE);
            linearInformacaoAdicional.setVisibility(View.VISIBLE);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            Log.e(TAG, "onActivityResult: ", cropError);
            showMsg(getString(R.string.erro_edicao));
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Resizes and recompresses imgEditada.png to width x height as JPEG, with quality taken from
     * CompreensaoUtil for that size. The completion callback calls finalizarEdicao, so in this
     * path saving continues from MediaResizer's callback.
     */
    public void getResizedBitmap(int width, int height) {
        ImageResizeOption option = new ImageResizeOption.Builder().setImageProcessMode(ImageMode.ResizeAndCompress)
                .setImageResolution(width, height)
                .setCompressQuality(CompreensaoUtil.get(width, height))
                .setBitmapFilter(true)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .build();

        // The target and output paths are the same file, so the resized image replaces the crop
        // that finalizarEdicao then reads.
        ResizeOption resizeOption = new ResizeOption.Builder()
                .setMediaType(MediaType.IMAGE)
                .setImageResizeOption(option)
                .setTargetPath(new File(GetPath.getBranoViaPath(), "imgEditada.png").getPath())
                .setOutputPath(new File(GetPath.getBranoViaPath(), "imgEditada.png").getAbsolutePath())
                .setCallback(((success, result) -> {
                    Log.i(TAG, "getResizedBitmap: ");
                    finalizarEdicao();
                }))
                .build();

        MediaResizer.process(resizeOption);
    }

    private void salvarEdicao() {
        progressCamera.show();
        // Posting to the Handler defers the work to a later message on this thread, after show()
        // has been issued.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Upscales only when the crop is smaller than the target in both dimensions.
                // Example: with a 1920x1080 target, a 960x540 crop is resized, but a 1920x500 crop
                // is not, because its width already reaches 1920.
                if (imageCrop.getWidth() < width && imageCrop.getHeight() < height) {
                    getResizedBitmap(width, height);
                } else finalizarEdicao();
            }
        });
    }

    /**
     * Reads imgEditada.png back with rotation applied and draws the footer text from
     * generateFooterText onto it. It then stores the image privately and points the Foto's edited
     * path at it, leaving the original file in place. The result code is RESULT_CANCELED whether
     * or not saving worked.
     */
    private void finalizarEdicao(){
        Bitmap croppedBitmap = ImageUtil.getRotatedBitmap(new File(GetPath.getBranoViaPath(), "imgEditada.png").getAbsolutePath(), this.width, this.height);
        // The original path gets a prefix. Example: a path foto1.jpg gives cropped_foto1.jpg.
        final String filename = "cropped_" + mFotoAtual.getCaminho();

        boolean salvo = false;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            BitmapHelper bitmapHelper = new BitmapHelper(this, sharedPreferences);
            String footer = BitmapHelper.generateFooterText(sharedPreferences, mFotoAtual);
            bitmapHelper.createImage(footer, croppedBitmap, bytes, CompreensaoUtil.get(croppedBitmap.getWidth(), croppedBitmap.getHeight()));
            FileHelper.savePrivate(getApplicationContext(), filename, bytes.toByteArray());
            mFotoAtual.setCaminhoEditada(filename);
            mFotoAtual.setReenvio(true);
            mFotoAtual.setEnviada(false);
            bytes.close();
            BitmapHelper.recycle(croppedBitmap);
            // Falls back to an empty string when the field or its text is null, so the Foto never
            // gets null additional information.
            if (txtInformacaoAdicional != null && txtInformacaoAdicional.getText() != null) {
                mFotoAtual.setInformacaoAdicional(txtInformacaoAdicional.getText().toString());
            } else mFotoAtual.setInformacaoAdicional("");

            // For EXTRA-category photos, the extra photos of the same Vistoria have their send
            // status set to 0 before this row is saved.
            if (mFotoAtual.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()){
                DAOFoto.getInstace(getApplicationContext()).editSituacaoEnvioFotosExtrasByIdVistoria(mFotoAtual.getCodVistoria(), 0);
            }

            DAOFoto.getInstace(getApplicationContext()).edit(mFotoAtual);
            salvo = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above leaves salvo false. The toast and the dialog cancel are posted with
        // runOnUiThread because this method can run from the MediaResizer callback.
        final boolean erro = !salvo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (erro) {
                    showMsg(getString(R.string.erro_edicao));
                }
                progressCamera.cancel();
            }
        });
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Cancel re-runs uCrop from the stored photo and drops the current crop. OK saves, and Back
     * closes without saving. btnCapturarFoto has no listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancelarFoto:
                callEditor();
                break;
            case R.id.btnOkFoto:
                salvarEdicao();
                break;
            case R.id.btnVoltarFoto:
                finish();
                break;
        }
    }
}
