package br.welvanix.branovia.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Runs the app the way a person does, under Robolectric: starts the launcher activity from the
 * manifest, follows every activity the app starts, and types, clicks and goes back by view id.
 * Used by the start runner ({@link AppLauncher}) and by the tests.
 */
public final class AppDriver {
    static {
        // Robolectric is the app's Android here: Retrofit then answers its callbacks on the main
        // thread, as on a device, instead of on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        // A spinner reports a selection as Android does (at layout, only when it changes), not
        // again on every setSelection: the new inspection's yard listener re-selects its own yard.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test has a new Application and database; the app's DAO singletons (one per process on
     * a phone) and the GPS helper are let go, so that they open this test's database and location.
     */
    public AppDriver() {
        resetDaos();
    }

    public static void resetDaos() {
        for (String dao : new String[] {"AutorizacaoDetran", "Blacklist", "Camera", "Foto", "Instituicao",
                "KitCamera", "LocalAutorizado", "Modalidade", "Restricoes", "Vistoria", "VistoriaTipoVeiculo", "GPSHelper"}) {
            try {
                java.lang.reflect.Field f = Class.forName(dao.equals("GPSHelper")
                        ? "br.welvanix.branovia.es.util.GPSHelper" : "br.welvanix.branovia.es.persistence.DAO" + dao)
                        .getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Map<Activity, Object[]> requesters = new java.util.HashMap<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private final java.util.Set<ActivityController<? extends Activity>> destroyed = new java.util.HashSet<>();
    private String lastToast;

    /**
     * The phone: it has its Android id and a store app, and the user grants the permissions the
     * app asks for at its first start.
     */
    public AppDriver grantAll() {
        shadowOf(app).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.FOREGROUND_SERVICE");
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new android.content.pm.ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(store);
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f2b9c41a7d3e860");
        return this;
    }

    /** Taps the app's icon: the MAIN/LAUNCHER activity of the manifest. */
    public AppDriver launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        return start(intent);
    }

    /** Opens one screen with the given intent (for a test that starts where a user would be). */
    public AppDriver start(Intent intent) {
        open(intent);
        return settle(1500);
    }

    private Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            ActivityController<? extends Activity> below = controller(current());
            if (below != null && (destroyed.contains(below) || stopped.contains(below))) {
                below = null;
            }
            if (below != null) {
                below.pause();
            }
            stack.add(c);
            c.setup().visible();
            if (below != null) {
                below.stop();
                stopped.add(below);
            }
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user switches to another app: the screen is paused, its state saved and stopped. The
     * next settle brings the user back to it.
     */
    public AppDriver home() {
        ActivityController<? extends Activity> c = controller(current());
        c.pause().saveInstanceState(new android.os.Bundle()).stop();
        stopped.add(c);
        return this;
    }

    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app run: idles the main looper while background calls (to the stand-ins) answer,
     * and opens each activity the app starts, until nothing happens for {@code quietMs}.
     */
    public AppDriver settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMs) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity cur = current();
            ShadowActivity.IntentForResult forResult = shadowOf(cur).getNextStartedActivityForResult();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (forResult != null && forResult.requestCode < 0) {
                forResult = null;
            }
            if (forResult != null) {
                next = forResult.intent;
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Activity child = open(next);
                if (forResult != null) {
                    requesters.put(child, new Object[] {cur, forResult.intent});
                }
                return settle(1500);
            }
            if (next == null) {
                // Screens the app opened go on top first; then a finished one's caller gets its result,
                // the finished ones are destroyed and the screen back on top comes to the front again.
                deliverResults();
                lifecycle();
            } else {
                // Another app (store, browser, settings): the user looks at it and comes back.
                System.out.println("(opens outside the app: " + next + "; the user comes back)");
                if (forResult != null) {
                    shadowOf(cur).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
                }
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return this;
            }
        }
        return this;
    }

    /**
     * An activity started for a result has finished: its caller receives the result when it is
     * back on top, as on a phone.
     */
    private void deliverResults() {
        for (Activity child : new ArrayList<>(requesters.keySet())) {
            if ((child.isFinishing() || child.isDestroyed()) && requesters.get(child)[0] == current()) {
                Object[] r = requesters.remove(child);
                shadowOf((Activity) r[0]).receiveResult(
                        (Intent) r[1], shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            }
        }
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        return null;
    }

    private void lifecycle() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing() && destroyed.add(c)) {
                if (!stopped.remove(c)) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        ActivityController<? extends Activity> top = controller(current());
        if (top != null && stopped.remove(top)) {
            top.restart().resume();
        }
    }

    public View view(String id) {
        Activity a = current();
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(res) : null;
        v = v != null ? v : a.findViewById(res);
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + id + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    public AppDriver type(String id, String text) {
        TextView v = (TextView) view(id);
        v.requestFocus();
        v.setText(text);
        return settle(300);
    }

    public AppDriver click(String id) {
        view(id).performClick();
        return settle(1500);
    }

    /** Taps a button of the dialog on screen: positive, negative or neutral. */
    public AppDriver button(String which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            throw new IllegalStateException("no dialog on screen");
        }
        int b = which.startsWith("neg") ? AlertDialog.BUTTON_NEGATIVE
                : which.startsWith("neu") ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
        Button btn = ((AlertDialog) d).getButton(b);
        btn.performClick();
        return settle(1500);
    }

    public AppDriver back() {
        current().onBackPressed();
        return settle(1000);
    }

    /** From the start: the Play dialog's button, then the login of the server's user. */
    public AppDriver login() {
        return grantAll().launch().button("positive")
                .type("txtUsuario", "12345678901").type("txtSenha", "1234").click("btnLogin");
    }

    /** The phone's GPS reports a fix at this place. */
    public AppDriver gps(double lat, double lon) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        return this;
    }

    /** Taps the menu grid's button of the modality named nome (ListaMenuAdapter). */
    public AppDriver modalidade(String nome) {
        botaoModalidade(current().getWindow().getDecorView(), nome).performClick();
        return settle(1500);
    }

    private static View botaoModalidade(View v, String nome) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            View btn = g.findViewById(R.id.btnMenu);
            TextView txt = g.findViewById(R.id.txtDescricao);
            if (btn != null && txt != null && txt.getParent() == g && nome.contentEquals(txt.getText())) {
                return btn;
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = botaoModalidade(g.getChildAt(i), nome);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** On the inspection list: the + button, the plate camera's surface comes up, the user skips the reading. */
    public AppDriver pularOCR() {
        click("btnNovaVistoria");
        SurfaceView sv = (SurfaceView) ((ViewGroup) view("preview")).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        return click("btnPularOCR");
    }

    /** From the menu: a "Vistoria Revenda" inspection of ABC1D23 started at the yard; ends on its tabs. */
    public AppDriver vistoriaRevenda() {
        gps(-20.3155, -40.3128).modalidade("Vistoria Revenda").pularOCR().type("etLetrasPlaca", "ABC1D23");
        ((Spinner) view("spinnerInstituicao")).setSelection(1);
        return settle(300).click("btnIniciaVistoria");
    }

    /** The phone has a back camera (Robolectric's has none), as the photo screens ask for. */
    public static void cameraTraseira() {
        Camera.CameraInfo traseira = new Camera.CameraInfo();
        traseira.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, traseira);
    }

    /** On an inspection's tabs: the tab at pos (0 ficha, 1 checklist, 2 fotos, 3 localização, 4 finalizar). */
    public AppDriver aba(int pos) {
        ((ViewPager) view("pager")).setCurrentItem(pos);
        return settle(300);
    }

    /** The ListView of id; of a StickyListHeadersListView, the list it wraps. */
    public ListView lista(String id) {
        View v = view(id);
        return v instanceof StickyListHeadersListView ? ((StickyListHeadersListView) v).getWrappedList() : (ListView) v;
    }

    /** The row at pos of list id, laid out as the screen shows it. */
    public View linha(String id, int pos) {
        ListView lv = lista(id);
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** Runs one step of the start runner: type ID TEXT | click ID | button positive | back | wait MS. */
    public AppDriver step(String step) {
        String[] w = step.trim().split("\\s+", 3);
        switch (w[0]) {
            case "type": return type(w[1], w.length > 2 ? w[2] : "");
            case "click": return click(w[1]);
            case "button": return button(w.length > 1 ? w[1] : "positive");
            case "back": return back();
            case "wait": return settle(Long.parseLong(w[1]));
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The dialog on screen, if any: its title and message texts. */
    public String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        List<String> out = new ArrayList<>();
        walk(d.getWindow().getDecorView(), app.getResources(), out);
        return String.join(" | ", out);
    }

    /** What a person sees: the activity, its visible texts and controls, a dialog and a new toast. */
    public String screen() {
        Activity a = current();
        StringBuilder sb = new StringBuilder("Activity: " + a.getClass().getName()
                + "  (title \"" + a.getTitle() + "\")\nVisible:\n");
        List<String> lines = new ArrayList<>();
        walk(a.getWindow().getDecorView(), a.getResources(), lines);
        for (String line : lines) {
            sb.append("  ").append(line).append('\n');
        }
        String dialog = dialogText();
        if (dialog != null) {
            sb.append("Dialog: ").append(dialog).append('\n');
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            sb.append("Toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        return sb.toString();
    }

    public String visibleText() {
        List<String> lines = new ArrayList<>();
        walk(current().getWindow().getDecorView(), app.getResources(), lines);
        return String.join("\n", lines);
    }

    private static void walk(View v, Resources res, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + res.getResourceEntryName(v.getId()) + " ";
            } catch (Resources.NotFoundException ignored) {
                // generated id
            }
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText() == null ? "" : tv.getText().toString();
            String hint = tv instanceof EditText && tv.getHint() != null ? "  hint=\"" + tv.getHint() + "\"" : "";
            if (!text.isEmpty() || !hint.isEmpty() || !id.isEmpty()) {
                out.add(v.getClass().getSimpleName() + " " + id + "\"" + text + "\"" + hint);
            }
        } else if (!id.isEmpty() && v.isClickable()) {
            out.add(v.getClass().getSimpleName() + " " + id.trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), res, out);
            }
        }
    }
}
