/*
 * Connects FragmentGerais's annotated fields to views in an inflated layout and later clears them.
 * The constructor looks up each id under source and stores the cast view in the matching field of
 * target. unbind sets the same fields back to null, and it works only once per binding object
 * because it drops its reference to target first.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGerais_ViewBinding implements Unbinder {
  private FragmentGerais target;

  /**
   * Each lookup requires the view to exist and to have the stated type; otherwise it fails with a
   * message naming the field. A layout change that removes or retypes any of these ids therefore
   * breaks the whole binding. The field spinnerResolucoesCamera reads id spinnerResolucaoCamera,
   * and the biometric, OCR and facial groups read ids spelled radioGrup.
   */
  public FragmentGerais_ViewBinding(FragmentGerais target, View source) {
    this.target = target;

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

  @Override
  public void unbind() {
    FragmentGerais target = this.target;
    // A second unbind on the same object throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later use of them in FragmentGerais
    // would meet null.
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
