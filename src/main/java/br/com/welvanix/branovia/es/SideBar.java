/*
 * Sets up the navigation drawer, its header and the toolbar of an AppCompatActivity, and turns
 * drawer item taps into screen changes. The constructor casts the given Context to
 * AppCompatActivity and reads the dark-mode flag once, and each setup method tints its views by
 * that flag. initToolbar stores the toolbar that configureSidebar later tints through reflection,
 * so in dark mode initToolbar must run first. setupDrawerLayout stores the DrawerLayout that the
 * item listener closes. A tapped item closes the drawer at once and reaches onClick 300 ms later,
 * where the item's title picks the screen to open.
 */
package br.com.welvanix.branovia.es;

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

import br.com.welvanix.branovia.es.activity.ActivityConfiguracoes;
import br.com.welvanix.branovia.es.activity.ActivityListaBlacklist;
import br.com.welvanix.branovia.es.activity.ActivityListaCheckList;
import br.com.welvanix.branovia.es.activity.ActivityListaInstituicoes;
import br.com.welvanix.branovia.es.activity.ActivityListaModalidade;
import br.com.welvanix.branovia.es.activity.ActivityListaPatios;
import br.com.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.es.activity.ActivityLogin;
import br.com.welvanix.branovia.es.model.Usuario;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.EmpresaHelper;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;

public class SideBar {

    Context context;
    SharedPreferences sharedPreferences;
    NavigationView navigationView;
    AppCompatActivity activity;
    Toolbar toolbar;
    /**
     * Read once when the object is built, so a theme switch after that is not seen by this
     * instance.
     */
    private boolean isDark;

    /**
     * DrawerLayout found by setupDrawerLayout; it stays null until that method runs, or when the
     * layout has no drawerLayout view.
     */
    DrawerLayout mDrawerToggle ;

    public SideBar(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        // The cast throws ClassCastException for any Context that is not an AppCompatActivity, so
        // callers must pass the activity itself.
        this.activity = (AppCompatActivity) context;
        this.sharedPreferences = sharedPreferences;
        isDark = DarkUtil.isAtivado(sharedPreferences);

    }

