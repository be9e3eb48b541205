/*
 * Builds the navigation drawer and toolbar for the activity passed in, which must be an
 * AppCompatActivity because the constructor casts it. initToolbar installs the toolbar as the
 * action bar and stores it, and configureSidebar reaches into that stored toolbar in dark mode, so
 * initToolbar has to run first. setupDrawerLayout themes the menu and wires item clicks. A
 * selected item closes the drawer at once and is passed 300 ms later to onClick, which maps the
 * item's title to a screen to start. The dark setting is read once in the constructor, so a change
 * applies only to a new SideBar.
 */
package br.welvanix.branovia.es;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.welvanix.branovia.es.activity.ActivityConfiguracoes;
import br.welvanix.branovia.es.activity.ActivityListaBlacklist;
import br.welvanix.branovia.es.activity.ActivityListaCheckList;
import br.welvanix.branovia.es.activity.ActivityListaInstituicoes;
import br.welvanix.branovia.es.activity.ActivityListaModalidade;
import br.welvanix.branovia.es.activity.ActivityListaPatios;
import br.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.welvanix.branovia.es.activity.ActivityLogin;
import br.welvanix.branovia.es.model.Usuario;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.EmpresaHelper;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;

public class SideBar {

    AppCompatActivity activity;
    /**
     * Set by setupDrawerLayout; null until then, or when the layout has no drawer.
     */
    DrawerLayout mDrawerToggle;
    /**
     * Set by initToolbar; configureSidebar reads it in dark mode.
     */
    Toolbar toolbar;
    NavigationView view;
    Context context;
    SharedPreferences sharedPreferences;
    private boolean isDark;

    public SideBar(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        activity = (AppCompatActivity) context;
        this.sharedPreferences = sharedPreferences;
        isDark = DarkUtil.isAtivado(sharedPreferences);
    }

    /**
     * Fills the header with the name and login stored in the preferences, the installed version
     * name, and then the user thumbnail or a default picture. Every step shares one try block. An
     * exception, such as a missing header view or the reflective field lookup failing, stops the
     * remaining steps and is only printed.
     */
    public void configureSidebar(ApplicationContext applicationContext){
        try {
            NavigationView navigationView = activity.findViewById(R.id.navigation_view);
            View headerLayout = navigationView.getHeaderView(0);
            CircleImageView imgUsuario = headerLayout.findViewById(R.id.imgUsuario);
            TextView txtUsuarioNome = headerLayout.findViewById(R.id.txtUsuarioNome);
            TextView txtUsuarioLogado = headerLayout.findViewById(R.id.txtUsuarioLogado);
            TextView txtVersao = headerLayout.findViewById(R.id.txtVersao);

            txtUsuarioNome.setText(sharedPreferences.getString("nome", null));
            txtUsuarioLogado.setText(sharedPreferences.getString("login", null));
            txtVersao.setText("Ver. " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);

            if(isDark){
                txtUsuarioNome.setTextColor(context.getResources().getColor(R.color.greyLight));
                txtUsuarioLogado.setTextColor(context.getResources().getColor(R.color.greyLight));
                txtVersao.setTextColor(context.getResources().getColor(R.color.greyLight));

                // Toolbar exposes no getter for this icon, so the private field is read by
                // reflection. getDeclaredField throws NoSuchFieldException if this Toolbar class
                // has no such field.
                final Field collapseIcon = toolbar.getClass().getDeclaredField("mCollapseIcon");
                collapseIcon.setAccessible(true);
                ((Drawable) collapseIcon.get(toolbar)).setTint(context.getResources().getColor(R.color.greyDark));
            }

            Bitmap miniatura = Usuario.getMiniaturaUsuario(applicationContext);
            if(miniatura != null){
                imgUsuario.setImageBitmap(miniatura);
            } else {
                imgUsuario.setImageDrawable(activity.getResources().getDrawable(R.drawable.foto_usuario_default));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the layout's toolbar the support action bar, with the drawer icon as the home
     * indicator. A null title clears the text and shows the logo view instead, using the dark
     * header image in dark mode. The returned action bar may be null, in which case none of the
     * styling is applied.
     */
    public ActionBar initToolbar(String titulo) {
        toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            Drawable navigationIcon = context.getResources().getDrawable(R.drawable.ic_ab_drawer);
            if(isDark){
                // SRC_IN keeps the icon's shape and replaces its colors with the tint.
                navigationIcon.setColorFilter(context.getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
                toolbar.setTitleTextColor(context.getResources().getColor(R.color.greyDark));
                toolbar.setSubtitleTextColor(context.getResources().getColor(R.color.greyDark));
            }
            actionBar.setHomeAsUpIndicator(navigationIcon);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (titulo != null) {
                actionBar.setTitle(titulo);
            } else {
                actionBar.setTitle("");
                if(isDark){
                    ((ImageView) activity.findViewById(R.id.logo)).setImageDrawable(context.getResources().getDrawable(R.drawable.header_black));
                }
                (activity.findViewById(R.id.logo)).setVisibility(View.VISIBLE);
            }
        }
        return actionBar;
    }

    public void setupDrawerLayout() {
        mDrawerToggle = activity.findViewById(R.id.drawerLayout);
        if(mDrawerToggle != null)
            mDrawerToggle.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        view = activity.findViewById(R.id.navigation_view);
        view.setItemBackground(context.getResources().getDrawable(R.drawable.item_menu_dark));

        // ColorStateList uses the first spec that matches the view's state, and the empty spec
        // matches every state. The pressed entry must come first, or it would never be used.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] {}
        };

        ColorStateList colorStateList = null;
        if( isDark) {
            view.setBackgroundColor(context.getResources().getColor(R.color.greyDark));
             // Example: a pressed item is drawn in greyDark and any other item in greyLight; the
             // light branch uses the brand color and black the same way.
             colorStateList = new ColorStateList(
                    states,
                    new int[] {
                            activity.getResources().getColor(R.color.greyDark),
                            activity.getResources().getColor(R.color.greyLight)
                    });
        } else {
            colorStateList = new ColorStateList(
                    states,
                    new int[] {
                            activity.getResources().getColor(R.color.branovia_color),
                            activity.getResources().getColor(android.R.color.black)
                    });
        }

        view.setItemIconTintList(colorStateList);
        view.setItemTextColor(colorStateList);
        // The Handler is created inside this callback, which runs on the UI thread, so onClick
        // runs there too. The 300 ms delay lets the drawer start closing before onClick may open
        // another screen. Returning true marks the item as selected.
        view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SideBar.this.onClick(menuItem);
                    }
                }, 300);

