/*
 * Binds ActivityMenu's four view fields from a source view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the source. Each lookup is required and
 * typed, so a missing or wrongly typed view fails at bind time. unbind may run only once: it nulls
 * target first, so a second call throws IllegalStateException.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityMenu_ViewBinding implements Unbinder {
  private ActivityMenu target;

  public ActivityMenu_ViewBinding(ActivityMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMenu_ViewBinding(ActivityMenu target, View source) {
    this.target = target;

    target.listMenu = Utils.findRequiredViewAsType(source, R.id.listMenu, "field 'listMenu'", RecyclerView.class);
    target.txtVersaoLogin = Utils.findRequiredViewAsType(source, R.id.txtVersaoLogin, "field 'txtVersaoLogin'", TextView.class);
    target.btnOrdernarLista = Utils.findRequiredViewAsType(source, R.id.btnOrdernarLista, "field 'btnOrdernarLista'", ImageButton.class);
    target.txtEmpresaAtiva = Utils.findRequiredViewAsType(source, R.id.txtEmpresaAtiva, "field 'txtEmpresaAtiva'", TextView.class);
  }

  @Override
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
