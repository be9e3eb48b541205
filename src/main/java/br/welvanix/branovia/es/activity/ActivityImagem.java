/*
 * Shows one stored inspection photo full screen with pinch-to-zoom. The file name comes from the
 * "fotoVistoria" extra. Glide loads the bytes with disk caching and the memory cache turned off,
 * so each open decodes the current file rather than an earlier cached copy. If reading the file or
 * starting the load throws, a long toast is shown and the activity is finished. A second pass
 * reads the file again only to log its dimensions and size, and any failure there is only printed.
 * The back button just finishes.
 */
package br.welvanix.branovia.es.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.FileHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import javax.inject.Inject;

public class ActivityImagem extends AppCompatActivity{

    @BindView(R.id.btnVoltarFoto)
    Button btnVoltarFoto;

    @BindView(R.id.fotoImageView)
    ImageView fotoImageView;

    private Context context;

    @Inject
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagem);
        // Injection happens after setContentView but before sharedPreferences is read by the
        // dark-mode check.
        ApplicationContext.getComponent().inject(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        context = this;
        RequestOptions requestOptions = new RequestOptions();
        // Together with skipMemoryCache, Glide neither stores nor reuses the decoded image.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);

        requestOptions.signature(new Key() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                String.valueOf(System.currentTimeMillis());
            }
        });

        if (DarkUtil.isAtivado(sharedPreferences)) {
            btnVoltarFoto.setTextColor(getResources().getColor(R.color.greyDark));
        }

        try {
            // A missing extras bundle makes getExtras() return null. The resulting exception is
            // caught below.
            byte[] foto = FileHelper.getByte(this, intent.getExtras().getString("fotoVistoria"));
            if (foto != null) {
                Glide.with(this)
                        .load(foto)
                        .apply(requestOptions)
                        .into(fotoImageView);
                // Pinch and drag act on the image matrix and are attached only when bytes were
                // read.
                fotoImageView.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
            }
        } catch (Exception e) {
            showMsg(this.getString(R.string.msg_erro_imagem));
            this.finish();
        }

        try {
            // Size is logged in kilobytes of 1000 bytes using integer division, so 245760 bytes
            // logs as 245kb.
            long tamanhoImagem = FileHelper.getByte(context, intent.getExtras().getString("fotoVistoria")).length;
            Bitmap bitmap = FileHelper.getFile(this, intent.getExtras().getString("fotoVistoria"));
            Log.i("Fulana", "Imagem: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + tamanhoImagem / 1000 + "kb");
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnVoltarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showMsg(String value) {
        Toast.makeText(this.context, value, Toast.LENGTH_LONG).show();
    }
}