                // Relies on setupDrawerLayout having found a DrawerLayout; getDrawerToggle returns
                // null otherwise.
                getDrawerToggle().closeDrawers();
                return true;
            }
        });

        // Hides the blacklist item when EmpresaHelper.validaEmpresaES accepts the stored
        // preferences; findItem must locate that id in the menu.
        if(EmpresaHelper.validaEmpresaES(sharedPreferences)){
            Menu menu = view.getMenu();
            menu.findItem(R.id.drawer_lista_blacklist).setVisible(false);
        }

        Menu menu = view.getMenu();
        if (EmpresaHelper.validaEmpresaES(sharedPreferences)) {
            MenuItem item = menu.findItem(R.id.drawer_lista_blacklist);
            item.setVisible(false);
        }
    }

    /**
     * Chooses the action by comparing the item's title text with string resources, not by item id,
     * so each menu title must match its resource exactly. Branches that build an intent fall
     * through to a single startActivity whose exceptions are printed, while logout and list
     * clearing return early.
     */
    private void onClick(MenuItem menuItem) {
        Intent intent = null;
        if(menuItem.getTitle().equals(activity.getString(R.string.btnConfiguracoes))) {
            intent = new Intent(activity, ActivityConfiguracoes.class);
        } else if(menuItem.getTitle().equals(activity.getString(R.string.btnPoliticasPrivacidade))){
            // Opens the policy page in whatever app handles ACTION_VIEW for that URL.
            Uri uri = Uri.parse(activity.getString(R.string.url_politicas_privacidade));
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if(menuItem.getTitle().equals(activity.getString(R.string.btnLogout))) {
            // Logout starts the login screen in a cleared task, so no earlier screen stays below
            // it. The return skips the shared startActivity below.
            activity.startActivity(new Intent(activity, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
            return;
        } else if(menuItem.getTitle().equals(activity.getString(R.string.btnLimparLista))) {
            ((ActivityListaVistorias) activity).excluirVistoriasClick();
            return;
        }else if(menuItem.getTitle().equals(activity.getString(R.string.btnAtualizarPatios))) {
            intent =  new Intent(activity, ActivityListaPatios.class);
        }else if(menuItem.getTitle().equals(activity.getString(R.string.btnAtualizarInstituicoes))) {
            intent = new Intent(activity, ActivityListaInstituicoes.class);
        }else if(menuItem.getTitle().equals(activity.getString(R.string.btnAtualizarModalidade))) {
            intent =  new Intent(activity, ActivityListaModalidade.class);
        }else if(menuItem.getTitle().equals(activity.getString(R.string.btnAtualizarCheckList))) {
            intent =  new Intent(activity, ActivityListaCheckList.class);
        } else if (menuItem.getTitle().equals(activity.getString(R.string.btnAtualizarBlacklist))) {
            intent = new Intent(activity, ActivityListaBlacklist.class);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DrawerLayout getDrawerToggle() {
        return mDrawerToggle;
    }
}
