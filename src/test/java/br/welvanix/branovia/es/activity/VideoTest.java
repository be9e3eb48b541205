/*
 * Robolectric tests that drive the app through AppDriver against an AppServer on port 8089,
 * exercising the "Vistoria Revenda" video slot: recording into the inspection folder, stopping
 * once the minimum has run, a recording interrupted by leaving the screen, the joint storage and
 * audio permission request, and playback. setUp turns on ExibeFilmagem for that modality, selects
 * the rear camera and registers a 480p camcorder profile; tearDown stops the server. The helpers
 * chain: abaFotos opens the "Fotos" tab, vistoria and video re-read the stored rows, and telaVideo
 * taps the first row to reach ActivityVideo.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.media.CamcorderProfile;
import android.view.TextureView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.videoPreview.PlayerVideoActivity;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.samsung.activity.ActivityVideo;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.MD5Helper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import stubs.server.AppServer;

/** A video recorded into its inspection slot, and a recorded video played. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private AppServer server;
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppServer.start(8089);
        // "Vistoria Revenda" films the vehicle: its photo list starts with the video slot.
        for (JsonElement e : server.state().getAsJsonArray("Empresas")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("Modalidades")) {
                JsonObject mod = m.getAsJsonObject();
                if (mod.get("Nome").getAsString().equals("Vistoria Revenda")) {
                    mod.addProperty("ExibeFilmagem", true);
                }
            }
        }
        AppDriver.cameraTraseira();
        // Registered under camera id 0 at QUALITY_480P, so a 480p profile lookup for that camera
        // finds this profile instead of coming back empty.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A "Vistoria Revenda" inspection started at the yard, open on its "Fotos" tab. */
    private AppDriver abaFotos() {
        return new AppDriver().login().vistoriaRevenda().aba(2);
    }

    private Vistoria vistoria() {
        // Goes back to the DAO on each call instead of holding a Vistoria, so callers see what the
        // app wrote after the previous read.
        return DAOVistoria.getInstace(appCtx).buscarVistorias(2).get(0);
    }

    private Foto video() {
        // Index 0 is the slot the setUp comment puts first in the photo list.
        return DAOFoto.getInstace(appCtx).buscarFotosPorIdVistoria(vistoria().getId()).get(0);
    }

    /** The "Fotos" tab's video slot tapped: the recording screen. */
    private AppDriver telaVideo() {
        AppDriver app = abaFotos();
        // Checks that row 0 really is the video slot before tapping it, so a change in slot order
        // fails here rather than in a later assertion.
        assertEquals("Vídeo", video().getDescricao());
        ListView lv = app.lista("listViewFotos");
        lv.performItemClick(app.linha("listViewFotos", 0), 0, 0);
        // Lets the tap's activity start before the current activity is compared.
        app.settle(300);
        assertEquals(ActivityVideo.class, app.current().getClass());
        return app;
    }

    @Test
    public void videoSlotRecordsAnMp4IntoTheInspectionFolder() throws Exception {
        AppDriver app = telaVideo();
        // The vehicle type was not looked up: 10 s.
        assertEquals("00:10", ((TextView) app.view("txtTime")).getText().toString());

        // Settles for 13 s, past the 10 s the counter starts from, so the recording has run its
        // full length before the folder is seeded.
        app.click("record_button").settle(13000);
        // FragmentFotos keeps only the slots' videos in the folder: other files stay.
        File pasta = new File(GetPath.getVistoriaPath(vistoria(), appCtx));
        File velho = new File(pasta, "velho.mp4");
        File outro = new File(pasta, "outro.jpg");
        // createNewFile returns false when the file is already there, so this also confirms that
        // neither file existed before confirming.
        assertTrue(velho.createNewFile() && outro.createNewFile());
        app.click("buttonConfirmar");

        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        Foto f = video();
        File arquivo = new File(f.getCaminho());
        assertEquals(pasta, arquivo.getParentFile());
        // The confirm step must have written the new video, kept the .jpg and removed the extra
        // .mp4.
        assertTrue(arquivo.isFile() && outro.isFile() && !velho.exists());
        // The name ends with the slot's id and sample 0: a Foto with id 5 gives a name ending in
        // "_5_0.mp4".
        assertTrue(arquivo.getName().endsWith("_" + f.getId() + "_0.mp4"));
        assertEquals(arquivo.getName(), f.getNomeArquivo());
        // The stored hash has to equal the MD5 of the file's bytes as they are on disk after
        // confirming.
        assertEquals(MD5Helper.getHashMD5(Files.readAllBytes(arquivo.toPath())), f.getHash());
        assertTrue(f.getAplicavel());
    }

    @Test
    public void stopButtonEndsTheRecordingOnceTheMinimumHasRun() {
        AppDriver app = telaVideo();
        TextView tempo = (TextView) app.view("txtTime");

        // The click itself lets the app run 1.5 s.
        app.click("record_button").settle(8000);
        // The count shows 00:00: the 10 s the warning names have run.
        assertEquals("00:00", tempo.getText().toString());
        // performClick, unlike app.click, lets no time pass, so the counter read next is the value
        // the stop itself set.
        app.view("record_button").performClick();
        assertEquals("00:10", tempo.getText().toString());
    }

    @Test
    public void recordingStoppedByLeavingTheScreenIsShownWhenTheUserComesBack() throws Exception {
        AppDriver app = telaVideo();
        app.click("record_button").settle(3000);

        app.home();
        // Waits in real time, not only in looper time, before the queued work is settled.
        Thread.sleep(1500);
        app.settle(300);
        assertEquals(ActivityVideo.class, app.current().getClass());
        // The confirm button being shown means the recording cut off by leaving is offered for
        // confirmation.
        assertTrue(app.view("buttonConfirmar").isShown());
    }

    @Test
    public void storageAndAudioAreAskedTogetherAtTheFirstRecording() {
        AppDriver app = abaFotos();
        // Denied only after the tab is open, so the login and tab flow are unaffected and only the
        // tap below meets the denial.
        shadowOf(appCtx).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        app.lista("listViewFotos").performItemClick(app.linha("listViewFotos", 0), 0, 0);
        app.settle(300);

        // assertArrayEquals also checks order: storage first, audio second, in one request.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(app.current()).getLastRequestedPermission().requestedPermissions);
    }

    /** A movie of the given length: what the stand-in player reads of an MP4 (ftyp, moov/mvhd). */
    private static void mp4(File arquivo, int ms) throws Exception {
        // The buffer is sized to the declared box lengths, 16 and then 8 + 108, so whatever the
        // puts below leave unwritten stays zero and the file length still matches those sizes.
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 108);
        b.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        b.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000).putShort((short) 0x100);
        // Creates the folder first, because Files.write does not create parent directories.
        arquivo.getParentFile().mkdirs();
        Files.write(arquivo.toPath(), b.array());
    }

    @Test
    public void playButtonPlaysTheRecordedVideo() throws Exception {
        AppDriver app = abaFotos();
        // The slot holds a 3 s video, as a recording leaves it.
        Foto f = video();
        File arquivo = new File(GetPath.getVistoriaPath(vistoria(), appCtx), "ABC1D23_" + f.getId() + "_0.mp4");
        mp4(arquivo, 3000);
        f.setCaminho(arquivo.getAbsolutePath());
        f.setNomeArquivo(arquivo.getName());
        f.setAplicavel(true);
        // Saves the edited slot so the app, reading the row back, finds the file and its name.
        DAOFoto.getInstace(appCtx).edit(f);

        app.linha("listViewFotos", 0).findViewById(R.id.btnPlayVideo).performClick();
        app.settle(300);
        assertEquals(PlayerVideoActivity.class, app.current().getClass());
        // Robolectric draws no hardware layer: the texture comes as the renderer would hand it.
        TextureView tv = (TextureView) app.view("textureView");
        // A 1280 x 720 surface is handed straight to the listener, which starts playback.
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        app.settle(1200);
        // 3000 ms written into the file shows up as a total of 00:03.
        assertEquals("00:03", ((TextView) app.view("txtTimeTotal")).getText().toString());
        SeekBar seek = (SeekBar) app.view("seekBarTime");
        assertTrue(seek.getProgress() > 0);

        app.click("imageButton");
        int pausado = seek.getProgress();
        app.settle(600);
        // After imageButton pauses playback, 600 ms pass without the bar moving.
        assertEquals(pausado, seek.getProgress());

        // Fakes a user drag to 2000; with 3000 ms shown as 00:03, the bar counts milliseconds, so
        // 2000 is 00:02.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 2000, true);
        app.click("imageButton").settle(400);
        assertTrue(seek.getProgress() >= 2000);
        assertEquals("00:02", ((TextView) app.view("txtTime")).getText().toString());
    }
}
