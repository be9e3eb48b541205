/*
 * Fills FragmentDadosDispositivo's three text fields from the views with matching ids in the
 * inflated layout, and nulls them on unbind. A missing view, or one of another type, makes the
 * lookup throw with the quoted field name in its message.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentDadosDispositivo_ViewBinding implements Unbinder {
  private FragmentDadosDispositivo target;

  public FragmentDadosDispositivo_ViewBinding(FragmentDadosDispositivo target, View source) {
    this.target = target;

    target.txtMarcaModeloDispositivo = Utils.findRequiredViewAsType(source, R.id.txtMarcaModeloDispositivo, "field 'txtMarcaModeloDispositivo'", TextView.class);
    target.txtChaveAcessoDispositivo = Utils.findRequiredViewAsType(source, R.id.txtChaveAcessoDispositivo, "field 'txtChaveAcessoDispositivo'", TextView.class);
    target.txtHostConfiguracao = Utils.findRequiredViewAsType(source, R.id.txtHostConfiguracao, "field 'txtHostConfiguracao'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentDadosDispositivo target = this.target;
    // Bindings clear only once. target is nulled, so a repeated unbind fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMarcaModeloDispositivo = null;
    target.txtChaveAcessoDispositivo = null;
    target.txtHostConfiguracao = null;
  }
}
