/*
 * ButterKnife view binding for FragmentRede. The constructor assigns its six bound views from the
 * inflated layout, each cast to its declared type, and unbind nulls them again, only once.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentRede_ViewBinding implements Unbinder {
  private FragmentRede target;

  public FragmentRede_ViewBinding(FragmentRede target, View source) {
    this.target = target;

    target.txtDiretorioCompartilhado = Utils.findRequiredViewAsType(source, R.id.txtDiretorioCompartilhado, "field 'txtDiretorioCompartilhado'", EditText.class);
    // The field is named txtDominoRede but is bound to the id txtDominioRede, so renaming either
    // one needs the other updated too.
    target.txtDominoRede = Utils.findRequiredViewAsType(source, R.id.txtDominioRede, "field 'txtDominoRede'", EditText.class);
    target.txtUsuarioPC = Utils.findRequiredViewAsType(source, R.id.txtUsuarioPC, "field 'txtUsuarioPC'", EditText.class);
    target.txtSenhaUsuario = Utils.findRequiredViewAsType(source, R.id.txtSenhaUsuario, "field 'txtSenhaUsuario'", EditText.class);
    target.radioGroupEnvioVistoria = Utils.findRequiredViewAsType(source, R.id.radioGroupEnvioVistoria, "field 'radioGroupEnvioVistoria'", RadioGroup.class);
    target.radioGroupEnvioVistoriaFixa = Utils.findRequiredViewAsType(source, R.id.radioGroupEnvioVistoriaFixa, "field 'radioGroupEnvioVistoriaFixa'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    FragmentRede target = this.target;
    // Unbinding twice throws, because the first call clears the target.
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
