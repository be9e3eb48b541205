/*
 * Implements ButterKnife's Unbinder for FragmentGerais. The constructor looks up each @BindView
 * field in the inflated view by id and assigns it, and unbind later sets the same fields back to
 * null. Views that darkMode reaches with findViewById, such as textView13 or radioObrigatorio, are
 * not bound here.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGerais_ViewBinding implements Unbinder {
  private FragmentGerais target;

  /**
   * Binds fields in declaration-independent order; each lookup must find a view of the stated
   * type, or the call fails with an error naming the field in its description string.
   */
  public FragmentGerais_ViewBinding(FragmentGerais target, View source) {
    this.target = target;

    // The description string is only used in that error message, so it must name the matching
    // field for a missing id to be traced.
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.spinnerResolucoesCamera = Utils.findRequiredViewAsType(source, R.id.spinnerResolucaoCamera, "field 'spinnerResolucoesCamera'", Spinner.class);
    target.txtURLBoroscopio = Utils.findRequiredViewAsType(source, R.id.txtURLBoroscopio, "field 'txtURLBoroscopio'", EditText.class);
    target.spinnerResolucoesBoroscopio = Utils.findRequiredViewAsType(source, R.id.spinnerResolucoesBoroscopio, "field 'spinnerResolucoesBoroscopio'", Spinner.class);
    target.radioGroupLeitorBiometrico = Utils.findRequiredViewAsType(source, R.id.radioGrupLeitorBiometrico, "field 'radioGroupLeitorBiometrico'", RadioGroup.class);
    target.radioGroupOCRPlaca = Utils.findRequiredViewAsType(source, R.id.radioGrupOCRPlaca, "field 'radioGroupOCRPlaca'", RadioGroup.class);
    target.radioGroupReconhecimentoFacial = Utils.findRequiredViewAsType(source, R.id.radioGrupReconhecimentoFacial, "field 'radioGroupReconhecimentoFacial'", RadioGroup.class);
    target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    target.radioGroupCamera = Utils.findRequiredViewAsType(source, R.id.radioGroupCamera, "field 'radioGroupCamera'", RadioGroup.class);
    target.radioGrupFormaStream = Utils.findRequiredViewAsType(source, R.id.radioGrupFormaStream, "field 'radioGrupFormaStream'", RadioGroup.class);
    target.textView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", TextView.class);
    target.radioGroupModoEscuro = Utils.findRequiredViewAsType(source, R.id.radioGroupModoEscuro, "field 'radioGroupModoEscuro'", RadioGroup.class);
    target.radioModoEscuroDesativado = Utils.findRequiredViewAsType(source, R.id.radioModoEscuroDesativado, "field 'radioModoEscuroDesativado'", RadioButton.class);
    target.radioModoEscuroAtivo = Utils.findRequiredViewAsType(source, R.id.radioModoEscuroAtivo, "field 'radioModoEscuroAtivo'", RadioButton.class);
  }

  /**
   * After this runs, the fragment's bound fields are null, so bindFichaGerais or darkMode would
   * fail if called again without a new bind.
   */
  @Override
  public void unbind() {
    FragmentGerais target = this.target;
    // A second unbind on the same binding throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer refers to the fragment even
    // though it keeps a local copy for the nulling below.
    this.target = null;

    // Nulls every field the constructor assigned, releasing the fragment's references to the
    // views.
    target.textView8 = null;
    target.spinnerResolucoesCamera = null;
    target.txtURLBoroscopio = null;
    target.spinnerResolucoesBoroscopio = null;
    target.radioGroupLeitorBiometrico = null;
    target.radioGroupOCRPlaca = null;
    target.radioGroupReconhecimentoFacial = null;
    target.textView15 = null;
    target.textView10 = null;
    target.radioGroupCamera = null;
    target.radioGrupFormaStream = null;
    target.textView16 = null;
    target.radioGroupModoEscuro = null;
    target.radioModoEscuroDesativado = null;
    target.radioModoEscuroAtivo = null;
  }
}
