/*
 * Lets the user crop one stored inspection photo and save the result as an edited copy with a
 * footer. onCreate checks the configured resolution and loads the photo record and its inspection.
 * callEditor copies the photo to img.png and opens UCrop, which writes imgEditada.png.
 * onActivityResult shows that crop so the user can confirm it, crop again or leave. On confirm,
 * salvarEdicao may first resize imgEditada.png in place, then finalizarEdicao stamps the footer,
 * stores the edited bytes and updates the record. Shared state: width and height from preferences,
 * mFotoAtual, imageCrop and the two files in the app directory.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.CheckOptions;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.IOUtil;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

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

public class ActivityEditarImagem extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the resize callback.
     */
    static String TAG = "ActivityEditarImagem";

    @BindView(R.id.imageViewVisualizar)
    public ImageView imageViewVisualizar;

    @BindView(R.id.btnOkFoto)
    public Button btnOkFoto;

    @BindView(R.id.btnCapturarFoto)
    public Button btnCapturarFoto;

    @BindView(R.id.btnCancelarFoto)
    public Button btnCancelarFoto;

    @BindView(R.id.btnVoltarFoto)
    public Button btnVoltarFoto;

    @BindView(R.id.txtInformacaoAdicional)
    public EditText txtInformacaoAdicional;

    @BindView(R.id.txtTituloInformacaoAdicional)
    public TextView txtTituloInformacaoAdicional;

    @BindView(R.id.linearInformacaoAdicional)
    public LinearLayout linearInformacaoAdicional;

    /**
     * Bitmap decoded from UCrop's output. salvarEdicao compares its size with width and height.
     */
    public Bitmap imageCrop;
    /**
     * Created in onCreate, shown by salvarEdicao and cancelled at the end of finalizarEdicao.
     */
    private ProgressDialog progressCamera;
    private Foto mFotoAtual;
    private Vistoria mVistoria;
    private boolean inPreview = false;
    private boolean isDarkMode;
    private Context mContext;
    /**
     * Target resolution read from preferences in onCreate. It caps UCrop's output and sets the
     * resize target and the bounds for decoding the edited image.
     */
    private Integer width = 0;
    private Integer height = 0;

    @Inject
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.layout_editar_imagem);
        ButterKnife.bind(this);
        mContext = getApplicationContext();

        Intent i = getIntent();
        isDarkMode = DarkUtil.isAtivado(sharedPreferences);
        progressCamera = new DialogHelper(this, isDarkMode).showProgressDialog("", "Carregando...");

        darkMode();

        // Must run before MediaResizer.process in getResizedBitmap.
        MediaResizerGlobal.initializeApplication(this);

        // Index 0 is the width and index 1 the height. parseInt throws NumberFormatException on a
        // non-numeric value.
        String[] resolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(resolution[0]);
        height = Integer.parseInt(resolution[1]);
        boolean isCheckActive = CheckOptions.isActive();

        // The limits apply only when CheckOptions is active. For example, if getWidth() returned
        // 1280 and the preference width were 1024, the error message is shown and the activity
        // closes before any record is loaded.
        if ((width < ConfiguracoesCamera.getWidth() || height < ConfiguracoesCamera.getHeight()) && isCheckActive) {
            showMsg(ActivityEditarImagem.this.getString(R.string.erro_resolucao));
            ActivityEditarImagem.this.finish();
        } else if ((width > ConfiguracoesCamera.getWidthMax() || height > ConfiguracoesCamera.getHeightMax()) && isCheckActive) {
            showMsg(ActivityEditarImagem.this.getString(R.string.erro_resolucao_max));
            ActivityEditarImagem.this.finish();
        } else {
            // mFotoAtual is loaded only when this extra is present. callEditor and finalizarEdicao
            // both read it.
            if (i.hasExtra("codFotoAtual")) {
                DAOFoto daoFoto = DAOFoto.getInstace(this);
                mFotoAtual = daoFoto.buscarFotosPorIdFoto(i.getLongExtra("codFotoAtual", 0));
                txtTituloInformacaoAdicional.setText(getString(R.string.txtInformacaoAdicional) + " " + mFotoAtual.getDescricao());
            }

            if (i.hasExtra("codVistoria")) {
                Long inspecao = i.getExtras().getLong("codVistoria");
                mVistoria = DAOVistoria.getInstace(this.getApplicationContext()).buscarVistoriaPorID(inspecao);
            }

            // The editor opens right away. The buttons get listeners only afterwards and stay
            // hidden until a crop comes back.
            callEditor();
            btnCancelarFoto.setOnClickListener(this);
            btnVoltarFoto.setOnClickListener(this);
            btnOkFoto.setOnClickListener(this);

            // The additional-information panel stays hidden until onActivityResult receives a
            // successful crop.
            linearInformacaoAdicional.setVisibility(View.GONE);
        }
    }

    private void darkMode() {
        if (isDarkMode) {
            btnCancelarFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnCapturarFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnOkFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnVoltarFoto.setTextColor(getResources().getColor(R.color.greyDark));

            txtTituloInformacaoAdicional.setTextColor(getResources().getColor(R.color.greyLight));
            txtInformacaoAdicional.setTextColor(getResources().getColor(R.color.greyLight));
            txtInformacaoAdicional.setBackgroundTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyHint));
            txtInformacaoAdicional.setHintTextColor(getResources().getColor(R.color.greyHint));

            ((RelativeLayout) findViewById(R.id.main)).setBackgroundColor(getResources().getColor(R.color.greyDark));

            // setCompoundDrawableTintList exists only from API 23, so older devices keep the
            // default icon tint.
            if (Build.VERSION.SDK_INT >= 23) {
                btnCancelarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
                btnCapturarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
                btnOkFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
                btnVoltarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
            }
        }
    }

    /**
     * Uses the application context, so the toast can still be shown after finish().
     */
    private void showMsg(String value) {
        Toast.makeText(this.mContext, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also called from btnCancelarFoto, so "cancel" starts a fresh crop from the original photo,
     * not from the previous crop.
     */
    private void callEditor() {
        String dirPath = GetPath.getBranoViaPath((ApplicationContext) getApplicationContext());
        File outputFileDirectory = new File(dirPath);

        // mkdir creates only the last path level, so the directory stays missing if a parent is
        // absent.
        if (!outputFileDirectory.exists()) {
            outputFileDirectory.mkdir();
        }

        // If the stored photo cannot be read (null), nothing is launched and the activity stays on
        // screen.
        byte[] foto = FileHelper.getByte(getApplicationContext(), mFotoAtual.getCaminho());
        if (foto != null) {
            // The same fixed names are used on every edit, so img.png and imgEditada.png overwrite
            // earlier runs.
            File f = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.png");
            IOUtil.writeToFile(f, foto);

            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            // The ratio is fixed at 16:9 and free-style cropping is off, so the user cannot change
            // the frame shape. The result is capped at width by height.
            options.withAspectRatio(16, 9);
            options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimaryDark));
            options.setFreeStyleCropEnabled(false);
            options.withMaxResultSize(width, height);
            options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            try {
                // start(this) launches the editor for a result with UCrop.REQUEST_CROP, which
                // onActivityResult handles.
                UCrop.of(Uri.fromFile(f), Uri.fromFile(new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "imgEditada.png"))).withOptions(options).start(this);
            } catch (Exception e) {
                e.printStackTrace();
                showMsg(getString(R.string.erro_edicao));
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful UCrop result reaches the preview. Any other request code returning
        // RESULT_OK is ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(result);
            try {
                // Decodes the full-size crop through the content resolver.
                imageCrop = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                if (imageCrop == null) {
                    new DialogHelper(this, isDarkMode) {
                        @Override
                        public void run() {
                            ActivityEditarImagem.this.finish();
                        }
                    }.showAttencionMessageDialog(getString(R.string.erro_edicao));
                }
            } catch (IOException e) {
                e.printStackTrace();
                new DialogHelper(this, isDarkMode) {
                    @Override
                    public void run() {
                        ActivityEditarImagem.this.finish();
                    }
                }.showAttencionMessageDialog(getString(R.string.erro_edicao));
                // Stops here so the preview is not set up after a failed decode.
                return;
            }

            // The capture and back buttons are hidden. Cancel now re-opens the editor and OK
            // saves.
            btnCapturarFoto.setVisibility(View.GONE);
            btnVoltarFoto.setVisibility(View.GONE);
            btnCancelarFoto.setVisibility(View.VISIBLE);
            btnOkFoto.setVisibility(View.VISIBLE);

            imageViewVisualizar.setImageBitmap(imageCrop);
            imageViewVisualizar.setVisibility(View.VISIBLE);

            linearInformacaoAdicional.setVisibility(View.VISIBLE);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(result);
            showMsg(getString(R.string.erro_edicao));
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            // If the user backs out of UCrop, the activity closes without saving.
            finish();
        }
    }

    /**
     * Both the target path and the output path are imgEditada.png, so the crop is resized and
     * compressed in place as JPEG, with quality from CompreensaoUtil. The parameters shadow the
     * fields of the same name. The callback runs finalizarEdicao whatever the success flag says.
     */
    public void getResizedBitmap(int width, int height) {
        ImageResizeOption imageResizeOption = new ImageResizeOption.Builder()
                .setImageProcessMode(ImageMode.ResizeAndCompress)
                .setImageResolution(width, height)
                .setCompressQuality(CompreensaoUtil.get(width, height))
                .setBitmapFilter(true)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .build();

        ResizeOption resizeOption = new ResizeOption.Builder()
                .setMediaType(MediaType.IMAGE)
                .setImageResizeOption(imageResizeOption)
                .setTargetPath(new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "imgEditada.png").getPath())
                .setOutputPath(new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "imgEditada.png").getAbsolutePath())
                .setCallback((success, result) -> {
                    Log.i(TAG, "getResizedBitmap: ");
                    finalizarEdicao();
                })
                .build();
        MediaResizer.process(resizeOption);
    }

    /**
     * Shows the progress dialog, then posts the work to a Handler on the calling thread's looper
     * instead of running it inside the click callback.
     */
    private void salvarEdicao() {
        progressCamera.show();
        new Handler().post(new Runnable() {
            // With preferences of 1920x1080, a 1280x720 crop is smaller in both dimensions and is
            // resized first. A 1920x1080 or 1000x1200 crop goes straight to finalizarEdicao.
            @Override
            public void run() {
                // Only images smaller than the configured resolution are resized first
                if (!(imageCrop.getWidth() < width && imageCrop.getHeight() < height))
                    finalizarEdicao();
                else
                    getResizedBitmap(width, height);
            }
        });
    }

    /**
     * Any exception in the try block is printed and reported to the user. The dialog is still
     * cancelled and the activity still finishes.
     */
    private void finalizarEdicao() {
        // Reads the crop file back from disk, not from imageCrop, so any resize done by
        // getResizedBitmap is included. Width and height bound the decoded size.
        Bitmap imagemEditada = ImageUtil.getRotatedBitmap(new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "imgEditada.png").getAbsolutePath(), width, height);

        // The name is derived from the original path, for example "abc.jpg" becomes
        // "cropped_abc.jpg". The original file is kept, and editing again overwrites the same
        // copy.
        String imagemEditadaNome = "cropped_" + mFotoAtual.getCaminho();
        try {
            ByteArrayOutputStream imagemCroppedStream = new ByteArrayOutputStream();

            BitmapHelper b = new BitmapHelper((ApplicationContext) getApplicationContext(), sharedPreferences);
            String footerText = BitmapHelper.generateFooterText(sharedPreferences, mFotoAtual);
            // Draws the footer text onto the image and compresses it into the stream, with quality
            // chosen from the image's own dimensions.
            b.createImage(footerText, imagemEditada, imagemCroppedStream, CompreensaoUtil.get(imagemEditada.getWidth(), imagemEditada.getHeight()));

            byte[] imagemEditadaArray = imagemCroppedStream.toByteArray();

            FileHelper.savePrivate(getApplicationContext(), imagemEditadaNome, imagemEditadaArray);

            // The record keeps its original path and points separately to the edited copy.
            mFotoAtual.setCaminhoEditada(imagemEditadaNome);

            // A photo that was already sent is marked for resending and as not sent, so the edit
            // is uploaded again.
            if (mFotoAtual.getEnviada()) {
                mFotoAtual.setReenvio(true);
                mFotoAtual.setEnviada(false);
            }

            imagemCroppedStream.close();

            // imagemEditada must not be used after this call.
            BitmapHelper.recycle(imagemEditada);

            if (txtInformacaoAdicional != null && txtInformacaoAdicional.getText() != null)
                mFotoAtual.setInformacaoAdicional(txtInformacaoAdicional.getText().toString());
            else mFotoAtual.setInformacaoAdicional("");

            // For photos in the EXTRA category, the send status of the inspection's extra photos
            // is set to 0 before this record is saved.
            if (mFotoAtual.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue())
                DAOFoto.getInstace(this.getApplicationContext()).editSituacaoEnvioFotosExtrasByIdVistoria(mFotoAtual.getCodVistoria(), 0);

            DAOFoto.getInstace(this.getApplicationContext()).edit(mFotoAtual);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            runOnUiThread(() -> showMsg(getString(R.string.erro_edicao)));
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> showMsg(getString(R.string.erro_edicao)));
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showMsg(getString(R.string.erro_edicao)));
        }

        // The dialog is cancelled through runOnUiThread because this method can be reached from
        // the MediaResizer callback as well as from the posted Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressCamera.cancel();
            }
        });

        // Every path through this method returns RESULT_CANCELED to the caller and closes the
        // activity, whether or not saving succeeded.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // btnCapturarFoto gets no listener and is hidden after a crop, so it has no case here.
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
