/*
 * Looks up the four views that ActivityMenu marks with BindView, assigns them to its public
 * fields, and clears them on unbind. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. unbind clears the target reference first, so a
 * second call throws IllegalStateException.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityMenu_ViewBinding implements Unbinder {
  private ActivityMenu target;

  @UiThread
  public ActivityMenu_ViewBinding(ActivityMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMenu_ViewBinding(ActivityMenu target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class.
    target.listMenu = Utils.findRequiredViewAsType(source, R.id.listMenu, "field 'listMenu'", RecyclerView.class);
    target.txtVersaoLogin = Utils.findRequiredViewAsType(source, R.id.txtVersaoLogin, "field 'txtVersaoLogin'", TextView.class);
    target.btnOrdernarLista = Utils.findRequiredViewAsType(source, R.id.btnOrdernarLista, "field 'btnOrdernarLista'", ImageButton.class);
    target.txtEmpresaAtiva = Utils.findRequiredViewAsType(source, R.id.txtEmpresaAtiva, "field 'txtEmpresaAtiva'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listMenu = null;
    target.txtVersaoLogin = null;
    target.btnOrdernarLista = null;
    target.txtEmpresaAtiva = null;
  }
}
