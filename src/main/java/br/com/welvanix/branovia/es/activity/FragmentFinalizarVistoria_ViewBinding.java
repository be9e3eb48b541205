/*
 * ButterKnife Unbinder for FragmentFinalizarVistoria. Its constructor finds five views in the
 * inflated source by id and assigns them, cast, to the fragment's public fields. unbind sets the
 * same fields back to null and drops the fragment reference, so one binding can be cleared once.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentFinalizarVistoria_ViewBinding implements Unbinder {
  private FragmentFinalizarVistoria target;

  public FragmentFinalizarVistoria_ViewBinding(FragmentFinalizarVistoria target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another view type. The quoted
    // text names the field in that error.
    target.txtFinalizarVistoria = Utils.findRequiredViewAsType(source, R.id.txtFinalizarVistoria, "field 'txtFinalizarVistoria'", TextView.class);
    target.btnFinalizarVistoria = Utils.findRequiredViewAsType(source, R.id.btnFinalizarVistoria, "field 'btnFinalizarVistoria'", Button.class);
    target.imgFaceInicial = Utils.findRequiredViewAsType(source, R.id.imgFaceInicial, "field 'imgFaceInicial'", ImageView.class);
    target.imgFaceFinal = Utils.findRequiredViewAsType(source, R.id.imgFaceFinal, "field 'imgFaceFinal'", ImageView.class);
    target.ckbReenviarVistoriaCompleta = Utils.findRequiredViewAsType(source, R.id.ckbReenviarVistoriaCompleta, "field 'ckbReenviarVistoriaCompleta'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FragmentFinalizarVistoria target = this.target;
    // A second unbind throws IllegalStateException, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFinalizarVistoria = null;
    target.btnFinalizarVistoria = null;
    target.imgFaceInicial = null;
    target.imgFaceFinal = null;
    target.ckbReenviarVistoriaCompleta = null;
  }
}
