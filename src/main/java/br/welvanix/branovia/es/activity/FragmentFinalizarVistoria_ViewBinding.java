/*
 * Binds the fragment's five public view fields to views of an inflated layout and clears them
 * again. The constructor looks up each view by id with its expected type. unbind nulls every field
 * and throws IllegalStateException when called a second time.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentFinalizarVistoria_ViewBinding implements Unbinder {
  private FragmentFinalizarVistoria target;

  public FragmentFinalizarVistoria_ViewBinding(FragmentFinalizarVistoria target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.txtFinalizarVistoria = Utils.findRequiredViewAsType(source, R.id.txtFinalizarVistoria, "field 'txtFinalizarVistoria'", TextView.class);
    target.btnFinalizarVistoria = Utils.findRequiredViewAsType(source, R.id.btnFinalizarVistoria, "field 'btnFinalizarVistoria'", Button.class);
    target.imgFaceInicial = Utils.findRequiredViewAsType(source, R.id.imgFaceInicial, "field 'imgFaceInicial'", ImageView.class);
    target.imgFaceFinal = Utils.findRequiredViewAsType(source, R.id.imgFaceFinal, "field 'imgFaceFinal'", ImageView.class);
    target.ckbReenviarVistoriaCompleta = Utils.findRequiredViewAsType(source, R.id.ckbReenviarVistoriaCompleta, "field 'ckbReenviarVistoriaCompleta'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FragmentFinalizarVistoria target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFinalizarVistoria = null;
    target.btnFinalizarVistoria = null;
    target.imgFaceInicial = null;
    target.imgFaceFinal = null;
    target.ckbReenviarVistoriaCompleta = null;
  }
}
