package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.View;
import br.branovia.db.Foto;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.MD5Helper;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.MjpegServer;
import stubs.server.AppServer;

/**
 * A boroscope photo over MJPEG (ActivityBoroscopio) and through the native socket with VLC
 * (ActivityBoroscopioFix). Only this class loads libBfc (one Robolectric sandbox per JVM can).
 */
@RunWith(RobolectricTestRunner.class)
public class BoroscopioTest {
    private AppServer server;
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppServer.start(8089);
        AppDriver.cameraTraseira();
        // The company's "Chassi" photo of "Vistoria Revenda" is taken with the boroscope.
        synchronized (server.state()) {
            JsonObject chassi = server.state().getAsJsonArray("Empresas").get(0).getAsJsonObject()
                    .getAsJsonArray("Modalidades").get(1).getAsJsonObject().getAsJsonArray("Fotos").get(2).getAsJsonObject();
            chassi.addProperty("UtilizaBoroscopio", true);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** FotosTest.abaFotos: a "Vistoria Revenda" inspection started at the yard, open on its "Fotos" tab. */
    private AppDriver abaFotos() {
        return new AppDriver().login().vistoriaRevenda().aba(2);
    }

    /** The user has set the boroscope's address in Settings; the slot's boroscope button, confirmed. */
    private AppDriver abreBoroscopio(String url) {
        AppDriver app = abaFotos();
        PreferenceManager.getDefaultSharedPreferences(appCtx).edit()
                .putString("urlBoroscopio", url).putString("resolucaoCamera", "1920x1080").commit();
        app.linha("listViewFotos", 2).findViewById(R.id.btnBoroscopio).performClick();
        return app.settle(300).button("positive");
    }

    /** The Chassi slot, saved with its file, the file's MD5 and the footer band under a frame of that height. */
    private void fotoSalva(int fonte, int altura) throws Exception {
        long vistoria = DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0).getId();
        Foto f = DAOFoto.getInstace(appCtx).buscarFotosPorIdVistoria(vistoria).get(2);
        assertFalse(f.getCaminho().isEmpty());
        File arquivo = appCtx.getFileStreamPath(f.getCaminho());
        byte[] bytes = Files.readAllBytes(arquivo.toPath());
        assertEquals(MD5Helper.getHashMD5(bytes), f.getHash());
        assertEquals(fonte, (int) f.getFonteCapturaImagem());
        Bitmap salva = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(altura + (int) Math.ceil(altura * 0.2625), salva.getHeight());
    }

    // FragmentFotos opens ActivityBoroscopio only for a URL holding "192.168.1.1:8080/?action=stream";
    // the stand-in serves that path on 127.0.0.1, so nothing is sent to 192.168.1.1.
    @Test
    public void boroscopeFrameOverMjpegIsSavedToTheSlot() throws Exception {
        MjpegServer boroscopio = MjpegServer.start(8080);
        try {
            AppDriver app = abreBoroscopio("127.0.0.1:8080/192.168.1.1:8080/?action=stream");
            assertEquals(ActivityBoroscopio.class, app.current().getClass());
            app.settle(1500).click("btnCapturarFoto");
            assertEquals(View.VISIBLE, app.view("rllPreview").getVisibility());
            app.click("btnConfirmar");

            assertEquals(ActivityTabsVistoria.class, app.current().getClass());
            assertTrue(boroscopio.framesServed() > 0);
            fotoSalva(2, 240);
        } finally {
            boroscopio.stop();
        }
    }

    // libBfc (stubs/native/bfc.c) serves 127.0.0.1:7060; VLC plays it into the TextureView.
    @Test
    public void boroscopeFrameThroughTheNativeSocketIsSavedToTheSlot() throws Exception {
        AppDriver app = abreBoroscopio("tcp://127.0.0.1:7060");
        assertEquals(ActivityBoroscopioFix.class, app.current().getClass());
        // The window's renderer hands the TextureView its SurfaceTexture.
        TextureView tv = (TextureView) app.view("textureView");
        SurfaceTexture st = new SurfaceTexture(0);
        tv.setSurfaceTexture(st);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, tv.getWidth(), tv.getHeight());
        app.settle(1500).click("btnConfirmar");
        assertEquals(View.VISIBLE, app.view("imgPreview").getVisibility());
        app.click("btnConfirmar").settle(1500);

        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        // The frame is the TextureView's picture resized to the 1920x1080 setting. Robolectric's
        // TextureView has no hardware layer, so that picture is the view's size without the video.
        fotoSalva(1, 1080);
    }
}
