package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import br.welvanix.branovia.es.AppDriver;
import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.model.ItemES;
import br.branovia.db.Vistoria;
import com.google.gson.Gson;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import stubs.server.S1Server;

/** Jobs 32-34: the vehicle data, checklist and location tabs of an inspection. */
@RunWith(RobolectricTestRunner.class)
public class TabsVistoriaTest {
    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private S1Server server;
    private final ApplicationContext appCtx = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = S1Server.start(8089);
        Camera.CameraInfo traseira = new Camera.CameraInfo();
        traseira.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, traseira);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A "Vistoria Revenda" inspection of ABC1D23 started at the yard, open on tab aba. */
    private AppDriver aba(int aba) {
        AppDriver app = new AppDriver().login();
        app.vistoriaRevenda();
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        ((ViewPager) app.view("pager")).setCurrentItem(aba);
        return app.settle(300);
    }

    private static String texto(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void fichaTecnicaShowsTheVehicleDataAndRestrictions() {
        AppDriver app = aba(0);
        assertEquals("ABC1D23", texto(app, "txtPlaca"));
        assertEquals("9BWZZZ377VT004251", texto(app, "txtChassi"));
        assertEquals("VW/GOL 1.6 MSI", texto(app, "txtMarcaModelo"));
        assertEquals("Sim", texto(app, "txtMercosul"));
        assertEquals("1598", texto(app, "txtCilindradas"));
        assertEquals("1.5", texto(app, "txtPBT"));
        ListView lv = (ListView) app.view("listRestricoes");
        assertEquals(View.VISIBLE, app.view("linearRestricoes").getVisibility());
        assertEquals(2, lv.getCount());
        View linha = lv.getAdapter().getView(1, null, lv);
        assertEquals("Indicação de Clonagem: ", ((TextView) linha.findViewById(R.id.txtDescricao)).getText().toString());
        assertEquals("Não", ((TextView) linha.findViewById(R.id.txtSituacao)).getText().toString());
    }

    /** Taps row pos of the checklist's list (group, then subgroup) as it is on screen. */
    private static void toca(AppDriver app, int pos) {
        ListView lv = (ListView) app.view("listViewGrupos");
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
        app.settle(300);
    }

    /** The descriptions of the items listed, each with its box as shown. */
    private static String itens(AppDriver app) {
        ListView lv = (ListView) app.view("listViewGrupos");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            CheckBox cb = lv.getAdapter().getView(i, null, lv).findViewById(R.id.cbItemCondicao);
            sb.append(cb.getText()).append(cb.isChecked() ? "[x] " : "[ ] ");
        }
        return sb.toString().trim();
    }

    @Test
    public void checklistMarksAreSavedAndReadBackOnReopening() {
        AppDriver app = aba(1);
        toca(app, 0);
        toca(app, 0);
        // Identificação > Chassi: the template marks "Original"; the user marks "Remarcado" instead.
        assertEquals("Original[x] Remarcado[ ] Adulterado[ ]", itens(app));
        ListView lv = (ListView) app.view("listViewGrupos");
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.cbItemCondicao).performClick();
        app.click("btnOkGrupos");
        assertEquals("Voltar Grupos", texto(app, "btnOkGrupos"));

        Vistoria v = ((ActivityTabsVistoria) app.current()).getVistoria();
        ItemES[] salvos = new Gson().fromJson(v.getGrupos(), GrupoES[].class)[0].getSubGrupos().get(0).getItens()
                .toArray(new ItemES[0]);
        assertFalse(salvos[0].isMarcado());
        assertTrue(salvos[1].isMarcado());

        // The user leaves the inspection and opens it again from the list.
        app.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        app.view("relativeLayout").performClick();
        app.settle(1500);
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        ((ViewPager) app.view("pager")).setCurrentItem(1);
        app.settle(300);
        toca(app, 0);
        toca(app, 0);
        assertEquals("Original[ ] Remarcado[x] Adulterado[ ]", itens(app));
    }

    @Test
    public void localizacaoShowsTheYardOfTheInspection() {
        AppDriver app = aba(3);
        assertEquals("Pátio Revenda Enseada", texto(app, "txtNome"));
        assertEquals("-20.3155", texto(app, "txtLatitude"));
        assertEquals("500.0m", texto(app, "txtRaio"));
        assertEquals("Vitória", texto(app, "txtCidade"));
        assertEquals("Revenda", texto(app, "txtTipoPatio"));
    }
}
