/*
 * Binds FragmentDadosDispositivo's three TextView fields to views found by id in the inflated
 * layout, and nulls them on unbind so the fragment holds no views afterwards.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentDadosDispositivo_ViewBinding implements Unbinder {
  private FragmentDadosDispositivo target;

  public FragmentDadosDispositivo_ViewBinding(FragmentDadosDispositivo target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a view that is not a TextView stops binding with
    // an exception instead of leaving a field null.
    target.txtMarcaModeloDispositivo = Utils.findRequiredViewAsType(source, R.id.txtMarcaModeloDispositivo, "field 'txtMarcaModeloDispositivo'", TextView.class);
    target.txtChaveAcessoDispositivo = Utils.findRequiredViewAsType(source, R.id.txtChaveAcessoDispositivo, "field 'txtChaveAcessoDispositivo'", TextView.class);
    target.txtHostConfiguracao = Utils.findRequiredViewAsType(source, R.id.txtHostConfiguracao, "field 'txtHostConfiguracao'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentDadosDispositivo target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMarcaModeloDispositivo = null;
    target.txtChaveAcessoDispositivo = null;
    target.txtHostConfiguracao = null;
  }
}