    /**
     * Fills the drawer header with the name and login from the preferences, the app version and
     * the user thumbnail. Every step sits in one try block, so the first exception, such as a
     * missing header view or a failed package lookup, stops the remaining steps and is only
     * printed.
     */
    public void configureSidebar() {
        View headerLayout;
        TextView nome;
        TextView login;
        TextView version = null;
        NavigationView nav_view;

        CircleImageView imgUsuario;
        try {

            nav_view = (NavigationView) activity.findViewById(R.id.navigation_view);
            headerLayout = nav_view.getHeaderView(0);

            imgUsuario = headerLayout.findViewById(R.id.imgUsuario);
            nome = headerLayout.findViewById(R.id.txtUsuarioNome);
            login = headerLayout.findViewById(R.id.txtUsuarioLogado);
            version = headerLayout.findViewById(R.id.txtVersao);
            // A missing key yields null, which TextView shows as empty text.
            nome.setText(this.sharedPreferences.getString("nome", null));
            login.setText(this.sharedPreferences.getString("login", null));

            version.setText("Ver. " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);

            if (isDark) {
                nome.setTextColor(context.getResources().getColor(R.color.greyLight));
                login.setTextColor(context.getResources().getColor(R.color.greyLight));
                version.setTextColor(context.getResources().getColor(R.color.greyLight));
                // Tint the toolbar's private collapse icon through reflection
                final Class<?> toolbarClass = toolbar.getClass();
                // getDeclaredField looks only at the runtime class itself, so a Toolbar subclass
                // would throw NoSuchFieldException here, which the catch below prints.
                final Field mCollapseIcon = toolbarClass.getDeclaredField("mCollapseIcon");
                mCollapseIcon.setAccessible(true);
                Drawable collapseIcon = (Drawable) mCollapseIcon.get(toolbar);
                collapseIcon.setTint(context.getResources().getColor(R.color.greyDark));
            }
                    // Falls back to the bundled default picture when Usuario has no thumbnail.
                    Bitmap imagemUsuario = Usuario.getMiniaturaUsuario();
                    if (imagemUsuario != null) {
                        imgUsuario.setImageBitmap(imagemUsuario);
                    } else {
                        imgUsuario.setImageDrawable(activity.getResources().getDrawable(R.drawable.foto_usuario_default));
                    }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the layout's toolbar the activity's support action bar, replaces the home indicator
     * with the drawer icon and sets the title. It also stores the toolbar for configureSidebar. It
     * returns null when no action bar results, and then changes nothing else.
     */
    public ActionBar initToolbar(String title) {
        ActionBar actionBar;
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            Drawable drawerArrow;
            drawerArrow = context.getResources().getDrawable(R.drawable.ic_ab_drawer);
            if (isDark) {
                // SRC_IN keeps the icon's shape but paints all of its pixels greyDark.
                drawerArrow.setColorFilter(context.getResources().getColor(R.color.greyDark), PorterDuff.Mode.SRC_IN);
                toolbar.setTitleTextColor(context.getResources().getColor(R.color.greyDark));
                toolbar.setSubtitleTextColor(context.getResources().getColor(R.color.greyDark));
            }
            actionBar.setHomeAsUpIndicator(drawerArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null title clears the text and shows the logo view instead. An empty string still
            // counts as a title and leaves the logo as it is.
            if (title != null) {
                actionBar.setTitle(title);
            } else {
                actionBar.setTitle("");
                if (isDark) {
                    ((ImageView) activity.findViewById(R.id.logo)).setImageDrawable(context.getResources().getDrawable(R.drawable.header_black));
                }
                ((ImageView) activity.findViewById(R.id.logo)).setVisibility(View.VISIBLE);
            }
        }

        return actionBar;
    }

    /**
     * Stores the DrawerLayout, styles the menu, wires item taps and hides entries by company. The
     * navigation view must exist in the layout, because it is used with no null check.
     */
    public void setupDrawerLayout() {
        if ((mDrawerToggle = (DrawerLayout) activity.findViewById(R.id.drawerLayout)) != null) {
            mDrawerToggle.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        }

        this.navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
        navigationView.setItemBackground(context.getResources().getDrawable(R.drawable.item_menu_dark));

        final ColorStateList icons;


        if(isDark){
            navigationView.setBackgroundColor(context.getResources().getColor(R.color.greyDark));
            // The pressed state comes first because a ColorStateList returns the colour of the
            // first state set that matches. The empty set matches every state and acts as the
            // default. In dark mode a pressed item is greyDark and every other item is greyLight.
            icons = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{}
                    },
                    new int[]{
                            activity.getResources().getColor(R.color.greyDark),
                            activity.getResources().getColor(R.color.greyLight)
                    }
            );

        }else{
            icons = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, // Pressed
                            new int[]{}
                    },
                    new int[]{
                            activity.getResources().getColor(R.color.branovia_color), // Pressed
                            activity.getResources().getColor(android.R.color.black) // Default
                    }
            );

        }


        // The same list drives icons and text, so both change colour together.
        navigationView.setItemIconTintList(icons);
        navigationView.setItemTextColor(icons);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
           public boolean onNavigationItemSelected(final MenuItem menuItem) {
                // The Handler is bound to the thread that delivers the tap, the main thread.
                // onClick runs 300 ms later while the drawer starts closing right away, so the new
                // screen opens after the close has begun.
                new Handler().postDelayed(new Runnable() {

                   public void run() {
                        onClick(menuItem);
                    }
                }, 300);
                getDrawerToggle().closeDrawers();
                // Returning true shows the tapped item as selected in the menu.
                return true;
            }
        });

        // ES hides the blacklist entry. BA hides the patios, institutions, blacklist and checklist
        // entries. Each id must exist in the menu, or setVisible is called on null.
        if(EmpresaHelper.validaEmpresaES(sharedPreferences)) {
            navigationView.getMenu().findItem(R.id.drawer_lista_blacklist).setVisible(false);
        }

                Menu menu = navigationView.getMenu();
                if(EmpresaHelper.validaEmpresaES(sharedPreferences)) {
                    menu.findItem(R.id.drawer_lista_blacklist).setVisible(false);
                }
                if (EmpresaHelper.validaEmpresaBA(sharedPreferences)) {
                    menu.findItem(R.id.drawer_atualizar_patios).setVisible(false);
                    menu.findItem(R.id.drawer_atualizar_instituicoes).setVisible(false);
                    menu.findItem(R.id.drawer_lista_blacklist).setVisible(false);
                    menu.findItem(R.id.drawer_lista_checklist).setVisible(false);
            }


    }

    /**
     * Picks the action by comparing the item's title with string resources, so a menu title must
     * match its string exactly. Most branches only choose an Intent, which is started at the end.
     * Logout finishes this screen and returns early.
     */
    private void onClick(MenuItem item) {
        Intent intent = null;
        if (item.getTitle().equals(activity.getString(R.string.btnConfiguracoes))) {
            intent = new Intent(activity, ActivityConfiguracoes.class);
        } else if (item.getTitle().equals(activity.getString(R.string.btnPoliticasPrivacidade))) {
            // Opens the privacy-policy address from resources in whatever app handles ACTION_VIEW
            // for it.
            Uri uri = Uri.parse(activity.getString(R.string.url_politicas_privacidade));
            intent = new Intent(Intent.ACTION_VIEW , uri);
        } else if (item.getTitle().equals(activity.getString(R.string.btnLogout))) {
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing
            // back on the login screen cannot return to the lists.
            activity.startActivity(new Intent(activity, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
            return;
        } else if (item.getTitle().equals(activity.getString(R.string.btnLimparLista))) {
            ((ActivityListaVistorias) activity).excluirVistoriasClick();
        } else if (item.getTitle().equals(activity.getString(R.string.btnAtualizarPatios))) {
            intent = new Intent(activity, ActivityListaPatios.class);
        } else if (item.getTitle().equals(activity.getString(R.string.btnAtualizarInstituicoes))) {
            intent = new Intent(activity, ActivityListaInstituicoes.class);
        } else if (item.getTitle().equals(activity.getString(R.string.btnAtualizarBlacklist))) {
            intent = new Intent(activity, ActivityListaBlacklist.class);
        } else if (item.getTitle().equals(activity.getString(R.string.btnAtualizarModalidade))) {
            intent = new Intent(activity, ActivityListaModalidade.class);
        } else if (item.getTitle().equals(activity.getString(R.string.btnAtualizarCheckList))) {
            intent = new Intent(activity, ActivityListaCheckList.class);
        }
        // A failed start is printed instead of crashing, for example when no app can handle the
        // policy link.
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the DrawerLayout stored by setupDrawerLayout, or null before that method runs.
     */
    public DrawerLayout getDrawerToggle() {
        return mDrawerToggle;
    }

}
