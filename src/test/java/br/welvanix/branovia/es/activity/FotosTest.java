/*
 * Robolectric tests of the photo slots of a "Vistoria Revenda" inspection. Each one starts from
 * abaFotos, which logs in against the AppServer on port 8089, starts the inspection and opens tab
 * 2. A photo reaches a slot in one of three ways: through the camera screen that the cameraDefault
 * setting selects, written directly by fotoNoSlot as a private file plus an edited row, or as a
 * frame from the stream MjpegServer serves on port 8080. Results are read back through DAOFoto,
 * and salva checks that the saved file's MD5 equals the slot's hash. Changes to server data are
 * made under its lock before abaFotos runs, so they are in place when the app loads them.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.core.content.ContextCompat;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.IOUtil;
import br.welvanix.branovia.es.util.MD5Helper;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.MjpegServer;
import stubs.server.AppServer;

/**
 * The photo slots of an inspection, a phone-camera photo, a slot marked not
 * applicable, viewing and cropping a photo, and a photo from the IP camera's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class FotosTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private AppServer server;
    /**
     * The Robolectric application, through which the DAOs, preferences and private files are
     * reached.
     */
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppServer.start(8089);
        AppDriver.cameraTraseira();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A "Vistoria Revenda" inspection started at the yard, open on its "Fotos" tab. */
    private AppDriver abaFotos() {
        // Logs in, starts the inspection and opens the photo tab, returning the driver so calls
        // can be chained.
        return new AppDriver().login().vistoriaRevenda().aba(2);
    }

    private Vistoria vistoria() {
        // The single inspection each test creates.
        return DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0);
    }

    private List<Foto> fotos() {
        // The inspection's slot rows. The first test shows their order: index 0 is Dianteira and
        // index 2 and 3 are the two Chassi samples.
        return DAOFoto.getInstace(appCtx).buscarFotosPorIdVistoria(vistoria().getId());
    }

    @Test
    public void fotosTabCreatesOneSlotPerSampleOfTheModalitysCategories() {
        abaFotos();
        List<String> slots = new ArrayList<>();
        for (Foto f : fotos()) {
            slots.add(f.getDescricao() + "#" + f.getNumeroAmostra());
            assertTrue(f.getAplicavel());
            assertEquals("", f.getCaminho());
        }
        assertEquals("[Dianteira#1, Traseira#1, Chassi#1, Chassi#2]", slots.toString());
    }

    @Test
    public void phoneCameraPhotoIsSavedToTheSlotWithItsHash() throws Exception {
        // cameraDefault 1 picks the ActivityCameraV2 screen.
        fotoPelaCamera(1, ActivityCameraV2.class);
    }

    @Test
    public void cameraV1ChosenInSettingsSavesThePhotoToo() throws Exception {
        // cameraDefault 0 picks the older ActivityCameraV1 screen, and the same save checks apply.
        fotoPelaCamera(0, ActivityCameraV1.class);
    }

    /** Takes a photo into slot 0 with the camera screen that the setting cameraDefault picks. */
    private void fotoPelaCamera(int cameraDefault, Class<?> tela) throws Exception {
        AppDriver app = abaFotos();
        // The screen that the slot tap opens must be the one the setting picks.
        assertEquals(tela, camera(app, cameraDefault).getClass());

        // Captures and then confirms. The settle calls wait for the capture and the save.
        app.click("btnTakePicture").settle(1000).click("btnConfirmar").settle(1000);

        // Confirming closes the camera and goes back to the tabs, where slot 0 now holds the
        // photo.
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        salva(fotos().get(0));
    }

    /** Taps slot 0 with the camera screen that cameraDefault picks; returns the screen shown. */
    private android.app.Activity camera(AppDriver app, int cameraDefault) {
        // Robolectric's camera offers only small sizes, so the splash stored one below the
        // screen's minimum; the user picks 1920x1080 in the settings, as a phone camera offers it.
        PreferenceManager.getDefaultSharedPreferences(appCtx).edit().putString("resolucaoCamera", "1920x1080")
                .putInt("cameraDefault", cameraDefault).commit();
        // Tapping row 0 of the slot list is what opens the camera.
        ListView lv = app.lista("listViewFotos");
        lv.performItemClick(app.linha("listViewFotos", 0), 0, 0);
        return app.settle(300).current();
    }

    /** The slot holds a saved photo file whose MD5 is its hash. */
    private void salva(Foto f) throws Exception {
        // The path must be filled in, and it must name a file in the app's private files
        // directory, which is where getFileStreamPath resolves.
        assertFalse(f.getCaminho().isEmpty());
        File arquivo = appCtx.getFileStreamPath(f.getCaminho());
        assertTrue(arquivo.isFile());
        // The stored hash must equal the MD5 of the bytes on disk, so a file rewritten after
        // hashing would fail here.
        assertEquals(MD5Helper.getHashMD5(Files.readAllBytes(arquivo.toPath())), f.getHash());
        assertTrue(f.getAplicavel());
    }

    @Test
    public void continuousModeWalksEverySlotSavingEachPhoto() throws Exception {
        AppDriver app = abaFotos();
        camera(app, 1);
        app.click("btnShootMode");
        for (int i = 0; i < 4; i++) {
            app.click("btnTakePicture").settle(1000);
        }
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        for (Foto f : fotos()) {
            salva(f);
        }
    }

    @Test
    public void photoOutsideTheYardsRadiusIsRefused() throws Exception {
        // A GPS position away from the yard makes the slot tap refuse. The tabs stay open, a
        // dialog shows the different-yard error, and slot 0 keeps its empty path.
        AppDriver app = abaFotos().gps(-20.40, -40.40);

        assertEquals(ActivityTabsVistoria.class, camera(app, 1).getClass());
        assertTrue(app.dialogText().contains(appCtx.getString(R.string.msg_erro_patio_diferente)));
        assertEquals("", fotos().get(0).getCaminho());
    }

    @Test
    public void padraoMarksAPhotographedSlotNotApplicable() throws Exception {
        AppDriver app = abaFotos();
        // The slot already holds a photo, so the app asks before discarding it.
        Foto f = fotos().get(1);
        // Only the row's path is set, and no file is written for it.
        f.setCaminho("ABC1D23_foto.jpg");
        DAOFoto.getInstace(appCtx).edit(f);

        app.linha("listViewFotos", 1).findViewById(R.id.btnFotoPadrao).performClick();
        // Confirms the dialog that asks before the photo is discarded.
        app.settle(300).button("positive");

        Foto salva = DAOFoto.getInstace(appCtx).buscarFotosPorIdFoto(f.getId());
        // A not-applicable slot stores the sem_foto drawable's bytes as its photo, the MD5 of
        // those bytes as its hash, and an empty path.
        Bitmap semFoto = ((BitmapDrawable) ContextCompat.getDrawable(appCtx, R.drawable.sem_foto)).getBitmap();
        byte[] bytes = IOUtil.readBitmap(semFoto);
        assertFalse(salva.getAplicavel());
        assertArrayEquals(bytes, salva.getFoto());
        assertEquals(MD5Helper.getHashMD5(bytes), salva.getHash());
        assertEquals("", salva.getCaminho());
    }

    /** Puts a w x h JPEG photo into slot pos, as a capture leaves it. */
    private Foto fotoNoSlot(int pos, int w, int h) throws Exception {
        // A solid blue JPEG at quality 90, sized w x h. For pos 0 the file is "ABC1D23_foto0.jpg",
        // which is the name the crop test expects to see with the "cropped_" prefix.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Foto f = fotos().get(pos);
        f.setCaminho("ABC1D23_foto" + pos + ".jpg");
        // Writes the file before the row is edited, so the path the row points to always exists.
        FileHelper.savePrivate(appCtx, f.getCaminho(), jpeg.toByteArray());
        DAOFoto.getInstace(appCtx).edit(f);
        return f;
    }

    @Test
    public void visualizarShowsThePhotoFullScreenWithPinchZoom() throws Exception {
        AppDriver app = abaFotos();
        fotoNoSlot(0, 640, 480);

        // Tapping the sample label opens the full-screen viewer.
        app.linha("listViewFotos", 0).findViewById(R.id.txtAmostra).performClick();
        app.settle(1000);

        assertEquals(ActivityImagem.class, app.current().getClass());
        ImageView iv = (ImageView) app.view("fotoImageView");
        // Glide fits the 4:3 photo to the view.
        assertEquals(iv.getDrawable().getIntrinsicWidth() * 3, iv.getDrawable().getIntrinsicHeight() * 4);
        // Two fingers 100 px apart move to 200 px apart: the picture doubles.
        MotionEvent.PointerProperties[] dedos = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second finger needs its own pointer id. The first keeps the default id 0.
        dedos[1].id = 1;
        // The first finger goes down at x 100.
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer index 1 is shifted into the action, so this is the second finger going down.
        // The fingers are at x 100 and 200, which is 100 px apart.
        iv.dispatchTouchEvent(toque(dedos, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // The scale is read after both fingers are down, so only the move that follows is
        // measured.
        float antes = escala(iv);
        // The fingers move to x 50 and 250, which is 200 px apart. That is twice the starting
        // distance, so the scale should double within 0.01.
        iv.dispatchTouchEvent(toque(dedos, MotionEvent.ACTION_MOVE, 50, 250));
        assertEquals(2 * antes, escala(iv), 0.01f);
    }

    /**
     * Builds a two-finger event with both fingers at y 100, so only the x distance changes the
     * pinch. The event time is 10 and the precision is 1 on both axes.
     */
    private static MotionEvent toque(MotionEvent.PointerProperties[] dedos, int acao, float x0, float x1) {
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = x0;
        c[1].x = x1;
        c[0].y = c[1].y = 100;
        return MotionEvent.obtain(0, 10, acao, 2, dedos, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the horizontal scale out of the image matrix, which the pinch changes.
     */
    private static float escala(ImageView iv) {
        float[] v = new float[9];
        iv.getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Test
    public void editarCropsThePhotoTo16by9AndSavesAFooterStampedCopy() throws Exception {
        AppDriver app = abaFotos();
        // The resolution the stamped copy is sized against. FotosTest.camera explains why it is
        // set.
        PreferenceManager.getDefaultSharedPreferences(appCtx).edit().putString("resolucaoCamera", "1920x1080").commit();
        Foto f = fotoNoSlot(0, 1600, 1200);

        app.linha("listViewFotos", 0).findViewById(R.id.btnEditarImagem).performClick();
        app.settle(1000);
        assertEquals(ActivityEditarImagem.class, app.current().getClass());
        app.click("btnOkFoto").settle(1000);

        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        Foto salva = DAOFoto.getInstace(appCtx).buscarFotosPorIdFoto(f.getId());
        assertEquals("cropped_ABC1D23_foto0.jpg", salva.getCaminhoEditada());
        Bitmap recortada = BitmapFactory.decodeFile(appCtx.getFileStreamPath(salva.getCaminhoEditada()).getPath());
        // The cropped height is width*9/16, and then a footer band of ceil(height*0.2625) is
        // added. For example, a width of 1920 gives 1080 plus ceil(283.5) = 284, which is 1364.
        int altura = recortada.getWidth() * 9 / 16;
        assertEquals(altura + (int) Math.ceil(altura * 0.2625f), recortada.getHeight());
        // Cropping writes a new file and leaves the original in place.
        assertTrue(appCtx.getFileStreamPath(f.getCaminho()).isFile());
    }

    @Test
    public void panoramicaTakesAFrameOfTheKitCamerasStream() throws Exception {
        synchronized (server.state()) {
            JsonObject revenda = server.state().getAsJsonArray("Empresas").get(0).getAsJsonObject()
                    .getAsJsonArray("Modalidades").get(1).getAsJsonObject();
            revenda.getAsJsonArray("Fotos").get(1).getAsJsonObject().addProperty("UtilizaCameraIP", true);
        }
        // The stream the kit's camera is read from. It is stopped in finally so port 8080 is free
        // even when an assert fails.
        MjpegServer camera = MjpegServer.start(8080);
        try {
            AppDriver app = abaFotos();
            PreferenceManager.getDefaultSharedPreferences(appCtx).edit().putString("resolucaoCamera", "1920x1080").commit();
            app.linha("listViewFotos", 1).findViewById(R.id.btnPanoramica).performClick();
            app.settle(1000);
            assertEquals(ActivityCameraVLC.class, app.current().getClass());
            // The display gives the TextureView its SurfaceTexture.
            TextureView tv = (TextureView) app.view("textureView");
            // Texture name 0 is enough for Robolectric. The listener is called by hand because no
            // display delivers the texture here.
            SurfaceTexture st = new SurfaceTexture(0);
            tv.setSurfaceTexture(st);
            tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, tv.getWidth(), tv.getHeight());
            // The kit's cameras: the user picks the first.
            ListView cameras = (ListView) app.view("listView");
            // Builds the first row's view from the adapter and clicks it, which selects the kit's
            // first camera.
            cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
            // Waits two seconds for frames to arrive, then confirms twice before waiting for the
            // save.
            app.settle(2000).click("btnConfirmar").click("btnConfirmar").settle(1000);

            assertEquals(ActivityTabsVistoria.class, app.current().getClass());
            // A count above zero proves the app actually read the stream.
            assertTrue(camera.framesServed() > 0);
            Foto f = fotos().get(1);
            File arquivo = appCtx.getFileStreamPath(f.getCaminho());
            assertTrue(arquivo.isFile());
            assertEquals(MD5Helper.getHashMD5(Files.readAllBytes(arquivo.toPath())), f.getHash());
            // The slot records CAM_IP as its capture source. The height check that follows works
            // out to 1080 + ceil(283.5) = 1080 + 284 = 1364.
            assertEquals(FonteCapturaImagemVistoria.CAM_IP.getValue(), (int) f.getFonteCapturaImagem());
            // The frame is resized into 1920x1080, then stamped with the footer band.
            assertEquals(1080 + (int) Math.ceil(1080 * 0.2625f), BitmapFactory.decodeFile(arquivo.getPath()).getHeight());
        } finally {
            camera.stop();
        }
    }
}
