/*
 * Robolectric tests of the tabs of a "Vistoria Revenda" inspection of ABC1D23, each reached
 * through aba(n) after login against a per-test AppServer. They read tab 0 for vehicle data and
 * restrictions, and tab 3 for the yard. On tab 1 (the checklist), toca taps rows as drawn and
 * itens renders the item boxes as text. The checklist test changes a mark, reads the saved JSON in
 * the inspection's grupos, and checks the mark again after reopening from the list.
 */
package br.welvanix.branovia.es.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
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
import stubs.server.AppServer;

/** The vehicle data, checklist and location tabs of an inspection. */
@RunWith(RobolectricTestRunner.class)
public class TabsVistoriaTest {
    private AppServer server;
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

    /** A "Vistoria Revenda" inspection of ABC1D23 started at the yard, open on tab aba. */
    private AppDriver aba(int aba) {
        // The index passed to aba picks the tab: 0 vehicle data, 1 checklist, 3 location.
        return new AppDriver().login().vistoriaRevenda().aba(aba);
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
        assertEquals(View.VISIBLE, app.view("linearRestricoes").getVisibility());
        // The list has two restriction rows, and the second one (index 1) is checked.
        assertEquals(2, app.lista("listRestricoes").getCount());
        View linha = app.linha("listRestricoes", 1);
        assertEquals("Indicação de Clonagem: ", ((TextView) linha.findViewById(R.id.txtDescricao)).getText().toString());
        assertEquals("Não", ((TextView) linha.findViewById(R.id.txtSituacao)).getText().toString());
    }

    /** Taps row pos of the checklist's list (group, then subgroup) as it is on screen. */
    private static void toca(AppDriver app, int pos) {
        // The rendered row view is passed with position pos and id 0. settle(300) lets the list
        // redraw with the next level.
        app.lista("listViewGrupos").performItemClick(app.linha("listViewGrupos", pos), pos, 0);
        app.settle(300);
    }

    /** The descriptions of the items listed, each with its box as shown. */
    private static String itens(AppDriver app) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < app.lista("listViewGrupos").getCount(); i++) {
            CheckBox cb = app.linha("listViewGrupos", i).findViewById(R.id.cbItemCondicao);
            // Each item adds its text and then its mark, e.g. "Original[x] ", and the final trim
            // removes the trailing space.
            sb.append(cb.getText()).append(cb.isChecked() ? "[x] " : "[ ] ");
        }
        return sb.toString().trim();
    }

    @Test
    public void checklistMarksAreSavedAndReadBackOnReopening() {
        AppDriver app = aba(1);
        // The first tap opens group 0 and the second opens its subgroup 0.
        toca(app, 0);
        toca(app, 0);
        // Identificação > Chassi: the template marks "Original"; the user marks "Remarcado" instead.
        assertEquals("Original[x] Remarcado[ ] Adulterado[ ]", itens(app));
        // Clicking row 1 also clears row 0, as the saved items show, so only one box in this
        // subgroup is marked.
        app.linha("listViewGrupos", 1).findViewById(R.id.cbItemCondicao).performClick();
        app.click("btnOkGrupos");
        // After OK, the button reads "Voltar Grupos", showing that the screen has left the item
        // level.
        assertEquals("Voltar Grupos", texto(app, "btnOkGrupos"));

        Vistoria v = ((ActivityTabsVistoria) app.current()).getVistoria();
        // The marks are read from the JSON in getGrupos: group 0, subgroup 0, in list order.
        ItemES[] salvos = new Gson().fromJson(v.getGrupos(), GrupoES[].class)[0].getSubGrupos().get(0).getItens()
                .toArray(new ItemES[0]);
        assertFalse(salvos[0].isMarcado());
        assertTrue(salvos[1].isMarcado());

        // The user leaves the inspection and opens it again from the list.
        app.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(ActivityListaVistorias.class, app.current().getClass());
        // A tap on the row reopens the inspection, and settle(1500) waits for the tabs screen.
        app.view("relativeLayout").performClick();
        app.settle(1500);
        assertEquals(ActivityTabsVistoria.class, app.current().getClass());
        app.aba(1);
        toca(app, 0);
        toca(app, 0);
        // The reopened checklist shows the stored mark, not the template's default.
        assertEquals("Original[ ] Remarcado[x] Adulterado[ ]", itens(app));
    }

    @Test
    public void localizacaoShowsTheYardOfTheInspection() {
        AppDriver app = aba(3);
        assertEquals("Pátio Revenda Enseada", texto(app, "txtNome"));
        assertEquals("-20.3155", texto(app, "txtLatitude"));
        // The radius is shown as a decimal followed by "m".
        assertEquals("500.0m", texto(app, "txtRaio"));
        assertEquals("Vitória", texto(app, "txtCidade"));
        assertEquals("Revenda", texto(app, "txtTipoPatio"));
    }
}
