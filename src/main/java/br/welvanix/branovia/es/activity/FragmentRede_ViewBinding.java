/*
 * ButterKnife binding for FragmentRede. The constructor resolves the four EditTexts and two
 * RadioGroups in the inflated layout and assigns them to the fragment's fields. unbind nulls those
 * six fields and clears the target, so it can be called once only.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentRede_ViewBinding implements Unbinder {
  private FragmentRede target;

  public FragmentRede_ViewBinding(FragmentRede target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or its view is not of the
    // stated type.
    target.txtDiretorioCompartilhado = Utils.findRequiredViewAsType(source, R.id.txtDiretorioCompartilhado, "field 'txtDiretorioCompartilhado'", EditText.class);
    // The field name txtDominoRede differs from its layout id txtDominioRede, so search by the id
    // when renaming either.
    target.txtDominoRede = Utils.findRequiredViewAsType(source, R.id.txtDominioRede, "field 'txtDominoRede'", EditText.class);
    target.txtUsuarioPC = Utils.findRequiredViewAsType(source, R.id.txtUsuarioPC, "field 'txtUsuarioPC'", EditText.class);
    target.txtSenhaUsuario = Utils.findRequiredViewAsType(source, R.id.txtSenhaUsuario, "field 'txtSenhaUsuario'", EditText.class);
    target.radioGroupEnvioVistoria = Utils.findRequiredViewAsType(source, R.id.radioGroupEnvioVistoria, "field 'radioGroupEnvioVistoria'", RadioGroup.class);
    target.radioGroupEnvioVistoriaFixa = Utils.findRequiredViewAsType(source, R.id.radioGroupEnvioVistoriaFixa, "field 'radioGroupEnvioVistoriaFixa'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    FragmentRede target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDiretorioCompartilhado = null;
    target.txtDominoRede = null;
    target.txtUsuarioPC = null;
    target.txtSenhaUsuario = null;
    target.radioGroupEnvioVistoria = null;
    target.radioGroupEnvioVistoriaFixa = null;
  }
}
