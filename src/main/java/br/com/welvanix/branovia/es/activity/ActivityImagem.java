/*
 * Shows a stored photo full screen, with pinch-to-zoom and a back button. onCreate reads the file
 * name from the fotoVistoria extra, loads its bytes through FileHelper and hands them to Glide
 * with disk and memory caching turned off. A second pass decodes the file only to log its pixel
 * size and byte count, and swallows any failure. A failure in the first load shows a long toast
 * and finishes the activity.
 */
package br.com.welvanix.branovia.es.activity;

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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.FileHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import javax.inject.Inject;

public class ActivityImagem extends AppCompatActivity {

    @BindView(R.id.btnVoltarFoto)
    Button btnVoltarFoto;
    @BindView(R.id.fotoImageView)
    ImageView fotoImageView;

    @Inject
    SharedPreferences sharedPreferences;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagem);
        // Runs after setContentView but before the dark-mode check, which reads the injected
        // sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        context = this;

        // DiskCacheStrategy.NONE together with skipMemoryCache(true) makes Glide decode the bytes
        // on every load instead of reusing a cached result.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);

        requestOptions.signature(new Key() {
            @Override
            public void updateDiskCacheKey(MessageDigest md) {
                long time = System.currentTimeMillis();
                String str = String.valueOf(time);
            }
        });

        if (DarkUtil.isAtivado(sharedPreferences)) {
            btnVoltarFoto.setTextColor(getResources().getColor(R.color.greyDark));
        }

        try {
            // getExtras() and the fotoVistoria string must be present. Otherwise the catch below
            // closes the screen.
            byte[] fotoBytes = FileHelper.getByte(this, intent.getExtras().getString("fotoVistoria"));

            if (fotoBytes != null) {
                Glide
                        .with(this)
                        .load(fotoBytes)
                        .apply(requestOptions)
                        .into(fotoImageView);

                // The touch handler changes the image view's matrix on pinch and drag gestures, so
                // it is attached only after an image was loaded.
                fotoImageView.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
            }
        } catch (Exception e) {
            showMsg(getString(R.string.msg_erro_imagem));
            finish();
        }

        try {
            // Used for logging only. size / 1000 is integer division, so 153600 bytes logs as
            // 153kb.
            long size = FileHelper.getByte(context, intent.getExtras().getString("fotoVistoria")).length;

            Bitmap bitmap = FileHelper.getFile(this, intent.getExtras().getString("fotoVistoria"));

            Log.i("ImagemLog", "Imagem: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + size / 1000 + "kb");
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnVoltarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
