/*
 * ButterKnife binding for FragmentLocalizacao. The constructor looks up the ten annotated views in
 * the inflated layout and assigns them to the fragment's fields. unbind nulls those fields again
 * and drops the reference to the fragment, so a second unbind fails.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentLocalizacao_ViewBinding implements Unbinder {
  private FragmentLocalizacao target;

  /**
   * The source must be the inflated fragment_fragment_localizacao root, or the required lookups
   * fail.
   */
  public FragmentLocalizacao_ViewBinding(FragmentLocalizacao target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // from the layout or the view has a different type.
    target.txtNome = Utils.findRequiredViewAsType(source, R.id.txtNome, "field 'txtNome'", TextView.class);
    target.txtLatitude = Utils.findRequiredViewAsType(source, R.id.txtLatitude, "field 'txtLatitude'", TextView.class);
    target.txtLongitude = Utils.findRequiredViewAsType(source, R.id.txtLongitude, "field 'txtLongitude'", TextView.class);
    target.txtRaio = Utils.findRequiredViewAsType(source, R.id.txtRaio, "field 'txtRaio'", TextView.class);
    target.txtCidade = Utils.findRequiredViewAsType(source, R.id.txtCidade, "field 'txtCidade'", TextView.class);
    target.txtTipoPatio = Utils.findRequiredViewAsType(source, R.id.txtTipoPatio, "field 'txtTipoPatio'", TextView.class);
    target.linearTipoPatio = Utils.findRequiredViewAsType(source, R.id.linearTipoPatio, "field 'linearTipoPatio'", LinearLayout.class);
    target.linearCidade = Utils.findRequiredViewAsType(source, R.id.linearCidade, "field 'linearCidade'", LinearLayout.class);
    target.linearRaio = Utils.findRequiredViewAsType(source, R.id.linearRaio, "field 'linearRaio'", LinearLayout.class);
    target.linearNome = Utils.findRequiredViewAsType(source, R.id.linearNome, "field 'linearNome'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentLocalizacao target = this.target;
    // Clearing target first makes unbind single-use: a repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views, and any later use of them in the fragment would throw
    // NullPointerException.
    target.txtNome = null;
    target.txtLatitude = null;
    target.txtLongitude = null;
    target.txtRaio = null;
    target.txtCidade = null;
    target.txtTipoPatio = null;
    target.linearTipoPatio = null;
    target.linearCidade = null;
    target.linearRaio = null;
    target.linearNome = null;
  }
}
